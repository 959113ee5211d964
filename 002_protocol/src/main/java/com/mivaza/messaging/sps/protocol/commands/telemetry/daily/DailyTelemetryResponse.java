/*
 * Holds a parsed daily telemetry response: a header and its daily body segment. Both are set
 * through fluent setters and are null until set.
 */
package com.mivaza.messaging.sps.protocol.commands.telemetry.daily;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;

public class DailyTelemetryResponse extends SPSResponseBase {
    private ResponseHeaderBase header;
    private DailyTelemetryBodySegment iduBodySegment;

    public DailyTelemetryResponse(int iv, String destinationAddress) {
        super(iv, destinationAddress);
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return header;
    }

    public DailyTelemetryResponse setHeader(ResponseHeaderBase header) {
        this.header = header;
        return this;
    }

    @Override
    public ResponseBodySegmentBase getBody() {
        return iduBodySegment;
    }

    public DailyTelemetryResponse setIduBodySegment(DailyTelemetryBodySegment iduBodySegment) {
        this.iduBodySegment = iduBodySegment;
        return this;
    }
}
