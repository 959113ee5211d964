/*
 * Holds four counts of a medium that cannot change after construction: messages submitted, submits
 * that failed, messages received and receives that failed. ClientTest reads one object before a
 * command and another after it, and compares the two to find what that command added.
 */
package com.mivaza.messaging.client.handlers.medium.monitor;

/**
 * Counts of a medium's submitted and received messages, and of those that failed.
 */
public class MediumStatisticsImpl {
    private final int submitCount;
    private final int submitErrorCount;
    private final int receiveCount;
    private final int receiveErrorCount;

    public MediumStatisticsImpl(int submitCount, int submitErrorCount, int receiveCount, int receiveErrorCount) {
        this.submitCount = submitCount;
        this.submitErrorCount = submitErrorCount;
        this.receiveCount = receiveCount;
        this.receiveErrorCount = receiveErrorCount;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public int getSubmitErrorCount() {
        return submitErrorCount;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public int getReceiveErrorCount() {
        return receiveErrorCount;
    }
}
