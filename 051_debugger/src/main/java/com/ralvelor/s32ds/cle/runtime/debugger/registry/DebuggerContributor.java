package com.ralvelor.s32ds.cle.runtime.debugger.registry;

/**
 * Debugger contributor interface. To be implemented into components as the following:
 * <pre>
 * {@code @}{@code Component}(service = DebuggerContributor.class)
 * public class ExampleContributor implements DebuggerContributor {
 *  {@code @}Override
 *  public void contribute(DebuggerRegistry registry) {
 *      registry.addDebuggerDescriptor(new MyDebuggerDescriptor());
 *  }
 * }
 * </pre>
 *
 *
 */
public interface DebuggerContributor {

    /**
     * Implementers need to register the debugger here, with the debugger registry
     *
     * @param registry the debugger registry
     */
    void contribute(DebuggerRegistry registry);

}
