/*
 * Static shortcuts to the SymbolRegistry captured by the activator. Each method fetches the
 * registry anew through SymbolRegistryCoreActivator and passes the call straight on, so callers
 * need the bundle started and a registry service found at start.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.registry.core;

import com.ralvelor.s32ds.cle.runtime.symbol.internal.registry.core.SymbolRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.symbol.registry.SymbolDescriptor;
import com.ralvelor.s32ds.cle.runtime.symbol.registry.SymbolRegistry;

import java.util.List;

public class SymbolDescriptors {

    /**
     * Returns null when the activator found no registry service at start.
     */
    public static SymbolRegistry getSymbolRegistry() {
        return SymbolRegistryCoreActivator.getDefault().getSymbolRegistry();
    }

    public static void addSymbolDescriptor(SymbolDescriptor symbolDescriptor) {
        getSymbolRegistry().addSymbolDescriptor(symbolDescriptor);
    }

    public static List<SymbolDescriptor> getSymbolDescriptors() {
        return getSymbolRegistry().getSymbolDescriptors();
    }

    public static void removeSymbolDescriptor(SymbolDescriptor symbolDescriptor) {
        getSymbolRegistry().removeSymbolDescriptor(symbolDescriptor);
    }

    public static SymbolDescriptor getSymbolDescriptor(String symbolId) {
        return getSymbolRegistry().getSymbolDescriptor(symbolId);
    }
}
