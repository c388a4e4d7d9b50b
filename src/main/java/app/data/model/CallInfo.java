/*
 * Mutable holder for one call: its id, a channel string and an integer status, with plain getters
 * and setters and no checks.
 */
package app.data.model;

public class CallInfo {
	private String call_id;
	private String channel;
	private int status;

	public String getCall_id() {
		return call_id;
	}

	public void setCall_id(String call_id) {
		this.call_id = call_id;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
