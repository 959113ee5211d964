/*
 * Lays out the 20-byte idu body that carries the self-invoked SMS destination mask and seals it
 * with a CRC16. The constructor parses the mask into a short and fills the six unused and three
 * spare positions with random bytes. toBytes builds the fields, computes the CRC over offsets 4 to
 * 17, writes it at offset 18, and returns the cached array once the base flag is set.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetSelfInvokedSMSDestinationComponentBody extends SegmentBase {
    private static final Logger logger = LoggerFactory.getLogger(SetSelfInvokedSMSDestinationComponentBody.class);

    private static final int SEGMENT_LENGTH = 20;
    private static final int CRC16_FRAME_LENGTH = 14;
    private static final int CRC16_START_INDEX = 4;
    private static final int CRC16_LOCATION_INDEX = 18;
    private byte[] unUsed;
    private short destMask;
    private byte[] spare;
    private short checksum;


    public SetSelfInvokedSMSDestinationComponentBody(int iv, byte type, short cCommand, String destMask) {
        super(iv, type, cCommand);
        // Short.valueOf parses decimal text and throws NumberFormatException for non-numbers or
        // values outside -32768 to 32767. For example, "3" gives 3 but "40000" fails.
        this.destMask = Short.valueOf(destMask);
        // Random bytes in the unused and spare slots make repeated identical requests differ in
        // their bytes and their CRC.
        this.unUsed = ProtocolHelper.generateRandomBytesArray(6);
        this.spare = ProtocolHelper.generateRandomBytesArray(3);
        this.checksum = 0;
    }

    @Override
    public byte[] toBytes() {
        // Once the base flag isChecksumReady is set, this returns segmentBytes itself without
        // rebuilding it.
        if (isChecksumReady)
            return segmentBytes;

        segmentBytes = fieldsToBytes();
        short crc16 = CRC16ccitt.CRC16HubPort(segmentBytes, CRC16_START_INDEX, CRC16_FRAME_LENGTH);
        setChecksum(crc16);
        // The CRC overwrites offsets 18 to 19. fieldsToBytes filled those from the checksum field,
        // which the constructor set to 0.
        ProtocolHelper.SegmentArrayBuilder.putBytes(crc16, segmentBytes, CRC16_LOCATION_INDEX);
        return Arrays.copyOf(segmentBytes, segmentBytes.length);
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Offsets: iv at 0 to 3, type at 4, command at 5 to 6, unused at 7 to 12, mask at 13 to
        // 14, spare at 15 to 17, checksum at 18 to 19.
        segmentArrayBuilder.putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(super.command, 5)
                .putBytes(this.unUsed, 7)
                .putBytes(this.destMask, 13)
                .putBytes(this.spare, 15)
                .putBytes(this.checksum, 18);
        return segmentArrayBuilder.getSegmentBytes();
    }
}
