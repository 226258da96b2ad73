/*
 * Defines the Zephyr threads view, a single-table view over the plugin's shared model. Its
 * constructor registers seven columns; the last one draws stack usage as a bar graph. Cells are
 * rendered through the Zephyr label provider, and a Zephyr view controller created here is bound
 * to the view. The title is the model's threads name.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.view.threads;

import com.ralvelor.s32ds.tad.common.controller.TadViewController;
import com.ralvelor.s32ds.tad.common.view.TadView;
import com.ralvelor.s32ds.tad.common.view.TadViewType;
import com.ralvelor.s32ds.tad.common.view.column.TadColumn;
import com.ralvelor.s32ds.tad.common.view.column.TadColumnCopyable;
import com.ralvelor.s32ds.tad.common.view.column.TadColumnWeight;
import com.ralvelor.s32ds.tad.common.view.providers.TadItemColumnLabelProvider;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.Messages;
import com.ralvelor.s32ds.tad.zephyrrtos.controller.ZephyrRtosTadViewController;
import com.ralvelor.s32ds.tad.zephyrrtos.model.ZephyrTadModel;
import com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads.ZephyrThread;
import com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr.ZephyrRTOSConfig;
import com.ralvelor.s32ds.tad.zephyrrtos.view.column.ZephyrTadColumnId;
import com.ralvelor.s32ds.tad.zephyrrtos.view.common.ZephyrTadView;
import com.ralvelor.s32ds.tad.zephyrrtos.view.providers.ZephyrTadBarGraphProvider;
import com.ralvelor.s32ds.tad.zephyrrtos.view.providers.ZephyrTadItemColumnLabelProvider;

import org.eclipse.swt.widgets.Event;

public class ZephyrThreadsView extends ZephyrTadView  {
	
	public ZephyrThreadsView() {
		super(Activator.getDefault().getTadModel(), TadViewType.SINGLE);
		parentColumns.add(new TadColumn(ZephyrTadColumnId.ID, Messages.ColumnLabel_ID, Messages.ColumnTooltip_ID,
				TadColumnWeight.SMALL, TadColumnCopyable.COPYABLE));
		// Columns tied to a ZephyrRTOSConfig option name the setting their data depends on. ID,
		// PRIORITY and STATE have no such option.
		parentColumns.add(new TadColumn(ZephyrTadColumnId.NAME, Messages.ColumnLabel_Name, Messages.ColumnTooltip_Name,
				TadColumnWeight.NORMAL, TadColumnCopyable.COPYABLE, null, ZephyrRTOSConfig.THREAD_NAME));
		parentColumns.add(new TadColumn(ZephyrTadColumnId.ADDRESS, Messages.ColumnLabel_Handle, Messages.ColumnTooltip_Handle,
				TadColumnWeight.SMALL, TadColumnCopyable.COPYABLE, null, ZephyrRTOSConfig.THREAD_MONITOR));
		parentColumns.add(new TadColumn(ZephyrTadColumnId.PRIORITY, Messages.ColumnLabel_Priority, Messages.ColumnTooltip_Priority,
				TadColumnWeight.SMALL, TadColumnCopyable.COPYABLE));
		parentColumns.add(new TadColumn(ZephyrTadColumnId.STATE, Messages.ColumnLabel_State, Messages.ColumnTooltip_State, 
				TadColumnWeight.SMALL, TadColumnCopyable.COPYABLE));
		// Peak and current stack usage are tied to NOT_AVAILABLE rather than to a specific stack
		// option.
		parentColumns.add(new TadColumn(ZephyrTadColumnId.PEAK_STACK_USAGE, Messages.ColumnLabel_Peak_stack_usage, Messages.ColumnTooltip_Peak_stack_usage,
				TadColumnWeight.SMALL, TadColumnCopyable.COPYABLE, null, ZephyrRTOSConfig.NOT_AVAILABLE));
		parentColumns.add(new TadColumn(ZephyrTadColumnId.STACK_USAGE, Messages.ColumnLabel_StackUsage, Messages.ColumnTooltip_StackUsage,
					TadColumnWeight.NORMAL, TadColumnCopyable.COPYABLE, new ZephyrTadBarGraphProvider() {
			@Override
			protected void paint(Event event, Object element) {
				// Rows that are not threads, such as child detail rows, get no bar.
				if (element != null && element instanceof ZephyrThreadItem) {
					ZephyrThreadItem threadItem = (ZephyrThreadItem) element;
					ZephyrThread thread = threadItem.getThread();
					// The bar length comes from the usage percentage and the label from the cell
					// text. Null text, meaning the size or usage is unknown, flags the bar as a
					// warning.
					super.paintBarGraph(event, thread.getStack().getUsagePercentage(), threadItem.getText(ZephyrTadColumnId.STACK_USAGE), threadItem.getText(ZephyrTadColumnId.STACK_USAGE) == null);
				}
			}
		}, ZephyrRTOSConfig.NOT_AVAILABLE));
	}
	
	@Override
	protected TadView getTadView() {
		// The view itself is the TadView handed to the controller.
		return this;
	}

	@Override
	public String getTitle() {
		return ZephyrTadModel.THREADS;
	}

	@Override
	protected TadViewController createController() {
		return new ZephyrRtosTadViewController(getTadView());
	}

	@Override
	protected TadItemColumnLabelProvider createColumnLabelProvider(TadColumn column) {
		// Each column gets its own Zephyr provider, so child rows can show dependency warnings.
		return new ZephyrTadItemColumnLabelProvider(column);
	}

}
