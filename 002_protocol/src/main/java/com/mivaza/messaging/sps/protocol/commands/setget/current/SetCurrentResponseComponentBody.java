/*
 * Parses one 20-byte set-current reply component into its fields and can rebuild a byte array from
 * them. The constructor reads little-endian fields at fixed offsets and keeps the raw bytes.
 * toBytes and fieldsToBytes both rebuild from the fields through manualFieldsToBytes, which writes
 * no checksum.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.current;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SetCurrentResponseComponentBody extends SegmentBase {

    public static final int SEGMENT_LENGTH = 20;
    public static final int CRC16_START_INDEX = 4;
    public static final short C_COMMAND = 10;

    private static final int CRC16_LOCATION_INDEX = SEGMENT_LENGTH - 2;

    private int startTime;
    private byte duration;
    private byte[] spare;
    private byte currentState = 0;

    public SetCurrentResponseComponentBody(final byte[] segmentBytes) {

        // Fields sit at fixed offsets, several counted from CRC16_START_INDEX (4): type at 4,
        // command at 5-6, start time at 7-10, duration at 11, spare at 12-13 and current state at
        // 14. The array must hold at least 15 bytes, or these reads throw.
        this.iv = ByteBuffer.wrap(segmentBytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        this.type = segmentBytes[CRC16_START_INDEX];
        this.command = ByteBuffer.wrap(segmentBytes,CRC16_START_INDEX + 1,2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        this.startTime = ByteBuffer.wrap(segmentBytes,CRC16_START_INDEX + 3,4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        this.duration = segmentBytes[CRC16_START_INDEX + 7];
        // Only two spare bytes, 12 and 13, are kept, because byte 14 holds the current state.
        this.spare = Arrays.copyOfRange(segmentBytes,CRC16_START_INDEX + 8,CRC16_START_INDEX + 10);
        this.currentState = segmentBytes[14];
        this.segmentBytes = segmentBytes;
    }

    /**
     * Left empty, so no checksum is recorded for a parsed reply.
     */
    @Override
    protected void setChecksum(short crc16) {
    }

    protected byte[] manualFieldsToBytes() {

        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Writes each field back at the offset it was read from. Bytes 15-19, including the
        // checksum area at 18-19, are not written here.
        segmentArrayBuilder
                .putBytes(this.iv, 0)
                .putBytes(this.type, 4)
                .putBytes(this.command, 5)
                .putBytes(this.startTime, 7)
                .putBytes(this.duration, 11)
                .putBytes(this.spare, 12)
                .putBytes(this.currentState, 14);

        return segmentArrayBuilder.getSegmentBytes();
    }

    public int getStartTime() {
        return startTime;
    }

    public byte getDuration() {
        return duration;
    }

    public byte getCurrentState() {
        return currentState;
    }

    @Override
    public byte[] toBytes() {
         return this.manualFieldsToBytes();
    }

    @Override
    protected byte[] fieldsToBytes() {
        return this.manualFieldsToBytes();
    }
}
