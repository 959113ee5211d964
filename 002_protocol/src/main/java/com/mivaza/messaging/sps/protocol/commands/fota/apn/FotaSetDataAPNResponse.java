/*
 * Holds a decoded set-APN response as an IV, a destination address, a header and a body segment.
 * The header and body stay null until the fluent setters supply them, and those setters return
 * this for chaining.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.apn;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;

public class FotaSetDataAPNResponse extends SPSResponseBase {
    private ResponseHeaderBase header;
    private FotaSetDataAPNResponseBodySegment bodySegment;

    public FotaSetDataAPNResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public FotaSetDataAPNResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    public FotaSetDataAPNResponse setHeader(ResponseHeaderBase header) {
        this.header = header;
        return this;
    }

    public FotaSetDataAPNResponse setBodySegment(FotaSetDataAPNResponseBodySegment bodySegment) {
        this.bodySegment = bodySegment;
        return this;
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return header;
    }
    /**
     * The body is returned as the base type, so the APN bytes are read only through the
     * FotaSetDataAPNResponseBodySegment getters.
     */
    @Override
    public ResponseBodySegmentBase getBody() {
        return bodySegment;
    }
}
