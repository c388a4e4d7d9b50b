/*
 * Push message model whose integer type selects a display template. getMessageTemplate indexes a
 * two-entry TemplateType array, and setMessageTemplate writes the matching index back. Its text
 * and URL fields start as empty strings and have only getters.
 */
package app.data.model;

public class PushMessage {

	public TemplateType getMessageTemplate() {
		// A type outside 0 to 1, such as 5, throws ArrayIndexOutOfBoundsException, which is caught
		// and mapped to template1, so unknown types fall back to the first template.
		try {
			return sMessageTypeArray[type];
		} catch (Exception e) {
			return TemplateType.template1;
		}
	}
	public void setMessageTemplate(TemplateType type) {
		// The cases must match the order of sMessageTypeArray, with template1 at index 0 and
		// template2 at 1; an enum value not listed leaves type unchanged.
		switch (type) {
			case template1:
				this.type = 0;
				break;
			case template2:
				this.type = 1;
				break;
			default:
				break;
		}
	}

	public enum TemplateType {
		template1,
		template2
	}
	private static final TemplateType[] sMessageTypeArray = new TemplateType[] {
			TemplateType.template1,
			TemplateType.template2,
	};

	private int type;
	private String title1 = "";
	private String title2 = "";
	private String title3 = "";
	private String des = "";
	private String url_img = "";
	private String url_icon = "";
	private String url = "";
	private String time = "";
	private String remark = "";

	public String getDes() {
		return des;
	}

	public String getRemark() {
		return remark;
	}

	public String getTime() {
		return time;
	}

	public String getTitle1() {
		return title1;
	}

	public String getTitle2() {
		return title2;
	}

	public String getTitle3() {
		return title3;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_icon() {
		return url_icon;
	}

	public String getUrl_img() {
		return url_img;
	}

}
