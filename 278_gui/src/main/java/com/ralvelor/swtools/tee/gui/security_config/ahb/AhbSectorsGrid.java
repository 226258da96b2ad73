/*
 * Shows memory sectors in a grid with an optional security-level column. Selecting a memory-region
 * configuration highlights the first sector group that contains its address, or else defers to the
 * base grid. The problem level is the higher of the base grid's level and the result of running
 * the MPC RAM validator on the slave configurations of all sector domains in the current input.
 */
package com.ralvelor.swtools.tee.gui.security_config.ahb;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeAnimationHelper;
import com.ralvelor.swtools.tee.gui.security_config.sectors.ASectorsGrid;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorDomain;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorsInput;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MemorySectorGroup;
import com.ralvelor.swtools.tee.model.region.validation.MpcRamValidator;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.EnumSet;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class AhbSectorsGrid extends ASectorsGrid {

	public AhbSectorsGrid(Composite parent, @Nullable String slaveColumnTitle, boolean titlebar) {
		// Passes only the security-level option, so createColumns adds that column.
		super(parent, Messages.get().MpcConfigTitle, slaveColumnTitle, titlebar, true, EnumSet.of(Options.SECURITY_LEVEL_COLUMN));
	}

	@Override
	public void updateColumns() {
		// do nothing
	}

	@Override
	public void createColumns() {
		// The sectors column is created first, so the security column comes after it.
		createSectorsColumn();
		if (options.contains(Options.SECURITY_LEVEL_COLUMN)) {
			GridColumn column = new GridColumn(grid, SWT.NONE);
			setupSecurityColumn(column, 0);
		}
	}

	@Override
	public boolean select(ISlaveConfig cfg) {
		if (cfg instanceof RelativeMemRegionConfig) {
			final SectorsInput actualInput = getInput();
			if (actualInput != null) {
				TreeNode[] rootNodes = actualInput.getRootNodes();
				for (int i = 0; i < rootNodes.length; i++) {
					Object element = rootNodes[i].getValue();
					// Only sector groups can match; other root values are skipped.
					if (element instanceof MemorySectorGroup) {
						// The first group containing the region's memory address wins; later
						// groups are not checked.
						boolean contains = ((MemorySectorGroup) element).contains(((RelativeMemRegionConfig) cfg).getMemory().getAddress());
						if (contains) {
							StructuredSelection sel = new StructuredSelection(rootNodes[i]);
							StructuredViewer treeViewer = requireTreeViewer();
							// Uses the animated selection when the preference allows it, otherwise
							// selects directly and reveals the row.
							if (KEPreferences.isAnimationsEnabled()) {
								TeeAnimationHelper.setSelection(treeViewer, sel);
							} else {
								treeViewer.setSelection(sel, true);
							}
							return true;
						}
					}
				}
			}
		}
		// Reached when the config is not a region config, there is no input, or no group contains
		// the address.
		return super.select(cfg);
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		final SectorsInput actualInput = getInput();
		// Stays 0 without input, so only the base level counts.
		int inputLevel = 0;
		if (actualInput != null) {
			// Flattens every domain of every sector domain into its slave configuration, so the
			// validator sees them all together.
			List<ISlaveConfig> configs = actualInput.getSectorDomains()
					.flatMap(sd -> sd.getDomains().stream())
					.map(SectorDomain::getSlaveConfig)
					.collect(CollectorsUtils.toList());
			inputLevel = ProblemUtils.getHighestSeverityLevel(new MpcRamValidator().validate(configs).stream());
		}
		return Math.max(super.getHighestProblemSeverityLevel(), inputLevel);
	}
}
