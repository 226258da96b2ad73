package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;

/**
 * Integer inspector item. Values are BigInteger, so bounds and values are not limited to 64 bits.
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = "API to access component inspector integer items.",
		example = "<code>var allPropertiesAPI = PExComponent.getAllProperties();<br/>"
				+ "for (var i = 0; i &lt; allPropertiesAPI.count(); i++) {<br/>"
				+ "&nbsp;&nbsp;if (allPropertiesAPI.getItem(i) instanceof PExInspectorIntegerItemAPI) {<br/>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;var intProperty = allPropertiesAPI.getItem(i); // integer property<br/>&nbsp;&nbsp;}<br/>}</code>",
		keywords = {"integer", "property"},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExInspectorIntegerItemAPI extends IPExInspectorItemAPI {

	/**
	 * @return value of the item
	 */
	@MethodDocumentation(description = "Returns value of the integer item.",
		example = "<code>var value = intProperty.getBigIntValue();</code>",
		keywords = {"integer", "value"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Value of the item.")
	BigInteger getBigIntValue();

	/**
	 * @return value of the item, only the low 64 bits
	 * @deprecated use {@link #getBigIntValue()}
	 */
	@Deprecated
	@MethodDocumentation(description = "Returns value of the integer item as long number.",
		example = "<code>var value = intProperty.getValue();</code>",
		keywords = {"integer", "value"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Value of the item, only the low 64 bits.",
		deprecated = "Use getBigIntValue() instead.")
	long getValue();

	/**
	 * @return minimal value of the item
	 */
	@MethodDocumentation(description = "Returns minimal value of the integer item.",
		example = "<code>var min = intProperty.getMinValue();</code>",
		keywords = {"integer", "minimum"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Minimal value of the item.")
	BigInteger getMinValue();

	/**
	 * @return maximal value of the item, <code>null</code> if there is no maximum
	 */
	@MethodDocumentation(description = "Returns maximal value of the integer item.",
		example = "<code>var max = intProperty.getMaxValue();</code>",
		keywords = {"integer", "maximum"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Maximal value of the item, <code>null</code> if there is no maximum.")
	@Nullable
	BigInteger getMaxValue();
}
