/*
 * Translates SPS command types between the protocol enum and the protobuf request enum, with one
 * switch for each direction. The two switches cover the same thirteen commands and are exact
 * inverses, so a command passed through one and then the other comes back unchanged. The only name
 * that differs is FOTA_SET_URL, which the protobuf side calls SET_URL. A constant missing from a
 * switch falls through to null, so a new command type must be added to both methods to survive a
 * round trip.
 */
package com.mivaza.messaging.client.utils;

import com.mivaza.messaging.sps.protocol.commands.SpsProtocol;
import com.mivaza.messaging.worker.messages.v2_1.MessagesProtos;

/**
 * Utility class for user-friendly conversion between {@link SpsProtocol.SpsCommandType}s and {@link com.mivaza.messaging.worker.messages.v2_1.MessagesProtos.MessagingRequest.SPSCommandType}s
 */
public class SpsMessagingUtils {

    /**
     * Convert from {@link SpsProtocol.SpsCommandType} to {@link com.mivaza.messaging.worker.messages.v2_1.MessagesProtos.MessagingRequest.SPSCommandType}
     * @param command {@link SpsProtocol.SpsCommandType} to convert
     * @return corresponding {@link com.mivaza.messaging.worker.messages.v2_1.MessagesProtos.MessagingRequest.SPSCommandType}, or null if there is none
     */
    public static MessagesProtos.MessagingRequest.SPSCommandType fromSpsCmdTypeToProtoBufCmdType(SpsProtocol.SpsCommandType command) {
        // Switching on an enum dereferences it, so a null command throws NullPointerException
        // rather than returning null.
        switch (command) {
            case WHO_AM_I:
                return MessagesProtos.MessagingRequest.SPSCommandType.WHO_AM_I;
            case ACTIVATION:
                return MessagesProtos.MessagingRequest.SPSCommandType.ACTIVATION;
            case SET_BATTERY_CURRENT:
                return MessagesProtos.MessagingRequest.SPSCommandType.SET_BATTERY_CURRENT;
            case DAILY_TELEMETRY:
                return MessagesProtos.MessagingRequest.SPSCommandType.DAILY_TELEMETRY;
            case FOTA_SET_URL:
                // Example: FOTA_SET_URL maps to SET_URL here, and fromProtoBufCmdTypeToSpsCmdType
                // maps SET_URL back to FOTA_SET_URL.
                return MessagesProtos.MessagingRequest.SPSCommandType.SET_URL;
            case FOTA_TRIGGER:
                return MessagesProtos.MessagingRequest.SPSCommandType.FOTA_TRIGGER;
            case FOTA_ABORT:
                return MessagesProtos.MessagingRequest.SPSCommandType.FOTA_ABORT;
            case FOTA_SET_DATA_APN:
                return MessagesProtos.MessagingRequest.SPSCommandType.FOTA_SET_DATA_APN;
            case SET_INCOMING_PHONE_NUMBER:
                return MessagesProtos.MessagingRequest.SPSCommandType.SET_INCOMING_PHONE_NUMBER;
            case SET_OUTGOING_PHONE_NUMBER:
                return MessagesProtos.MessagingRequest.SPSCommandType.SET_OUTGOING_PHONE_NUMBER;
            case SET_SELF_INVOKED_SMS_DESTINATION:
                return MessagesProtos.MessagingRequest.SPSCommandType.SET_SELF_INVOKED_SMS_DESTINATION;
            case SET_OPERATIONAL_MODE:
                return MessagesProtos.MessagingRequest.SPSCommandType.SET_OPERATIONAL_MODE;
            case FOTA_STATUS:
                return MessagesProtos.MessagingRequest.SPSCommandType.FOTA_STATUS;
        }
        // Reached only for constants that no case lists. Callers get null rather than an exception
        // and must check for it.
        return null;
    }

    /**
     * Convert from {@link com.mivaza.messaging.worker.messages.v2_1.MessagesProtos.MessagingRequest.SPSCommandType} to {@link SpsProtocol.SpsCommandType}.
     * @param commandType {@link com.mivaza.messaging.worker.messages.v2_1.MessagesProtos.MessagingRequest.SPSCommandType} to convert
     * @return corresponding {@link SpsProtocol.SpsCommandType}, or null if there is none
     */
    public static SpsProtocol.SpsCommandType fromProtoBufCmdTypeToSpsCmdType(MessagesProtos.MessagingRequest.SPSCommandType commandType) {

        // As in the other direction, a null commandType throws NullPointerException at the switch.
        switch (commandType) {
            case WHO_AM_I:
                return SpsProtocol.SpsCommandType.WHO_AM_I;
            case ACTIVATION:
                return SpsProtocol.SpsCommandType.ACTIVATION;
            case SET_BATTERY_CURRENT:
                return SpsProtocol.SpsCommandType.SET_BATTERY_CURRENT;
            case DAILY_TELEMETRY:
                return SpsProtocol.SpsCommandType.DAILY_TELEMETRY;
            case SET_URL:
                return SpsProtocol.SpsCommandType.FOTA_SET_URL;
            case FOTA_TRIGGER:
                return SpsProtocol.SpsCommandType.FOTA_TRIGGER;
            case FOTA_ABORT:
                return SpsProtocol.SpsCommandType.FOTA_ABORT;
            // The case order differs from the other method, but this has no effect because each
            // case returns directly.
            case FOTA_STATUS:
                return SpsProtocol.SpsCommandType.FOTA_STATUS;
            case FOTA_SET_DATA_APN:
                return SpsProtocol.SpsCommandType.FOTA_SET_DATA_APN;
            case SET_INCOMING_PHONE_NUMBER:
                return SpsProtocol.SpsCommandType.SET_INCOMING_PHONE_NUMBER;
            case SET_OUTGOING_PHONE_NUMBER:
                return SpsProtocol.SpsCommandType.SET_OUTGOING_PHONE_NUMBER;
            case SET_SELF_INVOKED_SMS_DESTINATION:
                return SpsProtocol.SpsCommandType.SET_SELF_INVOKED_SMS_DESTINATION;
            case SET_OPERATIONAL_MODE:
                return SpsProtocol.SpsCommandType.SET_OPERATIONAL_MODE;
        }
        // Any protobuf constant without a case here yields null. Callers must check for null
        // before using the result as a protocol command.
        return null;
    }
}
