package com.ralvelor.s32ds.cle.runtime.debugger.registry;

/**
 * The Debugger Configuration interface. To be implemented alongside an Eclipse UI page
 * in order to drive the configuration of a named debugger provider.
 *
 */
public interface Configuration {

    /**
     * @return the gdb server port
     */
    String getPort();

    /**
     * @return the boolean flag to show if secure debugging is available for cores are not TEE
     */
    boolean isSecureDebuggingAvailable();

    /**
     * @return the script to be executed after run / debug configuration deploy
     */
    String getScript();
}
