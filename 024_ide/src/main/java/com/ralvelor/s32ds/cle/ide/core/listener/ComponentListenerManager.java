/*
 * Keeps one shared registry of component change listeners and delivers each event to every
 * registered listener in turn.
 */
package com.ralvelor.s32ds.cle.ide.core.listener;

import com.ralvelor.s32ds.cle.ide.internal.core.CleIdeCoreActivator;
import com.ralvelor.s32ds.cle.ide.internal.core.Messages;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.osgi.util.NLS;

public class ComponentListenerManager {

    public static final ComponentListenerManager INSTANCE = new ComponentListenerManager();

    /**
     * ListenerList iterates over a snapshot, so listeners added or removed during a notification
     * only affect later events.
     */
    private final ListenerList<ComponentChangeListener> LISTENERS = new ListenerList<>();

    private ComponentListenerManager() {}

    public void addListener(ComponentChangeListener listener) {
        LISTENERS.add(listener);
    }

    public void removeListener(ComponentChangeListener listener) {
        LISTENERS.remove(listener);
    }

    public void notifyComponentChange(ComponentChangeEvent event) {
        for (ComponentChangeListener componentChangeListener : LISTENERS) {
            try {
                componentChangeListener.onComponentChange(event);
            } catch (Exception e) {
                CleIdeCoreActivator.getInstance()
                        .logError(NLS.bind(Messages.ComponentListenerManager_firing_failed, e.getMessage()), e);
            }
        }
    }
}
