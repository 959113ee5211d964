/*
 * Encrypts or decrypts with AES in CBC mode and without padding through javax.crypto; both
 * directions go through transform, which differs only in the cipher mode. The key must be 16, 24
 * or 32 bytes and the init vector 16 bytes.
 */
package com.mivaza.messaging.sps.protocol.encryption;

import com.mivaza.messaging.sps.protocol.utils.SpsProtocolException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC without padding: the value must be whole 16-byte blocks, and the output keeps its
 * length.
 */
public class AesEncryption {
    private static final String AES_ALGORITHM_MODE_PADDING = "AES/CBC/NoPadding";

    public byte[] encrypt(byte[] key, byte[] initVector, byte[] value) {
        return transform(Cipher.ENCRYPT_MODE, key, initVector, value);
    }

    public byte[] decrypt(byte[] key, byte[] initVector, byte[] value) {
        return transform(Cipher.DECRYPT_MODE, key, initVector, value);
    }

    private byte[] transform(int mode, byte[] key, byte[] initVector, byte[] value) {
        try {
            // A new Cipher is made on each call, so no cipher state is kept between calls.
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM_MODE_PADDING);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(initVector));
            return cipher.doFinal(value);
        } catch (GeneralSecurityException e) {
            // A wrong key or init vector length, or a value that is not whole blocks, arrives here
            // as a checked exception and leaves as an unchecked SpsProtocolException with the
            // cause kept.
            throw new SpsProtocolException("AES transformation failed", e);
        }
    }
}
