package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;

import java.util.List;

import org.w3c.dom.NodeList;

/** Container class for the construction of clock elements. */
public class ClockElementData {
    /** The special function registers associated with this element. */
    private @NonNull
    BitFieldsCache registers;
    /** The unique ID of the element. */
    private @NonNull
    final String id;
    /** The name of the element. */
    private @Nullable String name;
    /** The description of the element. */
    private @NonNull
    String description;
    /** ID of the input signal if the element has only one input (may be null). */
    private @Nullable
    String inputSignal;
    /** The constraints of the element. */
    private @NonNull
    List<@NonNull Constraint> constraints;
    /** All configuration elements of the element. */
    private @NonNull
    List<@NonNull IConfigElement> configElements;
    /** Indicates if the element is prioritized in the model. */
    private boolean prioritized = false;
    /** Minimal value of the scale range. */
    private long minScale;
    /** Maximum value of the scale range. */
    private long maxScale;
    /** The condition whether this element can be enabled or disabled. */
    private @NonNull
    List<@NonNull EnableDisableCondition> enableDisableConditions;
    /** The child nodes of the element node in the XML. */
    private @Nullable
    NodeList childNodes;
    /** The root context of the component. */
    private @NonNull
    IContext componentContext;
    /** Indicates if the element supports power mode specific configurations. */
    boolean isPowerModeSpecific = false;
    /** Indicates if the element is read-only. */
    private boolean readOnly;
    /** The module ID of the module this element is part of. */
    private @Nullable
    String moduleRef;

    /** Creates a new container. */
    public ClockElementData(@NonNull BitFieldsCache registers, @NonNull IContext componentContext, @NonNull String id, @Nullable String name, @NonNull String description, @Nullable String inputSignal,
                            @NonNull List<@NonNull Constraint> constraints, @Nullable NodeList childNodes, @NonNull List<@NonNull EnableDisableCondition> enableDisableConditions,
                            @NonNull List<@NonNull IConfigElement> configElements, boolean prioritized, long minScale, long maxScale, boolean isPowerModeSpecific, @Nullable String moduleRef, boolean readOnly) {
        // The lists and the registers cache are stored as passed, not copied, so later changes the
        // caller makes to them show up in this container.
        this.registers = registers;
        // The ID is the only field that is final; the name, description, constraints, scale range
        // and module reference can all be replaced through setters.
        this.id = id;
        this.name = name;
        this.description = description;
        this.inputSignal = inputSignal;
        this.constraints = constraints;
        this.childNodes = childNodes;
        this.configElements = configElements;
        this.enableDisableConditions = enableDisableConditions;
        this.prioritized = prioritized;
        // This flag is package-private and is read directly by element constructors such as
        // ClockGate and ClockSelect.
        this.isPowerModeSpecific = isPowerModeSpecific;
        this.moduleRef = moduleRef;
        this.readOnly = readOnly;
        // The scale range is stored without checking that minScale is not greater than maxScale.
        this.minScale = minScale;
        this.maxScale = maxScale;
        // The component context has no setter and is fixed after construction.
        this.componentContext = componentContext;
    }


    /** @return the special function registers associated with this element */
    public @NonNull
    BitFieldsCache getRegisters() {
        return registers;
    }
    /** @return the root context of the referenced component */
    public @NonNull IContext getComponentContext() {
        return componentContext;
    }
    /** @return the unique ID of the element */
    public @NonNull String getId() {
        return id;
    }
    /** @return the name of the element */
    public @Nullable String getName() {
        return name;
    }
    /** @return the description of the element */
    public @NonNull String getDescription() {
        return description;
    }
    /** @return the inputSignal ID of the element if the element has only one input (may be null) */
    public @Nullable String getInputSignal() {
        return inputSignal;
    }
    /** @return the constraints of the element */
    public @NonNull List<@NonNull Constraint> getConstraints() {
        return constraints;
    }
    /** @return all configuration elements of the element */
    public @NonNull List<@NonNull IConfigElement> getConfigElements() {
        return configElements;
    }
    /** @return a value indicating if the element is prioritized in the model */
    public boolean isPrioritized() {
        return prioritized;
    }
    /** @return the condition whether this element can be enabled or disabled */
    public @NonNull List<@NonNull EnableDisableCondition> getEnableDisableConditions() {
        return enableDisableConditions;
    }
    /** @return the minimal value of the scale range */
    public long getMinScale() {
        return minScale;
    }
    /** @return the maximum value of the scale range */
    public long getMaxScale() {
        return maxScale;
    }
    /** @return the child nodes of the element node in the XML */
    public @NonNull NodeList getChildNodes() {
        // The field is nullable, but callers must only ask for child nodes when the element was
        // built with them. With assertions disabled this returns null.
        assert childNodes != null;
        return childNodes;
    }
    /** @return the module ID of the module this element is part of */
    public @Nullable String getModuleRef() {
        return moduleRef;
    }
    /** Sets the readable name of the element */
    public void setName(@NonNull String name) {
        // The name can start out null from the constructor, but this setter only accepts a
        // non-null name.
        this.name = name;
    }
    /** Sets the description of the element */
    public void setDescription(@NonNull String description) {
        this.description = description;
    }
    /** Sets the constraints of the element */
    public void setConstraints(@NonNull List<@NonNull Constraint> constraints) {
        this.constraints = constraints;
    }
    /** Sets all configuration elements for this element */
    public void setConfigElements(@NonNull List<@NonNull IConfigElement> configElements) {
        this.configElements = configElements;
    }
    /** Sets the minimal scaling value */
    public void setMinScale(long minScale) {
        this.minScale = minScale;
    }
    /** Sets the maximum scaling value */
    public void setMaxScale(long maxScale) {
        this.maxScale = maxScale;
    }
    /** Sets the conditions for enabling or disabling this element */
    public void setEnableDisableConditions(@NonNull List<@NonNull EnableDisableCondition> enableDisableConditions) {
        this.enableDisableConditions = enableDisableConditions;
    }
    /** Sets the module ID of the element */
    public void setModuleRef(@Nullable String moduleRef) {
        this.moduleRef = moduleRef;
    }
    /** @return true if the field is marked as readonly element */
    public boolean isReadOnly() {
        return readOnly;
    }
    /** Sets whether the element is read-only */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public String toString() {
        // Only the ID and the name are printed. A null name prints as "null".
        return "ClockElementData [id=" + id + ", name=" + name + "]";
    }
}
