/*
 * Holds a command's string arguments in a map together with an encryption flag, and offers typed
 * accessors that fail when a required argument is absent. A caller builds it with either
 * constructor, chains addArgument, and later reads values through getValue or the getRequired
 * methods, which parse the stored text on each call.
 */
package com.mivaza.messaging.sps.protocol.commands;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestCommandArguments {
    private boolean encrypted = false;
    private Map<String,String> argsMap;

    public static final String ORIGIN_JOB_ID_ARG_NAME = "origin_job_id";
    public static final String ORIGIN_JOB_STEP_ID_ARG_NAME = "origin_job_step_id";

    public RequestCommandArguments() {
        this(false, new HashMap<>());
    }

    /**
     * A non-null map is stored as given, not copied, so later addArgument calls also change the
     * caller's map.
     */
    public RequestCommandArguments(boolean encrypted, Map<String, String> argsMap) {
        this.encrypted = encrypted;
        this.argsMap = argsMap != null ? argsMap : new HashMap<>();
    }

    /**
     * Replaces any earlier value for the same key, and returns this for chaining.
     */
    public RequestCommandArguments addArgument(String key, String value) {
        argsMap.put(key, value);
        return this;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getValue(String arg) {
        return argsMap.get(arg);
    }

    public boolean hasEntries() {
        return argsMap != null && !argsMap.isEmpty();
    }

    public String getRequiredValue(String arg) {
        String value = getValue(arg);
        if (value == null) {
            throw new IllegalStateException("Required command argument '" + arg + "' is missing");
        }
        return value;
    }

    /**
     * Throws NumberFormatException for text that is not a decimal int, e.g. "1.5".
     */
    public int getRequiredIntValue(String arg) {
        String value = getRequiredValue(arg);
        return Integer.valueOf(value);
    }

    /**
     * Accepts only -128 to 127; "200" throws NumberFormatException.
     */
    public byte getRequiredByteValue(String arg) {
        String value = getRequiredValue(arg);
        return Byte.valueOf(value);
    }

    /**
     * A key that is mapped to null also yields the default.
     */
    public String getValue(String arg, String defaultValue) {
        String value = argsMap.get(arg);
        return value == null ? defaultValue : value;
    }

    /**
     * Returns the map's key view, not a copy.
     */
    public Set<String> keySet() {
        return argsMap.keySet();
    }

    @Override
    public String toString() {
        // Entries print in the map's own iteration order.
        StringBuffer sb = new StringBuffer("\n");
        sb.append("encrypted - " + encrypted + "\n");
        if (argsMap != null && !argsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : argsMap.entrySet()) {
                sb.append("Entry: key-" + entry.getKey() + ", value-" + entry.getValue() + "\n");
            }
        } else {
            sb.append("No properties configured");
        }
        return sb.toString();
    }
}
