/*
 * Array control that builds no widgets: label and main control are both null, and main-content,
 * button and set-all updates do nothing. Its update still runs the base update and then asks
 * ToolTipableFormatter for the tooltip text of every array item.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Implementation of array control without GUI - for {@code VariableSetting} inside.
 *
 */
public class ArrayControlInvisible extends AArrayControlInternal {

	protected ArrayControlInvisible(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite composite) {
		return null;
	}

	@Override
	public @Nullable Control createMainControl(@NonNull Composite composite) {
		return null;
	}

	@Override
	public void update(@NonNull UpdateType updateType) {

		if (isDisposed()) {
			// avoid updating controls that are disposed
			return;
		}

		super.update(updateType);

		// The first item is fetched before the loop and the loop ends when the iterator is
		// exhausted, so an empty array makes no formatter calls.
		Iterator<ISettingConfig> arrayItemIterator = arrayConfig.getChildren().iterator();
		ISettingConfig arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
		for (; arrayItem != null; arrayItem = (arrayItemIterator.hasNext() ? arrayItemIterator.next() : null)) {
			// The returned text is not stored anywhere.
			ToolTipableFormatter.getToolTipText(arrayItem);
		}
	}

	@Override
	public void updateMainContent(@NonNull Control contentControl, @NonNull UpdateType updateType) {
		// nothing is needed
	}

	@Override
	protected void updateButtons(IChildControl.@Nullable UpdateType updateType) {
		// not needed
	}

	@Override
	public void setAllSettingsTo(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {
		// not needed
	}

}
