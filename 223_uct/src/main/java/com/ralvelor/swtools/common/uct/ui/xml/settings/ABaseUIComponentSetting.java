package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.uct.xml.settings.DisableState;
import com.ralvelor.swtools.common.uct.xml.settings.VisibleState;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

import org.simpleframework.xml.Attribute;

/**
 * The class {@link ABaseUIComponentSetting} is a <i>template</i> class for all settings that describe a UI component
 * type. Each UI component type has certain properties like <b>id</b>, <b>label</b>, <b>type</b>, etc. that are common
 * to all component types.
 */
public abstract class ABaseUIComponentSetting
{
    /** Attribute with the unique identifier of the component type. */
    @Attribute(name = "id", required = true)
    private String id;

    /** Attribute that describes the label of the UI component. */
    @Attribute(name = "label", required = false)
    private String label;

    /** Attribute that describes the row where the component will be placed. */
    @Attribute(name = "row", required = false)
    private String row;

    /** Attribute that describes the column where the component will be placed. */
    @Attribute(name = "column", required = false)
    private String column;

    /** Attribute that describes the number of columns a component should span. */
    @Attribute(name = "column_span", required = false)
    private String columnSpan = "1";

    /** Attribute that describes the number of rows a component should span. */
    @Attribute(name = "row_span", required = false)
    private String rowSpan = "1";

    /** Attribute that contains the value that will be edited by a component. */
    @Attribute(name = "value", required = false)
    private String initValue; // Argument init value

    /** Attribute containing the reference of a function that will be called. */
    @Attribute(name = "action", required = false)
    private String action; // Reference to a function: e.g. onCheckboxClicked.

    /** Attribute containing the type of the UI component. */
    @Attribute(name = "type", required = false)
    private String type;

    /** Attribute containing the reference of the constraints for the UI component. */
    @Attribute(name = "constraint_ref", required = false)
    private String constraintRef;

    /**
     * Attribute that describes if the UI component is read only. If it is read only then the
     * component's value cannot be changed by the user.
     */
    @Attribute(name = "read_only", required = false)
    private boolean readOnly = false;

    /**
     * Attribute that contains the expression for realizing some operations on the current values of components taken
     * from the board.
     */
    @Attribute(name = "value_expr", required = false)
    private String valueExpr;

    /** Attribute that describes if the UI component is visible from the beginning. */
    @Attribute(name = "visible", required = false)
    private String initVisibleState;

    /**
     * Optional icon attribute. The constructors default it to an empty string.
     */
    @Attribute(name = "icon", required = false)
    private String icon;

    /** Property that describes if the UI component is visible in the current context. */
    private SimpleBooleanProperty visibleProperty = new SimpleBooleanProperty(true);

    /** Conditions for the disabled state of the component. */
    private Map<Integer, DisableState> disableStateConditions;

    /** Property that describes if the UI component is disabled in the current context. */
    private SimpleBooleanProperty disableProperty = new SimpleBooleanProperty(false);

    /** Property that contains the value of the component taken from the board. */
    private SimpleStringProperty currentValue = new SimpleStringProperty();

    /** The condition for modifying the visibility of the UI component. */
    private @Nullable VisibleState visibleStateCondition;
    /** The condition for modifying the disabling state of the UI component. */
    private @Nullable DisableState disableStateCondition;
    /**
     * Settings this one depends on. It is only assigned in the constructors, so callers change it
     * through getComponentsDependencies.
     */
    private Set<ABaseUIComponentSetting> componentsDependencies;

    /**
     * Constructor.
     */
    public ABaseUIComponentSetting()
    {
        // String attributes start as "" rather than null, so an optional attribute missing from
        // the XML reads as empty. columnSpan and rowSpan keep their field default of "1".
        id = "";
        label = "";
        row = "";
        column = "";
        initValue = "";
        action = "";
        type = "";
        constraintRef = "";
        readOnly = false;
        valueExpr = "";
        // There are no visibility or disable conditions until a setter assigns them.
        visibleStateCondition = null;
        disableStateCondition = null;
        disableStateConditions = new HashMap<>();
        initVisibleState = "";
        icon = "";
        componentsDependencies = new HashSet<>();
    }

    /**
     * Constructor.
     *
     * @param id the new id for the copied setting
     * @param copiedSetting the setting that will be copied
     */
    public ABaseUIComponentSetting(String id, ABaseUIComponentSetting copiedSetting)
    {
        // This copies the XML attributes but not the runtime state. The visible, disabled and
        // current-value properties start fresh. Disable conditions and dependencies start empty.
        // Row and column spans fall back to "1".
        this.id = id;
        label = copiedSetting.label;
        row = copiedSetting.row;
        column = copiedSetting.column;
        initValue = copiedSetting.initValue;
        action = copiedSetting.action;
        type = copiedSetting.type;
        constraintRef = copiedSetting.constraintRef;
        readOnly = copiedSetting.readOnly;
        valueExpr = copiedSetting.valueExpr;
        // The condition objects are shared with the copied setting, not cloned.
        visibleStateCondition = copiedSetting.visibleStateCondition;
        disableStateCondition = copiedSetting.disableStateCondition;
        this.disableStateConditions = new HashMap<>();
        initVisibleState = copiedSetting.initVisibleState;
        icon = copiedSetting.icon;
        componentsDependencies = new HashSet<>();
    }

    /**
     * Constructor.
     *
     * @param id the new id for the copied setting
     * @param label the label of the new setting
     * @param copiedSetting the setting that will be copied
     */
    public ABaseUIComponentSetting(String id, String label, ABaseUIComponentSetting copiedSetting)
    {
        this.id = id;
        // Same copy as the two-argument constructor, except that the label is replaced.
        this.label = label;
        row = copiedSetting.row;
        column = copiedSetting.column;
        initValue = copiedSetting.initValue;
        action = copiedSetting.action;
        type = copiedSetting.type;
        constraintRef = copiedSetting.constraintRef;
        readOnly = copiedSetting.readOnly;
        valueExpr = copiedSetting.valueExpr;
        visibleStateCondition = copiedSetting.visibleStateCondition;
        disableStateCondition = copiedSetting.disableStateCondition;
        disableStateConditions = new HashMap<>();
        initVisibleState = copiedSetting.initVisibleState;
        icon = copiedSetting.icon;
        componentsDependencies = new HashSet<>();
    }

    /**
     * Constructor.
     *
     * @param id the new id for the copied setting
     * @param label the label of the new setting
     * @param constraintRef the constraints of the new setting
     * @param copiedSetting the setting that will be copied
     */
    public ABaseUIComponentSetting(String id, String label, String constraintRef,
            ABaseUIComponentSetting copiedSetting)
    {
        this.id = id;
        this.label = label;
        row = copiedSetting.row;
        column = copiedSetting.column;
        initValue = copiedSetting.initValue;
        action = copiedSetting.action;
        type = copiedSetting.type;
        // With a new constraint reference, the visible and disable conditions of the copied
        // setting are not carried over.
        this.constraintRef = constraintRef;
        readOnly = copiedSetting.readOnly;
        valueExpr = copiedSetting.valueExpr;
        visibleStateCondition = null;
        disableStateCondition = null;
        disableStateConditions = new HashMap<>();
        initVisibleState = copiedSetting.initVisibleState;
        icon = copiedSetting.icon;
        componentsDependencies = new HashSet<>();
    }

    /**
     * Constructor.
     *
     * @param id the new id for the copied setting
     * @param label the label of the new setting
     * @param constraintRef the constraints of the new setting
     * @param copiedSetting the setting that will be copied
     * @param row the new row at which the component will be placed
     * @param column the new column at which the component will be placed
     */
    public ABaseUIComponentSetting(String id, String label, String constraintRef,
            ABaseUIComponentSetting copiedSetting, String row, String column)
    {
        this.id = id;
        this.label = label;
        // The placement is replaced, so the copy can sit in a different grid cell. The spans still
        // fall back to "1".
        this.row = row;
        this.column = column;
        initValue = copiedSetting.initValue;
        action = copiedSetting.action;
        type = copiedSetting.type;
        this.constraintRef = constraintRef;
        readOnly = copiedSetting.readOnly;
        valueExpr = copiedSetting.valueExpr;
        visibleStateCondition = null;
        disableStateCondition = null;
        disableStateConditions = new HashMap<>();
        initVisibleState = copiedSetting.initVisibleState;
        icon = copiedSetting.icon;
        componentsDependencies = new HashSet<>();
    }

    /**
     * Return the id.
     *
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * Set the new id.
     *
     * @param id the new id
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Return the label.
     *
     * @return the label
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Returns the row as string.
     *
     * @return row as string
     */
    public String getRowStrValue()
    {
        return row;
    }

    /**
     * Returns the column as string.
     *
     * @return column as string
     */
    public String getColumnStrValue()
    {
        return column;
    }

    /**
     * Return the row.
     *
     * @return the row a component should be placed at
     */
    public int getRow()
    {
        // The row string is parsed again on every call. Nothing is cached.
        return NumberFormatValidator.getIntValueFromString(row);
    }

    /**
     * Return the row span.
     *
     * @return the row span
     */
    public int getRowSpan()
    {
        return NumberFormatValidator.getIntValueFromString(rowSpan);
    }

    /**
     * Return the column.
     *
     * @return the column a component should be placed at
     */
    public int getColumn()
    {
        return NumberFormatValidator.getIntValueFromString(column);
    }

    /**
     * Return the column span.
     *
     * @return the column span
     */
    public int getColumnSpan()
    {
        return NumberFormatValidator.getIntValueFromString(columnSpan);
    }

    /**
     * Return the init value.
     *
     * @return the init value of the component.
     */
    public String getInitValue()
    {
        return initValue;
    }

    /**
     * Returns the 'visibility' attribute of the current {@link ABaseUIComponentSetting}.
     *
     * @return the 'visibility' attribute of the current {@link ABaseUIComponentSetting}.
     */
    public String getVisibleAttribute()
    {
        return initVisibleState;
    }

    /**
     * Return the initial visible state.
     *
     * @return the initial visible state of the component
     */
    public boolean getInitVisibleState()
    {
        // An empty attribute means visible. Otherwise only the exact, case-sensitive "true"
        // counts, so "TRUE" or "yes" gives false.
        return !initVisibleState.isEmpty() ? initVisibleState.equals("true") : true;
    }

    /**
     * Return the action.
     *
     * @return the action
     */
    public String getAction()
    {
        return action;
    }

    /**
     * Return the type.
     *
     * @return the type
     */
    public String getTypeComponentId()
    {
        return type;
    }

    /**
     * Return the constraints' reference.
     *
     * @return the constraints' reference
     */
    public String getConstraintsRef()
    {
        return constraintRef;
    }

    /**
     * Returns the current step dependencies of the {@link ABaseUIComponentSetting} to other components.
     *
     * @return the current step dependencies of the {@link ABaseUIComponentSetting} to other components
     */
    public Set<ABaseUIComponentSetting> getComponentsDependencies()
    {
        // Returns the live set. Changes made to it change this setting.
        return componentsDependencies;
    }

    /**
     * Return the list of constraints reference.
     *
     * @return the list of constraints references
     */
    public String[] getConstraintsReferences()
    {
        // Example: "a;b" gives ["a", "b"], and "a;" gives ["a"]. An empty reference gives one
        // empty element, not an empty array.
        return constraintRef.split("\\;");
    }

    /**
     * Return the read only state of the component.
     *
     * @return if the component is read only or not
     */
    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Return the value expression.
     *
     * @return the value expression
     */
    public String getValueExpression()
    {
        return valueExpr;
    }

    /**
     * Set the visible state.
     *
     * @param state sets the new visible state
     */
    public void setVisibleState(boolean state)
    {
        // Visibility starts true and the disabled state starts false until these setters or the
        // bound properties change them.
        visibleProperty.set(state);
    }

    /**
     * Return the visible state.
     *
     * @return the visible state
     */
    public boolean isVisible()
    {
        return visibleProperty.get();
    }

    /**
     * Return the conditions for disable state.
     *
     * @return the conditions for disable state
     */
    public Map<Integer, DisableState> getConditionsForDisableState()
    {
        // Returns the live map, which each constructor creates empty.
        return disableStateConditions;
    }

    /**
     * Set the disable state.
     *
     * @param state sets the new disable state
     */
    public void setDisableState(boolean state)
    {
        disableProperty.set(state);
    }

    /**
     * Return the visible state condition.
     *
     * @return the visible state condition
     */
    public @Nullable VisibleState getVisibleStateCondition()
    {
        return visibleStateCondition;
    }

    /**
     * Set the visible state condition.
     *
     * @param visibleState the new visible state condition
     */
    public void setVisibleStateCondition(VisibleState visibleState)
    {
        visibleStateCondition = visibleState;
    }

    /**
     * Return the disable state condition.
     *
     * @return the disable state condition
     */
    public @Nullable DisableState getDisableStateCondition()
    {
        return disableStateCondition;
    }

    /**
     * Set the disable state condition.
     *
     * @param disableState the new disable state condition
     */
    public void setDisableStateCondition(DisableState disableState)
    {
        disableStateCondition = disableState;
    }

    /**
     * Return the disable state.
     *
     * @return the disable state
     */
    public boolean isDisabled()
    {
        return disableProperty.get();
    }

    /**
     * Set the current value.
     *
     * @param value
     */
    public void setCurrentValue(String value)
    {
        currentValue.set(value);
    }

    /**
     * Return the current value.
     *
     * @return the current value
     */
    public String getCurrentValue()
    {
        // The property holds null until it is first set, so its raw value goes through
        // UtilsText.safeString.
        return UtilsText.safeString(currentValue.getValue());
    }

    /**
     * Return the JAVA FX property for the current value.
     *
     * @return the JAVA FX property for the current value
     */
    public SimpleStringProperty getCurrentValueProperty()
    {
        // Writing through this property bypasses any override of setCurrentValue, such as
        // BoolSetting's selection flag.
        return currentValue;
    }

    /**
     * Returns the icon of the component.
     *
     * @return the icon of the component
     */
    public String getIcon()
    {
        return icon;
    }

    /**
     * Returns the current value as the value that will be written to the board.
     *
     * @return the current value as the value that will be written to the board
     */
    public abstract long getValueToWrite();

    /**
     * Returns the JAVA FX property for the disabled state.
     *
     * @return the JAVA FX property for the disabled state
     */
    public SimpleBooleanProperty getDisabledProperty()
    {
        return disableProperty;
    }

    /**
     * Returns the JAVA FX property for the visible state.
     *
     * @return the JAVA FX property for the visible state
     */
    public SimpleBooleanProperty getVisibleProperty()
    {
        return visibleProperty;
    }

}
