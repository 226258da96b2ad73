package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.FileSetting;

/**
 * File setting with persistent selection: the content of the selected file is stored in the value
 * itself, so there is no link to remove. The field shows the stored content.
 */
public class FilePersistentControl extends FileLinkControl {

	public FilePersistentControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);
	}

	/**
	 * The content is kept in the configuration; there is no link to remove.
	 */
	@Override
	protected boolean hasLink() {
		return false;
	}

	@Override
	protected @NonNull String getDisplayedValue() {
		return FileSetting.getContentPart(String.valueOf(getChild().getValue()));
	}
}
