/*
 * A response reporting the status of a medium command: the parent's identifier, destination,
 * status and text, plus the medium's own message id and command status. Instances are made through
 * the nested builder, which collects each value in any order and passes them all to the private
 * constructor at the end. The public no-argument constructor leaves both medium fields null.
 */
package com.mivaza.messaging.sps.protocol.messages.response;

import com.google.common.base.MoreObjects;
import com.mivaza.foundations.messaging.MessageStatus;
import com.mivaza.messaging.sps.protocol.messages.MediumCommandStatus;
import com.mivaza.messaging.sps.protocol.messages.SpsResponseMessage;

public class SpsStatusMessage extends SpsResponseMessage {


    private String mediumMessageId;
    private MediumCommandStatus mediumCommandStatus;

    public SpsStatusMessage() {
    }

    /**
     * Private, so outside code goes through the builder to fill every field at once.
     */
    private SpsStatusMessage(int iv, String destinationAddress, MessageStatus status, String message, String mediumMessageId, MediumCommandStatus mediumCommandStatus) {
        super(iv, destinationAddress, status, message);
        this.mediumMessageId = mediumMessageId;
        this.mediumCommandStatus = mediumCommandStatus;
    }


    /**
     * Each call returns a new, empty builder.
     */
    public static SpsStatusMessageBuilder builder() {
        return new SpsStatusMessageBuilder();
    }

    public String getMediumMessageId() {
        return mediumMessageId;
    }

    public MediumCommandStatus getMediumCommandStatus() {
        return mediumCommandStatus;
    }


    /**
     * Leaves out mediumCommandStatus.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("IV", getIv())
                .add("Destination", getDestination())
                .add("status", getStatus())
                .add("message", getMessage())
                .add("medium msg id", getMediumMessageId())
                .toString();
    }

    /**
     * Every setter returns the same builder, so calls can be chained. Any field never set stays
     * null, and iv stays 0.
     */
    public static class SpsStatusMessageBuilder {
        private MessageStatus status;
        private String message;
        private int iv;
        private String destinationAddress;
        private String mediumMessageId;
        private MediumCommandStatus mediumCommandStatus;

        public SpsStatusMessageBuilder setStatus(MessageStatus status) {
            this.status = status;
            return this;
        }

        public SpsStatusMessageBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SpsStatusMessageBuilder setIv(int iv) {
            this.iv = iv;
            return this;
        }

        public SpsStatusMessageBuilder setDestinationAddress(String destinationAddress) {
            this.destinationAddress = destinationAddress;
            return this;
        }

        public SpsStatusMessageBuilder setMediumMessageId(String mediumMsgId) {
            this.mediumMessageId = mediumMsgId;
            return this;
        }

        public SpsStatusMessageBuilder setMediumCommandStatus(MediumCommandStatus cmdStatus) {
            this.mediumCommandStatus = cmdStatus;
            return this;
        }

        /**
         * Takes a snapshot of the current values; calling it again gives a separate message, and
         * later setter calls do not change messages already built.
         */
        public SpsStatusMessage createSpsStatusMessage() {
            return new SpsStatusMessage(iv, destinationAddress, status, message, mediumMessageId, mediumCommandStatus);
        }
    }
}
