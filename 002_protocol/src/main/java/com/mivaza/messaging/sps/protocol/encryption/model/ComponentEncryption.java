package com.mivaza.messaging.sps.protocol.encryption.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds an optional component type to the inherited byte range.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentEncryption", namespace = "http://www.novalumos.com/lms/protocol/encryption")
public class ComponentEncryption
    extends ComponentEncryptionBase
{

    /**
     * Attribute name is capitalised, unlike fromByte and toByte; null when omitted.
     */
    @XmlAttribute(name = "ComponentType")
    protected ComponentType componentType;

    /**
     * Gets the value of the componentType property.
     * 
     * @return
     *     possible object is
     *     {@link: ComponentType }
     *     
     */
    public ComponentType getComponentType() {
        return componentType;
    }

    /**
     * Sets the value of the componentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link: ComponentType }
     *     
     */
    public void setComponentType(ComponentType value) {
        this.componentType = value;
    }

}
