/*
 * Contract for SPS requests. init supplies the command arguments, after which the header and the
 * IDU, panel and battery component segments can be fetched.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;

/**
 * Base interface for SPS requests.
 *
 */
public interface SPSRequest extends CommObject {

    /**
     * Implementations build their header and component segments here, so the getters depend on it
     * having run.
     */
    void init(RequestCommandArguments arguments);

    SegmentBase getIduComponent();
    SegmentBase getPanelComponent();
    SegmentBase getBatteryComponent();
    RequestHeaderBase getHeader();

}
