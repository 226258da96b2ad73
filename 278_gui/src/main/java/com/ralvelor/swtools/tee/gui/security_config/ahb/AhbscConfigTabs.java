/*
 * Builds and maintains three groups of tabs in a shared tab folder for one AHB secure controller
 * config: memory-region sectors, masters and slaves with strict-mode options, and interrupts. The
 * constructor inserts the tabs in order at the given index, then calls refresh to load the grids
 * from the current profile. setInput and setahbscConfig swap in a new config and reload every
 * grid. softRefresh writes grid edits back into the config before repainting. The select, contains
 * and problem-severity methods send each problematic config to the tab that shows it.
 */
package com.ralvelor.swtools.tee.gui.security_config.ahb;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.ConfigTabUtils;
import com.ralvelor.swtools.tee.gui.security_config.InterruptsTab;
import com.ralvelor.swtools.tee.gui.security_config.SecurityAccessMastersSlavesConfigHelper;
import com.ralvelor.swtools.tee.gui.security_config.sectors.ASectorsGrid;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorsInput;
import com.ralvelor.swtools.tee.gui.security_peripheral.ISecurityPeripheralConfigGui;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroup;
import com.ralvelor.swtools.tee.model.config.EmptySecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.MswAttributionUnit;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityType;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Tabs displayed in the configuration view for one configurable AHB secure controller: memory regions,
 * masters/slaves and interrupts.
 */
public class AhbscConfigTabs implements ISecurityPeripheralConfigGui {
	
	/**
	 * Config read by every grid, the interrupts tab and the checkbox updaters; setahbscConfig
	 * replaces it, and those parts then follow the new value.
	 */
	private AhbscConfig ahbscConfig;
	private ASectorsGrid mpcSectorsGrid;
	
	private CTabItem mpcSectorsTab;
	
	/**
	 * Null until createAhbMasterSlaveGrid runs, so refreshOptions checks it.
	 */
	@Nullable
	private CheckGroup optionsGroup;
	
	private CTabItem mastersSlavesTab;
	/**
	 * Set at the end of createAhbMasterSlaveGrid; select dereferences it with requireNonNull, so
	 * it must exist before any peripheral selection.
	 */
	@Nullable
	private ASectorsGrid slavesGrid;

	private InterruptsTab interruptsTab;
	
	/**
	 * Constructor.
	 */
	public AhbscConfigTabs(final CTabFolder tabFolder,
                           final AhbscConfig ahbscConfig,
                           int tabIndex) {
		this.ahbscConfig = ahbscConfig;

		// Incremented after each tab so the three tab groups sit next to each other, starting at
		// tabIndex: memory regions at tabIndex, masters/slaves at tabIndex + 1, interrupts from
		// tabIndex + 2.
		int tabIdx = tabIndex;

		/* Set up config tabs */
		mpcSectorsTab = new CTabItem(tabFolder, SWT.NONE, tabIdx);
		mpcSectorsTab.setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_MemoryRegionsConfig);
		final Composite memoryConfigComposite = ConfigTabUtils.createCompositeForTab(tabFolder);
		mpcSectorsTab.setControl(memoryConfigComposite);
		mpcSectorsGrid = createAhbSectorGrid(memoryConfigComposite);
		tabIdx++;
		
		mastersSlavesTab = new CTabItem(tabFolder, SWT.NONE, tabIdx);
		mastersSlavesTab.setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_MastersSlavesConfig);
		final Composite mastersSlavesComposite = ConfigTabUtils.createCompositeForTab(tabFolder);
		mastersSlavesTab.setControl(mastersSlavesComposite);
		createAhbMasterSlaveGrid(mastersSlavesComposite);
		tabIdx++;
				
		final TeeProfile profile = TeeController.getInstance().getProfile();
		
		interruptsTab = new InterruptsTab(tabFolder, profile, getSPCForInterrupts(profile, ahbscConfig), tabIdx);
		
		// Runs last because it reads mpcSectorsGrid, slavesGrid, interruptsTab and optionsGroup,
		// which all exist only after the steps above.
		refresh();		
	}

	/**
	 * Gives the interrupts tab the AHBSC config only when the MCU trust model's security type is
	 * ROOT; for any other type it gets the empty config.
	 */
	private static ISecurityPeripheralConfig getSPCForInterrupts(TeeProfile profile, AhbscConfig ahbscConfig) {
		if (profile.getMcu().getTrustModel().getSecurityType() == SecurityType.ROOT) {
			return ahbscConfig;
		} else {
			return EmptySecurityPeripheralConfig.INSTANCE;
		}
	}

	/**
	 * Creates a group of checkboxes with configuration options of an AHB/AHBSP.
	 */
	private CheckGroup createOptionsGroup(Composite parent) {
		// Each checkbox pairs a change listener, which forwards the new state to the controller,
		// with an updater that reads the state back from the config.
		final TeeController controller = TeeController.getInstance();
		CheckGroup options = ConfigTabUtils.createOptionsGroup(parent);
		
		// The checkbox set depends on smart-master capability: capable controllers get separate
		// simple and smart strict-mode boxes, others get a single master strict-mode box.
		if (ahbscConfig.isSmartMastersCapable()) {
			final Consumer<Boolean> simpleMSMCheckChangeListener = state -> controller.setSimpleMasterStrictMode(state);
			// The updater reads the ahbscConfig field when it runs, not when it is created, so
			// later updateCheckBoxes calls show the config set by setahbscConfig.
			final Consumer<Button> simpleMSMCheckBoxUpdater = button -> button
					.setSelection(ahbscConfig.isSimpleMasterStrictMode());
			final Button locSimpleStrictMode = options.addCheckBox(Messages.get().AhbOptions_SimpleMasterInStrictMode_Name,
					simpleMSMCheckChangeListener, simpleMSMCheckBoxUpdater);
			locSimpleStrictMode.setSelection(ahbscConfig.isSimpleMasterStrictMode());
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(locSimpleStrictMode, 
					Messages.get().AhbOptions_SimpleMasterInStrictMode_Tooltip);
			SWTFactoryProxy.INSTANCE.setTestId(locSimpleStrictMode, "com.ralvelor.swtools.tee.SimpleStrictModeBtn");
			
			final Consumer<Boolean> smartMSMCheckChangeListener = state -> controller.setSmartMasterStrictMode(state);
			final Consumer<Button> smartMSMCheckBoxUpdater = button -> button
					.setSelection(ahbscConfig.isSmartMasterStrictMode());
			final Button locSmartStrictMode = options.addCheckBox(Messages.get().AhbOptions_SimpleMasterInStrictMode_Name,
					smartMSMCheckChangeListener, smartMSMCheckBoxUpdater);
			// The shown label is the one set here, which replaces the text passed to addCheckBox.
			locSmartStrictMode.setText(Messages.get().AhbOptions_SmartMasterInStrictMode_Name);
			locSmartStrictMode.setSelection(ahbscConfig.isSmartMasterStrictMode());
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(locSmartStrictMode, 
					Messages.get().AhbOptions_SmartMasterInStrictMode_Tooltip);
			SWTFactoryProxy.INSTANCE.setTestId(locSmartStrictMode, "com.ralvelor.swtools.tee.SmartStrictModeBtn");
		} else {
			final Consumer<Boolean> smartMSMCheckChangeListener = state -> controller.setMasterStrictMode(state);
			final Consumer<Button> smartMSMCheckBoxUpdater = button -> button
					.setSelection(ahbscConfig.isMasterStrictMode());
			final Button locSmartStrictMode = options.addCheckBox(Messages.get().AhbOptions_MasterInStrictMode_Name,
					smartMSMCheckChangeListener, smartMSMCheckBoxUpdater);
			locSmartStrictMode.setText(Messages.get().AhbOptions_MasterInStrictMode_Name);
			locSmartStrictMode.setSelection(ahbscConfig.isMasterStrictMode());
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(locSmartStrictMode, 
					Messages.get().AhbOptions_MasterInStrictMode_Tooltip);
			SWTFactoryProxy.INSTANCE.setTestId(locSmartStrictMode, "com.ralvelor.swtools.tee.MasterStrictModeBtn");
		}
		
		// Runs every registered updater once so each box starts with the config's current values.
		options.updateCheckBoxes();
		
		return options;
	}

	public final void createAhbMasterSlaveGrid(Composite mastersSlavesComposite) {
		optionsGroup = createOptionsGroup(mastersSlavesComposite);

		final SashForm sashForm = new SashForm(mastersSlavesComposite, SWT.HORIZONTAL);
		sashForm.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

		// The masters table is built from a supplier rather than a fixed array, so
		// createMastersInput runs against the ahbscConfig field at the time the table asks for
		// input.
		SecurityAccessMastersSlavesConfigHelper.createConfigurationTable(sashForm, "com.ralvelor.swtools.tee.mastersConfigurationTable", Messages.get().MastersConfig_Master, new MswAttributionUnit(), () -> createMastersInput(ahbscConfig), ahbscConfig.getDomainConfig().getIndex());

		TeeProfile profile = TeeController.getInstance().getProfile();
		// Local variable shadows the field until assignment, and the field is only set once the
		// grid has its input.
		ASectorsGrid slavesGrid = new AhbSectorsGrid(sashForm, Messages.get().MastersConfig_Slave, false);
		SWTFactoryProxy.INSTANCE.setTestId(slavesGrid.getGrid(), "com.ralvelor.swtools.tee.slavesConfigurationTable");
		slavesGrid.setInput(SectorsInput.createFromAhbPeripherals(profile.getMcu(), ahbscConfig, profile.getProblems()));
		this.slavesGrid = slavesGrid;
	}

	/**
	 * This method is responsible for creation of a table which displays memory region sector configurations
	 *
	 * @param composite Parent Composite on which the table will be created
	 * @return a reference to the newly created instance
	 */
	public static final ASectorsGrid createAhbSectorGrid(final Composite composite) {
		// Used for the memory-regions tab; the same grid class serves the slaves grid with a title
		// and the opposite flag.
		final AhbSectorsGrid sectorsGrid = new AhbSectorsGrid(composite, null, true);
		SWTFactoryProxy.INSTANCE.setTestId(sectorsGrid.getGrid(),
				"com.ralvelor.swtools.tee.MemoryRegionsConfigurationTable");
		return sectorsGrid;
	}

	private void refresh() {
		final TeeProfile profile = TeeController.getInstance().getProfile();
		IMcu mcu = profile.getMcu();
		TeeProblemsContainer problems = profile.getProblems();

		// Only memory config 0 is shown; softRefresh writes edits back to the same index.
		mpcSectorsGrid.setInput(SectorsInput.createFromAhbMemConfig(ahbscConfig.getTrustModelExtender().getTrustModel(),
				mcu, ahbscConfig
				.getMemConfig(0), problems));
		if (slavesGrid != null) {
			// Reading the nullable field into a local means the null check and the call use the
			// same reference.
			ASectorsGrid slavesGridLoc = slavesGrid;
			slavesGridLoc.setInput(SectorsInput.createFromAhbPeripherals(mcu, ahbscConfig, problems));
		}
		interruptsTab.refresh();
		refreshOptions();
	}

	private void refreshOptions() {
		if (optionsGroup != null) {
			optionsGroup.updateCheckBoxes();
		}
	}

	/**
	 * Creates input data for masters table viewer.
	 */
	public static TreeNode[] createMastersInput(AhbscConfig ahbscConfig) {
		// Masters with no type become top-level nodes keyed by master id. Typed masters are
		// grouped under one string node per type name. For example, A and B of type X plus untyped
		// C give two roots: "X" with children [A, B], and C.
		List<IMasterConfig> configs = ahbscConfig.getConfigurableMasterConfigs();
		Map<String, TreeNode> rootNodes = new HashMap<>();
		Map<String,List<TreeNode>> childrenNodes = new HashMap<>();
		for (IMasterConfig config : configs) {
			TreeNode childNode = new TreeNode(config);
			AhbscMaster.MasterType type = ((AhbscMaster)config.getMaster()).getType();
			if (type == null) {
				rootNodes.put(config.getMaster().getId(), childNode);
				continue;
			}
			String typeStr = type.getName();
			// The list is placed in the map only on the first master of a type; putIfAbsent
			// returns null only then, so each type's root node is created once.
			List<TreeNode> nodes = childrenNodes.getOrDefault(typeStr, new ArrayList<>());
			if (childrenNodes.putIfAbsent(typeStr, nodes) == null) {
				TreeNode rootNode = new TreeNode(typeStr);
				rootNodes.put(typeStr, rootNode);
			}
			nodes.add(childNode);
			childNode.setParent(rootNodes.get(typeStr));
		}
		// Children arrays are attached only after all masters are grouped, because each type's
		// list keeps growing inside the first loop.
		for (Map.Entry<String, List<TreeNode>> entry : childrenNodes.entrySet()) {
			String typeStr = entry.getKey();
			List<TreeNode> nodes = entry.getValue();
			Objects.requireNonNull(rootNodes.get(typeStr)).setChildren(nodes.toArray(new TreeNode[nodes.size()]));
		}
		// Root order comes from the HashMap, so it does not follow the order of the master
		// configs.
		Collection<TreeNode> resultNodes = rootNodes.values();
		return resultNodes.toArray(new TreeNode[resultNodes.size()]);
	}

	
	/**
	 * Creates input data for peripherals table viewer.
	 */
	public static TreeNode[] createPeripheralsInput(AhbscConfig ahbscConfig) {
		// One flat node per peripheral config, in list order, with no grouping.
		List<PeripheralConfig> configs = ahbscConfig.getPeripheralConfigs();
		TreeNode[] result = new TreeNode[configs.size()];
		for (int i = 0; i < configs.size(); i++) {
			result[i] = new TreeNode(configs.get(i));
		}
		return result;
	}
	
	public void setahbscConfig(AhbscConfig ahbscConfig) {
		this.ahbscConfig = ahbscConfig;
		final TeeProfile profile = TeeController.getInstance().getProfile();
		interruptsTab.setInput(profile, getSPCForInterrupts(profile, ahbscConfig));
		// The interrupts tab gets its new input before refresh, because refresh reloads that tab
		// from its current input.
		refresh();
	}

	@Override
	public void softRefresh() {
		// Before repainting, relative region edits from domain 0 of each sector are copied back
		// into memory config 0; other slave config types are skipped by the filter.
		SectorsInput input = mpcSectorsGrid.getInput();
		if (input != null) {
			Stream<RelativeMemRegionConfig> regions = input.getSectorDomains()
					.map(sector -> sector.getDomain(0).getSlaveConfig())
					.filter(RelativeMemRegionConfig.class::isInstance)
					.map(RelativeMemRegionConfig.class::cast);
			ahbscConfig.getMemConfig(0).applyConfigToSectorsConfig(regions);
		}
		mpcSectorsGrid.refresh();
		ASectorsGrid slavesGridLoc = slavesGrid;
		if (slavesGridLoc != null) {
			slavesGridLoc.refresh();
		}
		interruptsTab.softRefresh();
		refreshOptions();
	}

	@Override
	public void select(IProblematicConfig config) {
		// Each problematic config is routed to the tab that shows it, and that tab is brought to
		// the front before the row is selected.
		if (config instanceof PeripheralConfig) {
			mastersSlavesTab.getParent().setSelection(mastersSlavesTab);
			Objects.requireNonNull(slavesGrid).select((PeripheralConfig) config);
		} else if (config instanceof IMemRegionConfig) {
			IMemRegionConfig memRegionConfig = (IMemRegionConfig) config;
			ISlave slave = memRegionConfig.getSlave();
			// A memory region whose slave is a peripheral appears in the slaves grid. It is
			// matched to a peripheral config by identity of the slave object, and if nothing
			// matches, no tab or row changes.
			if (slave instanceof Peripheral) {
				PeripheralConfig peripheralConfig = CollectionsUtils.nullableOptionalGet(ahbscConfig.getPeripheralConfigs()
						.stream().filter(periphConfig -> periphConfig.getSlave() == slave).findFirst());
				if (peripheralConfig != null) {
					mastersSlavesTab.getParent().setSelection(mastersSlavesTab);
					Objects.requireNonNull(slavesGrid).select(peripheralConfig);
				}
			} else {
				mpcSectorsTab.getParent().setSelection(mpcSectorsTab);
				
				// The cast picks the more specific select overload for MemRegionConfig; any other
				// region type uses the interface overload.
				if (memRegionConfig instanceof MemRegionConfig) {
					final MemRegionConfig regionConfig = (MemRegionConfig) config;
					mpcSectorsGrid.select(regionConfig);
				} else {
					mpcSectorsGrid.select(memRegionConfig);				
				}
			}
		} else if (config instanceof InterruptConfig) {
			interruptsTab.select(config);
		}
	}

	@Override
	public boolean contains(IProblematicConfig config) {
		// Every PeripheralConfig counts as contained, without checking that it belongs to this
		// controller's config.
		if (config instanceof PeripheralConfig) {
			return true;
		}
		if (config instanceof IMemRegionConfig) {
			IMemRegionConfig memRegionConfig = (IMemRegionConfig)config;
			ISlave slave = memRegionConfig.getSlave();
			if (slave instanceof Peripheral) {
				return true;
			}
			AttributionUnitType attrUnit = memRegionConfig.getAttrUnitType();
			
			// Non-peripheral regions count only when their attribution unit is the AHBSC MPC or
			// MPC_PPC type.
			if (AttributionUnitType.AHBSC_MPC.equalsId(attrUnit)
					|| AttributionUnitType.AHBSC_MPC_PPC.equalsId(attrUnit)) {
				return true;
			}
		}
		if (config instanceof InterruptConfig) {			
			// Interrupts count only when they are in this config's masking or security
			// collections.
			Collection<InterruptConfig> interruptMaskingConfigs = ahbscConfig.getInterruptsConfig().getInterruptMaskingConfigs();
			Collection<InterruptConfig> interruptSecurityConfigs = ahbscConfig.getInterruptsConfig().getInterruptSecurityConfigs();

			if (interruptMaskingConfigs.contains(config) || interruptSecurityConfigs.contains(config)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void dispose() {
		mastersSlavesTab.dispose();
		mpcSectorsTab.dispose();
		interruptsTab.disposeTab();
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		int sectorsProblemLevel = mpcSectorsGrid.getHighestProblemSeverityLevel();
		// -1 is passed for the slaves level when no slaves grid exists, so the three-way
		// comparison still has a value for it.
		int slavesProblemLevel = -1;
		if (slavesGrid != null) {
			slavesProblemLevel = slavesGrid.getHighestProblemSeverityLevel();
		}
		int interruptProblemLevel = interruptsTab.getHighestProblemSeverityLevel();
		return ProblemUtils.getHighestSeverityProblemLevel(Arrays.asList(sectorsProblemLevel, slavesProblemLevel, interruptProblemLevel).stream());
	}

	@Override
	public int getTabCount() {
		// Counts the two tabs made here plus however many the interrupts tab reports; for example,
		// 1 interrupt tab gives 3.
		return 2 + interruptsTab.getTabCount();
	}

	@Override
	public void decorateTabs() {
		// Each tab icon reflects the highest problem severity in its own grid.
		mpcSectorsTab.setImage(TeeImages.getDecoratorImage(mpcSectorsGrid.getHighestProblemSeverityLevel()));
		if (slavesGrid != null) {
			mastersSlavesTab.setImage(TeeImages.getDecoratorImage(slavesGrid.getHighestProblemSeverityLevel()));
		}
		interruptsTab.decorateTab();
	}

	@Override
	public boolean isInputApplicable(ISecurityPeripheralConfig securityPeripheralConfig) {
		// Both configs must agree on smart-master capability, because the strict-mode checkboxes
		// are chosen once, at construction, from that flag and would not match the other kind.
		if (securityPeripheralConfig instanceof AhbscConfig
				&& ahbscConfig.isSmartMastersCapable() == ((AhbscConfig) securityPeripheralConfig)
						.isSmartMastersCapable()) {
			return true;
		}
		return false;
	}

	@Override
	public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
		// Runs before the cast below.
		assertValidInput(securityPeripheralConfig);

		this.setahbscConfig((AhbscConfig) securityPeripheralConfig);
	}
}
