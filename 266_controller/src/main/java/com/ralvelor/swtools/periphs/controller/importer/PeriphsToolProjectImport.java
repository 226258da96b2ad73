/*
 * Imports peripherals settings from a toolchain project in two phases. prepareImport locates
 * peripherals.c, parses its embedded YAML through PeriphsSrcImporter and sorts the outcome into a
 * status; as a side effect it also writes the MCU identification into the target configuration.
 * importProject expects a READY_FOR_IMPORT status with exactly one source path. It reopens and
 * re-parses that file and passes the content to the Controller singleton, which fills the target
 * configuration.
 */
package com.ralvelor.swtools.periphs.controller.importer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.Messages;
import com.ralvelor.swtools.periphs.model.yaml.PeriphsProfileInfo;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.toolchainproject.IImportToolchainProject;
import com.ralvelor.swtools.provider.toolchainproject.IImportToolchainProject.PreparedImportStatus.ImportResult;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectInfo;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

@Deprecated
public class PeriphsToolProjectImport implements IImportToolchainProject {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(PeriphsToolProjectImport.class);
	@NonNull
	private static final String PERIPHERALS_C = "peripherals.c";

	@NonNull
	@Override
	public String getToolId() {
		return "Peripherals";
	}

	/**
	 * Returns null when the stream is null, when reading throws IOException, or when the YAML
	 * cannot be parsed.
	 */
	@Nullable
	private static FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> parseYamlContent(@NonNull IToolchainProjectInfo prjSrcProvider,
			@NonNull Path path) {
		FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> content = null;
		try (InputStream iStrm = prjSrcProvider.openSourceFile(path)) {
			if (iStrm != null) {
				content = PeriphsSrcImporter.extractYamlFromInpStrm(path.toString(), iStrm, new NullProgressMonitor());
			}
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Failed to import from input stream", e);
		}
		return content;
	}

	@NonNull
	public PreparedImportStatus prepareImport(@NonNull IToolchainProjectInfo prjSrcProvider, @NonNull ISharedConfiguration targetConfig) {
		Path peripheralsRelPath = prjSrcProvider.findSourceFileRelPath(Paths.get(PERIPHERALS_C));
		if (peripheralsRelPath == null) {
			// A project without peripherals.c gets status NONE with no message.
			return new PreparedImportStatus(ImportResult.NONE, Paths.get(PERIPHERALS_C), null);
		}

		// This flag separates two failures: an opened file without parseable YAML gives NO_YAML,
		// while a null stream or an IOException leaves it false and gives FAILED.
		boolean returnNoYaml = false;
		FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> content = null;
		try (InputStream iStrm = prjSrcProvider.openSourceFile(peripheralsRelPath)) {
			if (iStrm != null) {
				content = new PeriphsSrcImporter().extractYamlGlobalInfo(peripheralsRelPath.toString(), iStrm, new NullProgressMonitor());
				returnNoYaml = (content == null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (content == null) {
			// The product is looked up only to name it in the error message, and the assert
			// assumes it is registered.
			final SwToolsProduct prphProduct = SwToolsProductConfiguration.getRegisteredProduct("Peripherals");
			assert prphProduct != null;
			final String msg = MessageFormat.format(Messages.get().PeriphsProjectImporter_CannotParseYAML, prphProduct.getProductName(), peripheralsRelPath);
			return new PreparedImportStatus(returnNoYaml ? ImportResult.NO_YAML : ImportResult.FAILED, peripheralsRelPath, msg);
		}

		@Nullable
		IMcuIdentification mcuIdentification = content.getProfileInfo().getMcuIdentification();
		targetConfig.setMcuIdentification(mcuIdentification);
		// EMPTY_YAML is returned only when the config is still empty after the MCU is set and the
		// YAML defines no functions.
		if (targetConfig.isEmpty() && content.getFunctions().isEmpty()) {
			return new PreparedImportStatus(ImportResult.EMPTY_YAML, peripheralsRelPath, null);
		}

		return new PreparedImportStatus(ImportResult.READY_FOR_IMPORT, peripheralsRelPath, null);
	}

	@Override
	public boolean importProject(@NonNull IToolchainProjectInfo srcProvider, @NonNull PreparedImportStatus preparedImport,
			@NonNull ISharedConfiguration targetConfig,
			@NonNull IProgressMonitor monitor) {
		// These preconditions are checked only by assertions, which the JVM skips unless
		// assertions are enabled.
		assert PreparedImportStatus.ImportResult.READY_FOR_IMPORT.equals(preparedImport.getResult());
		assert preparedImport.getSrcFilePaths().size() == 1;

		boolean result = false;
		Path peripheralsRelPath = preparedImport.getSrcFilePath();
		monitor.beginTask("Import peripherals from " + peripheralsRelPath, 1);
		// get the YAML content embedded in the peripherals source file
		FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> content = parseYamlContent(srcProvider, peripheralsRelPath);
		if (content == null) {
			LOGGER.severe("Cannot parse yaml from: " + peripheralsRelPath);
		} else {
			// set the content to the current configuration
			Controller.getInstance().fillTargetConfig(targetConfig, content);
			monitor.worked(1);
			result = true;
		}

		// done() runs on both branches, but worked(1) is reported only after a successful fill.
		monitor.done();
		return result;
	}
}
