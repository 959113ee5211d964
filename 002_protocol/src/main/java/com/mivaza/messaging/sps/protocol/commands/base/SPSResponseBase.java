/*
 * Holds the IV and destination address that concrete responses share, while each subclass supplies
 * its own header and body.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

public abstract class SPSResponseBase implements SPSResponse {
    private int iv;
    private String destinationAddress;

    public SPSResponseBase(int iv, String destinationAddress) {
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

    /**
     * Responses carry no source address here, so the getter always returns null.
     */
    @Override
    public String getSourceAddress() {
        return null;
    }
}
