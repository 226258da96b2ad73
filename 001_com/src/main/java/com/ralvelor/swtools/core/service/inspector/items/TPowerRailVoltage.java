package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;

/**
 * Item representing voltage of power rail/power group.
 */
public class TPowerRailVoltage extends TRealItem {

	/**
	 * Prefix symbol for this item.
	 */
	@NonNull
	public final static String POWER_RAIL_SYMBOL_PREFIX = "PowerGroup_";

	public TPowerRailVoltage(@NonNull TInspList AParent) {
		super(AParent);
		this.itemClassName = "PowerRailVoltage";
	}

	/**
	 * Tries to apply the voltage value to the pins model (using power rail symbol).
	 */
	void applyValueToPinsModel() {
		TCpu targetProcessor = getTargetProcessor();
		// Does nothing without a target processor or pins model, so the value stays only in this
		// item.
		if (targetProcessor == null) {
			return;
		}
		IPinsModel pinsModel = targetProcessor.getPinsModel();
		if (pinsModel == null) {
			return;
		}
		String id = getIdSymbol();
		// "PowerGroup_X" is passed as "X". Symbols without the prefix are passed as they are.
		if (id.startsWith(POWER_RAIL_SYMBOL_PREFIX)) {
			id = UtilsText.safeSubString(id, POWER_RAIL_SYMBOL_PREFIX.length());
		}
		pinsModel.setPowerRailVoltage(id, getValue());
	}

	@Override
	public void setValue(double newValue) {
		// The base setter runs first, so getValue returns the new value when it is pushed to the
		// pins model.
		super.setValue(newValue);
		applyValueToPinsModel();
	}

	/**
	 * Applies the value to the pins model when [newItem] is <code>null</code>.
	 */
	@Override
	public void itemChanged(TInspItem newItem) {
		super.itemChanged(newItem);
		// The voltage is pushed to the pins model only when no other item is given.
		if (newItem == null) {
			applyValueToPinsModel();
		}
	}

}
