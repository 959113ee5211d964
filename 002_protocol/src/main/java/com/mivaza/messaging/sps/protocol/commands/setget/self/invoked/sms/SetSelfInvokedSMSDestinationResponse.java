/*
 * Holds a response to setting the self-invoked SMS destination, as a header and a body segment
 * that the constructor creates immediately. The header uses G_COMMAND 1 and a bitmask covering all
 * components, and the body starts empty. setBodySegment can swap in a segment parsed by
 * SetSelfInvokedSMSDestinationResponseBodySegment.deserializeSegmentFromBytes, and setHeader
 * replaces the header.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.self.invoked.sms;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class SetSelfInvokedSMSDestinationResponse extends SPSResponseBase {
    public static final byte G_COMMAND = 1;

    private ResponseHeaderBase header;
    private SetSelfInvokedSMSDestinationResponseBodySegment bodySegment;

    public SetSelfInvokedSMSDestinationResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public SetSelfInvokedSMSDestinationResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
        // The encryption flag reaches only the header; the body segment is created without any
        // arguments.
        this.header = ProtocolHelper.createMessageHeader(iv, isEncrypted, G_COMMAND, ComponentsEnum.allComponentsIncludedBitmask());
        this.bodySegment = new SetSelfInvokedSMSDestinationResponseBodySegment();
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return header;
    }

    public void setHeader(ResponseHeaderBase header) {
        this.header = header;
    }

    @Override
    public ResponseBodySegmentBase getBody() {
        return bodySegment;
    }

    public void setBodySegment(SetSelfInvokedSMSDestinationResponseBodySegment bodySegment) {
        this.bodySegment = bodySegment;
    }
}
