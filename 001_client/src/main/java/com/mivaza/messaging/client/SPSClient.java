/*
 * Runs one command request from start to finish. It builds the protocol request object through
 * CommandObjectFactory and serializes it with ProcessorsFactory into a medium message. It then
 * copies the creation time and TTL from the command request onto that message, notifies the
 * listener and submits the message through the given medium handler. The listener is fixed at
 * construction and shared by every execute call, while the medium handler is supplied per call.
 */
package com.mivaza.messaging.client;

import com.mivaza.messaging.client.handlers.medium.MediumHandler;
import com.mivaza.messaging.client.handlers.medium.MessageHandlingListener;
import com.mivaza.messaging.client.handlers.processing.ProcessorsFactory;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPSClient {

    private static final Logger logger = LoggerFactory.getLogger(SPSClient.class);


    private MessageHandlingListener listener;

    public SPSClient(MessageHandlingListener listener) {
        this.listener = listener;
    }

    /**
     * An exception from object creation or serialization escapes before the listener is notified
     * or anything is submitted. The listener is notified before submit, so it sees the message
     * even if submit then fails.
     */
    public void execute(SPSCommandRequest cmdRequest, MediumHandler mediumHandler) throws Exception {
        SPSClientRequest request = cmdRequest.getSpsClientRequest();
        logger.debug("Executing SPS command\n" +
                "Command -> " + request.getMessageType() + "\n" +
                "Command args -> " + request.getCommandArgs() + "\n" +
                "Version -> " + request.getVersion() + "\n" +
                "medium handler-> " + mediumHandler + "\n");
        SPSRequestBase subject = createSPSRequest(request);
        MediumRequestMessage mediumRequestMessage = ProcessorsFactory.serialize(subject);
        // Creation time and TTL are copied from the command request. A TTL of -1 is unset, and
        // such a message never expires.
        mediumRequestMessage.creationTime(cmdRequest.creationTime());
        mediumRequestMessage.ttl(cmdRequest.ttl());
        listener.notifyMessageSerialized(mediumRequestMessage);
        // The command arguments go to the medium handler alongside the serialized message, as well
        // as into the request object's init.
        mediumHandler.submit(mediumRequestMessage, request.getCommandArgs());
    }

    private SPSRequestBase createSPSRequest(SPSClientRequest request) throws Exception {
        return CommandObjectFactory.createRequestObject(request);
    }

}
