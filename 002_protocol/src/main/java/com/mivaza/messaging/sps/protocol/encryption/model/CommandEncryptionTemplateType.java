package com.mivaza.messaging.sps.protocol.encryption.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Empty propOrder lets ToSps and FromSps appear in any order; either may be absent, leaving that
 * field null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommandEncryptionTemplateType", namespace = "http://www.novalumos.com/lms/protocol/encryption", propOrder = {
	
})
public class CommandEncryptionTemplateType {

    @XmlElement(name = "ToSps", namespace = "http://www.novalumos.com/lms/protocol/encryption")
    protected DirectionEncryptionTemplate toSps;
    @XmlElement(name = "FromSps", namespace = "http://www.novalumos.com/lms/protocol/encryption")
    protected DirectionEncryptionTemplate fromSps;
    // Required attribute held in a primitive byte, so only values from -128 to 127 fit; the field
    // reads 0 until set.
    @XmlAttribute(name = "gcommand", required = true)
    protected byte gcommand;
    // Optional attribute; null when the XML omits it.
    @XmlAttribute(name = "description")
    protected String description;

    /**
     * Gets the value of the toSps property.
     * 
     * @return
     *     possible object is
     *     {@link: DirectionEncryptionTemplate }
     *     
     */
    public DirectionEncryptionTemplate getToSps() {
        return toSps;
    }

    /**
     * Sets the value of the toSps property.
     * 
     * @param value
     *     allowed object is
     *     {@link: DirectionEncryptionTemplate }
     *     
     */
    public void setToSps(DirectionEncryptionTemplate value) {
        this.toSps = value;
    }

    /**
     * Gets the value of the fromSps property.
     * 
     * @return
     *     possible object is
     *     {@link: DirectionEncryptionTemplate }
     *     
     */
    public DirectionEncryptionTemplate getFromSps() {
        return fromSps;
    }

    /**
     * Sets the value of the fromSps property.
     * 
     * @param value
     *     allowed object is
     *     {@link: DirectionEncryptionTemplate }
     *     
     */
    public void setFromSps(DirectionEncryptionTemplate value) {
        this.fromSps = value;
    }

    /**
     * Gets the value of the gcommand property.
     * 
     */
    public byte getGcommand() {
        return gcommand;
    }

    /**
     * Sets the value of the gcommand property.
     * 
     */
    public void setGcommand(byte value) {
        this.gcommand = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link: String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link: String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
