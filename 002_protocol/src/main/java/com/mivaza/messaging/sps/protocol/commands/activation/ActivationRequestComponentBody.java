/*
 * Encodes and decodes one 20-byte activation segment for a single component, with multi-byte
 * values little-endian. The layout is iv at 0–3, type at 4, command at 5–6, ticks at 7–9, end time
 * at 10–13, reserved at 14–17 and CRC16 at 18–19. The parsing constructor checks the length and
 * the command. The field constructor prepares an outgoing segment, and toBytes serializes it and
 * stamps the CRC16.
 */
package com.mivaza.messaging.sps.protocol.commands.activation;

import com.google.common.base.Preconditions;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;

import java.util.Arrays;

public class ActivationRequestComponentBody extends SegmentBase {

    public static final short C_COMMAND = 1;

    private static final int SEGMENT_LENGTH = 20;
    /**
     * 20 − 6 = 14 bytes starting at 20 − 16 = 4, so the CRC covers bytes 4 through 17: everything
     * after the iv and before the checksum slot.
     */
    private static final int CRC16_FRAME_LENGTH = SEGMENT_LENGTH - 6;
    private static final int CRC16_START_INDEX = SEGMENT_LENGTH - 16;
    private static final int CRC16_LOCATION_INDEX = SEGMENT_LENGTH - 2;

    private byte[] ticks = new byte[3];
    private int endTime;
    private int reserved;
    private short checksum;

    public ActivationRequestComponentBody(byte[] requestSegmentBytes) {
        // Guava throws IllegalArgumentException for null or any length other than 20, before any
        // field is set.
        Preconditions.checkArgument(requestSegmentBytes != null && requestSegmentBytes.length == SEGMENT_LENGTH, "Activation Segment should be exactly " + SEGMENT_LENGTH + " bytes.");

        command= ProtocolHelper.bytesToShortLittleEndian(requestSegmentBytes, 5);
        // Any command value other than 1 is rejected, so only activation segments parse.
        Preconditions.checkArgument(command == C_COMMAND, "Activation command value should be '" + C_COMMAND + "'.");

        iv = ProtocolHelper.bytesToIntLittleEndian(requestSegmentBytes, 0);

        type = requestSegmentBytes[4];

        System.arraycopy(requestSegmentBytes, 7, ticks, 0, 3);
        endTime = ProtocolHelper.bytesToIntLittleEndian(requestSegmentBytes, 10);
        reserved = ProtocolHelper.bytesToIntLittleEndian(requestSegmentBytes, 14);

        // The stored checksum is read as-is and is not verified against the other bytes here.
        checksum = ProtocolHelper.bytesToShortLittleEndian(requestSegmentBytes, 18);
    }

    public ActivationRequestComponentBody(int iv, byte type, int endTime, int ticks) {
        super(iv, type, C_COMMAND);
        this.endTime = endTime;
        // Ticks are packed into the three bytes that sit at offsets 7–9.
        this.ticks = ProtocolHelper.intToUint24Bytes(ticks);
        this.reserved = 0;
        this.checksum = 0;
    }

    @Override
    public byte[] toBytes() {
        if (isChecksumReady) {
            // defensive copy
            return segmentBytes.clone();
        }

        // fieldsToBytes leaves bytes 18–19 empty. The CRC is computed over those freshly built
        // bytes and only then written into its own slot.
        segmentBytes = fieldsToBytes();

        short crc16 = CRC16ccitt.CRC16HubPort(segmentBytes, CRC16_START_INDEX, CRC16_FRAME_LENGTH);
        setChecksum(crc16);

        ProtocolHelper.SegmentArrayBuilder.putBytes(crc16, segmentBytes, CRC16_LOCATION_INDEX);

        // A copy is returned, so the cached segmentBytes cannot be altered by the caller.
        return Arrays.copyOf(segmentBytes, segmentBytes.length);
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);

        // The checksum is not placed here; toBytes writes it at offset 18 after computing it.
        segmentArrayBuilder
                .putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(command, 5)
                .putBytes(ticks, 7)
                .putBytes(endTime, 10)
                .putBytes(reserved, 14);

        return segmentArrayBuilder.getSegmentBytes();
    }

}
