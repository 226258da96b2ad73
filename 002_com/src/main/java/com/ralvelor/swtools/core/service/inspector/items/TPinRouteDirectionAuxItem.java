package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;

import java.util.logging.Logger;

/**
 * This class can be used as direction item auxiliary item. It is read-only and shows the direction selected on the linked pin.
 * 
 */
public class TPinRouteDirectionAuxItem extends TPinRouteDirectionItem {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(TPinRouteDirectionAuxItem.class);

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            Inspector list
	 */
	public TPinRouteDirectionAuxItem(@NonNull TInspList owner) {
		super(owner);
		itemClassName = "PinRouteDirectionAuxItem";
	}

	@Override
	public boolean getItemReadOnly() {
		return true;
	}

	@Override
	public boolean getTrueReadOnly() {
		return true;
	}

	@Override
	public @NonNull String getText() {
		// reqDir is expected to stay null. If it is set, it is logged as severe and still used.
		SignalDirection dir = reqDir; // should not happen as the value should be null
		if (dir == null) {
			TPortItem pinItem = getPinLink();
			// Otherwise the direction is read from the linked pin, so it follows that pin's
			// selection.
			dir = pinItem != null ? pinItem.getPinsModel_selectedDirection() : null;
		} else {
			LOGGER.severe("TPinRouteDirectionAuxItem is not expected to have a value");
		}

		// Empty when there is no linked pin or no selected direction.
		return dir != null ? PeripheralsPinsUtils.getDirectionSign(dir) : "";
	}

	/**
	 * Edits and checks are ignored, so this item never changes or reports errors on its own.
	 */
	@Override
	public void setText(@Nullable String the_text_) {
		// do nothing - item is not modifiable
	}

	@Override
	void checkPinRoutingDir() {
		// do nothing
		return;
	}

	@Override
	public void itemChanged(TInspItem source_) {
		// do nothing
	}

	@Override
	public void check() {
		// do nothing
	}

	@Override
	public void checkIt_Ex() {
		// do nothing
	}

	@Override
	public void checkIt() {
		// do nothing
	}
}
