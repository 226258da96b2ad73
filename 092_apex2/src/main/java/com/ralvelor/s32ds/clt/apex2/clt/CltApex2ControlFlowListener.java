/*
 * Hooks an Apex2 command-line run at its lifecycle points: beforeRun checks the version and sets
 * up external protocols, the kernel resolver and the standalone registries. It then validates the
 * emit flags and clears stale process-controller files from the host and test output folders. The
 * other callbacks only log progress. The order in beforeRun matters, because all setup must finish
 * before the early return taken for the two HeadlessGenerator processors, which skip both flag
 * validation and cleanup.
 */
package com.ralvelor.s32ds.clt.apex2.clt;

import com.ralvelor.s32ds.clt.apex2.apugen.kernels.gen.HeadlessGenerator;
import com.ralvelor.s32ds.clt.apex2.internal.clt.Messages;
import com.ralvelor.s32ds.ext.emf.clt.CltEmfControlFlowException;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoControlFlowListener;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.standalone.Apex2StandaloneHelper;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class CltApex2ControlFlowListener extends CltAcceleoControlFlowListener<CltAcceleoProcessor> {
	private static Logger logger = Logger.getLogger(CltApex2ControlFlowListener.class);

	/**
	 * Matched as a plain, case-sensitive substring of the file name, so both process_controller.c
	 * and my_process_controller_cfg.h match.
	 */
	private static String PROCESS_CONTROLLERS_FILES_MASK = "process_controller";

	@Override
	public void beforeRun(CliParsedOptions cliParsedOptions) throws CltEmfControlFlowException {
		verifyLicense();
		super.beforeRun(cliParsedOptions);

		// Init external protocols
		Apex2StandaloneHelper.prepareExternalProtocol();
		Apex2StandaloneHelper.prepareResolver(cliParsedOptions.getOptionValue("extPath"),
				cliParsedOptions.getOptionValue("externalKernelsPath"));

		// Init registries
		initStandaloneRegistries();

		String processorClass = cliParsedOptions.getOptionValue("processor");
		if (processorClass.equals(HeadlessGenerator.class.getCanonicalName()) || processorClass.equals(com.ralvelor.s32ds.clt.apex2.apugen.graphs.gen.HeadlessGenerator.class.getCanonicalName())) {
			return;
		}

		// Only host, graphs and kernels count here, so a run that asks for test alone is rejected.
		if (!cliParsedOptions.hasOption("host") && !cliParsedOptions.hasOption("graphs") && !cliParsedOptions.hasOption("kernels")) {
			throw new CltEmfControlFlowException(NLS.bind(Messages.CltApex2ControlFlowListener_nothing_to_emit, new String[] { "host", "graphs", "kernels" }));
		}

		cleanupHostFolders(cliParsedOptions);
	}

	/**
	 * Does nothing unless -host was given, an output directory is set and the -P property map is
	 * non-empty. hostDir and testDir are read from that property map, not from the -hostDir and
	 * -testDir options. Each is resolved against outputdir, so outputdir out with hostDir src/host
	 * clears out/src/host, while an absolute hostDir is used as it is.
	 */
	private static void cleanupHostFolders(CliParsedOptions cliParsedOptions) throws CltEmfControlFlowException {
		if (!cliParsedOptions.hasOption("host")) {
			return;
		}
		String baseFolder = cliParsedOptions.getOptionValue("outputdir");
		if (baseFolder == null) {
			return;
		}
		Map<String, String> properties = cliParsedOptions.getOptionMap("P");
		if ((properties == null) || (properties.isEmpty())) {
			return;
		}
		{
			String hostFolder = properties.get("hostDir");
			if (hostFolder != null) {
				final Path hostDir = Paths.get(baseFolder).resolve(hostFolder);
				deleteFilesWithMask(hostDir.toString(), PROCESS_CONTROLLERS_FILES_MASK);
			}
		}
		{
			String testFolder = properties.get("testDir");
			if (testFolder != null) {
				final Path testDir = Paths.get(baseFolder).resolve(testFolder);
				deleteFilesWithMask(testDir.toString(), PROCESS_CONTROLLERS_FILES_MASK);
			}
		}
	}

	public static void deleteFilesWithMask(String pathToDelete, String mask) throws CltEmfControlFlowException {
		try {
			final Path toDeleteNormalized = Paths.get(pathToDelete);
			// A folder that does not exist yet, as on a first run, is not treated as an error.
			if (!Files.exists(toDeleteNormalized)) {
				return;
			}

			// Visits files in all subdirectories, but directories themselves are never deleted; if
			// the path names a single file, only that file is checked.
			Files.walkFileTree(toDeleteNormalized, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					final Path filenamePath = file.getFileName();
					final String filenameToDelete = filenamePath.toString();
					if (filenameToDelete.contains(mask)) {
						Files.delete(file);
					}
					return FileVisitResult.CONTINUE;
				}
			});
		} catch (final IOException e) {
			logger.error(NLS.bind(Messages.CltApex2ControlFlowListener_problem_while_deleting_files, pathToDelete));
			throw new CltEmfControlFlowException(e);
		}
	}

	public void beforeLoadResource(CliParsedOptions cliParsedOptions, Path modelPath) throws CltEmfControlFlowException {
		logger.info(Messages.CltApex2ControlFlowListener_log_reading);
	}

	public void beforeValidation(CliParsedOptions cliParsedOptions, EObject object) throws CltEmfControlFlowException {
		logger.info(Messages.CltApex2ControlFlowListener_log_validating);
	}

	@Override
	public void beforeProcess(CliParsedOptions options, EObject eObject, CltAcceleoProcessor processor)
			throws CltEmfControlFlowException {
		logger.info(Messages.CltApex2ControlFlowListener_log_emitting);
	}

	public void afterRun(CliParsedOptions options) throws CltEmfControlFlowException {
		logger.info(Messages.CltApex2ControlFlowListener_log_done);
	}

	protected void verifyLicense() throws CltEmfControlFlowException {
		new VersionChecker().verifyLicense();
	}

	protected void initStandaloneRegistries() {
		Apex2StandaloneHelper.initialize();
	}
}
