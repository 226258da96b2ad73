package com.ralvelor.swtools.periphs.controller.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.MigrationHelper;
import com.ralvelor.swtools.periphs.controller.PeripheralsProblem;
import com.ralvelor.swtools.periphs.controller.ValidationParams;
import com.ralvelor.swtools.periphs.controller.report.PeriphsHtmlReportGenerator;
import com.ralvelor.swtools.periphs.controller.tool_extension.IRegenerateHandler;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.OverriddenDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;
import com.ralvelor.swtools.validation.engine.GenericProblem;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Command line implementation for the Peripherals tool.
 * 
 */
public class CmdApplication implements ICmdApplication {

	/**
	 * The ID of the extension point that regenerates the verilog files.
	 */
	private static final String PLU_REGENERATE_VERILOG_EXTENSION_POINT = "com.ralvelor.swtools.periphs.plu.regenerate_verilog"; //$NON-NLS-1$

	/**
	 * The name of the handler in the extension point;
	 */
	private static final String PLU_REGENERATE_VERILOG_HANDLER = "handler"; //$NON-NLS-1$

	/**
	 * The plugin that uses the "internal development" extension point.
	 */
	protected static final String INTERNAL_PLUGIN_ID = "com.ralvelor.swtools.periphs.internal"; //$NON-NLS-1$

	/**
	 * The name of the "internal development" extension.
	 */
	protected static final String INTERNAL_DEVELOPMENT_ELEMENT = "internal_development"; //$NON-NLS-1$

	/**
	 * The name used by the "internal development" extension to provide its
	 * actual class.
	 */
	protected static final String INTERNAL_DEVELOPMENT_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	/** The logger */
	protected static final Logger LOGGER = LogManager.getLogger(CmdApplication.class);

	/**
	 * Runs the options in key order, then every internal development extension, then logs
	 * validation errors. Only the export results and the extension results feed the return value,
	 * and one false makes it false.
	 */
	@Override
	public boolean run(CmdSection cmdSection) {
		// result for every run, if only one command goes wrong, the result
		// is false
		boolean result = true;

		// Enabled before the loop so that, with a command list in use, each key first moves to its
		// own list item before its option value is read.
		cmdSection.getCmdList().setCmdListSupported(true);
		List<@NonNull String> keys = cmdSection.getKeysFromMapOrList();
		for (String key : keys) {
			if (cmdSection.getCmdList().shouldBeUsed()) {
				cmdSection.getCmdList().prepareNextItem();
			}

			// Keys are tested with separate ifs, and an empty path skips that export without
			// changing the result.
			if (key.equals("-ExportAll")) { //$NON-NLS-1$
				String path = cmdSection.getOptionValue("-ExportAll"); //$NON-NLS-1$
				if (!path.isEmpty()) {
					// The compound assignment always calls the right side, so the HTML report is
					// still written after a failed source export and into the same folder.
					result &= exportSources(path, false);
					result &= exportHTML(path);
				}
			}
			if (key.equals("-ExportSrc")) { //$NON-NLS-1$
				String path = cmdSection.getOptionValue("-ExportSrc"); //$NON-NLS-1$
				if (!path.isEmpty()) {
					result &= exportSources(path, false);
				}
			}
			if (key.equals("-ExportMcuTemplate")) { //$NON-NLS-1$
				String path = cmdSection.getOptionValue("-ExportMcuTemplate"); //$NON-NLS-1$
				if (!path.isEmpty()) {
					result &= exportSources(path, true);
				}
			}
			if (key.equals("-ExportHTML")) { //$NON-NLS-1$
				String path = cmdSection.getOptionValue("-ExportHTML"); //$NON-NLS-1$
				if (!path.isEmpty()) {
					result &= exportHTML(path);
				}
			}
			if (key.equals("-MigrateComponentsToToolchainVersion")) { //$NON-NLS-1$
				migrateComponentsToToolchainVersion();
			}
			if (key.equals("-MigrateComponentsToLatestVersion")) { //$NON-NLS-1$
				migrateComponentsToLatestVersion();
			}
			if (key.equals("-PLURegenerateConfigurations")) { //$NON-NLS-1$
				regeneratePLUConfigurations();
			}
		}
		// Run all the internal development plugins.
		ExecutableExtensionProvider<ICmdApplication> extensionProvider = new ExecutableExtensionProvider<>(
				INTERNAL_PLUGIN_ID,
				INTERNAL_DEVELOPMENT_ELEMENT,
				INTERNAL_DEVELOPMENT_CLASS_ATTRIBUTE);
		// Extensions run once, after all keys, and get the same command section.
		Collection<ICmdApplication> extensions = extensionProvider.getExtensions();
		for (ICmdApplication internalCmdApplication : extensions) {
			result &= internalCmdApplication.run(cmdSection);
		}

		// Runs whatever the result, so errors are logged even after a failed export.
		logValidationProblems();
		return result;
	}

	/**
	 * Exports generated sources based on the path
	 *
	 * @param path
	 *            destination path
	 * @param template
	 *            for template project - true, for single mcu project - false
	 * @return result of export
	 */
	public static boolean exportSources(String path, boolean template) {
		// Waits for code generation to finish; a null result means no code was generated and the
		// export fails.
		ScriptResult scriptResult = Controller.getInstance().waitAndGetGeneratedCode();
		if (scriptResult != null) {
			boolean result = true;
			Map<String, String> generatedCode = scriptResult.getOpenedFiles();

			// Get the preferences for the custom project header.
			ICustomCopyrightHeaderRead configPref = SharedConfigurationFactory
					.getSharedConfigurationSingleton().getPreferences().getCustomCopyright();
			// Files not tied to a core go straight into the given path.
			if (!generatedCode.isEmpty()) {
				result = ExportUtils
						.exportSources(SourceFileProviderFactory.buildSourceFileList(generatedCode, configPref), path);
			}

			// local variable to disable detection in each iteration of the loop
			boolean flatten = SwToolsProduct.isUctProduct() ? scriptResult.getCores().size() <= 1
					: (Controller.getInstance().getMcu().getCores().size()) <= 1;
			// With one core or none, core files go into the path itself; otherwise into a
			// subfolder named after each core, for example "out" and core "core0" give
			// "out/core0".
			for (String core : scriptResult.getCores()) {
				generatedCode = scriptResult.getOpenedFiles(core);
				// flatten output for one core
				if (generatedCode != null) {
					if (!generatedCode.isEmpty()) {
						Collection<ISourceFile> getFiles = SourceFileProviderFactory
								.buildSourceFileList(generatedCode, configPref);

						// for provide files in template format
						if (template) {
							// Template output drops package and core identifiers from the
							// generated files.
							getFiles = ExportUtils.removePackageIdFromGenCode(getFiles);
							getFiles = ExportUtils.removeCoreIdFromGenCode(getFiles);
						}
						Path corePath;
						if (flatten) {
							corePath = Paths.get(path);
						} else {
							corePath = Paths.get(path).resolve(core);
						}

						// Only files enabled for Peripherals are exported per core; the common
						// files written above are not filtered.
						getFiles = SourceFileProviderFactory.selectEnabledFiles(getFiles, "Peripherals"); //$NON-NLS-1$
						result &= ExportUtils.exportSources(getFiles, UtilsText.safeString(corePath.toString()));
					}
				}

			}
			return result;
		} else { // if code wasn't generated
			LOGGER.severe("[TOOL] Export sources did not finish correctly. Code wasn't generated"); //$NON-NLS-1$
			StoragePeriphsTool configTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
					.getPeripherals();
			// Only logs a likely cause; the export fails in every case here.
			if (configTool == null) {
				LOGGER.severe("[TOOL] Generating code for not configured Peripherals tool"); //$NON-NLS-1$
			} else if (!configTool.isEnabled()) {
				LOGGER.severe("[TOOL] Generating code for disabled Peripherals tool"); //$NON-NLS-1$
			}
			return false;
		}
	}

	/**
	 * Exports html report to file
	 * 
	 * @param path
	 *            destination path
	 * @return result of export
	 */
	private static boolean exportHTML(String path) {
		AExportWizard.GenerationResult result = PeriphsHtmlReportGenerator.generateReport();
		// A failed report generation writes nothing.
		if (result.wasSuccessful) {
			Collection<ISourceFile> report = result.getGeneratedSourceFiles();
			assert report != null;
			// The given path is the base, and the output path overrides from preferences are
			// applied on top of it.
			return ExportUtils.exportToFolder(
					new OverriddenDestinationPathProvider(Paths.get(path),
							SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getOutputPathOverrides()),
					report, false);
		}
		return false;
	}

	/**
	 * Runs the migration for every component used by the current profile
	 * to the toolchain version.
	 * 
	 * @return true if the migration was successful and false otherwise.
	 */
	private static boolean migrateComponentsToToolchainVersion() {
		return MigrationHelper.migrateToToolchainVersion(Controller.getInstance());
	}

	/**
	 * Runs the migration for every component used by the current profile
	 * to the latest version.
	 * 
	 * @return true if the migration was successful and false otherwise.
	 */
	private static boolean migrateComponentsToLatestVersion() {
		return MigrationHelper.migrateToLatestVersion(Controller.getInstance());
	}

	/**
	 * Regenerates the PLU configurations using the handler registered at the
	 * PLU extension point, if there is one.
	 */
	private static void regeneratePLUConfigurations() {
		final IConfigurationElement[] configurationElements = Platform.getExtensionRegistry()
				.getConfigurationElementsFor(PLU_REGENERATE_VERILOG_EXTENSION_POINT);
		// With no handler registered the option does nothing and logs nothing.
		if (configurationElements.length == 0) {
			return;
		}
		try {
			// Only the first contributed element is used when several exist.
			final Object element = configurationElements[0].createExecutableExtension(PLU_REGENERATE_VERILOG_HANDLER);
			final IRegenerateHandler handler = (IRegenerateHandler) element;
			handler.regenerate();
		} catch (final CoreException e) {
			LOGGER.log(Level.SEVERE, "Could not find the regeneration handler of PLU tool: {0}", //$NON-NLS-1$
					e.getLocalizedMessage());
		}
	}
	
	/**
	 * Logs the error-level problems of all functional groups.
	 */
	private static void logValidationProblems() {
		List<IFunctionalGroup> functionalGroups = Controller.getInstance().getProfile().getFunctionalGroups();
		
		for(IFunctionalGroup functionalGroup : functionalGroups) {
			ValidationParams params = new ValidationParams("Peripherals", functionalGroup, functionalGroup.getId()); //$NON-NLS-1$
			Collection<GenericProblem> problems = params.getProblems();
			
			// Equal problems are reported once per functional group.
			problems.stream().distinct().collect(Collectors.toList())
					.forEach(problem -> {
						// Only PeripheralsProblem entries at error level are logged; other types
						// and levels are ignored.
						if (problem instanceof PeripheralsProblem) {
							PeripheralsProblem peripheralProblem = (PeripheralsProblem) problem;
							// 2 is the error level
							if (problem.getProblemLevel() == 2) {
								// The supplier defers formatting until the logger accepts SEVERE.
								LOGGER.severe(
										() -> MessageFormat.format("[TOOL] The resource \"{0}\" from functional group \"{1}\" has the following error: {2}", peripheralProblem.getResource(), peripheralProblem.getFunctionalGroupName(), peripheralProblem.getMessage())); //$NON-NLS-1$
							}
						}
					});
		}
	}
}
