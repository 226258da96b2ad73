/*
 * Callback implemented by receivers of component change events delivered by
 * ComponentListenerManager.
 */
package com.ralvelor.s32ds.cle.ide.core.listener;

public interface ComponentChangeListener {

    void onComponentChange(ComponentChangeEvent event);
}
