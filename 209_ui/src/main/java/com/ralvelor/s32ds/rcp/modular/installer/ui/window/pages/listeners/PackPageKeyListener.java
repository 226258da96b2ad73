/*
 * Moves the toolbar filter selection with the keyboard and calls the subclass's clearPageFillPage
 * after each change. Alt clears the first selected filter and returns focus to the parent, or
 * selects the first filter when none is selected. Arrow keys move the selection one filter right
 * or left and do nothing at either end.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages.listeners;

import com.ralvelor.s32ds.rcp.modular.installer.ui.window.ToolItemWithCustomFilter;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class PackPageKeyListener implements Listener {
	
	List<ToolItemWithCustomFilter> filtersButton;
	
	private Composite parent;
	
	public PackPageKeyListener(List<ToolItemWithCustomFilter> filters, Composite parent) {
		this.parent = parent;
		this.filtersButton = filters;
	}

	public abstract void clearPageFillPage();

	public void handleEvent(Event event) {
		
		// Events that arrive after the parent is gone are ignored.
		if(parent == null || parent.isDisposed()) {
			return;
		}
		
		// Alt toggles the selection in the toolbar
		if (event.keyCode == SWT.ALT) {
			for (ToolItemWithCustomFilter customFilter : filtersButton) {
				if (customFilter.getToolItem().getSelection()) {
					customFilter.getToolItem().setSelection(false);
					clearPageFillPage();
					parent.setFocus();
					return;
				}
			}
			// Reached only when no filter is selected; get(0) needs a non-empty filter list.
			ToolItemWithCustomFilter toolItemWithCustomFilter = filtersButton.get(0);
			toolItemWithCustomFilter.getToolItem().setSelection(true);
			clearPageFillPage();
			return;
		}
		// Right arrow selects the next filter in the toolbar
		if(event.keyCode == SWT.ARROW_RIGHT) {
			for (Iterator<ToolItemWithCustomFilter> iterator = filtersButton.iterator(); iterator.hasNext();) {
				ToolItemWithCustomFilter customFilter = iterator.next();
				// A following filter must exist, so a selected last filter stays selected; with A,
				// B, C and B selected, C becomes selected.
				if (customFilter.getToolItem().getSelection() && iterator.hasNext()) {
					customFilter.getToolItem().setSelection(false);
					customFilter = iterator.next();
					customFilter.getToolItem().setSelection(true);
					clearPageFillPage();
					return;
				}
			}
			return;
		}
		
		// Left arrow selects the previous filter in the toolbar
		if(event.keyCode == SWT.ARROW_LEFT) {
			// Runs once because of the break; it keeps the previous filter, so with A, B, C and C
			// selected, B becomes selected, and a selected first filter never moves.
			for (Iterator<ToolItemWithCustomFilter> iterator = filtersButton.iterator(); iterator.hasNext();) {
				if (iterator.hasNext()) {
					ToolItemWithCustomFilter preToolItemWithCustomFilter = iterator.next();
					while (iterator.hasNext()) {
						ToolItemWithCustomFilter next = iterator.next();
						if (next.getToolItem().getSelection()) {
							next.getToolItem().setSelection(false);
							preToolItemWithCustomFilter.getToolItem().setSelection(true);
							clearPageFillPage();
							return;
						}
						preToolItemWithCustomFilter = next;
					}
				}
				break;
			}
		}
	}
}
