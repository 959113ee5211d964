/*
 * Turns an outgoing DailyTelemetryRequest into a request message ready to send, and refuses the
 * reverse direction. serialize packs the request with SerializationHelper and wraps the result in
 * an SMPPRequestMessage together with the request's IV and destination address. deserialize always
 * throws; the response bytes are parsed by DailyTelemetryResponseHandlerCommand.
 */
package com.mivaza.messaging.client.handlers.processing.daily;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.client.handlers.processing.RequestHandlerBase;
import com.mivaza.messaging.sps.protocol.commands.telemetry.daily.DailyTelemetryRequest;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.request.SMPPRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.SerializationHelper;

public class DailyTelemetryRequestHandlerCommand  extends RequestHandlerBase implements CommandProcessingHandler<DailyTelemetryRequest> {
    @Override
    public MediumRequestMessage serialize(DailyTelemetryRequest message) {
        // The whole request object is serialized, while the IV and destination address are copied
        // out of it separately for the wrapper.
        return new SMPPRequestMessage(message.getIV(), message.getDestinationAddress(), SerializationHelper.toBytes(message));
    }

    /**
     * Daily Telemetry requests are not intended to be deserialized.
     */
    @Override
    public DailyTelemetryRequest deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage bytes) throws SpsClientException {
        // Throws for any input without looking at the disassembled message or the bytes.
        throw new UnsupportedOperationException("Daily Telemetry request deserialization is not supported");
    }
}
