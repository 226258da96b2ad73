/*
 * Integer keys that name the state slot a pack fills in an aggregator's map.
 */
package com.ralvelor.s32ds.rcp.modular.installer.core;

/**
 * The possible states for modularPacks.
 *
 */
public class MIPackState {

    public static final int INSTALLED = 0;
    public static final int AVAILABLE = 1;
    public static final int UPDATE = 2;
    public static final int AVAILABLE_FROM_REPOSITORY = 3;
}
