/*
 * Adapts one configuration element of the debuggerConnection extension to the
 * DebuggerConnectionDescriptor interface. Name, description, Ethernet flag and priority are read
 * from the element's attributes on each call. The set of supported debugger ids is read once, in
 * the constructor, from the id attribute of each debugger child element.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import java.util.Collection;
import java.util.HashSet;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IConfigurationElement;

public class DebuggerConnectionDescriptorImpl extends ConfigurationElementDescriptor
        implements DebuggerConnectionDescriptor {

    public static final String ID_ATTRIBUTE = "id";
    public static final String CONNECTION_NAME_ATTRIBUTE = "name";
    public static final String CONNECTION_DESCRIPTION_ATTRIBUTE = "description";
    public static final String CONNECTION_DEBUGGER_ID = "debuggerId";
    public static final String CONNECTION_IS_ETHERNET_TYPE = "useEthernet";
    public static final String CONNECTION_PRIORITY = "priority";


    // --- Element names
    public static final String CONNECTION_DEBUGGER = "debugger";

    /**
     * Kept as a set, so a debugger id listed twice is stored once.
     */
    private final Collection<String> DEBUGGER_IDS;

    public DebuggerConnectionDescriptorImpl(IConfigurationElement configurationElement) {
        super(configurationElement);
        this.DEBUGGER_IDS = new HashSet<>();
        Stream.of(configurationElement.getChildren(CONNECTION_DEBUGGER))
                .forEach(debuggerElement -> DEBUGGER_IDS.add(debuggerElement.getAttribute(ID_ATTRIBUTE)));
        // Registers the id, name and description attributes with the base class's substitution
        // mechanism.
        addSubstitution("id", ID_ATTRIBUTE);
        addSubstitution("name", CONNECTION_NAME_ATTRIBUTE);
        addSubstitution("description", CONNECTION_DESCRIPTION_ATTRIBUTE);
    }

    @Override
    public String getConnectionName() {
        return getAttribute(CONNECTION_NAME_ATTRIBUTE);
    }

    @Override
    public String getConnectionDescription() {
        return getAttribute(CONNECTION_DESCRIPTION_ATTRIBUTE);
    }

    @Override
    public boolean supportsDebuggerId(String debuggerId) {
        return DEBUGGER_IDS.contains(debuggerId);
    }

    @Override
    public boolean isEthernetConnection() {
        // parseBoolean returns true only for "true" in any letter case; a missing attribute or any
        // other value reads as false.
        return Boolean.parseBoolean(getAttribute(CONNECTION_IS_ETHERNET_TYPE));
    }

    @Override
    public int getPriority() {
        // Integer.parseInt throws NumberFormatException both for a missing attribute (null) and
        // for text such as "high", and either case leaves this default; "5" yields 5.
        int toReturn = Integer.MAX_VALUE;
        try {
            toReturn = Integer.parseInt(getAttribute(CONNECTION_PRIORITY));
        } catch (NumberFormatException e) {
            // Missing or malformed priority falls back to the lowest priority
        }
        return toReturn;
    }
}
