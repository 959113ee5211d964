/*
 * Builds the fixed 32-byte header that goes ahead of an encrypted image. It holds 16 IV bytes, a
 * version byte, a 3-byte little-endian image size and a type byte, and the last 11 bytes stay
 * random. createHeader rejects sizes above MAX_IMAGE_SIZE_BYTES before it writes anything.
 */
package com.mivaza.messaging.sps.protocol.utils.signer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * <code>
 * |--------------------------------|
 * |  32 - byte |                   |
 * |--------------------------------|
 * | 16 - IV                        |
 * | 1 - Protocol(Header) Version   |
 * | 3 - Image size                 |
 * | 1 - Type of file               |
 * | 11 - rand (till 32 bytes)      |
 * |--------------------------------|
 * </code>
 */

public class FileHeader {
    enum PacketType {
        iduImage(0), batteryImage(1), panelImage(2);

        final int value;

        PacketType(int value) {
            this.value = value;
        }
    }

    private static final int ivLengthBytes = 16;
    private static final int imageSizeLengthBytes = 3;
    private static final int versionIndex = ivLengthBytes;
    private static final int imageSizeIndex = versionIndex + 1;
    private static final int typeIndex = imageSizeIndex + imageSizeLengthBytes;
    public static final int HEADER_SIZE = 32;
    public static final int MAX_IMAGE_SIZE_BYTES = 196_608; //192KB

    public static byte[] createHeader(byte[] iv, PacketType type, int imageSize) {
        if (imageSize > MAX_IMAGE_SIZE_BYTES) {
            throw new SignerException("image size limit (" + MAX_IMAGE_SIZE_BYTES + ") actual size is:" + imageSize);
        }
        byte[] header = new byte[HEADER_SIZE];
        Random random = new Random();
        // Filling the whole array first leaves bytes 21 to 31 random once the fields below
        // overwrite bytes 0 to 20.
        random.nextBytes(header); //init all bytes randomly
        // iv must hold at least 16 bytes, or arraycopy throws.
        System.arraycopy(iv, 0, header, 0, ivLengthBytes);
        header[versionIndex] = 1;
        // Only the low three little-endian bytes are copied. For the maximum, 196,608 (0x030000),
        // these are 00 00 03, and the fourth byte is zero for any size from 0 up to the limit.
        byte[] buffer = ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(imageSize).array();
        System.arraycopy(buffer, 0, header, imageSizeIndex, imageSizeLengthBytes);
        header[typeIndex] = (byte) type.value;
        return header;
    }

}
