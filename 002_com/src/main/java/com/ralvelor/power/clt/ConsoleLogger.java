/*
 * Sends every message to standard output, and exception stack traces through printStackTrace.
 * Debug calls ignore their level and setLevel does nothing, so debug messages are always printed.
 */
package com.ralvelor.power.clt;

import com.ralvelor.mcuxpresso.power.core.helpers.ILoggerBridge;

public class ConsoleLogger implements ILoggerBridge {
    @Override public void log(String msg) {
        System.out.println(msg);
    }

    @Override public void logDebug(String msg, int level) {
        log(msg);
    }

    @Override public void logDebug(String msg, Exception e, int level) {
        log(msg,e);
    }

    @Override public void log(String msg, Exception e) {
        System.out.println(msg);
        if(e != null){
            e.printStackTrace();
        }
    }

    @Override public void setLevel(int level) {
        //noop
    }
}
