/*
 * Encodes the parameterless status query into a 118-byte segment: iv, type, command code 503 and
 * eight spare bytes, followed by a CRC-16. toBytes builds the bytes through fieldsToBytes, has
 * calcCRC16 write the checksum, and returns a copy.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.status;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Arrays;

public class FotaStatusRequestBodySegment extends SegmentBase {

    public static final short C_COMMAND = 503;

    public static final int SEGMENT_LENGTH = 118;

    /**
     * The CRC frame runs from byte 4 for 110 bytes, ending at 113. The iv is therefore excluded,
     * and the checksum is written at 114-115.
     */
    private static final int CRC16_FRAME_LENGTH = 110;

    private static final int CRC16_START_INDEX = 4;

    private static final int CRC16_LOCATION_INDEX = 114;

    private static final int SPARE_SIZE = 8;

    private byte[] spare = new byte[SPARE_SIZE];

    public FotaStatusRequestBodySegment(int iv, byte encryptedFlag) {
        super(iv, encryptedFlag, C_COMMAND);
    }

    @Override
    public byte[] toBytes() {
        if (isChecksumReady) {
            return segmentBytes;
        }
        segmentBytes = fieldsToBytes();
        calcCRC16(segmentBytes, CRC16_START_INDEX, CRC16_FRAME_LENGTH, CRC16_LOCATION_INDEX);
        byte[] result = Arrays.copyOf(segmentBytes, segmentBytes.length);
        return result;
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder builder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Spare occupies bytes 7-14; bytes 15-113 are not written here.
        builder.putBytes(Integer.valueOf(iv), 0).putBytes(Byte.valueOf(type), 4).putBytes(Short.valueOf(command), 5)
                .putBytes(spare, 7);
        return builder.getSegmentBytes();
    }
}
