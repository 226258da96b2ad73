/*
 * Defines the script-facing contract for the processor component, extending the general component
 * contract with hardware lookups, register configuration queries, a persistent object store and
 * script inclusion. Register and bit-field lookups resolve by name and return null when nothing
 * matches; the registers database gives broader access where the processor provides one.
 * Configuration sequences come back as ordered steps, while the owner-property query goes the
 * other way, from a register mask back to the inspector items that require it. Persistent objects
 * are kept by identifier across script runs until the processor changes, and loadPersistentObject
 * combines a lookup, a creating script and a second lookup.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;
import java.util.Map;

/**
 * Scripts reach the same contract either through an implicit global object or through the
 * project's target processor call.
 */
@ClassDocumentation(keywords = {"embedded component", "processor component"}, description = "API to access Processor Expert processor Embedded Component. "
		+ "An object representing this API is returned by <code>IPExProjectAPI.getTargetCPU()</code> method. "
		+ "For JavaScript, an <code>PExProcessor</code> object is implicitly available providing this interface.", example = "<code>var processor = PExProcessor; // use implicit object<br/>"
				+ "var processor = PExProject.getTargetProcessor(); // use project</code>", since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC)
@SubtopicOf(topicUUID = "PRJ-ELEMS")
public interface IPExProcessorAPI extends IPExComponentAPI {
	// Carries no nullability annotation, unlike the lookup methods below that are documented to
	// return null.
	@MethodDocumentation(description = "Returns name of the processor family (e.g. 'Kinetis').", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var family = PExProcessor.getFamily();</code>", keywords = {"processor family"}, since = "RT7", returnDescription = "Name of the processor family.", visibility = Visibility.VISIBILITY_PUBLIC)
	String getFamily();

	// Lookup uses the full register name, as in the example; an unknown name gives null, so
	// callers must test the result before reading from it.
	@MethodDocumentation(description = "Returns register interface or <code>null</code> if register not found.", paramNames = {"regName"}, paramDescriptions = {"Register name"}, exceptionDescription = {}, example = "<code>var register = PExProcessor.getRegister(&quot;UART0_C1&quot;);</code>", keywords = {"register"}, since = "RT7", returnDescription = "Register interface or <code>null</code>.", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	IPExRegisterAPI getRegister(@NonNull String regName);

	// Identifies the field by register name and field name; null if either one is not found.
	@MethodDocumentation(description = "Returns bit field interface or <code>null</code> if not found.", paramNames = {"regName", "bitName"}, paramDescriptions = {"Register name", "Bit field name"}, exceptionDescription = {}, example = "<code>var bitField = PExProcessor.getBitField(&quot;UART0_C1&quot;, &quot;LOOPS&quot;);</code>", keywords = {"register", "bitfield", "bit field"}, since = "RT7", returnDescription = "Bit field interface or <code>null</code>.", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	IPExBitFieldAPI getBitField(@NonNull String regName, @NonNull String bitName);

	// Overload that identifies the field by its bit offset within the register instead of by name;
	// null when no field is found.
	@MethodDocumentation(description = "Returns bit field interface or <code>null</code> if not found.", paramNames = {"regName", "bitPosition"}, paramDescriptions = {"Register name", "Bit field position (offset) in register"}, exceptionDescription = {}, example = "<code>var bitField = PExProcessor.getBitField(&quot;UART0_C1&quot;, &quot;LOOPS&quot;);</code>", keywords = {"register", "bitfield", "bit field"}, since = "RT7", returnDescription = "Bit field interface or <code>null</code>.", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	IPExBitFieldAPI getBitField(@NonNull String regName, int bitPosition);

	// Values come back as strings, so the example concatenates with an empty string and switches
	// on string cases. Null means the peripheral or the feature is missing; in JavaScript the
	// concatenation turns it into the text "null", which matches no case.
	@MethodDocumentation(description = "Returns value of Processor Expert database feature of specified peripheral. If feature or peripheral not found returns <code>null</code>.",
	paramNames = {"peripheral", "feature"}, paramDescriptions = {"peripheral name", "feature name"}, exceptionDescription = {},
	example = "<code>switch (&quot;&quot; + PExProcessor.getPeripheralFeature(&quot;DAC0&quot;, &quot;PE_SPEC_FEATURE_BUFF_SIZE&quot;)) {"
			+ "<br/>&nbsp;&nbsp;case &quot;0&quot;:<br/>&nbsp;&nbsp;&nbsp;&nbsp;\\ buffer size 0"
			+ "<br/>&nbsp;&nbsp;case &quot;1&quot;:<br/>&nbsp;&nbsp;&nbsp;&nbsp;\\ buffer size 1"
			+ "<br/>&nbsp;&nbsp;case &quot;2&quot;:<br/>&nbsp;&nbsp;&nbsp;&nbsp;\\ buffer size 2"
			+ "<br/>&nbsp;&nbsp;case &quot;4&quot;:<br/>&nbsp;&nbsp;&nbsp;&nbsp;\\ buffer size 4"
			+ "<br/>&nbsp;&nbsp;case &quot;16&quot;:<br/>&nbsp;&nbsp;&nbsp;&nbsp;\\ buffer size 16}</code>",
			keywords = {"peripheral feauture", "database"}, since = "RT7", returnDescription = "Feature value or <code>null</code>.", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	String getPeripheralFeature(@NonNull String peripheral, @NonNull String feature);

	// Each parameter narrows the result: excludeAutomatic drops automatic requirements, and a null
	// strategy or step name turns that filter off. Steps must be applied in array order, while the
	// modifications within one step are unordered. Passing false, null, null as in the example
	// gives the full unfiltered sequence.
	@MethodDocumentation(description = "Returns register configuration sequence from pin or property model for all requirements in the project.",
			paramNames = {"excludeAutomatic", "cfgStrategy", "stepName"},
			paramDescriptions = {"<code>true</code> to excelude 'Automatic' requirements; <code>true</code> to return everything",
					"Name of the configuration strategy; <code>null</code> to return all strategies. Note: strategy is assigned from the component.",
					"Name of the configuration step; <code>null</code> to return all steps; Note: steps are defined in the peripherals model"},
			exceptionDescription = {},
			example = "<code>var stepArr = PExProcessor.getRegisterConfigurationSequence(false, null, null);</code>",
			keywords = {"pins model"}, since = "RT8",
			returnDescription = "Array of steps with registers modifications."
					+ " Steps represents ordered sequence of register configuration that must be applied to achieve configured pin routing or property configuration."
					+ " Each step represents unordered set of register modifications.", visibility = Visibility.VISIBILITY_PUBLIC)
	IPExRegisterConfigurationStepAPI[] getRegisterConfigurationSequence(boolean excludeAutomatic, String cfgStrategy, String stepName);

	// Works in the reverse direction to the configuration sequence: given a register and a mask,
	// it reports which inspector items require a change to at least one masked bit. With mask
	// 0xF00 (bits 8 to 11), a property touching bit 9 matches, while one touching only bit 0 does
	// not. The filters behave as in getRegisterConfigurationSequence; a null array means the
	// processor has no peripheral model.
	@MethodDocumentation(description = "Returns array of properties holding requirement to modify selected register bit-field."
					+ " Both pins and property models are supported.",
			example = "<code>var arr = PExProcessor.getOwnerPropertiesForRegisterFromPrphsModel('PORTE_PCR24', java.math.BigInteger.valueOf(0xF00), true, null, null);</code>",
			keywords = {"pins model"}, since = "RT8",
			returnDescription = "Array of properties causing modification of the selected bit-field; <code>null</code> if the processor does not support peripheral model.",
			visibility = Visibility.VISIBILITY_PUBLIC, paramNames = {"fullRegisterName", "mask", "excludeAutomatic", "cfgStrategy", "stepName"},
			paramDescriptions = {"name of the peripheral and register, such as <code>ADC0_STATUS</code>",
					"mask of the affected bits, function returns properties causing affection at lest one of the bit specified by the mask",
					"<code>true</code> to exclude automatic requirements; <code>false</code> otherwise",
					"identification of the configuration strategy defined by the component, <code>null</code> to return all",
					"identification of the configuration step, where the register is affected; <code>null</code> to match all configuration steps"},
			exceptionDescription = {})
	@Nullable IPExInspectorItemAPI @Nullable [] getOwnerPropertiesForRegisterFromPrphsModel(@NonNull String fullRegisterName,
			@NonNull BigInteger mask, boolean excludeAutomatic, @Nullable String cfgStrategy, @Nullable String stepName);

	// May be null for processors without a registers database, so the example guards the result
	// before using it.
	@MethodDocumentation(description = "Provides access to register database - information about registers, parent peripherals, bit-fields and bit-field-values.",
	paramNames = {}, paramDescriptions = {}, exceptionDescription = {},
	example = "<code>var registersDB = PExProcessor.getRegistersDB();<br/>if (registersDB != null) {...}</code>",
	keywords = {"register", "RegistersDB"}, returnDescription = "Registers database or <code>null</code> if it is not available for selected processor.", since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable IRegistersDatabaseAPI getRegistersDB();

	// Carries internal visibility, unlike the other members here. Each map key describes a
	// configuration and maps to an ordered step array of the same form that
	// getRegisterConfigurationSequence returns.
	@MethodDocumentation(description = "Provides list of all supported configurations for PINS regression test.",
	paramNames = {}, paramDescriptions = {}, exceptionDescription = {},
	example = "<code>var pinsTestMap = PExProcessor.getConfigurationsForPinsRegressionTest();</code>",
	keywords = {"Test"}, returnDescription = "Map of all supported configurations, maps description of the configuration to register configuration sequence.", since = "RT8", visibility = Visibility.VISIBILITY_INTERNAL)
	@NonNull Map<String, IPExRegisterConfigurationStepAPI[]> getConfigurationsForPinsRegressionTest();

	// Registration is keyed by identifier: a second put with the same key replaces the earlier
	// object, and passing null removes it. Stored objects survive across script executions but are
	// cleared when the processor changes.
	@MethodDocumentation(description = "Registers object as persistent to be avai;able also to other scripts or the same script on any next execution. "
			+ "If the object was already registered, the previusly registered instance is replaced.<br/>"
			+ "Please note that all objects are automatically flushed if processor is changed.",
		example = "<code>var object = {\"Name\":\"John\"};<br/>PExProcessor.putPersistentObject(\"testObject\", object);</code>",
		keywords = {"Persistent"}, since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC, returnDescription = "",
		paramNames = {"identifier", "object"},
		paramDescriptions = {"unique name of the object",
				"instance of the JavaScript object to be stored; <code>null</code> to remove any previous registration"},
		exceptionDescription = {})
	void putPersistentObject(@NonNull String identifier, @Nullable Object object);

	// Returns what the last putPersistentObject stored under the same identifier, or null if
	// nothing is registered or the entry was removed by a null put.
	@MethodDocumentation(description = "Retrieves persistent object, that was previously registered by <code>putPersistentObject</code> method.",
			example = "<code>var object = PExProcessor.getPersistentObject(\"testObject\");</code>",
			keywords = {"Persistent"}, since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC,
			paramNames = {"identifier"},
			paramDescriptions = {"unique name of the object, that was used for registration"}, exceptionDescription = {}, returnDescription = "Instance of the peristent object; <code>null</code> if the object not found")
	Object getPersistentObject(@NonNull String identifier);

	// Runs the named script only when the first lookup finds nothing, then looks up again. If the
	// script does not register an object under the same identifier, the result is still null; when
	// the object already exists, the script is skipped entirely.
	@MethodDocumentation(description = "Retrieves persistent object (see <code>getPersistentObject(identifier)</code>)."
			+ " If object does not exists, the script is executed and it is supposed, the object will be created and registered by this script."
			+ "Then the object is again retrieved using <code>getPersistentObject(identifier)</code>.<br/>"
			+ "Please note the script is not executed if the persistent object already exists, it is executed only to create the object.",
		example = "<code>var object = PExProcessor.loadPersistentObject(\"testObject\", \"testScript.js\");</code>",
		keywords = {"Persistent"}, since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC, returnDescription = "Instance of the peristent object; <code>null</code> if the object not found",
		paramNames = {"identifier", "javaScriptFileName"},
		paramDescriptions = {"unique name of the object", "relative path and file-name of"
		+ " the javaScript to be executed for creation and registration of the persistent object (see <code>putPersistentObject</code> method);"
		+ " the script shall exist on the disk"},
		exceptionDescription = {})
	Object loadPersistentObject(@NonNull String identifier, @NonNull String javaScriptFileName);

	// Loading does not run the script; the returned context must be launched explicitly, either as
	// a whole or by function name, optionally with an argument array. The launching processor's
	// directory is searched first, then the component driver directory, and null is returned when
	// the script is in neither place.
	@MethodDocumentation(description = "Loads required script. Script is loaded but not evaluated nor executed - use <code>launchScript()</code> or <code>launchFunction()</code> methods to do that. <br/>"
			+ "It is possible to include scripts placed in Pins tool PinConnect component folder or processor data folder, otherwise <code>null</code> is returned.",
			keywords = {"JavaScript"}, example = "<code>var newScript = script.includeScript(&quot;ScriptToBeIncluded.js&quot;);<br/>newScript.launchScript()<br/>"
					+ "newScript.launchScript([&quot;param0&quot;, &quot;param1&quot;]);<br/>"
					+ "newScript.launchFunction(&quot;foo&quot;);<br/>newScript.launchFunction(&quot;bar&quot;, [&quot;param0&quot;, &quot;param1&quot;]);</code>",
					since = "RT7", returnDescription = "Loaded script context interface or <code>null</code> if not possible to include the script.",
					paramNames = "newScript", paramDescriptions = "Relative path to loaded script. First, directory of the processor which launched currently running script is searched,"
							+ " then the Pins tool PinConnect component directory. For example, if MK22FN128xxx12 of Kinetis launches script with"
							+ " <code>includeScript(&quot;scripts//pins//compute.js&quot;</code>) call then the <code>{mcu_data}/processors/MK22FN128xxx12/</code>"
							+ " directory is searched first for <code>scripts/pins/compute.js</code>; if not found,"
							+ " <code>{mcu_data}/components/PinConnect/Drivers/Kinetis/scripts/pins/compute.js</code> is searched.",
					exceptionDescription = {},
					visibility = Visibility.VISIBILITY_PUBLIC)
	Object includeScript(@NonNull String newScript);
}
