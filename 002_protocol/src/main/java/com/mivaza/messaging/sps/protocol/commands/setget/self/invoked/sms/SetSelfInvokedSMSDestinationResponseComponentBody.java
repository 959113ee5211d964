/*
 * Decodes a 20-byte response component that carries the destination mask. The constructor reads
 * the iv, command, mask and checksum as little-endian values, takes the type as a raw byte, all
 * from fixed offsets, and then keeps the input array. toBytes and fieldsToBytes both build a new
 * 20-byte array, placing iv, type, command, unused and mask at the same offsets.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms;

import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetSelfInvokedSMSDestinationResponseComponentBody extends SegmentBase {
    public static final int SEGMENT_LENGTH = 20;
    public static final short C_COMMAND = 0x000a;

    private byte[] unused;
    private short destMask;
    public SetSelfInvokedSMSDestinationResponseComponentBody(byte[] segmentBytes) {

        // ByteBuffer.wrap throws IndexOutOfBoundsException if the array is shorter than 20 bytes,
        // because the checksum read at offset 18 needs two bytes.
        this.iv =ByteBuffer.wrap(segmentBytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        this.type = segmentBytes[4];
        this.command = ByteBuffer.wrap(segmentBytes, 5, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        // The mask is read little-endian from offsets 13 to 14; for example, bytes 0x03 0x00 give
        // 3.
        this.destMask = ByteBuffer.wrap(segmentBytes, 13, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        this.setChecksum(ByteBuffer.wrap(segmentBytes, 18, 2).order(ByteOrder.LITTLE_ENDIAN).getShort());
        this.segmentBytes = segmentBytes;
    }

    protected byte[] manualFieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(SEGMENT_LENGTH);
        segmentArrayBuilder.putBytes(iv, 0)
                .putBytes(type, 4)
                .putBytes(this.command, 5)
                .putBytes(this.unused, 7)
                .putBytes(this.destMask, 13);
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
