/*
 * Holds the fields needed to build one SPS protocol request: IV, destination address, command
 * type, arguments, version and optional component encryption keys. CommandObjectFactory reads them
 * to construct and initialize the request object. SPSCommandRequest wraps one of these and uses
 * its IV as the message id.
 */
package com.mivaza.messaging.client;

import com.google.common.base.MoreObjects;
import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.encryption.ComponentKeysContainer;

import java.util.Map;

public class SPSClientRequest {

    /**
     * Becomes the first constructor argument of the request class and, as a decimal string, the id
     * of the wrapping SPSCommandRequest.
     */
    private int iv;
    private String destinationAddress;
    private SpsCommandType messageType;
    private RequestCommandArguments commandArgs;
    private CommandVersion version;
    /**
     * Not set by the constructor; stays null until setComponentEncryptionKeys is called.
     */
    private ComponentKeysContainer componentKeysContainer;


    public SPSClientRequest(int iv, String destinationAddress, SpsCommandType messageType,
                            RequestCommandArguments commandArgs, CommandVersion version) {
        this.iv = iv;
        this.destinationAddress = destinationAddress;
        this.messageType = messageType;
        this.commandArgs = commandArgs;
        this.version = version;
    }

    public int getIV() {
        return iv;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public SpsCommandType getMessageType() {
        return messageType;
    }

    public RequestCommandArguments getCommandArgs() {
        return commandArgs;
    }

    public CommandVersion getVersion() {
        return version;
    }

    public ComponentKeysContainer getComponentKeysContainer() {
        return componentKeysContainer;
    }

    /**
     * Builds a new container from the map on every call, replacing any earlier one, and returns
     * this so the call can be chained after construction.
     */
    public SPSClientRequest setComponentEncryptionKeys(Map<String, Byte[]> componentEncryptionKeys) {
        this.componentKeysContainer = new ComponentKeysContainer(componentEncryptionKeys);
        return this;
    }


    /**
     * The keys container is left out of the string, so printing a request does not include the key
     * map.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("iv", iv)
                .add("destinationAddress", destinationAddress)
                .add("messageType", messageType)
                .add("commandArgs", commandArgs)
                .add("version", version)
                .toString();
    }
}
