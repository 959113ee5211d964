/*
 * Serializes the FOTA trigger request body into a fixed 118-byte segment with a CRC16. The
 * constructor base64-decodes the key and signature strings into byte arrays and narrows the two
 * time windows to single bytes. fieldsToBytes writes every field at a fixed offset, running
 * contiguously from 0 to 114. toBytes builds those bytes, then has the base class write a checksum
 * over bytes 4..113 at index 114.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.trigger;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Arrays;

/**
 * This is the message for the FOTA trigger architecture of the FOTA service over SPS protocol
 * interface.
 */
public class FotaTriggerRequestBodySegment extends SegmentBase {

    public static final short C_COMMAND = 501;
    public static final int SEGMENT_LENGTH = 118;

    /**
     * 110 bytes starting at CRC16_START_INDEX 4 end exactly at index 113, so the checksum covers
     * type, command and every body field up to the end of the spare area but not the iv.
     */
    private static final int CRC16_FRAME_LENGTH = 110;
    private static final int CRC16_START_INDEX = 4;
    private static final int CRC16_LOCATION_INDEX = 114; // 4 byte iv + 1 byte type + 2 bytes command + 107 til here
    private static final int DATA_SIZE = 86;
    /**
     * The 17 reserved bytes fill offsets 97..113, which is what makes the payload end where the
     * checksum begins.
     */
    private static final int SPARE_SIZE = 11 + 6;

    /**
     * Each constant carries the one-byte code that fieldsToBytes writes at offset 82.
     */
    public static enum FILE_TYPE {
        IDU_APP((byte) 0x0),
        BATTERY_APP((byte) 0x1),
        PANEL_APP((byte) 0x2),
        IDU_TEXT((byte) 0x3),
        IDU_SYMBOLS((byte) 0x4);

        private byte type;

        private FILE_TYPE(byte type) {
            this.type = type;
        }

        /**
         * Private, but the enclosing class can still call it when serializing.
         */
        private byte getType() {
            return this.type;
        }
    }

    private byte[] fileEncKey;               // 16 bytes
    private byte[] fileAuthKey;              // 16 bytes
    private byte[] fileSignature;            // 32 bytes
    private int timeNow;                     // EPOCH UNIX
    private short timeDiffToStartDownload;
    private short timeDiffToStartUpgrade;
    private byte downloadTimeWindow;
    private byte upgradeTimeWindow;
    private byte conditions;
    private FILE_TYPE fileType;
    private short urlLength;
    private int urlCRC;
    private int notificationBitMask;
    private int processToken;

    //SEGMENT SPARE (RESERVED)
    private byte[] spare = new byte[SPARE_SIZE];

    /**
     * The decoded keys must be 16 bytes each and the signature 32 bytes, because fieldsToBytes
     * places them at fixed offsets 7, 23 and 39. A longer or shorter array no longer lines up with
     * the next field.
     */
    public FotaTriggerRequestBodySegment(int iv, byte isEncrypted, String fileEncKey,
                                         String fileAuthKey, String fileSignature, int processToken,
                                         int timeNow, short timeDiffToStartDownload,
                                         short timeDiffToStartUpgrade, short downloadTimeWindow,
                                         short upgradeTimeWindow, byte conditions,
                                         FILE_TYPE fileType, short urlLength, int urlCRC,
                                         int notificationBitMask) {
        super(iv, isEncrypted, C_COMMAND);
        this.fileEncKey = ProtocolHelper.base64StrToBytes(fileEncKey);
        this.fileAuthKey = ProtocolHelper.base64StrToBytes(fileAuthKey);
        this.fileSignature = ProtocolHelper.base64StrToBytes(fileSignature);
        this.processToken = processToken;
        this.timeNow = timeNow;
        this.timeDiffToStartDownload = timeDiffToStartDownload;
        this.timeDiffToStartUpgrade = timeDiffToStartUpgrade;
        // The narrowing keeps only the low 8 bits, so a window of 300 is written as 44 and 200 is
        // written as the byte 0xC8.
        this.downloadTimeWindow = (byte) downloadTimeWindow;
        this.upgradeTimeWindow = (byte) upgradeTimeWindow;
        this.conditions = conditions;
        this.fileType = fileType;
        this.urlLength = urlLength;
        this.urlCRC = urlCRC;
        this.notificationBitMask = notificationBitMask;
    }

    /**
     * When isChecksumReady is set, the stored array itself is returned. Otherwise the bytes are
     * rebuilt and checksummed, and a copy is returned.
     */
    @Override
    public byte[] toBytes() {
        if (isChecksumReady) {
            return this.segmentBytes;
        }
        this.segmentBytes = fieldsToBytes();
        // The checksum must be computed after fieldsToBytes, since it covers bytes written there
        // and lands at index 114.
        this.calcCRC16(segmentBytes, CRC16_START_INDEX, CRC16_FRAME_LENGTH, CRC16_LOCATION_INDEX);
        return Arrays.copyOf(this.segmentBytes, this.segmentBytes.length);
    }

    /**
     * Builds the segment into bytes array.
     *
     * @return The segment bytes array.
     */
    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder builder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Offsets follow field widths: 7+16=23, 23+16=39, 39+32=71, then 4-byte time, two 2-byte
        // diffs at 75 and 77, four single bytes at 79..82, 2-byte URL length at 83, and three ints
        // at 85, 89 and 93. Spare starts at 97. Changing one width means shifting every later
        // offset and the CRC constants.
        return builder.putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(command, 5)
                .putBytes(fileEncKey, 7)
                .putBytes(fileAuthKey, 23)
                .putBytes(fileSignature, 39)
                .putBytes(timeNow, 71)
                .putBytes(timeDiffToStartDownload, 75)
                .putBytes(timeDiffToStartUpgrade, 77)
                .putBytes(downloadTimeWindow, 79)
                .putBytes(upgradeTimeWindow, 80)
                .putBytes(conditions, 81)
                .putBytes(fileType.getType(), 82)
                .putBytes(urlLength, 83)
                .putBytes(urlCRC, 85)
                .putBytes(notificationBitMask, 89)
                .putBytes(processToken, 93)
                .putBytes(spare, 97)
                .getSegmentBytes();
    }

}
