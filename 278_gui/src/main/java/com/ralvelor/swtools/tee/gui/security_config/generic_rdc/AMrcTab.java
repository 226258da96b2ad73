/*
 * Adds per-region memory grids to the access checker tab and maps problematic configs to the grid
 * or template table that shows them. Grid i shows the region configs at index i of the MRC config.
 * setInput and softRefresh push data into every grid. select and contains check templates,
 * disableable regions and relative regions. A relative region is turned into an absolute copy
 * before it is looked up.
 */
package com.ralvelor.swtools.tee.gui.security_config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.security_config.MemoryGrid;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.trdc.mrc.TrdcMrcConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.util.List;
import java.util.Objects;

import org.eclipse.swt.custom.CTabFolder;

public abstract class AMrcTab extends AGenericRdcCheckerTab
{
	/**
	 * Stays null until a subclass fills it. Until then every method that calls requireRegionsGrids
	 * throws NullPointerException.
	 */
	protected transient @Nullable List<MemoryGrid<DisableableMemRegionConfig>> regionsGrids;

	protected AMrcTab(AGenericRdcCheckerConfig checkerConfig, ISecurityPeripheralConfig securityPeripheralConfig, CTabFolder tabFolder, int tabIndex)
	{
		super(checkerConfig, securityPeripheralConfig, tabFolder, tabIndex);
	}

	protected List<MemoryGrid<DisableableMemRegionConfig>> requireRegionsGrids()
	{
		return Objects.requireNonNull(regionsGrids);
	}

	/**
	 * Overloads the base setInput rather than overriding it, so the base constructor's setInput
	 * call does not reach this grid update. mrcConfig must supply region configs for every grid
	 * index.
	 */
	public void setInput(TrdcMrcConfig mrcConfig)
	{
		super.setInput(mrcConfig);

		// update memory view
		for (int i = 0; i < requireRegionsGrids().size(); i++)
		{
			// Each grid gets a new MemConfig built from the region configs at its own index.
			requireRegionsGrids().get(i).setMemoryConfig(new MemConfig(mrcConfig.getMemRegionConfigs(i)));
		}
	}

	@Override
	public void softRefresh()
	{
		super.softRefresh();

		for (int i = 0; i < requireRegionsGrids().size(); i++)
		{
			requireRegionsGrids().get(i).refresh();
		}
	}

	@Override
	public boolean select(IProblematicConfig config)
	{
		// A disableable region that no grid holds falls through to the checks below rather than
		// returning false at once.
		if (config instanceof DisableableMemRegionConfig && selectDisableableConfig((DisableableMemRegionConfig) config))
			return true;
		if (config instanceof TemplateConfig)
		{
			final TemplatesConfigGui templatesGui = getTemplatesGui();
			// Uses contains, so a template is selected only if it is among the checker's local
			// template configs.
			if (templatesGui != null && contains(config))
			{
				templatesGui.select((TemplateConfig) config);
				return true;
			}
		}
		else if (config instanceof RelativeMemRegionConfig)
		{
			final MemRegionConfig memRegionConfig = ((RelativeMemRegionConfig) config).getMemRegionConfig();
			if (memRegionConfig instanceof DisableableMemRegionConfig)
			{
				// The converted region is set on a new object rather than on the config that was
				// passed in. The conversion uses the owning memory's region, so the grids are
				// searched with the absolute region.
				DisableableMemRegionConfig copy = new DisableableMemRegionConfig((DisableableMemRegionConfig) memRegionConfig);
				copy.setRegion(RegionConfigUtils.convertRelativeToAbsoluteRegion(((RelativeMemRegionConfig) config).getMemory().getRegion(), memRegionConfig.getRegion()));
				if (selectDisableableConfig(copy))
					return true;
			}
		}

		return false;
	}

	@Override
	public boolean contains(IProblematicConfig config)
	{
		// Local templates are checked first, so they count as contained even when no templates
		// table was created.
		if (getCheckerConfig().getLocalTemplateConfigs().contains(config))
		{
			return true;
		}
		if (config instanceof DisableableMemRegionConfig && containsDisableableConfig((DisableableMemRegionConfig) config))
			return true;
		if (config instanceof RelativeMemRegionConfig)
		{
			final MemRegionConfig memRegionConfig = ((RelativeMemRegionConfig) config).getMemRegionConfig();
			if (memRegionConfig instanceof DisableableMemRegionConfig)
			{
				DisableableMemRegionConfig copy = new DisableableMemRegionConfig((DisableableMemRegionConfig) memRegionConfig);
				copy.setRegion(RegionConfigUtils.convertRelativeToAbsoluteRegion(((RelativeMemRegionConfig) config).getMemory().getRegion(), memRegionConfig.getRegion()));
				return containsDisableableConfig(copy);
			}
		}

		return false;
	}

	private boolean containsDisableableConfig(DisableableMemRegionConfig config)
	{
		MemoryGrid<DisableableMemRegionConfig> grid = getGridForConfig(config);
		if (grid != null)
			return true;
		return false;
	}

	private @Nullable MemoryGrid<DisableableMemRegionConfig> getGridForConfig(DisableableMemRegionConfig config)
	{
		final AttributionUnitType attrUnit = config.getAttrUnitType();
		// Only configs with the TRDC_MRC attribution unit are looked up. Any other unit yields
		// null, so contains and select treat them as not shown here.
		if (AttributionUnitType.TRDC_MRC.equalsId(attrUnit))
		{
			// Grids are scanned in index order, and the first grid that contains the config is
			// returned.
			for (int i = 0; i < requireRegionsGrids().size(); i++)
			{
				if (requireRegionsGrids().get(i).contains(config))
				{
					return requireRegionsGrids().get(i);
				}
			}
			return null;
		}
		return null;
	}

	private boolean selectDisableableConfig(DisableableMemRegionConfig config)
	{
		MemoryGrid<DisableableMemRegionConfig> grid = getGridForConfig(config);
		if (grid != null)
		{
			grid.select(config);
			return true;
		}
		return false;
	}

}
