/*
 * Shows the masters of a generic RDC security peripheral as an optional options area above a
 * masters tree that a subclass supplies. The constructor builds the composites and the tree.
 * setInput stores the config and rebuilds the option checkboxes only when the config differs from
 * the last one. The options area is hidden and excluded from layout when the config offers no
 * master option ids. The tree and the options group both feed problem severity, and selection is
 * routed to the tree.
 */
package com.ralvelor.swtools.tee.gui.security_config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.security_config.AConfigTab;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;
import com.ralvelor.swtools.tee.gui.security_config.ConfigTabUtils;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroup;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroupButtonCreator;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.Objects;
import java.util.stream.IntStream;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class GenericRdcMastersGui extends AConfigTab {
	/**
	 * Created once in the constructor by the subclass factory and reused for every input.
	 */
	private final AGenericRdcMastersConfigTree mastersConfigTree;
	private Composite mainComposite;
	private Composite optionsComposite;
	private Composite treeComposite;
	@Nullable
	private CheckGroup optionsGroup;
	@Nullable
	private AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> rdcConfig;

	protected GenericRdcMastersGui(CTabFolder tabFolder, int tabIndex) {
		super(tabFolder, tabIndex);

		mainComposite = GenericRdcMastersGuiComposites.createComposite(tabFolder);
		optionsComposite = GenericRdcMastersGuiComposites.createOptionsComposite(mainComposite);
		treeComposite = GenericRdcMastersGuiComposites.createTreeComposite(mainComposite);

		// Runs inside this constructor, before subclass field initialisers have run, so
		// implementations cannot depend on their own fields.
		mastersConfigTree = createMastersConfigTree(treeComposite);

		// Must follow tree creation, because it forwards the id to the tree.
		setTreeTestId(getTreeTestId());
		setControl(mainComposite);
	}
	/**
	 * Adds one checkbox per available masters option id, each created from the shared global
	 * options config.
	 */
	private static void createOptionsButtons(CheckGroup group, AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> rdcConfig) {
		GlobalOptionsConfig globalOptionsConfig = rdcConfig.getGlobalOptionsConfig();
		rdcConfig.getAvailableMastersOptionsIds().stream()
				.forEach(optionId -> CheckGroupButtonCreator.addButton(group, optionId, globalOptionsConfig));
	}

	protected abstract AGenericRdcMastersConfigTree createMastersConfigTree(Composite treeComposite);

	private void setTreeTestId(String testId) {mastersConfigTree.setTableTestId(testId);}

	public void setInput(AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> rdcConfigInput) {
		// Objects.equals also covers a null previous config. Reusing the same config only resyncs
		// the existing checkboxes through softRefresh.
		if (!Objects.equals(rdcConfig, rdcConfigInput)) {
			rdcConfig = rdcConfigInput;
			recreateOptions();
		}
		mastersConfigTree.setInput(rdcConfigInput);
		softRefresh();
	}

	private void recreateOptions() {
		// The old group is disposed before a new one is created, so at most one options group
		// exists.
		disposeOptionsGroup();
		createOptions();
	}

	private void createOptions() {
		// Runs even when there are no options, so that the options area collapses.
		updateOptionsCompositeVisibility();
		if (hasGlobalOptions()) {
			var optionsGroupLoc = ConfigTabUtils.createOptionsGroup(optionsComposite);
			if (rdcConfig != null) {
				createOptionsButtons(optionsGroupLoc, rdcConfig);
			}
			optionsGroupLoc.requestLayout();
			optionsGroup = optionsGroupLoc;
		}
	}

	private void disposeOptionsGroup() {
		if (optionsGroup != null) {
			optionsGroup.dispose();
			optionsGroup = null;
		}
	}

	private void updateOptionsCompositeVisibility() {
		boolean showOptions = hasGlobalOptions();
		optionsComposite.setVisible(showOptions);
		Object layoutData = optionsComposite.getLayoutData();
		// The exclude flag is set together with visibility so that a hidden options area takes no
		// space in the grid layout.
		if (layoutData instanceof GridData) {
			((GridData) layoutData).exclude = !showOptions;
		}
		mainComposite.requestLayout();
	}

	private boolean hasGlobalOptions() {
		if (rdcConfig != null && !rdcConfig.getAvailableMastersOptionsIds().isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public void refresh() {
		softRefresh();
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		int configTreeProblemLevel = mastersConfigTree.getHighestProblemSeverityLevel();
		// -1 stands for the missing options group when both levels are combined.
		int optionsGroupProblemLevel = optionsGroup != null ? optionsGroup.getHighestProblemSeverityLevel() : -1;
		return ProblemUtils.getHighestSeverityProblemLevel(IntStream.of(configTreeProblemLevel, optionsGroupProblemLevel));

	}

	@Override
	public boolean select(IProblematicConfig config) {
		// Brings this tab to the front before selecting. Domain-assignment configs are selected
		// directly, while other master configs are selected through their master.
		if (contains(config)) {
			getParent().setSelection(this);
			if (config instanceof AGenericRdcMasterDomainAssignmentConfig) {
				mastersConfigTree.select(config);
				return true;
			} else if (config instanceof IMasterConfig) {
				// select the master item
				mastersConfigTree.select(((IMasterConfig)config).getMaster());
				return true;
			}

		}
		return false;
	}

	@Override
	public boolean contains(IProblematicConfig config) {
		// Domain-assignment configs are tested first, and any other IMasterConfig is looked up by
		// its master. All other config types are not contained.
		if (config instanceof AGenericRdcMasterDomainAssignmentConfig) {
			return mastersConfigTree.contains(config);
		}
		else if (config instanceof IMasterConfig) {
			return mastersConfigTree.contains(((IMasterConfig)config).getMaster());
		}
		return false;
	}

	@Override
	public void softRefresh() {
		// Resyncs checkbox states from the model before the tree refresh.
		if (optionsGroup != null) {
			optionsGroup.updateCheckBoxes();
		}
		mastersConfigTree.refresh();
	}

	protected abstract String getTreeTestId();
}
