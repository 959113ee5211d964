/*
 * Decodes a received 118-byte set-APN response body. The constructor is private, so instances come
 * only from the static deserializer. It keeps a copy of the raw bytes, reads the leading fields,
 * slices out the APN field and reads the checksum. toBytes returns the held raw array, and
 * fieldsToBytes yields an empty array.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.apn;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Arrays;

public class FotaSetDataAPNResponseBodySegment extends ResponseBodySegmentBase {
    public static final int CHECKSUM_POSITION = 114;
    /**
     * Start of the APN field, right after the 4-byte id, the type byte and the 2-byte command.
     */
    public static final int APN_POSITION = 7;
    private final byte[] segmentBytes = new byte[118];

    private int         responseId;
    private byte        type;
    private short       command;
    private byte[]      apnBytes;
    private short       unUsed;
    private short       checksum;

    private short rawUnencrypted;

    private FotaSetDataAPNResponseBodySegment () {}

    protected FotaSetDataAPNResponseBodySegment setChecksum(short checksum) {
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


    public static FotaSetDataAPNResponseBodySegment deserializeSegmentFromBytes(byte[] segmentArray) {
        ProtocolHelper.SegmentArrayParseHelper parser = new ProtocolHelper.SegmentArrayParseHelper(segmentArray);
        FotaSetDataAPNResponseBodySegment returnedSegment = new FotaSetDataAPNResponseBodySegment();

        // Input longer than 118 bytes makes arraycopy throw, and shorter input leaves the held
        // tail zero.
        System.arraycopy(segmentArray, 0, returnedSegment.segmentBytes, 0, segmentArray.length);

        // Reads the 4-byte id, the type byte and the two-byte command in order. It then slices
        // offsets 7 up to 112 (CHECKSUM_POSITION - 2), which is 105 bytes, the same size the
        // request reserves for the APN. Bytes 112 and 113 are skipped, and the checksum is read at
        // 114.
        returnedSegment
                .setResponseId(parser.getInt())
                .setType(parser.getByte())
                .setCommand(parser.getShort())
                .setApnBytes(Arrays.copyOfRange(segmentArray, APN_POSITION, CHECKSUM_POSITION - 2))
                .setChecksum(parser.getShort(CHECKSUM_POSITION));

        return returnedSegment;
    }

    public FotaSetDataAPNResponseBodySegment setResponseId(int responseId) {
        this.responseId = responseId;
        return this;
    }

    public FotaSetDataAPNResponseBodySegment setType(byte type) {
        this.type = type;
        return this;
    }

    public FotaSetDataAPNResponseBodySegment setCommand(short command) {
        this.command = command;
        return this;
    }

    /**
     * Stores the reference as given. The deserializer passes a fresh slice, so the result never
     * shares the input array.
     */
    public FotaSetDataAPNResponseBodySegment setApnBytes(byte[] apnBytes) {
        this.apnBytes = apnBytes;
        return this;
    }

    public FotaSetDataAPNResponseBodySegment setUnUsed(short unUsed) {
        this.unUsed = unUsed;
        return this;
    }

    public FotaSetDataAPNResponseBodySegment setRawUnencrypted(short rawUnencrypted) {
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

    public byte[] getApnBytes() {
        return apnBytes;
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
