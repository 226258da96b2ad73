/*
 * Builds and keeps one MPU bank's settings tab: a group of option checkboxes, a memory-attributes
 * grid and a memory-regions grid, stacked in a single-column composite. The columns of both grids
 * are derived from the bank's MPU model, and the constructor and setMpuConfig both build the
 * attributes columns before the regions columns. Checkbox edits go through TeeController, while
 * the checkbox updaters and the grids' value suppliers read the current bank each time they run.
 * This lets setMpuConfig swap the bank and rebuild the grids only when the derived columns differ.
 * The remaining public methods let the surrounding tab folder report problem severity, check
 * whether a configuration object is shown here, and move focus to it.
 */
package com.ralvelor.swtools.tee.gui.security_config.mpu;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AConfigTab;
import com.ralvelor.swtools.tee.gui.security_config.ColumnType;
import com.ralvelor.swtools.tee.gui.security_config.ConfigTabUtils;
import com.ralvelor.swtools.tee.gui.security_config.GridVerticalColumn;
import com.ralvelor.swtools.tee.gui.security_config.GridVerticalGroup;
import com.ralvelor.swtools.tee.gui.security_config.IGridVerticalItem;
import com.ralvelor.swtools.tee.gui.security_config.MemoryAttributesGrid;
import com.ralvelor.swtools.tee.gui.security_config.MemoryGrid;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroup;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MemAttrConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuBankConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.memorymap.DeviceMemoryAttributes;
import com.ralvelor.swtools.tee.model.data.memorymap.Shareability;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuConfigType;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuNormalMemoryAttr;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Tab content for MPU configuration.
 */
public class MpuTab extends AConfigTab
{


	/**
	 * Columns every regions table starts with, in display order; createRegionsTableColumns appends
	 * the model-dependent columns after these.
	 */
	private static final ColumnType [] BASIC_REGIONS_TABLE_COLUMNS = new ColumnType []
	{ ColumnType.INDEX,
	  ColumnType.ENABLED,
	  ColumnType.START_ADDRESS,
	  ColumnType.SIZE,
	  ColumnType.END_ADDRESS,
	  ColumnType.EXECUTABLE,
	  ColumnType.ACCESS_PERMISSIONS };


	/**
	 * Leading columns of every memory-attributes table; the device column and the inner and outer
	 * groups follow only when the model supports them.
	 */
	private static final ColumnType [] BASIC_ATTRS_TABLE_COLUMNS = new ColumnType []
	{ ColumnType.INDEX,
	  ColumnType.ID,
	  ColumnType.MEMORY_TYPE };




	/**
	 * Kept so that select can move keyboard focus here when the bank itself is the object to show.
	 */
	private Button   mpuEnableButton;


	private Composite     mainComposite;
	/**
	 * Bank being edited; it is not final because setMpuConfig replaces it, and the checkbox and
	 * grid lambdas read this field each time they run, so they follow the replacement.
	 */
	MpuBankConfig         mpuConfig;
	private CheckGroup optionsGroup;

	private MemoryGrid< MpuMemRegionConfig > regionsGrid;
	private MemoryAttributesGrid memAttrGrid;

	/**
	 * Security domain label, or null for a tab with no domain; a null or empty value selects the
	 * singular grid titles.
	 */
	@Nullable
	private final String security;

	/**
	 * Create and show this tab.
	 */
	public MpuTab( MpuBankConfig mpuConfig, CTabFolder tabFolder, int tabIndex, @Nullable String security, @Nullable String tabNamePrefix )
	{

		super( tabFolder, tabIndex );

		String finalTabName;
		// Three title cases: with security "Secure" and prefix "A", the domain title is formatted
		// with "A Secure"; with only the prefix, it is formatted with "A"; with neither, the fixed
		// singular title is used.
		if ( security != null )
		{
			final String finalSecurityPrefix = (tabNamePrefix != null) ? ( tabNamePrefix + " " + security ) : ( security );
			finalTabName = MessageFormat.format( Messages.get().MpuTabConfigTitle_SecurityDomain,
					finalSecurityPrefix);
		}
		else if ( tabNamePrefix != null )
		{
			finalTabName = MessageFormat.format( Messages.get().MpuTabConfigTitle_SecurityDomain,
					tabNamePrefix );
		}
		else
		{
			finalTabName = Messages.get().MpuTabConfigTitle_Singular;
		}

		setText( finalTabName );

		this.security = security;

		// Parented to the tab folder and installed as this tab's control only at the end, after
		// all of its children exist.
		mainComposite = new Composite( tabFolder, SWT.NONE );
		mainComposite.setLayout( new GridLayout( 1, false ) );

		this.mpuConfig = mpuConfig;

		// Options group //

		optionsGroup = ConfigTabUtils.createOptionsGroup( mainComposite );
		mpuEnableButton = createMpuEnableOption( optionsGroup );
		createHandlerOperationEnableOption( optionsGroup );
		createDefaultPrivilegedAccessEnableOption( optionsGroup );
		createGenerateCodeForDisabledRegionsOption( optionsGroup );

		// Runs the registered updaters so that each checkbox shows the bank's current state.
		updateOptions();

		// END Options group//


		attrColumns = createAttrsTableColumns();
		// The attributes columns are computed first because their emptiness is passed as the flag
		// that decides whether the regions table gets a memory-attribute column.
		regionsTableColumns = createRegionsTableColumns( attrColumns.isEmpty() );

		// Under the one-column GridLayout, creation order sets vertical order: options group, then
		// attributes grid, then regions grid.
		memAttrGrid = createMemoryAttributesGrid();
		regionsGrid = createMemoryGrid();


		setControl( mainComposite );
	}

	/**
	 * Create the grid containing the MPU memory attributes.
	 *
	 * @return initialized memory attributes grid
	 */
	private MemoryAttributesGrid createMemoryAttributesGrid()
	{
		// A null or empty security label gives the singular title; otherwise, for "Secure", the
		// domain title is formatted with "Secure".
		final String mpuMemAttrConfigTitle = ( UtilsText.safeString( security ).isEmpty() )
				? Messages.get().SingularMpuMemAttributesConfigTitle
				: MessageFormat.format( Messages.get().MpuMemAttributesConfigTitle, security );

		// Both suppliers call getMpuModel each time they are invoked, so they reflect whichever
		// bank is set at that moment rather than the one present at creation.
		return new MemoryAttributesGrid( mainComposite, getClass().getSimpleName(),
				"com.ralvelor.swtools.tee.mpu.MemoryAttributesConfigurationTable",
				mpuMemAttrConfigTitle,
				attrColumns,
				false,
				0,
				mpuConfig.getMemoryAttributes(),
				() -> Arrays.asList( DeviceMemoryAttributes.availableValues( getMpuModel() ) ),
				() -> getMpuModel().getAttributes().getMemoryTypes() );

	}

	/**
	 * Create the memory gride containing the MPU Regions.
	 *
	 * @return initialized memory grid
	 */
	private MemoryGrid< MpuMemRegionConfig > createMemoryGrid()
	{
		final Map< ColumnType, Supplier< List< ? > > > providersMap = new EnumMap<>( ColumnType.class );
		// Memory-attribute choices are the bank's own attribute entries only when the model's
		// configuration type is DIRECT; any other type offers an empty list.
		providersMap.put( ColumnType.MEMORY_ATTRIBUTE, () -> (getMpuModel().getAttributes().getConfigType() == MpuConfigType.DIRECT)
				? getMpuConfig().getMemoryAttributes()
				: Collections.emptyList() );
		providersMap.put( ColumnType.ACCESS_PERMISSIONS, () -> getMpuModel().getRegions().getExtendedPermissions() );

		// The shareability values offered depend on the shareability type that the model's
		// attributes declare.
		providersMap.put( ColumnType.SHAREABILITY, () -> Arrays.asList( Shareability.getValues( getMpuModel().getAttributes().getShareabilityType() ) ) );

		final String mpuMemConfigTitle = ( UtilsText.safeString( security ).isEmpty() )
				? Messages.get().SingularMpuMemConfigTitle
				: MessageFormat.format( Messages.get().MpuMemConfigTitle, security );

		// The grid starts on this bank's memory configuration; refresh later rebinds it when the
		// bank changes.
		return new MemoryGrid<>( mpuConfig.getMpuMemConfig(), providersMap, mainComposite, getClass().getSimpleName(),
				"com.ralvelor.swtools.tee.mpu.MemoryRegionsConfigurationTable",
				mpuMemConfigTitle,
				regionsTableColumns,
				false,
				0 );

	}


	/**
	 * Current column layouts, compared by equals in setMpuConfig to decide whether the grids must
	 * be rebuilt.
	 */
	List<IGridVerticalItem> attrColumns;
	List<IGridVerticalItem> regionsTableColumns;

	/**
	 * Create the columns for the Regions table.
	 *
	 * @return the list of the Region table columns.
	 */
	private List<IGridVerticalItem> createRegionsTableColumns(final boolean attrsEmpty)
	{
		// Optional columns are appended after the basic ones in a fixed order: sub-region disable,
		// shareability, then memory attribute.
		final List<IGridVerticalItem> colsLoc = new ArrayList<>();

		colsLoc.addAll( GridVerticalColumn.createVerticalItems( BASIC_REGIONS_TABLE_COLUMNS ));

		if(mpuConfig.getMpuModel().getRegions().hasSubRegions()) {
			colsLoc.add(new GridVerticalColumn(ColumnType.SUB_REGION_DISABLE));
		}

		// Shareability is a region column here; createAttrsTableColumns has no branch for it and
		// adds nothing for it.
		if( mpuConfig.getMpuModel().getAttributes().getNormalMemory().contains( MpuNormalMemoryAttr.SHAREABILITY ) )
		{
			colsLoc.add(new GridVerticalColumn(ColumnType.SHAREABILITY));
		}

		if( !attrsEmpty ) {
			colsLoc.add( new GridVerticalColumn( ColumnType.MEMORY_ATTRIBUTE ) );
		}
		return colsLoc;
	}


	/**
	 * Derives the attributes columns from the model's normal-memory attributes, where each
	 * recognised attribute adds a matching inner and outer column. For example, [CACHEABILITY,
	 * WRITE_ALLOCTION_HINT] gives an inner group of INNER_CACHEABLE_TYPE and
	 * INNER_WRITE_ALLOCATION_TYPE, with the outer pair built the same way.
	 */
	private List<IGridVerticalItem> createAttrsTableColumns() {
		// Insertion-ordered sets keep the model's attribute order and hold a column once even when
		// both ALLOCATION_HINTS and WRITE_ALLOCTION_HINT add write allocation.
		final Set< ColumnType > innerAttrs = new LinkedHashSet<>();
		final Set< ColumnType > outerAttrs = new LinkedHashSet<>();

		for( final MpuNormalMemoryAttr attr : mpuConfig.getMpuModel().getAttributes().getNormalMemory() )
		{
			if( attr.equals( MpuNormalMemoryAttr.CACHEABILITY ) )
			{
				// Inner cache inclusion
				innerAttrs.add( ColumnType.INNER_CACHEABLE_TYPE );
				outerAttrs.add( ColumnType.OUTER_CACHEABLE_TYPE );
				continue;
			}

			if( attr.equals( MpuNormalMemoryAttr.CACHE_WRITE_POLICY ) )
			{
				// Cache write policy
				innerAttrs.add( ColumnType.INNER_WRITE_BACK_TYPE );
				outerAttrs.add( ColumnType.OUTER_WRITE_BACK_TYPE );
				continue;
			}

			if( attr.equals( MpuNormalMemoryAttr.ALLOCATION_HINTS ) )
			{
				// Allocation Hints
				innerAttrs.add( ColumnType.INNER_READ_ALLOCATION_TYPE );
				innerAttrs.add( ColumnType.INNER_WRITE_ALLOCATION_TYPE );

				outerAttrs.add( ColumnType.OUTER_READ_ALLOCATION_TYPE );
				outerAttrs.add( ColumnType.OUTER_WRITE_ALLOCATION_TYPE );

				continue;
			}

			if( attr.equals( MpuNormalMemoryAttr.WRITE_ALLOCTION_HINT ) )
			{
				// Write Allocation Hint
				innerAttrs.add( ColumnType.INNER_WRITE_ALLOCATION_TYPE );
				outerAttrs.add( ColumnType.OUTER_WRITE_ALLOCATION_TYPE );

				continue;
			}

			// Last check in the loop body, so no continue is needed after it.
			if( attr.equals( MpuNormalMemoryAttr.TRANSIENTNESS ) )
			{
				// transient attr
				innerAttrs.add( ColumnType.INNER_TRANSIENT_TYPE );
				outerAttrs.add( ColumnType.OUTER_TRANSIENT_TYPE );
			}
		}


		final List<IGridVerticalItem> colsLoc = new ArrayList<>();

		colsLoc.addAll( GridVerticalColumn.createVerticalItems( BASIC_ATTRS_TABLE_COLUMNS ));

		// The device-attributes column appears only when the model lists some device-memory
		// attributes.
		if( !mpuConfig.getMpuModel().getAttributes().getDeviceMemory().isEmpty() ) {
			colsLoc.add( new GridVerticalColumn( ColumnType.DEVICE_ATTRIBUTES ) );
		}

		// Empty groups are left out, so a model with no recognised normal-memory attributes shows
		// only the basic and, if present, device columns.
		if( !innerAttrs.isEmpty() )
		{
			colsLoc.add( new GridVerticalGroup( Messages.get().MemConfig_ColumnTitle_InnerAttributes, new ArrayList<>( innerAttrs ) ) );
		}

		if( !outerAttrs.isEmpty() )
		{
			colsLoc.add( new GridVerticalGroup( Messages.get().MemConfig_ColumnTitle_OuterAttributes, new ArrayList<>( outerAttrs ) ) );
		}


		return colsLoc;
	}


	/**
	 * Unlike the other three options, this checkbox also gets a problem supplier from the bank,
	 * and its Button is returned to fill mpuEnableButton.
	 */
	private Button createMpuEnableOption(CheckGroup parentGroup) {
		// Each option pairs a listener that hands the new state to TeeController with an updater
		// that reads the state back from the bank; the three methods below repeat this pattern.
		final Consumer<Boolean> checkChangeListener = state -> TeeController.getInstance().setMpuEnabled(mpuConfig, state);
		final Consumer<Button> checkBoxUpdater = button -> button.setSelection(mpuConfig.isEnabled());
		Supplier<@Nullable IGenericProblem> problemProvider = () -> mpuConfig.getEnabledButtonProblem();
		final Button enableButtonLoc = parentGroup.addCheckBox(Messages.get().MpuConfiguration_Enable, checkChangeListener, checkBoxUpdater, problemProvider);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(enableButtonLoc, MessageFormat.format(
				Messages.get().EnableButton_Tooltip, AttributionUnitType.MPU.getName()));
		SWTFactoryProxy.INSTANCE.setTestId( enableButtonLoc, "com.ralvelor.swtools.tee.mpu.EnableButton" );
		return enableButtonLoc;
	}

	private void createHandlerOperationEnableOption(CheckGroup parentGroup) {
		final Consumer<Boolean> checkChangeListener = state -> TeeController.getInstance().setMpuHandlerOperationEnableOption(mpuConfig, state);
		final Consumer<Button> checkBoxUpdater = button -> button.setSelection(mpuConfig.isHandlerOperationEnabled());
		final Button result = parentGroup.addCheckBox(Messages.get().MpuConfiguration_HandlerOperationEnable, checkChangeListener, checkBoxUpdater);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip( result, Messages.get().MpuConfiguration_HandlerOperationEnableTooltip );
		SWTFactoryProxy.INSTANCE.setTestId( result, "com.ralvelor.swtools.tee.mpu.HandlerOperationEnableButton" );
	}

	private void createDefaultPrivilegedAccessEnableOption(CheckGroup parentGroup) {
		final Consumer<Boolean> checkChangeListener = state -> TeeController.getInstance().setDefaultPrivilegeAccessEnabled(mpuConfig, state);
		final Consumer<Button> checkBoxUpdater = button -> button.setSelection(mpuConfig.isDefaultPrivilegedAccessEnabled());
		final Button result = parentGroup.addCheckBox(Messages.get().MpuConfiguration_DefaultPrivilegedAccessEnable, checkChangeListener, checkBoxUpdater);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip( result, Messages.get().MpuConfiguration_DefaultPrivilegedAccessEnableTooltip );
		SWTFactoryProxy.INSTANCE.setTestId( result,  "com.ralvelor.swtools.tee.mpu.DefaultPrivilegedAccessEnableButton" );
	}

	private void createGenerateCodeForDisabledRegionsOption(CheckGroup parentGroup) {
		final Consumer<Boolean> checkChangeListener = state -> TeeController.getInstance().setMpuGenerateCodeForDisabledRegions(mpuConfig, state);
		final Consumer<Button> checkBoxUpdater = button -> button.setSelection(mpuConfig.isGenerateSourcesForDisabledRegionsOn());
		final Button result = parentGroup.addCheckBox(Messages.get().MpuConfiguration_GenerateCodeForDisabledRegions, checkChangeListener, checkBoxUpdater);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip( result, Messages.get().MpuConfiguration_GenerateCodeForDisabledRegionsTooltip );
		SWTFactoryProxy.INSTANCE.setTestId( result,  "com.ralvelor.swtools.tee.mpu.GenerateCodeForDisabledRegionsButton" );
	}

	private void updateOptions() {
		optionsGroup.updateCheckBoxes();
	}

	public MpuBankConfig getMpuConfig() {
		return mpuConfig;
	}

	/**
	 * Swaps the edited bank: checkboxes are resynced at once, and the grids are disposed and
	 * recreated only if a recomputed column list differs; otherwise the existing grids are just
	 * rebound by refresh.
	 */
	public void setMpuConfig(MpuBankConfig mpuConfig) {
		this.mpuConfig = mpuConfig;

		updateOptions();

		final List<IGridVerticalItem> newAttrColumns = createAttrsTableColumns();
		final List<IGridVerticalItem> newRegionsTableColumns = createRegionsTableColumns( attrColumns.isEmpty() );

		// Grids are rebuilt only when their columns change
		if( !attrColumns.equals( newAttrColumns ) || !regionsTableColumns.equals( newRegionsTableColumns ) )
		{
			attrColumns = newAttrColumns;
			regionsTableColumns = newRegionsTableColumns;

			// Both grids are recreated in their original order, so the attributes grid stays above
			// the regions grid under the untouched options group; requestLayout then lays out the
			// new children.
			memAttrGrid.dispose();
			regionsGrid.dispose();

			memAttrGrid = createMemoryAttributesGrid();
			regionsGrid = createMemoryGrid();

			mainComposite.requestLayout();
		}

		// Runs in both branches, binding the grids to the new bank's region and attribute data.
		refresh();

	}

	@Override
	public int getHighestProblemSeverityLevel() {

		// Severity is taken over problems from three sources: the bank itself, the region configs
		// the regions grid currently holds, and the bank's memory attributes, joined into one
		// stream by flatMap.
		final TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();

		return ProblemUtils.getHighestSeverityLevel(

				Stream.of(

						// Options tab specific problems
						problems.getProblemsForConfig(mpuConfig),

						// Memory regions table specific problems
						problems.getProblemsForConfigs(regionsGrid.getMemoryConfig().getRegionConfigs()),

						// Memory attribute specific problems
						problems.getProblemsForConfigs(mpuConfig.getMemoryAttributes())

						).flatMap(s -> s)

				);

	}

	@Override
	public void refresh() {
		// Rebinds both grids to the current bank's data; checkbox states are left alone here,
		// unlike softRefresh.
		regionsGrid.setMemoryConfig( mpuConfig.getMpuMemConfig() );
		memAttrGrid.setMemoryConfig( mpuConfig.getMemoryAttributes() );
	}


	@Override
	public boolean select( final IProblematicConfig config )
	{
		// The bank itself is checked first, then the two type checks route to the matching grid;
		// these branches return true without checking membership, which contains does.
		if( config.equals( mpuConfig ) )
		{
			mpuEnableButton.forceFocus();
			return true;
		}

		if( config instanceof MemAttrConfig )
		{
			memAttrGrid.select( (MemAttrConfig) config );
			return true;
		}

		if( config instanceof MpuMemRegionConfig )
		{
			regionsGrid.select( (MpuMemRegionConfig) config );
			return true;
		}

		return false;
	}


	@Override
	public boolean contains( IProblematicConfig config ) {
		if ( config.equals(mpuConfig) ) {
			return true;
		}

		if( config instanceof MemAttrConfig )
		{
			return memAttrGrid.contains( (MemAttrConfig) config );
		}

		if( config instanceof MpuMemRegionConfig )
		{
			// A region counts as present if the grid holds it or if it is among the regions of the
			// bank's resulting memory configuration.
			return regionsGrid.contains( ( MpuMemRegionConfig ) config )
					|| mpuConfig.getResultingMemConfig().getRegionConfigs().contains( config );
		}

		return false;
	}

	@Override
	public void softRefresh() {
		// Resyncs the checkboxes and refreshes both grids in place, without handing them new
		// configuration objects.
		updateOptions();
		memAttrGrid.refresh();
		regionsGrid.refresh();
	}

	/**
	 * @return the MPU model, as retrieved from the underlying configuration.
	 */
	public MpuModel getMpuModel() {
		// Goes through getMpuConfig, so callers, including the grid suppliers, get the model of
		// whichever bank is currently set.
		return getMpuConfig().getMpuModel();
	}

}
