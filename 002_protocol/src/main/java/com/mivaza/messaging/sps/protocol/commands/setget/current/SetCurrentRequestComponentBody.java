/*
 * Serialises one 20-byte set-current component. fieldsToBytes lays out the fields at fixed
 * offsets, and toBytes then adds a CRC16 over the middle of the frame and stores it in the last
 * two bytes.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.current;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;

import java.util.Arrays;

public class SetCurrentRequestComponentBody extends SegmentBase {

    public static final short C_COMMAND = 10;

    private static final int SEGMENT_LENGTH = 20;
    /**
     * The checksum covers 20 - 6 = 14 bytes starting at index 4, so bytes 4 to 17. This leaves out
     * the iv in bytes 0-3 and the checksum itself in bytes 18-19.
     */
    private static final int CRC16_FRAME_LENGTH = SEGMENT_LENGTH - 6;
    private static final int CRC16_START_INDEX = 4;
    private static final int CRC16_LOCATION_INDEX = SEGMENT_LENGTH - 2;

    private int startTime;
    private byte duration;
    private byte[] spare = new byte[3];
    private short checksum;

    public SetCurrentRequestComponentBody(int iv, byte type, int startTime, byte duration) {
        super(iv, type, C_COMMAND);

        this.startTime = startTime;
        this.duration = duration;
        // Spare gets three random bytes per instance, so two bodies with equal fields still
        // produce different bytes and different checksums.
        this.spare = ProtocolHelper.generateRandomBytesArray(3);
        this.checksum = 0;
    }

    @Override
    public byte[] toBytes() {
        // When isChecksumReady is set, the stored array is returned directly instead of being
        // rebuilt.
        if (this.isChecksumReady) return this.segmentBytes;

        this.segmentBytes = this.fieldsToBytes();

        short crc16 = CRC16ccitt.CRC16HubPort(this.segmentBytes, CRC16_START_INDEX, CRC16_FRAME_LENGTH);
        this.setChecksum(crc16);

        ProtocolHelper.SegmentArrayBuilder
                .putBytes(crc16, this.segmentBytes, CRC16_LOCATION_INDEX);

        // Returning a copy keeps callers from changing the stored segment bytes.
        return Arrays.copyOf(this.segmentBytes, this.segmentBytes.length);
    }

    @Override
    protected byte[] fieldsToBytes() {

        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Offsets: iv 0-3, type 4, command 5-6, start time 7-10, duration 11, spare 12-14.
        segmentArrayBuilder
                .putBytes(this.iv, 0)
                .putBytes(this.type, 4)
                .putBytes(this.command, 5)
                .putBytes(this.startTime, 7)
                .putBytes(this.duration, 11)
                .putBytes(this.spare, 12);

        return segmentArrayBuilder.getSegmentBytes();
    }
}
