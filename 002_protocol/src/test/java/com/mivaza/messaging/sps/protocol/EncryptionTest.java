/*
 * Checks that command frames are encrypted segment by segment with per-component AES keys, and
 * that templates decide which bytes get encrypted. One test serializes an activation request that
 * holds a ComponentKeysContainer. It then decrypts the 20-byte header with the IDUGW key and each
 * later 20-byte segment with its own key. Another test loads a template file and encrypts a
 * 118-byte body directly. Each test that builds a SegmentAesEncryptionProvider first calls
 * EncryptionInitializer.init, either with no argument or with a file path.
 */
package com.mivaza.messaging.sps.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationRequest;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.encryption.CommandDirection;
import com.mivaza.messaging.sps.protocol.encryption.ComponentKeysContainer;
import com.mivaza.messaging.sps.protocol.encryption.EncryptionInitializer;
import com.mivaza.messaging.sps.protocol.encryption.SegmentAesEncryptionProvider;
import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.utils.SerializationHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptionTest {

    /**
     * Gives every ComponentType a 16-byte key filled with ordinal + 1, so the first constant's key
     * is all 0x01 and the second's all 0x02. Because the keys differ, a segment decrypted with
     * another component's key would not match. Keys are stored boxed under component.value(), the
     * form ComponentKeysContainer takes.
     */
    static Map<String, Byte[]> keys() {
        Map<String, Byte[]> keys = new HashMap<>();
        for (ComponentType component : ComponentType.values()) {
            byte[] key = new byte[16];
            Arrays.fill(key, (byte) (component.ordinal() + 1));
            keys.put(component.value(), ProtocolHelper.boxArray(key));
        }
        return keys;
    }

    @Test
    void encryptsHeaderAndSegmentsPerTemplate() {
        EncryptionInitializer.init();
        ComponentKeysContainer container = new ComponentKeysContainer(keys());
        ActivationRequest request = new ActivationRequest(11, "100");
        request.setComponentKeysContainer(container);
        request.init(new RequestCommandArguments(true, new HashMap<>(Map.of("activation.end.time", "1700000000", "activation.ticks", "60"))));

        byte[] frame = SerializationHelper.toBytes(request);

        SegmentAesEncryptionProvider provider = new SegmentAesEncryptionProvider(ActivationRequest.G_COMMAND, CommandDirection.ToSps);
        byte[] header = provider.decryptSegment(container.getKey(ComponentType.IDUGW), Arrays.copyOfRange(frame, 0, 20), ComponentType.IDUGW);
        // The IV is read from the frame before its header is decrypted, so bytes 0–3 are still
        // readable in the encrypted frame.
        assertEquals(11, ProtocolHelper.extractIvFromRawData(frame));
        assertFalse(Arrays.equals(header, Arrays.copyOfRange(frame, 0, 20)));
        assertEquals(1, header[4]);
        assertEquals(ActivationRequest.G_COMMAND, header[6]);
        assertTrue(HeaderBase.validateGwCrc16(header));
        // The CRC32 sits in header bytes 8–11, which are encrypted, so the plain header is copied
        // back first. Bytes 20 onward are still ciphertext here, which shows the CRC32 was
        // computed over the encrypted segments.
        System.arraycopy(header, 0, frame, 0, 20);
        assertTrue(HeaderBase.validateGwCrc32(frame));

        ComponentType[] order = {ComponentType.IDU, ComponentType.PANEL, ComponentType.BATTERY};
        for (int i = 0; i < order.length; i++) {
            // Segment i spans bytes 20 + 20i to 39 + 20i, so PANEL (i = 1) is bytes 40–59. All
            // three segments decrypt to the IDU component's bytes, each under a different key.
            byte[] segment = Arrays.copyOfRange(frame, 20 + 20 * i, 40 + 20 * i);
            assertArrayEquals(request.getIduComponent().toBytes(), provider.decryptSegment(container.getKey(order[i]), segment, order[i]));
        }
    }

    @Test
    void loadsTemplatesFromAFile(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("templates.xml");
        // one direction only, which the templates allow
        Files.writeString(file, "<CommandEncryptionTemplates xmlns=\"http://www.novalumos.com/lms/protocol/encryption\">"
                + "<GatewayTemplate fromByte=\"4\" toByte=\"19\"/><EncryptionTemplate gcommand=\"30\">"
                + "<ToSps><ComponentEncryption fromByte=\"4\" toByte=\"19\"/></ToSps></EncryptionTemplate></CommandEncryptionTemplates>");
        // The template encrypts bytes 4 to 19 for g-command 30 in the ToSps direction. Bytes 60
        // and 116 of the body lie outside that range and keep their values 42 and 0, yet the array
        // as a whole must differ.
        EncryptionInitializer.init(file.toString());
        byte[] key = new byte[16];
        byte[] body = new byte[118];
        body[0] = 5;
        body[60] = 42;

        SegmentAesEncryptionProvider provider = new SegmentAesEncryptionProvider((byte) 30, CommandDirection.ToSps);
        // A copy is encrypted so that body stays the plain reference for the comparisons and the
        // round trip below.
        byte[] encrypted = provider.encryptSegment(key, body.clone(), ComponentType.IDU);

        assertEquals(0, encrypted[116]);
        assertEquals(42, encrypted[60]);
        assertFalse(Arrays.equals(body, encrypted));
        assertArrayEquals(body, provider.decryptSegment(key, encrypted, ComponentType.IDU));
    }

    @Test
    void unknownComponentNameInTheKeysFails() {
        Map<String, Byte[]> keys = keys();
        // One extra entry whose name matches no component is enough for the constructor to reject
        // the whole map.
        keys.put("Gateway", new Byte[16]);

        assertThrows(IllegalArgumentException.class, () -> new ComponentKeysContainer(keys));
    }
}
