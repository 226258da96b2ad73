/*
 * Supplies the cell tooltips and images for Zephyr tree rows. It adds a warning for child rows
 * whose ADDRESS cell has no value and that name a configuration dependency. Every other case falls
 * back to the common provider.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.view.providers;

import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.view.column.TadColumn;
import com.ralvelor.s32ds.tad.common.view.providers.TadItemColumnLabelProvider;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.view.column.ZephyrTadColumnId;
import com.ralvelor.s32ds.tad.zephyrrtos.view.items.ZephyrTadTreeChildItem;

import org.eclipse.swt.graphics.Image;

public class ZephyrTadItemColumnLabelProvider extends TadItemColumnLabelProvider {

	public ZephyrTadItemColumnLabelProvider(final TadColumn column) {
		super(column);
		// The RTOS is read from the plugin's shared model, so that model must already exist when a
		// provider is built.
		rtos = Activator.getDefault().getTadModel().getRTOS();
	}

	@Override
	public String getToolTipText(Object element) {
		if (element instanceof ZephyrTadTreeChildItem) {
			ZephyrTadTreeChildItem item = (ZephyrTadTreeChildItem) element;
			if (column.getId() == ZephyrTadColumnId.ADDRESS) {
				// Null text means the value could not be read, so the tooltip names the
				// configuration option it depends on.
				if (item.getText(column.getId()) == null) {
					if (item.getDependency() != null)
						return String.format(Messages.Warning_DependencyInvalidValue, item.getDependency().toString());
				}
			}
		}
		return super.getToolTipText(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof ZephyrTadTreeChildItem) {
			ZephyrTadTreeChildItem item = (ZephyrTadTreeChildItem) element;
			if (column.getId() == ZephyrTadColumnId.ADDRESS) {
				// This runs the same test as the tooltip, so the warning icon and the warning text
				// always appear together.
				if (item.getText(column.getId()) == null) {
					if (item.getDependency() != null)
						return TadModel.WARNING_IMG;
				}
			}
		}
		return super.getImage(element);
	}

}
