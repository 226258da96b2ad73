/*
 * Reads a scripts configuration XML document into a Scripts object that holds the test scripts,
 * their parameters and the default tests list. parseScripts walks the root's children and hands
 * each test-script element to parseScript and a default-tests element to parseDefaultScripts.
 * parseScript passes its parameters element through parseScriptParams, parseScriptParam and
 * parseScriptParamOptions. After the walk, each default test is linked to the script whose id
 * matches. Tag names are compared ignoring case, and any exception from a nested parser aborts the
 * whole read, which is logged and reported as null.
 */
package com.ralvelor.swtools.mem.validation.model.scripts;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.ParserUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VScriptParser {
	private final static Logger LOGGER = LogManager.getLogger( VScriptParser.class );

	public final static String TAG_SCRIPTS = "test-scripts";
	public final static String TAG_SCRIPT = "test-script";
	public final static String TAG_ID = "id";
	public final static String TAG_NAME = "name";
	public final static String TAG_TEMPLATES = "templates";
	public final static String TAG_TEMPLATE = "template";
	public final static String TAG_FILE = "file";
	public final static String TAG_CONDITION = "condition";
	public final static String TAG_SPECIFIC_TEST = "specific-test";
	public final static String TAG_TEST_DESCRIPTION = "description";

	public final static String TAG_PARAMETERS = "parameters";
	public final static String TAG_PARAMETER = "parameter";
	public final static String TAG_TYPE = "type";
	public final static String TAG_DESCRIPTION = "description";
	public final static String TAG_HIDDEN = "hidden";
	public final static String TAG_DEFAULT_VALUE = "default-value";
	public final static String TAG_OPTIONS = "options";
	public final static String TAG_OPTION = "option";
	public final static String TAG_VALUE = "value";

	public final static String TAG_DEFAULT_TESTS = "default-tests";
	public final static String TAG_DEFAULT_SCRIPT = "default-test";
	public final static String TAG_TEST_ID = "test-id";
	public final static String TAG_CONDITION_ID = "condition-id";
	public final static String TAG_COUNT = "count";

	public final static String TAG_MIN_SIZE = "min-size";
	public final static String TAG_CUSTOM_SIZE_UNIT = "custom-size-unit";
	public final static String TAG_AVAILABLE_MEMORY_ID = "available-memory-id";
	public final static String TAG_MIN_START_ADDRESS = "min-start-address";

	/**
	 * Set by each parseScripts call and shared by all callers, so it holds the directory from the
	 * most recent call.
	 */
	static String scriptDirPath = ".";

	/**
	 * Needs a test-id and a count above zero; a count of 0 or a missing test-id throws. A
	 * non-numeric count throws NumberFormatException, which parseScripts catches.
	 */
	private static DefaultVScript parseDefaultScript(Node node) throws Exception {

		String scriptId = null;
		int count = 0;

		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = Objects.requireNonNull( childNodes.item( i ) );
			if (TAG_TEST_ID.equalsIgnoreCase( childNode.getNodeName() )) {
				scriptId = ParserUtility.getNodeTextContent( childNode );
			} else if (TAG_COUNT.equalsIgnoreCase( childNode.getNodeName() )) {
				count = Integer.parseInt( ParserUtility.getNodeTextContent( childNode ) );
			}
		}

		if (scriptId != null && count > 0) {
			return new DefaultVScript( scriptId, count );
		} else {
			throw new Exception( Messages.VScriptParser_0 );
		}
	}

	/**
	 * Keeps only default-test children, in document order; other nodes, such as whitespace text,
	 * are skipped.
	 */
	private static List<DefaultVScript> parseDefaultScripts(Node node) throws Exception {

		List<DefaultVScript> defaultScripts = new ArrayList<>();

		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = Objects.requireNonNull( childNodes.item( i ) );
			if (TAG_DEFAULT_SCRIPT.equalsIgnoreCase( childNode.getNodeName() )) {
				defaultScripts.add( parseDefaultScript( childNode ) );
			}
		}

		return defaultScripts;
	}

	private static VScript parseScript(Node node) throws Exception {

		NodeList childNodes = node.getChildNodes();
		String id = null;
		String name = null;
		String testDescription = "";
		boolean specificTest = false;
		// An empty array rather than null, so a script without a parameters element still gets a
		// usable parameter list.
		VScriptParam[] params = new VScriptParam[0];

		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = Objects.requireNonNull( childNodes.item( i ) );
			if (TAG_ID.equalsIgnoreCase( childNode.getNodeName() )) {
				id = ParserUtility.getNodeTextContent( childNode );
			} else if (TAG_NAME.equalsIgnoreCase( childNode.getNodeName() )) {
				name = ParserUtility.getNodeTextContent( childNode );
			} else if (TAG_SPECIFIC_TEST.equalsIgnoreCase( childNode.getNodeName() )) {
				String specificTestStr = ParserUtility.getNodeTextContent( childNode );
				// Boolean.valueOf gives true only for "true" in any letter case; any other text
				// gives false.
				specificTest = Boolean.valueOf( specificTestStr );
			}
			// This if chain is separate from the one above; the tags differ, so each child still
			// matches at most one branch. A later parameters element replaces the array from an
			// earlier one.
			if (TAG_TEST_DESCRIPTION.equalsIgnoreCase( childNode.getNodeName() )) {
				testDescription = ParserUtility.getNodeTextContent( childNode );
			} else if (TAG_PARAMETERS.equalsIgnoreCase( childNode.getNodeName() )) {
				params = parseScriptParams( childNode.getChildNodes() );
			}
		}

		// id and name are required; description and parameters may be absent.
		if (id != null && name != null) {
			return new VScript( id, name, specificTest, testDescription, params, false);
		} else {
			throw new Exception( Messages.VScriptParser_1 );
		}
	}

	private static VScriptParam parseScriptParam(Node node) throws Exception {

		String id = null;
		VScriptParam.VScriptParamType type = null;
		String name = null;
		String description = "";
		String defaultValue = null;
		VScriptParam.Options options = null;
		// Size used when no min-size element is given.
		long minSize = 1L;
		boolean hidden = false;
		String customSizeUnit = null;
		String availableMemoryId = null;
		AddressRange minStartAddress = null;

		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = Objects.requireNonNull( childNodes.item( i ) );
			if (TAG_ID.equalsIgnoreCase( childNode.getNodeName() )) {
				id = ParserUtility.getNodeTextContent( childNode );
			} else if (TAG_TYPE.equalsIgnoreCase( childNode.getNodeName() )) {
				String strType = ParserUtility.getNodeTextContent( childNode );
				// valueOf needs the exact enum constant name, such as INT_HEX; an unknown or
				// lowercase name throws IllegalArgumentException.
				type = VScriptParam.VScriptParamType.valueOf( strType );
			} else if (TAG_NAME.equalsIgnoreCase( childNode.getNodeName() )) {
				name = ParserUtility.getNodeTextContent( childNode );
			} else if (TAG_DESCRIPTION.equalsIgnoreCase( childNode.getNodeName() )) {
				description = ParserUtility.getNodeTextContent( childNode );
			} else if (TAG_HIDDEN.equalsIgnoreCase( childNode.getNodeName() )) {
				String hiddenStr = ParserUtility.getNodeTextContent( childNode );
				hidden = Boolean.valueOf( hiddenStr );
			} else if (TAG_DEFAULT_VALUE.equalsIgnoreCase( childNode.getNodeName() )) {
				defaultValue = ParserUtility.getNodeTextContent( childNode );
			} else if (TAG_OPTIONS.equalsIgnoreCase( childNode.getNodeName() )) {
				options = parseScriptParamOptions( childNode );
			}
			// From here each check is its own if, so these tags are looked for on every child
			// regardless of which branch matched above.
			if (TAG_MIN_SIZE.equalsIgnoreCase( childNode.getNodeName() )) {
				String minSizeStr = ParserUtility.getNodeTextContent( childNode );
				// Long.valueOf throws NumberFormatException on non-numeric text, which aborts the
				// whole configuration read.
				minSize = Long.valueOf( minSizeStr );
			}
			if (TAG_CUSTOM_SIZE_UNIT.equalsIgnoreCase( childNode.getNodeName() )) {
				customSizeUnit = ParserUtility.getNodeTextContent( childNode );
			}
			if (TAG_AVAILABLE_MEMORY_ID.equalsIgnoreCase( childNode.getNodeName() )) {
				availableMemoryId = ParserUtility.getNodeTextContent( childNode );
			}
			if (TAG_MIN_START_ADDRESS.equalsIgnoreCase( childNode.getNodeName() )) {
				minStartAddress = new AddressRange( ParserUtility.getNodeTextContent( childNode ) );
			}
		}

		// id, type, name and default-value are required. The VScriptParam constructor converts the
		// default text by type, so a TIME parameter with default "abc" fails here with
		// NumberFormatException.
		if (id != null && type != null && name != null && defaultValue != null) {
			return new VScriptParam( id, type, name, description, defaultValue, hidden, options, minSize, customSizeUnit, availableMemoryId, minStartAddress );
		} else {
			throw new Exception( Messages.VScriptParser_2 );
		}
	}

	private static VScriptParam.Options parseScriptParamOptions(Node node) throws Exception {

		List<VScriptParam.Option> optionList = new ArrayList<>();

		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {

			Node childNode = Objects.requireNonNull( childNodes.item( i ) );
			if (TAG_OPTION.equalsIgnoreCase( childNode.getNodeName() )) {

				NodeList optionNodes = childNode.getChildNodes();
				String name = null;
				String value = null;
				for (int j = 0; j < optionNodes.getLength(); j++) {
					Node optionNode = Objects.requireNonNull( optionNodes.item( j ) );
					if (TAG_NAME.equalsIgnoreCase( optionNode.getNodeName() )) {
						name = ParserUtility.getNodeTextContent( optionNode );
					} else if (TAG_VALUE.equalsIgnoreCase( optionNode.getNodeName() )) {
						value = ParserUtility.getNodeTextContent( optionNode );
					}
				}
				// Checked only when assertions are enabled; otherwise an option that lacks a name
				// or value is added with a null field.
				assert name != null && value != null;

				optionList.add( new VScriptParam.Option( name, value ) );
			}
		}

		// Options keep document order, and an options element with no option children gives an
		// empty set rather than null.
		return new VScriptParam.Options( optionList.toArray( new VScriptParam.Option[optionList.size()] ) );
	}

	private static VScriptParam[] parseScriptParams(NodeList nodes) throws Exception {

		List<VScriptParam> paramList = new ArrayList<>();

		for (int i = 0; i < nodes.getLength(); i++) {

			Node childNode = Objects.requireNonNull( nodes.item( i ) );
			if (TAG_PARAMETER.equalsIgnoreCase( childNode.getNodeName() )) {
				VScriptParam param = parseScriptParam( childNode );
				assert param != null : Messages.VScriptParser_3;
				paramList.add( param );
			}
		}

		return paramList.toArray( new VScriptParam[paramList.size()] );
	}

	public static @Nullable Scripts parseScripts(String configFile, String _scriptDirPath) {
		// Stored before parsing starts, so it is replaced even when the read fails.
		scriptDirPath = _scriptDirPath;
		List<VScript> scriptList = new ArrayList<>();
		List<DefaultVScript> defaultScriptList = new ArrayList<>();

		try {
			Node rootNode = ParserUtility.extractRootXmlNode( configFile );

			NodeList childNodes = rootNode.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {

				Node childNode = Objects.requireNonNull( childNodes.item( i ) );

				if (TAG_SCRIPT.equalsIgnoreCase( childNode.getNodeName() )) {
					VScript script = parseScript( childNode );
					scriptList.add( script );
				} else if (TAG_DEFAULT_TESTS.equalsIgnoreCase( childNode.getNodeName() )) {
					// Assigned, not appended: if several default-tests elements appear, only the
					// last one's list is kept.
					defaultScriptList = parseDefaultScripts( childNode );
				}
			}

			// Linking runs after the whole walk, so a default test may name a script defined later
			// in the file. The first script whose id matches, ignoring case, is used.
			for (DefaultVScript defaultScript : defaultScriptList) {
				for (VScript script : scriptList) {
					if (defaultScript.getScriptId().equalsIgnoreCase( script.getId() )) {
						defaultScript.script = script;
						break;
					}
				}
				// Checked only when assertions are enabled; without them an unmatched id does not
				// stop the read.
				assert defaultScript.script != null : NLS.bind( Messages.VScriptParser_4, defaultScript.getScriptId() );
			}
		} catch (Exception e) {
			// Any exception, including number, enum and missing-field errors, is logged and turned
			// into null, so one bad script discards every script in the file.
			LOGGER.severe( NLS.bind( Messages.VScriptParser_5, configFile, e.getMessage() ) );
			return null;
		}

		return new Scripts( scriptList, defaultScriptList );
	}

}
