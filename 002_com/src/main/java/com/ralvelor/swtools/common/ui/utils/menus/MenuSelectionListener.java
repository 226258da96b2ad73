/*
 * Builds a popup menu owned by the given shell and, when a tool item fires this listener, shows
 * that menu right under the item. Entries are added through add, and getMenuItem finds one again
 * by comparing the value each item holds under the data key "test-id".
 */
package com.ralvelor.swtools.common.ui.utils.menus;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

@NonNullByDefault
public class MenuSelectionListener extends SelectionAdapter {
	
	protected Menu menu;
	
	public MenuSelectionListener(Shell shell) {
		menu = new Menu(shell);
	}
	
	public MenuItem add(String text, Listener selectionListener, String toolTip, String testId) {
		MenuItem menuItem = new MenuItem(menu, SWT.NONE);
		menuItem.setText(text);
		menuItem.addListener(SWT.Selection, selectionListener);
		menuItem.setToolTipText(toolTip);
		SWTFactoryProxy.INSTANCE.setTestId(menuItem, testId);
		return menuItem;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		// The cast assumes this listener is only registered on tool items; any other widget fails
		// here with a ClassCastException.
		ToolItem item = (ToolItem) event.widget;
		Rectangle rect = item.getBounds();
		ToolBar parent = item.getParent();
		if (parent != null)
		{
			// Bounds are relative to the toolbar, so the item's top-left corner is converted to
			// display coordinates. Adding the height then places the menu just below it: a corner
			// mapped to y=100 with height 22 opens the menu at y=122.
			Point pt = item.getParent().toDisplay(new Point(rect.x, rect.y));
			menu.setLocation(pt.x, pt.y + rect.height);
			menu.setVisible(true);
		}
	}
	
	public Menu getMenu()
	{
		return menu;
	}
	
	public @Nullable MenuItem getMenuItem(String testId)
	{
		for(MenuItem item: menu.getItems())
		{
			if (testId.equals(item.getData("test-id")))
			{
				return item;
			}
		}
		// Null when no item holds a matching test id.
		return null;
	}
}
