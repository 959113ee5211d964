/*
 * Wraps an SPSClientRequest as an LmsMessage that carries a TTL and a creation time, which
 * SPSClient.execute copies onto the serialized medium message. The id is the inner request's IV as
 * a decimal string, and the destination is its address. The Builder collects the fields and
 * creates the inner client request. The creation time is taken from the current clock when build
 * is called.
 */
package com.mivaza.messaging.client;

import com.google.common.base.MoreObjects;
import com.mivaza.foundations.messaging.LmsMessage;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;

public class SPSCommandRequest implements LmsMessage {

    private SPSClientRequest spsClientRequest;

    /**
     * A value of -1 means no TTL; it is the default for the one-argument constructor and the
     * Builder.
     */
    private long ttl = -1;

    /**
     * Milliseconds since the epoch when filled by the shorter constructors from
     * System.currentTimeMillis.
     */
    private long creationTime;


    public SPSCommandRequest(SPSClientRequest spsClientRequest) {
        this(spsClientRequest, -1);
    }

    public SPSCommandRequest(SPSClientRequest spsClientRequest, long ttl) {
        this(spsClientRequest, ttl, System.currentTimeMillis());
    }

    public SPSCommandRequest(SPSClientRequest spsClientRequest, long ttl, long creationTime) {
        this.spsClientRequest = spsClientRequest;
        this.ttl = ttl;
        this.creationTime = creationTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    public SPSClientRequest getSpsClientRequest() {
        return spsClientRequest;
    }

    @Override
    public String getId() {
        // An IV of 42 gives the id "42"; two requests with the same IV get the same id.
        return Integer.toString(spsClientRequest.getIV());
    }

    @Override
    public String getDestination() {
        return spsClientRequest.getDestinationAddress();
    }

    @Override
    public long ttl() {
        return ttl;
    }

    @Override
    public long creationTime() {

        return creationTime;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("spsClientRequest: ", spsClientRequest.toString())
                .add("creationTime", creationTime)
                .add("ttl", ttl)
                .toString();
    }

    public static class Builder {

        private long messageTTL = -1;
        private int requestId;
        private String destinationAddress;
        private SpsCommandType command;
        private RequestCommandArguments commandArgs;
        private CommandVersion version;

        /**
         * Unlike the other setters this returns void, so it cannot sit inside a setter chain and
         * must be called as a separate statement.
         */
        public void setMessageTTL(long messageTTL) {
            this.messageTTL = messageTTL;
        }

        public Builder setDestinationAddress(String destinationAddress) {
            this.destinationAddress = destinationAddress;
            return this;
        }

        public Builder setRequestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCommand(SpsCommandType command) {
            this.command = command;
            return this;
        }

        public Builder setCommandArgs(RequestCommandArguments commandArgs) {
            this.commandArgs = commandArgs;
            return this;
        }

        public Builder setVersion(CommandVersion version) {
            this.version = version;
            return this;
        }

        /**
         * Unset fields fall back to request id 0, null for the object fields and a TTL of -1. The
         * Builder never sets component keys, so a caller who needs them must call
         * setComponentEncryptionKeys on getSpsClientRequest() afterwards.
         */
        public SPSCommandRequest build() {
            return new SPSCommandRequest(new SPSClientRequest(requestId, destinationAddress,
                    command, commandArgs, version),
                    messageTTL);
        }

    }
}
