/*
 * Keeps every callback of the client in lists that tests may read while client threads still add
 * to them. Serialized messages go in one list, and ready, error, statuses and raw replies go in
 * events in arrival order. await polls events until one matches.
 */
package com.mivaza.messaging.client;

import static org.junit.jupiter.api.Assertions.fail;

import com.mivaza.messaging.client.handlers.medium.MessageHandlingListener;
import com.mivaza.messaging.sps.protocol.messages.request.MediumRequestMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsBytesMessage;
import com.mivaza.messaging.sps.protocol.messages.response.SpsStatusMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Records what the client tells its caller, for the tests to wait on.
 */
class RecordingListener implements MessageHandlingListener {
    final List<MediumRequestMessage> serialized = new CopyOnWriteArrayList<>();
    /**
     * Mixes the strings ready and error with message objects, so await checks the type first; a
     * CopyOnWriteArrayList lets a loop walk a snapshot while callbacks keep adding.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();

    @Override
    public void notifyMessageSerialized(MediumRequestMessage message) {
        serialized.add(message);
    }

    @Override
    public void mediumReady() {
        events.add("ready");
    }

    @Override
    public void mediumError() {
        events.add("error");
    }

    @Override
    public void notifyStatus(SpsStatusMessage status) {
        events.add(status);
    }

    @Override
    public void notifyRawResponseMessage(SpsBytesMessage message) {
        events.add(message);
    }

    /**
     * Waits up to ten seconds for an event that matches.
     */
    @SuppressWarnings("unchecked")
    <T> T await(Class<T> type, Predicate<T> matches) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep each give about ten seconds; every round scans from the
        // start, so the oldest match is returned.
        for (int wait = 0; wait < 1000; wait++) {
            for (Object event : events) {
                if (type.isInstance(event) && matches.test((T) event)) {
                    return (T) event;
                }
            }
            Thread.sleep(10);
        }
        // fail always throws, so nothing is returned here; its generic return type only lets the
        // call stand as the result.
        return fail("no " + type.getSimpleName() + " came");
    }
}
