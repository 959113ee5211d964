package com.mivaza.messaging.sps.protocol.encryption;

import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;

/**
 * Interface to provider specific encryption implementation.
 */
public interface EncryptionProvider {
    /**
     * Encrypts a segment
     */
    byte[] encryptSegment(byte[] encryptionKey, byte[] unencryptedSegmentBytes, ComponentType componentType);

    /**
     * Decrypts a segment
     */
    byte[] decryptSegment(byte[] encryptionKey, byte[] encryptedSegmentBytes, ComponentType componentType);
}
