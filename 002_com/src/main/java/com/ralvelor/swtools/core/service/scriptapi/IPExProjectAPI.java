package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * API to access Processor Expert project.
 * <p>
 * An object representing this API is returned by {@link IPExComponentAPI#getParentProject()} method.
 * <p>
 * For JavaScript, an {@code PExProject} object is implicitly available providing this interface.
 */
@SubtopicOf(topicUUID = "PRJ-ELEMS")
@ClassDocumentation(
		description = "API to access Processor Expert project. An object representing this API is returned by <code>IPExComponentAPI.getParentProject()</code> method. For JavaScript, an <code>PExProject</code> object is implicitly available providing this interface.",
		example = "<code>var project = PExProject; // use implicit object" //
				+ "<br/>var project = PExComponent.getParentProject(); // use component object</code>",
		since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"Processor Expert project"})
public interface IPExProjectAPI {

	/**
	 * Return a current target processor component interface.
	 * 
	 * @return a current target processor component interface
	 */
	@Nullable
	@MethodDocumentation(
			description = "Returns API of target processor/SoC component selected in the praject.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Selected target processor/SoC component.",
			example = "<code>var processor = project.getTargetCPU();</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"processor component"})
	IPExProcessorAPI getTargetProcessor();

	/**
	 * Provide complete checking of the project settings.
	 */
	@MethodDocumentation(
			description = "Provides complete checking of the project settings.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "",
			example = "<code>project.check();</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	void check();

	/**
	 * Returns an array of interfaces to all enabled components in the project;
	 * you must not change components through the interfaces; the returned
	 * {@code IPExComponentAPI} objects are used for read access only.
	 * The processor component can be accessed separately - see
	 * {@link #getTargetProcessor()}.
	 * 
	 * @return an array of interfaces to components
	 */
	@MethodDocumentation(
			description = "Returns all enabled components in the project. The processor component is not included, "
					+ "to get active processor component interface use the <code>getTargetProcessor()</code> method."
					+ "<br/>It is not expected that script will apply any changes to the components, "
					+ "the component settings is read-only.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Array containing new interfaces to all enabled components.",
			example = "<code>var allComponents = PExProject.getAllComponents();" //
					+ "<br/>for (i = 0; i &lt; allComponents.length; i++) {" //
					+ "<br/>&nbsp;&nbsp;PExOut.log(&quot;&quot; + allComponents[i].getName()); // print names of all enabled components" //
					+ "<br/>}</code>", //
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"embedded component"})
	@NonNull IPExComponentAPI @Nullable [] getAllComponents();

	/**
	 * Get Yaml state of project global configuration (the project components not listed).
	 * 
	 * @return yaml state
	 */
	@Nullable
	@MethodDocumentation(
			description = "Returns project global configuration in Yaml format. Components are not listed. <br/>"
					+"The function is designed for PINS tool.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Multiline string with Yaml state of projexct global configuration or null if YAML output is disabled.",
			example = "<code>var state = PExProject.getYamlState();</code>",
			since = "RT8",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	String getYamlState();

	
	/**
	 * Gets the global options.
	 * 
	 * @return the global options
	 */
	@NonNull
	@MethodDocumentation(
			description = "Returns global options. <br/>"
					+"The function is designed for PINS tool.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Object that holds all individual global options",
			example = "<code>var globalOptions = PExProject.getGlobalOptions();</code>",
			since = "MCUXPconf_V24.12",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	IGlobalOptionsAPI getGlobalOptions();
}
