package com.quaroren.quizappturk.chat;

import java.util.Date;

/**
 * Firestore model of a "chat" document. id is the document's own id; repliedMessage holds the id
 * of the message this one answers, and documentUrl the stored file attached to it.
 */
public class Message {

    private String id;
    private String userUid;
    private String userName;
    private String message;
    private String documentUrl;
    private String repliedMessage;
    private Date sendDate;

    public Message() {
    }

    public Message(String id, String userUid, String userName, String message, Date sendDate) {
        this.id = id;
        this.userUid = userUid;
        this.userName = userName;
        this.message = message;
        this.sendDate = sendDate;
    }

    public String getId() {
        return id;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getRepliedMessage() {
        return repliedMessage;
    }

    public Date getSendDate() {
        return sendDate;
    }
}
