package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Base settings for all the components.<br>
 * This class defines the common information relative to a component and defines the tags to parse it from the xml file.
 * 
 */
public abstract class ABaseComponentSetting {
	/***
	 * Id: used to address the component in application and the components model
	 */
	@Attribute(name = "id", required = false)
	private String id;
	/**
	 * Label: short description shown as the name of the component
	 */
	@Attribute(name = "label", required = false)
	private String label;
	/**
	 * Information about the component: more details if {@link #label} are not enough
	 */
	@Element(name = "description", required = false)
	@Nullable
	private Description description;
	/**
	 * Library component value for this specific instance
	 */
	@Attribute(name = "value", required = false)
	private String initValue;
	/**
	 * String representing the possible options that the user can choose among
	 */
	@Attribute(name = "options", required = false)
	private String options;
	/**
	 * String representing a default value which can be written to memory
	 */
	@Attribute(name = "default_memory_value", required = false)
	private String defaultMemValue;
	/**
	 * List of disable conditions (i.e. disabling the components based on the value of another and its configuration)
	 */
	@ElementList(inline = true, required = false)
	private List<DisableCondition> disableConditionsList;
	/**
	 * List of visible conditions (i.e. displaying the component based on the value of another field)
	 */
	@ElementList(inline = true, required = false)
	private List<VisibleCondition> visibleConditionsList;
	/**
	 * List of enable states (i.e. enabling/disabling the components based on specific values)
	 */
	@ElementList(inline = true, required = false)
	private List<EnableStateSetting> enableStatesList;
	/**
	 * List of configurable conditions (i.e. configuring the components based on the value of another field)
	 */
	@ElementList(inline = true, required = false)
	private List<ConfigurableCondition> configurableConditionsList;
	/**
	 * Boolean value that defines if the component is mandatory or not
	 */
	@Attribute(name = "mandatory", required = false)
	private String mandatory = "false";
	/**
	 * Messages given in situations when validation by CRC is checked
	 */
	@Element(name = "messages", required = false)
	@Nullable
	private MessagesSetting messages;
	/**
	 * Expression in the cases when the value is the result of the evaluation of an expression whose content depends on other
	 * components (i.e. "IMG_DCD_OFFSET" + 4)
	 */
	@Attribute(name = "value_expression", required = false)
	private String valueExpression;
	/**
	 * Expression in the cases when the offset value is the result of the evaluation of an expression
	 * whose content depends on other components.
	 */
	@Attribute(name = "offset_expression", required = false)
	private String offsetExpression;

	/**
	 * This is not mapped from XML and starts as false. The setter changes the value inside this
	 * same property object, so anything bound to it keeps receiving updates.
	 */
	private SimpleBooleanProperty currentDisableState = new SimpleBooleanProperty(false);

	/**
	 * Value of the component that is going to be written in the output file based on the {@link #initValue} and the selections done in settings
	 */
	protected long valueToWrite;
	
	/**
	 * Boolean value that defines if the component is visible or not in the user-interface
	 */
	@Attribute(name = "visible", required = false)
	private boolean visible = true;
	/**
	 * The discrete values that this field is allowed to take and the list of possible options that the user can choose from
	 */
	@Element(name = "attributes_values", required = false)
	private AttributesValuesTable attributesValuesTable;

	/**
	 * Constructor which initializes all the data
	 * 
	 * @param id
	 * @param label
	 * @param description
	 * @param initValue
	 * @param options
	 * @param messages
	 * @param valueToWrite 
	 * @param valueExpression 
	 */
	public ABaseComponentSetting(final String id, final String label, @Nullable final Description description,
			final String initValue, final String options, @Nullable final MessagesSetting messages, final long valueToWrite, final String valueExpression) {
		// After this constructor the condition lists and the attribute table are never null. They
		// stay that way unless a setter replaces them.
		this.id = id;
		this.label = label;
		this.description = description;
		this.initValue = initValue;
		this.options = options;
		this.messages = messages;
		this.valueToWrite = valueToWrite;
		this.valueExpression = valueExpression;
		// These start empty, so hasOffsetExpression and hasDefaultMemoryValue report false until a
		// value is given.
		this.offsetExpression = "";

		this.defaultMemValue = "";
		this.disableConditionsList = new ArrayList<DisableCondition>();
		this.visibleConditionsList = new ArrayList<VisibleCondition>();
		this.enableStatesList = new ArrayList<EnableStateSetting>();
		this.configurableConditionsList = new ArrayList<ConfigurableCondition>();
		this.attributesValuesTable = new AttributesValuesTable();
	}

	/**
	 * Default constructor which initializes the data with default values
	 */
	public ABaseComponentSetting() {
		// Gives empty strings, null description and messages, and a value to write of 0. The
		// condition subclasses pass -1 instead.
		this("", "", null, "", "", null, 0, "");
	}

	/**
	 * The component id.
	 *
	 * @return the identifier
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * @return the description
	 */
	@Nullable
	public Description getDescription() {
		return description;
	}

	/**
	 * @return the value
	 */
	public String getInitValue() {
		return initValue;
	}

	/**
	 * @return the options
	 */
	public String getOptions() {
		return options;
	}

	/**
	 * @param options
	 *            the options to set
	 */
	public void setOptions(final String options) {
		this.options = options;
	}

	/**
	 * Parse the options in order to obtain them in a list format rather than in string.
	 * 
	 */
	public List<String> getOptionsList() {
		List<String> optionsList = new ArrayList<String>();

		// Parsing out the option values
		@NonNull final String tempOptionsBuffer[] = options.split("\\;");
		for (@NonNull final String tempStr : tempOptionsBuffer) {
			optionsList.add(tempStr);
		}
		return optionsList;
	}

	/**
	 * @return the disableConditionsList
	 */
	public List<DisableCondition> getDisableConditionsList() {
		return disableConditionsList;
	}

	/**
	 * @param disableConditionsList
	 *            the disableConditionsList to set
	 */
	public void setDisableConditionsList(final List<DisableCondition> disableConditionsList) {
		this.disableConditionsList = disableConditionsList;
	}

	/**
	 * Search for the disable condition and retrieve it based on the {@code conditionFieldId}
	 * 
	 * @param conditionFieldId
	 *            the component id of the disable condition
	 * @return the disable condition of the given component id
	 */
	@Nullable
	public DisableCondition getDisableConditionByFieldId(final String conditionFieldId) {
		// Field ids are compared ignoring case, and the first match wins. Later duplicates are
		// never returned, and null means no match.
		for (final DisableCondition disableCondition : disableConditionsList) {
			if (disableCondition.getFieldId().equalsIgnoreCase(conditionFieldId)) {
				return disableCondition;
			}
		}
		return null;
	}

	/**
	 * @return the configurableConditionsList
	 */
	public List<ConfigurableCondition> getConfigurableConditionsList() {
		return configurableConditionsList;
	}

	/**
	 * @param configurableConditionsList
	 *            the configurableConditionsList to set
	 */
	public void setConfigurableConditionsList(final List<ConfigurableCondition> configurableConditionsList) {
		this.configurableConditionsList = configurableConditionsList;
	}

	/**
	 * Search for the configurable condition and retrieve it based on the {@code conditionFieldId}
	 * 
	 * @param conditionFieldId
	 *            the component id of the configurable condition
	 * @return the configurable condition of the given component id
	 */
	@Nullable
	public ConfigurableCondition getconfigurableConditionByFieldId(final String conditionFieldId) {
		// Like the disable lookup, this ignores case and returns the first match or null.
		for (final ConfigurableCondition configurableCondition : configurableConditionsList) {
			if (configurableCondition.getFieldId().equalsIgnoreCase(conditionFieldId)) {
				return configurableCondition;
			}
		}
		return null;
	}

	/**
	 * @return the enableStatesList
	 */
	public List<EnableStateSetting> getEnableStatesList() {
		return enableStatesList;
	}

	/**
	 * @param enableStatesList the enableStatesList to set
	 */
	public void setEnableStatesList(List<EnableStateSetting> enableStatesList) {
		this.enableStatesList = enableStatesList;
	}

	/**
	 * @param condFieldId -> the condition field
	 * @return the enable state that contains the given condition field
	 */
	@Nullable
	public EnableStateSetting getEnableStateByCondField(final String condFieldId) {
		for (final EnableStateSetting enableState : enableStatesList) {
			// This match is case-sensitive, unlike the disable and configurable lookups.
			if (enableState.getConditionField().equals(condFieldId)) {
				return enableState;
			}
		}
		return null;
	}
	
	/**
	 * @return the visibleConditionsList
	 */
	public List<VisibleCondition> getVisibleConditionsList() {
		return visibleConditionsList;
	}

	/**
	 * @param visibleConditionsList
	 *            the visibleConditionsList to set
	 */
	public void setVisibleConditionsList(final List<VisibleCondition> visibleConditionsList) {
		this.visibleConditionsList = visibleConditionsList;
	}

	/**
	 * Search for the visible condition and retrieve it based on the {@code fieldId}
	 * 
	 * @param fieldId
	 *            the component id of the visible condition
	 * @return the visible condition of the given component id
	 */
	@Nullable
	public VisibleCondition getVisibleConditionByFieldId(final String fieldId) {
		for (final VisibleCondition visibleCondition : visibleConditionsList) {
			// Case-sensitive here, while the disable and configurable lookups ignore case.
			if (visibleCondition.getFieldId().equals(fieldId)) {
				return visibleCondition;
			}
		}
		return null;
	}

	/**
	 * @return the currentDisableState
	 */
	public SimpleBooleanProperty getCurrentDisableState() {
		return currentDisableState;
	}

	/**
	 * @param currentDisableState
	 *            the currentDisableState to set
	 */
	public void setCurrentDisableState(final boolean currentDisableState) {
		// Sets the existing property instead of replacing it, so current bindings stay attached.
		this.currentDisableState.set(currentDisableState);
	}

	/**
	 * @return the messages
	 */
	@Nullable
	public MessagesSetting getMessages() {
		return messages;
	}

	/**
	 * Get the value that will be written into the output file based on {@link #initValue} and all the
	 * selections made in the settings.
	 * 
	 * @return the valueToWrite
	 */
	public long getValueToWrite() {
		return valueToWrite;
	}

	/**
	 * Set the value that will be written into the output file based on {@link #initValue} and all the
	 * selections made in the settings.
	 * 
	 * @param valueToWrite
	 *            the valueToWrite to set
	 */
	public void setValueToWrite(final long valueToWrite) {
		this.valueToWrite = valueToWrite;

	}

	/**
	 * @return the valueExpression
	 */
	public String getValueExpression() {
		return valueExpression;
	}

	/**
	 * Check if the component is visible or not according to the {@code visible} attribute.
	 * 
	 * @return the result of the validation
	 */
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * @return true if this setting contains an offset expression
	 */
	public boolean hasOffsetExpression() {
		return !getOffsetExpression().isEmpty();
	}

	/** @return true if this setting contains a label. */
	public boolean hasLabel() {
		return !getLabel().isEmpty();
	}

	/**
	 * @return the offsetExpression
	 */
	public String getOffsetExpression() {
		return offsetExpression;
	}
	
	/**
	 * @param offsetExpressionComponents - contains the the tuple used in expression evaluation
	 * @return offset expression result, if offset expression is not set returns 0
	 */
	public long getOffsetExpressionResult(ExpressionComponents offsetExpressionComponents) {
		return BootUtils.resolveComponentExpression(offsetExpressionComponents, getOffsetExpression());
	}

	/**
	 * True for any non-empty text, even text that getDefaultMemoryValue cannot parse and turns
	 * into 0.
	 */
	public boolean hasDefaultMemoryValue() {
		return !this.defaultMemValue.isEmpty();
	}

    /**
     * Tries hex first, then decimal, then binary, and the first format that validates wins.
     * Unrecognised text gives 0, the same result as a real 0.
     */
    public long getDefaultMemoryValue() {
        long value = 0;
        if ( NumberFormatValidator.isValidXmlHexFormat( this.defaultMemValue )) {
            value = NumberFormatValidator.getDecimalLongFromXmlHex( this.defaultMemValue );
        }
        else if ( NumberFormatValidator.isValidDecimal( this.defaultMemValue )) {
            value = NumberFormatValidator.getLongFromStringDecimal( this.defaultMemValue );
        }
        else if ( NumberFormatValidator.isValidXmlBinaryFormat( this.defaultMemValue )) {
            // Binary goes through an integer conversion that is widened to long, unlike the hex
            // and decimal paths.
            value = NumberFormatValidator.getDecimalIntegerFromXmlBinary( this.defaultMemValue );
        }
        return value;
    }

	/**
	 * @return the attributesValuesTable
	 */
	public AttributesValuesTable getAttributesValuesTable() {
		return attributesValuesTable;
	}

	/**
	 * Validate if the component is mandatory or not.
	 * 
	 * @return the result of the validation
	 */
	public boolean isMandatory() {
		// Only the exact lowercase text "true" counts. "TRUE" or "yes" gives false, unlike the
		// case-insensitive check in VisibleCondition.
		return "true".equals(mandatory);
	}
	
	/**
	 * Class defining the disabling conditions. The fields <code>fieldId</code> and <code>fieldValue</code> are the ones that
	 * need to be satisfied in order for the component to be disabled.
	 * 
	 */
	@Root(name = "disabled_when", strict = false)
	public static class DisableCondition extends ABaseComponentSetting {
		/**
		 * Id of the component that needs to meet a certain value condition in order for this component to be disabled
		 */
		@Attribute(name = "field_id")
		private String fieldId;
		/**
		 * Possible values that the componentField can have. This component will be disabled if the component with fieldId is between these values.
		 */
		@Attribute(name = "field_value")
		private String fieldValue;
		/**
		 * Value to write in the memory if the disable condition is satisfied
		 */
		@Attribute(name = "value_to_write", required = false)
		@Nullable
		private String componentValue;

		/**
		 * Constructor for {@link DisableCondition}
		 * 
		 * @param id
		 *            the unique id
		 * @param label
		 *            the component label .i.be. component name
		 * @param description
		 *            the component description such as an intended use (could be null)
		 * @param fieldId
		 *            id of the component that needs to meet a certain value condition in order for this component to be disabled
		 * @param fieldValue
		 *            possible values that the componentField can have. This component will be disabled if the componentField has one of these values
		 * @param
		 * 			componentValue
		 * 			value to write in the memory
		 * @param options
		 *            the possible options
		 * @param messages
		 *            messages meant to be shown if the component's value fails CRC check
		 */
		public DisableCondition(final String id, final String label, @Nullable final Description description, final String fieldId, final String fieldValue,
				@Nullable final String componentValue, final String options, @Nullable final MessagesSetting messages) {
			// Conditions pass -1 as the value to write and an empty initial value.
			super(id, label, description, "", options, messages, -1, "");
			this.fieldId = fieldId;
			this.fieldValue = fieldValue;
			this.componentValue = componentValue;
		}

		/**
		 * Default constructor initializing both fields with empty String
		 */
		public DisableCondition() {
			// The implicit super() runs the base default constructor, so this path leaves the
			// value to write at 0, not the -1 of the full constructor.
			fieldId = "";
			fieldValue = "";
			componentValue = null;
		}

		/**
		 * @return the componentField
		 */
		public String getFieldId() {
			return fieldId;
		}

		/**
		 * @return the componentFieldValue
		 */
		public String getFieldValue() {
			return fieldValue;
		}
		
		/**
		 * @return the value to write in the memory
		 */
		@Nullable
		public String getComponentValue() {
			return componentValue;
		}
	}

	/**
	 * Class defining the conditions for displaying a component on the user-interface. The component will be visible if the linked component
	 * (with fieldId) value is between the <code>componentFieldValue</code> list.
	 * 
	 */
	@Root(name = "visible", strict = false)
	public static class VisibleCondition extends ABaseComponentSetting {
		/**
		 * Id of the component that needs to meet a certain value condition in order for this component to be displayed
		 */
		@Attribute(name = "field_id")
		private String fieldId;
		/**
		 * Possible values that the componentField can have. This component will be visible if the componentField has one of these values.
		 */
		@Attribute(name = "field_value")
		private String fieldValue;
		/**
		 * Expression to evaluate in order to set the visibility of the component. 
		 * In case the expression is false the visibility will be false.
		 */
		@Attribute(name = "field_value_expr", required = false)
		private String fieldValueExpression;

		/**
		 * Constructor for {@link VisibleCondition}
		 * 
		 * @param id
		 *            the unique id
		 * @param label
		 *            the component label .i.be. component name
		 * @param description
		 *            the component description such as an intended use (could be null)
		 * @param value
		 *            component value
		 * @param fieldId
		 *            id of the component that needs to meet a certain value condition in order for this component to be displayed
		 * @param fieldValue
		 *            possible values that the componentField can have. This component will be visible if the componentField has one of these values
		 * @param fieldValueExpression
		 *            expression that if applied to all components that have fields will determine the visibility of this current component                
		 * @param options
		 *            the possible options
		 * @param messages
		 *            messages meant to be shown if the component's value fails CRC check
		 */
		public VisibleCondition(final String id, final String label, @Nullable final Description description, final String value, final String fieldId,
				final String fieldValue, final String fieldValueExpression, final String options, @Nullable final MessagesSetting messages) {
			super(id, label, description, value, options, messages, -1, "");
			this.fieldId = fieldId;
			this.fieldValue = fieldValue;
			this.fieldValueExpression = fieldValueExpression;
		}

		/**
		 * Default constructor initializing the value with "true" and the other fields with empty strings
		 */
		public VisibleCondition() {
			// With no value attribute a visible condition reads as true.
			super("", "", null, "true", "", null, -1, "");
			fieldId = "";
			fieldValue = "";
			fieldValueExpression = "";
		}

		/**
		 * Get the value of the component.
		 * 
		 * @return the value of the component
		 */
		public Boolean getValue() {
			// Ignores case, so "TRUE" gives true. Anything else, including empty text, gives
			// false.
			return Boolean.valueOf("true".equalsIgnoreCase(getInitValue()));
		}

		/**
		 * @return the componentField
		 */
		public String getFieldId() {
			return fieldId;
		}

		/**
		 * @return the componentFieldValue
		 */
		public String getFieldValue() {
			return fieldValue;
		}

		/**
		 * @return fieldValueExpression 
		 */
		public String getFieldValueExpression() {
			return fieldValueExpression;
		}
	}

	/**
	 * Class defining the conditions for configuring a component. The component will be configurable if the linked component (with fieldId)
	 * value is between the <code>componentFieldValue</code> list.
	 * 
	 */
	@Root(name = "must_configure_when", strict = false)
	public static class ConfigurableCondition extends ABaseComponentSetting {
		/**
		 * Id of the component that needs to meet a certain value condition in order for this component to be configured.
		 */
		@Attribute(name = "field_id", required = false)
		private String fieldId;
		/**
		 * Possible values that the componentField can have. This component will be configured if the componentField has one of these values.
		 */
		@Attribute(name = "field_value", required = false)
		private String fieldValue;
		/**
		 * Whether the component should always be configured
		 */
		@Attribute(name = "always", required = false)
		@Nullable
		private Boolean always;

		/**
		 * Constructor for {@link ConfigurableCondition}
		 * 
		 * @param id
		 *            unique id
		 * @param label
		 *            component label
		 * @param description
		 *            component description such as an intended use (could be null)
		 * @param fieldId
		 *            id of the component that needs to meet a certain value condition in order for this component to be configured
		 * @param fieldValue
		 *            possible values that the componentField can have. This component will be configured if the componentField has one of these values
		 * @param options
		 *            the possible options
		 * @param messages
		 *            messages meant to be shown if the component's value fails CRC check
		 * @param always
		 *            boolean that determines if the component should always be configured
		 */
		public ConfigurableCondition(final String id, final String label, @Nullable final Description description, final String fieldId,
				final String fieldValue, final String options, @Nullable final MessagesSetting messages, @Nullable final Boolean always) {
			super(id, label, description, "", options, messages, -1, "");
			this.fieldId = fieldId;
			this.fieldValue = fieldValue;
			this.always = always;
		}

		/**
		 * Default constructor initializing both fields with empty String
		 */
		public ConfigurableCondition() {
			// As in DisableCondition, the implicit super() leaves the value to write at 0 rather
			// than -1.
			fieldId = "";
			fieldValue = "";
			always = null;
		}

		/**
		 * @return the componentField
		 */
		public String getFieldId() {
			return fieldId;
		}

		/**
		 * @return the non-empty values of the componentFieldValue, separated by '|'
		 */
		public List<String> getFieldValues() {
			List<String> values = new ArrayList<String>();
			// Splits on '|' and drops empty parts, so "1||2|" gives [1, 2] and an empty field
			// value gives an empty list.
			String[] tempValuesBuffer = fieldValue.split("\\|");
			for (String tempStr : tempValuesBuffer) {
				if (!tempStr.equals("")) {
					values.add(tempStr);
				}
			}
			return values;
		}

		/**
		 * Check if the component should always be configured or not based on <code>always</code> field 
		 * 
		 * @return true if the component should always be configured and false otherwise
		 */
		public boolean shouldAlwaysBeConfigured() {
			// A missing attribute leaves this null, which counts as false.
			if (always != null) {
				return always.booleanValue();
			}
			else {
				return false;
			}
		}
	}
}
