/*
 * Holder of one recommended game entry: two titles, game id, link, cover and background images, an
 * integer stay value, and the poster's avatar, nickname and age as a string. It has getters only,
 * and nothing in the class sets the fields.
 */
package app.data.model;

public class GameRecommend {

	private String title1;
	private String title2;
	private String game_id;
	private String game_url;
	private String game_cover;
	private String game_bg;
	private int stay;
	private String avatar;
	private String nickname;
	private String age;

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGame_bg() {
		return game_bg;
	}

	public String getGame_cover() {
		return game_cover;
	}

	public String getGame_id() {
		return game_id;
	}

	public String getGame_url() {
		return game_url;
	}

	public String getNickname() {
		return nickname;
	}

	public int getStay() {
		return stay;
	}

	public String getTitle1() {
		return title1;
	}

	public String getTitle2() {
		return title2;
	}
}
