/*
 * Lists the known command versions with their string labels; fromString finds a constant by label,
 * ignoring case, so "Default" yields DEFAULT.
 */
package com.mivaza.messaging.client;

public enum CommandVersion {
    DEFAULT("default");


    private String version;

    CommandVersion(String version) {
        this.version = version;
    }

    /**
     * Null, empty and unmatched input all return null rather than throwing, so callers must check
     * the result.
     */
    public static CommandVersion fromString(String version) {
        if (version != null && !version.equals("")) {
            for (CommandVersion commandVersion : CommandVersion.values()) {
                if (commandVersion.getVersion().equalsIgnoreCase(version)) {
                    return commandVersion;
                }
            }
        }
        return null;
    }

    public String getVersion() {
        return version;
    }

}
