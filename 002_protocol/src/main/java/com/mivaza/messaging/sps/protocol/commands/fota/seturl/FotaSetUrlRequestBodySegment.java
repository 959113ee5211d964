/*
 * Encodes one page of URL text into a fixed 118-byte segment and seals it with a CRC-16. The
 * constructor checks and stores the page index and copies up to 100 bytes of the text. toBytes
 * lays the fields out through fieldsToBytes, lets calcCRC16 write the checksum, and returns a copy
 * of the result.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.seturl;

import com.google.common.base.Preconditions;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Arrays;

public class FotaSetUrlRequestBodySegment extends SegmentBase {

    public static final short C_COMMAND = 500;

    public static final int SEGMENT_LENGTH = 118;

    private static final int MAX_URL_INDEX = 8;

    private static final int CRC16_FRAME_LENGTH = 110;

    /**
     * The CRC covers bytes 4 to 113, since start 4 plus length 110 ends at 114. The iv is
     * therefore excluded, and the checksum lands just after the frame, at 114-115.
     */
    private static final int CRC16_START_INDEX = 4;

    private static final int CRC16_LOCATION_INDEX = 114;

    private static final int DATA_SIZE = 100;

    private static final int SPARE_SIZE = 4;

    private byte pageIndex;// valid values 0-7

    private byte[] data = new byte[DATA_SIZE];

    private byte[] spare = new byte[SPARE_SIZE];

    public FotaSetUrlRequestBodySegment(int iv, byte encryptedFlag, int pageIndex, String data) {
        super(iv, encryptedFlag, C_COMMAND);
        Preconditions.checkNotNull(data);
        Preconditions.checkArgument((pageIndex > -1) && pageIndex < MAX_URL_INDEX);
        this.pageIndex = (byte) pageIndex;
        // getBytes uses the platform default charset. Text longer than 100 bytes keeps only its
        // first 100 bytes; shorter text leaves the rest of data as zeros.
        byte[] dataBytes = data.getBytes();
        System.arraycopy(dataBytes, 0, this.data, 0, Math.min(dataBytes.length, this.data.length));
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
        // Layout: iv at 0-3, type at 4, command at 5-6, page index at 7, data at 8-107 and spare
        // at 108-111.
        builder.putBytes(Integer.valueOf(iv), 0).putBytes(Byte.valueOf(type), 4).putBytes(Short.valueOf(command), 5)
                .putBytes(Byte.valueOf(pageIndex), 7).putBytes(data, 8)
                .putBytes(spare, 108);
        return builder.getSegmentBytes();
    }
}
