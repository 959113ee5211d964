/*
 * Shared state for SPS requests: the iv and destination address from the constructor, plus command
 * arguments stored by init. getCommandArgumentValue and isEncrypted read those arguments, so they
 * throw NullPointerException if init has not been called. The source address is always null.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.encryption.ComponentKeysContainer;

/**
 * Abstract super-class for SPS requests. Provides base methods and attributes shared by SPS commands.
 *
 */
public abstract class SPSRequestBase implements SPSRequest {

    protected int iv;
    protected String destinationAddress;
    protected RequestCommandArguments arguments;
    protected ComponentKeysContainer componentKeysContainer;

    public SPSRequestBase(int iv, String destinationAddress) {
        this.iv = iv;
        this.destinationAddress = destinationAddress;
    }

    @Override
    public int getIV() {
        return iv;
    }

    @Override
    public String getDestinationAddress() {
        return destinationAddress;
    }

    @Override
    public String getSourceAddress() {
        return null;
    }

    @Override
    public void init(RequestCommandArguments arguments) {
        // Subclasses call this first so the argument-based helpers work during the rest of their
        // init.
        this.arguments = arguments;
    }

    public ComponentKeysContainer getComponentKeysContainer() {
        return componentKeysContainer;
    }

    /**
     * Returns this so the keys can be set in a chained call.
     */
    public SPSRequestBase setComponentKeysContainer(ComponentKeysContainer componentKeysContainer) {
        this.componentKeysContainer = componentKeysContainer;
        return this;
    }

    public String getCommandArgumentValue(String option) {
        return arguments.getValue(option);
    }

    /**
     * Reads the flag from the stored arguments, not from any constructor parameter.
     */
    public boolean isEncrypted() {
        return arguments.isEncrypted();
    }
}
