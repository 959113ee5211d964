/*
 * Decodes raw response bytes into a SetOperationalModeResponse that holds one segment per
 * component, and serialize rejects every call. Deserialize parses a ResponseHeaderV2 and asks
 * ComponentsEnum which components the header's usable fields include. Each included component then
 * gets its own consecutive body slice, so the header and the byte layout must stay in step.
 */
package com.mivaza.messaging.client.handlers.processing.setget;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.CommandProcessingHandler;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.commands.setget.encryption.SetOperationalModeResponse;
import com.mivaza.messaging.sps.protocol.commands.setget.encryption.SetOperationalModeSegment;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;

import java.util.Arrays;

public class SetOperationalModeResponseHandlerCommand implements CommandProcessingHandler<SetOperationalModeResponse> {

    @Override
    public MediumRequestMessage serialize(SetOperationalModeResponse command) {
        throw new UnsupportedOperationException("Fota Trigger Response serialization is not supported");
    }

    @Override
    public SetOperationalModeResponse deserialize(DisassembledResponseMessage disassembledResponseMessage, SpsBytesMessage spsBytesMessage) throws SpsClientException {
        final byte[] bytes = spsBytesMessage.getBytes();
        final ResponseHeaderV2 responseHeaderV2 = new ResponseHeaderV2(bytes);
        final SetOperationalModeResponse response = new SetOperationalModeResponse(responseHeaderV2.getResponseId(), spsBytesMessage.getSource());

        response.setHeader(responseHeaderV2);
        // one 20-byte segment per included component, right after the 20-byte header
        int bodySegmentStartIndex = 20;
        // Slices follow the order in which resolveIncludedComponents returns the components: with
        // three components they take offsets 20-39, 40-59 and 60-79. With no components only the
        // header is set. For a short message, copyOfRange zero-pads the slice, or throws once a
        // start offset passes the end of the array.
        for (ComponentsEnum comp : ComponentsEnum.resolveIncludedComponents(responseHeaderV2.getUsableFields())) {
            response.setComponent(comp, new SetOperationalModeSegment(Arrays.copyOfRange(bytes, bodySegmentStartIndex, bodySegmentStartIndex + 20)));
            bodySegmentStartIndex += 20;
        }
        return response;
    }
}
