/*
 * Represents one labelled detail row under a thread in the tree. The NAME column shows the label
 * followed by a colon, and the ADDRESS column shows the value. The row also holds the RTOS
 * configuration option that a missing value depends on.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.view.items;

import com.ralvelor.s32ds.tad.common.messages.Separator;
import com.ralvelor.s32ds.tad.common.rtos.IRtosConfig;
import com.ralvelor.s32ds.tad.common.view.column.ITadColumnId;
import com.ralvelor.s32ds.tad.common.view.items.TadItem;
import com.ralvelor.s32ds.tad.common.view.items.TadTreeChildItem;
import com.ralvelor.s32ds.tad.zephyrrtos.view.column.ZephyrTadColumnId;

public class ZephyrTadTreeChildItem extends TadTreeChildItem {

	/**
	 * This is the config option named in the warning when the value is null. It may be null, in
	 * which case the label provider shows no warning.
	 */
	private IRtosConfig dependency;
	
	public ZephyrTadTreeChildItem(final TadItem parentItem, final int identifier, String id, String value, IRtosConfig dependency) {
		super(parentItem, identifier, id, value);
		this.dependency = dependency;
	}
	
	@Override
	public String toString(Separator separator) {
		ITadColumnId columns[] = {  ZephyrTadColumnId.NAME, ZephyrTadColumnId.ADDRESS };
		return super.toString(columns, separator);
	}
	
	@Override
	public String getText(final ITadColumnId columnId) {
		ZephyrTadColumnId zephyrRtosColumn = (ZephyrTadColumnId)columnId;

		switch(zephyrRtosColumn) {
		case NAME:
			// For example, a key of "Stack size" is shown as "Stack size:".
			return key + ":";

		case ADDRESS:
			// The value may be null when the data could not be read;
			// ZephyrTadItemColumnLabelProvider then shows a warning icon and tooltip.
			return value;

		default:
			return null;
		}
	}
	
	public IRtosConfig getDependency() {
		return dependency;
	}

}
