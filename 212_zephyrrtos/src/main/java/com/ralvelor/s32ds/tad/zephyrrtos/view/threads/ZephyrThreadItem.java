/*
 * Adapts one ZephyrThread to a row of the threads tree. The constructor reads the thread once and
 * builds six child detail rows as fixed strings. getText formats the thread's fields for each
 * column, while getImage and getTextColour take their look from the thread state. Clicking the
 * ADDRESS cell adds a typed watch expression for the thread and opens the Expressions view.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.view.threads;

import com.ralvelor.s32ds.tad.common.messages.Separator;
import com.ralvelor.s32ds.tad.common.view.column.ITadColumnId;
import com.ralvelor.s32ds.tad.common.view.items.TadItem;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.Messages;
import com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads.ZephyrThread;
import com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr.ZephyrRTOSConfig;
import com.ralvelor.s32ds.tad.zephyrrtos.view.column.ZephyrTadColumnId;
import com.ralvelor.s32ds.tad.zephyrrtos.view.items.ZephyrTadTreeChildItem;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
import org.eclipse.debug.core.model.IWatchExpression;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ZephyrThreadItem extends TadItem {
	
	private ZephyrThread thread;
	/**
	 * The list is built once in the constructor, and getTreeChildren returns this same list.
	 */
	private List<TadItem> treeChildren;

	public ZephyrThreadItem(final ZephyrThread thread, int identifier) {
		super(identifier);
		this.thread = thread;
		// create children
		treeChildren = new LinkedList<TadItem>();
		// Identifiers 1 to 6 give each child row a distinct number, in the order the rows are
		// added.
		final int CHILD_SYMBOLIC_NAME = 1;
		treeChildren.add(new ZephyrTadTreeChildItem(this, CHILD_SYMBOLIC_NAME, Messages.ColumnLabel_SymbolicName, thread.getSymbolicName(), ZephyrRTOSConfig.THREAD_MONITOR));
		final int CHILD_STACK_BASE_ADDR = 2;
		// A negative base address marks it as unread, and the child gets null text; the label
		// provider turns that into a warning naming STACK_INFO. For example, 0x400 is shown as
		// "0x00000400".
		treeChildren.add(new ZephyrTadTreeChildItem(this, CHILD_STACK_BASE_ADDR, Messages.ColumnLabel_StackStart,
			thread.getStack().getBaseAddress() < 0 ? null : String.format("0x%08x", thread.getStack().getBaseAddress()), ZephyrRTOSConfig.STACK_INFO));
		final int CHILD_STACK_END = 3;
		treeChildren.add(new ZephyrTadTreeChildItem(this, CHILD_STACK_END, Messages.ColumnLabel_StackEnd,
			thread.getStack().getEndAddress() < 0 ? null : String.format("0x%08x", thread.getStack().getEndAddress()), ZephyrRTOSConfig.STACK_INFO));
		final int CHILD_STACK_SIZE = 4;
		// The size is shown only when both the size and the base address are non-negative. A size
		// without a known stack base is treated as unavailable.
		treeChildren.add(new ZephyrTadTreeChildItem(this, CHILD_STACK_SIZE, Messages.ColumnLabel_StackSize,
			thread.getStack().getSize() >= 0 && thread.getStack().getBaseAddress() >= 0 ? formatBytes(thread.getStack().getSize()) : null, ZephyrRTOSConfig.STACK_INFO));
		final int CHILD_STACK_DELTA = 5;
		
		treeChildren.add(new ZephyrTadTreeChildItem(this, CHILD_STACK_DELTA, Messages.ColumnLabel_StackDelta,
			thread.getStack().getDelta() < 0 ? null : String.format("0x%08x", thread.getStack().getDelta()), ZephyrRTOSConfig.STACK_INFO));

		final int CHILD_USER_OPTS = 6;
		// User options always get a value, so the dependency is null and no warning is shown. For
		// example, 3 is shown as "0x03".
		treeChildren.add(new ZephyrTadTreeChildItem(this, CHILD_USER_OPTS, Messages.ColumnLabel_UserOptions,
			String.format("0x%02x", thread.getUserOptions()), null));
	}
	
	@Override
	public String toString(Separator separator) {
		// These columns, in this order, make up the row's text form.
		ZephyrTadColumnId columns[] = {  ZephyrTadColumnId.ID, ZephyrTadColumnId.NAME, ZephyrTadColumnId.ADDRESS, ZephyrTadColumnId.PRIORITY,
				ZephyrTadColumnId.STATE, ZephyrTadColumnId.PEAK_STACK_USAGE, ZephyrTadColumnId.STACK_USAGE};
		return super.toString(columns, separator);
	}

	@Override
	public String getText(ITadColumnId columnId) {
		ZephyrTadColumnId zephyrColumn = (ZephyrTadColumnId)columnId;
		// A null anywhere in the thread's data, such as the state or the stack, is caught below.
		// The column is logged and the cell is left empty.
		try {
			switch(zephyrColumn) {
			case ID:
				return String.valueOf(thread.getId());

			case NAME:
				return thread.getName();

			case PRIORITY:
				return String.valueOf(thread.getPriority());

			case STATE:
				return thread.getState().toString();

			case STACK_USAGE:
				if (thread.getStack().getSize() >= 0 && thread.getStack().getUsagePercentage() >= 0) {
					// Used bytes are size * usage / 100. For example, size 1024 with usage 25
					// gives 256, shown against the total of 1024. A negative size or usage returns
					// null, which also marks the bar graph as a warning.
					return String.format("%s / %s",
						formatBytes(Double.valueOf(thread.getStack().getSize() * thread.getStack().getUsagePercentage() / 100).longValue()),
						formatBytes(thread.getStack().getSize()));
				} else {
					return null;
				}

			case PEAK_STACK_USAGE:
				// A negative peak means it is unknown. Otherwise it is shown with two decimals, so
				// 12.5 becomes "12.50%".
				return thread.getStack().getPeakUsagePercentage() >= 0 ? String.format("%.2f%%", thread.getStack().getPeakUsagePercentage()) : null;
			case ADDRESS:
				// The address is padded to eight hex digits, so 0x2000 is shown as "0x00002000".
				return String.format("0x%08x", thread.getAddress());
			default:
				return null;
			}
		}
		catch(NullPointerException exception) {
			Activator.getDefault().getLogger().exception(exception, String.format(
							com.ralvelor.s32ds.tad.common.messages.Messages.Exception_WhileGetTextColumn, columnId.toString()));
			return null;
		}
	}

	@Override
	public Long getNumValue(ITadColumnId columnId) {
		ZephyrTadColumnId zephyrColumn = (ZephyrTadColumnId)columnId;
		// Only ID has a numeric value; every other column returns null.
		switch(zephyrColumn) {
		case ID:
			return thread.getId();
		default:
			return null;
		}
		
	}

	@Override
	public List<? extends TadItem> getTreeChildren() {
		return treeChildren;
	}

	@Override
	public Image getImage(ITadColumnId columnId) {
		ZephyrTadColumnId zephyrRtosColumn = (ZephyrTadColumnId)columnId;
		switch(zephyrRtosColumn) {
		case STATE:
			return thread.getState().getImage();
		default:
			return null;
		}
	}

	@Override
	public Color getTextColour() {
		return thread.getState().getColour();
	}

	@Override
	public void onClickEvent(ITadColumnId columnId) {
		ZephyrTadColumnId zephyrColumn = (ZephyrTadColumnId)columnId;
		// Only clicks on the ADDRESS cell do anything.
		switch(zephyrColumn) {
		case ADDRESS:
			addExpresion();
			break;
		default:;
		}
	}
	
	private void addExpresion() {
		// Without a type name no cast expression can be built, so the click is ignored.
		if (thread.getMetadataType() == null)
			return;
		IExpressionManager expressionManager = DebugPlugin.getDefault().getExpressionManager();
		IWatchExpression expression = DebugPlugin.getDefault().getExpressionManager()
				.newWatchExpression(String.format("(%s)0x%x", thread.getMetadataType(), thread.getAddress()));
		// Expressions are compared by their text, so repeated clicks do not add duplicate watch
		// expressions.
		if(!Arrays.stream(expressionManager.getExpressions()).anyMatch(exp -> exp.getExpressionText().equals(expression.getExpressionText()))) {
			expressionManager.addExpression(expression);
		}

		// The Expressions view is opened or brought forward even when the expression already
		// existed.
		String id = "org.eclipse.debug.ui.ExpressionView";
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(id);
		} catch (PartInitException e1) {
			e1.printStackTrace();
		}
	}

	public ZephyrThread getThread() {
		return this.thread;
	}
}
