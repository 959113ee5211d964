/*
 * Groups the string keys of command arguments into one nested enum per command or payload, with
 * each constant carrying a lowercase dotted or underscored key. Every enum implements
 * KeyStringValue so callers can read the key through one interface. Each enum also offers a static
 * fromKey that scans values() in declaration order, matches ignoring case, and returns null when
 * nothing matches. A null input also gives null, because equalsIgnoreCase(null) is false. Some key
 * texts repeat across enums, such as "unit.serial" and "status", so a key resolves only within the
 * enum whose fromKey is called.
 */
package com.mivaza.messaging.sps.protocol.commands;

public class CommandArgsOptions {

    /**
     * Keys that apply to every command rather than to one payload; fromKey("TIMESTAMP") returns
     * TIMESTAMP because case is ignored.
     */
    public static enum GeneralField implements KeyStringValue {
        CMD_TYPE("cmd.type"),
        IS_ENCRYPTED("is.encrypted"),
        TIMESTAMP("timestamp");

        private String key;

        private GeneralField(String key) {
            this.key = key;
        }

        /**
         * Scans the three constants in order; a miss yields null, so callers must check the result
         * before use.
         */
        public static GeneralField fromKey(String key) {
            for (GeneralField val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Command names keyed by string; the constant name and its key can differ, so
     * SET_BATTEY_CURRENT is found only through "set_battery_current".
     */
    public enum CommandTypes implements KeyStringValue {
        WHO_AM_I("whoami"),
        DAILY_TELEMETRY("daily_telemetry"),
        ACTIVATION("activation"),
        SET_BATTEY_CURRENT("set_battery_current"),
        FOTA_SET_URL("fota_set_url"),
        FOTA_TRIGGER("fota_trigger"),
        FOTA_STATUS("fota_status"),
        FOTA_ABORT("fota_abort"),

        FOTA_SET_DATA_APN("fota_set_data_apn"),
        SET_OPERATIONAL_MODE("set_operational_mode");

        private String key;

        private CommandTypes(String key) {
            this.key = key;
        }

        /**
         * Returns the first constant whose key equals the input ignoring case, e.g. "FOTA_ABORT"
         * gives FOTA_ABORT; unknown or null input gives null.
         */
        public static CommandTypes fromKey(String key) {
            for (CommandTypes val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }



    /**
     * Field keys of the whoami payload; lookups go by key, not by constant name, so "hw.ver" maps
     * to IDU_HW_VERSION and "sw.ver" to IDU_SW_VERSION.
     */
    public static enum WhoAmPayload implements KeyStringValue {
        TELEMETRY_TEST_CODE("telemetry.test.code"),
        BATTERY_ID("battery.id"),
        BATTERY_VER("battery.ver"),
        C_CMD("c_cmd"),
        CELL_ID("cell.id"),
        GW_ID("gw.id"),
        ICC_ID("icc.id"),
        IDU_HW_VERSION("hw.ver"),
        IDU_SW_VERSION("sw.ver"),
        LAC("lac"),
        MSISDN("msisdn"),
        RECEIVED_SMS("received_sms"),
        OPERATION_MODE("op.mode"),
        PANEL_ID("panel.id"),
        PANEL_VER("panel.ver"),
        RANDOM_DATA("random.data"),
        RSSI("rssi"),
        SOC("soc"),
        TYPE("type")
        ;

        private String key;

        private WhoAmPayload(String key) {
            this.key = key;
        }

        /**
         * Scans all 19 constants in declaration order; their keys are distinct, so at most one can
         * match.
         */
        public static WhoAmPayload fromKey(String key) {
            for (WhoAmPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }
    /**
     * Activation payload keys; TICKS is looked up by "activation.ticks", not by "ticks".
     */
    public static enum ActivationPayload implements KeyStringValue {
        ACTIVATION_END_TIME("activation.end.time"),
        TICKS("activation.ticks");

        private String key;

        private ActivationPayload(String key) {
            this.key = key;
        }

        /**
         * fromKey("ticks") returns null because the comparison is on the whole key, not a suffix.
         */
        public static ActivationPayload fromKey(String key) {
            for (ActivationPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * FOTA payload keys; "unit.serial" also appears in FotaAbort and FotaSetDataAPN, so the same
     * text maps to a different constant depending on which enum's fromKey is used.
     */
    public static enum FotaPayload implements KeyStringValue {
        UNIT_SERIAL("unit.serial"),

        FOTA_JOB_ID("fota.job.id"),
        IMAGE_NAME("image.name"),
        IMAGE_LOCATION("image.location"),

        MANAGED_UNIT("managed.unit"),

        PRE_SIGNED_URL ("pre.signed.url"),

        DOWNLOAD_TIME_DIFF("download_time_diff"),
        DOWNLOAD_TIME_WINDOW("download_time_window"),
        UPGRADE_TIME_DIFF("upgrade_time_diff"),
        UPGRADE_TIME_WINDOW("upgrade_time_window");

        private String key;

        private FotaPayload(String key) {
            this.key = key;
        }

        /**
         * Keys mix dotted and underscored forms, so "download.time.diff" returns null while
         * "download_time_diff" returns DOWNLOAD_TIME_DIFF.
         */
        public static FotaPayload fromKey(String key) {
            for (FotaPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * FOTA abort keys; RUNNING_JOB_ID is keyed "fota.update.job.id", which differs from
     * FotaPayload's "fota.job.id", so neither enum resolves the other's job id key.
     */
    public static enum FotaAbort implements KeyStringValue {
        UNIT_SERIAL("unit.serial"),
        RUNNING_JOB_ID("fota.update.job.id"),
        FILE_TYPE("fota.abort.filetype"),
        STATUS("fota.abort.status");

        private String key;

        private FotaAbort(String key) {
            this.key = key;
        }

        /**
         * A bare "status" returns null here, since STATUS in this enum is keyed
         * "fota.abort.status".
         */
        public static FotaAbort fromKey(String key) {
            for (FotaAbort val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Keys for the set-data-APN payload; UNIT_SERIAL shares its key text with the other FOTA
     * enums.
     */
    public static enum FotaSetDataAPN implements KeyStringValue {
        UNIT_SERIAL("unit.serial"),
        FOTA_APN("fota.apn");

        private String key;

        private FotaSetDataAPN(String key) {
            this.key = key;
        }

        /**
         * Case-insensitive scan over two constants; null on a miss.
         */
        public static FotaSetDataAPN fromKey(String key) {
            for (FotaSetDataAPN val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Daily telemetry keys for a data index and a response body segment.
     */
    public static enum DailyTelemetryPayload implements KeyStringValue {
        DATA_INDEX("data.index"),
        BODY_SEGMENT("daily.resp.body.segment");

        private String key;

        private DailyTelemetryPayload(String key) {
            this.key = key;
        }

        /**
         * E.g. "DATA.INDEX" returns DATA_INDEX; any other text returns null.
         */
        public static DailyTelemetryPayload fromKey(String key) {
            for (DailyTelemetryPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Keys for the set-current payload; CURRENT_STATUS uses an underscore while the other two use
     * dots, so each must be written exactly as declared apart from case.
     */
    public static enum SetCurrentPayload implements KeyStringValue {
        START_TIME("start.time"),
        DURATION("duration"),
        CURRENT_STATUS("current_status");

        private String key;

        private SetCurrentPayload(String key) {
            this.key = key;
        }

        /**
         * "current.status" returns null; only "current_status" in any case resolves to
         * CURRENT_STATUS.
         */
        public static SetCurrentPayload fromKey(String key) {
            for (SetCurrentPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Keys for the set-operational-mode payload; MODE is keyed "operational.mode", unlike
     * WhoAmPayload's "op.mode".
     */
    public static enum SetOperationalModePayload implements KeyStringValue {
        MODE("operational.mode"),
        SAVE_TO_CACHE("save.to.cache");

        private String key;

        private SetOperationalModePayload(String key) {
            this.key = key;
        }

        /**
         * Null on a miss, so "op.mode" does not resolve here.
         */
        public static SetOperationalModePayload fromKey(String key) {
            for (SetOperationalModePayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Set-URL payload keys; four of the six start with "seturl.", while URL_CRC32_RESPONSE and
     * PRESIGNED_URL_BYTES do not, so lookups must use the full key as declared.
     */
    public static enum FotaSetUrlPayload implements KeyStringValue {
        DATA("seturl.presign.data"),
        INDEX("seturl.index"),
        STATUS("seturl.status"),
        URL_CRC32_RESPONSE("url.crc32.response"),
        NUMBER_OF_CHUNKS("seturl.number.of.chunks"),
        PRESIGNED_URL_BYTES("presigned.url.bytes");

        private String key;

        private FotaSetUrlPayload(String key) {
            this.key = key;
        }

        /**
         * E.g. "seturl.index" gives INDEX, while "index" alone gives null.
         */
        public static FotaSetUrlPayload fromKey(String key) {
            for (FotaSetUrlPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * FOTA trigger keys; the key of STATUS is the same text "status" as FotaStatusPayload.STATUS,
     * so the two resolve only through their own fromKey.
     */
    public static enum FotaTriggerPayload implements KeyStringValue {
        URL_LENGTH("url.length"),
        FILE_ENCRYPTION_KEY("file.encryption.key"),
        FILE_AUTHENTICATION_KEY("file.authentication.key"),
        FILE_SIGNATURE("file.signature"),
        PROCESS_TOKEN("process.token"),
        URL_CRC32("url.crc32"),
        STATUS("status");


        private String key;

        private FotaTriggerPayload(String key) {
            this.key = key;
        }

        /**
         * Returns the first match in declaration order; with distinct keys here, that is the only
         * match.
         */
        public static FotaTriggerPayload fromKey(String key) {
            for (FotaTriggerPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Keys for a FOTA status payload: the status, an error, and one version key each for IDU,
     * battery and panel.
     */
    public static enum FotaStatusPayload implements KeyStringValue {
        STATUS("status"),
        ERROR("error"),
        IDU_VER("idu.sw.version"),
        BATTERY_VER("battery.sw.version"),
        PANEL_VER("panel.sw.version");

        private String key;

        private FotaStatusPayload(String key) {
            this.key = key;
        }

        /**
         * E.g. "panel.sw.version" gives PANEL_VER, while WhoAmPayload's "panel.ver" gives null
         * here.
         */
        public static FotaStatusPayload fromKey(String key) {
            for (FotaStatusPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Keys for the set-phone payload.
     */
    public static enum SetPhonePayload implements KeyStringValue {
        PHONE_NUMBER("phone.number"),
        PHONE_DIRECTION_C_COMMAND("phone.direction.c.command");

        private String key;

        private SetPhonePayload(String key) {
            this.key = key;
        }

        /**
         * Null on a miss; callers must handle an absent key.
         */
        public static SetPhonePayload fromKey(String key) {
            for (SetPhonePayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Single-key payload enum.
     */
    public static enum SetSelfInvokedSMSDestPayload implements KeyStringValue {
        DESTINATION_MASK("dest.mask");

        private String key;

        private SetSelfInvokedSMSDestPayload(String key) {
            this.key = key;
        }

        /**
         * With one constant, this returns DESTINATION_MASK for "dest.mask" in any case and null
         * otherwise.
         */
        public static SetSelfInvokedSMSDestPayload fromKey(String key) {
            for (SetSelfInvokedSMSDestPayload val : values()) {
                if (val.getKey().equalsIgnoreCase(key)) {
                    return val;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Common contract of every enum above: getKey returns the argument's string key, so code can
     * handle any of them without knowing the concrete enum.
     */
    public interface KeyStringValue {
        public String getKey();

    }
}
