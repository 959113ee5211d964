package com.mivaza.messaging.sps.protocol.commands.base;

import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;

/**
 * Fixed-length wire segment. fieldsToBytes lays out the fields, and toBytes seals them with a
 * CRC16.
 */
public abstract class SegmentBase {
    protected int iv;
    protected byte type;
    protected short command;
    protected byte[] segmentBytes;
    protected boolean isChecksumReady = false;

    private short checksum = 0;

    public SegmentBase() {}
    public SegmentBase(int iv, byte type, short command) {
        this.iv = iv;
        this.type = type;
        this.command = command;
    }

    /**
     * Returns The SegmentBase checksum, Compute if it isn't. Does not publicly support setting a checksum
     * @return Calculated/Decoded checksum
     */
    public short getChecksum() {
        // A checksum of 0 is not trusted as computed. toBytes runs calcCRC16, which stores the
        // value and sets the flag.
        if(!isChecksumReady) {
            this.toBytes();
        }

        return checksum;
    }

    protected void setChecksum(short crc16) {
        this.checksum = crc16;
        isChecksumReady = true;
    }

    /**
     * Calculate CRC16 and insert to Segment array at checksumBufferIndex
     * @param arrToBeChecksummed To be calculated array
     * @param startingIndex Same as array index
     * @param checksumByteLength Checksum calculated array length
     * @param checksumBufferIndex Same as array index
     */
    protected void calcCRC16(byte[] arrToBeChecksummed, int startingIndex, int checksumByteLength, int checksumBufferIndex) {
        short crc16 = CRC16ccitt.CRC16HubPort(arrToBeChecksummed, startingIndex, checksumByteLength);
        setChecksum(crc16);

        // The checksum is written into the same array it was computed from. checksumBufferIndex
        // must lie outside the checksummed range, or the stored bytes would change the result.
        ProtocolHelper.SegmentArrayBuilder.putBytes(crc16, arrToBeChecksummed, checksumBufferIndex);
    }


    public abstract byte[] toBytes();
    protected abstract byte[] fieldsToBytes();
}
