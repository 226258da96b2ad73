package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.gui.handler.HttpGetDiagramHandler;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Worker;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.json.JSONException;
import org.json.JSONObject;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Class responsible for the diagram's scene creation.
 *
 */
public class GtmDiagramSceneCreator {

	/** The main Logger of the plugin. */
	private final static Logger LOGGER = LogManager.getLogger(GtmDiagramSceneCreator.class);

	/** The root scene used in GUI. */
	private Scene rootScene;

	/** The main pane. */
	private StackPane mainPane;

	/** The web page container. */
	private WebView wView;

	/**
	 * Flag preventing concurrent updates of the diagram settings.
	 */
	protected boolean modificationInProgress = false;

	/**
	 * Flag suggesting that the diagram has been loaded.
	 */
	protected boolean isDiagramLoaded = false;

	/**
	 * Javascript command used to zoom-in the diagram. The function "zoomIn()" must
	 * already be present in the diagram file.
	 */
	protected String jsZoomInCommand = "if (typeof " + "zoomIn" + " !== \"undefined\") " + "zoomIn" + "();";

	/**
	 * Javascript command used to zoom-out the diagram. The function "zoomOut()"
	 * must already be present in the diagram file.
	 */
	protected String jsZoomOutCommand = "if (typeof " + "zoomOut" + " !== \"undefined\") " + "zoomOut" + "();";

	/**
	 * Javascript command used to show the context menu at a specific coordinate.
	 * showContextMenuAt(x, y) function must already be present in the diagram file.
	 */
	protected String jsShowMenuCommand = "if (typeof " + "showContextMenuAt" + " !== \"undefined\") "
			+ "showContextMenuAt" + "(%s, %s);";

	/**
	 * Javascript command used to hide the context menu.
	 */
	protected String jsHideMenuCommand = "if (typeof " + "hideContextMenu" + " !== \"undefined\") " + "hideContextMenu"
			+ "();";

	/** The main diagram embedded HTML file. */
	protected String mainDiagramHtmlFile = "gtm-diagram.html";

	/** The diagram repository. */
	private static final String DIAGRAM_REPO = "diagram";

	/** The plugin resources folder. */
	private static final String RESOURCES_DIR = "resources";

	/** Diagram shown when no MCU specific diagram is available. */
	private static final String DEFAULT_DIAGRAM = "gtm-no-diagram.html";


	/**
	 * Create contents of the view part.
	 */
	public GtmDiagramSceneCreator() {
		mainPane = new StackPane();
		rootScene = new Scene(start());

		rootScene.getStylesheets().add("resources/gtm-default-skin.css");
		wView = new WebView();
		wView.setContextMenuEnabled(true);

		wView.getEngine().setJavaScriptEnabled(true);

		// Ctrl+wheel is passed to the page's own zoom functions and consumed, so the web view does
		// not also scroll. A zero delta, or a wheel turn without Ctrl, passes through unchanged.
		wView.addEventFilter(ScrollEvent.SCROLL, evScroll -> {
			final double deltaY = evScroll.getDeltaY();
			if (evScroll.isControlDown() && (deltaY > 0)) {
				wView.getEngine().executeScript(jsZoomInCommand);
				evScroll.consume();
			} else if (evScroll.isControlDown() && (deltaY < 0)) {
				wView.getEngine().executeScript(jsZoomOutCommand);
				evScroll.consume();
			}
		});

		// Every completed page load pushes the current settings into the page, including each
		// reload started by createLayout.
		wView.getEngine().getLoadWorker().stateProperty().addListener((obs, oldState, newState) -> {
			if (newState == Worker.State.SUCCEEDED) {
				updateDiagramSettings();
			}
		});
		
		// Coordinates are divided by the view zoom so they are in page units. For example, a click
		// at x=300 with zoom 1.5 maps to x=200. Any click other than the secondary button hides
		// the menu.
		wView.addEventFilter(MouseEvent.MOUSE_CLICKED, evClick -> {
			if (evClick.getButton() == MouseButton.SECONDARY) {
				final double newX = evClick.getX() / wView.getZoom();
				final double newY = evClick.getY() / wView.getZoom();
				// Double.toString always uses a dot as the decimal separator, whatever the locale,
				// so the arguments stay valid JavaScript numbers.
				String menuCommand = String.format(jsShowMenuCommand, Double.toString(newX), Double.toString(newY));
				wView.getEngine().executeScript(menuCommand);
			} else {
				wView.getEngine().executeScript(jsHideMenuCommand);
			}
		});

		WebEngine we = wView.getEngine();
		we.setOnError(eventError -> LOGGER.log(Level.SEVERE,
				String.format("WebEngine error in %s: %s", GtmDiagramSceneCreator.class, eventError.getMessage())));
		// Page alert() calls become modal JavaFX dialogs; showAndWait blocks until the dialog is
		// closed.
		we.setOnAlert(event -> {
			final Alert alert = new Alert(Alert.AlertType.INFORMATION);
			alert.setTitle("Diagram View Alert");
			alert.setHeaderText(null);
			alert.setContentText(event.getData());
			alert.showAndWait();
		});

	}

	/**
	 * Getter for the main pane of the GTM tool.
	 *
	 * @return The main {@link Pane} for this tool.
	 */
	public Parent start() {
		return mainPane;
	}

	/**
	 * Getter for the main Gtm tool scene.
	 *
	 * @return The main {@link Scene} for this tool.
	 */
	public Scene getRootScene() {
		return rootScene;
	}

	/**
	 * Creates the main layout in the UI.
	 */
	public void createLayout() {
		// The web view is removed first because JavaFX rejects adding a node that is already a
		// child of the same pane.
		dispose();		
		// Reset here so that only getDiagram sets it, and only when the MCU-specific diagram
		// exists. The fallback page never receives settings.
		isDiagramLoaded = false;
		final String docFullPath = getDiagram();
		WebEngine webEngine = wView.getEngine();
		mainPane.getChildren().add(wView);
		webEngine.load(docFullPath);
	}

	/**
	 * Serializes the shared configuration and the GTM component settings to JSON and hands them to
	 * the page. Nothing is sent for the fallback page, or while an earlier update is still
	 * pending. A skipped call is not retried.
	 */
	private void updateDiagramSettings() {
		if (!isDiagramLoaded) {
			return;
		}
		if (modificationInProgress) {
			return;
		}
		// Cleared only inside the deferred UI task, so any call arriving before that task runs is
		// dropped.
		modificationInProgress = true;
		final ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();		
	    final ICommonConfig commonConfig = configuration.getCommonConfig();
		// If a JSONException occurs, the partly filled object is still sent to the page.
		final JSONObject commonConfigJson = new JSONObject();
		try
		{
			commonConfigJson.put("mcu", commonConfig.getMcu());
			final ProcessorCore selectedCore = commonConfig.getSelectedCore();
			if (selectedCore != null)  {
				final JSONObject jsonCore = new JSONObject();
				jsonCore.put("id", selectedCore.getID());
				jsonCore.put("name", selectedCore.getName());
				jsonCore.put("description", selectedCore.getDescription());
				jsonCore.put("is_master", selectedCore.isMaster());
				commonConfigJson.put("selected_core", jsonCore);
			}
					
		}
		catch(JSONException e) {
			final String message = MessageFormat.format("[TOOL] Problem with serializing shared configuration to JSON object in {0}: {1}",
					GtmDiagramSceneCreator.class, e.getLocalizedMessage());
			LOGGER.log(Level.SEVERE, message);
		}	
		final IGtmMcu gtmMcu = GtmController.getInstance().getGtmMcu();
		final JSONObject res = new JSONObject();
		try {
			// Keys are setting IDs; a repeated ID overwrites the earlier value.
			for(final ABaseUIComponentSetting componentSetting : gtmMcu.getAllGuiComponentSettings()) {
				res.put(componentSetting.getId(), componentSetting.getCurrentValue());
			}			
		}
		catch(JSONException e) {
			final String message = MessageFormat.format("[TOOL] Problem with serializing shared configuration to JSON object in {0}: {1}",
					GtmDiagramSceneCreator.class, e.getLocalizedMessage());
			LOGGER.log(Level.SEVERE, message);
		}		
		
		// Builds, for example, "commonConfiguration={...} ;gtmSettings={...};if (...){ ... }". The
		// globals are assigned before the manager check, so they exist even when gtmDiagramManager
		// is not yet defined.
		final String scriptPart = new StringBuilder("commonConfiguration=").append(commonConfigJson).append(" ;")
				.append("gtmSettings=").append(res.toString()).append(";")
				.append("if (typeof gtmDiagramManager !== \"undefined\")")
				.append("{ ")
				.append("gtmDiagramManager.processGtmSettings();")
				.append("gtmDiagramManager.processCommonConfiguration()")
				.append("}")
				.toString();
				
		// WebEngine may only be used on the JavaFX application thread.
		UctUtils.runNowOrRunLater(() -> {
			try {
				wView.getEngine().executeScript(scriptPart);
			}
			catch(Exception e) {
				final String message = MessageFormat.format("[TOOL] Problem with updating shared configuration to JSON object in {0}: {1}",
						GtmDiagramSceneCreator.class, e.getLocalizedMessage());
				LOGGER.log(Level.WARNING, message);
			}
			// Reset whether or not the script failed, because the catch above swallows the error.
			modificationInProgress = false;
		});
	}
	
	/**
	 * Pushes settings only when the controller flags the configuration for update.
	 */
	public void updateUI() {
		if (GtmController.getInstance().getShouldUpdateConfiguration().get()) {
			updateDiagramSettings();
		}		
	}

	/**
	 * Gets the full path to the diagram document.
	 *
	 * @return The full path to the diagram document (HTML file) or
	 *         <code>null</code> in case of error.
	 */
	private @Nullable String getDiagram() {
		// Looks first for the MCU-specific diagram in the external data directory, then for the
		// default page in the bundle's resources. Returns null if neither is found.
		final IGtmMcu mcu = GtmController.getInstance().getGtmMcu();
		final String dataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcu.getMcu(),
				mcu.getSdkVersion(), "GTM");
		final String gtmModelFolder = DataDirectoryUtils.getDbFile(mcu, "gtm_model");
		// Example: <dataDir>/<gtm_model folder>/diagram/gtm-diagram.html.
		final String gtmDiagramsPath = dataDir + File.separator + gtmModelFolder + File.separator + DIAGRAM_REPO;
		final String diagramFullPath = gtmDiagramsPath + File.separator + mainDiagramHtmlFile;
		final File file = new File(diagramFullPath);
		if (file.exists() && file.isFile()) {
			isDiagramLoaded = true;
			return file.toURI().toString();
		} else {
			final Path resourcesPath = new Path(RESOURCES_DIR);
			// Resolves the bundle that contains HttpGetDiagramHandler. This is null when the class
			// was not loaded by an OSGi bundle.
			final Bundle bundle = FrameworkUtil.getBundle(HttpGetDiagramHandler.class);
			if (bundle != null) {
				final URL resourcesUrl = FileLocator.find(bundle, resourcesPath, null);
				try {
					// toFileURL yields a file: URL, so the bundle resource can be turned into a
					// filesystem path.
					final java.nio.file.Path resourcesDirPath = Paths.get(FileLocator.toFileURL(resourcesUrl).toURI());
					LOGGER.log(Level.INFO,  "[TOOL] No diagram available in {0}", diagramFullPath);					
					final String defaultDiagramFullPath = resourcesDirPath.toAbsolutePath() + File.separator + DEFAULT_DIAGRAM;
					File diagramFile = new File(defaultDiagramFullPath);
					if (diagramFile.exists() && diagramFile.isFile()) {
						return diagramFile.toURI().toString();
					} else 
						return null;
				} catch (IOException | IllegalArgumentException | URISyntaxException e) {
					LOGGER.severe(MessageFormat.format("[TOOL] Could not read from folder \"{0}\" in {1}: {2}",
							RESOURCES_DIR, GtmDiagramSceneCreator.class, e.getMessage()));
					return null;
				}
			}
			else {
				LOGGER.log(Level.INFO, "Cannot found default diagram file {0}", DEFAULT_DIAGRAM);
				return null;
			}
		}
	}
	
	/**
	 * Dispose-like function.
	 */
	public void dispose() {
		// Only detaches the web view. The engine and its listeners are kept for the next
		// createLayout.
		mainPane.getChildren().clear();
	}
}
