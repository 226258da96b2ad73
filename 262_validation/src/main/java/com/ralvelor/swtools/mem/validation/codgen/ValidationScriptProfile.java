/*
 * Answers a validation script's runtime questions about the current run as an IScriptProfile,
 * reading almost everything on demand from the ValidationContext singleton. Property lookups go
 * through the current event, then the config controller, then the current script's parameters for
 * the first event table, while connection, stage and scenario data come from the presentation
 * model. Most getters return an empty string, false, zero or an empty collection when the
 * controller, model, event or connection is absent. The only per-instance state is the script file
 * array, which setFiles must fill before setGeneratedCode or getTestParams use it, plus a
 * dependency helper. File helpers read, write, create and delete files, logging failures instead
 * of throwing.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.Connection;
import com.ralvelor.swtools.mem.validation.connections.JTAGConnection;
import com.ralvelor.swtools.mem.validation.connections.SerialConnection;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEvent;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEventPhase;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptFileParamValue;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.FileUtils;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.registers.RegisterInfo;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.FileLocator;
import org.json.JSONObject;

public class ValidationScriptProfile implements IScriptProfile {

	/**
	 * Ids answered from the current validation event by getVstagePropertyValue rather than from
	 * component or script properties.
	 */
	public static final String RESET_TARGET = "connect.reset";
	public static final String TABLE_ID = "TABLE_ID";
	public static final String CELL_ROW = "CELL_ROW";
	public static final String CELL_COL = "CELL_COL";
	public static final String SCRIPT_ID = "app.name";
	public static final String ITERATION = "ITERATION";
	public static final String NUM_RUNS = "NUM_RUNS";
	public static final String RANDOM_PATTERN = "RANDOM_PATTERN";
	
	/**
	 * Drives the case-insensitive pre-check in getValueOf, so an id listed here never reaches the
	 * controller or script lookups. A new entry with no matching branch in getVstagePropertyValue
	 * resolves to an empty string.
	 */
	private static final String [] vstageProperties = {RESET_TARGET, TABLE_ID, CELL_ROW, CELL_COL, SCRIPT_ID,
														ITERATION, NUM_RUNS, RANDOM_PATTERN};

	private static final Logger LOGGER = LogManager.getLogger(ValidationScriptProfile.class);
	
	public ValidationScriptProfile() {
		super();
	}
	
	/**
	 * With no config controller available, an empty list is returned instead of null.
	 */
	public List<@NonNull String> getInstanceNames() {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		return configController != null ? configController.getConfiguredComponentInstances() : new ArrayList<>();
	}

	public String getCurrentInstanceName() {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		return configController != null ? configController.getCurrentInstanceName() : "";
	}
	
	@Override
	public IMcuInfo getMcuInfo() {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		if(configController != null) {
			return configController.getMCUInfo();
		}
		// Fallback when no config controller exists: every string getter yields an empty string,
		// except getMexVariant, which yields null; the cores list is an empty JSONObject.
		return new IMcuInfo() {

			@Override
			public @NonNull String getSeries() {
				return "";
			}

			@Override
			public @NonNull String getSdkVersion() {
				return "";
			}

			@Override
			public @NonNull String getPartNumber() {
				return "";
			}

			@Override
			public @NonNull String getPackage() {
				return "";
			}

			@Override
			public @Nullable String getKit() {
				return "";
			}

			@Override
			public @NonNull String getFamily() {
				return "";
			}

			@Override
			public @NonNull String getDataVersion() {
				return "";
			}

			@Override
			public @NonNull JSONObject getCoresList() {
				return new JSONObject();
			}

			@Override
			public @Nullable String getBoard() {
				return "";
			}

			@Override
			public @com.ralvelor.annotation.Nullable String getMexVariant() {
				return null;
			}
			
		};
	}

	@Override
	public String getToolName() {
		return "ValidationTool";
	}

	@Override
	public String getToolVersion() {
		return "";
	}

	/**
	 * Get the value of the property with the specified id
	 * @param id - The property id
	 * @return The property value
	 */
	public @Nullable Object getValueOf(String id) {

		// Stage-property ids are matched ignoring case and answered from the event alone. Such an
		// id returns an empty string when there is no event, even if a component or script
		// property shares its name.
		for (String vstageProperty : vstageProperties) {
			if (vstageProperty.equalsIgnoreCase(id))
				return getVstagePropertyValue(id);
		}

		// Look among component properties first
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		// Component properties win over script parameters: the script lookup below runs only when
		// the controller is missing or has no value for the id.
		Object value = configController != null ? configController.getPropertyValueId(id) : null;
		
		// Look among the test script parameters after
		value = value == null ? getScriptPropertyValue(id) : value;
		return value != null ? value : null;
		
	}

	/**
	 * Get the value of a stage property for the current validation event
	 * @param property - The stage property name
	 * @return The property value, or an empty string if not available
	 */
	private static Object getVstagePropertyValue(String property) {
		// Each branch reads the event published in the ValidationContext. Outside any event, every
		// property yields an empty string.
		ValidationContext vContext = ValidationContext.getInstance();
		VEvent event = vContext.getEvent();
		if (event != null) {
			VEventPhase phase = vContext.getEventPhase();
			// The reset flag is always reported as false and RANDOM_PATTERN as true whenever an
			// event exists; neither consults configuration.
			if (RESET_TARGET.equalsIgnoreCase(property)) {
				return false;
			}
			if (TABLE_ID.equalsIgnoreCase(property)) {
				// Takes the id of the first table of the event. A null table array or null first
				// table throws NullPointerException, and an empty array throws an index exception.
				return Objects.requireNonNull(Objects.requireNonNull(event.getTables())[0]).getId();
			}
			if (CELL_ROW.equalsIgnoreCase(property)) {
				// Cell coordinates exist only while a cell or script is starting. In any other
				// phase, such as a table-level phase, the row is reported as an empty string. The
				// row comes from the first cell's position x, and the column below from its y.
				if (phase == VEventPhase.CELL_START || phase == VEventPhase.SCRIPT_UNIT_START || phase == VEventPhase.SCRIPT_START) {
					return Integer.valueOf(Objects.requireNonNull(Objects.requireNonNull(event.getCells())[0]).getPos().x);
				}
				return "";
			}
			if (CELL_COL.equalsIgnoreCase(property)) {
				if (phase == VEventPhase.CELL_START || phase == VEventPhase.SCRIPT_UNIT_START || phase == VEventPhase.SCRIPT_START) {
					return Integer.valueOf(Objects.requireNonNull(Objects.requireNonNull(event.getCells())[0]).getPos().y);
				}
				return "";
			}
			if (SCRIPT_ID.equalsIgnoreCase(property)) {
				// The script config is dereferenced before the phase check, so an event without a
				// script config throws NullPointerException even in phases that would return an
				// empty string. The name itself is returned only in the two script-start phases.
				String scriptId = Objects.requireNonNull(event.getScriptConfig()).getScript().getName();
				if (phase == VEventPhase.SCRIPT_UNIT_START || phase == VEventPhase.SCRIPT_START) {
					return scriptId;
				}
				return "";
			}
			if (ITERATION.equalsIgnoreCase(property)) {
				return event.getIteration();
			}
			if (NUM_RUNS.equalsIgnoreCase(property)) {
				return event.getNumRuns();
			}
			if (RANDOM_PATTERN.equalsIgnoreCase(property)) {
				return true;
			}
		}
		return "";
	}

	private static @Nullable Object getScriptPropertyValue(String id) {
		// A parameter that is not found yields null, letting getValueOf return null for ids
		// unknown everywhere.
		VScriptParamValue paramValue = getScriptProperty(id);
		if(paramValue == null) {
			return null;
		}
		return paramValue.getValue();
	}

	private static @Nullable VScriptParamValue getScriptProperty(String id) {
		// Resolves the script named by the context's current script id, asks the event's first
		// table for that script's configuration (the second argument is passed as true), and
		// returns the first parameter value whose parameter id equals the requested id. Unlike
		// stage properties, this match is case-sensitive. A missing model, event, table, script or
		// configuration yields null.
		ValidationContext vContext = ValidationContext.getInstance();
		String scriptName = vContext.getCrtScriptId();
		VPresentationModel presentationModel = vContext.getData();
		if(presentationModel != null) {
			VScript script = presentationModel.getScripts().getScript(scriptName);
			VEvent event = vContext.getEvent();
			if(event != null && event.getTables().length > 0) {
				VTable table = event.getTables()[0];
				if(script != null) {
					VScriptConfig scriptConfig = table.getConfigurationForScript(script, true);
					if(scriptConfig != null) {					
						for(VScriptParamValue pv : scriptConfig.getParamValues()) {
							if(pv.getParam().getId().equals(id)) {
								return pv;
							}
						}
					}
				}
			}
		}
		return null;
	}

	public void setValueOf(String id, String value) {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		if(configController != null) {
			// The two boolean arguments are passed to the controller as given. Without a
			// controller the update is silently dropped.
			configController.updatePropertyValue(id, value, true, false);
		}
	}

	public String getValueOf(String componentId, String id) {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		String value = configController != null ? configController.getPropertyValue(componentId, id) : null;
		// safeString turns a missing value into a string; the null controller case flows through
		// the same call.
		return UtilsText.safeString(value);
	}
	
	/**
	 * Get the value of the property with the specified id as a string
	 * @return The property value, or an empty string if not available
	 */
	public @Nullable String getRegisterData(String id) {
		
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		// Uses the same id-based controller lookup as getValueOf but skips the stage and script
		// fallbacks.
		String value = configController != null ? configController.getPropertyValueId(id) : null;
		return UtilsText.safeString(value);
		
	}
	
	public List<Long[]> getDdrcConfigSeq() {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		return configController != null ? configController.getDdrcConfigSeq() : new ArrayList<>();
	}

	
		
	public Map<String, RegisterInfo> getRegisters() {
		
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		// Without a controller an empty map is returned, like the other getters.
		if (configController == null) {
			// Without a controller an empty map is returned, like the other getters.
			return new LinkedHashMap<>();
		}
		Map<String, RegisterInfo> orderedDdrRegisters =  configController.getRegisters();
		if (orderedDdrRegisters == null){
				
			return new LinkedHashMap<>();
		}
		
		// Addresses are looked up per configuration set, so the same registers can sort
		// differently for another current instance.
		String configSet = configController.getCurrentInstanceName();
		List<RegisterInfo> orderedRegsByName = orderedDdrRegisters.values().stream().collect(Collectors.toList());
		// Registers are sorted by their address in the current instance. Registers without an
		// address are placed after those with one, and because Collections.sort is stable those
		// registers keep their relative order.
		Collections.sort(orderedRegsByName, (left, right)-> {
			BigInteger leftVal = left.getRegisterData().getAddress(configSet);
			BigInteger rightVal = right.getRegisterData().getAddress(configSet);
			// Example trace: registers A at 0x20, B with no address and C at 0x10 sort to C, A, B.
			if (leftVal != null && rightVal != null) {
				return leftVal.compareTo(rightVal);
			}
			if (leftVal != null) {
				return -1;
			}
			if (rightVal != null) {
				return 1;
			}
			return 0;
		} );

		// Rebuilding into a LinkedHashMap makes iteration follow the sorted address order. If two
		// registers share a name, the later one replaces the value but the key keeps its first
		// position.
		orderedDdrRegisters = new LinkedHashMap<>();
		for (RegisterInfo register : orderedRegsByName) {
			orderedDdrRegisters.put(register.getRegisterData().getName(), register);
		}
		
		return orderedDdrRegisters;
	
	}
	
	
	public String getRunningTest() {
		ValidationContext vContext = ValidationContext.getInstance();
		VEvent event = vContext.getEvent();
		if (event != null) {
			// Reports the name of the scenario that owns the current event, or an empty string
			// between events.
			return event.getScenario().getName();
		}
		return "";
	}
	
	public @Nullable String getResultFilePath() {
		ValidationContext vContext = ValidationContext.getInstance();
		VEvent event = vContext.getEvent();
		if (event != null) {
			// Returns the text of the log file for the first result of the first queued cell in
			// the event's first table, read through FileUtils. A missing cell, missing results or
			// no event yields null.
			VTable table = event.getTables()[0];
			VParamVariation cell = table.getFirstQueuedCell();
			if(cell == null) {
				return null;
			}
			VRunResult [] results = cell.getResults();
			if(results == null) {
				return null;
			}
			return FileUtils.readTextFile(TestResultsLogger.getLogFilePath(results[0]));
		}
		return null;
	}
	
	@Override
	public @Nullable String getYaml() {
		return "";
	}
	
	/**
	 * Built with an empty list and false, and returned unchanged by getDependencyHelper.
	 */
	private IScriptDependencyHelper scrptDependencyHelper = new ScriptDependencyHelper(new ArrayList<>(), false);
	/**
	 * Starts as an empty array, so getTestParams returns an empty list and setGeneratedCode can
	 * store nothing until setFiles is called.
	 */
	private RunScriptRequest.ScriptFile [] files = new RunScriptRequest.ScriptFile[0];
	
	/**
	 * Initialize the list of script files
	 * @param files - the list of files
	 */
	public void setFiles(RunScriptRequest.ScriptFile [] files) {
		this.files = files;
	}
	
	/** 
	 * Set the generated code as the contents of the script files, in order
	 * @param generated - the list of generated file contents 
	 */
	public void setGeneratedCode(List<String> generated) {
		// Contents are assigned by position: the n-th generated string goes to the n-th file. The
		// list must not be longer than the array, or indexing past its end throws. Files beyond
		// the list's length keep their previous content.
		int i = 0;
		for (String str : generated) {
			files[i++].content = str;
		}
	}
	
	public List<@NonNull String> getGeneratedCode() {
		return new ArrayList<>();
	}

	public List<@NonNull String> getTestParams() {
		List<@NonNull String> paramFiles = new ArrayList<>();
		// Returns the file names in array order, the same order setGeneratedCode uses for
		// contents.
		for(RunScriptRequest.ScriptFile currentFile : files) {
			paramFiles.add(currentFile.name);
		}
		return paramFiles;
	}
	
	@Override
	public IScriptDependencyHelper getDependencyHelper() {
		return scrptDependencyHelper;
	}
	
	public List<String> getConfiguredComponentInstances() {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		return configController != null ? configController.getConfiguredComponentInstances() : new ArrayList<>();
	}

	public @Nullable IComponentInstanceConfig getInstance(String name) {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		return configController != null ? configController.getInstance(name) : null;
	}

	public @Nullable String getLog() {
		// Reads the logs folder from the plugin's config manager at call time rather than caching
		// it.
		return Activator.getDefault().getConfigManager().getLogsFolder();
	}

	public String getFileSeparator() {
		return File.separator;
	}

	/**
	 * Get the serial connection type objected used during the execution of the 
	 * current session.
	 * 
	 * @return - current serial connection or <code>null</code> if the current 
	 * session's connection is not a serial one 
	 */
	public @Nullable SerialConnection getConfiguredSerialConnection() {
		// Walks model, execution model and connection. Any missing link, or a connection of
		// another type, ends in null, which the serial getters below turn into an empty string or
		// false.
		ValidationContext context = ValidationContext.getInstance();
		VPresentationModel presentationModel = context.getData();
		if (presentationModel != null) {
			ExecutionPresentationModel executionModel = presentationModel.getExecution();
			if (executionModel != null) {
				Connection connection = executionModel.getConnection();
				if (connection instanceof SerialConnection) {
					return (SerialConnection) connection;
				}
			}
		}
		return null;
	}
	
	/**
	 * Get the associated USB port number of the current serial connection type
	 * @return The USB port number (ex: PC5)
	 */
	public String getUsbComPort() {
		SerialConnection connection = getConfiguredSerialConnection();
		if (connection != null) {
			return connection.getComPort();
		}
		return "";
	}

	public String getSerialSecuredAppPath() {
		SerialConnection connection = getConfiguredSerialConnection();
		if (connection != null) {
			return connection.getSecuredAppPath();
		}
		return "";
	}

	public boolean getSerialSecuredAppState() {
		SerialConnection connection = getConfiguredSerialConnection();
		if (connection != null) {
			return connection.getSecuredAppOptionState();
		}
		return false;
	}

	public String getNonSecuredAppDirPath() {
		SerialConnection connection = getConfiguredSerialConnection();
		if (connection != null) {
			return connection.getNonSecuredAppDir();
		}
		return "";
	}

	public String getXoscFreq() {
		ValidationContext context = ValidationContext.getInstance();
		VPresentationModel presentationModel = context.getData();
		if (presentationModel != null) {
			ExecutionPresentationModel executionModel = presentationModel.getExecution();
			if (executionModel != null) {
				Connection connection = executionModel.getConnection();
				if (connection != null) {
					// The clock source is rendered with String.valueOf; getBaudRate relies on this
					// text being exactly "20" or "40".
					return String.valueOf(connection.getClockSource());
				}
			}
		}
		return "";
	}

	
	/**
	 * Computes the baud rate to be used in serial connections from the XOSC frequency
	*/
	@Deprecated
	public String getBaudRate() {
		// Maps the XOSC frequency text to a fixed baud rate, for example "20" gives "24000" and
		// "40" gives "48000". Any other value, including the empty string when no connection
		// exists, gives an empty string.
		switch(getXoscFreq()) {
		case "20":
			return "24000";
		case "40":
			return "48000";
		default:
			return "";
		}
	}

	
	public String getUsbSerialNumber() {
		ValidationContext context = ValidationContext.getInstance();
		VPresentationModel presentationModel = context.getData();
		if (presentationModel != null) {
			ExecutionPresentationModel executionModel = presentationModel.getExecution();
			if (executionModel != null) {
				Connection connection = executionModel.getConnection();
				// Only a JTAG connection in USB mode has a serial number; getHostname covers the
				// non-USB JTAG case, so at most one of the two returns a non-empty value for a
				// given connection.
				if (connection instanceof JTAGConnection && ((JTAGConnection) connection).isUsbConnection()) {
					return String.valueOf(((JTAGConnection) connection).getUsbSerialNumber());
				}
			}
		}
		return "";
	}

	public String getHostname() {
		ValidationContext context = ValidationContext.getInstance();
		VPresentationModel presentationModel = context.getData();
		if (presentationModel != null) {
			ExecutionPresentationModel executionModel = presentationModel.getExecution();
			if (executionModel != null) {
				Connection connection = executionModel.getConnection();
				if (connection instanceof JTAGConnection && !((JTAGConnection) connection).isUsbConnection()) {
					return ((JTAGConnection) connection).getHostname();
				}
			}
		}
		return "";
	}
	
	/**
	 * Sets the test script output that enables the customization of test result
	 * message
	 */
	public void setOutput(String output) {
		// Stored in the context, so the value set by the last call before the result is built is
		// the one that counts.
		ValidationContext.getInstance().setOutput(output);
	}

	/**
	 * Get the contents of a file as byte array
	 * @param fileName - Name of the file
	 * @return The array of bytes
	 */
	public byte[] getBinaryFileContent(String fileName) {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		if(configController != null) {
			// Without a controller, an empty array is returned rather than null.
			return configController.getBinaryFileContent(fileName);
		}
		return new byte[0];
	}
	
	public List<String> getFileLines(String fileName) {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		if(configController != null) {
			// The file is resolved by the controller and opened through UtilsDecryption, then
			// decoded as US-ASCII. A null file, a missing file or a read error is logged and ends
			// in an empty list.
			File file = configController.getResourceFile(fileName);
			if(file == null) {
				LOGGER.severe(() -> "Could not find the file:" + fileName + " in getFileLines()");
			} else if(file.exists()) {
				try (InputStream fileContent = UtilsDecryption.getFileInputStream(file)) {
					BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fileContent, StandardCharsets.US_ASCII));
					// lines() is lazy, so the lines must be collected here, before
					// try-with-resources closes the stream.
					return bufferReader.lines().collect(Collectors.toList());
				} catch (IOException e) {
					LOGGER.severe("Error while reading the file:" + file.getName() + e.getMessage());
				}
			} else {
				LOGGER.severe("The required file doesn't exists:" + file.getName());
			}
		}
		return new ArrayList<>();
	}
	
	/**
	 * Creates a text file based on a path and the corresponding content
	 * @param filePath - Path to a text file
	 * @param content - Content to be written in the file
	 */
	public void writeFile(Path filePath, String content) {
		FileUtils.writeTextFile(filePath.toString(), content);
	}

	/**
	 * Creates a binary file based on a path and the corresponding content.
	 * @param filePath - Path to a binary file
	 * @param content - Array of bytes to be written in the file
	 */
	public void writeBinaryFile(Path filePath, byte[] content) {
		File file = new File(filePath.toString());
		// Only an existing file is written; Files.write then replaces its contents. A missing file
		// is logged and left uncreated, so createFile must run first for new files.
		if(file.exists()) {
			try {
			    Files.write(filePath, content);
			} catch (IOException e) {
				LOGGER.severe("Error while writing binary to file: " + e.getMessage());
			}
		} else {
			LOGGER.severe("Could not find the file:" + file.getName() + " at specified path: " + filePath);
		}
	}
	
	/**
	 * Deletes a text/binary file based on a path
	 * @param filePath - Path to a file
	 */
	public void deleteFile(Path filePath) {
		File file = new File(filePath.toString());
		if(file.exists()) {
			try {
				// The boolean result of delete is not checked, so a failed deletion is silent;
				// only a SecurityException is logged. A missing file is ignored.
				file.delete();
			} catch (SecurityException e) {
				LOGGER.severe("Error while deleting file: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Creates a text/binary file based on a path
	 * @param filePath - Path to a file
	 */
	public void createFile(Path filePath) {
		File file = new File(filePath.toString());
		try {
			// createNewFile leaves an existing file untouched and reports that through its return
			// value, which is ignored here.
			file.createNewFile();
		} catch (IOException e) {
			LOGGER.severe("Error while creating file: " + e.getMessage());
		}
	}
	
	public <T> boolean arrayContains(T @Nullable [] array , @Nullable T value) {
		return ArraysUtils.contains(array, value);
	}
	
	public boolean getSkipDownload() {
		ValidationContext context = ValidationContext.getInstance();
		VPresentationModel presentationModel = context.getData();
		if (presentationModel != null) {
			ExecutionPresentationModel executionModel = presentationModel.getExecution();
			if (executionModel != null) {
				// Without a model or execution model, downloading is reported as not skipped.
				return executionModel.getSkipDownload();
			}
		}
		return false;
	}
	
	public boolean validationEnded() {
		ValidationContext context = ValidationContext.getInstance();
		// Calling equals on the constant keeps this false when the context has no phase.
		return VEventPhase.VALIDATION_END.equals(context.getEventPhase());
	}
	
	public String getSoc() {
		ValidationContext context = ValidationContext.getInstance();
		return context.getCpuVariant();
	}
	
	public String getSocFamily() {
		ValidationContext context = ValidationContext.getInstance();
		return context.getCpuFamily();
		
	}
	
	/**
	 * Return the mode label (ie : D0, D1)
	 */
	public String getModeId() {
		IConfigProvider context = ValidationContext.getInstance().getConfigController();
		if(context != null) {
			// The mode is taken from the controller's current instance; a missing controller or
			// instance gives an empty string.
			IComponentInstanceConfig instance = context.getInstance( context.getCurrentInstanceName());
			return instance != null ? instance.getMode().getId() : "";
		} else {
			return "";
		}
	}
	
	/**
	 * Get the Selected ProcessorCore's ID for general operation. 
	 * @return ProcessorCore's ID
	 */
	public String getSelectedCoreId() {
		// Reads the shared configuration singleton rather than ValidationContext, so this value is
		// independent of the current validation session.
		ProcessorCore selectedCore = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
		return selectedCore != null ? selectedCore.getID() : "";
	}
	
	/**
	 * Get the path to test execuatbles generated within SIRN
	 */
	public String getTestExecutablesDir() {
		return Activator.getDefault().getConfigManager().getTestExecutablesDir();
	}
	
	/**
	 * Get the path to scripts executed within SIRN
	 */
	public String getTestScriptsDir() {
		return Activator.getDefault().getConfigManager().getScriptsFolder();
	}
	
	/**
	 * Get the symbol address from binary file.
	 * @param binaryFile - name of the binary file
	 * @param symbol - name of symbol name to be extracted from binary
	 * @return - the address of the symbol from the binary objdump file
	 */
	public String getSymbolFromBinary(String binaryFile, String symbol) {
		String address = "";
		// The file is read as text in the platform default charset. On every line containing the
		// symbol, the line is split on runs of spaces and the third field is kept, so the last
		// matching line wins. For example, "a b c d" gives "c". Leading spaces add an empty first
		// field and shift the columns by one.
		try (BufferedReader br = new BufferedReader
				(new InputStreamReader(new FileInputStream(binaryFile), Charset.defaultCharset())))
		{
		    for (String line = br.readLine(); line != null; line = br.readLine()) {
		        if(line.contains(symbol)) {
		        	String[] cols = line.split("( )+");
		        	address = cols[2];
		        }
		    }
		}
		catch (Exception e)
		{
			LOGGER.severe("Error while reading the file:" + binaryFile + e.getMessage());
		}
		return address;
	}

	@Override
	public @Nullable IRegistersDatabaseAPI getRegistersDB() {
		return null;
	}

	public String getConfigurationReport() {
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		if(configController != null) {
			return configController.getConfigurationReport();
		}
		return "";
	}

	public void setDdrcConfigSeq(List<List<String>> configSeq) {
	}
	
	/**
	 * @return The name of the stage currently selected
	 */
	public String getSelectedStageName() {
		ValidationContext context = ValidationContext.getInstance();
		VPresentationModel presentationModel = context.getData();
		if (presentationModel != null) {
			// Uses the stage selected in the presentation model, which can differ from the session
			// stage counted by getNumberOfSelectedScenarios.
			VStagePresentation vStage = presentationModel.getSelectedStage();
			if (vStage != null) {
				return vStage.getName();
			}
		}
		return "";
	}
	
	/**
	 * @return The name of the scenario selected
	 */
	public String getSelectedScenarioName() {
		ValidationContext context = ValidationContext.getInstance();
		VPresentationModel presentationModel = context.getData();
		if (presentationModel != null) {
			VStagePresentation vStage = presentationModel.getSelectedStage();
			if (vStage != null) {
				VScenarioPresentation selectedScenario = vStage.getSelectedScenario();
				return selectedScenario != null ? selectedScenario.getModel().getName() : "";
			}
		}
		return "";
	}
	
	/**
	 * @return The number of selected scenarios in the session's stage
	 */
	public int getNumberOfSelectedScenarios() {
		ValidationContext vContext = ValidationContext.getInstance();
		VPresentationModel presentationModel = vContext.getData();
		if (presentationModel != null) {
			VSessionModel vSession = presentationModel.getSession();
			if (vSession != null) {
				VStage vStage = vSession.getStage();
				if (vStage != null) {
					// Counts the scenarios selected in the session's stage; a missing model,
					// session or stage gives zero.
					return vStage.extractSelectedScenarios().length;
				}
			}
		}
		return 0;
	}

	/**
	 * @return True if there is a failed test result, false otherwise
	 */
	public boolean anyTestFailed() {
		ValidationContext vContext = ValidationContext.getInstance();
		VEvent event = vContext.getEvent();
		if (event != null) {
			// Checks every table of the current event, not just the first, and stops at the first
			// table that has failing cells.
			for(VTable table: event.getTables()) {
				if(table.hasFailingCells()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Get the path to the resources folder
	 */
	public String getResourcesPath() {
		String resourcesPath = "";
		// Locates the bundle's resources folder; toFileURL gives a file URL so that Paths.get can
		// convert the URI. A non-file URI makes Paths.get throw IllegalArgumentException, which is
		// caught and logged, leaving an empty path.
		URL url = FileLocator.find(Activator.getDefault().getBundle(), new org.eclipse.core.runtime.Path("resources"), null);
		if(url != null) {
			try {
				URI uri = FileLocator.toFileURL(url).toURI();
				if(uri != null) {
					resourcesPath = Paths.get(uri).toString();
				}
			} catch(IOException | IllegalArgumentException | URISyntaxException e) {
				LOGGER.severe("[TOOL] Could not read from resources path! " + e.getMessage());
			}
		} else {
			LOGGER.severe("[TOOL] Could not read from resources path! Uniform Resources Locator is null!");
		}
		return resourcesPath;
	}

	/**
	 * 
	 * @return true if the Input File checkbox was marked, false otherwise
	 */
	public boolean getInputFileState(String id) {
		VScriptParamValue inputFileValue = getScriptProperty(id);
		// Only file-type parameters carry the enabled flag; any other parameter type, or a missing
		// one, reads as false. getInputFilePath applies the same rule and returns an empty path.
		if (inputFileValue instanceof VScriptFileParamValue) {
			return ((VScriptFileParamValue)inputFileValue).isEnabled();
		}
		return false;
	}
	
	/**
	 * 
	 * @return the input file path selected from the Input File browse button
	 */
	public String getInputFilePath(String id) {
		VScriptParamValue inputFileValue = getScriptProperty(id);
		if (inputFileValue instanceof VScriptFileParamValue) {
			return ((VScriptFileParamValue)inputFileValue).getPath();
		}
		return "";
	}

	/**
	 * 
	 * @return true if the application is running in eclipse IDE, false otherwise
	 */
	public boolean isRunningInEclipseIde() {
		return SWToolsPlatform.isRunningInEclipseIde();
	}
}
