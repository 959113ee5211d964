/*
 * Holds a parsed reply to the status query as a header and a FotaStatusResponseBodySegment,
 * attached through setters that return this so they can be chained. Both getters return null until
 * the matching setter is called. The two-argument constructor delegates with the encryption flag
 * set to false.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.status;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;

/**
 * FOTA status response.
 *
 */
public class FotaStatusResponse extends SPSResponseBase {

    private ResponseHeaderBase header;
    private FotaStatusResponseBodySegment bodySegment;

    public FotaStatusResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public FotaStatusResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    public FotaStatusResponse setHeader(ResponseHeaderBase header) {
        this.header = header;
        return this;
    }

    public FotaStatusResponse setBodySegment(FotaStatusResponseBodySegment bodySegment) {
        this.bodySegment = bodySegment;
        return this;
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return header;
    }

    @Override
    public ResponseBodySegmentBase getBody() {
        return bodySegment;
    }

}
