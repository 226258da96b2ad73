package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Struct setting whose settings are laid out in several columns (the "number of columns" control
 * option): each setting keeps its own label and value columns, and consecutive settings fill a row
 * side by side.
 */
public class StructMultiColumnControl extends StructControl {
	/**
	 * Grid columns taken by one setting: label and value.
	 */
	private static final int COLUMNS_PER_SETTING = 3;

	public StructMultiColumnControl(@NonNull StructConfig structConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(structConfig, controlOptions, controllerWrapper);
	}

	@Override
	public @Nullable Control createMainControl(@NonNull Composite composite) {
		if (ControlOptions.ShowContentAs.TABS.equals(getControlOptions().getShowContentAs())) {
			return super.createMainControl(composite);
		}
		Integer numOfColumns = getControlOptions().getNumOfColumns();
		int settingsPerRow = (numOfColumns == null) ? 1 : numOfColumns.intValue();
		int gridColumns = settingsPerRow * COLUMNS_PER_SETTING;

		Composite contentComposite = createComposite(composite, gridColumns);
		fillTopOfMainControl(contentComposite, gridColumns);
		for (IChildControl childControl : this.children) {
			childControl.create(contentComposite, COLUMNS_PER_SETTING);
		}
		// As in the standard layout, a reused parent means no control of its own.
		if (contentComposite == composite) {
			return null;
		}
		return contentComposite;
	}
}
