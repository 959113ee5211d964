/*
 * Parses raw FOTA abort response bytes into a FotaAbortResponse, and refuses to serialize one.
 * ResponseHeaderV2 reads the whole array, then a 118-byte slice starting at offset 20 is decoded
 * by FotaAbortResponseBodySegment. The response is built from the header's response id and the
 * message source, and then given the header and body.
 */
package com.mivaza.messaging.client.handlers.processing.fota;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.commands.fota.abort.FotaAbortResponse;
import com.mivaza.messaging.sps.protocol.commands.fota.abort.FotaAbortResponseBodySegment;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

import java.util.Arrays;

public class FotaAbortResponseHandlerCommand implements CommandProcessingHandler<FotaAbortResponse> {
    /**
     * Throws UnsupportedOperationException on every call; only the inbound direction is handled
     * here.
     */
    @Override
    public MediumRequestMessage serialize(FotaAbortResponse command) {
        /**
         * This method should never be called.
         */
        throw new UnsupportedOperationException("Fota Abort Response serialization is not supported");
    }

    @Override
    public FotaAbortResponse deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage spsBytesMessage) throws SpsClientException {
        byte[] bytes =  spsBytesMessage.getBytes();
        // The whole array is parsed as the header, and the body slice below overlaps none of the
        // first 20 bytes.
        ResponseHeaderV2 header = new ResponseHeaderV2(bytes);
        // Bytes 20..137, which is 118 bytes, matching BODY_SEGMENT_LENGTH of the request handlers.
        // Input shorter than 138 bytes is zero-padded by copyOfRange, and input shorter than 20
        // bytes makes it throw.
        byte[] iduSegmentBytes = Arrays.copyOfRange(bytes,20,138);
        FotaAbortResponseBodySegment body = FotaAbortResponseBodySegment.deserializeSegmentFromBytes(iduSegmentBytes);
        // Each setter returns the response, so the header and body can be attached in one
        // expression.
        FotaAbortResponse response = new FotaAbortResponse(header.getResponseId(), spsBytesMessage.getSource())
                .setHeader(header)
                .setBodySegment(body);
        return response;
    }
}
