package com.ralvelor.swtools.tee.controller;

import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.MethodAndInstance;
import com.ralvelor.swtools.common.utils.lang.ReflectionUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.OverriddenDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.resourcetables.model.mcu.ACommonMcu;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.IRegister;
import com.ralvelor.swtools.utils.registers.IRegistersContentProvider;
import com.ralvelor.swtools.utils.registers.RegistersDataAdapter;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Implements command line interface for TEE
 *
 */
public class TeeCmdApplication implements ICmdApplication {
	/**
	 * Option for the -ExportRegisters command, which exports all registers, not only register bitfields that are used.
	 */
	public static final String EXPORT_REGS_WHOLE_OPT = "whole";
	/**
	 * Bundle name of internal development plugin.
	 */
	private static final String INTERNAL_BUNDLE_NAME = "com.ralvelor.swtools.tee.internal_development";
	/**
	 * Handler package name of internal development plugin.
	 */
	private static final String HANDLER_PACKAGE_NAME = "handlers";
	/**
	 * Generator class name of internal development plugin.
	 */
	private static final String TEST_DATA_GENERATOR_CLASS = "GenerateAllTeeConfiguration";
	/**
	 * Generator class's generate method name of internal development plugin.
	 */
	private static final String TEST_DATA_GENERATOR_METHOD = "generateTestConfigurations";
	/**
	 * Declare LOGGER as class member
	 */
	protected static final Logger LOGGER = LogManager.getLogger(TeeCmdApplication.class);

	/**
	 * Run the command line interface for TEE. Commands:
	 *  -ExportAll exportPath: export source files to a path, keep full package id on the start of filename
	 *	-ExportSrc exportPath: export source files to a path, keep full package id on the start of filename
	 *	-ExportMcuTemplate exportPath: export source files to a path without package id on start of filename
	 *  -ExportRegisters [args]: 
	 *  	Path to export directory as the only argument exports register table containing only selected fields used in current configuration. 
	 *  	With "whole" option followed by the path, the whole register table is exported. (i.e. not excluding unused fields.)  
	 *	-GenerateAccesses pathToFile - generates access info.
	 *	-GenerateConfigs path [-seed number] - generates test configurations using the internal development plugin.
	 */
	@Override
	public boolean run(CmdSection cmdSection) {
		// Each command's result is ANDed in, so one failure makes run return false while later
		// commands still run.
		boolean ok = true;

		// Every command key present in the section is handled, in the key set's iteration order.
		Set<String> dataSet = cmdSection.getCmdMap().keySet();
		for (String data : dataSet) {
			if (data.equals("-ExportAll")) {
				String optValue = cmdSection.getOptionValue("-ExportAll");
				// An empty path skips the command and leaves ok unchanged.
				if (!optValue.isEmpty())
					ok &= exportSources(optValue, true);
			}
			if (data.equals("-ExportSrc")) {
				String optValue = cmdSection.getOptionValue("-ExportSrc");
				if (!optValue.isEmpty())
					ok &= exportSources(optValue, true);
			}
			if (data.equals("-ExportMcuTemplate")) {
				String optValue = cmdSection.getOptionValue("-ExportMcuTemplate");
				if (!optValue.isEmpty())
					ok &= exportSources(optValue, false);
			}
			if (data.equals("-ExportRegisters")) {
				List<String> optValue = cmdSection.getOptionValues("-ExportRegisters");
				if (optValue != null) {
					// One argument is the export path. Two arguments must be "whole" followed by
					// the path. Any other count does nothing and leaves ok unchanged.
					if (optValue.size() == 1) {
						// selected registers
						ok &= exportRegisters(optValue.get(0));
					} else if (optValue.size() == 2) {
						// whole register table
						if (optValue.get(0).equals(EXPORT_REGS_WHOLE_OPT)) {
							ok &= exportWholeRegisters(optValue.get(1));
						} else {
							// An unknown option is logged but does not change ok.
							LOGGER.log(Level.SEVERE, () -> MessageFormat.format("Unkown option: {0} for command: {1}",
									optValue.get(0), "-ExportRegisters"));
						}
					}
				}
			}
			if (data.equals("-GenerateAccesses")) {
				String pathToFile = cmdSection.getOptionValue("-GenerateAccesses");
				if (!pathToFile.isEmpty())
					TeeAccessInfoGenerator.generateAccessInfo(pathToFile);
			}
			
			if (data.equals("-GenerateConfigs")) {
				//generates all possible tee configurations, used for testing
				String pathToFile = cmdSection.getOptionValue("-GenerateConfigs");
				// A null seed selects the one-argument generator signature. An unparsable -seed
				// value is logged and falls back to that signature.
				Long seed = null;
				if (cmdSection.hasOption("-seed")) {
					try {
						seed = Long.valueOf(cmdSection.getOptionValue("-seed"));
					} catch (NumberFormatException e) {
						LOGGER.log(Level.SEVERE, "Unable to get seed number, default one will be used!", e.getMessage());
					}
				}
				if (!pathToFile.isEmpty()) {
					//the generator is looked up by reflection in the internal development plugin
					Bundle bundle = Platform.getBundle(INTERNAL_BUNDLE_NAME);
					if (bundle == null) {
						LOGGER.log(Level.SEVERE, () -> "Unable to get bundle: " + INTERNAL_BUNDLE_NAME);
						ok = false;
						// continue ends this key's handling only. The remaining commands are still
						// processed.
						continue;
					}
					// This builds the fully qualified class name, e.g.
					// com.ralvelor.swtools.tee.internal_development.handlers.GenerateAllTeeConfiguration.
					StringBuilder nameBuilder = new StringBuilder();
					nameBuilder.append(INTERNAL_BUNDLE_NAME).append(".").append(HANDLER_PACKAGE_NAME).append(".")
							.append(TEST_DATA_GENERATOR_CLASS);
					MethodAndInstance methodAndInstance = null;
					// The looked-up parameter types must match the arguments passed to invoke
					// below: (String, Long) with a seed, (String) without.
					if (seed != null) {
						methodAndInstance = ReflectionUtils.getMethodAndInstance(bundle, nameBuilder.toString(),
								TEST_DATA_GENERATOR_METHOD, String.class, Long.class);
					} else {
						methodAndInstance = ReflectionUtils.getMethodAndInstance(bundle, nameBuilder.toString(),
								TEST_DATA_GENERATOR_METHOD, String.class);
					}

					// A failed method lookup marks the run as failed without further logging here.
					if (methodAndInstance == null) {
						ok = false;
						continue;
					}
					try {
						if (seed != null) {
							methodAndInstance.getMethod().invoke(methodAndInstance.getInstance(), pathToFile, seed);
						} else {
							methodAndInstance.getMethod().invoke(methodAndInstance.getInstance(), pathToFile);
						}
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
						LOGGER.log(Level.SEVERE, new StringBuilder("Unable to invoke instance of ")
								.append(methodAndInstance.getMethod().getName()).toString(), e.getMessage());
						ok = false;
						continue;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Get files which should be exported to user project,<br>
	 * with core name added to per-core file names on multicore MCUs
	 * 
	 * @return collection of source file to export
	 */
	public static Collection<ISourceFile> getFilesToExportWithCoreName() {
		return getFilesToExport(true);
	}

	/**
	 * Get files which should be exported to user project,<br>
	 * without core name added to file names
	 * 
	 * @return collection of source file to export
	 */
	public static Collection<ISourceFile> getFilesToExportWithoutCoreName() {
		return getFilesToExport(false);
	}

	private static Collection<ISourceFile> getFilesToExport(boolean addCoreName) {
		// Insertion order is kept. Shared files go in first and per-core files follow, and a later
		// put with an existing name replaces the earlier content.
		Map<String, String> allGeneratedCode = new LinkedHashMap<>();
		TeeController controller = TeeController.getInstance();
		boolean waitResult = true;

		// This blocks until regeneration ends. If it fails, no code is collected, and the method
		// falls through to the tool-state diagnostics and returns an empty list.
		if (!controller.waitUntilRegenerated()) {
			waitResult = false;
			LOGGER.info("Export sources did not finish correctly. Code wasn't generated");
		}

		if (waitResult) {
			ScriptResult generatedCode = controller.getGeneratedSources();
			IMcu mcu = controller.getProfile().getMcu();

			allGeneratedCode.putAll(generatedCode.getOpenedFiles());
			ICommonConfig commonCnf = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
			ProcessorCore mainCore = commonCnf.getSelectedCore();
			
			// The selected core is only a gate here and names the core whose files win below.
			// Without a selection, the first configured core is used. If there are no cores at
			// all, nothing is exported.
			if (mainCore == null) {
				// no core selected, use the first one
				mainCore = CollectionsUtils.firstOrNull(commonCnf.getCores());
			}
			if (mainCore != null) {
				Map<String, String> openedFiles;
				for (String coreID : generatedCode.getCores()) {
					if ((openedFiles = generatedCode.getOpenedFiles(coreID)) != null) {
						// With core names, each per-core name goes through addCoreNameIfMulticore,
						// so cores can keep distinct entries in the map.
						if (addCoreName) {
							for (Map.Entry<String, String> entry : openedFiles.entrySet()) {
								allGeneratedCode.put(ACommonMcu.addCoreNameIfMulticore(mcu, coreID, entry.getKey()),
										entry.getValue());
							}
						} else {
							// Without core names, files from different cores share names. The main
							// core's files are always put and overwrite any same-named entries.
							// Any other core's files are added only if none of its names is
							// present yet, so each such core is taken all or nothing.
							if (coreID.equals(mainCore.getID()) || openedFiles.keySet().stream()
									.noneMatch(allGeneratedCode::containsKey)) {
								allGeneratedCode.putAll(openedFiles);
							}
						}
					}
				}
				return SourceFileProviderFactory.buildSourceFileList(allGeneratedCode, SharedConfigurationFactory
						.getSharedConfigurationSingleton().getPreferences().getCustomCopyright());
			} else {
				LOGGER.severe(() -> "Cannot generate code for TEE tool because core is not selected");
			}
		}
		// This is reached only when waiting failed or no core was found. The log names the likely
		// cause, and the caller always gets an empty collection.
		StorageTeeTool configTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getTeeTool();
		if (configTool == null) {
			LOGGER.severe("Generating code for not configured TEE tool");
		} else if (!configTool.isEnabled()) {
			LOGGER.severe("Generating code for disabled TEE tool");
		}
		return Collections.emptyList();
	}

	/**
	 * Export generated sources to the provided folder
	 * 
	 * @param folderPath                   - path of folder to export
	 * @param withFullNameWithPackageRules - rules for filename:<br>
	 *                                     false - {fileName}<br>
	 *                                     true - {packageId}_{fileName}
	 * @return true if export ended successfully, false otherwise
	 */
	public static boolean exportSources(String folderPath, boolean withFullNameWithPackageRules) {
		boolean ok = true;
		Collection<ISourceFile> sourceFiles = getFilesToExportWithoutCoreName();
		// When there are no files to export, nothing is written and true is returned.
		if (!sourceFiles.isEmpty()) {
			if (!withFullNameWithPackageRules) {
				// Package ids are stripped before the enabled-file filter runs.
				sourceFiles = ExportUtils.removePackageIdFromGenCode(sourceFiles);
			}
			sourceFiles = SourceFileProviderFactory.selectEnabledFiles(sourceFiles, "TEE");
			ok = ExportUtils.exportSources(sourceFiles, folderPath);
		}
		return ok;
	}

	/**
	 * Export generated register table to provided folder
	 * 
	 * @param folderPath where register table should be exported
	 * @return true if export ended successfully, false otherwise
	 */
	private static boolean exportRegisters(String folderPath) {
		TeeController profile = TeeController.getInstance();

		// When the tool is off, nothing is exported and false is returned.
		if (profile.isOn()) {
			Collection<BitFieldInfo> bitFieldsConfig = profile.getBitFieldsConfig();

			String strToExport = RegistersUtils.getRegistersBitfieldsCsvFormatString(bitFieldsConfig);

			return exportCsvOutput(folderPath, strToExport);
		}

		return false;
	}

	private static boolean exportWholeRegisters(String folderPath) {
		TeeController profile = TeeController.getInstance();
		ISharedConfiguration side = SharedConfigurationFactory.getSharedConfigurationSingleton();

		// The provider reads the bit-field configuration each time the adapter asks, not once at
		// creation.
		IRegistersContentProvider contentProvider = () -> profile.getBitFieldsConfig();
		RegistersDataAdapter registersAdapter = new RegistersDataAdapter(contentProvider);

		ProcessorCore core = side.getCommonConfig().getSelectedCore();
		// Unlike source export, there is no fallback to the first core. Without a selected core,
		// the export fails.
		if (core != null) {
			Collection<IRegister> registers = registersAdapter.getRegisters(core);
			String strToExport = RegistersUtils.getRegistersCsvFormatString(registers);

			return exportCsvOutput(folderPath, strToExport);
		} else {
			return false;
		}
	}

	/**
	 * Helper method for {@link #exportRegisters(String)} and {@link #exportWholeRegisters(String)}.
	 * 
	 * @param folderPath where export should be done
	 * @param toExport   value of export
	 * @return <code>true</code> if it exported, <code>false</code> otherwise
	 */
	private static boolean exportCsvOutput(String folderPath, String toExport) {
		Collection<ISourceFile> source = new ArrayList<>();
		// The CSV file is named after the function group, e.g. a group "Foo" gives "Foo.csv".
		// Output path overrides from preferences apply to the target folder.
		source.add(SourceFileProviderFactory.createSourceFileFromString(
				TeeController.getInstance().getFnGroup().getName() + ".csv", toExport, null));
		return ExportUtils.exportToFolder(new OverriddenDestinationPathProvider(Paths.get(folderPath),
				SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
						.getOutputPathOverrides()),
				source, false);
	}
}
