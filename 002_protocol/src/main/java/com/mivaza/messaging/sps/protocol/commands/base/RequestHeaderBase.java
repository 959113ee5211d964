/*
 * Request header that serializes the iv at 0–3, frame type at 4, frame version at 5, G command at
 * 6, usable fields at 7 and six reserved bytes at 12–17. Offsets 8–11 and 18–19 are left for the
 * CRC32 and CRC16 that HeaderBase fills in.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

/**
 * Request header, used for SPS requests.
 *
 */
public class RequestHeaderBase extends HeaderBase {

    private int iv;
    private byte frameType;
    private byte frameVersion;
    private byte g_command;
    private byte usable_fields;
    /**
     * Always six zero bytes, filling offsets 12–17.
     */
    private byte[] reserved = new byte[6];


    public RequestHeaderBase(int iv, byte frameType, byte frameVersion, byte g_command, byte usable_fields) {
        this.iv = iv;
        this.frameType = frameType;
        this.frameVersion = frameVersion;
        this.g_command = g_command;
        this.usable_fields = usable_fields;
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(20);

        segmentArrayBuilder
                .putBytes(iv, 0)
                .putBytes(frameType, 4)
                .putBytes(frameVersion, 5)
                .putBytes(g_command, 6)
                .putBytes(usable_fields, 7)
                .putBytes(reserved, 12);

        return segmentArrayBuilder.getSegmentBytes();
    }

    @Override
    public boolean isEncrypted() {
        // Only a frame type of exactly 0x01 counts as encrypted; any other value reports false.
        return this.frameType == 0x01;
    }
    @Override
    public byte getGCommand() {
        return g_command;
    }

}
