/*
 * Shows a table of registers for the provider tied to the current perspective. createControl loads
 * that provider's bit field info into the view's own BitFieldsContentProvider, wraps it in a
 * RegistersDataAdapter and builds a RegistersTable on it. The adapter keeps this same provider
 * object and calls getContent on every getRegisters call. So refresh only refills the provider and
 * tells the table that registers changed. registersView is null until createControl runs, so every
 * later use checks it first.
 */
package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.view.ASharedViewBase;
import com.ralvelor.swtools.utils.view.IViewContentProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

public class RegistersView extends ASharedViewBase {
    @NonNull
    public static final String ID = "com.ralvelor.swtools.framework.RegistersView";

    /**
     * Null until createControl; methods copy it to a local before the null check.
     */
    @Nullable
    protected RegistersTable registersView;

    /**
     * control that is responsible for creating list of IRegister objects from the data provided by the views IRegistersContentProvider
     */
    @NonNull
    protected final BitFieldsContentProvider bitFieldContentProvider = new BitFieldsContentProvider();

    /**
     * name of the extension point registers provider
     */
    @NonNull
    protected static final String PROVIDER_NAME = "registers_provider";

    /** Constructor. */
    public RegistersView() {
        super();
    }

    @Override
    public void createControl(@NonNull final Composite parent) {
        // The content is filled before the adapter and table are built, so the table's first query
        // sees the current perspective's data.
        this.bitFieldContentProvider.setBitFieldsInfo(getContentForCurrentPerspective());
        this.registersView = new RegistersTable(new RegistersDataAdapter(this.bitFieldContentProvider), parent, this);
    }

    /** {@inheritDoc} */
    @Override
    protected void refresh() {
        this.bitFieldContentProvider.setBitFieldsInfo(getContentForCurrentPerspective());
        // refresh can run before createControl; the content is still stored, and only the table
        // notification is skipped.
        if (this.registersView != null) {
            this.registersView.registersChanged();
        }
    }

    @NonNull
    protected final Collection<@NonNull BitFieldInfo> getContentForCurrentPerspective() {
        final IViewContentProvider activeProvider = getProviderForCurrentPerspective();
        // With no provider, an empty list is returned with no log; with a provider of the wrong
        // type, an error is logged and an empty list is returned too.
        if (activeProvider != null) {
            if (activeProvider instanceof IRegistersContentProvider) {
                return ((IRegistersContentProvider) activeProvider).getContent();
            } else {
                logInvalidProviderClassError(IRegistersContentProvider.class);
            }
        }

        return new ArrayList<>();
    }

    @Override
    public void setFocus() {
        final RegistersTable registersViewLoc = this.registersView;
        if (registersViewLoc != null) {
            registersViewLoc.viewer.getControl().setFocus();
        }
    }

    @Override
    @NonNull
    public String getViewId() {
        return ID;
    }

    @Override
    protected boolean isProviderAccepted(final String provider) {
        // Only providers registered under the "registers_provider" name are accepted.
        return PROVIDER_NAME.equals(provider);
    }

    @Override
    public void dispose() {
        final RegistersTable registersViewLoc = this.registersView;
        if (registersViewLoc != null) {
            registersViewLoc.dispose();
        }
        // The table is disposed first, then the base view.
        super.dispose();
    }

    @Override
    protected void resetView() {
        final RegistersTable registersViewLoc = this.registersView;
        if (registersViewLoc != null) {
            registersViewLoc.resetFilters();
        }
    }

    @Override
    protected void refreshWhenShown(@NonNull final Set<Object> events) {
        // Whatever events were queued while hidden, the whole content is reloaded once shown.
        refresh();
    }
}
