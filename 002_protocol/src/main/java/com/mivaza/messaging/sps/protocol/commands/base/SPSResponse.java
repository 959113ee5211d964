/*
 * Response contract that adds header and body accessors to a CommObject.
 */
package com.mivaza.messaging.sps.protocol.commands.base;

public interface SPSResponse extends CommObject {
    ResponseHeaderBase getHeader();

    ResponseBodySegmentBase getBody();
}
