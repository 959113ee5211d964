/*
 * Encrypts or decrypts the configured byte range of a raw command with AES, using an IV built from
 * an id read from that command. A provider holds one templater from the static factory installed
 * by EncryptionInitializer. That templater is either the one for a command code and direction or
 * the gateway-only one. encryptSegment and decryptSegment share transform and differ only in the
 * action they pass.
 */
package com.mivaza.messaging.sps.protocol.encryption;

import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides segment encryption with AES algorithm.
 * the request ID extracted from the message is copied 4 times into the IV that will be used to encrypt the message.
 * the segment's data will be encrypted according to predefined template
 * (see EncryptionTemplaterFactory, CommandEncryptionTemplates)
 */
public class SegmentAesEncryptionProvider implements EncryptionProvider {
    private static final Logger logger = LoggerFactory.getLogger(SegmentAesEncryptionProvider.class);
    public static final int ENCRYPTION_DATA_LENGTH = 16;
    /**
     * One AesEncryption instance is shared by every provider, and the two actions below adapt its
     * encrypt and decrypt to a single signature.
     */
    static final AesEncryption encryption = new AesEncryption();
    final EncryptionAction encryptAction = new EncryptionAction() {
        @Override
        public byte[] act(byte[] key, byte[] initVector, byte[] value) {
            return encryption.encrypt(key, initVector, value);
        }
    };
    final EncryptionAction decryptAction = new EncryptionAction() {
        @Override
        public byte[] act(byte[] key, byte[] initVector, byte[] value) {
            return encryption.decrypt(key, initVector, value);
        }
    };
    static final int ID_BYTES_LENGTH = 4;

    protected static EncryptionTemplaterFactory templaterFactory;
    private EncryptionTemplaterFactory.CommandEncryptionTemplater encryptionTemplater;

    /**
     * Requires setTemplaterFactory to have been called first, otherwise the factory lookup throws
     * NullPointerException.
     */
    public SegmentAesEncryptionProvider(byte gCommand, CommandDirection direction) {
        setGCommand(gCommand, direction);
    }

    public SegmentAesEncryptionProvider() {
        encryptionTemplater = templaterFactory.getGatewayTemplater();
    }

    /**
     * Any direction other than FromSps selects the toSps templater. If the command is not
     * configured in that direction, the templater becomes null and later transforms fail.
     */
    public SegmentAesEncryptionProvider setGCommand(byte gCommand,CommandDirection direction){
        encryptionTemplater =  direction == CommandDirection.FromSps ? templaterFactory.getTemplaterFromSps(gCommand) : templaterFactory.getTemplaterToSps(gCommand);
        return this;
    }

    /**
     * Sets configured template factory to be able to create a templater.
     */
    public static void setTemplaterFactory(EncryptionTemplaterFactory factory) {
        templaterFactory = factory;
    }

    /**
     * Encrypts segment given the segment's component type
     */
    @Override
    public byte[] encryptSegment(byte[] encryptionKey, byte[] unencryptedSegmentBytes, ComponentType componentType) {
        return transform(encryptionKey, unencryptedSegmentBytes, encryptAction, componentType);
    }

    /**
     * Decrypts segment given the segment's component type
     */
    @Override
    public byte[] decryptSegment(byte[] encryptionKey, byte[] encryptedSegmentBytes, ComponentType componentType) {
        return transform(encryptionKey, encryptedSegmentBytes, decryptAction, componentType);
    }


    protected byte[] transform(byte[] encryptionKeyBytes, byte[] messageBytes, EncryptionAction encryptionAction,
                               ComponentType componentType) {
        int messageId = ProtocolHelper.extractIvFromRawData(messageBytes);
        byte[] initVector = padIvBytes(messageId);
        byte[] segmentPayloadBytes = encryptionTemplater.cutByTemplate(messageBytes, componentType);
        ProtocolHelper.SegmentArrayBuilder arrayBuilder = new ProtocolHelper.SegmentArrayBuilder(messageBytes);
        byte[] cryptedMessageSegment = encryptionAction.act(encryptionKeyBytes, initVector, segmentPayloadBytes);
        // The whole cut range is processed at once. The result is then written into the builder
        // starting at offset ID_BYTES_LENGTH, whatever the template's fromByte is.
        arrayBuilder.putBytes(cryptedMessageSegment, ID_BYTES_LENGTH);

        return arrayBuilder.getSegmentBytes();
    }

    /**
     * pad the ID with itself 4 times to create a 16 byte IV
     */
    private static byte[] padIvBytes(int requestId) {

        byte[] idBytes = ProtocolHelper.toBytes(requestId);

        byte[] ivBytes = new byte[ENCRYPTION_DATA_LENGTH];

        // Copies the four id bytes to offsets 0, 4, 8 and 12, so id bytes A B C D give the IV ABCD
        // repeated four times, which fills the 16-byte AES block.
        for (int i = 0; i < ENCRYPTION_DATA_LENGTH; i = i + ID_BYTES_LENGTH) {
            System.arraycopy(idBytes, 0, ivBytes, i, ID_BYTES_LENGTH);
        }

        return ivBytes;
    }

    /**
     * Lets transform run encryption or decryption through the same steps.
     */
    private interface EncryptionAction {
        byte[] act(byte[] key, byte[] initVector, byte[] value);
    }
}
