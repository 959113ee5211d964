/*
 * Shared base for 20-byte SPS headers, holding two checksums. cs_frame is a CRC32 over the payload
 * that follows the header and sits at offset 8. cs_packet is a CRC16 over header bytes and sits at
 * CRC16_IN_FRAME_INDEX. For outgoing headers the CRC32 must come first, through
 * calculateChecksums().calculateCrc32(payload).calculateCrc16(). The builder's interfaces force
 * that order at compile time, and calculateHeaderCrc16 checks it at run time. Static helpers
 * verify both checksums on received bytes and decode the usable-fields bitmask at byte 7.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

import com.google.common.base.Preconditions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.utils.ProtocolConstants;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;
import com.mivaza.messaging.sps.protocol.verification.CRC32;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract super-class for SPS request and response headers.
 *
 */
public abstract class HeaderBase extends SegmentBase {

    public static final byte MIVAZA_PROTOCOL_VERSION = 3;

    /**
     * Set once each checksum has been computed. toBytes uses isCrc16Ready to decide between
     * recomputing and returning cached bytes.
     */
    protected boolean isCrc32Ready;
    protected boolean isCrc16Ready;

    protected short cs_packet;
    protected int cs_frame;

    public HeaderBase() {
        super();
    }
    /**
     * Reads only the two stored checksums; subclasses parse the remaining header fields.
     */
    public HeaderBase(byte[] rawMessage) {
        super();
        cs_frame = ProtocolHelper.getLittleEndianSubBytes(rawMessage, 8, 4).getInt();
        cs_packet = ProtocolHelper.getLittleEndianSubBytes(rawMessage, ProtocolConstants.CRC16_IN_FRAME_INDEX, 2).getShort();
    }

    /**
     * @param payloadBytes, the IDU, Panel and Battery segment bytes followed by the random tail
     */
    private HeaderBase calculateBodyCrc32(byte[] payloadBytes) {
        // Any other length throws IllegalArgumentException before cs_frame is touched, so
        // isCrc32Ready stays false. With three 20-byte component segments, the tail is 60 bytes.
        Preconditions.checkArgument(payloadBytes.length == 120, "Provide the bytes of IDU, Panel and Battery segments followed by random tail.");
        this.cs_frame = CRC32.crc32(payloadBytes);
        this.isCrc32Ready = true;

        return this;
    }

    private SegmentBase calculateHeaderCrc16() {
        // Throws IllegalStateException if the CRC32 has not been computed yet.
        Preconditions.checkState(this.isCrc32Ready, "Please calculate CRC32 before calculating CRC16");

        // The CRC32 must be written before the CRC16 is calculated, because the CRC16 range
        // includes offsets 8–11. Reversing the order would leave a header CRC that no longer
        // matches the sent bytes.
        this.segmentBytes = fieldsToBytes();

        // cs_frame goes at offset 8, the header CRC16 over bytes 4..17 at offset 18
        ProtocolHelper.SegmentArrayBuilder.putBytes(cs_frame, segmentBytes, 8);
        short crc16Header = CRC16ccitt.CRC16HubPort(segmentBytes, ProtocolConstants.CRC16_CALCULATION_START_INDEX,
                ProtocolConstants.CRC16_FRAME_LENGTH);
        setChecksum(crc16Header);

        ProtocolHelper.SegmentArrayBuilder.putBytes(crc16Header, segmentBytes, ProtocolConstants.CRC16_IN_FRAME_INDEX);
        this.isCrc16Ready = true;

        return this;
    }

    public abstract byte getGCommand();
    public abstract boolean isEncrypted();

    public boolean isCrc32Ready() {
        return isCrc32Ready;
    }
    public boolean isCrc16Ready() {
        return isCrc16Ready;
    }

    public short getCsPacket() {
        return cs_packet;
    }
    public int getCsFrame() {
        return cs_frame;
    }

    /**
     * Recomputes the CRC16 over the same range used when sending and compares it with the stored
     * value. A mismatch returns false rather than throwing, and the input needs at least the full
     * 20 header bytes.
     */
    public static boolean validateGwCrc16(byte[] headerBytes) {
        short calculatedCrc16 = CRC16ccitt.CRC16HubPort(headerBytes, ProtocolConstants.CRC16_CALCULATION_START_INDEX,
                ProtocolConstants.CRC16_FRAME_LENGTH);

        // get extracted CRC16
        short extractedCrc16 = ProtocolHelper.bytesToShortLittleEndian(headerBytes, ProtocolConstants.CRC16_IN_FRAME_INDEX);

        return calculatedCrc16 == extractedCrc16;
    }

    /**
     * Compares against the little-endian int at offset 8, the same slot calculateHeaderCrc16
     * writes cs_frame into.
     */
    public static boolean validateGwCrc32(byte[] fullMessageBytes) {
        // CRC32 covers everything after the 20-byte header
        int headerLength = ProtocolConstants.HEADER_SEGMENT_LENGTH;
        int calculatedCrc32 = CRC32.crc32(fullMessageBytes, headerLength, fullMessageBytes.length - headerLength);

        // get extracted CRC32
        int extractedCrc32 = ProtocolHelper.bytesToIntLittleEndian(fullMessageBytes, 8);

        return calculatedCrc32 == extractedCrc32;
    }

    public static List<ComponentsEnum> resolveUsableFields(byte[] headerBytes) {
        byte bitmask = headerBytes[7];
        return resolveUsableFields(bitmask);
    }

    /**
     * Walks ComponentsEnum in declaration order, so the list follows that order. It is empty when
     * the bitmask matches no component.
     */
    protected static List<ComponentsEnum> resolveUsableFields(byte bitmask) {
        List<ComponentsEnum> components = new ArrayList<>();

        for (ComponentsEnum comp: ComponentsEnum.values()) {
            if (comp.isComponentIncludedInTheBitMask(bitmask)) {
                components.add(comp);
            }
        }
        return components;
    }

    @Override
    public byte[] toBytes() {
        // Computes the CRC16 lazily on first use. This throws IllegalStateException if the CRC32
        // chain has not run yet.
        if (!isCrc16Ready) {
            calculateHeaderCrc16();
        }

        // After the first call the cached bytes are returned as a clone, so later field changes
        // are not reflected.
        return segmentBytes.clone();
    }

    /**
     * Entry point of the two-step checksum chain. It returns the builder typed as ICalculateCrc32
     * so the CRC32 step comes first.
     */
    public ICalculateCrc32 calculateChecksums() {
        return new CrcBuilder(this);
    }

    /**
     * Non-static inner class that calls the enclosing header's private methods directly.
     * parentInstance is the same header as the enclosing one and is only returned at the end of
     * the chain.
     */
    public class CrcBuilder implements ICalculateCrc16, ICalculateCrc32 {

        private final HeaderBase parentInstance;

        public CrcBuilder(HeaderBase parentInstance) {
            this.parentInstance = parentInstance;
        }

        @Override
        public ICalculateCrc16 calculateCrc32(byte[] segmentBytes) {
            // The CRC32 is computed only once per header, so a second call with a different
            // payload keeps the first value.
            if (!isCrc32Ready) {
                calculateBodyCrc32(segmentBytes);
            }
            return this;
        }

        @Override
        public HeaderBase calculateCrc16() {
            // Recomputes the header bytes and CRC16 on every call, unlike toBytes, which reuses
            // them once isCrc16Ready is set.
            calculateHeaderCrc16();
            return parentInstance;
        }
    }

    public interface ICalculateCrc16 {
        HeaderBase calculateCrc16();
    }

    /**
     * Returning ICalculateCrc16 means calculateCrc16 is reachable in the chain only after
     * calculateCrc32.
     */
    public interface ICalculateCrc32 {
        ICalculateCrc16 calculateCrc32(byte[] payloadBytes);
    }
}
