/*
 * Holds the shared state of a validation run as one SWT-scoped singleton: the config and
 * diagnostics providers, the presentation model, the current session event and phase, the active
 * connection and the script output. setData connects the model to the config provider by adding or
 * removing a setting-change listener. The model's updateValidationUIOnSettingChange custom option
 * decides which. When that listener fires, it refreshes the presentation model with this context.
 * Connection lookups prefer a connection set through setCurrentConnection and otherwise fall back
 * to the execution model's connection. Static helpers build the log file names for run results.
 */
package com.ralvelor.swtools.mem.validation.config;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.IDiagsProvider;
import com.ralvelor.swtools.mem.validation.connections.Connection;
import com.ralvelor.swtools.mem.validation.connections.JTAGConnection;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;
import com.ralvelor.swtools.utils.events.IEventListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.graphics.Point;

public class ValidationContext {
	
	public static final String PY_TRUE = "True";
	public static final String PY_FALSE = "False";

	private String output = "";

	@Nullable
	private VSessionModel.VEvent event;
	
	@Nullable
	private VSessionModel.VEventPhase phase = VSessionModel.VEventPhase.VALIDATION_START;
	
	/** Data model to be viewed and processed */
	@Nullable
	private VPresentationModel presentationModel;

	/**
	 * Any external controls used for importing data into the view
	 */
	@Nullable
	private IConfigProvider configController;

	@Nullable
	private IDiagsProvider diagsProvider;

	@Nullable
	private Connection currentConnection;
	
	@Nullable
	protected String cgenScenarioId;

	/**
	 * Target attributes that can be set manually/programatically.
	 */
	protected String cpuVariant = "";
	protected String cpuFamily = "";

	public static final String LOG_FILE_PREFIX = "test_";
	public static final String PHY_TRAINING_FILE_PREFIX = "phy_training_";
	
	public static final String FIGURE_FILE_PREFIX = "figure_";
	public static final String FIGURE_FILE_POSTFIX = ".png";
	
	public static final String VREF_FILE_PREFIX = "vref_info_";
	public static final String VREF_FILE_POSTFIX = ".json";
	
	/**
	 * @see VTable#getId
	 * @param runResult the run result whose log file name is built
	 * @return file name
	 */
	public static String getLogFileName(VRunResult runResult) {
		// Finds the table and the cell position of the run's parameter variation, which are the
		// two parts that make the file name.
		VParamVariation cell = runResult.getParamVariation();
		VTable table = cell.getParent();
		return getLogFileName(table, cell.getPos());
	}

	/**
	 * @see VTable#getId
	 * @return file name
	 */
	private static String getLogFileName(VTable table, Point point) {
		String cellPosStr = TestResultsLogger.getPosStr(point);
		String tableId = table.getId();
		// The name is "test_" + table id + position string + ".log", so table id T1 with position
		// string P gives test_T1P.log.
		return LOG_FILE_PREFIX +
				tableId +
				cellPosStr +
				".log";
	}

	public static final String LOG_FILE_POSTFIX = ".log";
	public static final String TEMP_LOG = "temp.log";
	
	/**
	 * Ignores the event itself and re-runs updatePresentation, so the current model is read each
	 * time the listener fires.
	 */
	private IEventListener settingChangeListener = event -> updatePresentation();

	public static ValidationContext getInstance() {

		try {
			// The private constructor leaves SWTFactoryProxy as the only way to create the
			// instance. Its reflective errors are rethrown unchecked, so callers need no try
			// block.
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationContext.class);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(
					"Cannot obtain user-singleton instance of: " + ValidationContext.class.getSimpleName(), e);
		}
	}
	
	private ValidationContext() {
	}

	public @Nullable IConfigProvider getConfigController() {
		return this.configController;
	}

	public String getCpuFamily() {
		// Reads the family from the config controller's MCU info, not the cpuFamily field. It
		// gives an empty string while no controller is set.
		return this.configController != null ? this.configController.getMCUInfo().getFamily() : "";		
	}

	public String getCpuSubFamily() {
		return this.configController != null ? this.configController.getMCUInfo().getFamily() : "";
	}

	public String getCpuVariant() {
		return this.configController != null ? this.configController.getMCUInfo().getMcu() : "";
	}

	public String getCrtScriptId() {
		if (null != event) {
			VScriptConfig scriptConfig = event.getScriptConfig();
			if (null != scriptConfig) {
				// Returns the id only when both an event and its script config are set, and an
				// empty string otherwise.
				return scriptConfig.getScript().getId();
			}
		}
		return "";
	}

	public boolean isModelSet() {
		if (presentationModel != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public @Nullable VPresentationModel getData() {
		return this.presentationModel;
	}
	
	public VSessionModel.@Nullable VEvent getEvent() {
		return event;
	}
	
	public VSessionModel.@Nullable VEventPhase getEventPhase() {
		return this.phase;
	}
	
	public @Nullable String getScenarioId() {
		return cgenScenarioId;
	}

	public Map<String, String> getScriptEnvVars() {
		// Returns a new empty map on each call.
		return new HashMap<>();
	}
	
	public Set<String> getScriptIds() {
		
		Set<String> scriptIds = new HashSet<>();
		if (this.event != null) {
			// Only the event's first table is scanned. A null tables array or null first table
			// throws NullPointerException, and an empty array throws
			// ArrayIndexOutOfBoundsException.
			for (VScriptConfig sconf : Objects.requireNonNull(Objects.requireNonNull(this.event.getTables())[0]).getScriptsConfig()) {
				// A script counts only if it is selected and set to run at least once.
				if (sconf.isSelected() && sconf.getNumRuns() > 0) {
					scriptIds.add(sconf.getScript().getId());
				}
			}
			return scriptIds;
		} else {
			return scriptIds;
		}
	}
	
	public void reset() {
	}

	public void setConfigController(@Nullable IConfigProvider controller) {
		this.configController = controller;
	}

	public void setDiagsProvider(@Nullable IDiagsProvider diagsProv) {
		this.diagsProvider = diagsProv;
	}

	public @Nullable IDiagsProvider getDiagsProvider() {
		return this.diagsProvider;
	}

	/**
	 * @param cpuFamily new value
	 */
	public void setCpuFamily(String cpuFamily) {
		this.cpuFamily = cpuFamily;
	}

	/**
	 * @param cpuVariant new value
	 */
	public void setCpuVariant(String cpuVariant) {
		this.cpuVariant = cpuVariant;
	}


	public void setData(VPresentationModel _data) {
		// The model must be stored before the check below, because
		// allowUIValidationRefreshOnSettingChange reads it through getData.
		presentationModel = _data;
		final IConfigProvider configControllerLoc = configController;
		if (configControllerLoc != null) {
			if (allowUIValidationRefreshOnSettingChange()) {
				configControllerLoc.addSettingChangeListener(settingChangeListener);
			} else {
				// The listener is removed when the option is off or missing, so an old model's
				// refresh setting does not carry over to the new one.
				configControllerLoc.removeSettingChangeListener();
			}
		}
	}

	public void setEvent(VSessionModel.@Nullable VEvent event) {
		this.event = event;
	}

	public void setEventPhase(VSessionModel.@Nullable VEventPhase phase) {
		this.phase = phase;
	}
	
	/**
	 * Update model
	 * @param _presentationModel new value
	 */
	public void setModel(VPresentationModel _presentationModel) {
		this.setData(_presentationModel);
		reset();
	}
	
	public void setScenarioId(@Nullable String scenarioId) {
		this.cgenScenarioId = scenarioId;
	}
	
	private boolean allowUIValidationRefreshOnSettingChange() {
		VPresentationModel dataModel = getData();
		if (dataModel != null) {
			VModel vModel = dataModel.getModel();
			if (vModel != null) {
				// Boolean.parseBoolean makes any value other than a case-insensitive "true" count
				// as false, so a missing option, "yes" and "1" all disable the refresh.
				String optionStr = vModel.getCustomOption("updateValidationUIOnSettingChange");
				if (optionStr != null) {
					return Boolean.parseBoolean(optionStr);
				}
			}
		}
		return false;
	}

	private void updatePresentation() {
		VPresentationModel dataModel = getData();
		if (dataModel != null) {
			dataModel.updatePresentation(this);
		}
	}

    public void setHostName(String hostname) {
    	if(this.presentationModel != null) {
			// Writes only to the execution model's connection and never to a connection set
			// through setCurrentConnection. A USB JTAG connection, or any connection that is not
			// JTAG, is left unchanged.
			ExecutionPresentationModel executionModel = this.presentationModel.getExecution();
			if(executionModel != null) {
				Connection connection = executionModel.getConnection();
				if (connection instanceof JTAGConnection && ! ((JTAGConnection) connection).isUsbConnection()) {
					((JTAGConnection) connection).setHostname(hostname);
				}
			}
		}
	}

	public String getHostName() {
		// Reads the explicitly set connection, else the execution model's connection.
		Connection connection = getCurrentConnection();
		if (connection instanceof JTAGConnection) {
			return ((JTAGConnection)connection).getHostname();
		} else {
			return "";
		}

	}

	public boolean isUsbConnection() {
		if(this.presentationModel != null) {
			ExecutionPresentationModel executionModel = this.presentationModel.getExecution();
			if(executionModel != null) {
				Connection connection = executionModel.getConnection();
				if (connection instanceof JTAGConnection) {
					return ((JTAGConnection) connection).isUsbConnection();
				}
			}
		}
		// Falls back to true when there is no model, no execution model, or no JTAG connection.
		return true;
	}

	public @Nullable Connection getCurrentConnection() {
		// An explicitly set connection takes priority over the one in the execution model.
		if (this.currentConnection != null) {
			return this.currentConnection;
		}
		if(this.presentationModel != null) {
			ExecutionPresentationModel executionModel = this.presentationModel.getExecution();
			if(executionModel != null) {
				return executionModel.getConnection();
			}
		}
		return null;
	}

	public void setCurrentConnection(Connection currentConnection) {
		this.currentConnection = currentConnection;
	}
	
	public void setOutput(String output) {
		this.output = output;
	}

	public String getOutput() {
		return this.output;
	}
}
