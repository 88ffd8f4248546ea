// Stand-in for the Easemob IM SDK's EMMessage, written from the app's calls: text, image and location messages.
package com.hyphenate.chat;

import java.io.File;

public class EMMessage {
    public enum Type {TXT, IMAGE, LOCATION}

    public enum Direct {SEND, RECEIVE}

    private final Type type;
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private final Direct direct;
    private final long msgTime = System.currentTimeMillis();
    private boolean unread;

    EMMessage(Type type, EMMessageBody body, String from, String to, Direct direct) {
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
        this.direct = direct;
        unread = direct == Direct.RECEIVE;
    }

    private static EMMessage send(Type type, EMMessageBody body, String to) {
        return new EMMessage(type, body, EMClient.getInstance().getCurrentUser(), to, Direct.SEND);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return send(Type.TXT, new EMTextMessageBody(content), username);
    }

    /**
     * The sendOriginalImage flag is not read, so the body always points at the file exactly as
     * given; in the Easemob SDK, false has the image compressed before it is uploaded.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return send(Type.IMAGE, new EMImageMessageBody(new File(filePath)), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return send(Type.LOCATION, new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Direct direct() {
        return direct;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
