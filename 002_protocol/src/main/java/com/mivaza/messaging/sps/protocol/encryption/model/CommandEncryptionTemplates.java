package com.mivaza.messaging.sps.protocol.encryption.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Child order is fixed by propOrder: GatewayTemplate must precede every EncryptionTemplate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"gatewayTemplate",
		"encryptionTemplate", })
@XmlRootElement(name = "CommandEncryptionTemplates", namespace = "http://www.novalumos.com/lms/protocol/encryption")
public class CommandEncryptionTemplates {

    // Required element; one gateway template shared by the whole file.
    @XmlElement(name = "GatewayTemplate", namespace = "http://www.novalumos.com/lms/protocol/encryption", required = true)
    protected ComponentEncryptionBase gatewayTemplate;
    // Zero or more entries, kept in document order.
    @XmlElement(name = "EncryptionTemplate", namespace = "http://www.novalumos.com/lms/protocol/encryption")
    protected List < CommandEncryptionTemplateType > encryptionTemplate;

    /**
     * Gets the value of the gatewayTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link: ComponentEncryptionBase }
     *     
     */
    public ComponentEncryptionBase getGatewayTemplate() {
        return gatewayTemplate;
    }

    /**
     * Sets the value of the gatewayTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link: ComponentEncryptionBase }
     *     
     */
    public void setGatewayTemplate(ComponentEncryptionBase value) {
        this.gatewayTemplate = value;
    }

    /**
     * Gets the value of the encryptionTemplate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the encryptionTemplate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEncryptionTemplate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link: CommandEncryptionTemplateType }
     * 
     * 
     */
    public List < CommandEncryptionTemplateType > getEncryptionTemplate() {
        // Created on first access, so callers never see null; with no EncryptionTemplate elements
        // they get an empty list.
        if (this.encryptionTemplate == null) {
            this.encryptionTemplate = new ArrayList<CommandEncryptionTemplateType>();
        }
        return this.encryptionTemplate;
    }

}
