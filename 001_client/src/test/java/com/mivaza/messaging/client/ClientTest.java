/*
 * Runs SPSClient and LmsSMPPClient against an SmscStub on a free local port, with one client, stub
 * and RecordingListener shared by every test. Commands go through SPSClient.execute into the SMPP
 * client. The tests then wait on the listener for the serialized message, the status and the
 * unit's reply, and decode the reply through ProcessorsFactory. Other tests cover refused, expired
 * and untimed commands, a delivery receipt, decoding of a built frame and the command type
 * mapping. Because the state is shared, each test takes a fresh iv and compares statistics with
 * counts read before it acts.
 */
package com.mivaza.messaging.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cloudhopper.smpp.SmppConstants;
import com.cloudhopper.smpp.pdu.DeliverSm;
import com.cloudhopper.smpp.pdu.DeliverSmResp;
import com.cloudhopper.smpp.type.Address;
import com.mivaza.foundations.LmsConfiguration;
import com.mivaza.foundations.messaging.MessageStatus;
import com.mivaza.messaging.client.handlers.medium.smpp.ClientSmppSessionHandler;
import com.mivaza.messaging.client.handlers.medium.smpp.LmsSMPPClient;
import com.mivaza.messaging.client.handlers.medium.smpp.SmppCommandStatus;
import com.mivaza.messaging.client.handlers.processing.ProcessorsFactory;
import com.mivaza.messaging.client.utils.SpsMessagingUtils;
import com.mivaza.messaging.sps.protocol.CommandArguments;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.commands.base.CommObject;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIBodySegment;
import com.mivaza.messaging.sps.protocol.commands.whoami.WhoAmIResponse;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.request.SMPPRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsStatusMessage;
import com.mivaza.messaging.sps.protocol.utils.SerializationHelper;
import com.mivaza.messaging.stubs.SmscStub;
import com.mivaza.messaging.worker.messages.v2_1.MessagesProtos.MessagingRequest.SPSCommandType;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ClientTest {
    static final String UNIT = "972500000001";
    /**
     * Gives each test its own iv, starting at 100, so await can tell its status apart from events
     * that earlier tests left in the shared listener.
     */
    static final AtomicInteger ivs = new AtomicInteger(100);

    static SmscStub smsc;
    static LmsSMPPClient smppClient;
    static RecordingListener listener = new RecordingListener();
    /**
     * Built on the same listener that start registers with smppClient, so a test waits on one
     * event list.
     */
    static SPSClient client = new SPSClient(listener);

    /**
     * Port 0 lets the system choose a free port; the socket is closed again so the stub can bind
     * that port next.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static LmsConfiguration configuration(int port) {
        Properties properties = new Properties();
        properties.setProperty("medium.smpp.port", Integer.toString(port));
        // A 100 ms check interval lets the session maintainer notice a lost session and bind again
        // within the waits of SessionTest, where its default is 5000 ms. The host keeps its
        // default, localhost.
        properties.setProperty("medium.smpp.session.check.interval", "100");
        return new LmsConfiguration(properties);
    }

    /**
     * Wraps a request with valid arguments from CommandArguments.of and the default command
     * version into a command request with the given ttl; -1 stands for no ttl, as in LmsMessage.
     */
    static SPSCommandRequest command(int iv, String unit, SpsCommandType type, long ttl) {
        return new SPSCommandRequest(new SPSClientRequest(iv, unit, type, CommandArguments.of(type), CommandVersion.DEFAULT), ttl);
    }

    @BeforeAll
    static void start() throws Exception {
        int port = freePort();
        smsc = new SmscStub(port);
        smsc.start();
        smppClient = new LmsSMPPClient();
        smppClient.registerMessageLifeCycleListener(listener);
        smppClient.init(configuration(port));
        // The first event must be ready, so the session was usable when init returned; registering
        // the listener before init is what lets it see that event.
        assertEquals("ready", listener.events.get(0));
    }

    @AfterAll
    static void stop() {
        smppClient.destroy();
        smsc.destroy();
    }

    /**
     * Each row pairs a command type with the simple class name that the decoded reply must have.
     */
    @ParameterizedTest
    @CsvSource({
            "WHO_AM_I, WhoAmIResponse",
            "DAILY_TELEMETRY, DailyTelemetryResponse",
            "ACTIVATION, ActivationResponse",
            "SET_BATTERY_CURRENT, SetCurrentResponse",
            "SET_OPERATIONAL_MODE, SetOperationalModeResponse",
            "SET_INCOMING_PHONE_NUMBER, SetPhoneResponse",
            "SET_OUTGOING_PHONE_NUMBER, SetPhoneResponse",
            "SET_SELF_INVOKED_SMS_DESTINATION, SetSelfInvokedSMSDestinationResponse",
            "FOTA_SET_URL, FotaSetUrlResponse",
            "FOTA_TRIGGER, FotaTriggerResponse",
            "FOTA_STATUS, FotaStatusResponse",
            "FOTA_ABORT, FotaAbortResponse",
            "FOTA_SET_DATA_APN, FotaSetDataAPNResponse"})
    void sendsACommandAndDecodesTheReply(SpsCommandType type, String responseClass) throws Exception {
        int iv = ivs.getAndIncrement();
        // Counts are read before the call because the client and its statistics are shared with
        // the other tests.
        int submitted = smppClient.getMediumStatistics().getSubmitCount();
        int received = smppClient.getMediumStatistics().getReceiveCount();

        client.execute(command(iv, UNIT, type, 60000), smppClient);

        // The newest serialized message is taken as this command's; its raw data must be 140
        // bytes, the range the reply is compared over below.
        SMPPRequestMessage sent = (SMPPRequestMessage) listener.serialized.get(listener.serialized.size() - 1);
        assertEquals(iv, sent.iv());
        assertEquals(140, sent.getRawData().length);
        SpsStatusMessage status = listener.await(SpsStatusMessage.class, s -> s.getIv() == iv);
        assertEquals(MessageStatus.ACK_RECEIVED, status.getStatus());
        assertEquals(SmppCommandStatus.ESME_ROK, status.getMediumCommandStatus());
        assertNotNull(status.getMediumMessageId());

        // The reply is picked out by its first byte, the low byte of iv + 1, so for iv 100 that
        // byte is 101. Its bytes from index 4 to 140 must equal the request's, and its addresses
        // must run from the unit to 12345.
        SpsBytesMessage reply = listener.await(SpsBytesMessage.class, r -> r.getBytes()[0] == (byte) (iv + 1));
        assertEquals(UNIT, reply.getSource());
        assertEquals(iv + 1, reply.getIV());
        assertEquals("12345", reply.getDestination());
        assertArrayEquals(Arrays.copyOfRange(sent.getRawData(), 4, 140), Arrays.copyOfRange(reply.getBytes(), 4, 140));
        CommObject response = ProcessorsFactory.deserialize(ProcessorsFactory.getMessageType(reply), reply);
        assertEquals(responseClass, response.getClass().getSimpleName());
        assertEquals(iv + 1, response.getIV());
        // Exactly one submit and one receive must have been added by this command.
        assertEquals(submitted + 1, smppClient.getMediumStatistics().getSubmitCount());
        assertEquals(received + 1, smppClient.getMediumStatistics().getReceiveCount());
    }

    @Test
    void refusedSubmitGivesErrorWithTheSmppStatus() throws Exception {
        int iv = ivs.getAndIncrement();

        client.execute(command(iv, "unit-x", SpsCommandType.WHO_AM_I, 60000), smppClient);

        SpsStatusMessage status = listener.await(SpsStatusMessage.class, s -> s.getIv() == iv);
        assertEquals(MessageStatus.ERROR, status.getStatus());
        assertEquals(SmppCommandStatus.ESME_RINVDSTADR, status.getMediumCommandStatus());
    }

    @Test
    void expiredCommandGivesErrorAndIsNotSent() throws Exception {
        int iv = ivs.getAndIncrement();
        int submitted = smppClient.getMediumStatistics().getSubmitCount();
        // The request has ttl 1 and a creation time 1000 ms in the past, so it has already
        // expired. The status must be ERROR with no medium message id, and the submit count must
        // not rise.
        SPSCommandRequest old = new SPSCommandRequest(command(iv, UNIT, SpsCommandType.WHO_AM_I, 1).getSpsClientRequest(), 1,
                System.currentTimeMillis() - 1000);

        client.execute(old, smppClient);

        SpsStatusMessage status = listener.await(SpsStatusMessage.class, s -> s.getIv() == iv);
        assertEquals(MessageStatus.ERROR, status.getStatus());
        assertNull(status.getMediumMessageId());
        assertEquals(submitted, smppClient.getMediumStatistics().getSubmitCount());
    }

    @Test
    void commandWithoutTtlIsSent() throws Exception {
        int iv = ivs.getAndIncrement();

        client.execute(command(iv, UNIT, SpsCommandType.WHO_AM_I, -1), smppClient);

        assertEquals(MessageStatus.ACK_RECEIVED, listener.await(SpsStatusMessage.class, s -> s.getIv() == iv).getStatus());
    }

    @Test
    void nonSmppMediumMessageIsRefused() {
        // A proxy that answers every call with null is a MediumRequestMessage but not an
        // SMPPRequestMessage, and submit must refuse it with SpsClientException.
        MediumRequestMessage message = (MediumRequestMessage) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediumRequestMessage.class}, (proxy, method, arguments) -> null);

        assertThrows(SpsClientException.class, () -> smppClient.submit(message, null));
    }

    @Test
    void deliveryReceiptIsAnsweredButNotPassedOn() {
        RecordingListener receipts = new RecordingListener();
        // The receiving client is never initialised, because the handler only calls back into it
        // and a receipt causes no callback at all.
        LmsSMPPClient receiver = new LmsSMPPClient();
        receiver.registerMessageLifeCycleListener(receipts);
        DeliverSm receipt = new DeliverSm();
        receipt.setSourceAddress(new Address((byte) 1, (byte) 1, UNIT));
        receipt.setDestAddress(new Address((byte) 1, (byte) 1, "12345"));
        receipt.setEsmClass(SmppConstants.ESM_CLASS_MT_SMSC_DELIVERY_RECEIPT);

        ClientSmppSessionHandler handler = new ClientSmppSessionHandler(receiver);

        assertTrue(handler.firePduRequestReceived(receipt) instanceof DeliverSmResp);
        assertTrue(receipts.events.isEmpty());
        assertEquals(0, handler.receivedCount());
    }

    @Test
    void decodesAUnitReply() throws Exception {
        // Builds a WHO_AM_I reply with response id 42 and a ten-byte ICCID, serializes it and
        // overwrites byte 17 with 0x22. That byte must come back as the header's modem Rxp.
        WhoAmIResponse unitReply = new WhoAmIResponse(42, "12345");
        ((WhoAmIBodySegment) unitReply.getBody()).setIccid(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        byte[] frame = SerializationHelper.toBytes(unitReply);
        frame[17] = 0x22;
        SpsBytesMessage message = new SpsBytesMessage(UNIT, "12345", frame);

        WhoAmIResponse response = (WhoAmIResponse) ProcessorsFactory.deserialize(ProcessorsFactory.getMessageType(message), message);

        assertEquals(42, response.getHeader().getResponseId());
        assertEquals(0x22, response.getHeader().getModemRxp());
        // Decoding puts the message's source, the unit, into the response's destination address.
        assertEquals(UNIT, response.getDestinationAddress());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, ((WhoAmIBodySegment) response.getBody()).getIccid());
    }

    @Test
    void unknownGCommandCannotBeDecoded() {
        // A 140-byte frame that is empty except for the value 99 at index 6, which decoding must
        // reject with SpsClientException.
        byte[] frame = new byte[140];
        frame[6] = 99;
        SpsBytesMessage message = new SpsBytesMessage(UNIT, "12345", frame);

        assertThrows(SpsClientException.class, () -> ProcessorsFactory.deserialize(ProcessorsFactory.getMessageType(message), message));
    }

    @Test
    void convertsCommandTypesBothWays() {
        // Every protobuf type except UNRECOGNIZED must map to an SPS type and back to itself.
        // SET_URL maps to FOTA_SET_URL, and ACTIVATION_TOPUP has no protobuf counterpart, so it
        // maps to null.
        for (SPSCommandType type : SPSCommandType.values()) {
            if (type != SPSCommandType.UNRECOGNIZED) {
                assertEquals(type, SpsMessagingUtils.fromSpsCmdTypeToProtoBufCmdType(SpsMessagingUtils.fromProtoBufCmdTypeToSpsCmdType(type)));
            }
        }
        assertEquals(SpsCommandType.FOTA_SET_URL, SpsMessagingUtils.fromProtoBufCmdTypeToSpsCmdType(SPSCommandType.SET_URL));
        assertNull(SpsMessagingUtils.fromSpsCmdTypeToProtoBufCmdType(SpsCommandType.ACTIVATION_TOPUP));
    }
}
