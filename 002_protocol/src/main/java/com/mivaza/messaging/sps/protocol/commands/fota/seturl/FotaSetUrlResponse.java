/*
 * Holds a parsed reply to the set-URL request as a header plus a FotaSetUrlResponseBodySegment,
 * both attached after construction through setters that return this so they can be chained.
 * getHeader and getBody return null until the matching setter runs. The two-argument constructor
 * delegates with the encryption flag set to false.
 */
package com.mivaza.messaging.sps.protocol.commands.fota.seturl;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;

/**
 * FOTA response for a URL-download request.
 *
 */
public class FotaSetUrlResponse extends SPSResponseBase {

    private ResponseHeaderBase header;
    private FotaSetUrlResponseBodySegment bodySegment;

    public FotaSetUrlResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public FotaSetUrlResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
    }

    public FotaSetUrlResponse setHeader(ResponseHeaderBase header) {
        this.header = header;
        return this;
    }

    public FotaSetUrlResponse setBodySegment(FotaSetUrlResponseBodySegment bodySegment) {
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
