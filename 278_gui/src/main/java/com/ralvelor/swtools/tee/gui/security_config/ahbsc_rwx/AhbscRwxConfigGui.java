/*
 * Combines an AHB security-check tab set with an extra MBC tab in the same tab folder, and passes
 * each lifecycle call to both parts. The constructor places the MBC tabs right after the base
 * tabs, then pushes the config into both through setInput. Refresh, decoration, disposal and input
 * changes run the base part first, then MBC. Selection tries MBC first and falls back to the base
 * tabs, and problem severity is the highest of the two.
 */
package com.ralvelor.swtools.tee.gui.security_config.ahbsc_rwx;

import com.ralvelor.swtools.tee.gui.security_config.ahb.AhbscConfigTabs;
import com.ralvelor.swtools.tee.gui.security_config.trdc.MbcConfigGui;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscRwxConfig;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.Arrays;

import org.eclipse.swt.custom.CTabFolder;

/**
 * The main controller for an AHB security check configuration.
 */
public class AhbscRwxConfigGui extends AhbscConfigTabs
{
	private final MbcConfigGui mbcConfigGui;

	public AhbscRwxConfigGui(CTabFolder tabFolder, AhbscRwxConfig ahbConfig, int tabIndex)
	{
		super(tabFolder, ahbConfig, tabIndex);
		// The MBC tab index is offset by the base tab count. It calls super.getTabCount() because
		// this class's own override would add one more.
		mbcConfigGui = new MbcConfigGui(tabFolder, tabIndex + super.getTabCount());
		setInput(ahbConfig);
	}

	@Override
	public int getHighestProblemSeverityLevel()
	{
		return ProblemUtils.getHighestSeverityProblemLevel(Arrays.asList(Integer.valueOf(super.getHighestProblemSeverityLevel()), Integer.valueOf(mbcConfigGui.getHighestProblemSeverityLevel())).stream());
	}

	@Override
	public int getTabCount()
	{
		// Adds one tab for the MBC part on top of the base tabs.
		return super.getTabCount() + 1;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		mbcConfigGui.dispose();
	}

	@Override
	public void softRefresh()
	{
		super.softRefresh();
		mbcConfigGui.softRefresh();
	}

	@Override
	public void decorateTabs()
	{
		super.decorateTabs();
		mbcConfigGui.decorateTabs();
	}

	@Override
	public void select(IProblematicConfig config)
	{
		if(!mbcConfigGui.select(config))
		{
			super.select(config);
		}
	}

	@Override
	public boolean contains(IProblematicConfig config)
	{
		if(super.contains(config) || mbcConfigGui.contains(config))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isInputApplicable(ISecurityPeripheralConfig securityPeripheralConfig)
	{
		if(securityPeripheralConfig instanceof AhbscRwxConfig)
		{
			return true;
		}
		return false;
	}

	@Override
	public void setInput(ISecurityPeripheralConfig securityPeripheralConfig)
	{
		super.setInput(securityPeripheralConfig);
		mbcConfigGui.setInput(securityPeripheralConfig);
	}

}
