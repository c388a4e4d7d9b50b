/*
 * Wraps one Agora RTM message with its sender account and a flag for whether the local user sent
 * it. It also carries UI state for translation, read status and a cached file path. The message is
 * always stored inside a CachedRtmMessage, both in the constructor and in setMessage.
 */
package app.data.model;

import io.agora.rtm.RtmMessage;

public class ChatMessage {

	private int background;

	public long timets = -1; // 服务器接收时间戳

	private String account;
	private CachedRtmMessage message;
	private boolean beSelf;
	private String trans; // 翻译过的结果
	private boolean translating; // 是否正在翻译
	private String cacheFile; //缓存文件路径

	public ChatMessage(String account, RtmMessage message, boolean beSelf) {
		this.account = account;
		this.message = new CachedRtmMessage(message);
		this.beSelf = beSelf;
		// timets is copied from the wrapped message only here; setMessage does not refresh it, so
		// it keeps the first message's server timestamp.
		this.timets = this.message.getServerReceivedTs();
	}
	public boolean hasRead=false;


	/**
	 * Equality uses account, message and beSelf only, ignoring translation, read flag, timestamp
	 * and cache path; hashCode mixes the same three fields so equal objects hash alike.
	 */
	public boolean equals(Object o) {
		return (o instanceof ChatMessage) &&
				account.equals(((ChatMessage) o).account) &&
				message.equals(((ChatMessage) o).message) &&
				beSelf == ((ChatMessage) o).beSelf;
	}

	/**
	 * The value is ((account hash * 31) + message hash) * 31, plus 1 when beSelf is true and plus
	 * 0 otherwise.
	 */
	public int hashCode() {
		int h = 0;
		h += account.hashCode();
		h *= 31;
		h += message.hashCode();
		h *= 31;
		h += beSelf ? 1 : 0;
		return h;
	}

	public String getAccount() { return account; }

	public RtmMessage getMessage() { return message; }

	public void setMessage(RtmMessage message) { this.message = new CachedRtmMessage(message); }

	public boolean isBeSelf() { return beSelf; }

	public void setBeSelf(boolean beSelf) { this.beSelf = beSelf; }

	public String getTrans() { return trans; }

	public void setTrans(String trans) { this.trans = trans; }

	public boolean isTranslating() { return translating; }

	public void setTranslating(boolean translating) { this.translating = translating; }

	public void setAccount(String account) { this.account = account; }

	public void setCacheFile(String path) { this.cacheFile = path; }

	public String getCacheFile() { return this.cacheFile; }
}
