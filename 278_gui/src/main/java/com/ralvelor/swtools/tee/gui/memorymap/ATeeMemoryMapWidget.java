/*
 * Adds mouse, context-menu and tooltip behaviour on top of the memory map renderer. Mouse down,
 * double-click and menu detection all locate a cell with findCell and pass it through
 * filterUnselectableCell, so only cells in selectable columns with non-empty rows react. A click
 * stores the cell in the shared selectedCell field and redraws. A left double-click, or the menu
 * item, forwards the cell to its column's cell listener. The menu item depends on the menu-detect
 * handler having set selectedCell first.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.IToolTipProvider;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.gui.Messages;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class ATeeMemoryMapWidget extends ATeeMemoryMapRenderer implements IToolTipProvider {

	protected ATeeMemoryMapWidget(Composite parent, Font monospacedFont) {
		super(parent, monospacedFont);

		// Registers this widget as its own tooltip provider, so getToolTipAt supplies the text.
		SWTFactoryProxy.INSTANCE.enableToolTips(this, this);

		addListener(SWT.MouseDown, e -> {
			FoundCell clickedCell = null;
			FoundCell foundCell = filterUnselectableCell(findCell(new Point(e.x, e.y)));
			if (foundCell != null) {
				clickedCell = foundCell;
			}
			// Redraws only when the selected reference changes; clicking a non-selectable spot
			// stores null, which clears the highlight.
			if (this.selectedCell != clickedCell) { // NOSONAR
				this.selectedCell = clickedCell;
				redraw();
			}
		});

		addListener(SWT.MouseDoubleClick, e -> {
			FoundCell foundCell = filterUnselectableCell(findCell(new Point(e.x, e.y)));
			if (foundCell != null) {
				ICellSelectionListener cellListener = foundCell.column.getCellListener();
				// Button 1 restricts this to the primary mouse button.
				if (cellListener != null && foundCell.row != null && e.button == 1) {
					cellListener.cellDoubleClicked(new CellSelectionEvent(foundCell.cell, foundCell.column, foundCell.row));
				}
			}
		});

		Menu contextMenu = new Menu(this);
		setMenu(contextMenu);
		MenuItem showConfig = new MenuItem(contextMenu, SWT.NONE);
		showConfig.setText(Messages.get().MemoryMapView_MenuItem_ShowConfig);
		showConfig.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(@Nullable SelectionEvent e) {
				// Throws if nothing is selected; the menu normally opens only after the
				// menu-detect handler has accepted a cell, which leaves selectedCell set.
				FoundCell foundCell = Objects.requireNonNull(selectedCell);
				ICellSelectionListener cellListener = foundCell.column.getCellListener();
				if (cellListener != null && foundCell.row != null) {
					cellListener.cellDoubleClicked(new CellSelectionEvent(foundCell.cell, foundCell.column, foundCell.row));
				}
			}
		});

		addListener(SWT.MenuDetect, e -> {
			// Menu detect coordinates are in display space, map them to this control
			Point translatedPoint = parent.getDisplay().map(null, this, new Point(e.x, e.y));
			FoundCell foundCell = filterUnselectableCell(findCell(translatedPoint));
			if (foundCell == null) {
				// Cancelling the event keeps the menu from appearing where no usable cell or
				// listener exists.
				e.doit = false;
				return;
			}
			ICellSelectionListener cellListener = foundCell.column.getCellListener();
			if (cellListener == null || foundCell.row == null) {
				e.doit = false;
			} else if (this.selectedCell != foundCell) { // NOSONAR
				// The menu acts on the validated cell, so it becomes the selection.
				this.selectedCell = foundCell;
				redraw();
			}
		});
	}

	private static @Nullable FoundCell filterUnselectableCell(@Nullable FoundCell foundCell) {
		// A cell qualifies only if its column is selectable and its row exists and is not empty.
		if (foundCell != null && foundCell.column.isSelectable() && foundCell.row != null && !foundCell.row.isEmpty()) {
			return foundCell;
		} else {
			return null;
		}
	}

	@Override
	public @Nullable String getToolTipAt(int x, int y) {
		FoundCell cellInfo = findCell(new Point(x, y));
		if (cellInfo != null) {
			String tooltip = cellInfo.cell.getTooltip();
			// A cell without its own tooltip shows nothing, even when it has an address region.
			if (UtilsText.isEmpty(tooltip)) {
				return null;
			}
			StringBuilder result = new StringBuilder();
			result.append(tooltip);
			final BigIntRegion region = cellInfo.region;
			if (region != null) {
				// Appends a second line of the form "start - end [size]", each value in hex from
				// getAddressHex.
				result.append("<br/>");
				result.append(Messages.get().MemoryMapView_Tooltip_AddrRange);
				result.append(getAddressHex(region.getStart()));
				result.append(" ");
				result.append("-");
				result.append(" ");
				result.append(getAddressHex(region.getEnd()));
				result.append(" ");
				result.append("[");
				result.append(Messages.get().MemoryMapView_Tooltip_AddrRangeSize);
				result.append(getAddressHex(region.getSize()));
				result.append("]");
			}
			return result.toString();
		} else {
			return null;
		}
	}
}
