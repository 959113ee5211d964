/*
 * Checks the plain frame layout of SPS requests and one response, all built without encryption.
 * Every frame is 140 bytes. It opens with a 20-byte header: the IV little-endian at 0–3, the
 * version at 5, the g-command at 6, the component bitmask at 7, a CRC32 at 8–11 and a CRC16 of the
 * header at 18–19. Short commands follow the header with 20-byte component segments at 20, 40 and
 * 60. Long commands instead carry one 118-byte body at 20–137. Frames come from frame, which
 * always runs init on a request before serializing it.
 */
package com.mivaza.messaging.sps.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationRequest;
import com.mivaza.messaging.sps.protocol.commands.activation.ActivationResponseComponentBody;
import com.mivaza.messaging.sps.protocol.commands.base.HeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;
import com.mivaza.messaging.sps.protocol.commands.fota.abort.FotaAbortRequest;
import com.mivaza.messaging.sps.protocol.commands.fota.apn.FotaSetDataAPNRequest;
import com.mivaza.messaging.sps.protocol.commands.fota.seturl.FotaSetUrlRequest;
import com.mivaza.messaging.sps.protocol.commands.fota.status.FotaStatusRequest;
import com.mivaza.messaging.sps.protocol.commands.fota.trigger.FotaTriggerRequest;
import com.mivaza.messaging.sps.protocol.commands.setget.current.SetCurrentRequest;
import com.mivaza.messaging.sps.protocol.commands.setget.encryption.SetOperationalModeRequest;
import com.mivaza.messaging.sps.protocol.commands.setget.phone.SetPhoneRequest;
import com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms.SetSelfInvokedSmsDestinationRequest;
import com.mivaza.messaging.sps.protocol.commands.telemetry.daily.DailyTelemetryRequest;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIBodySegment;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIRequest;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIResponse;
import com.mivaza.messaging.sps.protocol.encryption.model.ComponentType;
import com.mivaza.messaging.sps.protocol.utils.MivazaProtocolLongRequestSerialization;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;
import com.mivaza.messaging.sps.protocol.utils.SerializationHelper;
import com.mivaza.messaging.sps.protocol.verification.CRC16ccitt;
import com.mivaza.messaging.sps.protocol.verification.CRC32;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class FramingTest {

    /**
     * Each row gives the command type, a request built with IV 7, and the body length. A length of
     * 0 sends the request through SerializationHelper, and 118 sends it through the long-request
     * path, which the five FOTA commands use.
     */
    static Stream<Arguments> requests() {
        return Stream.of(
                Arguments.of(SpsCommandType.WHO_AM_I, new WhoAmIRequest(7, "100"), 0),
                Arguments.of(SpsCommandType.DAILY_TELEMETRY, new DailyTelemetryRequest(7, "100"), 0),
                Arguments.of(SpsCommandType.ACTIVATION, new ActivationRequest(7, "100"), 0),
                Arguments.of(SpsCommandType.SET_BATTERY_CURRENT, new SetCurrentRequest(7, "100"), 0),
                Arguments.of(SpsCommandType.SET_OPERATIONAL_MODE, new SetOperationalModeRequest(7, "100"), 0),
                Arguments.of(SpsCommandType.SET_INCOMING_PHONE_NUMBER, new SetPhoneRequest(7, "100"), 0),
                Arguments.of(SpsCommandType.SET_SELF_INVOKED_SMS_DESTINATION, new SetSelfInvokedSmsDestinationRequest(7, "100"), 0),
                Arguments.of(SpsCommandType.FOTA_SET_URL, new FotaSetUrlRequest(7, "100"), 118),
                Arguments.of(SpsCommandType.FOTA_TRIGGER, new FotaTriggerRequest(7, "100"), 118),
                Arguments.of(SpsCommandType.FOTA_STATUS, new FotaStatusRequest(7, "100"), 118),
                Arguments.of(SpsCommandType.FOTA_ABORT, new FotaAbortRequest(7, "100"), 118),
                Arguments.of(SpsCommandType.FOTA_SET_DATA_APN, new FotaSetDataAPNRequest(7, "100"), 118));
    }

    static byte[] frame(SPSRequestBase request, RequestCommandArguments arguments, int bodyLength) {
        request.init(arguments);
        return bodyLength == 0 ? SerializationHelper.toBytes(request) : MivazaProtocolLongRequestSerialization.toBytes(request, bodyLength);
    }

    @ParameterizedTest
    @MethodSource("requests")
    void framesARequestWithHeaderAndChecksums(SpsCommandType type, SPSRequestBase request, int bodyLength) {
        byte[] frame = frame(request, CommandArguments.of(type), bodyLength);

        assertEquals(140, frame.length);
        assertEquals(7, ProtocolHelper.bytesToIntLittleEndian(frame, 0));
        assertEquals(0, frame[4]);
        // SetOperationalModeRequest writes its own VERSION in byte 5; every other request writes
        // HeaderBase.MIVAZA_PROTOCOL_VERSION.
        assertEquals(request instanceof SetOperationalModeRequest ? SetOperationalModeRequest.VERSION : HeaderBase.MIVAZA_PROTOCOL_VERSION,
                frame[5]);
        assertEquals(request.getHeader().getGCommand(), frame[6]);
        // For each checksum, the start plus the second argument lands exactly on where the value
        // is stored (4 + 14 = 18) or on the frame end (20 + 120 = 140). So the CRC32 covers bytes
        // 20–139 and the header CRC16 covers bytes 4–17.
        assertEquals(CRC32.crc32(frame, 20, 120), ProtocolHelper.bytesToIntLittleEndian(frame, 8));
        assertEquals(CRC16ccitt.CRC16HubPort(frame, 4, 14), ProtocolHelper.bytesToShortLittleEndian(frame, 18));
        assertTrue(HeaderBase.validateGwCrc16(frame));
        assertTrue(HeaderBase.validateGwCrc32(frame));

        // A long body keeps its own CRC16 at body bytes 114–115, which are frame bytes 134–135;
        // frame bytes 138–139 are not checked here.
        if (bodyLength == 118) {
            byte[] body = Arrays.copyOfRange(frame, 20, 138);
            assertEquals(CRC16ccitt.CRC16HubPort(body, 4, 110), ProtocolHelper.bytesToShortLittleEndian(body, 114));
            return;
        }
        // Slots are fixed by position: IDU at 20, panel at 40 and battery at 60. An absent
        // component therefore leaves its slot unchecked rather than moving the next one up.
        SegmentBase[] components = {request.getIduComponent(), request.getPanelComponent(), request.getBatteryComponent()};
        for (int i = 0; i < components.length; i++) {
            if (components[i] != null) {
                byte[] segment = Arrays.copyOfRange(frame, 20 + 20 * i, 40 + 20 * i);
                // Each segment starts with the same IV as the header and ends with a CRC16 over
                // its own bytes 4–17.
                assertEquals(7, ProtocolHelper.bytesToIntLittleEndian(segment, 0));
                assertEquals(CRC16ccitt.CRC16HubPort(segment, 4, 14), ProtocolHelper.bytesToShortLittleEndian(segment, 18));
            }
        }
    }

    @Test
    void framesComponentBitmaskAndBcdPhoneDigits() {
        byte[] frame = frame(new SetPhoneRequest(7, "100"), CommandArguments.args("phone.number", "97254123", "phone.direction.c.command", "464"), 0);

        // RulesTest shows that 0x80 is set in every mask, even one with no components, so 0x90 is
        // that bit plus the single component bit 0x10.
        assertEquals((byte) 0x90, frame[7]);
        // The direction C-command 464 sits little-endian at frame byte 25, which is byte 5 of the
        // first segment; the phone digits follow at 27.
        assertEquals(464, ProtocolHelper.bytesToShortLittleEndian(frame, 25));
        // Digits are packed two per byte in BCD, so "97254123" gives 97 25 41 23, and the other
        // four of the eight bytes are filled with 0xFF.
        assertArrayEquals(new byte[]{(byte) 0x97, 0x25, 0x41, 0x23, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF},
                Arrays.copyOfRange(frame, 27, 35));
        // The first two segments must differ, both here and for the SMS-destination request below,
        // so the second slot is not a copy of the first.
        assertFalse(Arrays.equals(Arrays.copyOfRange(frame, 20, 40), Arrays.copyOfRange(frame, 40, 60)));

        byte[] destination = frame(new SetSelfInvokedSmsDestinationRequest(7, "100"),
                CommandArguments.of(SpsCommandType.SET_SELF_INVOKED_SMS_DESTINATION), 0);
        assertFalse(Arrays.equals(Arrays.copyOfRange(destination, 20, 40), Arrays.copyOfRange(destination, 40, 60)));
    }

    @Test
    void missingRequiredArgumentFailsNamingIt() {
        // Activation needs both activation.end.time and activation.ticks. Given only the first,
        // init throws an IllegalStateException whose message names the missing key.
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> new ActivationRequest(7, "100").init(CommandArguments.args("activation.end.time", "1700000000")));

        assertTrue(error.getMessage().contains("activation.ticks"));
    }

    @Test
    void checksumsFailOnceAByteChanges() {
        byte[] frame = frame(new WhoAmIRequest(7, "100"), CommandArguments.of(SpsCommandType.WHO_AM_I), 0);

        // Byte 6 lies in the CRC16 range 4–17 but outside the CRC32 range 20–139, while byte 100
        // lies only in the CRC32 range. Each change therefore breaks exactly one checksum.
        byte[] header = frame.clone();
        header[6]++;
        assertFalse(HeaderBase.validateGwCrc16(header));
        assertTrue(HeaderBase.validateGwCrc32(header));

        byte[] body = frame.clone();
        body[100]++;
        assertTrue(HeaderBase.validateGwCrc16(body));
        assertFalse(HeaderBase.validateGwCrc32(body));
    }

    @Test
    void cutsSetGetMessageIntoFourSegmentsAndLongMessageIntoHeaderAndBody() {
        byte[] setGet = frame(new SetPhoneRequest(7, "100"), CommandArguments.args("phone.number", "1", "phone.direction.c.command", "464"), 0);
        // A set-get frame is cut into four entries keyed by component value, with PANEL holding
        // bytes 40–59 and BATTERY bytes 60–79.
        Map<String, Byte[]> segments = ProtocolHelper.cutMessageFromSpsToSegments(setGet);

        assertEquals(4, segments.size());
        assertArrayEquals(Arrays.copyOfRange(setGet, 40, 60), ProtocolHelper.unBoxArray(segments.get(ComponentType.PANEL.value())));
        assertArrayEquals(Arrays.copyOfRange(setGet, 60, 80), ProtocolHelper.unBoxArray(segments.get(ComponentType.BATTERY.value())));

        byte[] longRequest = frame(new FotaStatusRequest(7, "100"), CommandArguments.of(SpsCommandType.FOTA_STATUS), 118);
        // A long frame is cut into only two entries: IDUGW gets the header, bytes 0–19, and IDU
        // gets the 118-byte body, bytes 20–137.
        segments = ProtocolHelper.cutMessageFromSpsToSegments(longRequest);

        assertEquals(2, segments.size());
        assertArrayEquals(Arrays.copyOfRange(longRequest, 0, 20), ProtocolHelper.unBoxArray(segments.get(ComponentType.IDUGW.value())));
        assertArrayEquals(Arrays.copyOfRange(longRequest, 20, 138), ProtocolHelper.unBoxArray(segments.get(ComponentType.IDU.value())));
    }

    @Test
    void parsesEachActivationComponentBodyFromItsOwnBytes() {
        byte[] idu = new byte[20];
        byte[] panel = new byte[20];
        Arrays.fill(idu, 7, 15, (byte) 1);
        Arrays.fill(panel, 7, 15, (byte) 2);

        ActivationResponseComponentBody iduBody = new ActivationResponseComponentBody(idu);
        // A second body is parsed after the first. The check below then shows that parsing the
        // panel bytes leaves the IDU body's first 18 bytes as they were read.
        new ActivationResponseComponentBody(panel);

        assertArrayEquals(Arrays.copyOfRange(idu, 0, 18), Arrays.copyOfRange(iduBody.toBytes(), 0, 18));
    }

    @Test
    void framesAResponse() {
        byte[] frame = SerializationHelper.toBytes(new WhoAmIResponse(8, "100"));

        assertEquals(140, frame.length);
        assertEquals(8, ProtocolHelper.bytesToIntLittleEndian(frame, 0));
        assertEquals(WhoAmIResponse.G_COMMAND, frame[6]);
        // 0xF0 is 0x80 plus the bits 0x40, 0x20 and 0x10, where RulesTest's 0xD0 for two
        // components has only two of them.
        assertEquals((byte) 0xF0, frame[7]);
        assertTrue(HeaderBase.validateGwCrc16(frame));
        assertTrue(HeaderBase.validateGwCrc32(frame));
        // The response body at 20–137 carries the response IV 8 and the C-command of the WhoAmI
        // request it answers.
        WhoAmIBodySegment body = WhoAmIBodySegment.deserializeSegmentFromBytes(Arrays.copyOfRange(frame, 20, 138));
        assertEquals(8, body.getResponseId());
        assertEquals(WhoAmIRequest.C_COMMAND, body.getCommand());
        // Frame byte 24 is body byte 4, so this is the same body CRC16 rule as for long requests,
        // stored at body 114 (frame 134).
        assertEquals(CRC16ccitt.CRC16HubPort(frame, 24, 110), ProtocolHelper.bytesToShortLittleEndian(frame, 134));
    }
}
