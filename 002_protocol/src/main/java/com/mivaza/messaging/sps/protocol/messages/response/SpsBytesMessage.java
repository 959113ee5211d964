/*
 * Wraps a raw byte payload with its source and destination numbers, and caches an identifier read
 * from those bytes. The identifier is derived again whenever the bytes are replaced, so it always
 * matches the current payload.
 */
package com.mivaza.messaging.sps.protocol.messages.response;

import com.google.common.base.MoreObjects;
import com.mivaza.messaging.sps.protocol.messages.SpsMessage;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class SpsBytesMessage implements SpsMessage {
    private byte[] bytes;
    private int iv;
    private String sourceNumber;
    private String destinationNumber;

    public SpsBytesMessage(String sourceNumber, String destinationNumber, byte[] bytes) {
        this.destinationNumber = destinationNumber;
        this.sourceNumber = sourceNumber;
        this.bytes = bytes;
        // The identifier is extracted only when there are at least 4 bytes; shorter payloads get
        // 0. A null array throws NullPointerException here.
        this.iv = bytes.length >= 4 ? ProtocolHelper.extractIvFromRawData(bytes) : 0;
    }


    public byte[] getBytes() {
        // Returns a copy, so callers cannot change the stored payload through the result.
        return bytes.clone();
    }

    public void setBytes(byte[] bytes) {
        // Stores the caller's array without copying, then derives the identifier again under the
        // same 4-byte rule as the constructor.
        this.bytes = bytes;
        this.iv = bytes.length >= 4 ? ProtocolHelper.extractIvFromRawData(bytes) : 0;
    }


    public String getId() {
        return Integer.toString(iv);
    }

    @Override
    public int getIV() {
        return iv;
    }

    public String getDestination() {
        return destinationNumber;
    }

    public String getSource() {
        return sourceNumber;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("source", sourceNumber)
                .add("destination", destinationNumber)
                .add("bytes",bytes)
                .toString();
    }
}
