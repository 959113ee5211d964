/*
 * Turns a battery current set request into an outgoing SMPP message, and deserialize rejects every
 * call.
 */
package com.mivaza.messaging.client.handlers.processing.setget;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.client.handlers.processing.RequestHandlerBase;
import com.mivaza.messaging.sps.protocol.commands.setget.current.SetCurrentRequest;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.request.SMPPRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.SerializationHelper;

public class SetBatteryCurrentRequestHandlerCommand extends RequestHandlerBase implements CommandProcessingHandler<SetCurrentRequest> {
    /**
     * Reads the IV and destination address from the request and passes them into a new
     * SMPPRequestMessage. The bytes that SerializationHelper produces from the same request go in
     * with them.
     */
    @Override
    public MediumRequestMessage serialize(SetCurrentRequest message) {
        return new SMPPRequestMessage(message.getIV(), message.getDestinationAddress(), SerializationHelper.toBytes(message));
    }

    /**
     * Always throws UnsupportedOperationException, so received bytes must never be dispatched to
     * this handler.
     */
    @Override
    public SetCurrentRequest deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage bytes) throws SpsClientException {
        throw  new UnsupportedOperationException("Set Battery Current Request deserialization is not supported");
    }
}
