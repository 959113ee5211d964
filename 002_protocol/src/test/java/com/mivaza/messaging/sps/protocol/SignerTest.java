/*
 * Checks that Signer writes a header and the AES-encrypted image to its output stream and reports
 * the keys it used through getSingerKeysMap. The test then rebuilds the decryption and the HMAC
 * from those keys. An image one byte over the limit makes signAndEncrypt throw.
 */
package com.mivaza.messaging.sps.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mivaza.messaging.sps.protocol.utils.signer.FileHeader;
import com.mivaza.messaging.sps.protocol.utils.signer.Signer;
import com.mivaza.messaging.sps.protocol.utils.signer.SignerBuilder;
import com.mivaza.messaging.sps.protocol.utils.signer.SignerException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class SignerTest {

    @Test
    void signsAndEncryptsAnImage() throws Exception {
        byte[] image = new byte[1000];
        new Random(1).nextBytes(image);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Signer signer = SignerBuilder.getBuilder().setInputStream(new ByteArrayInputStream(image)).setOutputStream(out).build();
        signer.signAndEncrypt();

        byte[] file = out.toByteArray();
        Map<String, byte[]> keys = signer.getSingerKeysMap();
        assertEquals(FileHeader.HEADER_SIZE + image.length, file.length);
        // The header starts with the 16-byte IV, then the byte 1, then the image length
        // little-endian: 1000 is 0x3E8, written E8 03 00 00.
        assertArrayEquals(keys.get(Signer.INITIAL_VECTOR), Arrays.copyOf(file, 16));
        assertEquals(1, file[16]);
        assertArrayEquals(new byte[]{(byte) 0xE8, 0x03, 0x00, 0x00}, Arrays.copyOfRange(file, 17, 21));

        Cipher cipher = Cipher.getInstance(Signer.AES_ALGORITHM_MODE_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.get(Signer.AES_ENCRYPTION_KEY), Signer.AES),
                new IvParameterSpec(keys.get(Signer.INITIAL_VECTOR)));
        // 1000 is not a multiple of 16, yet the ciphertext after the header is exactly 1000 bytes,
        // so the chosen cipher mode adds no padding.
        assertArrayEquals(image, cipher.doFinal(Arrays.copyOfRange(file, FileHeader.HEADER_SIZE, file.length)));

        // The HMAC key is reported XORed with the AES key, so XORing again recovers it. The MAC
        // covers the whole output, header included.
        byte[] hmacKey = keys.get(Signer.HMAC_KEY_XOR_ENCRYPTION).clone();
        for (int i = 0; i < hmacKey.length; i++) {
            hmacKey[i] ^= keys.get(Signer.AES_ENCRYPTION_KEY)[i];
        }
        Mac mac = Mac.getInstance(Signer.MAC_ALGORITHM);
        mac.init(new SecretKeySpec(hmacKey, Signer.MAC_ALGORITHM));
        assertArrayEquals(mac.doFinal(file), keys.get(Signer.MAC_IMAGE_SIGNATURE));
    }

    @Test
    void imageOver192KbFails() throws Exception {
        Signer signer = SignerBuilder.getBuilder()
                .setInputStream(new ByteArrayInputStream(new byte[FileHeader.MAX_IMAGE_SIZE_BYTES + 1]))
                .setOutputStream(new ByteArrayOutputStream())
                .build();

        // The size check happens in signAndEncrypt, not in build.
        assertThrows(SignerException.class, signer::signAndEncrypt);
    }
}
