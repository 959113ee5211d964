/*
 * Turns a SetSelfInvokedSmsDestinationRequest into an outgoing SMPP message, and deserialize
 * rejects every call.
 */
package com.mivaza.messaging.client.handlers.processing.setget;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.client.handlers.processing.RequestHandlerBase;
import com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms.SetSelfInvokedSmsDestinationRequest;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.request.SMPPRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.SerializationHelper;

public class SetSelfInvokeSMSDestinationRequestHandlerCommand extends RequestHandlerBase implements CommandProcessingHandler<SetSelfInvokedSmsDestinationRequest> {

    /**
     * Reads the IV and destination address from the request and passes them into a new
     * SMPPRequestMessage. The bytes that SerializationHelper produces from the same request go in
     * with them, and this method adds nothing else.
     */
    @Override
    public MediumRequestMessage serialize(SetSelfInvokedSmsDestinationRequest message) {
        return new SMPPRequestMessage(message.getIV(), message.getDestinationAddress(), SerializationHelper.toBytes(message));
    }

    /**
     * Always throws UnsupportedOperationException regardless of input, so received self-invoked
     * SMS destination bytes must never be dispatched to this handler.
     */
    @Override
    public SetSelfInvokedSmsDestinationRequest deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage bytes) throws SpsClientException {
        throw new UnsupportedOperationException("Set Self Invoked Sms Destination deserialization is not supported");
    }
}
