// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): a table or
// tree of rows under column headers (optionally grouped), painted by the columns' renderers, with row selection,
// expandable tree rows, check boxes, column resizing and scrolling.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

public class Grid extends Canvas {

	private static final int RESIZE_MARGIN = 3;

	private final List<GridColumn> columns = new ArrayList<>();

	private final List<GridColumnGroup> groups = new ArrayList<>();

	/** Every row, parents before their children, in display order. */
	private final List<GridItem> items = new ArrayList<>();

	private final Set<GridItem> selection = new LinkedHashSet<>();

	private GridItem focusItem;

	private GridItem anchorItem;

	private boolean headerVisible;

	private boolean linesVisible = true;

	private boolean treeLinesVisible = true;

	private boolean cellSelectionEnabled;

	private boolean disposing;

	private int topIndex;

	private int hOffset;

	private int itemHeight;

	private int headerHeight = -1;

	private int groupHeaderHeight = -1;

	private IRenderer emptyColumnHeaderRenderer = new DefaultEmptyColumnHeaderRenderer();

	private GridColumn resizing;

	private int resizeStartX;

	private int resizeStartWidth;

	public Grid(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		emptyColumnHeaderRenderer.setDisplay(getDisplay());
		GC gc = new GC(this);
		itemHeight = gc.getFontMetrics().getHeight() + 2 * DefaultCellRenderer.MARGIN;
		gc.dispose();
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBars());
		addListener(SWT.MouseDown, this::mouseDown);
		addListener(SWT.MouseUp, e -> resizing = null);
		addListener(SWT.MouseMove, this::mouseMove);
		addListener(SWT.MouseDoubleClick, this::mouseDoubleClick);
		addListener(SWT.KeyDown, this::keyDown);
		addListener(SWT.MouseVerticalWheel, e -> setTopIndex(topIndex - Integer.signum(e.count) * 3));
		addListener(SWT.Dispose, e -> disposeAll());
		ScrollBar v = getVerticalBar();
		if (v != null) {
			v.addListener(SWT.Selection, e -> {
				topIndex = v.getSelection();
				redraw();
			});
		}
		ScrollBar h = getHorizontalBar();
		if (h != null) {
			h.addListener(SWT.Selection, e -> {
				hOffset = h.getSelection();
				redraw();
			});
		}
	}

	private void disposeAll() {
		disposing = true;
		for (GridItem item : new ArrayList<>(items)) {
			item.dispose();
		}
		for (GridColumn column : new ArrayList<>(columns)) {
			column.dispose();
		}
		for (GridColumnGroup group : new ArrayList<>(groups)) {
			group.dispose();
		}
		items.clear();
		columns.clear();
		groups.clear();
		selection.clear();
	}

	boolean isDisposing() {
		return disposing;
	}

	// ---- columns

	void addColumn(GridColumn column, int index) {
		int at = index < 0 || index > columns.size() ? columns.size() : index;
		columns.add(at, column);
		for (GridItem item : items) {
			item.columnAdded(at);
		}
		columnsChanged();
	}

	void removeColumn(GridColumn column) {
		int at = columns.indexOf(column);
		if (at >= 0) {
			columns.remove(at);
			for (GridItem item : items) {
				item.columnRemoved(at);
			}
			columnsChanged();
		}
	}

	int lastIndexInGroup(GridColumnGroup group) {
		GridColumn[] inGroup = group.getColumns();
		return inGroup.length == 0 ? -1 : columns.indexOf(inGroup[inGroup.length - 1]) + 1;
	}

	void addColumnGroup(GridColumnGroup group) {
		groups.add(group);
		columnsChanged();
	}

	void removeColumnGroup(GridColumnGroup group) {
		groups.remove(group);
		columnsChanged();
	}

	void columnsChanged() {
		headerHeight = -1;
		groupHeaderHeight = -1;
		updateScrollBars();
		redraw();
	}

	public GridColumn[] getColumns() {
		checkWidget();
		return columns.toArray(new GridColumn[0]);
	}

	public int getColumnCount() {
		checkWidget();
		return columns.size();
	}

	public GridColumn getColumn(int index) {
		checkWidget();
		if (index < 0 || index >= columns.size()) {
			SWT.error(SWT.ERROR_INVALID_RANGE);
		}
		return columns.get(index);
	}

	/** The column under a point of the grid, or null. */
	public GridColumn getColumn(Point point) {
		checkWidget();
		int x = -hOffset;
		for (GridColumn column : columns) {
			if (!column.isVisible()) {
				continue;
			}
			if (point.x >= x && point.x < x + column.getWidth()) {
				return column;
			}
			x += column.getWidth();
		}
		return null;
	}

	public int indexOf(GridColumn column) {
		checkWidget();
		return columns.indexOf(column);
	}

	public GridColumnGroup[] getColumnGroups() {
		checkWidget();
		return groups.toArray(new GridColumnGroup[0]);
	}

	public GridColumnGroup getColumnGroup(int index) {
		checkWidget();
		return groups.get(index);
	}

	public int[] getColumnOrder() {
		checkWidget();
		// The order is always 0..n-1, since columns cannot be reordered in this stub; Nebula keeps
		// a real display order for moveable columns.
		int[] order = new int[columns.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		return order;
	}

	// ---- items

	void addItem(GridItem item, int index) {
		if (index < 0) {
			items.add(item);
		} else {
			List<GridItem> roots = rootItems();
			items.add(index >= roots.size() ? items.size() : items.indexOf(roots.get(index)), item);
		}
		itemsChanged();
	}

	void addChildItem(GridItem item) {
		GridItem parentItem = item.getParentItem();
		List<GridItem> siblings = parentItem.children();
		int pos = siblings.indexOf(item);
		int at;
		if (pos + 1 < siblings.size()) {
			at = items.indexOf(siblings.get(pos + 1));
		} else {
			at = items.indexOf(parentItem) + 1;
			while (at < items.size() && isDescendant(items.get(at), parentItem)) {
				at++;
			}
		}
		items.add(at, item);
		itemsChanged();
	}

	private static boolean isDescendant(GridItem item, GridItem ancestor) {
		for (GridItem p = item.getParentItem(); p != null; p = p.getParentItem()) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}

	void removeItem(GridItem item) {
		items.remove(item);
		selection.remove(item);
		if (focusItem == item) {
			focusItem = null;
		}
		if (anchorItem == item) {
			anchorItem = null;
		}
		itemsChanged();
	}

	void itemsChanged() {
		updateScrollBars();
		redraw();
	}

	private List<GridItem> rootItems() {
		List<GridItem> roots = new ArrayList<>();
		for (GridItem item : items) {
			if (item.getParentItem() == null) {
				roots.add(item);
			}
		}
		return roots;
	}

	private List<GridItem> visibleItems() {
		List<GridItem> shown = new ArrayList<>();
		for (GridItem item : items) {
			if (item.isVisible()) {
				shown.add(item);
			}
		}
		return shown;
	}

	public GridItem[] getItems() {
		checkWidget();
		return items.toArray(new GridItem[0]);
	}

	public int getItemCount() {
		checkWidget();
		return items.size();
	}

	public GridItem getItem(int index) {
		checkWidget();
		if (index < 0 || index >= items.size()) {
			SWT.error(SWT.ERROR_INVALID_RANGE);
		}
		return items.get(index);
	}

	/** The row under a point of the grid, or null. */
	public GridItem getItem(Point point) {
		checkWidget();
		int y = getHeaderHeight();
		if (point.y < y) {
			return null;
		}
		List<GridItem> shown = visibleItems();
		for (int i = topIndex; i < shown.size(); i++) {
			int h = shown.get(i).getHeight();
			if (point.y < y + h) {
				return shown.get(i);
			}
			y += h;
		}
		return null;
	}

	public GridItem[] getRootItems() {
		checkWidget();
		return rootItems().toArray(new GridItem[0]);
	}

	public int getRootItemCount() {
		checkWidget();
		return rootItems().size();
	}

	public int indexOf(GridItem item) {
		checkWidget();
		return items.indexOf(item);
	}

	/** Removes (and disposes) the row at the index. */
	public void remove(int index) {
		checkWidget();
		getItem(index).dispose();
	}

	public void remove(int start, int end) {
		checkWidget();
		List<GridItem> gone = new ArrayList<>(items.subList(start, end + 1));
		for (GridItem item : gone) {
			if (!item.isDisposed()) {
				item.dispose();
			}
		}
	}

	public void remove(int[] indices) {
		checkWidget();
		List<GridItem> gone = new ArrayList<>();
		for (int i : indices) {
			gone.add(getItem(i));
		}
		for (GridItem item : gone) {
			if (!item.isDisposed()) {
				item.dispose();
			}
		}
	}

	public void removeAll() {
		checkWidget();
		for (GridItem item : rootItems()) {
			item.dispose();
		}
		topIndex = 0;
		itemsChanged();
	}

	public void clear(int index, boolean allChildren) {
		checkWidget();
		getItem(index).clear(allChildren);
	}

	public void clearAll(boolean allChildren) {
		checkWidget();
		for (GridItem item : rootItems()) {
			item.clear(allChildren);
		}
	}

	public int getItemHeight() {
		checkWidget();
		return itemHeight;
	}

	// ---- selection

	public GridItem[] getSelection() {
		checkWidget();
		List<GridItem> sorted = new ArrayList<>(selection);
		sorted.sort((a, b) -> Integer.compare(items.indexOf(a), items.indexOf(b)));
		return sorted.toArray(new GridItem[0]);
	}

	public int getSelectionCount() {
		checkWidget();
		return selection.size();
	}

	public int getSelectionIndex() {
		checkWidget();
		GridItem[] sel = getSelection();
		return sel.length == 0 ? -1 : items.indexOf(sel[0]);
	}

	public int[] getSelectionIndices() {
		checkWidget();
		GridItem[] sel = getSelection();
		int[] indices = new int[sel.length];
		for (int i = 0; i < sel.length; i++) {
			indices[i] = items.indexOf(sel[i]);
		}
		return indices;
	}

	public boolean isSelected(int index) {
		checkWidget();
		return index >= 0 && index < items.size() && selection.contains(items.get(index));
	}

	public boolean isSelected(GridItem item) {
		checkWidget();
		return selection.contains(item);
	}

	private boolean multi() {
		return (getStyle() & SWT.MULTI) != 0;
	}

	public void select(int index) {
		checkWidget();
		if (index < 0 || index >= items.size()) {
			return;
		}
		if (!multi()) {
			selection.clear();
		}
		selection.add(items.get(index));
		focusItem = items.get(index);
		redraw();
	}

	public void select(int start, int end) {
		checkWidget();
		for (int i = Math.max(0, start); i <= end && i < items.size(); i++) {
			select(i);
		}
	}

	public void select(int[] indices) {
		checkWidget();
		for (int i : indices) {
			select(i);
		}
	}

	public void selectAll() {
		checkWidget();
		if (multi()) {
			selection.addAll(items);
			redraw();
		}
	}

	public void deselect(int index) {
		checkWidget();
		if (index >= 0 && index < items.size()) {
			selection.remove(items.get(index));
			redraw();
		}
	}

	public void deselect(int[] indices) {
		checkWidget();
		for (int i : indices) {
			deselect(i);
		}
	}

	public void deselectAll() {
		checkWidget();
		selection.clear();
		redraw();
	}

	public void setSelection(int index) {
		checkWidget();
		selection.clear();
		select(index);
	}

	public void setSelection(int[] indices) {
		checkWidget();
		selection.clear();
		select(indices);
	}

	public void setSelection(int start, int end) {
		checkWidget();
		selection.clear();
		select(start, end);
	}

	public void setSelection(GridItem[] selected) {
		checkWidget();
		selection.clear();
		for (GridItem item : selected) {
			if (item != null && !item.isDisposed() && (multi() || selection.isEmpty())) {
				selection.add(item);
				focusItem = item;
			}
		}
		redraw();
	}

	public void setFocusItem(GridItem item) {
		checkWidget();
		focusItem = item;
		redraw();
	}

	public boolean getCellSelectionEnabled() {
		return cellSelectionEnabled;
	}

	public void setCellSelectionEnabled(boolean enabled) {
		// Only the flag is kept; selection, painting and input stay row-based, unlike Nebula,
		// where this turns on cell selection.
		cellSelectionEnabled = enabled;
	}

	public void showSelection() {
		checkWidget();
		GridItem[] sel = getSelection();
		if (sel.length > 0) {
			showItem(sel[0]);
		}
	}

	/** Expands the row's ancestors and scrolls it into view. */
	public void showItem(GridItem item) {
		checkWidget();
		for (GridItem p = item.getParentItem(); p != null; p = p.getParentItem()) {
			p.setExpanded(true);
		}
		int index = visibleItems().indexOf(item);
		if (index < 0) {
			return;
		}
		int rows = visibleRowCount();
		if (index < topIndex) {
			setTopIndex(index);
		} else if (index >= topIndex + rows) {
			setTopIndex(index - rows + 1);
		}
	}

	public void showColumn(GridColumn column) {
		checkWidget();
		int x = 0;
		for (GridColumn c : columns) {
			if (c == column) {
				break;
			}
			if (c.isVisible()) {
				x += c.getWidth();
			}
		}
		int width = getClientArea().width;
		if (x < hOffset) {
			hOffset = x;
		} else if (x + column.getWidth() > hOffset + width) {
			hOffset = Math.max(0, x + column.getWidth() - width);
		}
		updateScrollBars();
		redraw();
	}

	public int getTopIndex() {
		checkWidget();
		return topIndex;
	}

	public void setTopIndex(int index) {
		checkWidget();
		int max = Math.max(0, visibleItems().size() - visibleRowCount());
		topIndex = Math.max(0, Math.min(index, max));
		ScrollBar v = getVerticalBar();
		if (v != null) {
			v.setSelection(topIndex);
		}
		redraw();
	}

	private int visibleRowCount() {
		return Math.max(1, (getClientArea().height - getHeaderHeight()) / Math.max(1, itemHeight));
	}

	// ---- header

	public void setHeaderVisible(boolean visible) {
		checkWidget();
		headerVisible = visible;
		columnsChanged();
	}

	public void setLinesVisible(boolean visible) {
		checkWidget();
		linesVisible = visible;
		redraw();
	}

	public void setTreeLinesVisible(boolean visible) {
		checkWidget();
		// The flag is stored but painting never reads it, so no tree lines are drawn, unlike
		// Nebula.
		treeLinesVisible = visible;
		redraw();
	}

	/** The height of the column headers, group headers included; 0 while headers are hidden. */
	public int getHeaderHeight() {
		checkWidget();
		if (!headerVisible) {
			return 0;
		}
		if (headerHeight < 0) {
			GC gc = new GC(this);
			try {
				int h = itemHeight;
				for (GridColumn column : columns) {
					gc.setFont(column.getHeaderFont());
					h = Math.max(h, column.getHeaderRenderer().computeSize(gc, column.getWidth(), SWT.DEFAULT, column).y);
				}
				headerHeight = h + getGroupHeaderHeight();
			} finally {
				gc.dispose();
			}
		}
		return headerHeight;
	}

	/** The height of the column group headers, 0 when there are no groups. */
	public int getGroupHeaderHeight() {
		checkWidget();
		if (groups.isEmpty()) {
			return 0;
		}
		if (groupHeaderHeight < 0) {
			GC gc = new GC(this);
			try {
				int h = itemHeight;
				for (GridColumnGroup group : groups) {
					gc.setFont(group.getHeaderFont());
					h = Math.max(h, group.getHeaderRenderer().computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, group).y);
				}
				groupHeaderHeight = h;
			} finally {
				gc.dispose();
			}
		}
		return groupHeaderHeight;
	}

	/** Measures the headers again, after their texts or fonts changed. */
	public void recalculateHeader() {
		checkWidget();
		columnsChanged();
	}

	public void setEmptyColumnHeaderRenderer(IRenderer renderer) {
		checkWidget();
		emptyColumnHeaderRenderer = renderer;
		renderer.setDisplay(getDisplay());
		redraw();
	}

	// ---- listeners

	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		addTypedListener(listener, SWT.Selection, SWT.DefaultSelection);
	}

	public void removeSelectionListener(SelectionListener listener) {
		checkWidget();
		removeTypedListener(SWT.Selection, listener);
		removeTypedListener(SWT.DefaultSelection, listener);
	}

	public void addTreeListener(TreeListener listener) {
		checkWidget();
		addTypedListener(listener, SWT.Expand, SWT.Collapse);
	}

	public void removeTreeListener(TreeListener listener) {
		checkWidget();
		removeTypedListener(SWT.Expand, listener);
		removeTypedListener(SWT.Collapse, listener);
	}

	// ---- geometry

	Rectangle cellBounds(GridItem item, int column) {
		List<GridItem> shown = visibleItems();
		int row = shown.indexOf(item);
		if (row < topIndex || column < 0 || column >= columns.size() || !columns.get(column).isVisible()) {
			return new Rectangle(-1000, -1000, 0, 0);
		}
		int y = getHeaderHeight();
		for (int i = topIndex; i < row; i++) {
			y += shown.get(i).getHeight();
		}
		int x = -hOffset;
		for (int c = 0; c < column; c++) {
			if (columns.get(c).isVisible()) {
				x += columns.get(c).getWidth();
			}
		}
		int w = columns.get(column).getWidth();
		for (int c = column + 1, span = item.getColumnSpan(column); span > 0 && c < columns.size(); c++, span--) {
			w += columns.get(c).isVisible() ? columns.get(c).getWidth() : 0;
		}
		return new Rectangle(x, y, w, item.getHeight());
	}

	private int totalColumnWidth() {
		int w = 0;
		for (GridColumn column : columns) {
			if (column.isVisible()) {
				w += column.getWidth();
			}
		}
		return w;
	}

	private void updateScrollBars() {
		if (isDisposed()) {
			return;
		}
		Rectangle area = getClientArea();
		ScrollBar v = getVerticalBar();
		if (v != null) {
			int count = visibleItems().size();
			int rows = visibleRowCount();
			v.setValues(Math.min(topIndex, Math.max(0, count - rows)), 0, Math.max(1, count), Math.max(1, Math.min(rows, count)), 1, rows);
			topIndex = v.getSelection();
		}
		ScrollBar h = getHorizontalBar();
		if (h != null) {
			int total = totalColumnWidth();
			hOffset = Math.max(0, Math.min(hOffset, total - area.width));
			h.setValues(hOffset, 0, Math.max(1, total), Math.max(1, Math.min(area.width, total)), 10, Math.max(1, area.width));
		}
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		int w = totalColumnWidth();
		int h = getHeaderHeight();
		for (GridItem item : visibleItems()) {
			h += item.getHeight();
		}
		Rectangle trim = computeTrim(0, 0, Math.max(w, 1), Math.max(h, 1));
		return new Point(wHint == SWT.DEFAULT ? trim.width : wHint, hHint == SWT.DEFAULT ? trim.height : hHint);
	}

	// ---- painting

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		int headerH = getHeaderHeight();
		int groupH = getGroupHeaderHeight();
		List<GridItem> shown = visibleItems();
		int y = headerH;
		for (int i = topIndex; i < shown.size() && y < area.height; i++) {
			GridItem item = shown.get(i);
			int x = -hOffset;
			int skip = 0;
			for (int c = 0; c < columns.size(); c++) {
				GridColumn column = columns.get(c);
				if (!column.isVisible()) {
					continue;
				}
				if (skip > 0) {
					skip--;
					x += column.getWidth();
					continue;
				}
				Rectangle cell = cellBounds(item, c);
				cell.y = y;
				GridCellRenderer r = column.getCellRenderer();
				r.setColumn(c);
				r.setBounds(cell);
				r.setSelected(selection.contains(item));
				r.setFocus(item == focusItem && isFocusControl());
				r.setRowFocus(item == focusItem);
				r.setExpanded(item.isExpanded());
				r.paint(gc, item);
				if (linesVisible) {
					gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
					gc.drawLine(cell.x + cell.width - 1, cell.y, cell.x + cell.width - 1, cell.y + cell.height - 1);
					gc.drawLine(cell.x, cell.y + cell.height - 1, cell.x + cell.width - 1, cell.y + cell.height - 1);
				}
				skip = item.getColumnSpan(c);
				x += column.getWidth();
			}
			y += item.getHeight();
		}
		if (headerVisible) {
			int x = -hOffset;
			for (GridColumn column : columns) {
				if (!column.isVisible()) {
					continue;
				}
				boolean grouped = column.getColumnGroup() != null;
				GridHeaderRenderer r = column.getHeaderRenderer();
				r.setBounds(x, grouped ? groupH : 0, column.getWidth(), grouped ? headerH - groupH : headerH);
				gc.setFont(column.getHeaderFont());
				r.paint(gc, column);
				x += column.getWidth();
			}
			for (GridColumnGroup group : groups) {
				int gx = -hOffset;
				int gw = 0;
				boolean first = true;
				for (GridColumn column : columns) {
					if (!column.isVisible()) {
						continue;
					}
					if (column.getColumnGroup() == group) {
						first = false;
						gw += column.getWidth();
					} else if (first) {
						gx += column.getWidth();
					}
				}
				if (gw > 0) {
					GridHeaderRenderer r = group.getHeaderRenderer();
					r.setBounds(gx, 0, gw, groupH);
					gc.setFont(group.getHeaderFont());
					r.paint(gc, group);
				}
			}
			if (x < area.width) {
				emptyColumnHeaderRenderer.setBounds(x, 0, area.width - x, headerH);
				emptyColumnHeaderRenderer.paint(gc, this);
			}
		}
	}

	// ---- input

	private GridColumn resizeColumnAt(int x, int y) {
		if (!headerVisible || y >= getHeaderHeight()) {
			return null;
		}
		int right = -hOffset;
		for (GridColumn column : columns) {
			if (!column.isVisible()) {
				continue;
			}
			right += column.getWidth();
			if (column.getResizeable() && Math.abs(x - right) <= RESIZE_MARGIN) {
				return column;
			}
		}
		return null;
	}

	private void mouseMove(Event e) {
		if (resizing != null) {
			resizing.setWidth(Math.max(resizing.getMinimumWidth(), resizeStartWidth + e.x - resizeStartX));
			return;
		}
		setCursor(resizeColumnAt(e.x, e.y) != null ? getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE) : null);
		String tip = null;
		Point p = new Point(e.x, e.y);
		GridColumn column = getColumn(p);
		if (column != null) {
			if (headerVisible && e.y < getHeaderHeight()) {
				tip = column.getHeaderTooltip();
			} else {
				GridItem item = getItem(p);
				tip = item == null ? null : item.getToolTipText(columns.indexOf(column));
			}
		}
		if (tip == null ? getToolTipText() != null : !tip.equals(getToolTipText())) {
			setToolTipText(tip);
		}
	}

	private void mouseDown(Event e) {
		setFocus();
		GridColumn toResize = resizeColumnAt(e.x, e.y);
		if (toResize != null && e.button == 1) {
			resizing = toResize;
			resizeStartX = e.x;
			resizeStartWidth = toResize.getWidth();
			return;
		}
		Point p = new Point(e.x, e.y);
		GridColumn column = getColumn(p);
		// A header press only fires the column's Selection event; dragging a header never moves
		// the column, as Nebula does for moveable columns.
		if (headerVisible && e.y < getHeaderHeight()) {
			if (column != null && e.button == 1) {
				column.notifyListeners(SWT.Selection, new Event());
			}
			return;
		}
		GridItem item = getItem(p);
		if (item == null) {
			return;
		}
		int c = columns.indexOf(column);
		if (column != null && e.button == 1) {
			Rectangle cell = cellBounds(item, c);
			int x = cell.x + DefaultCellRenderer.MARGIN;
			if (column.isTree()) {
				x += item.getLevel() * DefaultCellRenderer.INDENT;
				if (item.hasChildren() && e.x >= x && e.x < x + DefaultCellRenderer.INDENT) {
					toggle(item);
					return;
				}
				x += DefaultCellRenderer.INDENT;
			}
			if (column.isCheck() && item.getCheckable(c) && e.x >= x && e.x < x + 16) {
				item.setChecked(c, !item.getChecked(c));
				Event check = new Event();
				check.item = item;
				check.detail = SWT.CHECK;
				check.index = c;
				notifyListeners(SWT.Selection, check);
				return;
			}
		}
		boolean ctrl = (e.stateMask & SWT.MOD1) != 0;
		boolean shift = (e.stateMask & SWT.SHIFT) != 0;
		if (e.button != 1 && selection.contains(item)) {
			return;
		}
		if (multi() && shift && anchorItem != null) {
			List<GridItem> shown = visibleItems();
			int a = shown.indexOf(anchorItem);
			int b = shown.indexOf(item);
			if (!ctrl) {
				selection.clear();
			}
			for (int i = Math.min(a, b); i <= Math.max(a, b); i++) {
				selection.add(shown.get(i));
			}
		} else if (multi() && ctrl) {
			if (!selection.remove(item)) {
				selection.add(item);
			}
			anchorItem = item;
		} else {
			selection.clear();
			selection.add(item);
			anchorItem = item;
		}
		focusItem = item;
		redraw();
		Event sel = new Event();
		sel.item = item;
		sel.index = c;
		notifyListeners(SWT.Selection, sel);
	}

	private void mouseDoubleClick(Event e) {
		Point p = new Point(e.x, e.y);
		if (headerVisible && e.y < getHeaderHeight()) {
			return;
		}
		GridItem item = getItem(p);
		if (item != null) {
			Event def = new Event();
			def.item = item;
			def.index = columns.indexOf(getColumn(p));
			notifyListeners(SWT.DefaultSelection, def);
		}
	}

	private void toggle(GridItem item) {
		boolean expand = !item.isExpanded();
		Event ev = new Event();
		ev.item = item;
		notifyListeners(expand ? SWT.Expand : SWT.Collapse, ev);
		if (!item.isDisposed()) {
			item.setExpanded(expand);
		}
	}

	private void keyDown(Event e) {
		List<GridItem> shown = visibleItems();
		if (shown.isEmpty()) {
			return;
		}
		int at = focusItem == null ? -1 : shown.indexOf(focusItem);
		int next = at;
		switch (e.keyCode) {
		case SWT.ARROW_UP:
			next = Math.max(0, at - 1);
			break;
		case SWT.ARROW_DOWN:
			next = Math.min(shown.size() - 1, at + 1);
			break;
		case SWT.PAGE_UP:
			next = Math.max(0, at - visibleRowCount());
			break;
		case SWT.PAGE_DOWN:
			next = Math.min(shown.size() - 1, at + visibleRowCount());
			break;
		case SWT.HOME:
			next = 0;
			break;
		case SWT.END:
			next = shown.size() - 1;
			break;
		case SWT.ARROW_RIGHT:
			if (focusItem != null && focusItem.hasChildren() && !focusItem.isExpanded()) {
				toggle(focusItem);
			}
			return;
		case SWT.ARROW_LEFT:
			if (focusItem != null && focusItem.isExpanded()) {
				toggle(focusItem);
			}
			return;
		case SWT.CR:
		case SWT.KEYPAD_CR:
			if (focusItem != null) {
				Event def = new Event();
				def.item = focusItem;
				notifyListeners(SWT.DefaultSelection, def);
			}
			return;
		default:
			return;
		}
		if (next < 0 || next == at) {
			return;
		}
		GridItem item = shown.get(next);
		// Keys always leave one row selected, even with Shift held in a MULTI grid, where Nebula
		// extends the range.
		selection.clear();
		selection.add(item);
		focusItem = item;
		anchorItem = item;
		showItem(item);
		redraw();
		Event sel = new Event();
		sel.item = item;
		notifyListeners(SWT.Selection, sel);
	}

}
