/*
 * Maps the text of the ComponentType XML attribute to enum constants; value() gives the XML text
 * and fromValue() turns text back into a constant.
 */
package com.mivaza.messaging.sps.protocol.encryption.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ComponentType", namespace = "http://www.novalumos.com/lms/protocol/encryption")
@XmlEnum
public enum ComponentType {

    @XmlEnumValue("IDUGW")
    IDUGW("IDUGW"),
    IDU("IDU"),
    @XmlEnumValue("Panel")
    PANEL("Panel"),
    @XmlEnumValue("Battery")
    BATTERY("Battery");
    private final String value;

    ComponentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is case-sensitive against each constant's text, so "panel" or null matches nothing
     * and ends in IllegalArgumentException.
     */
    public static ComponentType fromValue(String v) {
        for (ComponentType c: ComponentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
