/*
 * Tests the session life cycle of LmsSMPPClient against an SmscStub on a free port. A stopped stub
 * must lead to an error event. A command executed meanwhile must stay unsent until the stub
 * restarts and the session is bound again. A bind to a port with no listener must make init throw,
 * and destroy must end the client's named threads.
 */
package com.mivaza.messaging.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivaza.foundations.messaging.MessageStatus;
import com.mivaza.messaging.client.handlers.medium.smpp.LmsSMPPClient;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.messages.response.SpsStatusMessage;
import com.mivaza.messaging.stubs.SmscStub;

import org.junit.jupiter.api.Test;

class SessionTest {

    @Test
    void lostSessionIsBoundAgainAndQueuedCommandsGoOut() throws Exception {
        int port = ClientTest.freePort();
        SmscStub smsc = new SmscStub(port);
        smsc.start();
        RecordingListener listener = new RecordingListener();
        LmsSMPPClient smppClient = new LmsSMPPClient();
        smppClient.registerMessageLifeCycleListener(listener);
        try {
            smppClient.init(ClientTest.configuration(port));
            assertEquals("ready", listener.events.get(0));

            // Stopping the stub makes the next enquire_link fail; the test then waits for the
            // error event that follows.
            smsc.stop();
            listener.await(String.class, "error"::equals);
            new SPSClient(listener).execute(ClientTest.command(1, ClientTest.UNIT, SpsCommandType.WHO_AM_I, 60000), smppClient);
            // Half a second later the command has produced neither a status nor a submit, so it is
            // held rather than refused while no session exists.
            Thread.sleep(500);
            assertTrue(listener.events.stream().noneMatch(event -> event instanceof SpsStatusMessage));
            assertEquals(0, smppClient.getMediumStatistics().getSubmitCount());

            // With the stub back, the next check can bind again, and the held command with iv 1
            // must go out and be acknowledged.
            smsc.start();
            assertEquals(MessageStatus.ACK_RECEIVED, listener.await(SpsStatusMessage.class, status -> status.getIv() == 1).getStatus());
        } finally {
            smppClient.destroy();
            smsc.destroy();
        }
    }

    @Test
    void failedBindThrows() throws Exception {
        LmsSMPPClient smppClient = new LmsSMPPClient();

        // The port from freePort has just been closed, so nothing listens there and the bind
        // inside init fails.
        assertThrows(SpsClientException.class, () -> smppClient.init(ClientTest.configuration(ClientTest.freePort())));
    }

    @Test
    void destroyStopsTheClientThreads() throws Exception {
        int port = ClientTest.freePort();
        SmscStub smsc = new SmscStub(port);
        smsc.start();
        LmsSMPPClient smppClient = new LmsSMPPClient();
        smppClient.init(ClientTest.configuration(port));

        smppClient.destroy();

        // Waits up to 100 rounds of 50 ms, about five seconds, for the consumer and maintainer
        // threads, found by name, to end.
        for (int wait = 0; wait < 100 && clientThreadsAlive(); wait++) {
            Thread.sleep(50);
        }
        smsc.destroy();
        assertFalse(clientThreadsAlive());
    }

    private static boolean clientThreadsAlive() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().equals("smpp_messages_consumer") || thread.getName().equals("smpp_session_maintainer"));
    }
}
