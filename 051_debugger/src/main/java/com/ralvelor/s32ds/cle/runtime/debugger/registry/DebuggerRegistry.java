package com.ralvelor.s32ds.cle.runtime.debugger.registry;

import java.util.List;

/**
 * The debugger registry interface. In an OSGi context, the debugger
 * descriptor of a named debugger should be added to the registry through
 * the {@code addDebuggerDescriptor(DebuggerDescriptor)} method.
 * <br>
 * <pre>
 * {@code @}{@code Component}(service = DebuggerContributor.class)
 * public class DebuggerContributorImplementation implements DebuggerContributor {
 *   {@code @}{@code Override}
 *   public void contribute(DebuggerRegistry registry) {
 *       registry.addDebuggerDescriptor(this.openOcdDescriptor);
 *   }
 * }
 * </pre>
 *
 */
public interface DebuggerRegistry {

    /**
     * @return the debugger descriptors
     */
    List<DebuggerDescriptor> getDebuggerDescriptors();

    /**
     * @param debuggerId the debugger id
     * @return the debugger descriptor with the given id
     */
    DebuggerDescriptor getDebuggerDescriptor(String debuggerId);

    /**
     * @param debuggerDescriptor the debugger descriptor to be added to the registry
     */
    void addDebuggerDescriptor(DebuggerDescriptor debuggerDescriptor);

    /**
     * @param debuggerDescriptor the debugger descriptor to be removed.
     */
    void removeDebuggerDescriptor(DebuggerDescriptor debuggerDescriptor);

    /**
     * @param debuggerConfigurationDescriptor the debugger configuration descriptor to be added to the registry
     */
    void addDebuggerConfigurationDescriptor(DebuggerConfigurationDescriptor<Configuration> debuggerConfigurationDescriptor);

    /**
     * @return the debugger configuration descriptors
     */
    List<DebuggerConfigurationDescriptor<Configuration>> getDebuggerConfigurationDescriptors();
}
