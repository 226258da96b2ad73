package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Common base of the setting model read from XML. Only annotated fields are read and written, so
 * currentDisableState lives only in memory.
 */
public abstract class ABaseComponentSetting {

    @Attribute(name = "id", required = false)
    @NonNull
    private String                       id;
    @Attribute(name = "label", required = false)
    @Nullable
    private String                       label;
    @Element(name = "description", required = false)
    @Nullable
    private IVTDescription               description;
    /**
     * Inline list: each disabled_when element sits directly under this setting with no wrapper.
     * The constructor creates it empty, so a setting without conditions still has a non-null list.
     */
    @ElementList(inline = true, required = false)
    @NonNull
    private List<@NonNull DisableCondition> disableConditionsList;
    /**
     * Starts enabled, and no constructor changes it.
     */
    @NonNull
    private SimpleBooleanProperty        currentDisableState = new SimpleBooleanProperty(false);

    /**
     * Instantiates a new i V T base component setting.
     *
     * @param id the id
     * @param label the label
     * @param description the description
     */
    public ABaseComponentSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description) {
        this.id = id;
        this.label = label;
        this.description = description;
        this.disableConditionsList = new ArrayList<>();
    }

    /**
     * Instantiates a new i V T base component setting.
     */
    public ABaseComponentSetting() {
        // The XML reader calls this, then overwrites id, label and description with any attributes
        // present. A missing id stays an empty string.
        this("", null, null);
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    @NonNull
    public String getId() {
        return this.id;
    }

    /**
     * Gets the label.
     *
     * @return the label
     */
    @Nullable
    public String getLabel() {
        return this.label;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    @Nullable
    public IVTDescription getDescription() {
        return this.description;
    }

    /**
     * Gets the disable conditions list.
     *
     * @return the disable conditions list
     */
    @NonNull
    public List<@NonNull DisableCondition> getDisableConditionsList() {
        return this.disableConditionsList;
    }

    /**
     * Gets the disable condition by field id.
     *
     * @param conditionFieldId the condition field id
     * @return the disable condition by field id
     */
    @Nullable
    public DisableCondition getDisableConditionByFieldId(@NonNull String conditionFieldId) {
        // Field ids match without regard to case. When several conditions share a field id, the
        // first in document order wins. Null means no condition names that field.
        for (DisableCondition condition : this.disableConditionsList) {
            if (condition.getFieldId().equalsIgnoreCase(conditionFieldId)) {
                return condition;
            }
        }
        return null;
    }

    /**
     * Gets the current disable state.
     *
     * @return the current disable state
     */
    @NonNull
    public SimpleBooleanProperty getCurrentDisableState() {
        // Returns the live property so views can bind to it. Replacing the field would detach
        // existing bindings.
        return this.currentDisableState;
    }

    /**
     * Sets the current disable state.
     *
     * @param currentDisableState the new current disable state
     */
    public void setCurrentDisableState(boolean currentDisableState) {
        // Listeners on the property are notified only when the value actually changes.
        this.currentDisableState.set(currentDisableState);
    }

    /**
     * A condition is itself a setting, so it carries its own id, label and condition list. Its
     * field_id and field_value attributes are required.
     */
    @Root(name = "disabled_when", strict = false)
    public static class DisableCondition
        extends ABaseComponentSetting {

        @Attribute(name = "field_id")
        @NonNull
        private String fieldId;
        @Attribute(name = "field_value")
        @NonNull
        private String fieldValue;

        /**
         * Instantiates a new disable condition.
         *
         * @param id the id
         * @param label the label
         * @param description the description
         * @param fieldId the field id
         * @param fieldValue the field value
         */
        public DisableCondition(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String fieldId, @NonNull String fieldValue) {
            super(id, label, description);
            this.fieldId = fieldId;
            this.fieldValue = fieldValue;
        }

        /**
         * Instantiates a new disable condition.
         */
        public DisableCondition() {
            super("", "", new IVTDescription(""));
            this.fieldId = "";
            this.fieldValue = "";
        }

        /**
         * Gets the field id.
         *
         * @return the field id
         */
        @NonNull
        public String getFieldId() {
            return this.fieldId;
        }

        /**
         * Gets the field value.
         *
         * @return the field value
         */
        @NonNull
        public String getFieldValue() {
            return this.fieldValue;
        }
    }
}
