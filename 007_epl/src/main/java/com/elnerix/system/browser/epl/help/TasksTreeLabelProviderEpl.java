/*
 * Supplies the cell text for the tasks tree. Each columnIndex is looked up in a copy of the same
 * Column array that built the tree headers. Process rows fill only the name and id columns. Thread
 * rows take the built-in fields from ThreadInfo2 and custom columns from its extended info keyed
 * by dataId. Every cell with no match gets an empty string, and no images are returned.
 */
package com.elnerix.system.browser.epl.help;

import com.elnerix.system.browser2.SystemBrowserActivator2;
import com.elnerix.system.browser2.TasksTreeContentProvider2;
import com.elnerix.system.browser2.ThreadInfo2;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TasksTreeLabelProviderEpl implements ITableLabelProvider {
	private TasksTabDescriptorEpl.Column[] fColumns;
	private boolean fShowIdAsHex;

	public TasksTreeLabelProviderEpl(TasksTabDescriptorEpl.Column[] columns, boolean showIdAsHex) {
		super();
		this.fColumns = columns.clone();
		this.fShowIdAsHex = showIdAsHex;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		/* TODO: Need to find Images for Columns */
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		
		// An index beyond the known columns gives an empty cell.
		if (columnIndex < fColumns.length) {
			TasksTabDescriptorEpl.Column col = fColumns[columnIndex];
			
			if (element instanceof TasksTreeContentProvider2.ProcessElement) {
				// For process rows, the status and custom columns fall through to the empty string
				// at the end.
				if (col.dataId.equals(TasksTabDescriptorEpl.BUILTIN_COLUMN_DATAID_NAME)) {
					return ((TasksTreeContentProvider2.ProcessElement) element).processInfo.name;
				} else if (col.dataId.equals(TasksTabDescriptorEpl.BUILTIN_COLUMN_DATAID_ID)) {
					return Long.toString(((TasksTreeContentProvider2.ProcessElement) element).processInfo.processId);
				}
			}
			else if (element instanceof TasksTreeContentProvider2.ThreadElement) {
				ThreadInfo2 tinfo = ((TasksTreeContentProvider2.ThreadElement) element).threadInfo;
				// The builtIn flag decides the lookup, not the dataId. A custom column with dataId
				// "name" still reads extended info.
				if (col.builtIn) {
					if (col.dataId.equals(TasksTabDescriptorEpl.BUILTIN_COLUMN_DATAID_NAME)) {
						return tinfo.getName();
					} else if (col.dataId.equals(TasksTabDescriptorEpl.BUILTIN_COLUMN_DATAID_ID)) {
						// With hex display on, thread ID 255 shows as "0xff"; otherwise it shows
						// as "255".
						return fShowIdAsHex ? "0x" + Long.toString(tinfo.getThreadId(), 16) : Long.toString(tinfo.getThreadId());
					} else if (col.dataId.equals(TasksTabDescriptorEpl.BUILTIN_COLUMN_DATAID_STATUS)) {
						return tinfo.getState();
					} else {
                        // An unrecognised built-in dataId is logged, and the cell stays empty.
                        SystemBrowserActivator2.log(IStatus.ERROR, "internal error; unexpected column");
					}
				} else {
					String property = tinfo.getExtendedInfo(col.dataId);
					// A thread with no value for this key gets an empty cell.
					if (property != null) {
						return property;
					}
				}
			}
		}
		return ""; //$NON-NLS-1$
	}

	public void addListener(ILabelProviderListener listener) {
		// NO OP

	}

	public void dispose() {
		// NO OP
	}

	/**
	 * Returning false tells the viewer that no property change requires its labels to be updated.
	 */
	public boolean isLabelProperty(Object element, String property) {
		// NO OP
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		// NO OP

	}
}
