/*
 * Serializes the set-APN body into a fixed 118-byte array: the IV at 0, the encryption flag as the
 * type at 4, command 0x01F8 at 5 and a 105-byte zero-padded APN field at 7. A CRC16 over bytes 4
 * to 113 is then written at 114.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.apn;

import com.google.common.base.Preconditions;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.nio.charset.Charset;
import java.util.Arrays;

public class FotaSetDataAPNRequestBodySegment extends SegmentBase {
    public static final short C_COMMAND = 0x01F8;
    public static final int SEGMENT_LENGTH = 118;
    private static final int CRC16_FRAME_LENGTH = 110;
    private static final int CRC16_START_INDEX = 4;
    private static final int CRC16_LOCATION_INDEX = 114;
    private static final int APN_SIZE = 105;

    private byte[] apnData = new byte[APN_SIZE];

    public FotaSetDataAPNRequestBodySegment(int iv, byte isEncrypted, String apn) {
        super(iv, isEncrypted, C_COMMAND);

        // Encoding uses the platform default charset, so it is the byte length, not the character
        // count, that must fit.
        byte[] apnInBytes = apn.getBytes(Charset.defaultCharset());

        // An APN longer than 105 bytes throws IllegalArgumentException. An 8-byte APN such as
        // "internet" fills bytes 0 to 7 and leaves the other 97 zero.
        Preconditions.checkArgument(apnInBytes.length <= APN_SIZE);

        System.arraycopy(apnInBytes, 0, apnData, 0, apnInBytes.length);
    }
    
    @Override
    public byte[] toBytes() {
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
                .putBytes(apnData, 7);

        return segmentArrayBuilder.getSegmentBytes();
    }


}
