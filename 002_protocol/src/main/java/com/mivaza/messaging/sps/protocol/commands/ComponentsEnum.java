/*
 * Builds and reads a one-byte component mask in which bit 7 marks the gateway, and bits 4, 5 and 6
 * add the IDU, panel and battery. Each component constant already includes bit 7, so
 * generateComponentsBitmask ORs the chosen constants onto IDUGW. resolveIncludedComponents keeps
 * those payload components whose full bit pattern is present in a mask.
 */
package com.mivaza.messaging.sps.protocol.commands;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/***
 +-----------------------------------------------------------------------+
 | b7           | b6         | b5           | b4       | b3 | b2 | b1 | b0 |
 |------------- |----------- |------------- |--------- |--- |--- |--- |--- |
 | idugw active | All Battery| All Epanel   | All Idu  | -  | -  | -  | -  |
 | parameters   | sub-params | sub-params   | sub-param|    |    |    |    |
 +-----------------------------------------------------------------------+
 */
public enum ComponentsEnum {

    /**
     * As unsigned bits the four values are 0x80, 0x90, 0xA0 and 0xC0; as Java bytes they are
     * negative.
     */
    IDUGW((byte) (1<<7)),
    IDU((byte) (1<<7 | 1<<4)),
    Panel((byte) (1<<7 | 1<<5)),
    Battery((byte) (1<<7 | 1<<6));

    private final byte bitMaskValue;

    private ComponentsEnum(byte val) {
        this.bitMaskValue = val;
    }

    /**
     * Example: (true, false, true) gives 0x80 | 0x90 | 0xC0 = 0xD0.
     */
    public static byte generateComponentsBitmask(boolean iduIncluded, boolean panelIncluded, boolean batteryIncluded) {
        byte componentsBitMask = ComponentsEnum.IDUGW.bitMaskValue;
        componentsBitMask = iduIncluded ? (byte) (componentsBitMask | ComponentsEnum.IDU.bitMaskValue) : componentsBitMask;
        componentsBitMask = panelIncluded ? (byte) (componentsBitMask |ComponentsEnum.Panel.bitMaskValue) : componentsBitMask;
        componentsBitMask = batteryIncluded ? (byte) (componentsBitMask | ComponentsEnum.Battery.bitMaskValue) : componentsBitMask;

        return componentsBitMask;
    }

    public static ComponentsEnum[] getPayloadComponents() {
        return new ComponentsEnum[]{IDU, Panel, Battery};
    }

    /**
     * IDUGW is never returned; a mask of 0x10 yields an empty list because bit 7 is absent.
     */
    public static List<ComponentsEnum> resolveIncludedComponents(byte bitmask) {
        ArrayList<ComponentsEnum> comps = Lists.newArrayList(getPayloadComponents());
        comps.removeIf(comp -> !comp.isComponentIncludedInTheBitMask(bitmask));
        return comps;
    }

    /**
     * Always 0xF0, which is -16 as a signed byte.
     */
    public static byte allComponentsIncludedBitmask() {
        return (byte) (IDUGW.bitMaskValue | IDU.bitMaskValue | Panel.bitMaskValue | Battery.bitMaskValue);
    }

    /**
     * Requires every bit of this constant to be set, including bit 7, not just one of them.
     */
    public boolean isComponentIncludedInTheBitMask(byte bitMask) {
        return (((bitMask) & (this.bitMaskValue)) == (this.bitMaskValue));
    }
}
