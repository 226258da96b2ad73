package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.EDividerError;
import com.ralvelor.swtools.clocks.model.ModelDataComI;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * An interface implemented by all Clocks related elements. All defined clock element types must fulfill this interface so they can be correctly used.
 */
public interface IClockElement extends ModelDataComI, IElement, IPowerModeSpecificElement  {

    /**
     * Returns the unique type name of this clock element type
     * @return The type string, cannot be <code>null</code>
     */
    @NonNull String getType();

    /**
     * Returns the text associated with the current enable conditions, which tells to the user when is the element enabled and disabled.
     * @param config The application context version on which the enable conditions are evaluated
     * @return return text or <code>null</code> if there is no enable configuration
     */
    @Nullable String getEnableText(@NonNull IClocksConfig config);

    /**
     * Returns all the texts from forced disable conditions, which summarizes the conditions for the user to see
     * @param config The application context version on which the conditions are evaluated
     * @return A list of text messages or <code>null</code> if forced disable conditions are not defined.
     */
    @Nullable String @Nullable [] getConstraintsText(@NonNull IClocksConfig config);

    /**
     * Returns the id of the input signal for this element. For getting the actual signal element, the context has to be searched for the element with this id.
     * @return The input signal id or <code>null</code> if no input signal
     */
    @Nullable String getInputSignal();

    /**
     * Sets a new input signal id for this clock element
     * @param newInputSignal A valid element id to link as input
     */
    void setInputSignal(@NonNull String newInputSignal);
    
    // Model Element helpers
    
    /**
     * This method creates a model computation node for the incoming context where this element can exist.
     * If the element does not exist in that context, it should return <code>null</code>.
     * @param clocksConfig An application context
     * @return A computation node or <code>null</code>
     */
    @Nullable Node getComputationNode(@NonNull IClocksConfig clocksConfig);

    /**
     * Lookup for the parent component inside the incoming parent Mcu instance
     * @param parentMcu A parent Mcu instance
     * @return The component instance or <code>null</code>
     */
    @Nullable IClockComponent getParentComponent(@NonNull IMcu parentMcu);

    /**
     * Returns a full access to all the settings defined for this clock element
     * @return A list with all the settings associated with the clock element
     */
    @NonNull List<@NonNull ISetting> getSettings();

    /**
     * Returns all internal elements for this element
     * @return All internal elements or <code>null</code> if no internal elements
     */
    @Nullable List<@NonNull IClockElement> getInternalElements();

    /**
     * Returns the output frequency setting for this element. All elements, including the <b>SCG</b> must have an output frequncy setting.
     * @return The output frequency setting instance
     */
    @NonNull ISetting getOutputFrequencySetting();
    
    /**
     * Returns a setting used by an element to define the frequency modification. For example, PLL has a pre-divider and a out-divider settings for frequency modification
     * @return A setting or <code>null</code> if the element does not modify the input frequency
     */
    @Nullable ISetting getFrequencyModifierSetting();
    
    /**
     * Returns null when the element has no gating setting, unlike getOutputFrequencySetting, which
     * never returns null.
     */
    @Nullable ISetting getFrequencyGateSetting();
    
    /**
     * Returns a settings used by an element to select the operation mode. For example, the SCS is a clock element that uses a settings for processing the selectable clocks.
     * @return A settings list, possibly empty. Cannot be <code>null</code>.
     */
    @NonNull List<@NonNull ISetting> getLocalConfigElementSettings();

    /**
     * Returns all the settings that operate at bit field level (IP settings)
     * @return A list with bit field settings, possibly empty. Cannot be <code>null</code>.
     */
    @NonNull List<@NonNull ISetting> getBitFieldSettings();
    
    /**
     * Returns the first setting of a certain type associated with a clock element. In case of more elements with the same type, only the first will be returned
     * @param matchTypes The types to look for
     * @return A setting, or <code>null</code> if no setting or the setting was not found
     */
    @Nullable ISetting getSetting(@NonNull SettingType @NonNull ... matchTypes);

    /**
     * Returns all the settings of a certain setting type
     * @param matchTypes The types to look for:
     * @return A list with the settings found or an empty list if no settings found
     */
    @NonNull List<@NonNull ISetting> getSettings(@NonNull SettingType @NonNull ... matchTypes);
    
    /**
     * Returns the splitter, associated with a clock element.
     * @return The associated splitter or <code>null</code>
     */
    @Nullable Splitter getSplitter();

    /**
     * Sets the splitter for this clock element
     * @param newSplitter A valid splitter
     */
    void setSplitter(@NonNull Splitter newSplitter);
    
    /**
     * Returns the current frequency of this element for the incoming context
     * @param clocksConfig The application context
     * @return A frequency or <code>null</code> if n/a
     */
    @Nullable Frequency getOutputFrequency(@NonNull IClocksConfig clocksConfig);
    
    /**
     * Returns all the registers used by this element.
     * @return A cache with registers or an empty cache. Cannot be <code>null</code>.
     */
    @NonNull BitFieldsCache getRegisters();

    /**
     * Creates the model instance for the incoming application context, together with the whole tree of elements constructed in depth.
     * @param clocksConfig The context for the model creation
     * @param force Indicates if creation is forced
     */
    void configureModel(@NonNull IClocksConfig clocksConfig, boolean force);
    
    /**
     * Creates the application context for the incoming model instance.
     * @param clocksConfig The model instance on which the configuration is created.
     */
    void configureConfig(@NonNull IClocksConfig clocksConfig);
    
    /**
     * Performs a validation test for the incoming context.
     * @param clocksConfig The application context to be tested
     * @return <code>true</code> if the element is enabled and valid
     */
    boolean isValid(@NonNull IClocksConfig clocksConfig);
    
    /**
     * Returns links to all the elements which depends on the current element (concept reprezentation)
     * @return A collection with links to all the siblings including the parent. Cannot be <code>null</code>, but may be empty if no siblings
     */
    @NonNull Collection<@NonNull IClockElement> getSuccessors();
    
    /**
     * Returns links to all the elements on which the current element depends (concept representation)
     * @return A collection with links to all the parents including the parent. Cannot be <code>null</code>, but may be empty if no parents
     */
    @NonNull Collection<@NonNull IClockElement> getPredecessors();
    
    /**
     * Adds a new clock elements as a successor. Successor must be already configured inside given context
     * @param successor A child successor. 
     */
    void addSuccessor(@NonNull IClockElement successor);
    
    /**
     * Adds a new clock elements as a predecessor. Predecessor must be already configured inside given context
     * @param predecessor A predecessor. 
     */
    void addPredecessor(@NonNull IClockElement predecessor);
    
    /**
     * Returns a list of constraints fulfilled for the current model on the element or in a part of the signal chain.
     * @param clocksConfig The application context for evaluating the constraints
     * @return A list of all the constraints which are fullfilled.
     */
    @NonNull List<@NonNull Constraint> evaluateConstraints(@NonNull IClocksConfig clocksConfig);
    
    /**
     * Returns all the constraints defined for a element
     * @return A list of constraints or an empty list. Cannot be <code>null</code>.
     */
    @NonNull List<@NonNull Constraint> getElementConstraints();
    
    /**
     * Returns a list with all the applicable constraints, no matter if fulfilled or not for the given application context.
     * @param clocksConfig The application context for evaluating if the constraints enable conditions
     * @return A list with constraints or an empty list. Cannot be <code>null</code>.
     */
    @NonNull List<@NonNull Constraint> getAllApplicableConstraints(@NonNull IClocksConfig clocksConfig);

    /**
     * Removes a successor link. This operation does not remove the actual element.
     * @param successor The successor link to be removed.
     */
    void removeSuccessor(@NonNull IClockElement successor);

    // utility to add to model stuff
    
    /**
     * Adds an error to an element. Errors are added on a stack basis by the visiting method and displayed in the calling order.
     * @param isErrorBelow A flag indicating that the error will be put below other errors
     * @param values The values that have to be used to compute the error message
     * @param node The reported node
     * @param clocksConfig The application context version providing all the model data
     */
    void addFrequencyError(boolean isErrorBelow, @NonNull Map<@NonNull String, @NonNull String> values, @NonNull Node node, @NonNull IClocksConfig clocksConfig);

    /**
     * Adds a division by 0 error to an element. Errors are added on a stack basis by the visiting method and displayed in the calling order.
     * @param error The divider error type to be reported
     * @param errorArgs The arguments needed for displaying the message
     * @param mcu The microcontroller instance reference
     * @param node The reported node
     * @param clocksConfig The application context version providing all the model data
     */
    void addDivisionError(EDividerError error, @NonNull Map<@NonNull String, @NonNull String> errorArgs, @NonNull IMcu mcu, @NonNull Node node, @NonNull IClocksConfig clocksConfig);
    
    /**
     * Adds a setting as a nested setting to the current clock element
     */
    void addNestedSetting(@NonNull ISetting newSetting);
    
    /**
     * Unlike the other context methods, this one accepts a null context, so implementations must
     * handle it. Returns null when no value map applies.
     */
    @Nullable ValueMap getActiveValueMap(@Nullable IClocksConfig clocksConfig);
    
    /**
     * The node must not be null, so callers must check the result of getComputationNode first,
     * because that method may return null.
     */
    void updateMinMaxConstraints(@NonNull List<@NonNull Constraint> allApplicableConstraints, @NonNull Node node);
    
    /**
     * May return null, so callers must not assume every element has a main setting.
     */
    @Nullable ISetting getMainSetting();
    
    /**
     * The context must not be null. This is the context whose model data is cleaned for this
     * element.
     */
    void cleanModel(@NonNull IClocksConfig config);
    
    /**
     * Never null. Because the map is keyed by expression, each expression maps to at most one
     * value map.
     */
    @NonNull Map<@NonNull Expression, @NonNull ValueMap> getValues();
    
    /**
     * This is a separate check from isEnabled. NoClock returns false from both, so the two are not
     * interchangeable in general.
     */
    boolean isEnabledForModel(@NonNull IClocksConfig clocksConfig);

    /**
     * Used for sorting tree elements
     * @return <code>true</code> if the conditions activate this element as prioritized
     */
    boolean isPrioritized();

    /**
     * Sets a new name for this clock element
     * @param newName A valid name. Cannot be <code>null</code>.
     */
    void setName(@NonNull String newName);

    /**
     * Sets a new description for this clock element
     * @param description A valid description. Can be <code>null</code>.
     */
    void setDescription(@Nullable String description);

    /**
     * Sets a new id for this clock element
     * @param newID A valid id. Cannot be <code>null</code>.
     */
    void setId(@NonNull String newID);

    /**
     * Returns null when there is no enable value for the given context.
     */
    @Nullable SettingValue getEnableValue(@NonNull IClocksConfig clocksConfig);
}
