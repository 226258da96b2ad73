/*
 * Base for Nebula grid tree viewers that list memory regions, peripherals and other resources as
 * TreeNode rows, sorted by address or by name. The constructor installs a TreeNodeContentProvider
 * and a comparator backed by the static compare, derives a bold font and a width unit from the
 * grid, and hooks expand and collapse events. Each expand or collapse is saved to storageHelper
 * under a key built from the subclass prefix and the node value. setExpandedCollapsedNodes reads
 * those keys back once new input is in the viewer. Subclasses supply the prefix and add their own
 * columns after createNamesColumn.
 */
package com.ralvelor.swtools.tee.gui.domains_overview;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.rcp.DefaultColumnHeaderRenderer;
import com.ralvelor.swtools.tee.gui.TeeColors;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class AResourcesGrid {
	protected final GridTreeViewer viewer;
	protected final Grid grid;
	/**
	 * Holds the per-node expand state; its keys come from getExpandStateId.
	 */
	protected final StorageHelper storageHelper = new StorageHelper(7);
	protected final Font boldFont;
	protected final Color noAccessBgColor;

	/**
	 * Measured once in the constructor; column minimum widths are multiples of it.
	 */
	private int emWidth;

	public AResourcesGrid(GridTreeViewer viewer) {
		super();
		this.viewer = viewer;

		viewer.setContentProvider(new TreeNodeContentProvider());
		viewer.setComparator(new ViewerComparator() {
			@Override
			public int category(@Nullable Object element) {
				// Elements that are MemRegionConfig go in category 0, ahead of everything else;
				// within one category the static compare decides.
				return element instanceof MemRegionConfig ? 0 : 1;
			}

			@Override
			public int compare(@Nullable Viewer viewer, @Nullable Object e1, @Nullable Object e2) {
				return AResourcesGrid.compare(e1, e2);
			}

		});
		this.grid = viewer.getGrid();

		emWidth = GcUtils.getEmWidth(grid, true);
		// The bold font is owned by this object and is disposed together with the grid below.
		boldFont = FontFactory.changeStyle(Objects.requireNonNull(grid.getFont()), SWT.BOLD);

		noAccessBgColor = TeeColors.getInaccesibleRegionColor();

		// One listener instance is kept so that the same reference can be removed on dispose.
		Listener expandCollapseListener = this::expandCollapseChanged;
		grid.addListener(SWT.Expand, expandCollapseListener);
		grid.addListener(SWT.Collapse, expandCollapseListener);
		grid.addDisposeListener(event -> {
			boldFont.dispose();
			grid.removeListener(SWT.Expand, expandCollapseListener);
			grid.removeListener(SWT.Collapse, expandCollapseListener);
		});
	}

	public Grid getGrid() {
		return grid;
	}

	protected String getExpandStateId(TreeNode element) {
		// Example: prefix "DomainsOverview_" and a node value whose string form is "RAM" give
		// "DomainsOverview_RAM_Expanded"; values with equal string forms share one key.
		return getExpandedStateIdPrefix() + element.getValue() + "_Expanded";
	}

	protected abstract String getExpandedStateIdPrefix();

	protected void expandCollapseChanged(Event e) {
		if (e.item instanceof GridItem) {
			GridItem item = (GridItem) e.item;
			Object data = item.getData();
			if (data instanceof TreeNode) {
				TreeNode element = (TreeNode) data;
				// Only items carrying a TreeNode are recorded; the stored flag is the item's
				// expanded state as read when the event arrives.
				storageHelper.saveBool(getExpandStateId(element), item.isExpanded());
			}
		}
	}

	/**
	 * Walks the whole tree depth-first and applies the stored state to every node, defaulting to
	 * expanded when nothing is stored. The nodes must already be the viewer's input.
	 */
	protected void setExpandedCollapsedNodes(TreeNode[] rootNodes) {
		for (TreeNode element : rootNodes) {
			viewer.setExpandedState(element, storageHelper.loadBool(getExpandStateId(element), true));
			if (element.hasChildren()) {
				setExpandedCollapsedNodes(Objects.requireNonNull(element.getChildren()));
			}
		}
	}

	protected GridViewerColumn createNamesColumn(String title) {
		GridColumn namesColumn = new GridColumn(grid, SWT.NONE);
		namesColumn.setHeaderRenderer(new DefaultColumnHeaderRenderer(DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER));
		namesColumn.setText(title);
		// The resource name column is never narrower than 20 em widths.
		namesColumn.setMinimumWidth(20 * emWidth);
		SWTFactoryProxy.INSTANCE.setTree(namesColumn, true);

		GridViewerColumn namesViewerColumn = new GridViewerColumn(viewer, namesColumn);
		// The count is read after the column above was added, so it includes this column; for the
		// first column it is 1.
		namesViewerColumn.setLabelProvider(new MasterSlaveGridColumnLabelProvider(getGrid().getColumnCount(), boldFont));
		return namesViewerColumn;
	}

	public static String getLabel(@Nullable Object element) {
		// Order matters: region configs and raw regions render as hex ranges, peripherals by their
		// slave's name, memory areas and model objects by name, anything else by its string form,
		// and null as an empty string.
		if (element instanceof IMemRegionConfig) {
			return RegionConfigUtils.regionToHex(((IMemRegionConfig) element).getRegion());
		}
		if (element instanceof BigIntRegion) {
			return RegionConfigUtils.regionToHex((BigIntRegion) element);
		} else if (element instanceof PeripheralConfig) {
			return ((PeripheralConfig) element).getSlave().getName();
		} else if (element instanceof IMemoryArea) {
			return ((IMemoryArea) element).getName();
		} else if (element instanceof IModelBase) {
			return ((IModelBase) element).getName();
		} else {
			return element == null ? "" : UtilsText.safeToString(element);
		}
	}

	public Color getNoAccessBgColor() {
		return noAccessBgColor;
	}

	protected int getEmWidth() {
		return emWidth;
	}

	/**
	 * For two TreeNodes, values that are lists whose first entries are both region configs compare
	 * by start address. Otherwise memory areas compare by address and regions by start, and any
	 * other pair falls back to a signal-name comparison of their labels. A pair that is not two
	 * TreeNodes compares labels as plain strings.
	 */
	public static int compare(@Nullable Object e1, @Nullable Object e2) {
		if (e1 instanceof TreeNode && e2 instanceof TreeNode) {
			Object value1 = ((TreeNode) e1).getValue();
			Object value2 = ((TreeNode) e2).getValue();
			if ((value1 instanceof List<?>) && (value2 instanceof List<?>)) {
				List<?> list1 = (List<?>) value1;
				List<?> list2 = (List<?>) value2;
				// An empty list yields null here, which fails the instanceof test below and drops
				// through to the later checks.
				Object first1 = CollectionsUtils.firstOrNull(list1);
				Object first2 = CollectionsUtils.firstOrNull(list2);
				if ((first1 instanceof IMemRegionConfig) && (first2 instanceof IMemRegionConfig)) {
					return ((IMemRegionConfig) first1).getStartAddr().compareTo(((IMemRegionConfig) first2).getStartAddr());
				}
			}
			if ((value1 instanceof IMemoryArea) && (value2 instanceof IMemoryArea)) {
				return ((IMemoryArea) value1).getAddress().compareTo(((IMemoryArea) value2).getAddress());
			} else if ((value1 instanceof BigIntRegion) && (value2 instanceof BigIntRegion)) {
				return ((BigIntRegion) value1).getStart().compareTo(((BigIntRegion) value2).getStart());
			} else {
				return ComparatorHelpers.compareSignalNames(getLabel(value1), getLabel(value2));
			}
		} else {
			return AResourcesGrid.getLabel(e1).compareTo(AResourcesGrid.getLabel(e2));
		}
	}

}
