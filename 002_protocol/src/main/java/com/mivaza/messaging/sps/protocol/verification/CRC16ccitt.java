/*
 * Computes 16-bit CCITT checksums with polynomial 0x1021, processing bits most significant first.
 * crc_16_ccitt starts from zero and feeds each message bit against the register's top bit.
 * CRC16HubPort starts from 0xFFFF, shifts message bits into the low end, then flushes with sixteen
 * zero bits.
 */
package com.mivaza.messaging.sps.protocol.verification;

import java.util.Arrays;

public class CRC16ccitt {
    private static final short CRC_CCITT_POLYNOMIAL = 0x1021;

    /**
     * crc is an int, so bits shifted past bit 15 pile up above it, but only bit 15 is tested and
     * the final mask drops the rest.
     */
    public static short crc_16_ccitt(byte[] msg, int len) {
        int crc = 0;
        for (int b = 0; b < len; b++) {
            for (int i = 0; i < 8; i++) {
                boolean bit = (((msg[b]) >> (7 - i) & 1) == 1);
                boolean c15 = (((crc) >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) {
                    crc ^= CRC_CCITT_POLYNOMIAL;
                }
            }
        }
        crc &= 0xffff;
        return (short) crc;
    }

    public static short crc_16_ccitt(byte[] bytes, int startIndex, int length) {
        return crc_16_ccitt(Arrays.copyOfRange(bytes, startIndex, length + startIndex), length);
    }

    /**
     * After the shift the low bit is zero, so ++crc just sets it to the incoming message bit. The
     * bit pushed out decides the polynomial XOR.
     */
    private static short update_crc(byte val, short crc) {
        short mask = 0x80;
        boolean bit;
        for (int i = 0; i < 8; i++) {
            bit = ((crc & 0x8000) == 0x8000);
            crc <<= 1;
            if ((val & mask) != 0)
                ++crc;
            if (bit)
                crc ^= CRC_CCITT_POLYNOMIAL;
            mask >>= 1;
        }

        return crc;
    }

    /**
     * Feeds sixteen zero bits so every message bit has passed through the register.
     */
    private static short end_crc(short crc) {
        int i;
        boolean bit;
        for (i = 0; i < 16; i++) {
            bit = ((crc & 0x8000) == 0x8000);
            crc <<= 1;
            if (bit)
                crc ^= CRC_CCITT_POLYNOMIAL;
        }
        return crc;
    }

    public static short CRC16HubPort(byte[] data, int startIdx, int length) {
        short crc = 0;
        // The compound assignment narrows -1 back to short, giving 0xFFFF. With zero length the
        // loop is skipped and only end_crc runs on that value.
        crc ^= 0xFFFFFFFF;
        int idx = startIdx;
        while (length-- != 0)
            crc = update_crc(data[idx++], crc);

        crc = end_crc(crc);
        return crc;
    }

    public static short CRC16HubPort(byte[] data, int startIdx) {
        // covers the bytes from startIdx to the end of the array
        return CRC16HubPort(data, startIdx, data.length - startIdx);
    }
}
