/*
 * Lists the Zephyr build macros the RTOS model tracks. toString returns the literal macro name,
 * which is the key ZephyrRTOS looks up in the .config properties.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr;

import com.ralvelor.s32ds.tad.common.rtos.IRtosConfig;

public enum ZephyrRTOSConfig implements IRtosConfig {
    THREAD_MONITOR("CONFIG_THREAD_MONITOR"),
    THREAD_NAME("CONFIG_THREAD_NAME"),
    STACK_INFO("CONFIG_THREAD_STACK_INFO"),
    INIT_STACKS("CONFIG_INIT_STACKS"),
    NOT_AVAILABLE("NOT AVAILABLE");
    
    private String macroName;

    ZephyrRTOSConfig(String macroName){
        this.macroName = macroName;
    }

    @Override
    public String toString(){
        return macroName;
    }

    public String getInfo(){
        return null;
    }
}
