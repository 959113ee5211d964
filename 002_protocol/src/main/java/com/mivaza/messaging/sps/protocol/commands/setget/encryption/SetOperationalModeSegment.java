/*
 * Encodes and decodes one 20-byte set-operational-mode segment for a single component. One
 * constructor takes fields for sending, and the other parses received bytes. Both use the same
 * offsets, so a parsed segment re-encodes its mode and save flag at the same positions. toBytes
 * builds the fields, computes a CRC16 over bytes 4-17 and writes it into bytes 18-19.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.encryption;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;

import java.util.Arrays;

public class SetOperationalModeSegment extends SegmentBase {

    public static final short C_COMMAND = 0x0198;

    private static final int SEGMENT_LENGTH = 20;
    /**
     * The frame is 20 - 6 = 14 bytes from index 4, so bytes 4 to 17 are checked. The iv and the
     * checksum slot are not.
     */
    private static final int CRC16_FRAME_LENGTH = SEGMENT_LENGTH - 6;
    private static final int CRC16_START_INDEX = 4;
    private static final int CRC16_LOCATION_INDEX = SEGMENT_LENGTH - 2;

    private final byte mode;
    private final byte saveToCache;

    public SetOperationalModeSegment(int iv, byte type, byte mode, byte saveToCache) {
        super(iv, type, C_COMMAND);
        this.mode = mode;
        this.saveToCache = saveToCache;
    }

    /**
     * The array must hold at least 15 bytes. Mode comes from index 4 + 9 = 13 and saveToCache from
     * 20 - 6 = 14, which is where fieldsToBytes writes them.
     */
    public SetOperationalModeSegment(final byte[] segmentBytes) {

        this.iv = ProtocolHelper.extractIvFromRawData(segmentBytes);
        this.type = segmentBytes[CRC16_START_INDEX];
        this.command = ProtocolHelper.bytesToShortLittleEndian(segmentBytes,CRC16_START_INDEX + 1);
        this.mode = segmentBytes[CRC16_START_INDEX + 9];
        this.saveToCache = segmentBytes[SEGMENT_LENGTH - 6];
        this.segmentBytes = segmentBytes;
    }

    public byte getMode() {
        return mode;
    }

    public byte getSaveToCache() {
        return saveToCache;
    }

    @Override
    public byte[] toBytes() {
        // When isChecksumReady is set, the stored array itself is returned, not a copy.
        if (this.isChecksumReady) return this.segmentBytes;

        this.segmentBytes = this.fieldsToBytes();

        short crc16 = CRC16ccitt.CRC16HubPort(this.segmentBytes, CRC16_START_INDEX, CRC16_FRAME_LENGTH);
        this.setChecksum(crc16);

        ProtocolHelper.SegmentArrayBuilder
                .putBytes(crc16, this.segmentBytes, CRC16_LOCATION_INDEX);

        return Arrays.copyOf(this.segmentBytes, this.segmentBytes.length);
    }

    @Override
    protected byte[] fieldsToBytes() {

        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Offsets: iv 0-3, type 4, command 5-6, mode 13, save flag 14. Bytes 7-12 and 15-17
        // receive no field here.
        segmentArrayBuilder
                .putBytes(this.iv, 0)
                .putBytes(this.type, 4)
                .putBytes(this.command, 5)
                .putBytes(this.mode, 13)
                .putBytes(this.saveToCache, 14);

        return segmentArrayBuilder.getSegmentBytes();
    }
}
