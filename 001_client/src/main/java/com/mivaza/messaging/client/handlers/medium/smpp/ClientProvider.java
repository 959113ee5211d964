package com.mivaza.messaging.client.handlers.medium.smpp;

import com.cloudhopper.smpp.SmppClient;

/**
 * What the SMPP client offers the parts that keep its session: the SMPP client that binds, and
 * the callbacks for the session's state.
 */
public interface ClientProvider
{
    SmppClient smppClient();

    void onChannelError(String message);

    void onSessionNotAvailable();

    void onSessionAvailable();
}
