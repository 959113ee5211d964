/*
 * Holds a parsed FOTA trigger response: a header and a body segment set through chained setters
 * and read back through the base-class getters. Both stay null until set.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.trigger;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;

public class FotaTriggerResponse extends SPSResponseBase {

    private ResponseHeaderBase header;
    private FotaTriggerResponseBodySegment bodySegment;

    /**
     * Delegates with encryption off; the base receives only the iv and destination address.
     */
    public FotaTriggerResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public FotaTriggerResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    public FotaTriggerResponse setHeader(ResponseHeaderBase header) {
        this.header = header;
        return this;
    }

    public FotaTriggerResponse setBodySegment(FotaTriggerResponseBodySegment bodySegment) {
        this.bodySegment = bodySegment;
        return this;
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return this.header;
    }

    @Override
    public ResponseBodySegmentBase getBody() {
        return this.bodySegment;
    }

}
