package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl.UpdateType;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Standard array control laying out its items one below the other.
 */
public class ArrayControlStandardVertical extends AArrayControlStandard {

	/**
	 * Columns of the content composite. Each item gets one fewer, the add button all of them.
	 */
	private static final int GUI_COLS = 3;

	protected ArrayControlStandardVertical(@NonNull final ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	@Override
	@Nullable
	public Control createMainControl(@NonNull final Composite parentComposite) {
		// now add the embedded items and the add button
		final Composite contentComposite = createComposite(parentComposite, GUI_COLS);
		super.createMainControl(contentComposite);

		// Null when createComposite handed back the parent itself, i.e. no separate composite was
		// made.
		return parentComposite == contentComposite ? null : contentComposite;
	}

	@Override
	public void updateMainContent(@NonNull final Control contentControl, final @NonNull UpdateType updateType) {
		// contentControl is cast, so it must be the composite that holds the item rows. Items
		// missing a control are added there, below the existing ones.
		if (updateMainCommonImpl(updateType, (Composite) contentControl)) {
			contentControl.requestLayout();
		}
		updateErrorDecoration(contentControl);
	}

	/**
	 * The Add button spans the whole row, so it stays below the last item.
	 */
	@Override
	protected void recreateAddButton(@NonNull Composite composite) {
		createAddButton(composite, GUI_COLS);
	}

	@Override
	protected void createItem(@NonNull Composite composite, @NonNull IChildControl childControl) {
		createItemGui(childControl, composite, GUI_COLS - 1);
	}

	@Override
	protected void disposeChild(IChildControl childControl) {
		childControl.dispose();
	}

}
