/*
 * Picks the AArrayControlInternal subclass for an array config. If the instance setting is a
 * VariableSetting, or a StructSetting whose settings are all VariableSettings, the array gets the
 * widgetless invisible control. Every other array is chosen by its representation, and
 * VERTICAL_FORM or any value not listed gives the standard vertical form.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.VariableSetting;

/**
 * Factory for {@link AArrayControlInternal} subclasses
 *
 */
public class ArrayControlInternalFactory {

	/** Create. */
	public static @NonNull AArrayControlInternal create(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {

		// These type checks run before the representation is read, so an invisible case wins
		// whatever representation is configured.
		ISetting arrayTypeSeting = arrayConfig.getInstanceSetting();

		if (arrayTypeSeting instanceof VariableSetting) {
			return new ArrayControlInvisible(arrayConfig, controlOptions, controllerWrapper);
		}

		if (arrayTypeSeting instanceof StructSetting) {
			// Starts true and flips at the first member that isn't a VariableSetting, so a struct
			// with no settings at all is also invisible.
			boolean invisible = true;
			StructSetting structSetting = (StructSetting) arrayTypeSeting;
			for (ISetting setting : structSetting.getSettings().values()) {
				if (!(setting instanceof VariableSetting)) {
					invisible = false;
					break;
				}
			}
			if (invisible) {
				return new ArrayControlInvisible(arrayConfig, controlOptions, controllerWrapper);
			}
		}

		// Each representation maps to one subclass; the default branch keeps the method returning
		// a control even for a representation added later.
		switch (arrayConfig.getRepresentation()) {
		case HORIZONTAL_FORM:
			return new ArrayControlStandardHorizontal(arrayConfig, controlOptions, controllerWrapper);
		case VERTICAL_TABLE:
			return new ArrayControlTabularVertical(arrayConfig, controlOptions, controllerWrapper);
		case HORIZONTAL_TABLE:
			return new ArrayControlTabularHorizontal(arrayConfig, controlOptions, controllerWrapper);
		case VERTICAL_RADIOS:
			return new ArrayControlRadioVertical(arrayConfig, controlOptions, controllerWrapper);
		case HORIZONTAL_RADIOS:
			return new ArrayControlRadioHorizontal(arrayConfig, controlOptions, controllerWrapper);
		case MASTER_DETAIL:
			return new ArrayControlMasterDetail(arrayConfig, controlOptions, controllerWrapper);
		case TABS:
			return new ArrayControlTabs(arrayConfig, controlOptions, controllerWrapper);
		case VERTICAL_FORM:
		default:
			return new ArrayControlStandardVertical(arrayConfig, controlOptions, controllerWrapper);
		}
	}

	/** Private because static. */
	private ArrayControlInternalFactory() {
		// empty
	}
}
