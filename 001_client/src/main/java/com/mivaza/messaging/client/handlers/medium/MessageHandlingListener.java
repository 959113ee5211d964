package com.mivaza.messaging.client.handlers.medium;

import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsStatusMessage;

/**
 * Implemented by the library's caller to follow a message's life cycle and the medium's state.
 */
public interface MessageHandlingListener {

    void notifyMessageSerialized(MediumRequestMessage mediumRequestMessage);

    void mediumReady();

    void mediumError();

    void notifyStatus(SpsStatusMessage statusMessage);

    void notifyRawResponseMessage(SpsBytesMessage bytesMessage);
}
