/*
 * Chat message record whose kind, delivery state and origin are stored as ints but exposed as
 * enums through fixed lookup tables. Each setter turns an enum into its int through a switch. Each
 * getter indexes the matching static array with that int and falls back to normal, none or message
 * when the index is out of range. Every table lists its constants in declaration order, so the
 * stored int equals the enum ordinal. Adding a constant needs the enum, the array and the switch
 * extended together. toString dumps the object as JSON through Gson.
 */
package app.data.model;

import com.google.gson.Gson;

public class ChatMessage2 {
    public String messageId;
    public long localTs;
    public boolean isGift;
    public double earned;
    public String extra = "";
    public ChatMessage quoteMessageBean;
    public boolean hasRead;// 消息用户是否阅读
    /**
     * Both default to 1, so a new message reports isHide true and needShow false until show
     * becomes 2.
     */
    private int hide = 1;
    private int show = 1;
    public String sourceUserId = "";
    public String targetUserId = "";
    public String messageResouce = "";
    public String messageResouce2 = "";
    private String messageDes = "";

    /**
     * The position in this array is the stored code. For example, picture sits at index 4,
     * matching the 4 that setMessageType writes for picture.
     */
    private static final MessageType[] sMessageTypeArray =
            {MessageType.normal, MessageType.gift, MessageType.video, MessageType.param, MessageType.picture, MessageType.whatsapp ,MessageType.game
                    ,MessageType.invitecall,MessageType.mp3, MessageType.rtc,MessageType.hub,MessageType.placeholder2,MessageType.official,MessageType.join,MessageType.invitejoin,
                    MessageType.sharepeople,MessageType.sharelink,MessageType.bang,MessageType.enterRtc,MessageType.giphy,MessageType.show,MessageType.gw,MessageType.hb};
    private static final MessageSecondType[] sMessageSecondTypeArray =
            {MessageSecondType.none, MessageSecondType.sending, MessageSecondType.during, MessageSecondType.recieved, MessageSecondType.rejected, MessageSecondType.overtime};
    private static final MessageSource[] sMessageSourceTypeArray =
            {MessageSource.message, MessageSource.videochat, MessageSource.videoheartbeat, MessageSource.server,MessageSource.newfriend};


    /**
     * These ints start at 0, so the getters report normal, none and message until a setter runs.
     */
    private int hyMessageType;
    private int hyMessageSecondType;
    private int hyMessageSource;


    public enum MessageSource {
        message, videochat, videoheartbeat, server,newfriend
    }

    public enum MessageType {
        normal, gift, video, param, picture, whatsapp,game,invitecall,mp3,rtc,hub,placeholder2,official,join,
        invitejoin,
        sharepeople,
        sharelink,
        bang,
        enterRtc,
        giphy,
        show,
        gw,
        hb

    }

    public enum MessageSecondType {
        none, sending, during, recieved, rejected, overtime
    }

    public String getExtra() {
        return extra;
    }

    public String getMessageDes() {
        return messageDes;
    }

    public String getMessageResouce() {
        return messageResouce;
    }

    public String getMessageResouce2() {
        return messageResouce2;
    }

    /**
     * An out-of-range code makes the array access throw, and the catch maps it to message. For
     * example, 7 or -1 yields message, while 3 yields server.
     */
    public MessageSource getMessageSource() {
        MessageSource messageSource;
        try {
            messageSource = sMessageSourceTypeArray[hyMessageSource];
        } catch (Exception e) {
            messageSource = MessageSource.message;
        }
        return messageSource;
    }

    /**
     * For example, a stored 3 yields param, and 23 (past the last index, 22) yields normal.
     */
    public MessageType getMessageType() {
        MessageType messageType;
        try {
            messageType = sMessageTypeArray[hyMessageType];
        } catch (Exception e) {
            messageType = MessageType.normal;
        }
        return messageType;
    }

    /**
     * Codes outside 0 to 5 fall back to none.
     */
    public MessageSecondType getSecondType() {
        MessageSecondType messageSecondType;
        try {
            messageSecondType = sMessageSecondTypeArray[hyMessageSecondType];
        } catch (Exception e) {
            messageSecondType = MessageSecondType.none;
        }
        return messageSecondType;
    }

    /**
     * Only the exact value 1 counts as hidden; any other value returns false.
     */
    public boolean isHide(){
        return  hide == 1;
    }

    /**
     * Only the exact value 2 turns this on. The default of 1 leaves it false.
     */
    public boolean needShow(){
        return  show == 2;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessageDes(String messageDes) {
        this.messageDes = messageDes;
    }

    public void setMessageResouce(String messageResouce) {
        this.messageResouce = messageResouce;
    }

    /**
     * The switch has no default. A null argument throws NullPointerException when the switch
     * evaluates it.
     */
    public void setMessageSource(MessageSource messageSource) {
        switch (messageSource) {
            case message:
                hyMessageSource = 0;
                break;
            case videochat:
                hyMessageSource = 1;
                break;
            case videoheartbeat:
                hyMessageSource = 2;
                break;
            case server:
                hyMessageSource = 3;
                break;
            case newfriend:
                hyMessageSource = 4;
                break;
        }
    }

    /**
     * The codes 0 to 22 must stay aligned with the positions in sMessageTypeArray. A constant
     * added to the enum without a case here leaves hyMessageType unchanged.
     */
    public void setMessageType(MessageType messageType) {
        switch (messageType) {
            case normal:
                hyMessageType = 0;
                break;
            case gift:
                hyMessageType = 1;
                break;
            case video:
                hyMessageType = 2;
                break;
            case param:
                hyMessageType = 3;
                break;
            case picture:
                hyMessageType = 4;
                break;
            case whatsapp:
                hyMessageType = 5;
                break;
            case game:
                hyMessageType = 6;
                break;
            case invitecall:
                hyMessageType = 7;
                break;
            case mp3:
                hyMessageType = 8;
                break;
            case rtc:
                hyMessageType = 9;
                break;
            case hub:
                hyMessageType = 10;
                break;
            case placeholder2:
                hyMessageType = 11;
                break;
            case official:
                hyMessageType = 12;
                break;
            case join:
                hyMessageType = 13;
                break;
            case invitejoin:
                hyMessageType = 14;
                break;
            case sharepeople:
                hyMessageType = 15;
                break;
            case sharelink:
                hyMessageType = 16;
                break;
            case bang:
                hyMessageType = 17;
                break;
            case enterRtc:
                hyMessageType = 18;
                break;
            case giphy:
                hyMessageType = 19;
                break;
            case show:
                hyMessageType = 20;
                break;
            case gw:
                hyMessageType = 21;
                break;
            case hb:
                hyMessageType = 22;
                break;
        }
    }

    /**
     * Writes codes 0 to 5 in the same order as sMessageSecondTypeArray.
     */
    public void setSecondType(MessageSecondType secondType) {
        switch (secondType) {
            case none:
                hyMessageSecondType = 0;
                break;
            case sending:
                hyMessageSecondType = 1;
                break;
            case during:
                hyMessageSecondType = 2;
                break;
            case recieved:
                hyMessageSecondType = 3;
                break;
            case rejected:
                hyMessageSecondType = 4;
                break;
            case overtime:
                hyMessageSecondType = 5;
                break;
        }
    }

    /**
     * Builds a new Gson on each call. The output includes private fields and the nested
     * quoteMessageBean. The static lookup arrays are left out because Gson skips static fields by
     * default.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
