/*
 * Holds a set-phone response as a header plus a body segment. Unlike the request, which waits for
 * init, the constructor creates both at once. It builds a header whose bitmask covers all
 * components and an empty body segment. Either can be replaced through its setter, for example
 * with a segment returned by SetPhoneResponseBodySegment.deserializeSegmentFromBytes.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.phone;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

public class SetPhoneResponse extends SPSResponseBase {


    public static final byte G_COMMAND = 1;

    private ResponseHeaderBase header;
    private SetPhoneResponseBodySegment bodySegment;


    public SetPhoneResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public SetPhoneResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
        // The response uses its own G_COMMAND of 1 and passes the boolean encryption flag straight
        // to createMessageHeader. The request instead converts the flag to a byte.
        this.header = ProtocolHelper.createMessageHeader(iv, isEncrypted, G_COMMAND, ComponentsEnum.allComponentsIncludedBitmask());
        this.bodySegment = new SetPhoneResponseBodySegment();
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

    public void setBodySegment(SetPhoneResponseBodySegment bodySegment) {
        this.bodySegment = bodySegment;
    }
}
