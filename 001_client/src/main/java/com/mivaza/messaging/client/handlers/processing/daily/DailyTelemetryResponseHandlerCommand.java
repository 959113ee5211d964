/*
 * Parses raw daily telemetry response bytes into a DailyTelemetryResponse, and refuses to
 * serialize one. The full array is given to ResponseHeaderV2. A fixed 118-byte window after the
 * first 20 bytes is decoded by DailyTelemetryBodySegment. The header, the body and the message
 * source are then combined into the response through chained setters.
 */
package com.mivaza.messaging.client.handlers.processing.daily;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.commands.telemetry.daily.DailyTelemetryBodySegment;
import com.mivaza.messaging.sps.protocol.commands.telemetry.daily.DailyTelemetryResponse;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

import java.util.Arrays;

public class DailyTelemetryResponseHandlerCommand implements CommandProcessingHandler<DailyTelemetryResponse> {
    /**
     * Throws on every call, so this handler only works in the inbound direction.
     */
    @Override
    public MediumRequestMessage serialize(DailyTelemetryResponse command) {
        /**
         * This method should never be called.
         */
        throw new UnsupportedOperationException("Daily Telemetry response serialization is not supported");
    }

    @Override
    public DailyTelemetryResponse deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage spsBytesMessage) throws SpsClientException {
        byte[] bytes =  spsBytesMessage.getBytes();
        // The header is parsed from the complete array, not from a pre-cut prefix.
        ResponseHeaderV2 header = new ResponseHeaderV2(bytes);
        // Bytes 20 through 137 form the body: 138 − 20 = 118 bytes, the same value as
        // BODY_SEGMENT_LENGTH in the FOTA request handlers. If the message is shorter than 138
        // bytes, Arrays.copyOfRange pads the slice with zeros.
        byte[] iduSegmentBytes = Arrays.copyOfRange(bytes,20,138);
        DailyTelemetryBodySegment body = DailyTelemetryBodySegment.deserializeSegmentFromBytes(iduSegmentBytes);
        // setHeader returns the response, which lets setIduBodySegment be chained. The header
        // object is stored in full, not just its response id.
        DailyTelemetryResponse response = new DailyTelemetryResponse(header.getResponseId(), spsBytesMessage.getSource())
                .setHeader(header)
                .setIduBodySegment(body);
        return response;
    }
}
