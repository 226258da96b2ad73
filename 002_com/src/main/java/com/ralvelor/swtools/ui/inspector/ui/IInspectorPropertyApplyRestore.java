package com.ralvelor.swtools.ui.inspector.ui;

/**
 * Apply and restore support for property editors.
 */
public interface IInspectorPropertyApplyRestore {
    /**
     * Receives the listener the editor calls with markDirty when its dirty state changes.
     */
    void init(IInspectorPropertyDirtyListener dirtyListener);

    /**
     * Responsible for applying changes.
     */
    void apply();

    /**
     * Restore changes.
     */
    void restore();

}
