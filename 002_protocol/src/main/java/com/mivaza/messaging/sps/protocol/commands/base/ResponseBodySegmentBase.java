/*
 * Base for response bodies, which supply their serialization through toBytes and fieldsToBytes.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

/**
 * Base SPS response body.
 *
 */
public abstract class ResponseBodySegmentBase {

    public abstract byte[] toBytes();
    protected abstract byte[] fieldsToBytes();

}
