/*
 * Server settings read by TravelResponseParser.getTravelConfig: goods lists, a rule text and a
 * switch flag.
 */
package app.travel.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class TravelConfig {
    private List<String> default_goods;

    public List<String> getDefault_goods() {
        // When the key is absent, a one-element fixed-size list holding "10000" is returned.
        // Adding to or removing from it throws.
        if(default_goods == null) {
            return Arrays.asList("10000");
        }
        return default_goods;
    }

    private List<String> moneys;

    public List<String> getMoneys() {
        return moneys;
    }

    private String rule;

    public String getRule() {
        return rule;
    }

    /**
     * The JSON key "switch" is a Java keyword, so it is mapped onto switchX.
     */
    @SerializedName("switch")
    private int switchX;

    public int getSwitchX() {
        return switchX;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }
}
