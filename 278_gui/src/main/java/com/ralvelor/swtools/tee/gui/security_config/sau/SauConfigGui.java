/*
 * Builds the SWT content of one SAU configuration tab: an options group with three check boxes and
 * a memory-region grid, both bound to a single SauConfig. Each check box hands its new state to
 * the TeeController singleton together with the config's core. Each box's updater lambda reads the
 * current sauConfig field whenever updateCheckBoxes runs, so setSauConfig can swap the config
 * without recreating widgets. The caller supplies the tab folder and tab item, and this class
 * selects that tab, sets its problem decorator image and disposes it. Problem severity is computed
 * over the SAU config plus the regions currently held by the grid.
 */
package com.ralvelor.swtools.tee.gui.security_config.sau;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.ColumnType;
import com.ralvelor.swtools.tee.gui.security_config.ConfigTabUtils;
import com.ralvelor.swtools.tee.gui.security_config.GridVerticalColumn;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.IGridVerticalItem;
import com.ralvelor.swtools.tee.gui.security_config.MemoryGrid;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroup;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.SauMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.utils.view.ToolView;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.text.MessageFormat;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SauConfigGui implements IConfigGui {
	/**
	 * Column order for the region grid: index, enabled flag, start address, size, end address and
	 * SAU security level; the list is static and shared by every instance.
	 */
	private static final List<IGridVerticalItem> COLUMNS = GridVerticalColumn.createVerticalItems(ColumnType.INDEX,
			ColumnType.ENABLED, ColumnType.START_ADDRESS, ColumnType.SIZE, ColumnType.END_ADDRESS,
			ColumnType.SAU_SECURITY_LEVEL);

	private Composite mainComposite;

	/**
	 * Group containing SAU option checkboxes
	 */
	private CheckGroup optionsGroup;

	private Button enableButton;

	/**
	 * Not final: setSauConfig replaces it, and the check box listeners, updaters and problem
	 * supplier all read this field at call time rather than capturing a value.
	 */
	private SauConfig sauConfig;
	private MemoryGrid<SauMemRegionConfig> memGrid;

	private CTabItem sauConfigTabItem;

	private CTabFolder tabFolder;

	public SauConfigGui(SauConfig sauConfig, CTabFolder tabFolder, CTabItem sauConfigTabItem) {
		this(sauConfig, tabFolder, null, sauConfigTabItem);
	}

	/**
	 * When core is non-null it prefixes the grid title, e.g. a core of "A" gives "A " followed by
	 * the title text; the three-argument constructor passes null, so the title stays unprefixed.
	 */
	public SauConfigGui(SauConfig sauConfig, CTabFolder tabFolder, @Nullable String core, CTabItem sauConfigTabItem) {
		this.mainComposite = new Composite(tabFolder, SWT.NONE);

		this.sauConfig = sauConfig;
		mainComposite.setLayout(GridLayoutFactory.fillDefaults().create());
		
		this.optionsGroup = ConfigTabUtils.createOptionsGroup(mainComposite);
		this.enableButton = createEnableOption(optionsGroup);

		this.sauConfigTabItem = sauConfigTabItem;
		this.tabFolder = tabFolder;

		createAllNonSecOption(optionsGroup);
		createGenerateCodeForDisabledRegionsOption(optionsGroup);

		// Runs every updater registered above, so sauConfig must already be assigned; this fills
		// in the initial check states before the grid is built.
		updateOptions(); // Refresh checkbox content

		String title = Messages.get().SauMemConfigTitle;
		if (core != null) {
			title = core + " " + title; //$NON-NLS-1$
		}
	
		this.memGrid = new MemoryGrid<SauMemRegionConfig>(sauConfig.getMemConfig(), mainComposite, getClass().getSimpleName(),
				"com.ralvelor.swtools.tee.sau.MemoryRegionsConfigurationTable", title, COLUMNS, false); //$NON-NLS-1$
	}

	private void createGenerateCodeForDisabledRegionsOption(CheckGroup parentGroup) {
		String text = Messages.get().SauConfiguration_GenerateCodeForDisabledRegions;
		// The listener only forwards the new state and the config's core to the controller; the
		// box's displayed selection is re-read from sauConfig only when the group's boxes are
		// updated.
		Consumer<Boolean> checkChangeListener = (state) -> TeeController.getInstance().setSauGenerateCodeForDisabledRegions(sauConfig.getCore(), state);
		Consumer<Button> checkBoxUpdater = button -> button.setSelection(sauConfig.isGenerateSourcesForDisabledRegionsOn());

		Button result = parentGroup.addCheckBox(text, checkChangeListener, checkBoxUpdater);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(result,
				Messages.get().SauConfiguration_GenerateCodeForDisabledRegionsTooltip);
		SWTFactoryProxy.INSTANCE.setTestId(result,
				"com.ralvelor.swtools.tee.sau.GenerateCodeForDisabledRegionsButton"); //$NON-NLS-1$
	}

	private Button createEnableOption(CheckGroup parentGroup) {
	
		String text = MessageFormat.format(com.ralvelor.swtools.tee.model.Messages.get().GlobalOption_Title_EnablePeriph,
				AttributionUnitType.TZ_SAU.getName());

		Consumer<Button> checkBoxUpdater = button -> button.setSelection(sauConfig.isEnabled());
		// Only the enable box gets a problem supplier, so it alone can show sauConfig's
		// enabled-button problem; the supplier is evaluated lazily and therefore follows a
		// replaced config.
		Supplier<@Nullable IGenericProblem> problemProvider = () -> sauConfig.getEnabledButtonProblem();
		Consumer<Boolean> checkChangeListener = (newState) -> TeeController.getInstance().setSauEnabled(sauConfig.getCore(), newState);

		Button enableButtonLoc = parentGroup.addCheckBox(text, checkChangeListener, checkBoxUpdater, problemProvider);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(enableButtonLoc,
				MessageFormat.format(Messages.get().EnableButton_Tooltip, AttributionUnitType.TZ_SAU.getName()));
		SWTFactoryProxy.INSTANCE.setTestId(enableButtonLoc,
				"com.ralvelor.swtools.tee.sau.MemoryRegionsEnableButton"); //$NON-NLS-1$
		return enableButtonLoc;
	}

	private void createAllNonSecOption(CheckGroup parentGroup) {
		String text = Messages.get().SauConfiguration_AllNonSec;
		Consumer<Boolean> checkChangeListener = (newState) -> TeeController.getInstance().setSauAllNonSecure(sauConfig.getCore(), newState);
		// Besides the selection, the updater disables this box while the SAU is enabled, so
		// toggling the enable option changes whether this box can be used on the next update.
		Consumer<Button> checkBoxUpdater = button -> {
			button.setSelection(sauConfig.isAllNonSecure());
			button.setEnabled(!sauConfig.isEnabled());			
		};
		
		Button result = parentGroup.addCheckBox(text, checkChangeListener, checkBoxUpdater);
		result.setText(Messages.get().SauConfiguration_AllNonSec);

		SWTFactoryProxy.INSTANCE.setHtmlTooltip(result, Messages.get().SauConfiguration_AllNonSec_Tooltip);

		SWTFactoryProxy.INSTANCE.setTestId(result, "com.ralvelor.swtools.tee.sau.AllNonSecureEnableButton"); //$NON-NLS-1$
		
		// Opts this box out of ToolView's global control of the enabled flag, leaving its enabled
		// state to the updater above.
		ToolView.disableGlobalControlOfEnabledFlag(result);
	}

	private void updateOptions() {
		optionsGroup.updateCheckBoxes();
	}

	/**
	 * @return the main control of this GUI
	 */
	public Control getControl() {
		return mainComposite;
	}

	/**
	 * Bring the Security Configuration SAU tab to front and select the specified
	 * region.
	 * 
	 * @param region the region to be selected. If region is <code>null</code>, then
	 *               no region is selected.
	 */
	public void select(@Nullable SauMemRegionConfig region) {
		selectTab();
		memGrid.select(region);
	}

	private void selectTab() {
		tabFolder.setSelection(sauConfigTabItem);
	}

	/**
	 * Bring the Security Configuration SAU tab to front.
	 * 
	 */
	public void select(SauConfig config) {
		selectTab();
		enableButton.forceFocus();
	}

	/**
	 * Rebinds without rebuilding widgets: check boxes are re-read first, then the grid gets the
	 * new memory config, which getHighestProblemSeverityLevel also reads its regions from.
	 */
	public void setSauConfig(SauConfig sauConfig) {
		this.sauConfig = sauConfig;
		updateOptions();
		this.memGrid.setMemoryConfig(sauConfig.getMemConfig());
	}

	public SauConfig getSauConfig() {
		return sauConfig;
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		// Problems come from the active profile's container: those attached to the SAU config
		// itself plus those for each region in the grid's current memory config, and ProblemUtils
		// picks the highest severity.
		TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();

		return ProblemUtils.getHighestSeverityLevel(Stream.concat(problems.getProblemsForConfig(sauConfig),
				problems.getProblemsForConfigs(memGrid.getMemoryConfig().getRegionConfigs())));
	}

	@Override
	public int getTabCount() {
		// One tab item per instance; the manager adds this value to its running tab index when
		// inserting the next core's tab.
		return 1;
	}

	public void redraw() {
		mainComposite.redraw();
	}

	/**
	 * Refresh order is grid, then check boxes, then tab image; the image step recomputes severity
	 * from the profile's problems.
	 */
	public void softRefresh() {
		memGrid.refresh();
		optionsGroup.updateCheckBoxes();
		decorateTab();
	}

	public void decorateTab() {
		sauConfigTabItem.setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
	}

	/**
	 * Disposes the tab item before the content composite; the tab folder itself is left to its
	 * owner.
	 */
	public void dispose() {
		sauConfigTabItem.dispose();
		mainComposite.dispose();
	}

	/**
	 * Matches only by equality with the bound SAU config, so a region config never matches here.
	 */
	public boolean contains(IProblematicConfig config) {
		return sauConfig.equals(config);
	}
}
