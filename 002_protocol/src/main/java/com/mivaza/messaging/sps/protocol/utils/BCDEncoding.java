/*
 * Converts between text and packed BCD, where each byte holds two 4-bit codes with the first
 * character in the high nibble. The two static maps give each supported character a nibble and
 * each nibble back its character. Encoding pads an odd-length string with a '\0' code, and
 * decoding turns that code back into a '\0' character.
 */
package com.mivaza.messaging.sps.protocol.utils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class BCDEncoding {
    /**
     * Only the digits, '+', '*', '#' and '\0' are mapped. Any other character makes the lookup
     * return null, and unboxing that null throws NullPointerException.
     */
    private static HashMap<Character, Byte> BCDEncodingTable = new HashMap<Character, Byte>();
    private static HashMap<Byte, Character> BCDDecodingTable;

    static {
        BCDEncodingTable.put('0', (byte) (0x0));
        BCDEncodingTable.put('1', (byte) (0x01));
        BCDEncodingTable.put('2', (byte) (0x02));
        BCDEncodingTable.put('3', (byte) (0x03));
        BCDEncodingTable.put('4', (byte) (0x04));
        BCDEncodingTable.put('5', (byte) (0x05));
        BCDEncodingTable.put('6', (byte) (0x06));
        BCDEncodingTable.put('7', (byte) (0x07));
        BCDEncodingTable.put('8', (byte) (0x08));
        BCDEncodingTable.put('9', (byte) (0x09));
        BCDEncodingTable.put('+', (byte) (0x0a));
        BCDEncodingTable.put('*', (byte) (0x0b));
        BCDEncodingTable.put('#', (byte) (0x0c));
        BCDEncodingTable.put('\0', (byte) (0x0f));

        BCDDecodingTable = new HashMap<Byte, Character>();

        BCDDecodingTable.put((byte) (0x0), '0');
        BCDDecodingTable.put((byte) (0x01), '1');
        BCDDecodingTable.put((byte) (0x02), '2');
        BCDDecodingTable.put((byte) (0x03), '3');
        BCDDecodingTable.put((byte) (0x04), '4');
        BCDDecodingTable.put((byte) (0x05), '5');
        BCDDecodingTable.put((byte) (0x06), '6');
        BCDDecodingTable.put((byte) (0x07), '7');
        BCDDecodingTable.put((byte) (0x08), '8');
        BCDDecodingTable.put((byte) (0x09), '9');
        BCDDecodingTable.put((byte) (0x0a), '+');
        BCDDecodingTable.put((byte) (0x0b), '*');
        BCDDecodingTable.put((byte) (0x0c), '#');
        BCDDecodingTable.put((byte) (0x0f), '\0');
    }


    /**
     * Produces two characters per byte, high nibble first, so 0x12 decodes to "12". An empty array
     * gives an empty string.
     */
    public static String BcdDecodeFromArray(final byte[] bcd) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bcd.length; i++) {
            byte b = bcd[i];
            char c;

            // The byte is widened to a sign-extended int before the shift, so 0x93 becomes
            // 0xFFFFFFF9; the mask below keeps only the low nibble, 9.
            byte tmpByte = (byte) (b >>> 4);
            tmpByte = (byte) (tmpByte & 0xf);
            c = BCDDecodingTable.get(tmpByte);
            sb.append(c);

            tmpByte = (byte) (b & 0xf);
            // The nibbles 0xD and 0xE have no entry, so a byte containing either throws
            // NullPointerException on unboxing.
            c = BCDDecodingTable.get(tmpByte);
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Packs two characters per byte. For example, "123" becomes 0x12 followed by 0x3F, where F is
     * the pad code. An empty string gives an empty array.
     */
    public static byte[] BcdEncodeString(String string) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int i = 0, length = string.length();

        while (i < length) {
            byte data = 0;
            char ret;
            byte encodeRet;

            ret = string.charAt(i++);
            encodeRet = BCDEncodingTable.get(ret);
            // 9 << 4 is 0x90; the compound assignment narrows the result back to a byte.
            data |= (encodeRet << 4);

            // An odd final character is paired with '\0', which supplies the 0xF low nibble.
            if (i < length)
                ret = string.charAt(i++);
            else
                ret = '\0';

            encodeRet = BCDEncodingTable.get(ret);
            data |= encodeRet;
            // write keeps only the low 8 bits, so a negative byte is still stored as one byte.
            stream.write(data);
        }

        return stream.toByteArray();
    }
}
