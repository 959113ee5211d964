/*
 * Builds the fixed 20-byte idu payload for a telemetry request. fieldsToBytes places iv at 0, type
 * 0 at 4, command at 5, seven zero bytes at 7, the data code at 14 and three random bytes at 15.
 * toBytes then writes a CRC16 at offset 18, and the bytes are cached once the checksum is ready.
 */
package com.mivaza.messaging.sps.protocol.commands.telemetry;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;

import java.util.Arrays;

public class TelemetryRequestComponentBody extends SegmentBase {

    private byte[] emptyPayloadBytes;

    private byte telemetryDataCode;
    private byte[] randomBytes;

    {
        emptyPayloadBytes = new byte[7];
        // Random bytes are drawn once per instance, so every serialization of the same object
        // repeats them and the CRC stays the same.
        randomBytes = ProtocolHelper.generateRandomBytesArray(3);
    }

    public TelemetryRequestComponentBody(int iv, short command, byte telemetryDataCode) {
        super(iv, (byte) 0, command);
        this.telemetryDataCode = telemetryDataCode;
    }

    /**
     * The idu payload.
     * */
    @Override
    public byte[] toBytes() {
        if (isChecksumReady) {
            return segmentBytes;
        }
        segmentBytes = fieldsToBytes();
        // CRC covers bytes 4..14 and is stored at index 18
        short crc16 = CRC16ccitt.CRC16HubPort(segmentBytes, 4, 14);
        setChecksum(crc16);
        ProtocolHelper.SegmentArrayBuilder.putBytes(crc16, segmentBytes, 18);
        return Arrays.copyOf(segmentBytes, segmentBytes.length);
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder builder = new ProtocolHelper.SegmentArrayBuilder(20);
        segmentBytes = builder.putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(command, 5)
                .putBytes(emptyPayloadBytes, 7)
                .putBytes(telemetryDataCode, 14)
                .putBytes(randomBytes, 15)
                .getSegmentBytes();
        return builder.getSegmentBytes();
    }
}
