package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base class for arrays whose items are rendered as groups of some sort (groupbox, vertical table, horizontal table), but NOT for master detail / tabs, etc.
 *
 */
public abstract class AArrayControlGroup extends AArrayControlInternal {

	/** "Em" width of default font measured in pixels. */
	@Nullable
	private Integer emWidth;

	@Nullable
	protected ArrayControlItemMenuContext menuControl;

	protected AArrayControlGroup(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	/**
	 * The em width is measured on the first call and cached for the life of this instance. Later
	 * calls ignore the composite they are given.
	 */
	protected int computeColumnWidthUnitSize(@NonNull Composite control) {
		// measured once, then cached
		Integer width = emWidth;
		if (width == null) {
			width = GcUtils.getEmWidth(control, true);
			emWidth = width;
		}
		return width;
	}

	/** Register given control to receive updates. */
	protected void registerControl(@NonNull ArrayControlItemMenuContext menu) {

		// Only one menu control is held at a time; registering a new one disposes the previous one
		// first.
		removeMenuControl();
		menuControl = menu;
	}

	/** Unregister and dispose previously set control. */
	protected void removeMenuControl() {

		if (menuControl != null) {
			menuControl.dispose();
			menuControl = null;
		}
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite composite) {
		return null;
	}

	@Override
	public void dispose() {
		// The menu is disposed before the base class disposes the rest.
		removeMenuControl();
		super.dispose();
	}

	@Override
	protected void updateButtons(IChildControl.@Nullable UpdateType updateType) {

		// When button options disable the buttons, FORCE_DISABLE replaces the caller's update type
		// for the menu and all four buttons.
		if (!areButtonsEnabled()) {
			// overrides any previous decision if here disabled buttons options have been set
			updateType = UpdateType.FORCE_DISABLE;
		}

		if (menuControl != null) {
			menuControl.update(updateType);
		} // else: no menu enabled

		updateAddButton(updateType);
		updateRemoveButton(updateType);
		updateUpButton(updateType);
		updateDownButton(updateType);
	}
}
