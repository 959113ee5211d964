/*
 * Carries one outbound SMPP request: a numeric identifier, a destination address and the raw
 * message bytes, all fixed at construction, plus a TTL and creation time that callers set
 * afterwards.
 */
package com.mivaza.messaging.sps.protocol.messages.request;

import com.google.common.base.MoreObjects;

public class SMPPRequestMessage implements MediumRequestMessage {

    private int iv;
    /**
     * Both TTL and creation time read as -1 until a caller sets them through the setters below.
     */
    private long ttl = -1L;
    private long creationTime = -1L;
    private byte[] msgBytes;
    private String destinationAddress;

    public SMPPRequestMessage(int iv, String destinationAddress, byte[] msgBytes) {
        this.iv = iv;
        this.destinationAddress = destinationAddress;
        this.msgBytes = msgBytes;
    }

    @Override
    public int iv() {
        return iv;
    }

    @Override
    public void ttl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public long ttl() {
        return ttl;
    }

    @Override
    public void creationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    @Override
    public long creationTime() {
        return creationTime;
    }

    /**
     * Gives the identifier as a decimal string, so an iv of 42 yields "42".
     */
    public String getId() {
        return Integer.toString(iv);
    }

    public String getDestination() {
        return destinationAddress;
    }


    /**
     * Hands back the stored array itself, not a copy, so changes made by the caller show up in
     * this message.
     */
    @Override
    public byte[] getRawData() {
        return msgBytes;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("iv", iv)
                .add("destinationAddress", destinationAddress)
                .add("msgBytes", msgBytes)
                .toString();
    }
}
