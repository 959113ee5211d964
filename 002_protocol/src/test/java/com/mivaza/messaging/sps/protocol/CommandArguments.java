/*
 * Builds, for each command type that ClientTest sends, a RequestCommandArguments holding key and
 * value pairs that the matching request class accepts, so one command per type can run. The pairs
 * go through args, which adds them in the order given.
 */
package com.mivaza.messaging.sps.protocol;

import com.mivaza.messaging.sps.protocol.commands.RequestCommandArguments;
import com.mivaza.messaging.sps.protocol.commands.SpsProtocol.SpsCommandType;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

/**
 * Valid arguments for each command that the client maps to a request class.
 */
public class CommandArguments {

    public static RequestCommandArguments of(SpsCommandType type) {
        // Base64 text of a 16-byte array, given to FOTA_TRIGGER as both its encryption key and its
        // authentication key.
        String key = ProtocolHelper.byteArrToBase64Str(new byte[16]);
        switch (type) {
            case WHO_AM_I:
                return args("telemetry.test.code", "1");
            case DAILY_TELEMETRY:
                return args("data.index", "3");
            case ACTIVATION:
                return args("activation.end.time", "1700000000", "activation.ticks", "3600");
            case SET_BATTERY_CURRENT:
                return args("start.time", "1700000000", "duration", "5");
            case SET_OPERATIONAL_MODE:
                return args("operational.mode", "1", "save.to.cache", "0");
            case SET_INCOMING_PHONE_NUMBER:
                // The incoming and outgoing phone commands differ only in
                // phone.direction.c.command, 464 here and 462 below.
                return args("phone.number", "972541234567", "phone.direction.c.command", "464");
            case SET_OUTGOING_PHONE_NUMBER:
                return args("phone.number", "972541234567", "phone.direction.c.command", "462");
            case SET_SELF_INVOKED_SMS_DESTINATION:
                return args("dest.mask", "5");
            case FOTA_SET_URL:
                return args("seturl.index", "0", "seturl.presign.data", "https://example.com/a");
            case FOTA_TRIGGER:
                return args("file.encryption.key", key, "file.authentication.key", key,
                        "file.signature", ProtocolHelper.byteArrToBase64Str(new byte[32]), "process.token", "9",
                        "download_time_diff", "1", "download_time_window", "2", "upgrade_time_diff", "3",
                        "upgrade_time_window", "4", "url.crc32", "5", "url.length", "21");
            case FOTA_ABORT:
                return args("fota.abort.filetype", "I");
            case FOTA_SET_DATA_APN:
                return args("fota.apn", "internet");
            default:
                // Any type not listed, such as ACTIVATION_TOPUP, gets an empty
                // RequestCommandArguments.
                return args();
        }
    }

    /**
     * Reads the array as key, value, key, value, so no arguments give an empty object. With an odd
     * count, the last key reads past the end and throws ArrayIndexOutOfBoundsException. A repeated
     * key reaches addArgument twice.
     */
    public static RequestCommandArguments args(String... keysAndValues) {
        RequestCommandArguments arguments = new RequestCommandArguments();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.addArgument(keysAndValues[i], keysAndValues[i + 1]);
        }
        return arguments;
    }
}
