/*
 * Runs one client round trip over SMPP. An LmsSMPPClient is configured from properties, and the
 * same listener is given to it and to SPSClient. Three requests are then executed on that medium,
 * and the main thread waits on a latch that only decoded replies count down. The listener is
 * registered before init, and init runs before any execute. Statistics are printed and the client
 * destroyed whether or not every reply came.
 */
package com.mivaza.messaging.example;

import com.mivaza.foundations.LmsConfiguration;
import com.mivaza.messaging.client.SPSClient;
import com.mivaza.messaging.client.SPSCommandRequest;
import com.mivaza.messaging.client.handlers.medium.MessageHandlingListener;
import com.mivaza.messaging.client.handlers.medium.monitor.MediumStatisticsImpl;
import com.mivaza.messaging.client.handlers.medium.smpp.LmsSMPPClient;
import com.mivaza.messaging.client.handlers.processing.ProcessorsFactory;
import com.mivaza.messaging.sps.protocol.commands.CommandArgsOptions;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.commands.base.CommObject;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsStatusMessage;
import com.mivaza.messaging.sps.protocol.utils.ProtocolConstants;

import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends a WhoAmI, a set-incoming-phone and a FOTA set-URL command to one unit through an SMSC
 * (host and port from the arguments, default localhost 2775) and prints the statuses and the
 * decoded replies. Exits 0 only if all three replies came.
 */
public class SendCommands {

    /**
     * The address is all digits, as SmscStub requires; a destination with any other character is
     * refused there with STATUS_INVDSTADR and gets no reply.
     */
    private static final String UNIT = "972500000001";

    public static void main(String[] args) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("medium.smpp.host", args.length > 0 ? args[0] : "localhost");
        properties.setProperty("medium.smpp.port", args.length > 1 ? args[1] : "2775");
        properties.setProperty("medium.smpp.session.check.interval", "1000");

        // One count for each of the three commands executed below.
        CountDownLatch replies = new CountDownLatch(3);
        MessageHandlingListener listener = new MessageHandlingListener() {
            @Override
            public void notifyMessageSerialized(MediumRequestMessage message) {
                System.out.println("serialized request IV " + message.iv() + " to " + message.getDestination());
            }

            @Override
            public void mediumReady() {
                System.out.println("medium ready");
            }

            @Override
            public void mediumError() {
                System.out.println("medium error");
            }

            @Override
            public void notifyStatus(SpsStatusMessage status) {
                System.out.println("status " + status.getStatus() + " IV " + status.getIv() + " medium id " + status.getMediumMessageId());
            }

            @Override
            public void notifyRawResponseMessage(SpsBytesMessage message) {
                try {
                    // The message type read from the raw reply is passed to deserialize together
                    // with the reply itself.
                    CommObject response = ProcessorsFactory.deserialize(ProcessorsFactory.getMessageType(message), message);
                    System.out.println("reply " + response.getClass().getSimpleName() + " response id " + response.getIV() + " from " + message.getSource());
                    // Only a reply that decodes counts down. One that throws is printed and leaves
                    // the latch short, so the run ends with exit code 1.
                    replies.countDown();
                } catch (Exception e) {
                    System.out.println("undecodable reply from " + message.getSource() + ": " + e);
                }
            }
        };

        LmsSMPPClient smppClient = new LmsSMPPClient();
        smppClient.registerMessageLifeCycleListener(listener);
        smppClient.init(new LmsConfiguration(properties));
        SPSClient client = new SPSClient(listener);

        client.execute(command(1, SpsCommandType.WHO_AM_I, new RequestCommandArguments()
                .addArgument(CommandArgsOptions.WhoAmPayload.TELEMETRY_TEST_CODE.getKey(), "1")), smppClient);
        client.execute(command(3, SpsCommandType.SET_INCOMING_PHONE_NUMBER, new RequestCommandArguments()
                .addArgument(CommandArgsOptions.SetPhonePayload.PHONE_NUMBER.getKey(), "972541234567")
                .addArgument(CommandArgsOptions.SetPhonePayload.PHONE_DIRECTION_C_COMMAND.getKey(),
                        Integer.toString(ProtocolConstants.SET_INCOMING_PHONE_COMMAND))), smppClient);
        client.execute(command(5, SpsCommandType.FOTA_SET_URL, new RequestCommandArguments()
                .addArgument(CommandArgsOptions.FotaSetUrlPayload.INDEX.getKey(), "0")
                .addArgument(CommandArgsOptions.FotaSetUrlPayload.DATA.getKey(), "https://example.com/image.bin")), smppClient);

        // await returns false once 30 seconds pass with fewer than three decoded replies; the
        // counters are read either way.
        boolean allReplied = replies.await(30, TimeUnit.SECONDS);
        MediumStatisticsImpl statistics = smppClient.getMediumStatistics();
        System.out.println("submitted " + statistics.getSubmitCount() + " (" + statistics.getSubmitErrorCount() + " failed), received "
                + statistics.getReceiveCount() + " (" + statistics.getReceiveErrorCount() + " failed)");
        // destroy has to come before System.exit, since nothing after exit runs.
        smppClient.destroy();
        System.exit(allReplied ? 0 : 1);
    }

    /**
     * Every command goes to UNIT with the same TTL of 60000; only the request id, type and
     * arguments vary.
     */
    private static SPSCommandRequest command(int requestId, SpsCommandType type, RequestCommandArguments arguments) {
        SPSCommandRequest.Builder builder = SPSCommandRequest.builder()
                .setRequestId(requestId)
                .setDestinationAddress(UNIT)
                .setCommand(type)
                .setCommandArgs(arguments);
        builder.setMessageTTL(60000);
        return builder.build();
    }
}
