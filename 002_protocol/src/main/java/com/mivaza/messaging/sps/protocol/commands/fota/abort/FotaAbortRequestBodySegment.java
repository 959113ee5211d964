/*
 * Serializes the abort body into a fixed 118-byte array: the IV at offset 0, the encryption flag
 * as the type at 4, command 0x01F6 at 5, the file type at 7 and 104 zero spare bytes from 8. A
 * CRC16 over bytes 4 to 113 is then written at 114.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.abort;

import com.google.common.base.Preconditions;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Arrays;

public class FotaAbortRequestBodySegment extends SegmentBase {
    public static final short C_COMMAND = 0x01F6;
    public static final int SEGMENT_LENGTH = 118;
    private static final int CRC16_FRAME_LENGTH = 110;
    private static final int CRC16_START_INDEX = 4;
    private static final int CRC16_LOCATION_INDEX = 114;
    private static final int SPARE_SIZE = 104;

    private byte fileType;
    private byte[] spare = new byte[SPARE_SIZE];

    public FotaAbortRequestBodySegment(int iv, byte isEncrypted, char fileType) {
        super(iv, isEncrypted, C_COMMAND);

        Preconditions.checkNotNull(fileType);

        // The cast keeps the character's low 8 bits, so 'A' is stored as 0x41.
        this.fileType = (byte) fileType;
    }
    
    @Override
    public byte[] toBytes() {
        // After the first build the checksum flag is set and the stored array itself is returned,
        // whereas the first call returns a copy of it.
        if(isChecksumReady) {
            return segmentBytes;
        }

        segmentBytes = this.fieldsToBytes();

        calcCRC16(segmentBytes, CRC16_START_INDEX, CRC16_FRAME_LENGTH, CRC16_LOCATION_INDEX);

        return Arrays.copyOf(segmentBytes, segmentBytes.length);
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);

        segmentArrayBuilder
                .putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(command, 5)
                .putBytes(fileType, 7)
                .putBytes(spare, 8);

        return segmentArrayBuilder.getSegmentBytes();
    }


}
