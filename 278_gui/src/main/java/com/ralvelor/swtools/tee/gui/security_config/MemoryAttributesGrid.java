/*
 * Shows a list of memory attribute configs, given as input at construction or later through
 * setMemoryConfig. The device-attribute and memory-type columns get editors whose choices come
 * from the two suppliers, and every other column keeps the base editing support. Rows cannot be
 * added or removed from the toolbar. select and contains both work on the list the viewer
 * currently holds as input.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.mpu.MemAttrConfig;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class MemoryAttributesGrid extends ATableWithToolbar  {
	private Supplier<List<?>> deviceAttributesSupplier;
	private Supplier<List<?>> memoryTypesSupplier;

	public MemoryAttributesGrid(Composite parent, final String storageKeyPrefix, final String testId,
			final String title, final List<IGridVerticalItem> verticalItems, final boolean showToolbar, final int style,
			Object input, Supplier<List<?>> deviceAttributesSupplier,
			Supplier<List<?>> memoryTypesSupplier) {
		super(parent, storageKeyPrefix, testId, title, verticalItems, showToolbar, true, style, input);
		// The suppliers must be stored before editing support is built, because
		// createEdditingSupport reads them; that is why editors are attached here, after the base
		// constructor has finished.
		this.deviceAttributesSupplier = deviceAttributesSupplier;
		this.memoryTypesSupplier = memoryTypesSupplier;
		// Initialize cell editors
		columns.forEach ((column, viewer) -> {
			// requireNonNull fails fast if a column has no viewer.
			viewer.setEditingSupport(createEdditingSupport(column, Objects.requireNonNull(viewer.getViewer()), getTableViewer()));
		});
	}

	@Override
	protected @Nullable EditingSupport createEdditingSupport(ColumnType colType, ColumnViewer columnViewer, GridTableViewer curTableViewer) {
		// The supplier itself is handed to the editor rather than a list, so the choices are taken
		// from the supplier and not copied here.
		if (colType == ColumnType.DEVICE_ATTRIBUTES) {
			return colType.createEditingSupport(columnViewer, curTableViewer.getGrid(), deviceAttributesSupplier);
		} else if (colType == ColumnType.MEMORY_TYPE) {
			return colType.createEditingSupport(columnViewer, curTableViewer.getGrid(), memoryTypesSupplier);
		}
		return super.createEdditingSupport(colType, columnViewer, curTableViewer);
	}
	
	@Override
	protected void addItem(SelectionEvent e) {
		// Only the toolbar add and remove actions throw; the set of rows changes only through
		// setMemoryConfig.
		throw new UnsupportedOperationException();
	}

	@Override
	protected void removeItems(SelectionEvent e) {
		throw new UnsupportedOperationException();
	}

	public void setMemoryConfig(final List<MemAttrConfig> memoryAttributes) {
		getTableViewer().setInput(memoryAttributes);
	}

	public void select(final @Nullable MemAttrConfig config) {
		if (config != null) {
			getTableViewer().setSelection(new StructuredSelection(config), true);
		}
		else {
			// A null config clears the selection instead of leaving the old one.
			getTableViewer().setSelection(StructuredSelection.EMPTY);
		}
	}

	public boolean contains(final MemAttrConfig config) {
		// Assumes the input is a List; when no input is set yet, false is returned.
		@Nullable List<?> input= (@Nullable List<?>) (getTableViewer().getInput());

		if (input != null) {
			if(input.contains(config)) {
				return true;
			}
		}
		return false;
	}
}
