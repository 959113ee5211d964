/*
 * Parses and re-serializes a 20-byte activation response segment, with multi-byte values
 * little-endian. The layout is iv at 0–3, type at 4, command at 5–6, eight bytes at 7–14, result
 * at 15 and reserved at 16–17. toBytes and fieldsToBytes both rebuild the segment from the parsed
 * fields rather than returning the stored array, and only offsets 0 through 17 are written.
 */
package com.mivaza.messaging.sps.protocol.commands.activation;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Simple segment, separated from HeaderBase and ResponseBase having specific header/response in mind. Should return 20 bytes length segment.
 *
 */
public class ActivationResponseComponentBody extends SegmentBase {

    public static final int SEGMENT_LENGTH = 20;
    public static final int CRC16_START_INDEX = 4;

    public static final short C_COMMAND = 1;

    private static final int CRC16_LOCATION_INDEX = SEGMENT_LENGTH - 2;
    private byte[] zeroes = new byte[8];

    private int CRC16_FRAME_LENGTH = 14;

    private byte result = 0;
    private short reserved = 0;

    /**
     * The input needs at least 18 bytes, otherwise the ByteBuffer wraps throw
     * IndexOutOfBoundsException. Unlike the request body, the command and length are not validated
     * here.
     */
    public ActivationResponseComponentBody(byte[] segmentBytes) {
        super();
        iv = ByteBuffer.wrap(segmentBytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // The constant is 4, which is the type offset.
        type = segmentBytes[CRC16_START_INDEX];
        result = segmentBytes[15];
        command = ByteBuffer.wrap(segmentBytes, 5, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        reserved = ByteBuffer.wrap(segmentBytes, 16, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        zeroes = Arrays.copyOfRange(segmentBytes, 7, 15);

        // The caller's array is stored by reference, not copied, so later changes to it show
        // through segmentBytes.
        this.segmentBytes = segmentBytes;
    }
    protected byte[] manualFieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        segmentArrayBuilder
                .putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(command, 5)
                .putBytes(zeroes, 7)
                .putBytes(result, 15)
                .putBytes(reserved, 16);
        return segmentArrayBuilder.getSegmentBytes();
    }

    @Override
    protected void setChecksum(short crc16) {}

    /**
     * Each call builds a new array from the fields, so callers never share the stored
     * segmentBytes.
     */
    @Override
    public byte[] toBytes() {
        return manualFieldsToBytes();
    }

    @Override
    protected byte[] fieldsToBytes() {
        return manualFieldsToBytes();
    }
}
