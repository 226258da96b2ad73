package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * API to access any component inspector item. See alsao item type-specific API
 * extensions.
 *
 * <p>
 * Example how to retrieve instance of the item:
 *
 * <pre>
 * <code>var item = PExComponent.findItemBySymbol("ItemName");
 * var items = PExComponent.getAllProperties(); // all property items
 * var items = PExComponent.getAllMethods(); // all method items
 * var items = PExComponent.getAllEvents(); // all event items
 * </code>
 * </pre>
 *
 * </p>
 *
 */
@ClassDocumentation(description = "API to access any component inspector item. See alsao item type-specific API extensions.", //
		example = "Example how to retrieve instance of the item: <code>var item = PExComponent.findItemBySymbol(&quot;ItemName&quot;);"
				+ "<br/>var items = PExComponent.getAllProperties(); // all property items" //
				+ "<br/>var items = PExComponent.getAllMethods(); // all method items"
				+ "<br/>var items = PExComponent.getAllEvents(); // all event items</code>", //
		keywords = "component inspector", //
		since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC)
@SubtopicOf(topicUUID = "INSP-ITEMS")
public interface IPExInspectorItemAPI {

	/**
	 * Returns parent component interface instance. In JavaScript, predefined
	 * <code>PExComponent</code> object can be used instead.
	 *
	 * @return API to access parent component. <code>null</code> if no parent
	 *         component assigned.
	 */
	@MethodDocumentation(description = "Returns parent component interface instance. In JavaScript, predefined "
			+ "<code>PExComponent</code> object can be used instead.", //
			example = "<code>var component = item.getParentComponent();</code>", //
			returnDescription = "API to access parent component. <code>null</code> if no parent component assigned.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	@Nullable
	IPExComponentAPI getParentComponent();

	/**
	 * Returns whether the item is for read only. Item accessibility depends on
	 * the type of running script: only CHG scripts can set all features of
	 * inspector items therefore will return <code>false</code>. When called from
	 * rest of the scripts the return value will be always <code>true</code> as
	 * these scripts can't change item settings (although there is one exception
	 * in case of TS2 scripts which are allowed to set items to error state as
	 * their main purpose is inter-component validation). See also
	 * <code>IPExScriptContextAPI.getScriptType()</code>.
	 *
	 * @see IPExScriptContextAPI#getScriptType()
	 *
	 * @return <code>true</code> if the access right to the property through this
	 *         API is read-only; <code>false</code> for read-write access.
	 */
	@MethodDocumentation(description = "Returns whether the item is for read only. Item accessibility depends on the type of running script: "
			+ "only CHG scripts can set all features of inspector items therefore will return <code>false</code>. When called from "
			+ "rest of the scripts the return value will be always <code>true</code> as these scripts can&#39;t change item settings "
			+ "(although there is one exception in case of TS2 scripts which are allowed to set items to error state as their main purpose is "
			+ "inter-component validation). See also <code>IPExScriptContextAPI.getScriptType()</code>.", //
			example = "<code>if (!item.hasReadOnlyAccess()) {"
					+ "<br/>&nbsp;&nbsp;// it is possible to modify the item"
					+ "<br/>}" + "</code>", //
			returnDescription = "<code>true</code> if the access right to the property through this API is read-only; <code>false</code> for read-write access.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	boolean hasReadOnlyAccess();

	/**
	 * Returns unique item identificator.
	 *
	 * @return Unique identification (see tag <code>Symbol</code>) of the
	 *         inspector item.
	 */
	@MethodDocumentation(description = "Returns unique item identificator.", //
			example = "<code>if (item.getIdSymbol() == &quot;ExpectedItemSymbol&quot;) {"
					+ "<br/>&nbsp;&nbsp;// this is the epxected item"
					+ "<br/>}" + "</code>", //
			returnDescription = "Unique identification (see tag <code>Symbol</code>) of the inspector item.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	@NonNull
	String getIdSymbol();

	/**
	 * Returns item name (i.e. property, method or event name).
	 *
	 * @return Inspector item name.
	 */
	@MethodDocumentation(description = "Returns item name (i.e. property, method or event name).", //
			example = "<code>if (item.getName() == &quot;Expected item name&quot;) {"
					+ "<br/>&nbsp;&nbsp;// this is the epxected item"
					+ "<br/>}" + "</code>", //
			returnDescription = "Inspector item name.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getName();

	/**
	 * Returns item hint (i.e. property, method or event description) stored in
	 * the .bean file in the item's <code>Hint</code> tag.
	 *
	 * @return Inspector item hint.
	 */
	@MethodDocumentation(description = "Returns item hint (i.e. property, method or event description) stored in the .bean file in the item&#39;s <code>Hint</code> tag.", //
			example = "<code>var hint = item.getHint();</code>", //
			returnDescription = "Inspector item hint.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getHint();

	/**
	 * Returns symbolic item value. In most cases, this method returns same
	 * string as <code>getText()</code>, however, for enumeration inspector
	 * items the symbols defined in the enumeration type and associated with the
	 * enumeration list items are returned. For example, if component contains
	 * enum property which offers &quot;16 bits&quot; and &quot;32 bits&quot;
	 * values in the UI with assoctiated <code>width_16</code> and
	 * <code>width_32</code> symbol values then, depending on current property
	 * selection, <code>getText()</code> will return
	 * &quot;16 bits&quot; or &quot;32 bits&quot; and <code>getTextValue()</code>
	 * will return &quot;width_16&quot; or &quot;width_32&quot;.
	 * 
	 *
	 * @return Text value of the inspector item.
	 */
	@MethodDocumentation(description = "Returns symbolic item value. In most cases, this method returns same string as <code>getText()</code>, "
			+ "however, for enumeration inspector items the symbols defined in the enumeration type and associated "
			+ "with the enumeration list items are returned. For example, if component contains enum property which offers "
			+ "&quot;16 bits&quot; and &quot;32 bits&quot; values in the UI with assoctiated <code>width_16</code> and "
			+ "<code>width_32</code> symbol values then, depending on current property selection, <code>getText()</code> "
			+ "will return &quot;16 bits&quot; or &quot;32 bits&quot; and <code>getTextValue()</code> will return "
			+ "&quot;width_16&quot; or &quot;width_32&quot;.", //
			example = "<code>if (item.getTextValue() == &quot;Expected value&quot;) {"
					+ "<br/>&nbsp;&nbsp;// item has expected value"
					+ "<br/>}" + "</code>", //
			returnDescription = "Text value of the inspector item.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getTextValue();

	/**
	 * Sets text of inspector item. The value should be in format, as it would
	 * be entered by the user in UI. For integer items, it's recommended to use
	 * extended format with value radix: <code>D:&lt;decimal-number&gt;</code>,
	 * <code>H:&lt;hex-number&gt;</code>.
	 *
	 * @param textVal Value
	 * @return <code>true</code> if value was changed, <code>false</code>
	 *         otherwise.
	 */
	@MethodDocumentation(description = "Sets text of inspector item. The value should be in format, as it would be entered "
			+ "by the user in UI. For integer items, it&#39;s recommended to use extended format with value radix: "
			+ "<code>D:&lt;decimal-number&gt;</code>, <code>H:&lt;hex-number&gt;</code>.", //
			example = "<code>if (!item.setText(&quot;Value&quot;)) {"
					+ "<br/>&nbsp;&nbsp;// value was not set"
					+ "<br/>}" + "</code>", //
			returnDescription = "<code>true</code> if value was changed, <code>false</code> otherwise.", //
			paramNames = {"textVal"}, //
			paramDescriptions = {"Value"}, //
			exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, //
			usageRestriction = "This method can be used only from CHG type of scripts. See IPExScriptContextAPI.getScriptType() for details about script types.", //
			keywords = {})
	boolean setText(String textVal);

	/**
	 * Returns item text value (the value visible in the UI).
	 *
	 * @return Text value of the inspector item.
	 */
	@MethodDocumentation(description = "Returns item text value (the value visible in the UI).", //
			example = "<code>if (item.getText() == &quot;Expected value&quot;) {"
					+ "<br/>&nbsp;&nbsp;// item has expected value"
					+ "<br/>}" + "</code>", //
			returnDescription = "Text value of the inspector item.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getText();

	/**
	 * Returns whether the item is enabled.
	 *
	 * @return <code>true</code> if the item is enabled in the current component
	 *         setting (i.e. if the item is not version-specific for other
	 *         processors, it is not located in a disabled boolean group, or
	 *         disabled within the enumeration group).
	 */
	@MethodDocumentation(description = "Returns whether the item is enabled.", //
			example = "<code>if (item.isEnabled()) {"
					+ "<br/>&nbsp;&nbsp;// item is enabled"
					+ "<br/>}" + "</code>", //
			returnDescription = "<code>true</code> if the item is enabled in the current component setting "
					+ "(i.e. if the item is not version-specific for other processors, "
					+ "it is not located in a disabled boolean group, or disabled within the enumeration group).", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	boolean isEnabled();

	/**
	 * Returns if the property is read-only in the user interface. Typical
	 * reasons: item is configured as read-only in the .bean definition file or
	 * is disabled.
	 *
	 * @return <code>true</code> if item is read-only, <code>false</code>
	 *         otherwise.
	 */
	@MethodDocumentation(description = "Returns if the property is read-only in the user interface. "
			+ "Typical reasons: item is configured as read-only in the .bean definition file or is disabled.", //
			example = "<code>if (item.isReadOnlyInUI()) {" + "<br/>&nbsp;&nbsp;// item is read-only" + "<br/>}" + "</code>", //
			returnDescription = "<code>true</code> if item is read-only, <code>false</code> otherwise.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC,//
			keywords = {"read-only"})
	boolean isReadOnlyInUI();

	/**
	 * Sets property read-only.<br/>
	 * <u>Note</u>: It is not possible to set property editable, if required
	 * value is applied.
	 *
	 * @param readOnly Flag if the property shall be read-only or editable.
	 */
	@MethodDocumentation(description = "Sets property read-only."
			+ "<br/><u>Note</u>: It is not possible to set property editable, if required value is applied.", //
			example = "<code>item.setReadOnly(true);"
					+ "<br/>item.setReadOnly(false);</code>", //
			paramNames = {"readOnly"}, //
			paramDescriptions = {"Flag if the property shall be read-only or editable."}, //
			exceptionDescription = {}, //
			returnDescription = "", //
			since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC,//
			keywords = {"read-only"})
	void setReadOnly(boolean readOnly);

	/**
	 * Returns if the property value is required by external requirement (see
	 * <code>%set ReqValue</code>).
	 *
	 * @return <code>true</code> if value is required, <code>false</code>
	 *         otherwise.
	 */
	@MethodDocumentation(description = "Returns if the property value is required by external requirement (see <code>%set ReqValue</code>).", //
			example = "<code>if (item.isValueRequiredExternally()) {"
					+ "<br/>&nbsp;&nbsp;// value is required"
					+ "<br/>}" + "</code>", //
			returnDescription = "<code>true</code> if value is required, <code>false</code> otherwise.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7.1", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	boolean isValueRequiredExternally();

	/**
	 * Returns whether the item is visible in the user interface.
	 *
	 * @return <code>true</code> if the item is visible in the UI (for
	 *         table-view Inspector), <code>false</code> otherwise.
	 */
	@MethodDocumentation(description = "Returns whether the item is visible in the user interface.", //
			example = "<code>if (item.isVisibleInUI()) {" + "<br/>&nbsp;&nbsp;// item is visible" + "<br/>}" + "</code>", //
			returnDescription = "<code>true</code> if the item is visible in the UI (for table-view Inspector), <code>false</code> otherwise.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	boolean isVisibleInUI();

	/**
	 * Sets inspector item into error state. Errors can be set from CHG or TS2
	 * scripts only. All error states are automatically cleared at the start of
	 * the CHG / TS2 script evaluation.
	 *
	 * @param error Error message.
	 */
	@MethodDocumentation(description = "Sets inspector item into error state. Errors can be set from CHG or TS2 scripts only. "
			+ "All error states are automatically cleared at the start of the CHG / TS2 script evaluation.", //
			example = "<code>if (condition) {"
					+ "<br/><br/>&nbsp;&nbsp;// error will be showed only if the condition is true, otherwise is automatically cleared"
					+ "&nbsp;&nbsp;item.setError(&quot;Error to be displayed&quot;);"
					+ "<br/>}" + "</code>", //
			paramNames = "error", //
			paramDescriptions = "Error message.",//
			exceptionDescription = {}, //
			returnDescription = "", //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, //
			usageRestriction = "This method can be used only from CHG or TS2 type of scripts. See IPExScriptContextAPI.getScriptType() for details about script types.", //
			keywords = {})
	void setError(@NonNull String error);

	/**
	 * Returns error message or <code>null</code> if inspector item is not in
	 * error state.
	 *
	 * @return Error message or <code>null</code>.
	 */
	@MethodDocumentation(description = "Returns error message or <code>null</code> if inspector item is not in error state.", //
			example = "<code>if (item.getError() != null) {"
					+ "<br/>&nbsp;&nbsp;linkItem.getComponent().findItemBySymbol(item.getIdSymbol()).setError(item.getError()); // pass the error message to the same item in linked component"
					+ "<br/>}" + "</code>", //
			returnDescription = "Error message or <code>null</code>.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	@Nullable
	String getError();

	/**
	 * Returns whether inspector item is in error state.
	 *
	 * @return <code>true</code> if inspector item is in error state;
	 *         <code>false</code> otherwise.
	 */
	@MethodDocumentation(description = "Returns whether inspector item is in error state.", //
			example = "<code>if (item.hasError()) {" + "<br/>&nbsp;&nbsp;// item is in error state" + "<br/>}" + "</code>", //
			returnDescription = "<code>true</code> if inspector item is in error state; <code>false</code> otherwise.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	boolean hasError();

	/**
	 * Adds warning to the inspector item. Applicable only if the script has
	 * write access to the component. See
	 * <code>IPExScriptContextAPI.getScriptType()</code>.
	 *
	 * @param warning Warning message. Use empty string to remove the warning.
	 */
	@MethodDocumentation(description = "Adds warning to the inspector item. Applicable only if the script has write access to "
			+ "the component. See <code>IPExScriptContextAPI.getScriptType()</code>.", //
			example = "<code>item.setWarning(&quot;Warning to be displayed&quot;);"
					+ "<br/>item.setWarning(&quot;&quot;); // empty string cleans the warning" + "</code>", //
			paramNames = "warning", //
			paramDescriptions = "Warning message. Use empty string to remove the warning.", //
			exceptionDescription = {}, //
			returnDescription = "", //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, //
			usageRestriction = "This method can be used only from CHG type of scripts. See IPExScriptContextAPI.getScriptType() for details about script types.", //
			keywords = {})
	void setWarning(@NonNull String warning);

	/**
	 * Adds extra text to the inspector item. Applicable only if the script has
	 * write access to the component. See
	 * <code>IPExScriptContextAPI.getScriptType()</code>.
	 *
	 * @param text Extra text message. Use empty string to remove the text.
	 */
	@MethodDocumentation(description = "Adds extra text to the inspector item. Applicable only if the script has write "
			+ "access to the component. See <code>IPExScriptContextAPI.getScriptType()</code>.", //
			example = "<code>item.setExtraText(&quot;Text to be displayed&quot;);"
					+ "<br/>item.setExtraText(&quot;&quot;); // empty string cleans the extra text" + "</code>", //
			paramNames = "text", //
			paramDescriptions = "Extra text message. Use empty string to remove the text.", //
			exceptionDescription = {}, //
			returnDescription = "", //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, //
			usageRestriction = "This method can be used only from CHG type of scripts. See IPExScriptContextAPI.getScriptType() for details about script types.", //
			keywords = {})
	void setExtraText(@NonNull String text);

	/**
	 * Adds drop down list with selected values. This feature is supported only
	 * for the following property types: integer and float numbers, strings.
	 *
	 * @param values Recommended values shown in the drop down list.
	 */
	@MethodDocumentation(description = "Adds drop down list with selected values. "
			+ "This feature is supported only for the following property types: integer and float numbers, strings.", //
			example = "<code>item.setRecommendedValues([&quot;0&quot;, &quot;1&quot;, &quot;2&quot;, &quot;3&quot;]);</code>", //
			paramNames = "values", //
			paramDescriptions = "Recommended values shown in the drop down list.", //
			exceptionDescription = {}, //
			returnDescription = "", //
			since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, //
			usageRestriction = "This method can be used only from CHG type of scripts. See IPExScriptContextAPI.getScriptType() for details about script types.", //
			keywords = {})
	void setRecommendedValues(@NonNull String[] values);

	/**
	 * Return EditorData feature for the property.<br/>
	 * <u>Note</u>: EditorData is a string stored in ".bean" file within the
	 * property designed for property custom view. The value is not directly
	 * processed by Processor Expert core.
	 *
	 * @return Feature EditorData from the property (same format as stored in
	 *         the ".bean" file; empty string if no value defined.
	 */
	@MethodDocumentation(description = "Return EditorData feature for the property."
			+ "<br/><u>Note</u>: EditorData is a string stored in \".bean\" file within the property designed for "
			+ "property custom view. The value is not directly processed by Processor Expert core.", //
			example = "<code>var value = item.getEditorData();</code>", //
			returnDescription = "Feature EditorData from the property (same format as stored in the \".bean\" file; "
					+ " empty string if no value defined.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT7.2", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	@NonNull
	String getEditorData();

	/**
	 * Detects if default value is auto-selected.
	 * 
	 * @return Returns <code>true</code> if &lt;Automatic&gt; value is assigned
	 *         and default value is auto-selected without any explicit
	 *         requirement for register modification (e.g. value is selected
	 *         based on after reset register values).
	 */
	@MethodDocumentation(description = "Detects if default value is auto-selected.", //
			example = "<code>if (item.isDefaultValueAutoSelected()) {</code>", //
			returnDescription = "Returns <code>true</code> if &lt;Automatic&gt; value is assigned and default value is auto-selected without any explicit requirement for register modification (e.g. value is selected based on after reset register values).", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"automatic"})
	boolean isDefaultValueAutoSelected();
	
	
	/**
	 * Returns register configuration sequence from pin or property model configured by the property.
	 * @return Array of steps with registers modifications. 
	 * Steps represents ordered sequence of register configuration that must be applied to achieve configured 
	 * pin routing or property configuration. Each step represents unordered set of register modifications.
	 */
	@MethodDocumentation(description = "Returns register configuration sequence from pin or property model configured by the property.", //
			example = "<code>var steps = item.getRegisterConfigurationSequence();</code>", //
			returnDescription = "Array of steps with registers modifications. "
					+ "Steps represents ordered sequence of register configuration that must be applied to achieve configured "
					+ "pin routing or property configuration. Each step represents unordered set of register modifications.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"pins model"})
	IPExRegisterConfigurationStepAPI[] getRegisterConfigurationSequence();
	
	/** 
	 * Return if the property was changed by the user and it is the reason to execute this script.
	 * @return  <code>true</code> if current script is executed due to user changed the property. 
	 */
	@MethodDocumentation(description = "Return if the property was changed by the user and it is the reason to execute this script.", //
			example = "<code>if (item.wasChanged()) {<br/>&nbsp;&nbsp;//do something;<br/>}</code>", //
			returnDescription = "<code>true</code> if current script is executed due to user changed the property. ", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"changed"})
	boolean wasChanged();
	
	/** 
	 * Return if the property is type of <b>group</b> property, that contains or may contain any children items. 
	 * For such property it is possible to use method getChildren() to retieve children properties. 
	 * @return  <code>true</code> if the property is group type.
	 */
	@MethodDocumentation(description = "Return if the property is type of <b>group</b> property, that contains or may contain any children items."
			+ " For such property it is possible to use method getChildren() to retieve children properties.", //
			example = "<code>if (item.isGroupItem()) {<br/>&nbsp;&nbsp;var children = item.getChildren();<br/>}</code>", //
			returnDescription = "<code>true</code> if the property is group type.", //
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, //
			since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"group children"})
	boolean isGroupItem();
	
}
