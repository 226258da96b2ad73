/*
 * Shows register bit fields in a table, filled from whichever content provider the current
 * perspective supplies, and sends value edits made in the table back to that provider.
 * createControl and refresh both reload the shared BitFieldsContentProvider from the provider
 * before the table is built or told that registers changed. refresh also copies the provider's
 * filter and editing capabilities into the properties object the table was built with. With no
 * matching provider, content is empty, filtering and editing are off and the suffix is empty.
 * Edits the provider rejects are grouped by message and reported in one information dialog.
 */
package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.ui.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.utils.view.ASharedViewBase;
import com.ralvelor.swtools.utils.view.IViewContentProvider;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class RegistersView extends ASharedViewBase {
	@NonNull
	public static final String ID = "com.ralvelor.swtools.framework.RegistersView"; //$NON-NLS-1$
	@Nullable
	protected RegistersTable registersView;
	@NonNull
	protected final BitFieldsContentProvider bitFieldContentProvider = new BitFieldsContentProvider();
	@NonNull
	protected static final String PROVIDER_NAME = "registers_provider"; //$NON-NLS-1$
	@NonNull
	private RegistersTableProperties registerTableProperties = new RegistersTableProperties();

	@Override
	public void createControl(@NonNull Composite parent) {
		// registersView is still null here, so the provider's no-argument getContent is used.
		bitFieldContentProvider.setBitFieldsInfo(getContentForCurrentPerspective());
		this.registersView = new RegistersTable(new RegistersDataAdapter(this.bitFieldContentProvider), parent, this, registerTableProperties);
	}

	@Override
	protected void refresh() {
		bitFieldContentProvider.setBitFieldsInfo(getContentForCurrentPerspective());
		final RegistersTable registersViewLoc = this.registersView;
		// Properties are updated before registersChanged so the table redraws with the current
		// filter and editing flags.
		refreshPropertiesOfRegisterTable();
		if(registersViewLoc != null) {
			registersViewLoc.registersChanged();
		}
	}

	private void refreshPropertiesOfRegisterTable() {
		// refresh value of 'showOnlyCurrentComponent', component suffix and value editing permission
		registerTableProperties.setShowOnlyCurrentComponentEnabled(isCurrentComponentOnlyFilterSupportedByCurrentPerspective());
		registerTableProperties.setShowOnlyCurrentComponentSuffix(getCurrentComponentOnlyFilterSuffixByCurrentPerspective());
		registerTableProperties.setPermitValuesEditing(isValueEditingSupportedByCurrentPerspective());
	}

	/**
	 * A provider of another type logs an error and gives null, the same result as having no
	 * provider.
	 */
	protected @Nullable IRegistersContentProvider getRegistersContentProviderForCurrentPerspective() {
		final IViewContentProvider activeProvider = getProviderForCurrentPerspective();
		if (activeProvider != null) {
			if (activeProvider instanceof IRegistersContentProvider) {
				return (IRegistersContentProvider) activeProvider;
			} else {
				logInvalidProviderClassError(IRegistersContentProvider.class);
			}
		}
		return null;
	}

	protected final @NonNull Collection<@NonNull BitFieldInfo> getContentForCurrentPerspective() {
		final IRegistersContentProvider provider = getRegistersContentProviderForCurrentPerspective();
		final RegistersTable registersViewLoc = this.registersView;
		if (provider != null) {
		    if (registersViewLoc != null) {
		    	// Once the table exists, its current state properties go to the provider so the
		    	// content can match what the table shows.
		    	return provider.getContent(registersViewLoc.getCurrentStateProperties());
		    }
			return provider.getContent();
		} else {
			return new ArrayList<@NonNull BitFieldInfo>();
		}
	}

	protected final boolean isCurrentComponentOnlyFilterSupportedByCurrentPerspective() {
		final IRegistersContentProvider provider = getRegistersContentProviderForCurrentPerspective();
		if (provider != null) {
			 return provider.isCurrentComponentOnlySupported();
		}
		return false;
	}

	protected final @NonNull String getCurrentComponentOnlyFilterSuffixByCurrentPerspective() {
		final IRegistersContentProvider provider = getRegistersContentProviderForCurrentPerspective();
		if (provider != null) {
			return provider.getCurrentComponentOnlySuffix();
		}
		return ""; //$NON-NLS-1$
	}

	protected final boolean isValueEditingSupportedByCurrentPerspective() {
		final IRegistersContentProvider provider = getRegistersContentProviderForCurrentPerspective();
		if (provider != null) {
			return provider.isValueEditingSupported();
		}
		return false;
	}

	public void notifyAboutChange(@NonNull List<@NonNull BitFieldInfo> infos) {
		final IRegistersContentProvider provider = getRegistersContentProviderForCurrentPerspective();
		if (provider != null) {

			// changeValues returns failed edits keyed by message pattern; an empty map means every
			// edit was accepted, so no dialog opens.
			final CollectionMap<@NonNull String, @NonNull BitFieldInfo> messagesBitFieldsInfos = provider.changeValues(infos);
			if(messagesBitFieldsInfos.isEmpty()) {
				return;
			}
			final Display displayLoc = this.display;
			// Without a display there is no shell to own the dialog, so the failure is only
			// logged.
			if(displayLoc == null) {
				LOGGER.severe("Display is null."); //$NON-NLS-1$
				return;
			}
			MessageDialog.openInformation(displayLoc.getActiveShell(), Messages.get().MessageBoxDialog_Information, createSetValueErrorMessage(messagesBitFieldsInfos));
		}
	}

	private static String createSetValueErrorMessage(
			CollectionMap<@NonNull String, @NonNull BitFieldInfo> messagesBitFieldsInfos) {
		final StringBuilder infoMessage = new StringBuilder();
		infoMessage.append(com.ralvelor.swtools.utils.Messages.get().RegistersView_RegistersTable_ValueCannotBeSet);
		for(Map.Entry<@NonNull String, @NonNull Collection<@NonNull BitFieldInfo>> messageBitFieldInfo : messagesBitFieldsInfos.entrySet()) {
				// Each key is used as a MessageFormat pattern with the bit-field list from
				// getBitFields as its single argument.
				infoMessage.append(MessageFormat.format(messageBitFieldInfo.getKey(),
						getBitFields(messageBitFieldInfo) ));
		}

		return infoMessage.toString();
	}

	private static String getBitFields(Map.Entry<@NonNull String, @NonNull Collection<@NonNull BitFieldInfo>> messageBitFieldInfo) {
		final StringBuilder bitFields = new StringBuilder();
		for (BitFieldInfo info : messageBitFieldInfo.getValue()) {
			bitFields.append(info.getPeripheral());
			bitFields.append("_"); //$NON-NLS-1$
			bitFields.append(info.getRegister());
			// For peripheral GPIO, register PDOR and field PD0 this gives "GPIO_PDOR[PD0]" plus a
			// newline; a reserved field gives just "GPIO_PDOR".
			if(!info.getBitFieldAPI().isReserved()) {
				bitFields.append("["); //$NON-NLS-1$
				bitFields.append(info.getBitFieldName());
				bitFields.append("]"); //$NON-NLS-1$
			}
			bitFields.append("\n"); //$NON-NLS-1$
		}
		return bitFields.toString();
	}

	@Override
	public void setFocus() {
		final RegistersTable registersViewLoc = this.registersView;
		if(registersViewLoc != null) {
			registersViewLoc.viewer.getControl().setFocus();
		}
	}

	@Override @NonNull
	protected String getViewId() {
		return ID;
	}

	@Override
	protected boolean isProviderAccepted(String provider) {
		// Only the provider named "registers_provider" is accepted for this view.
		return PROVIDER_NAME.equals(provider);
	}

	@Override
	public void dispose() {
		final RegistersTable registersViewLoc = this.registersView;
		if(registersViewLoc != null) {
			// The table is disposed before the base view so that its resources are released while
			// the view is still set up.
			registersViewLoc.dispose();
		}
		super.dispose();
	}

	@Override
	protected void resetView() {
		final RegistersTable registersViewLoc = this.registersView;
		if(registersViewLoc != null) {
			// Only clears the table filters; the content is not reloaded.
			registersViewLoc.resetFilters();
		}
	}

	@Override
	protected void refreshWhenShown(@NonNull Set<Object> events) {
		// The event set is ignored; showing the view always triggers a full refresh.
		refresh();
	}
}
