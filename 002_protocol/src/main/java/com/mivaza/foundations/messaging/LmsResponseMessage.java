package com.mivaza.foundations.messaging;

/**
 * A reply or status about a message: the message id, its destination, a status and a text.
 */
public abstract class LmsResponseMessage implements LmsMessage {
    private String id;
    private String destination;
    private MessageStatus status;
    private String message;

    public LmsResponseMessage() {
    }

    public LmsResponseMessage(String id, String destination, MessageStatus status, String message) {
        this.id = id;
        this.destination = destination;
        this.status = status;
        this.message = message;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDestination() {
        return destination;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
