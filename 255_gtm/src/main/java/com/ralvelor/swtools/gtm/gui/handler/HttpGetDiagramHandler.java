/*
 * Serves GTM diagram pages over the HTTP server: a request under /gtm/diagram names one file,
 * which is looked up in the diagram folder of the current MCU's external data and returned as
 * text. When the name resolves outside that folder, does not exist or is not a regular file, the
 * bundled placeholder page from the plugin's resources folder is returned instead. Every path ends
 * in an HTTP 200 response, with an empty body when no file name is given or nothing could be read.
 */
package com.ralvelor.swtools.gtm.gui.handler;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.Response;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class HttpGetDiagramHandler extends AHttpGtmHandler {

	private static final Logger LOGGER = LogManager.getLogger(HttpGetDiagramHandler.class);
	private static final String REGEX_DIAGRAM_GROUP_ID = "diagram";

	public static final String PREFIX = "/gtm/diagram";
	/**
	 * Requires exactly one non-empty segment without slashes after the prefix; for
	 * /gtm/diagram/timer.html the group is timer.html, while /gtm/diagram or /gtm/diagram/a/b do
	 * not match.
	 */
	private static final Pattern pattern = Pattern.compile(PREFIX + "/(?<" + REGEX_DIAGRAM_GROUP_ID + ">[^\\/]+)");

	private static final String DIAGRAM_REPO = "diagram";
	private static final String RESOURCES_DIR = "resources";
	private static final String DEFAULT_DIAGRAM = "gtm-no-diagram.html";

	@Override
	public boolean canHandle(final HttpRequest query) {
		// Accepts any location with this prefix, including ones the pattern later rejects, so
		// those still get an empty 200 response.
		if (query.getLocation().startsWith(PREFIX)) {
			return true;
		}

		return false;
	}

	@Override
	public void handle(final HttpRequest query) {
		Matcher matcher = pattern.matcher(query.getLocation());
		String diagramFile = null;

		String responseContent = ""; //$NON-NLS-1$

		if (matcher.matches()) {
			diagramFile = matcher.group(REGEX_DIAGRAM_GROUP_ID);
		}

		if (diagramFile != null) {
			IGtmMcu mcu = GtmController.getInstance().getGtmMcu();
			String externalMcuDataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcu.getMcu(), mcu.getSdkVersion(), "GTM"); //$NON-NLS-1$
			String tableDir = DataDirectoryUtils.getDbFile(mcu, "gtm_model"); //$NON-NLS-1$
			// The folder is built from the per-MCU external data directory, the database subfolder
			// for gtm_model, then the fixed diagram subfolder.
			String diagramDirPath = externalMcuDataDir + File.separator + tableDir + File.separator + DIAGRAM_REPO;
			String diagramPath = diagramDirPath + File.separator + diagramFile;
			File file = new File(diagramPath);

			// A name such as .. normalizes to the parent of the diagram folder, fails
			// isInDirectory and falls back to the placeholder page.
			if (!isInDirectory(file, diagramDirPath) || !file.exists() || !file.isFile()) {
				// fall back to the bundled placeholder page
				Path resourcesPath = new Path(RESOURCES_DIR);
				Bundle bundle = FrameworkUtil.getBundle(HttpGetDiagramHandler.class);
				String defaultDiagramPath = ""; //$NON-NLS-1$

				if (bundle != null) {
					URL resourcesUrl = FileLocator.find(bundle, resourcesPath, null);

					try {
						java.nio.file.Path nioResourcesPath = Paths.get(FileLocator.toFileURL(resourcesUrl).toURI());
						defaultDiagramPath = nioResourcesPath.toAbsolutePath() + File.separator + DEFAULT_DIAGRAM;
						LOGGER.log(Level.INFO, MessageFormat.format("[TOOL] No diagram available in {0}", externalMcuDataDir + File.separator + tableDir + File.separator + DIAGRAM_REPO)); //$NON-NLS-1$
					} catch (IOException | IllegalArgumentException | URISyntaxException e) {
						LOGGER.severe(MessageFormat.format("[TOOL] Could not read from folder \"{0}\": {1}", RESOURCES_DIR, e.getMessage())); //$NON-NLS-1$
					}

					responseContent = UtilsFile.readFileToString(defaultDiagramPath, StandardCharsets.UTF_8);
					// A null read result becomes an empty body rather than failing the request.
					responseContent = responseContent != null ? responseContent : ""; //$NON-NLS-1$
				} else {
					LOGGER.log(Level.INFO, "Cannot found default diagram file {0}", DEFAULT_DIAGRAM); //$NON-NLS-1$
				}
			} else {
				responseContent = UtilsFile.readFileToString(diagramPath, StandardCharsets.UTF_8);
				responseContent = responseContent != null ? responseContent : ""; //$NON-NLS-1$
			}

		}

		query.setResponse(new Response(HttpURLConnection.HTTP_OK, responseContent));
	}

	private static boolean isInDirectory(final File file, final String directory) {
		try {
			java.nio.file.Path dir = Paths.get(directory).toAbsolutePath().normalize();
			java.nio.file.Path target = file.toPath().toAbsolutePath().normalize();
			// Both paths are made absolute and normalized before comparing, and the folder itself
			// is excluded so only entries beneath it count; any runtime failure while building the
			// paths counts as outside.
			return target.startsWith(dir) && !target.equals(dir);
		} catch (RuntimeException e) {
			return false;
		}
	}
}
