/*
 * Wizard that exports the register bit-field values of the active clocks configuration as CSV.
 * generateFiles walks the configuration's setting values and keeps the ones keyed by a
 * BitFieldSetting whose value is a Long. Each kept value is wrapped in a BitFieldInfo, and
 * RegisterCsvStorage serializes the list into one file named after the configuration.
 * createPageControls attaches context help to the wizard pages.
 */
package com.ralvelor.swtools.clocks.wizards.exportWizard;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegisterCsvStorage;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Export Clocks registers wizard
 * 
 */
public class ExportRegistersWizard extends AExportWizard {

	private static final @NonNull String FUNCTIONAL_GROUP_CSV = "functionalGroup.csv";

	private static final @NonNull String TITLE = UtilsText.safeString(Messages.get().ExportRegistersWizard_Title);

	public ExportRegistersWizard() {
		// functionalGroup.csv is the name given to the base wizard, while generateFiles keys its
		// output by the configuration name.
		super(TITLE, FUNCTIONAL_GROUP_CSV, "Clocks");
	}

	@Override
	public @NonNull GenerationResult generateFiles() {
		IClocksProfile profile = UiController.getInstance().getProfile();
		IClocksConfig config = profile.getActiveConfig();
		List<@NonNull BitFieldInfo> bitFieldInfos = new ArrayList<>();
		Map<@NonNull String, @NonNull String> files = new HashMap<>();
		// With no active configuration, the result is still success but has an empty file map.
		if (config != null) {
			config.getSettingsConfig().getSettingValues().entrySet().stream()
					.filter(e -> e.getKey() instanceof BitFieldSetting).forEach(entry -> {
						BitFieldSetting setting = (BitFieldSetting) entry.getKey();
						// The -1 placeholder is never stored, because entries are added only after
						// it is replaced. Non-Long values are skipped entirely.
						BigInteger value = BigInteger.valueOf(-1L);
						if (entry.getValue().getValue() instanceof Long) {
							Long settingValue = (Long) entry.getValue().getValue();
							// For example, a Long of 5 becomes BigInteger 5 and is added with the
							// flag true.
							value = BigInteger.valueOf(settingValue.longValue());
							bitFieldInfos.add(new BitFieldInfo(setting.getBitField(), value, true));
						}
					});
			// For example, a configuration named Run produces Run.csv. Rows follow the iteration
			// order of the settings map.
			files.put(config.getName() + ".csv", RegisterCsvStorage.export(bitFieldInfos));
		}

		return GenerationResult.success(files);
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// The help context id is the literal prefix followed by the export-registers section id.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(pageContainer,
				"HREF_CONTEXT_PREFIX." + EnumDocSection.EXPORT_REGISTERS.getContextId());
	}

}
