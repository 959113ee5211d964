/*
 * Holds a decoded FOTA abort response as an IV, a destination address, a header and a body
 * segment. The header and body stay null until the fluent setters supply them, and those setters
 * return this for chaining.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.abort;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;

public class FotaAbortResponse extends SPSResponseBase {
    private ResponseHeaderBase header;
    private FotaAbortResponseBodySegment bodySegment;

    public FotaAbortResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public FotaAbortResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    public FotaAbortResponse setHeader(ResponseHeaderBase header) {
        this.header = header;
        return this;
    }

    public FotaAbortResponse setBodySegment(FotaAbortResponseBodySegment bodySegment) {
        this.bodySegment = bodySegment;
        return this;
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return header;
    }
    /**
     * The body is returned as the base type, so the status and the other fields are read only
     * through the FotaAbortResponseBodySegment getters.
     */
    @Override
    public ResponseBodySegmentBase getBody() {
        return bodySegment;
    }
}
