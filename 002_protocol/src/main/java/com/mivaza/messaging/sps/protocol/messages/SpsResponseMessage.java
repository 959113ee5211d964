/*
 * Base for response messages that keep an integer iv alongside the LmsResponseMessage fields.
 */
package com.mivaza.messaging.sps.protocol.messages;

import com.mivaza.foundations.messaging.LmsResponseMessage;
import com.mivaza.foundations.messaging.MessageStatus;

public abstract class SpsResponseMessage extends LmsResponseMessage {
    private int iv;

    public SpsResponseMessage() {
    }

    public SpsResponseMessage(String id, String destination, MessageStatus status, String message) {
        super(id, destination, status, message);
    }

    /**
     * The iv is also passed as the message id in decimal form, so iv 42 gives the id "42". The
     * other constructors leave iv at 0.
     */
    public SpsResponseMessage(int iv, String destinationAddress, MessageStatus status, String message) {
        super(Integer.toString(iv), destinationAddress, status, message);
        this.iv = iv;
    }

    public int getIv() {
        return iv;
    }

    public void setIv(int iv) {
        this.iv = iv;
    }
}
