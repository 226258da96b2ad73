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
 * These annotations hold the user-facing script help as plain strings. Renaming a Java method or
 * parameter does not change the documented names.
 */
@SubtopicOf(topicUUID = "PRJ-ELEMS")
@ClassDocumentation(
		description = "API to access dependency provider. For JavaScript, an <code>DependencyProvider</code> object is implicitly available providing this interface.", //$JL-NLS$
		example = "<code>var depencency = DependencyProvider; // use implicit object<br/>", //$JL-NLS$
		since = "MCUXPconf_V3.0", //$JL-NLS$
		visibility = Visibility.VISIBILITY_PUBLIC, 
		keywords = { "dependency", "validation" }) //$JL-NLS$
public interface IScriptDependencyHelper {

	/**
	 * add dependency of given tool for validation
	 * 
	 * @param resourceType resource type
	 * @param resourceId resource identification
	 * @param description human readable description of the dependency
	 * @param problemLevel level of the problem
	 * @param source Name of the 'source' of the dependency. Should in form
	 *            of [tool].[configuration_name]
	 * @param features collection of required features that has to be validated by the validation engine
	 * 
	 * @return success of operation
	 * 
	 */
	@MethodDocumentation(
			description = "Add dependency of given tool for validation", //$JL-NLS$
				paramDescriptions = {
						"resource type", //$JL-NLS$
						"resource identification", //$JL-NLS$
						"human readable description of the dependency", //$JL-NLS$
						"level of the problem", //$JL-NLS$
						"Name of the 'source' of the dependency. Should in form of [tool].[configuration_name]", //$JL-NLS$
						"collection of required features that has to be validated by the validation engine" //$JL-NLS$
				},
			paramNames = {
					"resourceType", //$JL-NLS$
					"resourceId", //$JL-NLS$
					"description", //$JL-NLS$
					"problemLevel", //$JL-NLS$
					"source", //$JL-NLS$
					"features" //$JL-NLS$
				},
			exceptionDescription = {},
			example = "<code>var res = dependency.addDependency(&quot;SWComponent&quot;, &quot;platform.drivers.adc16&quot;, &quot;example description&quot;, 0, &quot;BOARD_InitPins&quot;, features);</code>", //$JL-NLS$
			returnDescription = "success of operation", //$JL-NLS$
			since = "MCUXPconf_V3.0", //$JL-NLS$
			visibility = Visibility.VISIBILITY_PUBLIC, 
			keywords = { "validation", "dependency" })//$JL-NLS$
	boolean addDependency(@NonNull String resourceType, @NonNull String resourceId, @NonNull String description,
			int problemLevel, @NonNull String source, boolean bootInitOnly,
			@NonNull List<@NonNull IDependencyFeature> features);

	/**
	 * add dependency of given tool for validation
	 * 
	 * @param dependency dependency object, see exaple
	 * @return success of operation
	 * 
	 */
	@MethodDocumentation(
			description = "Add dependency of given tool for validation", //$JL-NLS$
			paramDescriptions = { "dependency object, see exaple"}, //$JL-NLS$
				paramNames = {"dependency"}, //$JL-NLS$
			exceptionDescription = {},
			example = 
			"var dependency = {   resourceType: &quot;SWComponent&quot; ,</br>" + //$JL-NLS$
			"  resourceId: &quot;platform.drivers.adc16&quot; ,</br>" + //$JL-NLS$
			"  description: &quot;test&quot;,</br>" + //$JL-NLS$
			"  problem_level: 0,</br>" + //$JL-NLS$
			"  source: &quot;Pins.BOARD_InitPins&quot;,</br>" + //$JL-NLS$
			"  boot_init_only: false,</br>" + //$JL-NLS$
			"  features: [{</br>" + //$JL-NLS$
			"    feature_name: &quot;Selected&quot;,</br>" + //$JL-NLS$
			"    evaluation: &quot;equal&quot;,</br>" + //$JL-NLS$
			"    data: [{</br>" + //$JL-NLS$
			"      value: &quot;true&quot;,</br>" + //$JL-NLS$
			"      unit: null,</br>" + //$JL-NLS$
			"      min:  null,</br>" + //$JL-NLS$
			"      max: null</br>" + //$JL-NLS$
			"    }]</br>" + //$JL-NLS$
			"  }]</br>" + //$JL-NLS$
			"}</br>" + //$JL-NLS$
			"<code>var res = dependency.addDependency(dependency);</code>", //$JL-NLS$
			returnDescription = "success of operation", //$JL-NLS$
			since = "MCUXPconf_V3.0", //$JL-NLS$
			visibility = Visibility.VISIBILITY_PUBLIC, 
			keywords = { "validation", "dependency" })//$JL-NLS$
	boolean addDependency(@NonNull Object dependency);
	


	// Builds one entry for the features list of addDependency. The parameter names follow the
	// snake_case keys of the object-form example (feature_name, evaluation, data), and data must
	// be a non-null list.
	@NonNull
	IDependencyFeature createDependencyFeature(@NonNull String feature_name, @NonNull String evaluation,
			@NonNull List<@NonNull IFeatureData> data);

	// Builds one entry for the data list of createDependencyFeature. Only value is required. Unit,
	// min, max and value_description may be null, just as the object-form example passes null for
	// unit, min and max.
	@NonNull
	IFeatureData createFeatureData(@NonNull String value, @Nullable String unit, @Nullable String min, @Nullable String max,
			@Nullable String value_description);

	/**
	 * clear all declared script dependencies
	 */
	void clearScriptDependencies();
}
