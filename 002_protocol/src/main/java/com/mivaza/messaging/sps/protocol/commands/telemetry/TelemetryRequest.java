/*
 * Base for telemetry requests whose header and idu segment are built by subclasses, usually in
 * their init step, and stay null until then. Only the idu component is supplied, since the panel
 * and battery getters always return null.
 */
package com.mivaza.messaging.sps.protocol.commands.telemetry;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.base.RequestHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSRequestBase;
import com.mivaza.messaging.sps.protocol.commands.base.SegmentBase;

public abstract class TelemetryRequest extends SPSRequestBase {
    /**
     * Computed once when the class loads and shared by every subclass as the components bitmask
     * passed to the message header.
     */
    protected static final byte componentsBitmask = ComponentsEnum.allComponentsIncludedBitmask();
    protected RequestHeaderBase header;
    protected TelemetryRequestComponentBody idu;

    public TelemetryRequest(int iv, String destinationAddress) {
        super(iv, destinationAddress);
    }

    @Override
    public SegmentBase getIduComponent() {
        return idu;
    }

    @Override
    public SegmentBase getPanelComponent() {
        return null;
    }

    @Override
    public SegmentBase getBatteryComponent() {
        return null;
    }

    @Override
    public RequestHeaderBase getHeader() {
        return header;
    }
}
