/*
 * Decodes a received 118-byte abort response body. The constructor is private, so the static
 * deserializer is the only way to create an instance. It copies the raw bytes, reads the leading
 * fields and the checksum, and the getters expose them. toBytes returns the held raw array rather
 * than re-encoding it, and fieldsToBytes yields an empty array.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.abort;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class FotaAbortResponseBodySegment extends ResponseBodySegmentBase {
    /**
     * Matches the CRC16 location that the request segments write. The declared field sizes
     * 4+1+2+1+7+97+2 add up to 114.
     */
    public static final int CHECKSUM_POSITION = 114;
    private final byte[] segmentBytes = new byte[118];

    private int         responseId;
    private byte        type;
    private short       command;
    private byte        status;
    /**
     * Defaults to seven zero bytes, and the setter replaces the array reference rather than
     * copying it.
     */
    private byte[]      statusDetails = new byte[7];
    private byte[]      spare = new byte[97];
    private short       unUsed;
    private short       checksum;

    private short rawUnencrypted;

    private FotaAbortResponseBodySegment () {}

    protected FotaAbortResponseBodySegment setChecksum(short checksum) {
        this.checksum = checksum;
        return this;
    }

    @Override
    public byte[] toBytes() {
        return segmentBytes;
    }

    @Override
    protected byte[] fieldsToBytes() {
        return new byte[0];
    }


    public static FotaAbortResponseBodySegment deserializeSegmentFromBytes(byte[] segmentArray) {
        ProtocolHelper.SegmentArrayParseHelper parser = new ProtocolHelper.SegmentArrayParseHelper(segmentArray);
        FotaAbortResponseBodySegment returnedSegment = new FotaAbortResponseBodySegment();

        // The raw bytes are kept so that toBytes can return them unchanged. Input longer than 118
        // bytes makes arraycopy throw IndexOutOfBoundsException, and shorter input leaves the tail
        // zero.
        System.arraycopy(segmentArray, 0, returnedSegment.segmentBytes, 0, segmentArray.length);

        // Reads a 4-byte id, a type byte, a two-byte command and a status byte, in the same order
        // the request lays out at offsets 0, 4, 5 and 7, then reads the checksum at the fixed
        // position 114. statusDetails, spare, unUsed and rawUnencrypted keep their defaults.
        returnedSegment
                .setResponseId(parser.getInt())
                .setType(parser.getByte())
                .setCommand(parser.getShort())
                .setStatus(parser.getByte())
                .setChecksum(parser.getShort(CHECKSUM_POSITION));

        return returnedSegment;
    }

    public FotaAbortResponseBodySegment setResponseId(int responseId) {
        this.responseId = responseId;
        return this;
    }

    public FotaAbortResponseBodySegment setType(byte type) {
        this.type = type;
        return this;
    }

    public FotaAbortResponseBodySegment setCommand(short command) {
        this.command = command;
        return this;
    }

    public FotaAbortResponseBodySegment setStatus(byte status) {
        this.status = status;
        return this;
    }

    public FotaAbortResponseBodySegment setStatusDetails(byte[] statusDetails) {
        this.statusDetails = statusDetails;
        return this;
    }

    public FotaAbortResponseBodySegment setSpare(byte[] spare) {
        this.spare = spare;
        return this;
    }

    public FotaAbortResponseBodySegment setUnUsed(short unUsed) {
        this.unUsed = unUsed;
        return this;
    }

    public FotaAbortResponseBodySegment setRawUnencrypted(short rawUnencrypted) {
        this.rawUnencrypted = rawUnencrypted;
        return this;
    }

    public int getResponseId() {
        return responseId;
    }

    public byte getType() {
        return type;
    }

    public short getCommand() {
        return command;
    }

    public byte getStatus() {
        return status;
    }

    public byte[] getStatusDetails() {
        return statusDetails;
    }

    public byte[] getSpare() {
        return spare;
    }

    public short getUnUsed() {
        return unUsed;
    }

    public short getChecksum() {
        return checksum;
    }

    public short getRawUnencrypted() {
        return rawUnencrypted;
    }
}
