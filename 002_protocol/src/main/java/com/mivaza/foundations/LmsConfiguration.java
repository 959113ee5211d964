package com.mivaza.foundations;

import java.util.Properties;

/**
 * Settings read by key, such as the medium.smpp.* values of the SMPP client.
 */
public class LmsConfiguration {
    private final Properties properties;

    public LmsConfiguration(Properties properties) {
        this.properties = properties;
    }

    public String getValue(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
