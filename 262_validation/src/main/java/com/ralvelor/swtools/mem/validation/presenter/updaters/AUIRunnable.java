/*
 * Base class for the UI update runnables in this package; each one carries a log level, which is
 * INFO unless a subclass passes another.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import java.util.logging.Level;

public abstract class AUIRunnable implements Runnable {
	
    /**
     * Set once by a constructor and only read through getLogLevel.
     */
    private Level logLevel;
    
    public AUIRunnable(Level logLevel) {
        this.logLevel = logLevel;
    }
    
    public AUIRunnable() {
        this(Level.INFO);
    }

    public Level getLogLevel() {
        return logLevel;
    }

}
