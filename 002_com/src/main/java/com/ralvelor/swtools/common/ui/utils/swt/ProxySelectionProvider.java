package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 *
 * This class is a proxy selection provider when interface is needed but instance is not available, to avoid using
 * NullPointersExceptions. Every new listener is saved in a set in order to push it to the instance when available.
 * Whenever an instance is not available, {@link ISelectionProvider#getSelection()} returns an empty selection and the
 * other calls do nothing silently.
 *
 */
public class ProxySelectionProvider implements ISelectionProvider {

    @Nullable
    ISelectionProvider innerProviderInstance;

    /**
     * LinkedHashSet stores each listener once and keeps registration order, so a new instance
     * receives listeners in the order they were first added.
     */
    private @NonNull Set<@NonNull ISelectionChangedListener> selectListeners = new LinkedHashSet<>();

    public ProxySelectionProvider(@Nullable ISelectionProvider instance) {
        this.innerProviderInstance = instance;
    }

    /**
     * @return current instance or null if non available
     */
    public @Nullable ISelectionProvider getInstance() {
        return innerProviderInstance;
    }

    /**
     * Changes the current instance used internally. When calling this method, every listener is removed from the old
     * instance and added to the new given instance.
     *
     * @param instance the new instance, may be null
     */
    public void setInstance(@Nullable ISelectionProvider instance) {
        if (this.innerProviderInstance != null) {
            // Listeners are detached from the old provider first; otherwise it would keep
            // notifying them alongside the new one.
            selectListeners.forEach(this.innerProviderInstance::removeSelectionChangedListener);
        }
        this.innerProviderInstance = instance;
        if (this.innerProviderInstance != null) {
            // The new instance receives every remembered listener, including those added while no
            // instance was set.
            selectListeners.forEach(this.innerProviderInstance::addSelectionChangedListener);
        }
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // requireNonNull rejects a null listener before anything is recorded. The listener is
        // recorded even with no instance, for a later setInstance.
        selectListeners.add(Objects.requireNonNull(listener));
        if (this.innerProviderInstance != null) {
            this.innerProviderInstance.addSelectionChangedListener(listener);
        }
    }

    @Override
    public ISelection getSelection() {
        // With no instance, callers get an empty selection rather than null.
        return this.innerProviderInstance != null ? this.innerProviderInstance.getSelection() : StructuredSelection.EMPTY;
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        selectListeners.remove(listener);
        if (this.innerProviderInstance != null) {
            this.innerProviderInstance.removeSelectionChangedListener(listener);
        }
    }

    @Override
    public void setSelection(ISelection selection) {
        // With no instance the selection is dropped, not kept for a later instance.
        if (this.innerProviderInstance != null) {
            this.innerProviderInstance.setSelection(selection);
        }
    }

}
