/*
 * Represents the activation response message. The constructor eagerly builds a response header
 * with G command 1 and the all-components bitmask, along with an empty body segment. Both can be
 * replaced through the setters, and getHeader and getBody return whatever is currently held.
 */
package com.mivaza.messaging.sps.protocol.commands.activation;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

/**
 * SPS Activation command response.
 *
 */
public class ActivationResponse extends SPSResponseBase {

    public static final byte G_COMMAND = 1;

    private ResponseHeaderBase header;
    private ActivationResponseBodySegment bodySegment;

    public ActivationResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }
    public ActivationResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
        // The header is created in the constructor, unlike ActivationRequest, which builds its
        // header only in init. The encryption flag is passed straight to the helper.
        header = ProtocolHelper.createMessageHeader(iv, isEncrypted, G_COMMAND, ComponentsEnum.allComponentsIncludedBitmask());
        bodySegment = new ActivationResponseBodySegment();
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

    public void setBodySegment(ActivationResponseBodySegment bodySegment) {
        this.bodySegment = bodySegment;
    }


}
