/*
 * Holder of a call quota in which number and hour have getters only, so able is the one value that
 * can be changed from outside.
 */
package app.data.model;

public class CallQuota {
	private int number, able;
	private float hour;
	public CallQuota() {
		super();
	}

	public int getNumber() {
		return number;
	}

	public int getAble() {
		return able;
	}

	public void setAble(int able) {
		this.able = able;
	}

	public float getHour() {
		return hour;
	}
}
