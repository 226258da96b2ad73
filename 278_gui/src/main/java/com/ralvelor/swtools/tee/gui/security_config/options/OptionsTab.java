/*
 * Builds and maintains the single miscellaneous tab that shows a profile's global options. The tab
 * item and its GlobalOptionsGui are created lazily on the first refresh; until then, selection
 * calls do nothing, decoration is skipped and the severity is 0. Later refreshes and soft
 * refreshes update the existing GUI, then redraw the tab's problem-severity image.
 */
package com.ralvelor.swtools.tee.gui.security_config.options;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.model.config.AGlobalOptionConfigBase;
import com.ralvelor.swtools.tee.model.config.IOptionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

public class OptionsTab implements IConfigGui {

	/**
	 * Used to build the GUI, for soft refreshes and for option lookups; setTeeProfile swaps it
	 * without touching the GUI.
	 */
	private TeeProfile teeProfile;
	private CTabFolder tabFolder;
	@Nullable
	private GlobalOptionsGui optionsGui;
	@Nullable
	private CTabItem tabItem;

	/**
	 * Create a new gui for the options tab. The tab itself is added to the supplied {@code tabFolder} on the first
	 * refresh.
	 * 
	 * @param tabFolder the folder to add the tabs to
	 * @param teeProfile the profile to use
	 */
	public OptionsTab(CTabFolder tabFolder, TeeProfile teeProfile) {
		super();
		this.teeProfile = teeProfile;
		this.tabFolder = tabFolder;
	}

	public void decorateTab() {
		// miscellaneous
		if (tabItem != null) {
			tabItem.setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
		}
	}

	public void refresh() {
		if (tabItem == null) {
			CTabItem localTabItem = new CTabItem(tabFolder, SWT.NONE);
			localTabItem.setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_Miscellaneous);
			optionsGui = new GlobalOptionsGui(teeProfile, tabFolder);
			localTabItem.setControl(optionsGui.getControl());
			tabItem = localTabItem;
		} else {
			if (optionsGui != null) {
				// Later refreshes reload from the controller's current profile, not from the
				// teeProfile field that softRefresh uses.
				optionsGui.refresh(TeeController.getInstance().getProfile());
			}
		}
		decorateTab();
	}

	public void select(final IProblematicConfig securityConfig) {
		if (tabItem != null) {
			tabItem.getParent().setSelection(tabItem);
		}
		if (optionsGui != null) {
			// Precondition: securityConfig must be an AGlobalOptionConfigBase, or the cast throws
			// ClassCastException.
			optionsGui.select((AGlobalOptionConfigBase) securityConfig);
		}
	}

	/**
	 * A call with a single string binds here, not to the varargs overload; an unknown id only
	 * brings the tab to the front.
	 */
	public void selectOption(final String optionId) {
		if (tabItem != null) {
			tabItem.getParent().setSelection(tabItem);
		}
		// Copied to a local so that the null check covers the calls below.
		final GlobalOptionsGui localOptionsGui = optionsGui;
		if (localOptionsGui != null) {
			final IOptionConfig globalOptionConfig = teeProfile.getGlobalOptionConfigMap().get(optionId);
			if (globalOptionConfig != null) {
				localOptionsGui.select(globalOptionConfig);
			}
		}
	}

	/**
	 * Selects the first of the given options that exists in the profile.
	 */
	public void selectOption(final String... optionIds) {
		if (tabItem != null) {
			tabItem.getParent().setSelection(tabItem);
		}
		final GlobalOptionsGui localOptionsGui = optionsGui;
		if (localOptionsGui != null) {
			// Ids are tried in order; for example, with ("a", "b") and only "b" in the map, "b" is
			// selected, and an empty list only selects the tab.
			for (final String optionId : optionIds) {
				final IOptionConfig globalOptionConfig = teeProfile.getGlobalOptionConfigMap().get(optionId);
				if (globalOptionConfig != null) {
					localOptionsGui.select(globalOptionConfig);
					return;
				}
			}
		}
	}

	public void setTeeProfile(TeeProfile teeProfile) {
		this.teeProfile = teeProfile;
	}

	public void softRefresh() {
		if (optionsGui != null) {
			optionsGui.softRefresh(teeProfile);
		}
		decorateTab();
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		if (optionsGui != null) {
			return optionsGui.getHighestProblemSeverityLevel();
		}
		return 0;
	}

	@Override
	public int getTabCount() {
		return 1;
	}
}
