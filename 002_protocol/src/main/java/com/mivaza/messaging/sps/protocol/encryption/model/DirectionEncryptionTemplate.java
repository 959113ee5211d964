package com.mivaza.messaging.sps.protocol.encryption.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DirectionEncryptionTemplate", namespace = "http://www.novalumos.com/lms/protocol/encryption", propOrder = {
   "componentEncryption"
})
public class DirectionEncryptionTemplate {

	// Marked required, but zero entries still yield an empty list.
	@XmlElement(name = "ComponentEncryption", namespace = "http://www.novalumos.com/lms/protocol/encryption", required = true)
	protected List <ComponentEncryption> componentEncryption;

	
	/**
	 * Gets the value of the componentEncryption property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the componentEncryption property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getComponentEncryption().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link: ComponentEncryption }
	 * 
	 * 
	 */
	public List < ComponentEncryption > getComponentEncryption() {
		// Created on first access so callers never receive null; entries stay in document order.
		if (this.componentEncryption == null) {
			this.componentEncryption = new ArrayList < ComponentEncryption > ();
		}
		return this.componentEncryption;
	}
}
