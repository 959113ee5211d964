/*
 * Lays out the 20-byte idu body of a set-phone request and seals it with a CRC16. The constructor
 * stores the phone number as BCD in an 8-byte field padded with 0xFF and draws three random filler
 * bytes. toBytes then builds the fields, computes the CRC over offsets 4 to 17, writes it at
 * offset 18, and reuses the cached array on later calls once the base flag is set.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.phone;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.BCDEncoding;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;

import java.util.Arrays;

public class SetPhoneRequestComponentBody extends SegmentBase {
    private static final int SEGMENT_LENGTH = 20;
    /**
     * With start 4 and length 14, the CRC covers offsets 4 to 17 and ends exactly at
     * CRC16_LOCATION_INDEX. The iv at 0 to 3 is not included.
     */
    private static final int CRC16_FRAME_LENGTH = 14;
    private static final int CRC16_START_INDEX = 4;
    private static final int CRC16_LOCATION_INDEX = 18;

    private byte[] phoneNumber;
    private byte[] unUsed = new byte[3];
    private short checksum;

    public SetPhoneRequestComponentBody(int iv, byte type, short cCommand, String phoneNumber) {
        super(iv, type, cCommand);
        // Bytes left unfilled keep 0xFF, so an encoding shorter than 8 bytes is right-padded with
        // 0xFF. arraycopy throws if the encoding is longer than 8 bytes.
        this.phoneNumber = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        byte[] bcdEncodeString = BCDEncoding.BcdEncodeString(phoneNumber);
        System.arraycopy(bcdEncodeString, 0, this.phoneNumber, 0, bcdEncodeString.length);
        // Replaces the initial zeroed array with random bytes, so two requests with identical
        // fields still differ in their bytes and their CRC.
        this.unUsed = ProtocolHelper.generateRandomBytesArray(3);
        this.checksum = 0;
    }

    @Override
    public byte[] toBytes() {
        // Once isChecksumReady is set, the cached segmentBytes array itself is returned and
        // nothing is rebuilt.
        if (isChecksumReady)
            return segmentBytes;

        segmentBytes = fieldsToBytes();
        short crc16 = CRC16ccitt.CRC16HubPort(segmentBytes, CRC16_START_INDEX, CRC16_FRAME_LENGTH);
        setChecksum(crc16);
        // The CRC is written into the cached array at offset 18, and the method then returns a
        // copy.
        ProtocolHelper.SegmentArrayBuilder.putBytes(crc16, segmentBytes, CRC16_LOCATION_INDEX);
        return Arrays.copyOf(segmentBytes, segmentBytes.length);
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Offsets: iv at 0 to 3, type at 4, command at 5 to 6, phone number at 7 to 14, filler at
        // 15 to 17. Offsets 18 to 19 receive the CRC afterwards.
        segmentArrayBuilder.putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(super.command, 5)
                .putBytes(this.phoneNumber, 7)
                .putBytes(this.unUsed, 15);
        return segmentArrayBuilder.getSegmentBytes();
    }
}
