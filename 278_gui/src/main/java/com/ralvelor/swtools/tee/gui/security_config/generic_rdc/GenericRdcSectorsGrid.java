/*
 * Builds a sectors grid whose fixed columns are picked from the options set, followed by one
 * column group per domain of the current input. createColumns creates the fixed columns in a set
 * order and then calls updateColumns. updateColumns also runs on its own when the input changes:
 * it adds, disposes and renames the domain groups to match the input. Each domain group holds a
 * security-level column, an access-template column, or both, as the options allow.
 */
package com.ralvelor.swtools.tee.gui.security_config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.security_config.sectors.ASectorsGrid;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorsInput;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Grid implementation for Generic RDC.
 *
 */
public class GenericRdcSectorsGrid extends ASectorsGrid {

	public GenericRdcSectorsGrid(final Composite parent, final String title, final @Nullable String slaveColumnTitle, final boolean expandButtons, final Set<Options> options) {
		super(parent, title, slaveColumnTitle, true, expandButtons, options);
	}

	@Override
	public void createColumns() {
		if (options.contains(Options.SECTORS_COLUMN)) {
			createSectorsColumn();
		}

		if (options.contains(Options.ENABLE_COLUMN)) {
			createEnableColumn();
		}

		if (options.contains(Options.START_ADDRESS_COLUMN)) {
			createStartAddressColumn();
		}

		if (options.contains(Options.SIZE_COLUMN)) {
			createSizeColumn();
		}

		if (options.contains(Options.END_ADDRESS_COLUMN)) {
			createEndAddressColumn();
		}

		if (options.contains(Options.XRDC2_EAL_COLUMN)) {
			createXrdc2ExclusiveAccessLockColumn();
		}

		if (options.contains(Options.GENERIC_RDC_LOCK_COLUMN)) {
			createXrdc2LockColumn();
		}

		if (options.contains(Options.BOOLEAN_LOCK_COLUMN)) {
			createLockColumn();
		}

		if (options.contains(Options.SEMAPHORE_COLUMN)) {
			createSemaphoreColumn();
		}

		updateColumns();
	}

	@Override
	public void updateColumns() {
		// Snapshot of the groups taken before anything is disposed or created, so the added and
		// removed checks below compare against the old count.
		final List<GridColumnGroup> oldColumnGroups = Arrays.asList(grid.getColumnGroups());

		final SectorsInput sectorsInput = getInput();

		if (sectorsInput == null) {
			for (final GridColumnGroup group : oldColumnGroups) {
				group.dispose();
			}
			return;
		}

		// Example: three old groups and two domains disposes the group at index 2 and sets
		// columnRemoved; two old groups and three domains creates the group at index 2 and sets
		// columnAdded.
		final boolean columnRemoved = sectorsInput.getDomainCount() < oldColumnGroups.size();

		// remove group that have too many columns
		for (int i = sectorsInput.getDomainCount(); i < oldColumnGroups.size(); i++) {
			oldColumnGroups.get(i).dispose();
		}

		final boolean columnAdded = oldColumnGroups.size() < sectorsInput.getDomainCount();

		// create new groups
		for (int i = oldColumnGroups.size(); i < sectorsInput.getDomainCount(); i++) {
			createDomainColumns(i);
		}

		// update names
		final List<String> newNames = sectorsInput.getDomainNames();
		// Read again after disposal and creation. The loop relies on the name list having no more
		// entries than there are groups, and it only rewrites text that differs.
		final GridColumnGroup[] groups = grid.getColumnGroups();
		int i = 0;
		for (final String name : newNames) {
			if (!groups[i].getText().equals(name)) {
				groups[i].setText(name);
			}
			i++;
		}

		// The color scheme is reapplied only after groups were added, and a layout is requested
		// only when the group count changed.
		if (columnAdded) {
			DefaultColorSchemeSetter.setDefaultColorScheme(grid);
		}

		if (columnRemoved || columnAdded) {
			grid.requestLayout();
		}
	}

	private void createDomainColumns(final int domainIdx) {
		final GridColumnGroup group = new GridColumnGroup(grid, SWT.NONE);
		group.setText(getDomainName(domainIdx));

		if (options.contains(Options.SECURITY_LEVEL_COLUMN)) {
			setupSecurityColumn(new GridColumn(group, SWT.NONE), domainIdx);
		}

		if (options.contains(Options.ACCESS_TEMPLATE_COLUMN)) {
			setupTemplateColumn(new GridColumn(group, SWT.NONE), domainIdx);
		}
	}

	public String getDomainName(final int domainIdx) {
		final SectorsInput input = getInput();
		if (input != null) {
			return input.getDomainNames().get(domainIdx);
		}

		// Returns an empty name when no input is set; otherwise domainIdx must be within the
		// input's name list.
		return "";
	}
}
