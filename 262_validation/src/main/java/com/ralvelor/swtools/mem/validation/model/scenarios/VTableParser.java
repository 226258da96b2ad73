/*
 * Builds validation table models from an XML configuration file. parseTables reads the root
 * element, turns each validation-table child into a VTable and wraps them in Tables, returning
 * null if any exception occurs. Each table is assembled from its options, its params, optional
 * prerequisites and a list of test script configurations resolved against the script registry. The
 * registry and the selected mode live in static fields that parseTables sets and every helper
 * below reads, so each new call replaces that state. Element names are matched case-insensitively
 * against the constants declared here, and children with any other name are ignored.
 */
package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.ParserUtility;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfigBuilder;
import com.ralvelor.swtools.mem.validation.table.params.BeanPropertyParam.BeanSymbol;
import com.ralvelor.swtools.mem.validation.table.params.ParamBuilder;
import com.ralvelor.swtools.mem.validation.table.params.VParam;
import com.ralvelor.swtools.mem.validation.table.params.VPrerequisiteSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VTableParser {

	/**
	 * Used only to report failures that are logged rather than thrown: a skipped prerequisite, or
	 * a whole file that could not be parsed.
	 */
	protected static final Logger LOGGER = LogManager.getLogger(VTableParser.class);

	/** ############################################# ### Tags names ####
	 * ############################################# **/
	public static final String TAG_VTABLES = "validation-tables";
	/**
	 * Each tag constant is compared with equalsIgnoreCase against DOM node names, so letter case
	 * in the XML does not matter. Several of them also serve as keys of the properties map that
	 * parseTableParam hands to ParamBuilder.
	 */
	public static final String TAG_VTABLE = "validation-table";
	public static final String TAG_OPTIONS = "options";
	public static final String TAG_ID = "id";
	public static final String TAG_NAME = "name";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_HORIZONTAL_LABEL = "horizontal-label";
	public static final String TAG_VERTICAL_LABEL = "vertical-label";
	public static final String TAG_CONDITION = "condition";
	public static final String TAG_SHOW_SCRIPTS = "show-scripts";
	public static final String TAG_SHOW_LOGS = "show-logs";
	public static final String TAG_SHOW_EXTRA = "show-extra";
	public static final String TAG_SHOW_OPTIONS = "show-options";
	public static final String TAG_ALLOW_USER_VARIATION = "allow-user-variation";
	public static final String TAG_ALLOW_CELL_SKIP = "allow-cell-skip";
	public static final String TAG_ALLOW_TABLE_SKIP = "allow-table-skip";
	public static final String TAG_PRECOMPUTE_GOLDEN_CELL = "precompute-golden-cell";
	public static final String TAG_DISPLAY_RESULTS_TYPE = "display-results-type";
	public static final String TAG_APPLY_DEFAULT_VALUES = "apply-default-param-values";
	public static final String TAG_APPLY_CELL_CUSTOM_DATA = "apply-cell-custom-data";
	// params
	public static final String TAG_PARAMS = "params";
	public static final String TAG_PARAM = "param";
	public static final String TAG_TYPE = "type";
	public static final String TAG_ORIENTATION = "orientation";
	public static final String TAG_DYNAMIC = "dynamic";
	public static final String TAG_PATTERN = "pattern";
	public static final String TAG_PREFIX = "prefix";
	public static final String TAG_POSTFIX = "postfix";
	public static final String TAG_SYMBOLS = "symbols";
	public static final String TAG_SYMBOL = "symbol";
	/**
	 * Serves twice: as the attribute read on symbol and value elements, and as the property id
	 * that parseTables looks up in the config controller to obtain selectedMode.
	 */
	public static final String TAG_MEM_TYPE = "selected_mode";
	public static final String TAG_VALUES = "values";
	public static final String TAG_VALUE = "value";
	public static final String TAG_EXCLUDE_VALUE = "exclude-value";
	public static final String TAG_UNIT = "unit";
	public static final String TAG_REGISTER = "register";
	// tests
	public static final String TAG_TEST_SCRIPTS = "tests";
	public static final String TAG_INCLUDE_TESTS = "include-tests";
	public static final String TAG_EXCLUDE_TESTS = "exclude-tests";
	public static final String TAG_TEST_ID = "test-id";
	public static final String TAG_SPECIFIC_TESTS = "specific-tests";
	public static final String TAG_DEFAULT_TESTS = "default-tests";
	public static final String TAG_DEFAULT_TEST = "default-test";
	public static final String TAG_COUNT = "count";
	public static final String TAG_OPTION = "option";
	public static final String TAG_MASK = "mask";
	public static final String TAG_OFFSET = "offset";
	public static final String TAG_MIN_VALUE = "min-value";
	public static final String TAG_MAX_VALUE = "max-value";
	public static final String TAG_ITERATOR = "iterator";
	public static final String TAG_MODE = "mode";
	public static final String TAG_ADDRESS = "address";
	// prerequisites
	public static final String TAG_PREREQUISITES = "prerequisites";
	public static final String TAG_PREREQUISITE = "prerequisite";
	// table params
	public static final String TAG_TABLE_PARAMS = "table-params";
	public static final String TAG_TABLE_PARAM = "table-param";
	public static final String TAG_GENERATE_CODE = "generate-code";
	public static final String TAG_SHOW_MENU = "show-menu";
	public static final String TAG_RESTORE_CONFIG = "restore-config";
	// these are needed for the values tag
	public static final String ATTR_MIN = "min";
	public static final String ATTR_MAX = "max";
	public static final String ATTR_STEP = "step";

	/** ########################################### ### Tags values ####
	 * ########################################### **/
	public static final String VALUE_ORIENTATION_HORIZONTAL = "horizontal";
	public static final String VALUE_ORIENTATION_VERTICAL = "vertical";
	/**
	 * Param types are compared case-insensitively in assembleParam, so pex and PEX select the same
	 * builder.
	 */
	public static final String VALUE_PARAM_TYPE_PEX = "PEX";
	public static final String VALUE_PARAM_TYPE_SCRIPT = "SCRIPT";
	public static final String VALUE_PARAM_TYPE_TEST = "TEST";
	public static final String VALUE_PARAM_TYPE_CUSTOM = "CUSTOM";
	public static final String VALUE_ITERATOR_STANDARD = "standard";
	public static final String VALUE_ITERATOR_CUSTOM = "custom";
	public static final String MODE_X2 = "2x";

	/**
	 * Script registry for the current parseTables call; SCRIPT and TEST params and all test config
	 * resolution depend on it being non-null.
	 */
	@Nullable
	private static Scripts scripts;
	/**
	 * Mode used to filter symbol and value elements; while null, symbols are not filtered and
	 * values that carry attributes are dropped.
	 */
	@Nullable
	private static String selectedMode;

	/**
	 * Used when a table has no tests element: every non-specific script in the registry, each with
	 * its builder-default config.
	 */
	private static List<VScriptConfig> assembleAllScriptConfigs() throws Exception {
		return assembleAllScriptConfigs(null, null, null);
	}

	/**
	 * Resolves the final script configurations for a table. It builds a set of script ids, keeps
	 * the registry's scripts whose id is in that set, then pairs each kept script with its
	 * matching default-test config or a freshly assembled default one. Example: registry A, B
	 * (specific) and C, with no includes and excludes [C], gives ids {A}, so the result is one
	 * default config for A.
	 */
	private static List<VScriptConfig> assembleAllScriptConfigs(@Nullable List<String> includes,
		@Nullable List<String> excludes, @Nullable List<VScriptConfig> defaultScriptConfigs)
		throws Exception {
		// sanity checks
		if (includes != null && excludes != null && includes.size() > 0 && excludes.size() > 0) {
			// Include and exclude lists are only rejected together when both are non-empty; empty
			// lists count as absent.
			throw new Exception(
				"Exception when parsing ...<tests><specific-tests>: tags <include-tests> and <exclude-tests> are mutually exclusive");
		}
		// find all tests to run
		List<VScript> allScripts = new ArrayList<>();
		Set<String> scriptIds = new HashSet<>();
		// Explicit includes replace the implicit set, so specific scripts can enter the result
		// only by being listed here.
		if (includes != null && !includes.isEmpty()) {
			scriptIds.addAll(includes);
		} else if (scripts != null) {
			for (VScript script : scripts.getScripts()) {
				if (!script.isSpecific()) // do not include specific tests
											// implicitly
					scriptIds.add(script.getId());
			}
		}
		// Excludes are applied after either branch; with non-empty includes the check above has
		// already ensured the exclude list is empty.
		if (excludes != null) {
			scriptIds.removeAll(excludes);
		}
		// Walking the registry rather than the id set keeps registry order, not include order, and
		// silently drops ids that name no script.
		if (scripts != null) {
			for (VScript script : scripts.getScripts()) {
				// add script if it's explicitly included or if it's not
				// excluded but also not
				// on the "special" list
				if (scriptIds.contains(script.getId())) {
					allScripts.add(script);
				}
			}
		}
		// sanity checks
		if (defaultScriptConfigs != null) {
			// Every default-test config must refer to a script that survived filtering. This check
			// uses contains, which relies on VScript equality, while the pairing below uses
			// identity.
			for (VScriptConfig defaultScriptConfig : defaultScriptConfigs) {
				if (!allScripts.contains(defaultScriptConfig.getScript())) {
					throw new Exception(
						"Exception when parsing ...<tests><default-tests><default-test>: can't have an excluded script as default script: "
							+ defaultScriptConfig.getScript().getName());
				}
			}
		}
		// now assemble the final list
		List<VScriptConfig> allConfigs = new ArrayList<VScriptConfig>();
		for (VScript script : allScripts) {
			boolean isDefault = false;
			if (defaultScriptConfigs != null) {
				for (VScriptConfig defaultScriptConfig : defaultScriptConfigs) {
					// The first default config whose script is this very instance is used; later
					// configs for the same script are ignored.
					if (defaultScriptConfig.getScript() == script) {
						isDefault = true;
						allConfigs.add(defaultScriptConfig);
						break;
					}
				}
			}
			if (!isDefault) {
				// Scripts without a default-test entry get the builder's default configuration.
				allConfigs.add(VScriptConfigBuilder.assembleDefaultScriptConfig(script));
			}
		}
		return allConfigs;
	}

	/**
	 * Chooses a ParamBuilder factory by the type property. PEX uses symbols, values and excluded
	 * values; SCRIPT and TEST need the registry, and TEST also receives the table's script
	 * configs; CUSTOM uses only the properties. A missing or unknown type, or SCRIPT or TEST while
	 * no registry is set, all reach the exception.
	 */
	private static VParam assembleParam(Map<String, String> properties, BeanSymbol[] symbols,
		String[] values, String[] excludedValues, @Nullable List<VScriptConfig> scriptConfigs)
		throws Exception {
		String type = properties.get(TAG_TYPE);
		if (VALUE_PARAM_TYPE_PEX.equalsIgnoreCase(type)) {
			return ParamBuilder.assembleBeanPropertyParam(properties, symbols, values,
				excludedValues);
		} else if (VALUE_PARAM_TYPE_SCRIPT.equalsIgnoreCase(type) && scripts != null) {
			return ParamBuilder.assembleTestScriptParam(properties, scripts);
		} else if (VALUE_PARAM_TYPE_TEST.equalsIgnoreCase(type) && scripts != null) {
			return ParamBuilder.assembleTestTestsParam(properties, scripts, scriptConfigs);
		} else if (VALUE_PARAM_TYPE_CUSTOM.equalsIgnoreCase(type)) {
			return ParamBuilder.assembleRegFieldParam(properties);
		} else {
			throw new Exception(String
				.format("Invalid parameter type: %s! Select between PEX, SCRIPT or CUSTOM!", type));
		}
	}

	/**
	 * Reads one symbol element: the text of its name child (the last one wins, empty string if
	 * none) and the text of every register child in document order. An empty register aborts
	 * parsing of the whole file.
	 */
	private static BeanSymbol parseBeanSymbol(Node node) throws Exception {
		String name = "";
		List<String> regNameList = new ArrayList<>();

		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode != null && TAG_NAME.equalsIgnoreCase(childNode.getNodeName())) {
				name = ParserUtility.getNodeTextContent(childNode);
			} else if (childNode != null
				&& VTableParser.TAG_REGISTER.equalsIgnoreCase(childNode.getNodeName())) {
				String regName = ParserUtility.getNodeTextContent(childNode);
				// sanity check
				if (regName.equals("")) {
					throw new Exception("Exception when parsing ...<param><symbols><symbol><"
						+ VTableParser.TAG_REGISTER + ">!");
				}
				regNameList.add(regName);
			}
		}
		String[] regNames = regNameList.toArray(new String[regNameList.size()]);
		return new BeanSymbol(name, regNames);
	}

	/**
	 * Collects symbol elements in order, filtering by mode. A symbol that has attributes is
	 * skipped when a mode is selected and its selected_mode attribute differs from it. Symbols
	 * without attributes, and all symbols when no mode is selected, are kept. A symbol with
	 * neither a name nor registers aborts parsing.
	 */
	private static BeanSymbol[] parseBeanSymbols(NodeList nodes) throws Exception {
		List<BeanSymbol> symbols = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if (childNode != null && TAG_SYMBOL.equalsIgnoreCase(childNode.getNodeName())) {
				if (childNode.hasAttributes()) {
					String mode = ParserUtility.getAttribValue(childNode, TAG_MEM_TYPE, false);
					if (selectedMode != null && !selectedMode.equals(mode))
						continue;
				}
				BeanSymbol symbol = parseBeanSymbol(childNode);
				// sanity check
				if (symbol.getSymbol().equals("") && symbol.getRegNames().length == 0) {
					throw new Exception("Exception when parsing ...<param><symbols>!");
				}
				symbols.add(symbol);
			}
		}
		return symbols.toArray(new BeanSymbol[symbols.size()]);
	}

	/**
	 * Gathers the text of each exclude-value child; an empty one aborts parsing. It is called only
	 * for values elements without attributes, so generated ranges never have exclusions.
	 */
	private static String[] parseExcludeValues(NodeList nodes) throws Exception {
		List<String> excludedValues = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if (childNode != null
				&& VTableParser.TAG_EXCLUDE_VALUE.equalsIgnoreCase(childNode.getNodeName())) {
				String excludedValue = ParserUtility.getNodeTextContent(childNode);
				// sanity check
				if (excludedValue.equals("")) {
					throw new Exception(
						"Exception on ...<param><values><exclude-value>!");
				}
				excludedValues.add(excludedValue);
			}
		}
		return excludedValues.toArray(new String[excludedValues.size()]);
	}

	/**
	 * Builds one VTable from a validation-table element using two passes over the same children.
	 */
	private static VTable parseTable(Node node) throws Exception {
		VTableOptions options = null;
		VParam[] params = null;
		List<VScriptConfig> scriptConfigs = null;
		List<VPrerequisiteSetting> prerequisites = null;
		boolean hasCustomDefaults = false;
		NodeList childNodes = node.getChildNodes();
		// hack needed for getting default test configs, if available
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			// The tests element is read in a first pass so that script configs exist before params
			// are parsed, whatever order the elements appear in. If several tests elements occur,
			// the last one wins, and its presence alone marks the table as having custom defaults.
			if (childNode != null && TAG_TEST_SCRIPTS.equalsIgnoreCase(childNode.getNodeName())) {
				scriptConfigs = parseTableScriptConfigs(childNode);
				hasCustomDefaults = true;
			}
		}
		// In the second pass, a repeated options, params or prerequisites element replaces the
		// earlier result.
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode != null && TAG_OPTIONS.equalsIgnoreCase(childNode.getNodeName())) {
				options = parseTableOptions(childNode);
			} else if (childNode != null && TAG_PARAMS.equalsIgnoreCase(childNode.getNodeName())) {
				params = parseTableParams(childNode, scriptConfigs);
			} else if (childNode != null
				&& TAG_PREREQUISITES.equalsIgnoreCase(childNode.getNodeName())) {
				prerequisites = parseTablePrerequisites(childNode);
			}
		}
		// sanity checks
		if (options == null || params == null) {
			// Options and params are mandatory, while prerequisites may stay null. A params
			// element without any param children still passes this check, because it yields an
			// empty array.
			throw new Exception("Exception when parsing <" + TAG_VTABLE + "> element!");
		}
		// hasCustomDefaults stays false on this path, and the table runs every non-specific script
		// rather than a filtered list.
		if (scriptConfigs == null) {
			// no default configs, set them all to defaults
			scriptConfigs = assembleAllScriptConfigs();
		}
		return new VTable(options, params, prerequisites, scriptConfigs, hasCustomDefaults);
	}

	/**
	 * Turns table-param children into a name-to-text map. An entry lacking either name or value is
	 * dropped silently, and a repeated name keeps the last value. Values are stored as strings
	 * even though the map's value type is Object.
	 */
	private static Map<String, @Nullable Object> parseTableOptionParams(Node node) throws Exception {
		Map<String, @Nullable Object> paramMap = new HashMap<>();
		// iterate though table-param elements
		NodeList childNodes = node.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++) {
			Node childNode = childNodes.item(j);
			if (childNode != null) {
				String childNodeName = childNode.getNodeName();
				if (VTableParser.TAG_TABLE_PARAM.equalsIgnoreCase(childNodeName)) {
					String name = null;
					String value = null;
					// iterate through the properties of the table-param element
					NodeList paramProps = childNode.getChildNodes();
					for (int k = 0; k < paramProps.getLength(); k++) {
						Node paramProp = paramProps.item(k);
						if (paramProp != null) {
							String paramPropName = paramProp.getNodeName();
							if (VTableParser.TAG_NAME.equalsIgnoreCase(paramPropName)) {
								name = ParserUtility.getNodeTextContent(paramProp);
							} else if (VTableParser.TAG_VALUE.equalsIgnoreCase(paramPropName)) {
								value = ParserUtility.getNodeTextContent(paramProp);
							}
						}
					}
					// add custom param
					if (name != null && value != null) {
						paramMap.put(name, value);
					}
				}
			}
		}
		return paramMap;
	}

	/**
	 * Fills a fresh VTableOptions from its children; any option whose element is absent keeps the
	 * value VTableOptions starts with. Boolean.valueOf and Boolean.parseBoolean behave alike here:
	 * only the text true, ignoring case, gives true, so text such as yes or 1 yields false.
	 */
	private static VTableOptions parseTableOptions(Node node) throws Exception {
		VTableOptions options = new VTableOptions();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			// Text and comment nodes have DOM names such as #text, which match no tag, so they
			// fall through every branch.
			String childName = "";
			if (childNode != null) {
				childName = childNode.getNodeName();
			}
			if (childNode != null && TAG_ID.equalsIgnoreCase(childName)) {
				options.id = ParserUtility.getNodeTextContent(childNode);
			} else if (childNode != null && TAG_NAME.equalsIgnoreCase(childName)) {
				options.name = ParserUtility.getNodeTextContent(childNode);
			} else if (childNode != null && TAG_DESCRIPTION.equalsIgnoreCase(childName)) {
				options.description = ParserUtility.getNodeTextContent(childNode);
			} else if (childNode != null && TAG_HORIZONTAL_LABEL.equalsIgnoreCase(childName)) {
				options.hLabel = ParserUtility.getNodeTextContent(childNode);
			} else if (childNode != null && TAG_VERTICAL_LABEL.equalsIgnoreCase(childName)) {
				options.vLabel = ParserUtility.getNodeTextContent(childNode);
			} else if (childNode != null && TAG_SHOW_SCRIPTS.equalsIgnoreCase(childName)) {
				String showScriptStr = ParserUtility.getNodeTextContent(childNode);
				options.showScripts = Boolean.valueOf(showScriptStr);
			} else if (childNode != null && TAG_SHOW_LOGS.equalsIgnoreCase(childName)) {
				String showLogsStr = ParserUtility.getNodeTextContent(childNode);
				options.showLogs = Boolean.valueOf(showLogsStr);
			} else if (childNode != null && TAG_SHOW_EXTRA.equalsIgnoreCase(childName)) {
				String showLogsStr = ParserUtility.getNodeTextContent(childNode);
				options.showExtra = Boolean.valueOf(showLogsStr);
			} else if (childNode != null && TAG_SHOW_OPTIONS.equalsIgnoreCase(childName)) {
				String showConfigStr = ParserUtility.getNodeTextContent(childNode);
				options.showConfig = Boolean.valueOf(showConfigStr);
			} else if (childNode != null && TAG_ALLOW_USER_VARIATION.equalsIgnoreCase(childName)) {
				String allowUserVarStr = ParserUtility.getNodeTextContent(childNode);
				options.allowUserVariation = Boolean.valueOf(allowUserVarStr);
			} else if (childNode != null && TAG_ALLOW_CELL_SKIP.equalsIgnoreCase(childName)) {
				String allowCellSkip = ParserUtility.getNodeTextContent(childNode);
				options.allowCellSkip = Boolean.valueOf(allowCellSkip);
			} else if (childNode != null && TAG_ALLOW_TABLE_SKIP.equalsIgnoreCase(childName)) {
				String allowTableSkip = ParserUtility.getNodeTextContent(childNode);
				options.allowTableSkip = Boolean.valueOf(allowTableSkip);
			} else if (childNode != null && TAG_PRECOMPUTE_GOLDEN_CELL.equalsIgnoreCase(childName)) {
				String preComputeGoldStr = ParserUtility.getNodeTextContent(childNode);
				options.precomputeGoldenVariation = Boolean.valueOf(preComputeGoldStr);
			} else if (childNode != null && TAG_DISPLAY_RESULTS_TYPE.equalsIgnoreCase(childName)) {
				String displayResultsStr = ParserUtility.getNodeTextContent(childNode);
				// The text is upper-cased and must name a TableResultsType constant. Otherwise
				// valueOf throws IllegalArgumentException, which aborts the whole file.
				options.displayResultsType = VTable.TableResultsType
					.valueOf(displayResultsStr.toUpperCase());
			} else if (childNode != null && TAG_APPLY_DEFAULT_VALUES.equalsIgnoreCase(childName)) {
				String applyDefaultStr = ParserUtility.getNodeTextContent(childNode);
				options.applyDefaultParamValues = Boolean.parseBoolean(applyDefaultStr);
			} else if (childNode != null && TAG_APPLY_CELL_CUSTOM_DATA.equalsIgnoreCase(childName)) {
				String applyCustomStr = ParserUtility.getNodeTextContent(childNode);
				options.applyCellCustomData = Boolean.parseBoolean(applyCustomStr);
			} else if (childNode != null && TAG_TABLE_PARAMS.equalsIgnoreCase(childName)) {
				// Nested table-param entries become the options' params map; a repeated
				// table-params element replaces that map.
				options.params = parseTableOptionParams(childNode);
			} else if (childNode != null && TAG_GENERATE_CODE.equalsIgnoreCase(childName)) {
				String genCodeEnabledStr = ParserUtility.getNodeTextContent(childNode);
				options.genCodeEnabled = Boolean.parseBoolean(genCodeEnabledStr);
			}
			// These two checks stand outside the else-if chain, but their tag names differ from
			// every earlier tag, so at most one branch still applies to each child.
			if (childNode != null && TAG_SHOW_MENU.equalsIgnoreCase(childName)) {
				String showMenuStr = ParserUtility.getNodeTextContent(childNode);
				options.showMenuEnabled = Boolean.parseBoolean(showMenuStr);
			}
			if (childNode != null && TAG_RESTORE_CONFIG.equalsIgnoreCase(childName)) {
				String restorConfigStr = ParserUtility.getNodeTextContent(childNode);
				options.restoreConfigEnabled = Boolean.parseBoolean(restorConfigStr);
			}
		}
		return options;

	}

	/**
	 * Collects one param element into a property map keyed by the canonical tag constants, plus
	 * symbol, value and excluded-value arrays that default to empty, then hands everything to
	 * assembleParam. A repeated child overwrites the previous entry.
	 */
	private static VParam parseTableParam(Node node, @Nullable List<VScriptConfig> scriptConfigs)
		throws Exception {
		Map<String, String> propertiesMap = new HashMap<String, String>();
		BeanSymbol[] beanSymbols = new BeanSymbol[0];
		String[] values = new String[0];
		String[] excludedValues = new String[0];
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			String childName = "";
			if (childNode != null) {
				childName = childNode.getNodeName();
			}
			if (childNode != null && TAG_ID.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_ID, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_NAME.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_NAME, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_TYPE.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_TYPE, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_ORIENTATION.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_ORIENTATION, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_PATTERN.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_PATTERN, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_PREFIX.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_PREFIX, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_POSTFIX.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_POSTFIX, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_DYNAMIC.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_DYNAMIC, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_ADDRESS.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_ADDRESS, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_MASK.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_MASK, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_OFFSET.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_OFFSET, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_MIN_VALUE.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_MIN_VALUE, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_MAX_VALUE.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_MAX_VALUE, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_ITERATOR.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_ITERATOR, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_MODE.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_MODE, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_SYMBOLS.equalsIgnoreCase(childName)) {
				beanSymbols = parseBeanSymbols(childNode.getChildNodes());
			} else if (childNode != null && TAG_UNIT.equalsIgnoreCase(childName)) {
				propertiesMap.put(TAG_UNIT, ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_VALUES.equalsIgnoreCase(childName)) {
				// A values element with attributes is read as a numeric range and its children are
				// ignored, exclude-value included. Without attributes, its value and exclude-value
				// children are listed explicitly.
				if (childNode.hasAttributes()) {
					NamedNodeMap nodeMap = childNode.getAttributes();
					if (nodeMap != null) {
						// The min, max and step attributes are all expected whenever values
						// carries any attribute.
						Node attribMin = nodeMap.getNamedItem(ATTR_MIN);
						String minValue = attribMin.getNodeValue();
						Node attribMax = nodeMap.getNamedItem(ATTR_MAX);
						String maxValue = attribMax.getNodeValue();
						Node attribStep = nodeMap.getNamedItem(ATTR_STEP);
						String stepValue = attribStep.getNodeValue();
						int min = 0;
						int max = 0;
						int step = 0;
						try {
							min = Integer.parseInt(minValue);
							max = Integer.parseInt(maxValue);
							step = Integer.parseInt(stepValue);
							// A non-positive step is rejected only when the range is non-empty,
							// where the loop below would never end. When min is not below max, no
							// values are generated at all.
							if (step <= 0 && min < max) {
								throw new Exception("Exception when parsing ...<param><values>: invalid <"
									+ ATTR_STEP + "> attribute (should be positive)!");
							}
							List<String> generatedValues = new ArrayList<String>();
							// Counts from min inclusive to max exclusive; for min 0, max 10 and
							// step 4 this yields 0, 4 and 8 as strings.
							for (int j = min; j < max; j += step) {
								generatedValues
									.add(j + "");
							}
							values = generatedValues.toArray(new String[generatedValues.size()]);
						} catch (Exception e) {
							throw new Exception("Exception when parsing ...<param><values>!", e);
						}
					}
				} else {
					// Explicit values go through mode filtering in parseValues.
					values = parseValues(childNode.getChildNodes());
					excludedValues = parseExcludeValues(childNode.getChildNodes());
				}
			}
		}
		return assembleParam(propertiesMap, beanSymbols, values, excludedValues, scriptConfigs);
	}

	/**
	 * Parses param children in document order and passes the same scriptConfigs list to each. The
	 * first failing param aborts the whole file, because its exception propagates up to
	 * parseTables.
	 */
	private static VParam[] parseTableParams(Node node, @Nullable List<VScriptConfig> scriptConfigs)
		throws Exception {
		List<VParam> paramList = new ArrayList<VParam>();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode != null && VTableParser.TAG_PARAM.equalsIgnoreCase(childNode.getNodeName())) {
				VParam param = parseTableParam(childNode, scriptConfigs);
				paramList.add(param);
			}
		}
		return paramList.toArray(new VParam[paramList.size()]);
	}

	/**
	 * Reads id, name, symbol and value from the prerequisite's attributes rather than from child
	 * elements. A missing attribute or any exception returns null, and only exceptions are logged,
	 * so one bad prerequisite is skipped instead of failing the table.
	 */
	private static @Nullable VPrerequisiteSetting parseTablePrerequisite(Node node) {
		try {
			// get prerequisite params
			String id = ParserUtility.getAttribValue(node, TAG_ID);
			String name = ParserUtility.getAttribValue(node, TAG_NAME);
			String symbol = ParserUtility.getAttribValue(node, TAG_SYMBOL);
			String value = ParserUtility.getAttribValue(node, TAG_VALUE);
			// sanity check
			if (id == null || name == null || symbol == null || value == null) {
				return null;
			}
			// The constructor takes name before id.
			return new VPrerequisiteSetting(name, id, symbol, value);
		} catch (Exception ex) {
			// log and skip this prerequisite
			LOGGER.log(Level.SEVERE, String.format("Exception on <%s> parsing.", node.getNodeName()),
				ex);
		}
		return null;
	}

	/**
	 * Returns null instead of an empty list when no prerequisite is kept, so VTable receives null
	 * for an empty or fully invalid prerequisites element.
	 */
	private static @Nullable List<@NonNull VPrerequisiteSetting> parseTablePrerequisites(Node node) {
		List<VPrerequisiteSetting> prerequisiteList = new ArrayList<>();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode != null
				&& TAG_PREREQUISITE.equalsIgnoreCase(childNode.getNodeName())) {
				VPrerequisiteSetting prerequisite = parseTablePrerequisite(childNode);
				if (prerequisite != null) {
					prerequisiteList.add(prerequisite);
				}
			}
		}
		return prerequisiteList.isEmpty() ? null : prerequisiteList;
	}

	/**
	 * Entry point. It stores the registry and reads the selected mode before any table is parsed,
	 * because symbol and value filtering and test resolution depend on both. When no config
	 * controller is available, selectedMode keeps whatever an earlier call left in it.
	 */
	public static @Nullable Tables parseTables(String configFile, Scripts tableScripts) {
		scripts = tableScripts;
		List<VTable> tableList = new ArrayList<VTable>();
		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		if (configController != null) {
			selectedMode = configController.getPropertyEnumId(TAG_MEM_TYPE);
		}
		try {
			// Any exception while reading the file or any table discards every table parsed so
			// far. The error is logged and null is returned, so callers must handle null.
			Node rootNode = ParserUtility.extractRootXmlNode(configFile);
			NodeList childNodes = rootNode.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node childNode = childNodes.item(i);
				if (childNode != null && TAG_VTABLE.equalsIgnoreCase(childNode.getNodeName())) {
					VTable table = parseTable(childNode);
					tableList.add(table);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception when parsing XML configuration file: " + configFile,
				e);
			return null;
		}

		return new Tables(tableList);
	}

	/**
	 * Builds one default-test config from test-id, count and optional option name/value pairs,
	 * then resolves the id against the registry.
	 */
	private static VScriptConfig parseTableScriptConfig(Node node) throws Exception {
		NodeList childNodes = node.getChildNodes();
		// The value -1 marks count as missing, so the positivity check below catches both an
		// absent count and values such as 0. Non-numeric text throws NumberFormatException
		// directly.
		int numRuns = -1;
		String testId = null;
		Map<String, String> testOptions = new HashMap<String, String>();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode != null && TAG_TEST_ID.equalsIgnoreCase(childNode.getNodeName())) {
				testId = ParserUtility.getNodeTextContent(childNode);
			} else if (childNode != null && TAG_COUNT.equalsIgnoreCase(childNode.getNodeName())) {
				numRuns = Integer.parseInt(ParserUtility.getNodeTextContent(childNode));
			} else if (childNode != null && TAG_OPTIONS.equalsIgnoreCase(childNode.getNodeName())) {
				NodeList optNodes = childNode.getChildNodes();
				for (int j = 0; j < optNodes.getLength(); j++) {
					Node optNode = optNodes.item(j);
					if (optNode != null && TAG_OPTION.equalsIgnoreCase(optNode.getNodeName())) {
						NodeList optProperties = optNode.getChildNodes();
						String name = null;
						String value = null;
						for (int k = 0; k < optProperties.getLength(); k++) {
							Node optProperty = optProperties.item(k);
							if (optProperty != null && TAG_NAME.equalsIgnoreCase(optProperty.getNodeName())) {
								name = ParserUtility.getNodeTextContent(optProperty);
							} else if (optProperty != null && TAG_VALUE.equalsIgnoreCase(optProperty.getNodeName())) {
								value = ParserUtility.getNodeTextContent(optProperty);
							}
						}
						// Every option needs both name and value; a repeated name overwrites the
						// earlier value.
						if (name == null || value == null) {
							throw new Exception(
								"Exception on parsing ...<default-test><options><option>");
						}
						testOptions.put(name, value);
					}
				}
			}
		}
		// sanity checks
		if (testId == null) {
			throw new Exception("Exception when parsing ...<default-test>: missing mandatory <"
				+ TAG_TEST_ID + "> tag!");
		}
		if (numRuns < 1) {
			throw new Exception("Exception when parsing ...<default-test>: missing or invalid <"
				+ TAG_COUNT + "> tag (should be positive)!");
		}
		// Without a registry no id can resolve, so this reports the same error as an unknown id.
		if (scripts == null) {
			throw new Exception("Exception when parsing ...<default-test>: invalid <test-name"
				+ "> tag contents: script with the id '" + testId + "' does not exist!");
		}
		Scripts scriptRegistry = Objects.requireNonNull(scripts);
		VScript script = scriptRegistry.getScript(testId);
		if (script == null) {
			throw new Exception("Exception when parsing ...<default-test>: invalid <test-name"
				+ "> tag contents: script with the id '" + testId + "' does not exist!");
		}
		return VScriptConfigBuilder.assembleScriptConfig(script, numRuns, testOptions);
	}

	/**
	 * Reads a tests element. include-tests and exclude-tests under specific-tests give id lists,
	 * and a later list of the same kind replaces an earlier one. Each default-test under
	 * default-tests becomes a config. assembleAllScriptConfigs then validates and merges them.
	 */
	private static List<VScriptConfig> parseTableScriptConfigs(Node node) throws Exception {
		List<String> includes = new ArrayList<String>();
		List<String> excludes = new ArrayList<String>();
		List<VScriptConfig> defaultScriptConfigs = new ArrayList<VScriptConfig>();
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if (childNode != null && TAG_SPECIFIC_TESTS.equalsIgnoreCase(childNode.getNodeName())) {
				NodeList specificTestNodes = childNode.getChildNodes();
				for (int j = 0; j < specificTestNodes.getLength(); j++) {
					Node specificTestNode = specificTestNodes.item(j);
					if (specificTestNode != null && TAG_INCLUDE_TESTS.equalsIgnoreCase(specificTestNode.getNodeName())) {
						includes = parseTestNames(specificTestNode.getChildNodes());
					} else if (specificTestNode != null && TAG_EXCLUDE_TESTS.equalsIgnoreCase(specificTestNode.getNodeName())) {
						excludes = parseTestNames(specificTestNode.getChildNodes());
					}
				}
			} else if (childNode != null && TAG_DEFAULT_TESTS.equalsIgnoreCase(childNode.getNodeName())) {
				NodeList defaultTestNodes = childNode.getChildNodes();
				for (int j = 0; j < defaultTestNodes.getLength(); j++) {
					Node defaultTestNode = defaultTestNodes.item(j);
					if (defaultTestNode != null && TAG_DEFAULT_TEST.equalsIgnoreCase(defaultTestNode.getNodeName())) {
						defaultScriptConfigs.add(parseTableScriptConfig(defaultTestNode));
					}
				}
			}
		}
		return assembleAllScriptConfigs(includes, excludes, defaultScriptConfigs);
	}

	/**
	 * Returns the text of each test-id child in order, keeping empty or repeated ids; they later
	 * go into a set, so duplicates collapse.
	 */
	private static List<String> parseTestNames(NodeList nodes) throws Exception {
		List<String> testNameList = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node != null && TAG_TEST_ID.equalsIgnoreCase(node.getNodeName())) {
				String testId = ParserUtility.getNodeTextContent(node);
				testNameList.add(testId);
			}
		}
		return testNameList;
	}

	/**
	 * Lists the text of value children in order. A value without attributes is always kept. One
	 * with attributes is kept only when its selected_mode attribute, split on semicolons, contains
	 * the selected mode; a null or empty attribute, or no selected mode, drops it. Example:
	 * selected_mode A;B with selected mode B adds the value once, because the break stops further
	 * matches.
	 */
	private static String[] parseValues(NodeList nodes) throws Exception {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if (childNode != null && TAG_VALUE.equalsIgnoreCase(childNode.getNodeName())) {
				if (childNode.hasAttributes()) {
					String mode = ParserUtility.getAttribValue(childNode, TAG_MEM_TYPE, false);
					if (mode != null && !mode.isEmpty()) {
						String[] modes = mode.split(";");
						for (String memType : modes) {
							if (selectedMode != null && selectedMode.equals(memType)) {
								String value = ParserUtility.getNodeTextContent(childNode);
								values.add(value);
								break;
							}
						}
					}
				} else {
					String value = ParserUtility.getNodeTextContent(childNode);
					values.add(value);
				}
			}
		}
		return values.toArray(new String[values.size()]);
	}
}
