package com.ralvelor.s32ds.tad.common.model;

import org.eclipse.ui.IStartup;

/**
 * IStartup hook; earlyStartup does no work.
 */
public class TadModelInit implements IStartup {

    public TadModelInit() {
        // empty constructor
    }

    @Override
    public void earlyStartup() {
        // This is intentionally left empty.
    }

}
