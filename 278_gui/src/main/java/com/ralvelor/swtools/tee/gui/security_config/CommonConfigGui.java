/*
 * Builds the security configuration tabs in one shared CTabFolder and keeps them in step with a
 * TeeProfile. The constructor creates the tabs in a fixed sequence, giving each a running tab
 * index that the previous tab's count advances, and then refreshes them. Later calls fan out to
 * the child tabs: setTeeProfile swaps the model, refresh and softRefresh resync the widgets, and
 * select hands a config to the tab for its type. Problem severity and tab count are gathered from
 * the children.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.tee.gui.security_config.crossbar.CrossbarSwitchTab;
import com.ralvelor.swtools.tee.gui.security_config.options.OptionsTab;
import com.ralvelor.swtools.tee.gui.security_config.trdc.GlobalTemplatesTab;
import com.ralvelor.swtools.tee.gui.security_config.triggers.TriggersTab;
import com.ralvelor.swtools.tee.model.config.AGlobalOptionConfigBase;
import com.ralvelor.swtools.tee.model.config.FunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarMasterPriorityConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinMaskConfig;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;

@SuppressWarnings("javadoc")
public class CommonConfigGui implements IConfigGui {

	/**
	 * Pairs checkbox buttons with suppliers of their current state; refreshOptions copies each
	 * supplier's value into its button.
	 */
	private Map<Button, BooleanSupplier> optionsMap = new HashMap<>();

	private InterruptsTab interruptsTab;
	private PinsTab pinsTab;
	private TriggersTab triggersTab;
	private CrossbarSwitchTab crossbarSwitchTab;
	private OptionsTab optionsTab;
	private GlobalTemplatesTab templatesTab;

	public CommonConfigGui(CTabFolder tabFolder, TeeProfile teeProfile, IFunctionalGroup iFunctionalGroup,
			int tabIndex) {
		int tabIdx = tabIndex;

		// The templates tab sits first at tabIndex, so every later tab starts after its count; for
		// example, tabIndex 2 with one template tab puts interrupts at 3.
		templatesTab = new GlobalTemplatesTab(tabFolder, getFunctionalGroup(iFunctionalGroup));
		tabIdx += templatesTab.getTabCount();

		interruptsTab = new InterruptsTab(tabFolder, teeProfile, teeProfile.getSecurityPeripheralConfig(),
				tabIdx);

		tabIdx += interruptsTab.getTabCount();

		pinsTab = new PinsTab(tabFolder, teeProfile, tabIdx);
		tabIdx += pinsTab.getTabCount();
		triggersTab = new TriggersTab(tabFolder, teeProfile, tabIdx);
		tabIdx += triggersTab.getTabCount();

		// The options tab takes no tab index.
		crossbarSwitchTab = new CrossbarSwitchTab(tabFolder, teeProfile, tabIdx);
		optionsTab = new OptionsTab(tabFolder, teeProfile);

		// Fills all widgets from the given profile before the GUI is shown.
		refresh();
	}

	public void decorateTabs() {
		interruptsTab.decorateTab();
		pinsTab.decorateTab();
		optionsTab.decorateTab();
		templatesTab.decorateTab();
	}

	/**
	 * The templates tab gets the functional group instead of the profile, so a non-FunctionalGroup
	 * argument throws here.
	 */
	public void setTeeProfile(TeeProfile teeProfile, IFunctionalGroup iFunctionalGroup) {
		interruptsTab.setTeeProfile(teeProfile);
		pinsTab.setTeeProfile(teeProfile);
		triggersTab.setTeeProfile(teeProfile);
		crossbarSwitchTab.setTeeProfile(teeProfile);
		optionsTab.setTeeProfile(teeProfile);

		templatesTab.setInput(getFunctionalGroup(iFunctionalGroup));

	}

	/**
	 * Reindexes only interrupts, pins, triggers and crossbar, with interrupts at tabIndex itself;
	 * for example, tabIndex 0 and two interrupt tabs put pins at 2.
	 */
	public void setTabIndex(int tabIndex) {
		int tabIdx = tabIndex;
		interruptsTab.setTabIndex(tabIdx);
		tabIdx += interruptsTab.getTabCount();
		pinsTab.setTabIndex(tabIdx);
		tabIdx += pinsTab.getTabCount();
		triggersTab.setTabIndex(tabIdx);
		tabIdx += triggersTab.getTabCount();
		crossbarSwitchTab.setTabIndex(tabIdx);

	}

	public void refresh() {
		refreshOptions();
		interruptsTab.refresh();
		pinsTab.refresh();
		triggersTab.refresh();
		crossbarSwitchTab.refresh();
		optionsTab.refresh();
		templatesTab.refresh();
	}

	private void refreshOptions() {
		optionsMap.entrySet().forEach(entry -> entry.getKey().setSelection(entry.getValue().getAsBoolean()));
	}

	/**
	 * Narrows the interface to FunctionalGroup. Any other implementation throws
	 * IllegalArgumentException. A null argument fails the instanceof test and then throws
	 * NullPointerException when toString builds the message.
	 */
	private static ITemplateProvidable getFunctionalGroup(IFunctionalGroup iFunctionalGroup) {
		if (!(iFunctionalGroup instanceof FunctionalGroup)) {
			throw new IllegalArgumentException(
					"Expected implementation of Functional Group but got " + iFunctionalGroup.toString());
		}
		return ((FunctionalGroup) iFunctionalGroup);
	}

	/**
	 * Uses the same order as refresh, but calls each child's softRefresh instead.
	 */
	public void softRefresh() {
		refreshOptions();
		interruptsTab.softRefresh();
		pinsTab.softRefresh();
		triggersTab.softRefresh();
		crossbarSwitchTab.softRefresh();
		optionsTab.softRefresh();
		templatesTab.softRefresh();

	}

	/**
	 * Types are tested in this order and the first match wins; a config matching none of them is
	 * ignored.
	 */
	public void select(IProblematicConfig config) {
		if (config instanceof InterruptConfig) {
			interruptsTab.select(config);
		} else if (config instanceof PinMaskConfig) {
			pinsTab.select(config);
		} else if (config instanceof AGlobalOptionConfigBase) {
			optionsTab.select(config);
		} else if (config instanceof TemplateConfig) {
			templatesTab.select(config);
		} else if (config instanceof CrossbarMasterPriorityConfig) {
			crossbarSwitchTab.select(config);
		}
	}

	/**
	 * Selects option with specified id.
	 */
	public void selectOption(String optionId) {
		optionsTab.selectOption(optionId);
	}

	/**
	 * Selects one of the options with given {@code optionIds}
	 */
	public void selectOption(String... optionIds) {
		optionsTab.selectOption(optionIds);
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		// Only the interrupts, pins, options and templates tabs report severity; ProblemUtils
		// picks the highest of their levels.
		List<Integer> severityLevels = new ArrayList<>();

		severityLevels.add(interruptsTab.getHighestProblemSeverityLevel());
		severityLevels.add(pinsTab.getHighestProblemSeverityLevel());
		severityLevels.add(optionsTab.getHighestProblemSeverityLevel());
		severityLevels.add(templatesTab.getHighestProblemSeverityLevel());

		return ProblemUtils.getHighestSeverityProblemLevel(severityLevels.stream());
	}

	@Override
	public int getTabCount() {
		// Sums the tab counts of the interrupts, pins, triggers, options and templates tabs.
		return interruptsTab.getTabCount() //
				+ pinsTab.getTabCount()//
				+ triggersTab.getTabCount()//
				+ optionsTab.getTabCount() //
				+ templatesTab.getTabCount()//
		;
	}
}
