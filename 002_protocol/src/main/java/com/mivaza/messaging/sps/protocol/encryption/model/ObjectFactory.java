/*
 * Registers a no-argument creator for each type in the encryption model, which JAXB consults when
 * it binds this package's classes.
 */
package com.mivaza.messaging.sps.protocol.encryption.model;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {}

		/**
		 * Each creator returns a fresh, empty instance whose list properties stay null until their
		 * getters create them.
		 */
		public CommandEncryptionTemplates createCommandEncryptionTemplates() {
			return new CommandEncryptionTemplates();
		}

		public ComponentEncryptionBase createComponentEncryptionBase() {
			return new ComponentEncryptionBase();
		}

		public CommandEncryptionTemplateType createCommandEncryptionTemplateType() {
			return new CommandEncryptionTemplateType();
		}

		public DirectionEncryptionTemplate createDirectionEncryptionTemplate() {
			return new DirectionEncryptionTemplate();
		}

		public ComponentEncryption createComponentEncryption() {
			return new ComponentEncryption();
		}

	
}
