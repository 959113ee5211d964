/*
 * Represents the reply to a set-operational-mode request. The constructor creates a header for
 * G_COMMAND 2 with every component flagged, plus an empty ComponentsContainer. setComponent stores
 * a parsed SetOperationalModeSegment for each component in that container. getBody hands out the
 * container itself, so segments added through setComponent are visible through it.
 */
package com.mivaza.messaging.sps.protocol.commands.setget.encryption;

import com.mivaza.messaging.sps.protocol.commands.ComponentsEnum;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseBodySegmentBase;
import com.mivaza.messaging.sps.protocol.commands.base.ResponseHeaderBase;
import com.mivaza.messaging.sps.protocol.commands.base.SPSResponseBase;
import com.mivaza.messaging.sps.protocol.utils.ProtocolHelper;

import java.util.HashMap;
import java.util.Map;

public class SetOperationalModeResponse extends SPSResponseBase {

    public static final byte G_COMMAND = 2;

    private ComponentsContainer componentsContainer;
    private ResponseHeaderBase header;

    public SetOperationalModeResponse(int iv, String destinationAddress) {
        this(iv, destinationAddress, false);
    }

    public SetOperationalModeResponse(int iv, String destinationAddress, boolean isEncrypted) {
        super(iv, destinationAddress);
        header = ProtocolHelper.createMessageHeader(iv, isEncrypted, G_COMMAND, ComponentsEnum.allComponentsIncludedBitmask());
        componentsContainer = new ComponentsContainer();
    }

    @Override
    public ResponseHeaderBase getHeader() {
        return header;
    }

    public void setHeader(ResponseHeaderBase header) {
        this.header = header;
    }

    @Override
    public ResponseBodySegmentBase getBody() {
        return componentsContainer;
    }

    public void setComponentsContainer(ComponentsContainer componentsContainer) {
        // Replacing the container drops every segment stored earlier, and later setComponent calls
        // go to the new container.
        this.componentsContainer = componentsContainer;
    }

    public void setComponent(ComponentsEnum comp, SetOperationalModeSegment segment){
        // Delegates to whichever container is current, so a null container set earlier makes this
        // throw.
        this.componentsContainer.setComponent(comp, segment);
    }

    //region component container

    public static class ComponentsContainer extends ResponseBodySegmentBase {

        /**
         * Maps each component to its segment. Storing a second segment for the same component
         * replaces the first, and getComponent returns null for a component never stored.
         */
        private final Map<ComponentsEnum, SetOperationalModeSegment> bodyComponents = new HashMap<>();

        public void setComponent(ComponentsEnum comp, SetOperationalModeSegment segment){
            this.bodyComponents.put(comp, segment);
        }

        public SetOperationalModeSegment getComponent(ComponentsEnum comp){
            return this.bodyComponents.get(comp);
        }

        /**
         * Both serialisers return an empty array, so the container contributes no bytes of its
         * own.
         */
        @Override
        public byte[] toBytes() {
            return new byte[0];
        }

        @Override
        protected byte[] fieldsToBytes() {
            return new byte[0];
        }
    }

    //endregion
}
