/*
 * Lets scripts register validation dependencies and build the feature and feature-data values
 * those dependencies carry. Dependencies can be added either from typed arguments or from a single
 * script object. In the typed form, scripts build IFeatureData items with createFeatureData, group
 * them into IDependencyFeature objects with createDependencyFeature, and pass the resulting list
 * to addDependency, which reports success as a boolean. clearScriptDependencies empties the stored
 * dependencies. Scripts reach the helper through IScriptApi.getDependencyHelper, which in
 * ScriptApi returns the current profile's helper.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;

import java.util.List;

/**
 * API for scripts that is a part of {@link IScriptApi}, to be used to access dependencies for validation
 */
@SubtopicOf(topicUUID="PRJ-ELEMS")
@ClassDocumentation(
		example= "<code>var depencency = DependencyProvider; // use implicit object<br/>",  
		description = "API to access dependency provider. For JavaScript, an <code>DependencyProvider</code> object is implicitly available providing this interface.", 
		since="MCUXPconf_V3.0", 
		visibility=Visibility.VISIBILITY_PUBLIC, 
		keywords= {"dependency", "validation"})
public interface IScriptDependencyHelper {
	/**
	 * Add dependency for the given feature on tool
	 * @param resourceType
	 * @param resourceId
	 * @param dependencyDescription
	 * @param problemLevel
	 * @param toolName
	 * @param globalBlock
	 * @param features
	 * @return success of operation
	 */
	@MethodDocumentation(example = "<code>var res = dependency.addDependency(&quot;SWComponent&quot;, &quot;platform.drivers.adc16&quot;, &quot;example description&quot;, 0, &quot;BOARD_InitPins&quot;, features);</code>",
		description = "Add dependency of given tool for validation", 
		paramNames = {"resourceType", "resourceId", "description", "problemLevel", "source", "features"},
		paramDescriptions = {"resource type", "resource identification", "human readable description of the dependency", "level of the problem", "Name of the 'source' of the dependency. Should in form of [tool].[configuration_name]", "collection of required features that has to be validated by the validation engine"},
		exceptionDescription = {},
		returnDescription = "success of operation",
		since = "MCUXPconf_V3.0",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = {"validation", "dependency"})
	boolean addDependency(
			@NonNull String resourceType,
			@NonNull String resourceId, 
			@NonNull String dependencyDescription, 
			int problemLevel, 
			@NonNull String toolName, 
			boolean globalBlock,
			@NonNull List<@NonNull IDependencyFeature> features); 

	// Object-based overload for scripts: takes one untyped object carrying the resource,
	// description, problem level, source and feature fields shown in the documented example,
	// instead of feature objects built beforehand.
	@MethodDocumentation(example = "var dependency = {   resourceType: &quot;SWComponent&quot; ,</br> " + 
			" resourceId: &quot;platform.drivers.adc16&quot; ,</br> "+
			" description: &quot;test&quot;,</br> "+
			" problem_level: 0,</br> "+
			" source: &quot;Pins.BOARD_InitPins&quot;,</br> "+
			" boot_init_only: false,</br> "+
			" features: [{</br> "+
			"   feature_name: &quot;Selected&quot;,</br> "+
			"   evaluation: &quot;equal&quot;,</br> "+
			"   data: [{</br> "+
			"     value: &quot;true&quot;,</br> "+
			"     unit: null,</br> "+
			"     min:  null,</br> "+
			"     max: null</br> "+
			"   }]</br> "+
			" }]</br>"+
			"}</br><code>var res = dependency.addDependency(dependency);</code>", 
			description = "Add dependency of given tool for validation", 
			paramNames = {"dependency"}, paramDescriptions = {"dependency object, see exaple"}, exceptionDescription={},
			returnDescription="success of operation",
			since="MCUXPconf_V3.0",
			visibility=Visibility.VISIBILITY_PUBLIC,
			keywords= {"validation", "dependency"}
			)
	boolean addDependency(@NonNull Object dependency);
	
	// Builds one feature for the features list of the typed addDependency. It takes a feature
	// name, an evaluation keyword such as the example's equal, and the data items made by
	// createFeatureData.
	@NonNull
	IDependencyFeature createDependencyFeature(@NonNull String featureName, @NonNull String evaluation, @NonNull List<@NonNull IFeatureData> data);
	
	// Builds one data item for a feature; only value is required, while unit, min, max and the
	// default value may be null, as in the example where unit, min and max are null.
	@NonNull
	IFeatureData createFeatureData(@NonNull String value, @Nullable String unit, @Nullable String min, @Nullable String max, @Nullable String defaultValue);

	/**
	 * Clear all the dependencies from the internal storage
	 */
	void clearScriptDependencies();
}
