/*
 * Wraps java.util.zip.CRC32 so that a whole array, or a slice of it, gives its checksum in one
 * call.
 */
package com.mivaza.messaging.sps.protocol.verification;

/**
 * Standard CRC-32 (java.util.zip.CRC32), returned as an int.
 */
public class CRC32 {

    public static int crc32(byte[] bytes) {
        return crc32(bytes, 0, bytes.length);
    }

    public static int crc32(byte[] bytes, int offset, int length) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(bytes, offset, length);
        // getValue returns a long from 0 to 2^32 - 1; the cast keeps all 32 bits, so checksums of
        // 2^31 or more become negative ints.
        return (int) crc.getValue();
    }
}
