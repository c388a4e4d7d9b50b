/*
 * Keeps raw pot amounts and their display text. The total text always shows the stored total plus
 * the mine amount.
 */
package app.travel.game.model;

import java.util.Locale;

public class PotInfo {
  private String cards = "";
  private String cardType = "";
  private Boolean enable = true;
  private String minePot;
  private String totalPot;
  private long totalPotNumber;
  private long minePotNumber;

  public String getCardType() {
    return cardType;
  }

  public String getCards() {
    return cards;
  }

  public Boolean getEnable() {
    return enable;
  }

  public String getMinePot() {
    return minePot;
  }

  public long getMinePotNumber() {
    return minePotNumber;
  }

  public String getTotalPot() {
    return totalPot;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public void setCards(String cards) {
    this.cards = cards;
  }

  public void setEnable(Boolean enable) {
    this.enable = enable;
  }

  public void setMinePot(long minePot) {
    minePotNumber = minePot;
    // Must follow the minePotNumber update so that the total text is rebuilt with the new mine
    // amount added.
    setTotalPot(totalPotNumber);
    // The threshold is strictly above 1000, so 1000 prints as "1000" and 1500 as "1.50K". The
    // default locale may use a comma as the decimal separator.
    this.minePot = minePot > 1000 ? String.format(Locale.getDefault(), "%.2fK", minePot / 1000d) : String.format(Locale.getDefault(), "%d", minePot);
  }

  public void setTotalPot(long totalPot) {
    // The raw total is stored before the parameter is reassigned, so later calls from setMinePot
    // add the mine amount only once. For example, a total of 700 with mine 400 shows "1.10K".
    totalPotNumber = totalPot;
    totalPot = totalPot + minePotNumber;
    this.totalPot = totalPot > 1000 ? String.format(Locale.getDefault(), "%.2fK", totalPot / 1000d) : String.format(Locale.getDefault(), "%d", totalPot);
  }
}
