/*
 * Declares help-topic keys as string constants, each annotated with @AnnotationTopic, whose label
 * and HTML description feed generated script-API documentation. SUBTOPIC_API_JAVASCRIPT is the
 * root JavaScript topic, and five constants link under it through @SubtopicOf(topicUUID =
 * "API_SCRIPT"). The macro-language constants have no @SubtopicOf, so this class gives them no
 * parent. Interfaces such as IControlledPeripheralAPI put @SubtopicOf on the type and pass one of
 * these constants, which places their documentation under that topic. Every topic here leaves
 * keywords empty, so only the label and description describe it.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.documentation.AnnotationTopic;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;

/**
 * This class is used only to define topics for script API help.
 * 
 * 
 */
public class Topics {

	
	@NonNull
	@AnnotationTopic(
			keywords = {},
			label = "Pins API for JavaScript",
			description = "<p>"
					+ "This chapter contains description of an API "
					+ "available from JavaScript. The API provides access to the Processor Expert project, components, properties, macro symbols and database "
					+ "along with some additional functionalities not supported by JavaScript language (nesting of JavaScripts, calling functions from other JavaScript files, passing arguments)."
					+ "</p>"
					+ "<p>"
					+ "<h3>Running script from macro processor</h3>"
					+ "JavaScript is invocable from Processor Expert macro language using following command:<br/>"
					+ "<code>%launchScript(scriptName [, params...])</code>"
					+ "<br/>See <i>Processor Expert Macro Language > Inserting Files, Calling External Code > launchScript</i> for detailed documentation.<br/>"
					+ "From scripts started by this macro language command, it is also possible to launch other scripts or just their functions. See <code>IPExScriptContextAPI</code> for details."
					+ "</p>"
					+ "<p>"
					+ "<h3>Strict JavaScript</h3>"
					+ "JavaScript support in Java may contain various JavaScript extensions across different Java versions. It is recommended to write JavaScript scrictly compliant with ECMA-262 standard, see 5.1 edition, "
					+ "otherwise it might not work on all operating systems. To ensure any JavaScript extensions are disabled on Windows (Oracle Java), it is recommended to use <code>\"use strict\";</code> at the"
					+ " beggining of the script."
					+ "<h3>Objects created during JavaScript invocation</h3>"
					+ "When invoking new JavaScript from Processor Expert, following objects are created implicitly as starting point to interface with Processor Expert enviroment:"
					+ "<ul>"
					+ "<li><code>PExScript</code> - instance of <code>IPExScriptContextAPI</code>, interface to current and other JavaScripts</li>"
					+ "<li><code>PExProject</code> - instance of <code>IPExProjectAPI</code>, interface to PEx project where the script was invoked</li>"
					+ "<li><code>PExComponent</code> - instance of <code>IPExComponentAPI</code>, interface to PEx component which invoked the script</li>"
					+ "<li><code>PExProcessor</code> - instance of <code>IPExProcessorAPI</code>, interface to PEx target processor" 
					+ "component currently active in the project</li>"
					+ "<li><code>PExOut</code> - instance of <code>IPExScriptOutputAPI</code>, interface to Eclipse problems window and generated code output</li>"
					+ "</ul>"
					+ "Also all macro symbols and componet variables defined before the script was invoked are available."
					+ "</p>"
					+ "<p>"
					+ "<h3>Supported Java classes</h3>"
					+ "It is possible to use following Java classes directly from JavaScript invoked from Processor Expert:"
					+ "<ul>"
					+ "<li>java.lang.Object</li>"
					+ "<li>java.lang.Boolean</li>"
					+ "<li>java.lang.Byte</li>"
					+ "<li>java.lang.Character</li>"
					+ "<li>java.lang.Double</li>"
					+ "<li>java.lang.Float</li>"
					+ "<li>java.lang.Integer</li>" 
					+ "<li>java.lang.Long</li>"
					+ "<li>java.lang.Math</li>"
					+ "<li>java.lang.Number</li>"
					+ "<li>java.lang.Short</li>"
					+ "<li>java.lang.String</li>"
					+ "<li>java.math.BigInteger</li>" 
					+ "<li>java.util.ArrayList</li>"
					+ "<li>java.util.HashMap</li>"
					+ "<li>java.util.HashSet</li>" 
					+ "</ul>"
					+ "</p>")
	public final static String SUBTOPIC_API_JAVASCRIPT = "API_SCRIPT";

	/**
	 * Subtopic for mFact_database
	 */
	@NonNull
	@SubtopicOf(topicUUID = "API_SCRIPT")
	@AnnotationTopic(label="API for NXP Configuration Tools Database", 
		keywords = {}, 
		description = "JavaScript API for NXP Configuration Tools based on XML database - register database and clock gates")
	public final static String SUBTOPIC_MFACT_DATABASE= "mFACT-DB";
	
	/**
	 * Subtopic for obsolete processor database
	 */
	@NonNull
	@SubtopicOf(topicUUID = "API_SCRIPT")
	@AnnotationTopic(label="API for Processor DB", 
		keywords = {}, 
		description = "JavaScript API to access <b>obsolette</b> processor database. This API was replaced by new register database designed for NXP Configuration Tools.")
	public final static String SUBTOPIC_OBSOLETTE_CPUDB = "CPU-DB";
	
	/**
	 * Subtopic for inspector items
	 */
	@NonNull
	@SubtopicOf(topicUUID = "API_SCRIPT")
	@AnnotationTopic(label="API for Inspector Items", keywords = {}, 
			description = "JavaScript API to access inspector items (properties, methods and events). " + "Ech property type may provide " + "different API. See description of specific API.")
	public final static String SUBTOPIC_INSP_ITEMS= "INSP-ITEMS";
	
	/**
	 * Subtopic for project
	 */
	@NonNull
	@SubtopicOf(topicUUID = "API_SCRIPT")
	@AnnotationTopic(label="API for Project Elements", keywords = {}, description = "JavaScript API to access project and its elements (components)")
	public final static String SUBTOPIC_PRJ_ELEMENTS= "PRJ-ELEMS";
	
	/**
	 * Subtopic for script context
	 */
	@NonNull
	@SubtopicOf(topicUUID = "API_SCRIPT")
	@AnnotationTopic(label="API for Script Context", 
		keywords = {}, 
		description = "JavaScript API for script context and code generation and status reporting")
	public final static String SUBTOPIC_SCRIPT = "SCRIPT";
	
	
	
	/**
	 * First of the macro-language topics. Each value equals its constant name without the
	 * "SUBTOPIC_" prefix; for example SUBTOPIC_MACROLANG_LISTS holds "MACROLANG_LISTS". New topics
	 * should keep that pattern so that keys and constants stay easy to match.
	 */
	@NonNull
	@AnnotationTopic(label="Code Identification", 
	keywords = {}, 
	description = "Sections in the macro-language script for code generation allowing to mark special parts of the code.")
	public final static String SUBTOPIC_MACROLANG_CODE_IDENTIFICATION="MACROLANG_CODE_IDENTIFICATION";

	/**
	 * Groups symbols whose meaning depends on the chosen compiler or target language, not on the
	 * component.
	 */
	@NonNull
	@AnnotationTopic(label="Compiler Specific", 
	keywords = {}, 
	description = "Compiler and/or language specific symbols")
	public final static String SUBTOPIC_MACROLANG_LANG_AND_COMPILER_SPECIFIC="MACROLANG_LANG_AND_COMPILER_SPECIFIC";

	/**
	 * Covers functions that return information about a component as a whole. The next topic, whose
	 * label differs by one word, covers access to the component's individual items.
	 */
	@NonNull
	@AnnotationTopic(label="Component Functions", 
	keywords = {}, 
	description = "Macro-language functions allowing to access information about component")
	public final static String SUBTOPIC_MACROLANG_COMPONENT_FUNCTIONS="MACROLANG_COMPONENT_FUNCTIONS";

	/**
	 * Holds functions that reach individual items of a component. Keep it distinct from
	 * MACROLANG_COMPONENT_FUNCTIONS when filing new entries.
	 */
	@NonNull
	@AnnotationTopic(label="Component Items", 
	keywords = {}, 
	description = "Macro-language functions to access component items")
	public final static String SUBTOPIC_MACROLANG_COMPONENT_ITEMS="MACROLANG_COMPONENT_ITEMS";

	/**
	 * Commands that decide which parts of a macro script get translated belong under this key.
	 */
	@NonNull
	@AnnotationTopic(label="Conditional Translation", 
	keywords = {}, 
	description = "Macro-language commands for conditional translation")
	public final static String SUBTOPIC_MACROLANG_CONDITIONAL_TRANSLATION="MACROLANG_CONDITIONAL_TRANSLATION";

	/**
	 * Commands that report errors or warnings, or log other information, are grouped here.
	 * Choosing where generated code goes belongs under MACROLANG_OUTPUT_FILE_SELECTION instead.
	 */
	@NonNull
	@AnnotationTopic(label="Errors, Logs, Debugging", 
	keywords = {}, 
	description = "Macro-language commands to report or log errors, warnings or other information")
	public final static String SUBTOPIC_MACROLANG_ERRORS_LOGS_DEBUGGING="MACROLANG_ERRORS_LOGS_DEBUGGING";

	/**
	 * Functions that read or write files go here. Inserting whole scripts or calling external
	 * scripts is filed under MACROLANG_INSERT_FILE_CALL_EXTER_DLL.
	 */
	@NonNull
	@AnnotationTopic(label="File Access", 
	keywords = {}, 
	description = "Macro-language functions for file access")
	public final static String SUBTOPIC_MACROLANG_FILE_ACCESS="MACROLANG_FILE_ACCESS";

	/**
	 * Functions meant for the reverse CHG script, which turns a register value back into component
	 * configuration.
	 */
	@NonNull
	@AnnotationTopic(label="Functions for Reverse CHG", 
	keywords = {}, 
	description = "Macro-language functions designed for reverse CHG script allowing to convert register value into component configuration")
	public final static String SUBTOPIC_MACROLANG_REVERSE_CHG="MACROLANG_REVERSE_CHG";

	/**
	 * The root JavaScript description refers to launchScript under a path that ends in "Inserting
	 * Files, Calling External Code". Renaming this label breaks that cross-reference, which is
	 * plain text and not checked by the compiler.
	 */
	@NonNull
	@AnnotationTopic(label="Inserting Files, Calling External Code", 
	keywords = {}, 
	description = "Macro-language commands allowing to insert scripts or invoce external script")
	public final static String SUBTOPIC_MACROLANG_INSERT_FILE_CALL_EXTER_DLL="MACROLANG_INSERT_FILE_CALL_EXTER_DLL";

	/**
	 * Commands for building and working with lists in the macro language go under this key.
	 */
	@NonNull
	@AnnotationTopic(label="Lists", 
	keywords = {}, 
	description = "Macro-language commands to work with lists")
	public final static String SUBTOPIC_MACROLANG_LISTS="MACROLANG_LISTS";

	/**
	 * Functions that evaluate math operations in macro scripts go here.
	 */
	@NonNull
	@AnnotationTopic(label="Math Expressions", 
	keywords = {}, 
	description = "Macro-language functions for math operations")
	public final static String SUBTOPIC_MACROLANG_MATH_EXPRESSIONS="MACROLANG_MATH_EXPRESSIONS";

	/**
	 * Functions describing the memory map of the processor component go here, not under the
	 * register or package topics.
	 */
	@NonNull
	@AnnotationTopic(label="Memory Map", 
	keywords = {}, 
	description = "Macro-language functions to access info about memory map of the processor component")
	public final static String SUBTOPIC_MACROLANG_MEMORY_MAP="MACROLANG_MEMORY_MAP";
	
	/**
	 * Catch-all key for macro-language functions that fit none of the other labels in this class.
	 */
	@AnnotationTopic(label="Other", 
	keywords = {}, 
	description = "Other macro-language functions")
	public final static String SUBTOPIC_MACROLANG_OTHER="MACROLANG_OTHER";
	
	/**
	 * Commands that choose the output file receiving generated code go here.
	 */
	@NonNull
	@AnnotationTopic(label="Output File Selection", 
	keywords = {}, 
	description = "Macro-language commands to select output file for code generation")
	public final static String SUBTOPIC_MACROLANG_OUTPUT_FILE_SELECTION="MACROLANG_OUTPUT_FILE_SELECTION";

	/**
	 * Functions that read information from the peripheral model go here. Register-level data from
	 * the processor database is filed under MACROLANG_REGISTERS.
	 */
	@NonNull
	@AnnotationTopic(label="Peripheral Model", 
	keywords = {}, 
	description = "Macro-language functions access information from peripheral model")
	public final static String SUBTOPIC_MACROLANG_PERIPHERAL_MODEL="MACROLANG_PERIPHERAL_MODEL";

	/**
	 * One of three macro-language topics on the processor database. This one holds general
	 * lookups, while package and pins, and registers, each have their own key.
	 */
	@NonNull
	@AnnotationTopic(label="Processor DB Functions", 
	keywords = {}, 
	description = "Macro-language sunctions to access information from Processor Expert processor database (CPUDB)")
	public final static String SUBTOPIC_MACROLANG_CPUDB_FUNCTIONS="MACROLANG_CPUDB_FUNCTIONS";

	/**
	 * Processor-database functions limited to package and pin information go here.
	 */
	@NonNull
	@AnnotationTopic(label="Processor Package and Pins", 
	keywords = {}, 
	description = "Macro-language functions to access information about processor package and pins from Processor Expert database (CPUDB)")
	public final static String SUBTOPIC_MACROLANG_PROCESSOR_PACKAGE_AND_PINS="MACROLANG_PROCESSOR_PACKAGE_AND_PINS";

	/**
	 * Functions used while creating a project go here.
	 */
	@NonNull
	@AnnotationTopic(label="Project Creation", 
	keywords = {}, 
	description = "Macro-language functions for project creation")
	public final static String SUBTOPIC_MACROLANG_PROJECT_CREATION="MACROLANG_PROJECT_CREATION";

	/**
	 * Processor-database functions about registers go here, separate from the package and pin
	 * lookups under MACROLANG_PROCESSOR_PACKAGE_AND_PINS.
	 */
	@NonNull
	@AnnotationTopic(label="Registers", 
	keywords = {}, 
	description = "Macro-language functions to access information about registers from Processor Expert database (CPUDB)")
	public final static String SUBTOPIC_MACROLANG_REGISTERS="MACROLANG_REGISTERS";

	/**
	 * Functions for working with strings in macro scripts go here.
	 */
	@NonNull
	@AnnotationTopic(label="String Operations", 
	keywords = {}, 
	description = "Macro-language functions to work with strings")
	public final static String SUBTOPIC_MACROLANG_STRING_OPERATIONS="MACROLANG_STRING_OPERATIONS";

	/**
	 * Lists macros that already exist for each component module, unlike
	 * MACROLANG_SYMBOL_DEFINITION, which covers the commands that define new macros.
	 */
	@NonNull
	@AnnotationTopic(label="Symbols Defined for Each Component Module", 
	keywords = {}, 
	description = "Macros defined for each component module")
	public final static String SUBTOPIC_MACROLANG_SYMBOLS_DEFINED_FOR_COMP_MOD="MACROLANG_SYMBOLS_DEFINED_FOR_COMP_MOD";

	/**
	 * Commands that define macros go here. Macros defined automatically per component module
	 * belong to MACROLANG_SYMBOLS_DEFINED_FOR_COMP_MOD.
	 */
	@NonNull
	@AnnotationTopic(label="Symbol Definition", 
	keywords = {}, 
	description = "Macro-language commands to define macros")
	public final static String SUBTOPIC_MACROLANG_SYMBOL_DEFINITION="MACROLANG_SYMBOL_DEFINITION";

	/**
	 * Commands that shape the layout of generated code and its comments go here.
	 */
	@NonNull
	@AnnotationTopic(label="Text Formating and Comments", 
	keywords = {}, 
	description = "Macro-language commands for formating generated code")
	public final static String SUBTOPIC_MACROLANG_TEXT_FORMATING_AND_COMMENTS="MACROLANG_TEXT_FORMATING_AND_COMMENTS";

}
