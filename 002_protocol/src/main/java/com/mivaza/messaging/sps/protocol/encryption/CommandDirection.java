package com.mivaza.messaging.sps.protocol.encryption;

/**
 * Direction of command transmitting
 * ToSps - command going to the SPS
 * FromSps - command coming from the SPS
 */
public enum CommandDirection {
    ToSps,
    FromSps
}
