/*
 * Decodes a set/get response in which three 20-byte component segments, IDU, panel and battery,
 * follow the first 20 bytes. The header's usable-fields bitmask decides which segment supplies the
 * command id. The checks run in IDU, panel, battery order, so the first component present wins.
 * Each segment keeps its command id at offset 5.
 */
package com.mivaza.messaging.client.handlers.ghandlers;

import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.processing.DisassembledResponseMessage;
import com.mivaza.messaging.client.handlers.processing.MessageProcessingHandler;
import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderV2;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.Arrays;

public class SetGetMsgHandler implements MessageProcessingHandler {

    @Override
    public DisassembledResponseMessage deserialize(SpsBytesMessage spsBytesMessage) throws SpsClientException {

        byte[] bytes = spsBytesMessage.getBytes();

        //ResponseHeaderV2 is ready
        final ResponseHeaderV2 header = new ResponseHeaderV2(bytes);

        // one 20-byte segment per component: IDU, panel, battery
        byte[] bytesForGroupFrameComponent = Arrays.copyOfRange(bytes, 20, 20 + 3 * 20);
        // Stays 0 when no component bit is set, and fromC_CommandId is then called with 0.
        short  c_commandId = 0;

        // change the read command id by the existing components
        final int c_commandIdIndex = 5;
        // Offsets within the copied block are 5 for the IDU, 20 + 5 = 25 for the panel and 2 * 20
        // + 5 = 45 for the battery, which are message bytes 25, 45 and 65.
        int actualComponentSegmentByteSize = 20;
        byte usableFields = header.getUsableFields();
        if (ComponentsEnum.IDU.isComponentIncludedInTheBitMask(usableFields)) {
            c_commandId = ProtocolHelper.bytesToShortLittleEndian(bytesForGroupFrameComponent, c_commandIdIndex);
        } else if (ComponentsEnum.Panel.isComponentIncludedInTheBitMask(usableFields)) {
            c_commandId = ProtocolHelper.bytesToShortLittleEndian(bytesForGroupFrameComponent, actualComponentSegmentByteSize + c_commandIdIndex);
        } else if (ComponentsEnum.Battery.isComponentIncludedInTheBitMask(usableFields)) {
            c_commandId = ProtocolHelper.bytesToShortLittleEndian(bytesForGroupFrameComponent, 2 * actualComponentSegmentByteSize + c_commandIdIndex);
        }
        SpsCommandType cmdType = SpsCommandType.fromC_CommandId(c_commandId);
        // All three segments are returned, not only the one that supplied the id. copyOfRange
        // zero-fills a block taken from a message shorter than 80 bytes.
        return new DisassembledResponseMessage(cmdType, header, bytesForGroupFrameComponent);
    }
}
