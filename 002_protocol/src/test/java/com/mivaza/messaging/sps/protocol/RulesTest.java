/*
 * Pins down small protocol rules one at a time: IV arithmetic, BCD digit packing, the component
 * bitmask, case-insensitive argument-key lookup, command-id lookup and the status byte of hourly
 * telemetry packets.
 */
package com.mivaza.messaging.sps.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol;
import com.mivaza.messaging.sps.protocol.commands.telemetry.daily.DailyTelemetryBodySegment.TelemetryHourDataPacket;
import com.mivaza.messaging.sps.protocol.utils.BCDEncoding;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.utils.SpsProtocolException;
import com.mivaza.messaging.worker.messages.v2_1.MessagesProtos.MessagingResponse;

import java.util.List;

import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void resolvesIvs() {
        // A response IV is the request IV plus one, so 5 gives 6. Resolving back from a Data
        // message subtracts that one again, so 6 gives 5, while a Status message keeps its IV.
        assertEquals(6, ProtocolHelper.resolveResponseIv(5));
        assertEquals(6, ProtocolHelper.resolveRequestIv(MessagingResponse.newBuilder().setType(MessagingResponse.Type.Status).build(), 6));
        assertEquals(5, ProtocolHelper.resolveRequestIv(MessagingResponse.newBuilder().setType(MessagingResponse.Type.Data).build(), 6));
        // 0x80000001 has the top bit set and counts as self-invoked; 0x7FFFFFFF, the largest value
        // without that bit, does not.
        assertTrue(ProtocolHelper.isSelfInvokeIv(0x80000001));
        assertFalse(ProtocolHelper.isSelfInvokeIv(0x7FFFFFFF));
    }

    @Test
    void encodesAndDecodesBcdDigits() {
        // Each symbol takes one nibble, with '+' encoded as A and '*' as B, and an odd count is
        // padded with F. Five symbols therefore fill three bytes, and decoding turns the F pad
        // into a trailing NUL.
        assertArrayEquals(new byte[]{0x12, (byte) 0xA3, (byte) 0xBF}, BCDEncoding.BcdEncodeString("12+3*"));
        assertEquals("12+3*\0", BCDEncoding.BcdDecodeFromArray(new byte[]{0x12, (byte) 0xA3, (byte) 0xBF}));
    }

    @Test
    void buildsAndReadsComponentBitmasks() {
        // 0x80 is set even with no components, and IDU and battery together add 0x50, giving 0xD0.
        assertEquals((byte) 0xD0, ComponentsEnum.generateComponentsBitmask(true, false, true));
        assertEquals((byte) 0x80, ComponentsEnum.generateComponentsBitmask(false, false, false));
        assertEquals(List.of(ComponentsEnum.IDU, ComponentsEnum.Battery), ComponentsEnum.resolveIncludedComponents((byte) 0xD0));
        // Without the 0x80 bit no component is read, even though 0x70 sets bits 0x40, 0x20 and
        // 0x10.
        assertEquals(List.of(), ComponentsEnum.resolveIncludedComponents((byte) 0x70));
    }

    @Test
    void looksUpArgumentKeysIgnoringCase() {
        // Upper-case and lower-case keys both resolve, and a key that no constant has gives null
        // instead of throwing.
        assertEquals(CommandArgsOptions.CommandTypes.FOTA_SET_URL, CommandArgsOptions.CommandTypes.fromKey("FOTA_SET_URL"));
        assertEquals(CommandArgsOptions.FotaTriggerPayload.STATUS, CommandArgsOptions.FotaTriggerPayload.fromKey("status"));
        assertEquals(CommandArgsOptions.FotaStatusPayload.STATUS, CommandArgsOptions.FotaStatusPayload.fromKey("status"));
        assertNull(CommandArgsOptions.WhoAmPayload.fromKey("no.such.key"));
    }

    @Test
    void looksUpProtocolCommands() {
        // Unknown ids fail in different ways: an unknown g-command gives null, while an unknown
        // C-command throws SpsProtocolException. G-command 30, the long encrypted request, is the
        // id that EncryptionTest's template file configures.
        assertEquals(SpsProtocol.SpsCommandType.WHO_AM_I, SpsProtocol.SpsCommandType.fromC_CommandId((short) 904));
        assertEquals(SpsProtocol.SpsCommandType.FOTA_SET_URL, SpsProtocol.SpsCommandType.fromC_CommandId((short) 500));
        assertEquals(SpsProtocol.SpsMessageType.ENCRYPTED_LONG_REQUEST, SpsProtocol.SpsMessageType.fromG_CommandId((byte) 30));
        assertNull(SpsProtocol.SpsMessageType.fromG_CommandId((byte) 99));
        assertThrows(SpsProtocolException.class, () -> SpsProtocol.SpsCommandType.fromC_CommandId((short) 999));
    }

    @Test
    void readsDailyTelemetryHourPackets() {
        // The third byte decides the packet's state: 0x40 is valid and not partial, 0x85 is
        // partial, and 0xFF is neither valid nor partial.
        assertTrue(new TelemetryHourDataPacket((byte) 1, (byte) 2, (byte) 0x40).isValidPacket());
        assertFalse(new TelemetryHourDataPacket((byte) 1, (byte) 2, (byte) 0x40).isPartialPacket());
        assertTrue(new TelemetryHourDataPacket((byte) 1, (byte) 2, (byte) 0x85).isPartialPacket());
        assertFalse(new TelemetryHourDataPacket((byte) 1, (byte) 2, (byte) 0xFF).isValidPacket());
        assertFalse(new TelemetryHourDataPacket((byte) 1, (byte) 2, (byte) 0xFF).isPartialPacket());
    }
}
