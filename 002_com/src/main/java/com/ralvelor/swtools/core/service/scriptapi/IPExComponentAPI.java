package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import org.json.JSONObject;

/**
 * Interface representing an <b>Processor Expert Embedded component</b>.
 * <p>Note that for JavaScript scripts a script object named as "PExComponent" of this type is implicitly defined.
 * Use this object to access current Processor Expert project component.
 *
 */
@SubtopicOf(topicUUID = "PRJ-ELEMS")
@ClassDocumentation(description = ("API to access Processor Expert Embedded Component."
		+ " An object representing this API is returned by <code>IPExScriptContextAPI.getPExComponentAPI()</code> method."
		+ " For JavaScript, an <code>PExComponent</code> object is implicitly available providing this interface."),
			example = "<code>var component = PExComponent; // use implicit object<br/>var component = PExScript.getPExComponentAPI(); // use script context</code>",
			keywords = "embedded component",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExComponentAPI {

	/**
	 * Provides interface of a project to which the component belongs.
	 * <p>For JavaScript, this is equivalent of an implicitly defined object named as "PExProject".
	 *
	 * @return Parent Processor Expert project interface.
	 */
	@MethodDocumentation(description = "Returns API of a project to which the component belongs. For JavaScript, it is equivalent of an implicitly defined object named &quot;PExProject&quot;.",
		example = "<code>var currentProject = component.getParentProject();<br/>var currentProject = PExProject;</code>",
		keywords = "project",
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Parent project")
	IPExProjectAPI getParentProject();

	/**
	 * Finds inspector item specified by its symbol.
	 *
	 * @param symbol
	 *		- Symbol identifying the inspector item.
	 *
	 * @return Inspector item API interface or null if symbol was not found in the component.
	 */
	@MethodDocumentation(description = "Finds inspector item by symbol.",
		example = "<code>var property = component.findItemBySymbol(&quot;MyPropertySymbol&quot;); // get property<br/>var method = component.findItemBySymbol(&quot;MyMethodSymbol&quot;); // get method<br/>var event = component.findItemBySymbol(&quot;MyEventSymbol&quot;); // get event</code>",
		keywords = {"inspector item", "property", "method", "event"},
		paramDescriptions = "symbol (unique identification)",
		paramNames = "item",
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Instance of the inspector item. <code>null</code> if not found.")
	@Nullable IPExInspectorItemAPI findItemBySymbol(@NonNull String symbol);

	/**
	 * Get all component properties. Provides an array-like access to the set - use method
	 * count() and getItem(int index) to access individual Inspector Item instances.
	 *
	 * @return Access to all properties API.
	 */
	@MethodDocumentation(description = "Returns instance with all component properties interfaces. Use <code>IPExListInspectorItemsAPI.getItem()</code> to get individual property interface.",
		example = "<code>var allProperties = [];<br/>var allPropertiesAPI = PExComponent.getAllProperties();<br/>for (var i = 0; i &lt; allPropertiesAPI.count(); i++) {<br/>{<br/>&nbsp;&nbsp;allProperties[i] = allPropertiesAPI.getItem(i);<br/>&nbsp;&nbsp;PExOut.gen(allProperties[i].getName()); // generate property name<br/>}</code>",
		keywords = "property",
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Instance with all component properties")
	IPExListInspectorItemsAPI getAllProperties();

	/**
	 * Get user-assigned name of the component.
	 *
	 * @return Component name.
	 */
	@MethodDocumentation(description = "Returns user name of the Component.",
		example = "<code>var name = PExComponent.getName();</code>",
		keywords = "user component name",
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Name assigned to the component by the user, should be an identifier.")
	@NonNull
	String getName();

	/**
	 * Get component name, e.g. the name of .bean/processor expert component file.
	 *
	 * @return Component name.
	 */
	@MethodDocumentation(description = "Returns name of the Component, for example \"Init_ADC_VAR0\".",
		example = "<code>var name = PExComponent.getComponentName();</code>",
		keywords = "component name",
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Component name, e.g. the name of the .bean file.")
	@NonNull
	String getComponentName();

	/**
	 * Get component ID
	 *
	 * @return Component ID.
	 */
	@MethodDocumentation(description = "Returns ID of the Component which is a string with an unique number"
		+ " representing the component.",
		example = "<code>var id = PExComponent.getID();</code>",
		keywords = "component ID",
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Component ID.")
	@NonNull
	String getID();

	/**
	 * Get state of the visible and editable component properties in YAML format.
	 *
	 * @return Multiline String representing YAML state of the component properties or null if YAML is disabled.
	 */
	@MethodDocumentation(description = "Returns state of component properties in Yaml format. Only visible and editable properties are stored.",
		example = "<code>var state = PExComponent.getYamlState();</code>",
		keywords = {},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Multiline string with Yaml state of component properties or null if YAML output is disabled.")
	@Nullable
	String getYamlState();

	/**
	 * Get options of the component.
	 *
	 * @return Json object holding key/value pairs of component options. Key is option name, value is its value.
	 */
	@MethodDocumentation(description = "Returns component options",
		example = "<code>var state = PExComponent.getComponentOptions();</code>",
		keywords = {},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "Pins_V1.0",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Json object containing key/value pairs of component options. Key is option name, value is its value")
	@NonNull
	JSONObject getComponentOptions();

	/**
	 * Provides the pins settings for this component.
	 * @return an array of IPExInspectorGroupItemAPI for each configured pins, null if no pin is configured.
	 */
	@MethodDocumentation(description = "Returns pin settings (all configured pins / signal routes) for given component.",
		example = "<code>var pinSettings = component.getPinSettings();</code>",
		keywords = {},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "MCUXPconf_V5.0",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Array of objects that holds information about configured pins for given component; <code>null</code> if no pin configured.")
	@NonNull
	IPExInspectorGroupItemAPI @Nullable[] getPinSettings();

	/**
	 * Returns true if some property of the component is in error.
	 * @return true if some component property is in error, false otherwise
	 */
	@MethodDocumentation(description = "Returns whether some component property is in error state.",
		example = "<code>if (PExComponent.isErrorInProperty()) {<br/>&nbsp;&nbsp;// PExComponent is in error state<br/>}</code>",
		keywords = "component error",
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "Pins_V1.0",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "<code>true</code> if some component property is in error state; <code>false</code> otherwise.")
	boolean isErrorInProperty();

	/**
	 * Get description of the component.
	 *
	 * @return Array of lines of the description.
	 */

	@MethodDocumentation(description = "Returns array of lines of description for given component",
		example = "<code>var id = PExComponent.getDescription();</code>",
		keywords = {},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "Pins_V1.0",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "array of string lines of description.")
	@NonNull
	String @NonNull [] getDescription();
}
