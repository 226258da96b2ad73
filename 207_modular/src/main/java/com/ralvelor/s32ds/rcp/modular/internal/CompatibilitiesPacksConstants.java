/*
 * Holds the archetype id that CompatibilitiesModularUtils looks up in the compatibility registry.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

public class CompatibilitiesPacksConstants {

    public static final String COMPATIBILITY_PLATFORM_MODULAR_PACK_ARCHETYPE = "s32ds.archetypes.mi.packs";

}
