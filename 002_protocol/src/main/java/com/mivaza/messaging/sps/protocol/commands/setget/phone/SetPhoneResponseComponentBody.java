/*
 * Decodes a 20-byte set-phone response component. The constructor reads the iv, command and
 * checksum as little-endian values, takes the type byte, phone number and filler as raw bytes from
 * fixed offsets, and keeps the input array. toBytes and fieldsToBytes both build a fresh array
 * from iv, type, command and phone number.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.phone;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SetPhoneResponseComponentBody extends SegmentBase {
    public static final int SEGMENT_LENGTH = 20;
    public static final short C_COMMAND = 0x000a;
    private byte[] phoneNumber;
    private byte[] unUsed = new byte[3];
    public SetPhoneResponseComponentBody(byte[] segmentBytes) {

        // The array must hold at least 20 bytes, because the checksum read covers offsets 18 to
        // 19. ByteBuffer.wrap throws IndexOutOfBoundsException on anything shorter.
        this.iv =ByteBuffer.wrap(segmentBytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        this.type = segmentBytes[4];
        this.command = ByteBuffer.wrap(segmentBytes, 5, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        // The phone number is kept as the raw 8 bytes at offsets 7 to 14 and is not decoded back
        // to a string.
        this.phoneNumber = Arrays.copyOfRange(segmentBytes,7, 15);
        this.unUsed = Arrays.copyOfRange(segmentBytes,15, 18);
        this.setChecksum(ByteBuffer.wrap(segmentBytes, 18, 2).order(ByteOrder.LITTLE_ENDIAN).getShort());
        this.segmentBytes = segmentBytes;
    }

    protected byte[] manualFieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        // Uses the same offsets the constructor reads: iv at 0, type at 4, command at 5, phone
        // number at 7.
        segmentArrayBuilder.putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(this.command, 5)
                .putBytes(this.phoneNumber, 7);
        return segmentArrayBuilder.getSegmentBytes();
    }

    @Override
    protected void setChecksum(short checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public byte[] toBytes() {
        return manualFieldsToBytes();
    }

    @Override
    protected byte[] fieldsToBytes() {
        return manualFieldsToBytes();
    }
}
