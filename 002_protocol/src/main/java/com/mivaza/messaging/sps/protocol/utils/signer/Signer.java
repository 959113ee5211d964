package com.mivaza.messaging.sps.protocol.utils.signer;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signer responsible for
 * create a random number used as the encryption key.
 * create a random number used as the MAC key.
 * encrypt an image from an  input stream and
 * output the encrypted image to an output stream.
 * A constant 32 bytes header is added to the beginning of the file (the first 16 bytes are the initial vector),
 * so the file will look like this:
 * [16 bytes of IV][16 bytes of header data][encrypted image-data]
 * Sign the "image" with HmacSHA256.
 */
public class Signer {

    private static final Logger logger = LoggerFactory.getLogger(Signer.class);
    public static final String AES = "AES";
    public static final String AES_ALGORITHM_MODE_PADDING = AES + "/OFB/NOPADDING";
    public static final String MAC_ALGORITHM = "HmacSHA256";
    public static final String INITIAL_VECTOR = "INITIAL_VECTOR";
    public static final String AES_ENCRYPTION_KEY = "AES_ENCRYPTION_KEY";
    public static final String MAC_IMAGE_SIGNATURE = "MAC_IMAGE_SIGNATURE";
    public static final String HMAC_KEY = "HMAC_KEY";
    public static final String HMAC_KEY_XOR_ENCRYPTION = "HMAC_KEY_XOR_ENCRYPTION";
    private OutputStream outputStream;
    private InputStream inputStream;
    private Random random = new SecureRandom();
    private byte[] encKey = new byte[16];
    private byte[] HMACKey = new byte[16];
    private byte[] AESIV = new byte[16];
    private Map<String,byte[]> signerKeysMap = new HashMap<>();

    /**
     * Package-private, so instances come from SignerBuilder, which requires both streams to be
     * set.
     */
    Signer() {
    }

    /**
     * Order matters: encryption creates the key and IV, the header needs the IV and ciphertext
     * length, the MAC covers header plus ciphertext, and mapKeys needs the HMAC key drawn in
     * calculateHMAC. Any failure, even a SignerException, is rethrown wrapped in a new
     * SignerException. The output stream is written but not flushed or closed here.
     */
    public void signAndEncrypt() {
        logger.debug("starting sign and encrypt image file");
        try {
            byte[] encImage = encryptImage();
            byte[] encImageWithHeader = appendHeader(encImage);
            byte[] imageSignature = calculateHMAC(encImageWithHeader);
            outputStream.write(encImageWithHeader);
            mapKeys(imageSignature);
        } catch (Exception e) {
            logger.error("error encryption or singing process");
            throw new SignerException(e);
        }
    }

    /**
     * The raw HMAC key never goes in the map, only its XOR with the encryption key, so XORing that
     * entry with AES_ENCRYPTION_KEY gives it back. Both keys are 16 bytes. Entries are the field
     * arrays themselves, not copies.
     */
    private void mapKeys(byte[] imageSignature) {
        byte[] hmacKeyXor = new byte[HMACKey.length];
        for (int i = 0; i < HMACKey.length; i++) {
            hmacKeyXor[i] = (byte) (HMACKey[i] ^ encKey[i]);
        }
        signerKeysMap.put(INITIAL_VECTOR, AESIV);
        signerKeysMap.put(AES_ENCRYPTION_KEY, encKey);
        signerKeysMap.put(MAC_IMAGE_SIGNATURE, imageSignature);
        signerKeysMap.put(HMAC_KEY_XOR_ENCRYPTION, hmacKeyXor);
    }

    /**
     * This method encrypts the provided input stream (using AES key )
     * and returns the encrypted bytes.
     */
    private byte[] encryptImage() {
        // A fresh key and IV are drawn on every call.
        random.nextBytes(encKey); //get random bytes
        random.nextBytes(AESIV); //get random bytes
        logger.debug("starting encryption image [initial vector={}]", AESIV);

        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(AESIV);
            SecretKeySpec secretKeySpec = new SecretKeySpec(encKey, AES);
            // OFB without padding keeps the ciphertext length equal to the image length, and that
            // length is written into the header.
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM_MODE_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // The whole image is read into memory. Closing the cipher stream also closes the input
            // stream.
            try (CipherInputStream cis = new CipherInputStream(inputStream, cipher)) {
                return IOUtils.toByteArray(cis);
            }
        } catch (Exception ex) {
            throw new SignerException("Encryption failed", ex);
        }
    }

    private byte[] appendHeader(byte[] buf) {
        logger.debug("appending header to encrypted image");
        // An image over FileHeader.MAX_IMAGE_SIZE_BYTES fails here with SignerException.
        byte[] header = FileHeader.createHeader(AESIV, FileHeader.PacketType.iduImage, buf.length);
        return ArrayUtils.addAll(header, buf);
    }

    /**
     * This method Calculate HMAC value of the file :
     * - header bytes (32 bytes) + encrypted image bytes.
     *
     * @return - HMAC value.
     */
    private byte[] calculateHMAC(byte[] bytesToSign) throws NoSuchAlgorithmException, InvalidKeyException {
        // The key is drawn only after encryption and header creation. HMAC-SHA256 returns 32
        // bytes, and the MAC also covers the header's random tail bytes.
        random.nextBytes(HMACKey); //Get random 16 bytes for the HMAC key.
        logger.debug("calculate HMAC value for encrypted image");
        Mac sha256_HMAC = Mac.getInstance(MAC_ALGORITHM); //HmacSHA256 - Message Authentication Code
        //Prepare HMAC with my HMAC private key
        SecretKeySpec secret_key =
                new SecretKeySpec(HMACKey, sha256_HMAC.getAlgorithm());
        sha256_HMAC.init(secret_key); //init with my private key
        return sha256_HMAC.doFinal(bytesToSign);
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public byte[] getEncKey() {
        return Arrays.copyOf(encKey, encKey.length);
    }

    public byte[] getHMACKey() {
        return Arrays.copyOf(HMACKey, HMACKey.length);
    }

    public byte[] getAESIV() {
        return Arrays.copyOf(AESIV, AESIV.length);
    }

    public Map<String, byte[]> getSingerKeysMap() {
        return signerKeysMap;
    }
}
