/*
 * Defines two layers of identifiers: SpsMessageType maps a message name to a one-byte g command
 * id, and SpsCommandType pairs each command name with its message type's g id and a short c
 * command id. Command constants take their g id from SpsMessageType at construction, so changing a
 * message type's byte changes every command built on it. The two lookups differ on a miss:
 * fromG_CommandId returns null, while fromC_CommandId throws SpsProtocolException.
 */
package com.mivaza.messaging.sps.protocol.commands;

import com.google.common.base.MoreObjects;
import com.mivaza.messaging.sps.protocol.utils.SpsProtocolException;

public class SpsProtocol {

    /**
     * getName returns the lowercase name such as "set_get", which differs from Enum.name(), which
     * gives "SET_GET".
     */
    public enum SpsMessageType {
        ACTIVATION("activation", (byte) 1),
        SET_GET("set_get", (byte) 2),
        ENCRYPTED_TELEMETRY("encrypted_telemetry", (byte) 20),
        UNENCRYPTED_TELEMETRY("unencrypted_telemetry", (byte) 21),
        ENCRYPTED_LONG_REQUEST("encrypted_long_req", (byte) 30),
        UNENCRYPTED_LONG_REQUEST("unencrypted_long_req", (byte) 31),
        ACTIVATION_TOPUP_REQUEST("activation_top_up", (byte) 100);

        private String name;
        private byte g_commandId;

        private SpsMessageType(String name, byte g_commandId) {
            this.name = name;
            this.g_commandId = g_commandId;
        }

        /**
         * Linear scan by byte; e.g. 30 gives ENCRYPTED_LONG_REQUEST, while an unlisted id such as
         * 3 gives null, so callers must handle null.
         */
        public static SpsMessageType fromG_CommandId(byte G_CommandId) {
            for (SpsMessageType messageType : SpsMessageType.values()) {
                if (messageType.gCommandId() == G_CommandId) {
                    return messageType;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public byte gCommandId() {
            return g_commandId;
        }

        /**
         * Renders through Guava, e.g. SpsMessageType{name=activation, g_commandId=1}.
         */
        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("name", name)
                    .add("g_commandId", g_commandId)
                    .toString();
        }
    }

    /**
     * c ids are not unique: 500, 501, 502 and 504 each appear in an unencrypted constant and in an
     * ENCRYPTED_ constant, which differ only in g id (31 versus 30).
     */
    public enum SpsCommandType {
        WHO_AM_I("whoami", SpsMessageType.UNENCRYPTED_TELEMETRY.gCommandId(), (short) 904),
        DAILY_TELEMETRY("daily_telemetry", SpsMessageType.ENCRYPTED_TELEMETRY.gCommandId(), (short) 902),
        ACTIVATION("activation", SpsMessageType.ACTIVATION.gCommandId(), (short) 1),
        SET_BATTERY_CURRENT("set_battery_current", SpsMessageType.SET_GET.gCommandId(), (short) 10),
        SET_INCOMING_PHONE_NUMBER("set_phone_number", SpsMessageType.SET_GET.gCommandId(), (short) 464),
        /**
         * Shares the name "set_phone_number" with SET_INCOMING_PHONE_NUMBER; the two differ only
         * by c id (462 versus 464), so the name alone does not identify the command.
         */
        SET_OUTGOING_PHONE_NUMBER("set_phone_number", SpsMessageType.SET_GET.gCommandId(), (short)462),
        SET_SELF_INVOKED_SMS_DESTINATION("set_self_invoked_sms_destination", SpsMessageType.SET_GET.gCommandId(), (short) 466),
        SET_OPERATIONAL_MODE("set_operational_mode", SpsMessageType.SET_GET.gCommandId(), (short) 408),

        ACTIVATION_TOPUP("activationTopUp", SpsMessageType.ACTIVATION_TOPUP_REQUEST.gCommandId(), (short)100),
        /**
         * Reads the field directly rather than through gCommandId(); the value is the same 100
         * that ACTIVATION_TOPUP uses, and the c id is -1.
         */
        FOTA("fota", SpsMessageType.ACTIVATION_TOPUP_REQUEST.g_commandId, (short)-1),

        FOTA_SET_URL("setUrl", SpsMessageType.UNENCRYPTED_LONG_REQUEST.gCommandId(), (short)500),
        FOTA_TRIGGER("fota_trigger", SpsMessageType.UNENCRYPTED_LONG_REQUEST.gCommandId(), (short)501),
        FOTA_STATUS("fota_status", SpsMessageType.UNENCRYPTED_LONG_REQUEST.gCommandId(), (short)503),
        FOTA_ABORT("fota_abort", SpsMessageType.UNENCRYPTED_LONG_REQUEST.gCommandId(), (short)502),

        FOTA_SET_DATA_APN("fota_set_data_apn", SpsMessageType.UNENCRYPTED_LONG_REQUEST.gCommandId(), (short)504),

        ENCRYPTED_FOTA_SET_URL("encrypted_setUrl", SpsMessageType.ENCRYPTED_LONG_REQUEST.gCommandId(), (short)500),
        ENCRYPTED_FOTA_TRIGGER("encrypted_fota_trigger", SpsMessageType.ENCRYPTED_LONG_REQUEST.gCommandId(), (short)501),
        ENCRYPTED_FOTA_ABORT("encrypted_fota_abort", SpsMessageType.ENCRYPTED_LONG_REQUEST.gCommandId(), (short)502),
        ENCRYPTED_FOTA_SET_DATA_APN("encrypted_fota_set_data_apn", SpsMessageType.ENCRYPTED_LONG_REQUEST.gCommandId(), (short)504),
        ;

        private String name;
        private byte g_commandId;
        private short c_commandId;

        private SpsCommandType(String name, byte g_commandId, short c_commandId) {
            this.name = name;
            this.g_commandId = g_commandId;
            this.c_commandId = c_commandId;
        }

        /**
         * Matches on c id only and returns the first constant in declaration order, so 500 yields
         * FOTA_SET_URL rather than ENCRYPTED_FOTA_SET_URL; an id with no constant throws rather
         * than returning null.
         */
        public static SpsCommandType fromC_CommandId(short c_commandId) {
            for (SpsCommandType messageType : SpsCommandType.values()) {
                if (messageType.cCommandId() == c_commandId) {
                    return messageType;
                }
            }
            throw new SpsProtocolException("Could not find command type for cCommand " + c_commandId);
        }

        public String getName() {
            return name;
        }

        public byte gCommandId() {
            return g_commandId;
        }

        public short cCommandId() {
            return c_commandId;
        }

        /**
         * Adds c_commandId to the Guava form, e.g. SpsCommandType{name=whoami, g_commandId=21,
         * c_commandId=904}.
         */
        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("name", name)
                    .add("g_commandId", g_commandId)
                    .add("c_commandId", c_commandId)
                    .toString();
        }
    }
}
