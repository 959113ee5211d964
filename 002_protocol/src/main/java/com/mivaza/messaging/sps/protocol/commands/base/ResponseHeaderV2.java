/*
 * Response header whose bytes 13–16 hold UTC epoch seconds. The value is taken from the clock when
 * the header is built and read from the bytes when it is parsed. fieldsToBytes starts from the
 * base layout and overwrites offset 13 with epochTime, so the base timestamp field never reaches
 * the output.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

import com.mivaza.foundations.util.DateUtils;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

/**
 * Response header with unix timestamp instead of old timestamp.
 * Used for SPS responses.
 *
 */
public class ResponseHeaderV2 extends ResponseHeaderBase {

    private int epochTime;

    public ResponseHeaderV2(int responseId, boolean isEncrypted, byte g_command, byte usable_fields) {
        // Always uses protocol version 3 as the frame version.
        super(responseId, isEncrypted, MIVAZA_PROTOCOL_VERSION, g_command, usable_fields);
        this.epochTime = DateUtils.getEpochTimeUtcSeconds();
    }
    public ResponseHeaderV2(byte[] rawMessage) {
        super(rawMessage);
        // Reads the same four bytes the base constructor already parsed into timestamp, so both
        // fields hold the same value after parsing.
        this.epochTime = ProtocolHelper.bytesToIntLittleEndian(rawMessage, 13);
    }

    @Override
    public boolean isEncrypted() {
        return this.getFrameType() == 0x01;
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(super.fieldsToBytes());
        // segmentBytes is assigned here as well, but HeaderBase.calculateHeaderCrc16 replaces it
        // with the returned array straight away.
        segmentBytes = segmentArrayBuilder
                .putBytes(epochTime, 13)
                .getSegmentBytes();

        return segmentArrayBuilder.getSegmentBytes();
    }
}
