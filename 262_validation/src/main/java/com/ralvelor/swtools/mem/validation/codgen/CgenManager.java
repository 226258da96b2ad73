package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager.CgenSegment.CgenSegmentType;
import com.ralvelor.swtools.mem.validation.codgen.Template.TemplateFile;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.CollectionUtils;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.CompiledScript;

import org.eclipse.osgi.util.NLS;

/**
 * The {@link CgenManager} uses the common infrastructure for Code generation.<br>
 * 
 */
public class CgenManager {

	/**
	 * The {@link CgenSegmentComparator} is used to sorts the list of identified substrings
	 * 
	 */
	private static class CgenSegmentComparator implements Comparator<CgenSegment>, Serializable {
		private static final long serialVersionUID = -9173391881285748824L;

		@Override
		public int compare(CgenSegment first, CgenSegment second) {
			// Only the start index is compared; segments at the same index compare equal, and the
			// stable sort keeps them in their scan order.
			if (first.startIdx < second.startIdx) {
				return -1;
			} else if (first.startIdx > second.startIdx) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * The {@link CgenSegment} encapsulates and represents all the fixed or variable substrings in a line of script.
	 * 
	 */
	public static class CgenSegment {

		/**
		 * The {@link CgenSegmentType} type of a encoded segment in the script line
		 * 
		 */
		public enum CgenSegmentType {

			/**
			 * Just regular script code
			 */
			TEXT,

			/**
			 * IDE Line separator
			 */
			LINE_SEP,

			//@formatter:off
			REG_VAL          ("<<{reg.val.",        "}>>", "<<\\{reg.val.[^<>\\n\\.\\{\\}]+\\}>>"),
			REG_VAL_BYTES    ("<<{reg.val.bytes.",  "}>>", "<<\\{reg.val.bytes.[^<>\\n\\.\\{\\}]+\\}>>"),
			REG_ADDR         ("<<{reg.addr.",       "}>>", "<<\\{reg.addr.[^<>\\n\\.\\{\\}]+\\}>>"),
			REG_ADDR_OFFSET  ("<<{reg.addr.offset.","}>>", "<<\\{reg.addr.offset.[^<>\\n\\.\\{\\}]+\\}>>"),
			PARAM            ("<<{",                "}>>", "<<\\{[^<>\\n\\.\\{\\}]+\\}>>"),
			TABLE_PARAM      ("<<{table.",          "}>>", "<<\\{table.[^<>\\n\\.\\{\\}]+\\}>>"),
			CUSTOM_PARAM     ("<<{custom.",         "}>>", "<<\\{custom.[^<>\\n\\.\\{\\}]+\\}>>"),
			NEW_PEX_PARAMS     ("<<{new.pex.",         "}>>", "<<\\{new.pex.[^<>\\n\\.\\{\\}]+\\}>>"),
			NEW_VALIDATION_PARAMS ("<<{new.validation.",  "}>>", "<<\\{new.validation.[^<>\\n\\.\\{\\}]+\\}>>"),
			NEW_SCENARIO_PARAMS   ("<<{new.scenario.",    "}>>", "<<\\{new.scenario.[^<>\\n\\.\\{\\}]+\\}>>"),
			NEW_TEST_PARAMS       ("<<{new.test.",        "}>>", "<<\\{new.test.[^<>\\n\\.\\{\\}]+\\}>>"),
			WIZARD_IMPORT		  ("<<{wizard.import.", "}>>", "<<\\{wizard.import.[^<>\\n\\.\\{\\}]+\\}>>");
			//@formatter:on

			/**
			 * The string prefix which denotes the start of the identifier
			 */
			private final String prefix;

			/**
			 * The string postfix which denotes the end of the identifier
			 */
			private final String postfix;

			/**
			 * The pattern string which identifies the segment
			 */
			private final String pattern;

			/**
			 * The segment prefix length
			 */
			private final int prefixLen;

			/**
			 * The segment postfix length
			 */
			private final int postfixLen;

			/**
			 * TEXT and LINE_SEP take this constructor; their empty pattern, prefix and postfix
			 * make isIdentifier false, so the scan skips them.
			 */
			private CgenSegmentType() {

				this.prefix = "";
				this.postfix = "";
				this.pattern = "";
				this.prefixLen = 0;
				this.postfixLen = 0;

			}

			CgenSegmentType(String _prefix, String _postfix, String _pattern) {

				this.prefix = _prefix;
				this.postfix = _postfix;
				this.pattern = _pattern;
				this.prefixLen = prefix.length();
				this.postfixLen = postfix.length();

			}

			public boolean isIdentifier() {
				if (this.pattern.isEmpty() || this.prefix.isEmpty() || this.postfix.isEmpty()) {
					return false;
				}
				return true;
			};

			public String pattern() {
				return pattern;
			}

			public String postfix() {
				return postfix;
			}

			public int postfixLen() {
				return postfixLen;
			}

			public String prefix() {
				return prefix;
			}

			public int prefixLen() {
				return prefixLen;
			}

		}

		/**
		 * The CGEN segment type
		 */
		public CgenSegmentType type;

		/**
		 * The CGEN starting index in the script line
		 */
		public int startIdx;

		/**
		 * The CGEN segment value
		 */
		public String value;

		/**
		 * CGEN segment extra info, can be used by scripts
		 */
		public String extraValue = ""; //$NON-NLS-1$

		/**
		 * Constructor with known start index
		 * 
		 * @param _type
		 *            the CGEN segment type
		 * @param _startIdx
		 *            the CGEN segment start index
		 * @param _value
		 *            the CGEN segment value
		 */
		public CgenSegment(CgenSegmentType _type, int _startIdx, String _value) {
			this.type = _type;
			this.startIdx = _startIdx;
			this.value = _value;
		}

		/**
		 * Constructor with unknown start index
		 * 
		 * @param _type
		 *            the CGEN segment type
		 * @param _value
		 *            the CGEN segment value
		 */
		public CgenSegment(CgenSegmentType _type, String _value) {
			this.type = _type;
			// A start index of -1 marks an unknown position and sorts before every positioned
			// segment.
			this.startIdx = -1;
			this.value = _value;
		}

		/**
		 * Equality uses only type and value; start index and extra value are ignored, so the same
		 * marker at two positions compares equal. The value must not be null.
		 */
		@Override
		public boolean equals(final @Nullable Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			CgenSegment other = (CgenSegment) obj;
			if (type != other.type) {
				return false;
			}
			if (value.isEmpty()) {
				if (!other.value.isEmpty()) {
					return false;
				}
			} else if (!value.equals(other.value)) {
				return false;
			}
			return true;
		}

		/**
		 * Get the extra value
		 * 
		 * @return the extra value
		 */
		public String getExtraValue() {
			return extraValue;
		}

		/**
		 * Get the start index
		 * 
		 * @return the start index
		 */
		public int getStartIdx() {
			return startIdx;
		}

		/**
		 * Get the CGEN segment type
		 * 
		 * @return the segment type
		 */
		public CgenSegmentType getType() {
			return type;
		}

		/**
		 * Get the segment value
		 * 
		 * @return the segment value
		 */
		public String getValue() {
			return value;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Types without a prefix hash to 0; equal types still give equal hashes, so this stays
			// consistent with equals.
			result = prime * result + ((type.prefix().isEmpty()) ? 0 : type.hashCode());
			result = prime * result + ((value.isEmpty()) ? 0 : value.hashCode());
			return result;
		}

		public void setExtraValue(String extraValue) {
			this.extraValue = extraValue;
		}

		@Override
		public String toString() {
			return String.format(Messages.CgenManagerStringFormat, type.name(), new Integer(startIdx), value);
		}

	}

	/**
	 * Represents a generic scenario.<br>
	 * Each scenario is based on a list of file units
	 * 
	 */
	public static class CgenScenario {

		/** The scenario id */
		private String id;

		/** The file units of this scenario **/
		private FileUnit @Nullable [] units;

		/** The last parameter determines if the scenario is a default one */
		private boolean isDefault;

		/**
		 * Constructor for creating a code generator scenario
		 * 
		 * @param _id
		 *            the scenario id
		 * @param _units
		 *            the scenario units
		 * @param _isDefault
		 *            is scenario default
		 */
		public CgenScenario(String _id, FileUnit[] _units, boolean _isDefault) {

			this.id = _id;
			// getUnits never returns null; when no units are held it returns an empty array.
			this.units = CollectionUtils.getSafeClone(_units);
			this.isDefault = _isDefault;
		}

		/**
		 * Get the scenario id
		 * 
		 * @return the scenario id
		 */
		public String getId() {
			return id;
		}

		/**
		 * Get the scenario units
		 * 
		 * @return the scenario units
		 */
		public FileUnit[] getUnits() {
			FileUnit[] fileUnits = CollectionUtils.getSafeClone(units);
			return fileUnits != null ? fileUnits : new FileUnit[0];
		}

		public boolean isDefault() {
			return isDefault;
		}

	}

	/**
	 * Logger for this class.
	 */
	private static final Logger LOGGER = LogManager.getLogger(CgenManager.class);
	
	/**
	 * Default BSP localhost port for CCS online
	 */
	public static final int DEFAULT_CCS_LISTENING_PORT = 50000;

	/** Defines a default script timeout */
	public static final int DEFAULT_SCRIPT_TIMEOUT_S = 30 * 60; // 30* 60s (minutes) = 30* 60 * 1000 ms (miliseconds) = 1800
																// s(seconds)
	/** Defines a default script timeout */
	public static final long DEFAULT_SCRIPT_TIMEOUT_MS = 30 * 60 * 1000; // 30* 60s (minutes) = 30* 60 * 1000 ms
																			// (miliseconds) = 1800000
																			// ms(miliseconds)
	/** The variable prefix from which the code generation can detect variables */
	public static final String VARIABLE_PREFIX = "$"; //$NON-NLS-1$

	/**
	 * Used by scripts that have to be executed independent and are not needed to be binded to a specific table
	 * 
	 */
	public static final String INDEPENDENT_SCRIPT_ID = "independent_script"; //$NON-NLS-1$

	/**
	 * The line separator string
	 */
	@Nullable
	public static final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

	/** The connect to target scenario id */
	public static final String CONNECT_GTA_SCENARIO_ID = "ARMv8_GDB_connect_to_target"; //$NON-NLS-1$

	/** The script default factory template id */
	public static final String SCRIPT_TEMPLATE_ID = "SCRIPT_TEMPLATE"; //$NON-NLS-1$

	public static final String USER_SCRIPT_TEMPLATE = "custom_script_template.json"; //$NON-NLS-1$

	/** The script default factory test template id */
	public static final String USER_SCRIPT_TEST_TEMPLATE_ID = "flexspi_transactionBlocking"; //$NON-NLS-1$

	public static final String READ_BOARD_CONF = "read_board_conf";

	public static final String READ_SPD_GTA = "ARMv8_GTA_read_spd";

	public final static String IMPORT_FROM_TARGET_GTA = "ARMv8_GTA_import_from_target";
	
	public final static String WIZARD_IMPORT_FROM_TARGET_GTA = "ARMv8_GTA_wizard_import_from_target";

	/** The name of the Javascript file with code generation instructions */
	private static final String CODE_GENERATION_SCRIPT_NAME = "generateTestParams.js"; //$NON-NLS-1$

	// Complete set of templates required by code generator
	protected Map<String, Template> templateMap = new HashMap<String, Template>();

	/** Current set of templates. Map script id to script template */
	protected Map<String, ScriptTemplate> scriptTemplateMap = new HashMap<String, ScriptTemplate>();

	/**
	 * Complete set of scenarios required by code generator.<br>
	 * All scenarios are pre-created as shared resources
	 */
	protected Map<String, CgenScenario> scenarioMap = new HashMap<String, CgenScenario>();

	protected boolean initialized = false;

	/**
	 * Flag telling whether the code needs to be regenerated
	 */
	private boolean needToRegenerate;

	//@formatter:off
	protected final ValidationScriptProfile scriptProfile = new ValidationScriptProfile();
	protected IProfileProvider profileProvider = new IProfileProvider() {
		// The thread argument is ignored; every caller gets this manager's single profile.
		public IScriptProfile getProfile(final Thread uiThread) {
			return CgenManager.this.getScriptProfile();
		}
	};
	//@formatter:on
	
	@Nullable
	private ScriptResult scriptResult;

	/**
	 * The compiled script ready to be executed
	 */
	private @Nullable CompiledScript compiledScript;

	// Current validation context
	private ValidationContext vContext = ValidationContext.getInstance();

	/**
	 * Get the identifier segment list by applying a pattern based search on input string
	 * 
	 * @param input
	 *            the input text
	 * @return the identifier segment list
	 */
	private static List<CgenSegment> extractCgenIdentifierSegments(String input) {
		List<CgenSegment> segmentList = new ArrayList<>();
		// Names after a prefix may not contain a dot, so "<<{reg.val.bytes.x}>>" is matched by
		// REG_VAL_BYTES but not by REG_VAL, and "<<{table.x}>>" is not matched by PARAM.
		for (CgenSegmentType type : CgenSegmentType.values()) {
			if (!type.isIdentifier()) {
				continue;
			}
			String patternStr = type.pattern();
			Pattern pattern = Pattern.compile(patternStr);
			Matcher matcher = pattern.matcher(input);
			while (matcher.find()) {
				int startIdx = matcher.start();
				String encText = matcher.group();
				int encTextLen = encText.length();
				// Strips the markers and keeps only the name, e.g. "<<{table.rows}>>" with a
				// prefix of 9 characters and a postfix of 3 gives "rows".
				String text = encText.substring(type.prefixLen(), encTextLen - type.postfixLen());
				segmentList.add(new CgenSegment(type, startIdx, text));
			}
		}
		// Each type is scanned separately, so the list arrives grouped by type; plain text
		// extraction and the merge in extractCgenSegments both need it ordered by start index.
		Collections.sort(segmentList, new CgenSegmentComparator());
		return segmentList;
	}

	/**
	 * Extract plain text segments from the complete input text based on the previously computed identifier segments
	 * 
	 * @param input
	 *            the input text
	 * @param idSegments
	 *            the identifier segments sorted by start index
	 * @return the plain text segment list
	 */
	private static List<CgenSegment> extractCgenPlainTextSegments(String input, List<CgenSegment> idSegments) {

		CgenSegment idSegm = null;
		CgenSegment idSegmNext = null;
		List<CgenSegment> plainSegments = new ArrayList<>();

		// Without identifiers the whole input becomes one TEXT segment at index 0, even when the
		// input is empty.
		if (idSegments.size() == 0) {
			plainSegments.add(new CgenSegment(CgenSegmentType.TEXT, 0, input));
			return plainSegments;
		}

		idSegm = idSegments.get(0);
		int startIdx = 0;
		int endIdx = idSegm.startIdx;
		if (endIdx > 0) {
			plainSegments.add(new CgenSegment(CgenSegmentType.TEXT, 0, input.substring(startIdx, endIdx)));
		}
		if (idSegments.size() >= 2) {
			for (int i = 0; i < (idSegments.size() - 1); i++) {
				idSegm = idSegments.get(i);
				idSegmNext = idSegments.get(i + 1);
				// Compute the new interval to get the plain data
				startIdx = idSegm.startIdx + idSegm.type.prefixLen() + idSegm.value.length() + idSegm.type.postfixLen();
				endIdx = idSegmNext.startIdx;
				// Adjacent identifiers leave no text between them, and no empty TEXT segment is
				// added for that gap.
				if (startIdx < endIdx) {
					plainSegments.add(
							new CgenSegment(CgenSegmentType.TEXT, startIdx, input.substring(startIdx, endIdx)));
				}
			}
		}
		// Add the last one
		idSegm = idSegments.get(idSegments.size() - 1);
		startIdx = idSegm.startIdx + idSegm.type.prefixLen() + idSegm.value.length() + idSegm.type.postfixLen();
		endIdx = input.length();
		if (startIdx < endIdx) {
			plainSegments.add(new CgenSegment(CgenSegmentType.TEXT, startIdx, input.substring(startIdx, endIdx)));
		}
		return plainSegments;
	}

	/**
	 * Split the input into identifier and plain text segments, ordered by start index.
	 * Each identifier segment is encoded as &lt;&lt;{segm_identifier}&gt;&gt;
	 * 
	 * @param input
	 *            the input text
	 * @return the list of all segments
	 */

	public static List<@Nullable CgenSegment> extractCgenSegments(String input) {

		List<CgenSegment> idList = extractCgenIdentifierSegments(input);
		List<CgenSegment> plainTextList = extractCgenPlainTextSegments(input, idList);

		List<@Nullable CgenSegment> allSegmList = new ArrayList<>();
		int i = 0, j = 0;
		int numIds = idList.size(), numPlain = plainTextList.size();
		while (i < numIds && j < numPlain) {
			// Standard merge of two lists sorted by start index; on equal indexes the identifier
			// goes first.
			if (idList.get(i).startIdx <= plainTextList.get(j).startIdx) {
				allSegmList.add(idList.get(i++));
			} else {
				allSegmList.add(plainTextList.get(j++));
			}
		}
		for (int k = i; k < numIds; k++) {
			allSegmList.add(idList.get(k));
		}
		for (int k = j; k < numPlain; k++) {
			allSegmList.add(plainTextList.get(k));
		}
		return allSegmList;
	}

	/**
	 * True as soon as both "<<{" and "}>>" occur anywhere in the line, in any order; a single
	 * marker is already enough.
	 */
	public static boolean hasMultipleCgenSegments(final String line) {
		if (line.indexOf(CgenSegmentType.PARAM.prefix()) != -1
				&& line.indexOf(CgenSegmentType.PARAM.postfix()) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Empty constructor
	 */
	public CgenManager() {

	}

	protected synchronized IScriptProfile getScriptProfile() {
		return scriptProfile;
	}

	/**
	 * Generates code based on current context
	 * 
	 * @param validationContext
	 *            the validation context
	 */
	public synchronized void generateCode(final ValidationContext validationContext) {

		setvContext(validationContext);
		@NonNull
		String scriptId = validationContext.getCrtScriptId();

		String scenarioId = getValidScriptScenarioId(scriptId);
		CgenScenario scenario = scenarioMap.get(scenarioId);

		// An unknown script or scenario only logs; the new context stays set, but no files are
		// created or written.
		if (scenario == null) {
			LOGGER.info(Messages.WARN_SELECT_SCENARIO_MSG);
			return;
		}

		FileUnit[] fileUnits = scenario.getUnits();
		// Create the file list

		RunScriptRequest.ScriptFile[] files = new RunScriptRequest.ScriptFile[fileUnits.length];
		for (int i = 0; i < fileUnits.length; i++) {
			files[i] = new RunScriptRequest.ScriptFile(fileUnits[i].getFileName(validationContext, this),
					UtilsText.safeString(null), fileUnits[i].generate, fileUnits[i].envVarName);
		}
		// The files go onto the profile before regenerating; the generator built with
		// profileProvider reaches this same profile through getScriptProfile.
		scriptProfile.setFiles(files);
		// Generate contents for the files
		regenerate(true);

		// Save CGen generated files to file system
		for (RunScriptRequest.ScriptFile scriptFile : files) {
			// Files are written only after regenerate has finished.
			scriptFile.writeFile(UtilsText.safeString(Activator.getDefault().getConfigManager().getLogsFolder()));
		}
	}

	/**
	 * Generate the arguments for executing a validation script
	 * 
	 * @param validationContext
	 *            the validation context
	 * @param timeoutMs
	 *            the script timeout in milliseconds
	 * @param partialResults
	 *            whether partial results are requested
	 * @param immediate
	 *            whether the script runs immediately
	 * @param envVars
	 *            the environment variables, filled with the script file names
	 * @return the script request
	 */

	public RunScriptRequest generateRunScriptParams(final ValidationContext validationContext,
			final long timeoutMs, final boolean partialResults, final boolean immediate,
			Map<String, String> envVars) {
		String scriptId = validationContext.getCrtScriptId();
		return generateRunScriptParams(validationContext, scriptId, timeoutMs, partialResults, immediate, envVars);
	}

	public RunScriptRequest generateRunScriptParams(final ValidationContext validationContext,
			final long timeoutMs, final Map<String, String> envVars) {
		return generateRunScriptParams(validationContext, timeoutMs, false, false, envVars);
	}

	public RunScriptRequest generateRunScriptParams(final ValidationContext validationContext,
			final Map<String, String> envVars) {
		// The default timeout of 30 * 60 * 1000 gives 1800000 ms, with partial results and
		// immediate execution off.
		final long timeout = DEFAULT_SCRIPT_TIMEOUT_MS;
		return generateRunScriptParams(validationContext, timeout, false, false, envVars);
	}

	public RunScriptRequest generateRunScriptParams(final ValidationContext validationContext, String scriptId,
			final long timeoutMs, final boolean partialResults, final boolean immediate,
			Map<String, String> envVars) {

		String scenarioId = getValidScriptScenarioId(scriptId);
		CgenScenario scenario = scenarioMap.get(scenarioId);
		// A script without a scenario still yields a request, just with no files and no added
		// variables.
		FileUnit[] fileUnits = scenario != null ? scenario.getUnits() : new FileUnit[0];

		RunScriptRequest.@NonNull ScriptFile[] scriptFiles = new RunScriptRequest.ScriptFile[fileUnits.length];

		for (int i = 0; i < fileUnits.length; i++) {
			// Create the list of files
			scriptFiles[i] = new RunScriptRequest.ScriptFile(fileUnits[i].getFileName(validationContext, this),
					UtilsText.safeString(null), fileUnits[i].generate, fileUnits[i].envVarName);
			// Every file unit must carry an environment variable name, otherwise this throws; the
			// caller's map is filled in place and a repeated name keeps the last file name.
			String envVarName = Objects.requireNonNull(scriptFiles[i].envVarName);
			envVars.put(envVarName, scriptFiles[i].name);
		}

		return new RunScriptRequest(scriptFiles, scriptId, timeoutMs, partialResults, immediate, false, envVars,
				DEFAULT_CCS_LISTENING_PORT);
	}

	/**
	 * Get the file name part
	 * 
	 * @param validationContext
	 *            the validation context
	 * @param namePart
	 *            a file name part
	 * @return the file name part
	 * @throws IllegalArgumentException
	 *             for an invalid name part or a missing event
	 */
	protected String getFileNamePart(final ValidationContext validationContext,
			final FileUnit.DynamicNamePart namePart) throws IllegalArgumentException {

		VSessionModel.VEvent event = validationContext.getEvent();
		if (event != null) {
			// Only the first table and the first cell of the event are used; a null or empty array
			// or a null first entry throws before the switch.
			VTable table = Objects.requireNonNull(Objects.requireNonNull(event.getTables())[0]);
			VParamVariation cell = Objects.requireNonNull(Objects.requireNonNull(event.getCells())[0]);
			VScriptConfig scriptConfig = Objects.requireNonNull(event.getScriptConfig());
			switch (namePart) {
			case TABLE_ID:
				return table.getId();
			case ROW_ID:
				// Position x is the row and y the column.
				return Integer.toString(cell.getPos().x);
			case COL_ID:
				return Integer.toString(cell.getPos().y);
			case SCRIPT_ID:
				return scriptConfig.getScript().getId();
			case ITERATION_ID:
				return Integer.toString(event.getIteration());
			default:
				throw new IllegalArgumentException(Messages.IllegalFilePart);

			}
		} else {
			throw new IllegalArgumentException(Messages.NullEventForFilePart);
		}
	}

	/**
	 * Get the scenario ids which are associated with the current script ids
	 * 
	 * @return current context scenario id list
	 **/
	protected Set<String> getScenarioIds(Set<String> scriptIds) {
		@NonNull
		Set<String> scenarioIds = new HashSet<>();
		for (String scriptId : scriptIds) {
			String scenarioId = getValidScriptScenarioId(scriptId);
			// Scripts sharing a scenario collapse into one set entry.
			scenarioIds.add(UtilsText.safeString(scenarioId));
		}
		return scenarioIds;
	}

	public String getTemplateContentsAsPlainText(final String templateId) {

		Template template = templateMap.get(templateId);
		// An unknown template id gives no files and an empty result; identifier segments
		// contribute only their names, without the markers.
		TemplateFile[] templateFile = getValidTemplateFile(getvContext(), template);

		StringBuilder buff = new StringBuilder();
		for (TemplateFile templFile : templateFile) {
			for (CgenSegment textSegment : templFile.getSegments()) {
				buff.append(textSegment.getValue());
			}
		}
		return buff.toString();
	}

	protected Set<String> getTemplateIds(final Set<String> scenarioIds) {
		Set<String> templateIds = new HashSet<>();
		for (String scenarioId : scenarioIds) {
			CgenScenario scenario = scenarioMap.get(scenarioId);

			if (scenario == null) {
				LOGGER.info(Messages.WARN_SELECT_SCENARIO_MSG);
				continue;
			}
			for (FileUnit fileUnit : scenario.getUnits()) {
				for (String templateId : fileUnit.getTemplateIds()) {
					templateIds.add(templateId);
				}

			}
		}
		return templateIds;
	}

	public @Nullable String getValidScriptScenarioId(String scriptId) {

		String scenarioId = null;

		ScriptTemplate scriptTemplate = scriptTemplateMap.get(scriptId);
		if (scriptTemplate == null) {
			return scenarioId;
		}

		// Only column 0 of the first row is used and the loop stops there; null comes back when
		// the script is unknown or its map has no rows.
		String[][] scenMap = scriptTemplate.getScenarioMap();
		for (String[] scenCondPair : scenMap) {
			scenarioId = scenCondPair[0];
			break;
		}

		return scenarioId;
	}

	/**
	 * Get a valid template file for current context
	 * 
	 * @param validationContext
	 *            the current validation context
	 * @param template
	 *            the template
	 * 
	 * @return a valid template file for current context
	 */
	protected TemplateFile[] getValidTemplateFile(final @Nullable ValidationContext validationContext,
			final @Nullable Template template) {

		List<@Nullable TemplateFile> templateFiles = new ArrayList<>();
		if (template == null) {
			return templateFiles.toArray(new TemplateFile[0]);
		}
		// A single file is returned whatever the context.
		if (template.getFiles().length == 1) {
			// No options here
			templateFiles.add(template.getFiles()[0]);
			return templateFiles.toArray(new TemplateFile[0]);
		}

		boolean foundNonDefaultConditionId = false;
		boolean foundExclusiveTemplate = false;
		boolean ignoreTemplates = false;

		for (TemplateFile templFile : template.getFiles()) {
			if (ignoreTemplates) {
				continue;
			}
			// With no context no file is added, which leads to the fallback below.
			if (validationContext != null) {
				templateFiles.add(templFile);
				// An exclusive template keeps only its first file.
				if (template.isExclusive()) {
					foundExclusiveTemplate = true;
					ignoreTemplates = true;
				}
			}
		}

		if (!foundNonDefaultConditionId && foundExclusiveTemplate) {
			// Template configuration error
			LOGGER.warning(NLS.bind(Messages.WarningTemplateIncorectlyDefined, template.getId()));
		}

		// No template file selected
		if (templateFiles.isEmpty()) {
			if (template.getDefaultFile() != null) {
				templateFiles.add(template.getDefaultFile());
			} else if (template.allowEmpty()) {
				// The empty file holds one TEXT segment with an empty value, so callers still get
				// a file with one segment.
				TemplateFile empty = new TemplateFile(template.id, ""); //$NON-NLS-1$
				CgenSegment[] cgenSegm = new CgenSegment[1];
				cgenSegm[0] = new CgenSegment(CgenSegmentType.TEXT, 0, ""); //$NON-NLS-1$
				empty.setSegments(cgenSegm);
				templateFiles.add(empty);
			} else {
				templateFiles.add(template.getDefaultFile());
			}
		}
		return templateFiles.toArray(new TemplateFile[templateFiles.size()]);
	}

	/**
	 * Get validation context
	 * 
	 * @return the validation context
	 */
	public ValidationContext getvContext() {
		return vContext;
	}

	/**
	 * Initializes CGEN manager using predefined templates, scripts and scenarios.
	 * 
	 * @param _initTemplates
	 * @param _testTemplates
	 * @param _scenarios
	 * 
	 */
	public void initCgenManager(final Template[] _initTemplates, final ScriptTemplate[] _testTemplates,
			final CgenScenario[] _scenarios) {
		// Create the map of scenarios
		for (@NonNull CgenScenario scenario : _scenarios) {
			// A later entry with the same id replaces the earlier one; the same holds for
			// templates and script templates.
			this.scenarioMap.put(scenario.getId(), scenario);
		}

		// Create the map of templates
		for (@NonNull Template template : _initTemplates) {
			this.templateMap.put(template.getId(), template);
		}

		for (ScriptTemplate testTemplate : _testTemplates) {
			this.scriptTemplateMap.put(testTemplate.getId(), testTemplate);
		}
		// Init the execution script
		recompile();
		synchronized (this) {
			this.needToRegenerate = false;
		}

		this.initialized = true;
	}
	/**
	 * when a user script is added to the xml configuration, add it to the scriptTemplateMap
	 * using the "Flexspi_TransactionBlocking" as template
	 * @param script - the added script
	 */
	public void onAddScript(VScript script) {
		String id = script.getId();
		// User scripts share the same template object registered under
		// USER_SCRIPT_TEST_TEMPLATE_ID, so this works only after initCgenManager has filled the
		// map; otherwise the script is only logged.
		ScriptTemplate scriptTemplate = scriptTemplateMap.get(USER_SCRIPT_TEST_TEMPLATE_ID);
		if(scriptTemplate != null) {
			scriptTemplateMap.put(id, scriptTemplate);
		}else {
			LOGGER.severe("Flexspi_TransactionBlocking template id was not found in the layout");
		}
	}

	/**
	 * When a user script is removed from the xml configuration, remove it from the scriptTemplateMap as well
	 * @param script - the removed script
	 */
	public void onRemoveScript(VScript script) {
		scriptTemplateMap.remove(script.getId());
	}
	
	/**
	 * @return if the cgen manager is initialized
	 */
	public boolean isInitialized() {
		return initialized;
	}

	public synchronized boolean isNeedToRegenerate() {
		return needToRegenerate;
	}

	/**
	 * Recompiles the code generation script
	 */
	public void recompile() {
		@Nullable
		File file = Activator.getDefault().getConfigManager().findScriptFile(CODE_GENERATION_SCRIPT_NAME);

		if (file != null) {
			compiledScript = JavaScriptHelper.compile(file);
		} else {
			LOGGER.severe(Messages.CgenManager_0);
		}
	}

	/**
	 * Generate new contents for all files from the file list
	 * 
	 */
	public void regenerate(boolean generateCode) {


		@NonNull
		ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		
		// The script is read before the lock and before any forced recompile, so when caching is
		// disabled this call still runs the previously compiled script and the fresh one takes
		// effect on the next call.
		@Nullable
		CompiledScript compiled = compiledScript;
		synchronized (this) {
			if(SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.ddr.cache.codegenscript.disable")) {
				//always recompile when caching of the code generation script is disabled
				recompile();
			}
			if(compiled != null) {
				// Only a generating run replaces scriptResult; an evaluate-only run leaves the
				// previous result in place.
				if(generateCode) {
					scriptResult = new CodeGenerator(profileProvider, Activator.getDefault().getConfigManager(),
							sharedConfiguration.getPreferences()).generate(compiled);
				}else {
					CodeGenerator codeGenerator = new CodeGenerator(profileProvider, Activator.getDefault().getConfigManager(),
							sharedConfiguration.getPreferences());
					codeGenerator.evaluate(compiled);
				}
			}else {
				// With no compiled script this call only compiles; nothing is generated or
				// evaluated until regenerate runs again.
				recompile();
			}
		}
		
		// Listeners are notified outside the lock and only after a generating run.
		if(generateCode) {
			//UI updates happen outside the synchronized block
			IConfigProvider configController = ValidationContext.getInstance().getConfigController();
			if(configController != null) {
				configController.setConfigurationReloaded(false);
				configController.setScriptResultsUpdate(false);
				configController.refreshSourcesView();
			}
		}
	}

	public void setInitialized(boolean _initialized) {
		initialized = _initialized;
	}

	/**
	 * Set new context to CGEN manager
	 * 
	 * @param validationContext
	 *            new validation context
	 */
	public void setvContext(final ValidationContext validationContext) {
		vContext = validationContext;
	}

	/**
	 * Update the template segments that correspond to script parameters with the associated script name
	 * 
	 * @param scriptName
	 *            the script name
	 * @param template
	 *            a reference to template
	 */
	protected void updateScriptParameterNames(String scriptName, TemplateFile template) {

		// Segments are changed in place on the given template file, and only PARAM segments
		// receive the script name.
		for (CgenSegment segment : template.getSegments()) {
			if (segment.type == CgenSegmentType.PARAM) {
				segment.setExtraValue(scriptName);
			}
		}
	}

	/**
	 * Gets script result object with information on generated params.
	 * @return the script result, or null if no code was generated yet
	 */
	
	public @Nullable ScriptResult getScriptResult() {
		// Stays null until a generating run has completed.
		synchronized (this) {
			return scriptResult;
		}
	}

}
