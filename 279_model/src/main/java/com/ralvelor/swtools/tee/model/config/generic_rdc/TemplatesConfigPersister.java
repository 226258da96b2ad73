/*
 * Copies a template handler's state to and from the storage form of a generic checker config.
 * applyToStorage writes the global-mode flag, when the handler supports it, and a list of storage
 * templates. updateFromStorage reads them back and chooses between setTemplateConfigs and
 * setLocalTemplates, depending on whether any stored template is editable.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcCheckerConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcTemplateConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TemplatesConfigPersister {

	private TemplatesConfigPersister() {
	}

	public static void applyToStorage(IAccessCheckerTemplatesHandler templatesHandler, AStorageTeeGenericRdcCheckerConfig storage) {
		if (templatesHandler.isUsingGlobalTemplatesApplicable()) {
			// Storage keeps the inverse of local mode, so local mode on is saved as global off.
			storage.setUsingGlobalTemplates(!templatesHandler.isUsingLocalTemplates());
		}

		List<StorageTeeGenericRdcTemplateConfig> storagesTemplates = new ArrayList<StorageTeeGenericRdcTemplateConfig>();

		// Add local templates if is possible and if is used
		if (templatesHandler.isUsingLocalTemplatesApplicable() && templatesHandler.isUsingLocalTemplates()) {
			templatesHandler.getLocalTemplates().forEach(template -> {
				StorageTeeGenericRdcTemplateConfig storageTemplate = new StorageTeeGenericRdcTemplateConfig();
				template.applyToStorage(storageTemplate);
				storagesTemplates.add(storageTemplate);
			});
		}

		// Add templates that have the editable flag set
		templatesHandler.getTemplateConfigs().forEach(template -> {
			StorageTeeGenericRdcTemplateConfig storageTemplate = new StorageTeeGenericRdcTemplateConfig();
			if (template.getEditable() != null) {
				template.applyToStorage(storageTemplate);
				storagesTemplates.add(storageTemplate);
			}
		});

		storage.setTemplates(storagesTemplates);
	}

	public static void updateFromStorage(IAccessCheckerTemplatesHandler templatesHandler, AStorageTeeGenericRdcCheckerConfig storage) {
		// An AtomicBoolean is used because the lambda below cannot assign a plain local variable.
		AtomicBoolean userEditable = new AtomicBoolean(false);
		// The mode flag is set first because setLocalTemplates in the configurable handler sizes
		// its loop through getTemplateConfigs, which depends on that flag.
		templatesHandler.setUsingLocalTemplates(!storage.getUsingGlobalTemplates());

		List<TemplateConfig> newTemplateConfigs = new ArrayList<>();

		// checking if stored templates are editable
		storage.getTemplates().forEach(storageTemplate -> {
			TemplateConfig templateConfigLoc = TemplateConfig.createFromStorage(storageTemplate);
			if (templateConfigLoc.getEditableAsBoolean()) {
				userEditable.set(true);
			}
			newTemplateConfigs.add(new TemplateConfig(templateConfigLoc));
		});

		// One editable stored template is enough to send the whole list through setTemplateConfigs
		// with update true; otherwise the list becomes the local list.
		if (userEditable.get()) {
			templatesHandler.setTemplateConfigs(newTemplateConfigs, true);
		} else {
			templatesHandler.setLocalTemplates(newTemplateConfigs);
		}
	}
}
