package com.ralvelor.swtools.gtml.controller.utils;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.utils.EventTypes;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.model.utils.GtmXmlSettingsUtils;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmContainer;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmSetting;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the GTM storage in the shared configuration in step with the GTM settings. A setting is
 * stored in the container path of its parent structs, outermost first, so a setting "x" of struct
 * "B" nested in "A" is stored in container "B" under container "A".
 */
public class StorageGtmUtils {

	@Nullable
	public static StorageGtmTool getStorageGtmTool() {
		// May return null when no GTM tool is stored.
		return GtmController.getInstance().getSharedConfig().getTools().getGtmTool();
	}

	@Nullable
	public static StorageGtmConfiguration getStorageGtmConfig() {
		StorageGtmTool stGtmTool = StorageGtmUtils.getStorageGtmTool();
		if (stGtmTool != null) {
			return stGtmTool.getGtmConfiguration();
		}
		return null;
	}

	/**
	 * Writes the current value of the setting to the storage, creating the containers and the
	 * stored setting when missing, then reports the change to the controller with the control as
	 * originator, which marks the configuration dirty and refreshes the control.
	 */
	public static void updateStorageForComponent(IChildControl control, ABaseUIComponentSetting componentSetting) {
		StorageGtmConfiguration stGtmConfig = getStorageGtmConfig();
		// Without a configuration there is nothing to update.
		if (stGtmConfig == null) {
			return;
		}

		List<String> containerIds = GtmXmlSettingsUtils
				.getParentIds(GtmController.getInstance().getGtmMcu().getGtmLayoutContent(), componentSetting.getId());
		// A setting outside the layout has no container to be stored in.
		if (containerIds.isEmpty()) {
			return;
		}
		StorageGtmContainer stContainer = getOrCreateContainer(stGtmConfig.getContainers(), containerIds);
		setStorageSettingValue(stContainer, componentSetting.getId(), componentSetting.getCurrentValue());

		GtmController.getInstance().handleSettingChange(EventTypes.CHANGE, control, componentSetting, null);
	}

	/**
	 * Copies every setting of the given containers into the storage at the same container path.
	 * Stored settings the given containers do not name keep their values.
	 */
	public static void updateStorageContainers(List<StorageGtmContainer> containers) {
		StorageGtmTool stGtmTool = getStorageGtmTool();
		if (stGtmTool == null) {
			return;
		}
		StorageGtmConfiguration stGtmConfig = stGtmTool.getGtmConfiguration();
		if (stGtmConfig == null) {
			stGtmConfig = new StorageGtmConfiguration();
			stGtmTool.setGtmConfiguration(stGtmConfig);
		}
		for (StorageGtmContainer container : containers) {
			updateStorageContainer(stGtmConfig.getContainers(), container, new ArrayList<>());
		}
	}

	private static void updateStorageContainer(List<StorageGtmContainer> stContainers, StorageGtmContainer container,
			List<String> parentIds) {
		List<String> containerIds = new ArrayList<>(parentIds);
		containerIds.add(container.getId());
		StorageGtmContainer stContainer = getOrCreateContainer(stContainers, containerIds);
		for (StorageGtmSetting setting : container.getSettings()) {
			setStorageSettingValue(stContainer, setting.getId(), setting.getValue());
		}
		for (StorageGtmContainer childContainer : container.getChildContainers()) {
			updateStorageContainer(stContainers, childContainer, containerIds);
		}
	}

	/**
	 * Follows the ids from the top level containers down, adding each container that is missing.
	 */
	private static StorageGtmContainer getOrCreateContainer(List<StorageGtmContainer> stContainers,
			List<String> containerIds) {
		List<StorageGtmContainer> currentContainers = stContainers;
		StorageGtmContainer stContainer = null;
		for (String containerId : containerIds) {
			stContainer = null;
			for (StorageGtmContainer container : currentContainers) {
				if (container.getId().equals(containerId)) {
					stContainer = container;
					break;
				}
			}
			if (stContainer == null) {
				stContainer = new StorageGtmContainer(containerId, new ArrayList<>(), new ArrayList<>());
				currentContainers.add(stContainer);
			}
			currentContainers = stContainer.getChildContainers();
		}
		assert stContainer != null;
		return stContainer;
	}

	private static void setStorageSettingValue(StorageGtmContainer stContainer, String settingId, String value) {
		StorageGtmSetting stSetting = stContainer.getSettingById(settingId);
		if (stSetting == null) {
			stContainer.getSettings().add(new StorageGtmSetting(settingId, value));
		} else {
			stSetting.setValue(value);
		}
	}
}
