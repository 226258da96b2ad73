/*
 * Shows a memory configuration's region configs as editable grid rows with an optional toolbar.
 * Each column gets editing support from createEdditingSupport: a column with an entry in the
 * references map uses ColumnType's editor fed by that supplier, and any other column uses the base
 * class default. Add and remove actions go through the TeeController singleton instead of changing
 * the list directly. select highlights a region, or the first configured region whose range
 * contains it, and clears the selection when none does.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.Range;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.TeeAnimationHelper;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class MemoryGrid  <T extends IMemRegionConfig> extends ATableWithToolbar {
	MemConfig<T> memConfig;
	final Map<ColumnType, Supplier<List<?>>> referencedConfigsProviders;

	public MemoryGrid(MemConfig<T> memConfig, Map<ColumnType, Supplier<List<?>>> referencedConfigsProviders, Composite parent, String storageKeyPrefix, String testId, String title, List<IGridVerticalItem> verticalItems, boolean showToolbar, int style) {
		// The region list of the first configuration becomes the initial viewer input;
		// setMemoryConfig replaces it later.
		super(parent, storageKeyPrefix, testId, title, verticalItems, showToolbar, true, style, memConfig.getRegionConfigs());
		this.referencedConfigsProviders = referencedConfigsProviders;
		this.memConfig = memConfig;
		// Initialize cell editors
		columns.forEach ((column, viewer) -> {
			// Editing support is attached only after referencedConfigsProviders is assigned, so
			// the map is available here.
			viewer.setEditingSupport(createEdditingSupport(column, Objects.requireNonNull(viewer.getViewer()), getTableViewer()));
		});
	}

	public MemoryGrid(MemConfig<T> memConfig, Composite parent, String storageKeyPrefix, String testId, String title, List<IGridVerticalItem> verticalItems, boolean showToolbar, int style) {
		// With an empty map, every column falls back to the base class editing support.
		this(memConfig, Collections.emptyMap(), parent, storageKeyPrefix, testId, title, verticalItems, showToolbar, style);
	}

	public MemoryGrid(MemConfig<T> memConfig, Composite parent, String storageKeyPrefix, String testId, String title, List<IGridVerticalItem> verticalItems, boolean showToolbar) {
		this(memConfig, parent, storageKeyPrefix, testId, title, verticalItems, showToolbar, SWT.NONE);
	}

	@Override
	protected @Nullable EditingSupport createEdditingSupport(ColumnType colType, ColumnViewer columnViewer, GridTableViewer tableViewerLoc) {
		// The final field is still null if this runs while the superclass constructor is
		// executing, so an empty map is used in that case.
		Map<ColumnType, Supplier<List<?>>> providersLoc=
				Objects.isNull(referencedConfigsProviders) ? Collections.emptyMap() : referencedConfigsProviders
				;
		Supplier<List<?>> referencesProvider= providersLoc.get(colType);
		if (referencesProvider == null) {
			return super.createEdditingSupport(colType, columnViewer, tableViewerLoc);
		}
		return colType.createEditingSupport(columnViewer, tableViewerLoc.getGrid(), referencesProvider);
	}

	public MemConfig<T> getMemoryConfig() {
		return memConfig;
	}

	public void setMemoryConfig(final MemConfig<T> memConfig) {
		this.memConfig= memConfig;

		// The viewer input must be reset as well as the field, or the grid keeps showing the old
		// regions.
		getTableViewer().setInput(memConfig.getRegionConfigs());
	}

	public void select(final @Nullable T region) {
		@Nullable T regionToHighlight= region;
		// if the region is NOT part of the current memory configuration,
		// maybe another, larger region contains it -> which one to highlight instead?
		if (region != null && !contains(region)) {
			// Select the first region which contains this range
			regionToHighlight = CollectionsUtils.findFirst(memConfig.getRegionConfigs(), regionCfg -> regionCfg.getRegion().contains((Range) region.getRegion()));
		}
		if (regionToHighlight!= null ) {
			ISelection selection = new StructuredSelection(regionToHighlight);
			if (KEPreferences.isAnimationsEnabled()) {
				TeeAnimationHelper.setSelection(getTableViewer(), selection);
			} else {
				getTableViewer().setSelection(selection);
			}
		}
		// Else deselect!
		else {
			getTableViewer().setSelection(StructuredSelection.EMPTY);
		}
	}

	public boolean contains(final T region) {
		// Membership uses the list's equality check, so an equal region object counts as
		// contained.
		return memConfig.getRegionConfigs().contains(region);
	}

	@Override
	protected void addItem(SelectionEvent e) {
		TeeController.getInstance().addEmptyMemRegionConfig(memConfig);
	}

	@Override
	protected void removeItems(SelectionEvent e) {
		// get minimum selected grid item, so as to be able to re-select a valid item after the delete event
		final OptionalInt minSelectedIndex= Arrays.stream(getTableViewer().getGrid().getSelectionIndices()).min();

		// delete all selected items
		final Iterator<T> iterator= getTableViewer().getStructuredSelection().iterator();
		// All removals run in one controller transaction.
		TeeController.getInstance().runTransaction(() -> iterator.forEachRemaining(mc -> {
				TeeController.getInstance().removeMemRegionConfig(memConfig, mc);
			}));

		if (minSelectedIndex.isPresent()) {
			final int itemCount= getTableViewer().getGrid().getItemCount();
			int rowToSelect= minSelectedIndex.getAsInt();
			// The row count is read after the transaction. For example, if rows 2 and 3 of 4 are
			// deleted, 2 rows remain and row 1 is selected. If every row was deleted, the result
			// is -1 and nothing is selected.
			if (rowToSelect >= itemCount) {
				rowToSelect= itemCount-1;
			}
			if (rowToSelect >= 0) {
				getTableViewer().setSelection(new StructuredSelection(getTableViewer().getGrid().getItem(rowToSelect).getData()));
			}
		}
	}
}
