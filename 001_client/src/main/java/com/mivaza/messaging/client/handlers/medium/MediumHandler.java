/*
 * Declares the contract of a message medium, which the tests drive in this order: register a
 * MessageHandlingListener, call init with settings, submit request messages with their arguments,
 * read counts through getMediumStatistics and finally call destroy.
 */
package com.mivaza.messaging.client.handlers.medium;

import com.mivaza.foundations.LmsConfiguration;
import com.mivaza.messaging.client.SpsClientException;
import com.mivaza.messaging.client.handlers.medium.monitor.MediumStatisticsImpl;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;

/**
 * A medium that carries serialized requests to the units and reports back through a
 * MessageHandlingListener.
 */
public interface MediumHandler {

    void registerMessageLifeCycleListener(MessageHandlingListener listener);

    boolean hasRegisteredLifeCycleListener();

    void init(LmsConfiguration configuration) throws SpsClientException;

    void destroy();

    void submit(MediumRequestMessage mediumRequestMessage, RequestCommandArguments requestCommandArguments) throws SpsClientException;

    /**
     * The returned object's counts are final, so a caller that wants later counts calls this
     * method again.
     */
    MediumStatisticsImpl getMediumStatistics();
}
