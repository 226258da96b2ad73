package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.FieldDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Interface to access drop down value.
 *
 * Since RT8
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = "API to access drop down value.",
	example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
		+ "dropDownList[0].getStatus();<br/>"
		+ "dropDownList[0].getDescription();</code>",
	keywords = {"enumeration", "drop-down"},
	since = "RT8",
	visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExInspectorDropDownValueWithStatus {

	/** Since RT8 */
	@FieldDocumentation(description = "Represents <b>OK</b> status.",
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = "drop-down")
	static final int STATUS_OK = 0;

	/** Since RT8 */
	@FieldDocumentation(description = "Represents <b>error</b> status.",
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = "drop-down")
	static final int STATUS_ERROR = 1;

	/** Since RT8 */
	@FieldDocumentation(description = "Represents <b>warning</b> status.",
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = "drop-down")
	static final int STATUS_WARNING = 2;

	/** Since Pins_V3.0 */
	@FieldDocumentation(description = "Represents <b>invalid configuration</b> status, e.g. peripheral is not connectable to the selected pin.",
		since = "Pins_V3.0",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = "drop-down")
	static final int STATUS_INVALID_CONFIG = 5;

	/** Since RT8 */
	@MethodDocumentation(description = "Return text displayed as a drop down value.",
		example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
			+ "var caption = dropDownList[0].getText();</code>",
		keywords = {"drop-down"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Test displayed in drop down")
	@NonNull
	String getText();

	/** Since RT8 */
	@MethodDocumentation(description = "Get drop down value internal identification "
		+ "(used for either symbol definition or PE project state saved ID).",
		example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
			+ "var id = dropDownList[0].getIdentification();</code>",
		keywords = {"drop-down"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "identification for the drop down value or <code>null</code> if the identification is not available")
	@SuppressWarnings("nullness")
	// ID can be null nevertheless for some drop downs
	String getIdentification();

	/** Since RT8 */
	@MethodDocumentation(description = "Return description (tooltip) of the drop down value.",
		example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
			+ "var description = dropDownList[0].getDescription();</code>",
		keywords = {"drop-down"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Description for the drop down value")
	@Nullable
	String getDescription();

	/** Since RT8 */
	@MethodDocumentation(description = "Return status of the drop down value.",
		example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
			+ "var status = dropDownList[0].getStatus();</code>",
		keywords = {"drop-down"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "See <code>STATUS_*</code> fields")
	int getStatus();

	/** Since RT8 */
	@MethodDocumentation(description = "Return status message of the drop down value.",
		example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
			+ "var statusMsg = dropDownList[0].getStatusMessage();</code>",
		keywords = {"drop-down"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Status message, <code>null</code> if and only if the status is"
			+ "<code>STATUS_OK</code>")
	@Nullable
	String getStatusMessage();

}
