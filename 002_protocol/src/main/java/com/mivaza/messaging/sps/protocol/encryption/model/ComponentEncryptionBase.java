package com.mivaza.messaging.sps.protocol.encryption.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentEncryptionBase", namespace = "http://www.novalumos.com/lms/protocol/encryption")
@XmlSeeAlso({
    ComponentEncryption.class
})
public class ComponentEncryptionBase {

    @XmlAttribute(name = "fromByte")
    protected Integer fromByte;
    @XmlAttribute(name = "toByte")
    protected Integer toByte;

    /**
     * Gets the value of the fromByte property.
     * 
     */
    public int getFromByte() {
    	// An absent attribute reads as 4; passing null to the setter restores this default.
    	if(fromByte == null) {
    		return 4;
    	}
        return fromByte;
    }

    /**
     * Sets the value of the fromByte property.
     * 
     */
    public void setFromByte(Integer value) {
        this.fromByte = value;
    }

    /**
     * Gets the value of the toByte property.
     * 
     */
    public int getToByte() {
    	// An absent attribute reads as 19, so an empty element yields the range 4 to 19.
    	if(toByte == null) {
    		return 19;
    	}
        return toByte;
    }

    /**
     * Sets the value of the toByte property.
     * 
     */
    public void setToByte(Integer value) {
        this.toByte = value;
    }

}
