/*
 * Wraps one tab setting from the layout configuration in a non-closable JavaFX tab whose content
 * is a StructSettingNode built from the tab's content setting. Selecting the "advanced_mode" tab
 * while in standard mode recomputes all fuse word values, adds modified fuses to the advanced
 * array and switches to advanced mode. Selecting "standard_mode" while in advanced mode switches
 * back, clears synchronization-lost warnings and copies each advanced fuse's value_advanced
 * integer into the UI components of its fuse word. The switching-between-modes flag stays raised
 * for the whole listener body and drops after the content refreshes. refresh and dispose forward
 * to the content node.
 */
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.gui.utils.EfuseGuiUtils;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.ArraySetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.AdvancedFuseSetting;
import com.ralvelor.swtools.efuse.xml.settings.EfuseTabSetting;

import java.util.List;

import javafx.scene.control.Tab;

import org.eclipse.ui.services.IDisposable;

public class TabSettingNode extends Tab implements IBaseControl, IDisposable {

	private EfuseTabSetting tabSetting;
	private StructSettingNode tabContentNode;

	public TabSettingNode(EfuseTabSetting tabSetting) {
		super();
		this.tabSetting = tabSetting;
		// The content node must exist before create runs, because create hands its region to
		// setContent.
		tabContentNode = new StructSettingNode(tabSetting.getEfuseTabContent());
		create();
	}

	/**
	 * Create structure.
	 */
	public void create() {
		setId(tabSetting.getId());
		setText(tabSetting.getLabel());
		setClosable(false);
		setContent(tabContentNode.getRegion());
		// switching between the standard and advanced tabs synchronizes the values of both modes
		selectedProperty().addListener((obs, oldVal, newVal) -> {
			String tabSettingId = tabSetting.getId();
			// The flag is raised before any branch and lowered only after refresh, so any code
			// reached during the sync and the refresh can see that a mode change is in progress.
			EfuseUtils.setSwitchingBetweenModes(true);
			// Checking both newVal and the current mode means that deselecting a tab, or selecting
			// the tab that already matches the mode, skips the sync and only refreshes.
			if (tabSettingId.equals("advanced_mode") && newVal
					&& EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.STANDARD)) {
				IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
				// Fuse word values are computed from the standard settings before the advanced
				// array is filled, so the array reflects the latest standard edits.
				EfuseControllerUtils.calculateAllFuseWordsValues(mcu);
				EfuseControllerUtils.addModifiedFusesInAdvancedArray();
				EfuseUtils.setCurrentMode(EfuseUtils.Mode.ADVANCED);
				EfuseGuiUtils.refreshEfuseBinaryConfigurationTable();
			} else if (tabSettingId.equals("standard_mode") && newVal
					&& EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.ADVANCED)) {
				// The mode is set to standard before the values are copied back from the advanced
				// array.
				EfuseUtils.setCurrentMode(EfuseUtils.Mode.STANDARD);
				EfuseController.getInstance().getProblemsManager()
						.clearProblems(AUctProblem.Type.WARNING_SYNCHRONIZATION_LOST);
				ArraySetting fuseArray = EfuseControllerUtils.getAdvancedFusesArray();
				if (fuseArray != null) {
					IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
					List<AdvancedFuseSetting> advancedFuses = fuseArray.getSettings();
					for (AdvancedFuseSetting advancedFuse : advancedFuses) {
						String fuseWordId = advancedFuse.getFuseWordId();
						EfuseStructSetting uiComponentStruct = advancedFuse.getUiComponent();
						EfuseIntegerSetting valueInteger = uiComponentStruct
								.getIntegerSettingById("value_advanced");
						FuseWord fuseWord = EfuseUtils.getFuseWordByID(mcu.getAllFuseWords(), fuseWordId);
						// A fuse whose word id matches no MCU fuse word, or whose struct has no
						// value_advanced integer, is skipped.
						if (fuseWord != null && valueInteger != null) {
							EfuseControllerUtils.setUIComponentsForFuseWord(mcu, fuseWord, valueInteger);
						}
					}
				}
			}
			// This runs on every selection change, including deselection, so both the tab being
			// left and the tab being entered refresh their content.
			refresh();
			EfuseUtils.setSwitchingBetweenModes(false);
		});
	}

	/**
	 * Refreshes the content of the tab.
	 */
	@Override
	public void refresh() {
		tabContentNode.refresh();
	}

	/**
	 * Disposes the content of the tab.
	 */
	@Override
	public void dispose() {
		tabContentNode.dispose();
	}

	public EfuseTabSetting getTabSetting() {
		return tabSetting;
	}

}
