/*
 * Turns an outgoing FotaSetDataAPNRequest into a request message ready to send, and refuses the
 * reverse direction. serialize encodes the request with MivazaProtocolLongRequestSerialization
 * using a 118-byte body length, then wraps the result with the request's IV and destination
 * address in an SMPPRequestMessage. deserialize throws on every call.
 */
package com.mivaza.messaging.client.handlers.processing.fota;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.client.handlers.processing.RequestHandlerBase;
import com.mivaza.messaging.sps.protocol.commands.fota.apn.FotaSetDataAPNRequest;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.request.SMPPRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.MivazaProtocolLongRequestSerialization;

public class FotaSetDataAPNRequestHandlerCommand  extends RequestHandlerBase implements CommandProcessingHandler<FotaSetDataAPNRequest> {
    /**
     * Body length, in bytes, handed to the long-request serializer. It is the same 118 that the
     * response handlers slice as offsets 20 to 138.
     */
    public static final int BODY_SEGMENT_LENGTH = 118;

    @Override
    public MediumRequestMessage serialize(FotaSetDataAPNRequest message) {
        // The IV and destination address travel outside the serialized payload as separate
        // constructor arguments.
        return new SMPPRequestMessage(message.getIV(), message.getDestinationAddress(), MivazaProtocolLongRequestSerialization.toBytes(message, BODY_SEGMENT_LENGTH));
    }

    /**
     * Fota Set DataAPN Request is not intended to be deserialized.
     */
    @Override
    public FotaSetDataAPNRequest deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage bytes) throws SpsClientException {
        // Throws regardless of input, so this handler cannot parse inbound bytes.
        throw new UnsupportedOperationException("Fota Set Data APN Request deserialization is not supported");
    }
}
