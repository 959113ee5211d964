/*
 * A response message built from a decoded command object, carrying that object's raw bytes and a
 * flag saying whether they were encrypted. Identifier and destination are read from the command
 * object and passed to the parent, with an empty text message.
 */
package com.mivaza.messaging.sps.protocol.messages.response;

import com.google.common.base.MoreObjects;
import com.mivaza.foundations.messaging.MessageStatus;
import com.mivaza.messaging.sps.protocol.commands.base.CommObject;
import com.mivaza.messaging.sps.protocol.messages.SpsResponseMessage;

public class SpsDataMessage extends SpsResponseMessage {

    CommObject responseObject;
    private byte[] bytes;
    private boolean isEncrypted;

    public SpsDataMessage(CommObject responseObject, MessageStatus messageStatus, byte[] bytes) {
        // The identifier and destination are read from responseObject before it is stored, so a
        // null responseObject throws here.
        super(responseObject.getIV(), responseObject.getDestinationAddress(), messageStatus, "");
        this.responseObject = responseObject;
        this.bytes = bytes;

    }

    public byte[] getBytes() {
        return bytes;
    }

    public CommObject getResponseObject() {
        return responseObject;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * Returns this so the flag can be set in the same expression that creates the message; the
     * flag is false until set.
     */
    public SpsDataMessage setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
        return this;
    }


    /**
     * Omits the raw bytes and the encryption flag from the text.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("responseObject", responseObject)
                .add("messageStatus", getStatus())
                .toString();
    }
}
