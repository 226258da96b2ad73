package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl.UpdateType;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.utils.progress.ProgressUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Array control showing every array item on its own tab. The tabs are created and removed by
 * {@link #updateTabs()} whenever the control is updated; the selected tab is the current item.
 */
public class ArrayControlTabs extends AArrayControlInternal {

	/** Columns of the content of each tab. */
	private static final int TAB_CONTENT_COLS = 3;

	/** Holds the title bar and the tab folder. */
	private @Nullable Composite uiComposite;

	protected ArrayControlTabs(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite composite) {
		// The label is part of the title bar made by createLabelWithControls.
		return null;
	}

	@Override
	public @NonNull Control createMainControl(@NonNull Composite composite) {
		Composite contentComposite = createComposite(composite, 1);
		// The content spans all 3 columns of the parent grid.
		contentComposite.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false, 3, 1));
		createLabelWithControls(contentComposite);
		createInfoLabel(contentComposite, 1);

		createControlTabs(contentComposite, TAB_CONTENT_COLS, new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateChildSelection(TAB_CONTENT_COLS);
				// the remove and move buttons work on the selected item
				updateLabelWithControls(getControlUpdateType());
				ScrolledCompositeHelper.updateScrollSize(composite);
			}
		});
		uiComposite = contentComposite;
		return contentComposite;
	}

	@Override
	protected void updateSelectionOfExpandGroupContent() {
		// With no children there is no expandable content.
		expandGroupContent = children.isEmpty() ? null : tabFolder;
	}

	@Override
	public void updateMainContent(@NonNull Control contentControl, @NonNull UpdateType updateType) {
		// The tabs themselves are synchronized with the array items by update().
		setInfoLabelVisible(children.isEmpty() && !isUiArrayFixedSpecified());
		updateButtons(updateType);
		updateErrorDecoration(contentControl);
		Composite uiCompositeLoc = uiComposite;
		if ((uiCompositeLoc != null) && (updateType != UpdateType.PROBLEM_DECORATION)) {
			uiCompositeLoc.requestLayout();
		}
	}

	@Override
	protected void updateButtons(@Nullable UpdateType updateType) {
		if (!areButtonsEnabled()) {
			// Disabled buttons override whatever update type was requested.
			updateType = UpdateType.FORCE_DISABLE;
		}
		updateAddButton(updateType);
		updateRemoveButton(updateType);
		updateUpButton(updateType);
		updateDownButton(updateType);
	}

	/**
	 * @return the item of the selected tab
	 */
	@Override
	public @Nullable ISettingConfig getSelection() {
		IChildControl selected = getSelectedChild();
		IChild selectedItem = (selected != null) ? selected.getChild() : null;
		return (selectedItem instanceof ISettingConfig) ? (ISettingConfig) selectedItem : null;
	}

	@Override
	public void selectItem(@Nullable IChildControl control) {
		if (control != null) {
			setSelectedChild(control);
			selectChildTab(control);
			updateChildSelection(TAB_CONTENT_COLS);
		}
	}

	/**
	 * Sets the setting with the id of the selected setting, in every item where it is available and
	 * enabled, to the value of the selected setting.
	 */
	@Override
	public void setAllSettingsTo(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {
		IChild selectedSetting = control.getSelectedSettingHint();
		if (selectedSetting == null) {
			return;
		}
		List<IChild> settings = new ArrayList<>();
		for (IChildControl childControl : getChildren()) {
			IChild item = childControl.getChild();
			IChild setting = (item instanceof IChildProvidable) ? ((IChildProvidable) item).getChildById(selectedSetting.getId())
					: null;
			if ((setting != null) && setting.isAvailable() && setting.isEnabled()) {
				settings.add(setting);
			}
		}
		ProgressUtils.run(monitor -> controllerWrapper.getController().setAllSettingsTo(
				UtilsText.safeToString(selectedSetting.getValue()), settings, getChild(), this));
	}
}
