/*
 * Describes a command status by its code, message and whether it can be recovered.
 */
package com.mivaza.messaging.sps.protocol.messages;

public interface MediumCommandStatus {
  String getStatusCode();
  String getStatusMessage();
  boolean isRecoverable();
}
