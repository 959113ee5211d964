/*
 * Wraps the response body for a FOTA trigger: deserializeSegmentFromBytes copies the raw bytes
 * into a 118-byte buffer and reads the leading fields in sequence. Those fields are a 4-byte
 * response id, a type byte, a 2-byte command and a status byte. toBytes and getSegmentBytes both
 * return that same internal buffer, while fieldsToBytes yields an empty array. Instances come only
 * from the static factory, because the constructor is private.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.trigger;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class FotaTriggerResponseBodySegment extends ResponseBodySegmentBase {

    private int responseId;
    private byte type;
    private short command;
    private byte status;
    private byte[] spare;

    private FotaTriggerResponseBodySegment() {
    }

    @Override
    protected byte[] fieldsToBytes() {
        return new byte[0];
    }

    /**
     * Returns the raw segment bytes.
     *
     * @return The segment bytes array.
     */
    @Override
    public byte[] toBytes() {
        return segmentBytes;
    }

    /**
     * Matches the checksum index used by the request segment, in the same 118-byte layout.
     */
    public static final int CHECKSUM_POSITION = 114;

    private final byte[] segmentBytes = new byte[118];

    public static FotaTriggerResponseBodySegment deserializeSegmentFromBytes(byte[] data) {
        ProtocolHelper.SegmentArrayParseHelper arrayParseHelper = new ProtocolHelper.SegmentArrayParseHelper(data);
        FotaTriggerResponseBodySegment responseSegment = new FotaTriggerResponseBodySegment();
        // Input longer than 118 bytes makes System.arraycopy throw IndexOutOfBoundsException.
        // Shorter input leaves the remaining buffer bytes at zero.
        System.arraycopy(data, 0, responseSegment.segmentBytes, 0, data.length);
        // The parse helper reads in order, so the calls must stay int, byte, short, byte to land
        // on offsets 0, 4, 5 and 7.
        responseSegment.setResponseId(arrayParseHelper.getInt())
                .setType(arrayParseHelper.getByte())
                .setCommand(arrayParseHelper.getShort())
                .setStatus(arrayParseHelper.getByte());

        return responseSegment;
    }

    public FotaTriggerResponseBodySegment setStatus(final byte status) {
        this.status = status;
        return this;
    }

    public byte getStatus() {
        return status;
    }

    public byte[] getSegmentBytes() {
        return segmentBytes;
    }

    public int getResponseId() {
        return responseId;
    }

    public FotaTriggerResponseBodySegment setResponseId(int responseId) {
        this.responseId = responseId;
        return this;
    }

    public byte getType() {
        return type;
    }

    public FotaTriggerResponseBodySegment setType(byte type) {
        this.type = type;
        return this;
    }

    public short getCommand() {
        return command;
    }

    public FotaTriggerResponseBodySegment setCommand(short command) {
        this.command = command;
        return this;
    }

}
