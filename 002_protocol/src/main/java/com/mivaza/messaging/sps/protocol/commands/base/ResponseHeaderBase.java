/*
 * Base for 20-byte response headers, with multi-byte values little-endian. The layout is response
 * id at 0–3, frame type at 4, frame version at 5, G command at 6, usable fields at 7, CRC32 at
 * 8–11, result at 12, timestamp at 13–16, modem_RXP at 17 and CRC16 at 18–19. One constructor
 * prepares an outgoing header with result 0, timestamp 0 and modem_RXP 0x14. The other parses raw
 * bytes, and fieldsToBytes writes back to the same offsets, so parsed and built headers share one
 * layout.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.utils.ProtocolConstants;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.List;

/**
 * Abstract super-class for SPS response headers.
 *
 */
public abstract class ResponseHeaderBase extends HeaderBase {

    protected int responseId;
    protected byte frameType;       // 0x01 encrypted version, 0x00 not encrypted version.
    protected byte frameVersion;
    protected byte g_command;
    protected byte usable_fields;
    protected byte result = 0x00;
    protected int timestamp = 0x00000000;
    /**
     * Default for outgoing headers only; the parsing constructor overwrites it with byte 17.
     */
    protected byte modem_RXP = 0x14;

    public ResponseHeaderBase(int responseId, boolean isEncrypted, byte frameVersion, byte g_command, byte usable_fields) {
        this.responseId = responseId;
        // true becomes 0x01 and false becomes 0x00, the two values isEncrypted distinguishes.
        this.frameType = (byte) (isEncrypted ? 0x01 : 0x00);
        this.frameVersion = frameVersion;
        this.g_command = g_command;
        this.usable_fields = usable_fields;
    }
    /**
     * Needs at least 20 bytes, because the superclass reads 18-19.
     */
    public ResponseHeaderBase(byte[] rawMessage) {
        super(rawMessage);
        // The superclass constructor has already read the checksums at 8–11 and 18–19 from the
        // same array.
        this.responseId = ProtocolHelper.getLittleEndianSubBytes(rawMessage, 0, 4).getInt();
        this.frameType = rawMessage[4];
        this.frameVersion = rawMessage[5];
        this.g_command = rawMessage[6];
        this.usable_fields = rawMessage[7];
        this.result = rawMessage[12];
        this.timestamp = ProtocolHelper.getLittleEndianSubBytes(rawMessage, 13, 4).getInt();
        this.modem_RXP = rawMessage[17];
    }

    public int getResponseId() {
        return responseId;
    }

    public byte getFrameType() {
        return frameType;
    }

    public byte getFrameVersion() {
        return frameVersion;
    }

    @Override
    public byte getGCommand() {
        return g_command;
    }

    public byte getUsableFields() {
        return usable_fields;
    }

    public byte getResult() {
        return result;
    }

    public byte getModemRxp() {
        return modem_RXP;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Decodes this header's own usable_fields byte, rather than byte 7 of a raw array as the
     * static overload does.
     */
    public List<ComponentsEnum> resolveUsableFields() {
        return resolveUsableFields(getUsableFields());
    }

    @Override
    protected byte[] fieldsToBytes() {
        ProtocolHelper.SegmentArrayBuilder segmentArrayBuilder = new ProtocolHelper.SegmentArrayBuilder(20);

        // Offsets 8–11 and 18–19 stay empty here; HeaderBase writes the checksums there
        // afterwards.
        segmentArrayBuilder
                .putBytes(responseId, 0)
                .putBytes(frameType, 4)
                .putBytes(frameVersion, 5)
                .putBytes(g_command, 6)
                .putBytes(usable_fields, 7)
                .putBytes(result, 12)
                .putBytes(timestamp, 13)
                .putBytes(modem_RXP, 17);

        return segmentArrayBuilder.getSegmentBytes();
    }

    /**
     * Reads the G command straight from raw bytes, so a caller can choose a response type before
     * parsing the full header.
     */
    public static byte extractGCommand(byte[] headerBytes) {
        return headerBytes[ProtocolConstants.G_COMMAND_BYTE_INDEX];
    }
}
