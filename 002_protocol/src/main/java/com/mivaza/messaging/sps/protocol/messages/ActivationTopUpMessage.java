/*
 * A response message that carries a header and a source address and has no body segment.
 */
package com.mivaza.messaging.sps.protocol.messages;

import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;

public class ActivationTopUpMessage extends SPSResponseBase {
  private ResponseHeaderBase header;
  private String sourceAddress;

  /**
   * The responseId and destinationAddress go to SPSResponseBase, while the source address is kept
   * here for getSourceAddress.
   */
  public ActivationTopUpMessage(int responseId, String destinationAddress,
      String sourceAddress) {
    super(responseId, destinationAddress);
    this.sourceAddress = sourceAddress;
  }
  
  @Override
  public String getSourceAddress() {
    return sourceAddress;
  }

  public void setHeader(ResponseHeaderBase header) {
    this.header = header;
  }
  
  @Override 
  public ResponseHeaderBase getHeader() {
    return header;
  }

  /**
   * This always returns null, so callers must handle a missing body.
   */
  @Override
  public ResponseBodySegmentBase getBody() {
    return null;
  }

}
