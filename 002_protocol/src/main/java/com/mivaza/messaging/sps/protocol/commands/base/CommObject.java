/*
 * Identifies a message by its iv and its destination and source addresses.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

public interface CommObject {

    int getIV();

    String getDestinationAddress();

    String getSourceAddress();

}
