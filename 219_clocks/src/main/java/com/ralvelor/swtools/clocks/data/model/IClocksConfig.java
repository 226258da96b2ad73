package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ComputationalModel;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksIdValue;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Representation of one configuration of the clock tree.
 */
public interface IClocksConfig extends IToolFunction {

	/** In the presentation layer, return the content of this object */
	@NonNull SettingsConfig getSettingsConfig();

	/** In the presentation layer, return the content of this object */
	@NonNull IMcu getMcu();

	/** In the presentation layer, use this function to modify the value of a setting. */
	void setSettingValue(@NonNull ISetting element, @NonNull SettingValue value, boolean isMainSetting, boolean userInput);

	/** In the presentation layer, use this function to modify the value of the OF. */
	boolean trySetSettingValue(@NonNull OutputFrequencySetting setting, @NonNull SettingValue value, boolean lock, boolean notify);

	/**
	 * Tests if the element can be user-edited. Only a single "main setting" can be user edited at a time.
	 * @return true if editing is not possible, as another setting is locked and the requested one is not the focussed setting.
	 */
	boolean isMainSettingLocked(@NonNull IElement element);

	/**
	 * 	For the given input/output id, get the list of components between this component.
	 * 	Components can be either inputs, outputs or other components (z.E. cores)
	 */
	@NonNull List<@NonNull IClockElement> getPathTo(@NonNull String id);

	/**
	 * 	For the given input/output id, get the list of components from the input to that output point.
	 * 	Components can be either inputs, outputs or other components (z.E. cores)
	 */
	@NonNull List<@NonNull IClockElement> getPathToOutput(@NonNull String id);

	/**
	 * @param id of an element (input, output, or core) or a special id which starts with "XXX:" where XXX says what kind of list
	 * 			3 available: ENABLED, MISSING, ACTIVE = activePaths (enabled and from which at least one core is enabled).
	 *			example: gets: OUT: in the global clock output that feed either core or input that has some elements connected
	 * @return a list of elements (outputs, cores) that are fed/can be fed by the given element (e.g. OSCCLK0)
	 */
	@NonNull Collection<@NonNull IClockElement> getOutputsFedBy(@NonNull String id);


	/**
	 * @param id element ID.
	 * @return the input which is feeding given element or null if none
	 */
	@Nullable IClockElement getInputFeeding(@NonNull String id);

	/**
	 * @param id element ID.
	 * @return the input id (could be outputId) which is feeding given element or null if none
	 */
	@Nullable String getInputIdFeeding(@NonNull String id);

	/**
	 * @return List of paths. All path are from REF to the output
	 */
	@NonNull Collection<@NonNull Collection<@NonNull IClockElement>> getAllOutputPaths();

	/**
	 * In the presentation layer, you can use this to list the problems of this model
	 * @return the non-modifiable list of problems
	 */
	@NonNull Collection<@NonNull ClocksProblem> getProblems();

	/**
	 * @param collection the list of errors you want to remove.
	 */
	void removeProblems(@NonNull Collection<@NonNull ClocksProblem> collection);
	
	/**
	 * In the presentation layer, you can use this to list the problems of a given element
	 * @param id Element ID
	 * @return the list of problems of a given element 
	 */
	@NonNull List<@NonNull ClocksProblem> getProblemsOfElement(@NonNull String id, int filter);
	
	/**
	 * In the presentation layer, use this function to list the problems of a given element.
	 * Wildcards can be used.
	 * @param id - the ID filter (e.g. "nxp.mc.sck", "%sck*%")
	 * @return the list of problems which has the given ID.
	 */
	@NonNull List<@NonNull ClocksProblem> getProblemsOfElement(@NonNull String id);


	/**
	 * Clone the tool function into a new (not yet recomputed!) instance used by the computation tasks.
	 * Make a clone of the diagram and settings, and set the new model to the clone.
	 */
	@NonNull IClocksConfig clone(@NonNull ComputationalModel clone);

	/**
	 * The error text from all the error-block from all the timed functions and BB's. Empty string if no errors
	 */
	@Nullable String getErrorText();

	/**
	 * The error text from all the error-block from all the timed functions and BB's.
	 */
	@Nullable String getErrorsAsText(@NonNull String delimiter);

	/**
	 * Warnings counterpart of getErrorsAsText, taking the same delimiter. Callers must handle a
	 * null result.
	 */
	@Nullable String getWarningsAsText(@NonNull String delimiter);
	
	/**
	 * Never null; the value is set through setIdPrefix.
	 */
	@NonNull String getIdPrefix();
	
	/**
	 * Redeclared from IToolFunction to require a non-null name.
	 */
	@Override
	@NonNull String getName();
	
	/**
	 * Never null; paired with setDescription.
	 */
	@NonNull String getDescription();
	
	void setName(@NonNull String name);
	
	void setDescription(@NonNull String description);
	
	/**
	 * The prefix read back by getIdPrefix. Whether the user chose it is tracked separately by
	 * setPrefixUserDefined and isPrefixUserDefined.
	 */
	void setIdPrefix(@NonNull String idPrefix);
	
	/** The canonical recompute function, where all other recompute functions must end */
	void recompute(@Nullable ISetting changedRef);
	
	/** The second canonical recompute function*/
	void recompute(boolean ignoreAutoPll, @Nullable ISetting changedRef);
	
	/**
	 *	Recomputes the whole model, refreshes the diagram data, refreshes the config model data, and pops up the error dialog (if showError == true)
	 * @param changedRef - :
	 * 
	 * 		- !null -> try to make "changedRef.value" work on "changedRef" by changing its neighbor.
	 * 		- null -> recompute the model using the actual settings. Change the neighbors of those settings that are incorrect.
	 */
	void recompute(boolean ignoreAutoPll, @Nullable ISetting changedRef, boolean showError);
	
	/**
	 *	For the "changedRef", try to change its neighbor setting to the given value.
	 * @param changedRef - :
	 * 
	 * 		- !null -> try to make "changedRef.value" work on "changedRef" by changing its neighbor.
	 * 		- null -> recompute the model using the actual settings. Change the neighbors of those settings that are incorrect.
	 * @param storageValues - the list of storage IDs that were imported. Used to mark new errors.
	 */
	void recompute(boolean onBoot, @Nullable ISetting changedRef, @Nullable Map<@NonNull ISetting, @NonNull StorageClocksIdValue> storageValues);
	
	/** Revoke the lock of 1 setting */
	void unlockSetting(@NonNull ISetting element, boolean isExpand);
	
	/** Restore the old state of 1 setting */
	void restoreLockState(@NonNull ISetting element, @Nullable LockState oldLock);

	/** Lock the given setting */
	void lockSetting(@NonNull ISetting element);

	/** Return the lock state of the given setting */
	boolean isLocked(@NonNull ISetting element);

	/** Find the accuracy with which the given output setting meets its requirement */
	@Nullable  BigRational findAccuracyThatMeetsRequirement(@NonNull OutputFrequencySetting setting);

	/** Set the element accuracy to the given value */
	void changeLockAccuracy(@NonNull ISetting element, @NonNull BigRational accuracy, boolean isExpand);

	/** Recompute with the given setting locked to the given accuracy and then set the rest of the tree 
	 * @param accuracy the required accuracy when null is passed default accuracy is used */
	void recomputeWithLock(@NonNull ISetting changedRef, @Nullable BigRational accuracy);

	/** Find a value in the settings that is "close" to the actual value of the given setting, within 1% error */
	@Nullable SettingValue findNearValue(@NonNull ISetting element);

	/** Recompute with the given setting locked to the required accuracy, either taken from the setting if it's an OUT setting, or the global one */
	void recomputeWithLock(@NonNull ISetting changedRef);

	/**
	 * Reads the per-element state that the two setters below change.
	 */
	boolean isDisabledByDefault(@NonNull IClockElement element);
    /**
     * Counterpart of setEnabledByDefault for the same element.
     */
    void setDisabledByDefault(@NonNull IClockElement element);
	void setEnabledByDefault(@NonNull IClockElement element);

	/** Return the model where the computation must occcur */
	@NonNull ComputationalModel getClocksModel();

	/** Set the model where the computation must occcur */
	void setModel(@NonNull ComputationalModel clocksModel);

	/** Return the storage object of this submodel */
	@NonNull StorageClocksConfiguration getStorageConfig();
	
	/** Return the dependency list of the ToolFunction */
	@NonNull List<@NonNull IDependency> getDependencies();
	
	/** In the presentation layer, return true if there is a locked setting.*/
	boolean isSomeSettingLocked();
	
	/**
	 * Accepts null, which leaves the config without a profile. EmptyProfile calls this with itself
	 * right after creating its config.
	 */
	void setProfile(@Nullable IClocksProfile profile);

	/**
	 * May return null when no profile has been set.
	 */
	@Nullable IClocksProfile getProfile();

	/** Return true if this config is used from the default init */
	boolean isCalledFromDefaultInit();
	
	/** Return true if the prefix was set up by user and should not be changed*/
	boolean isPrefixUserDefined();
	
	/** Set whether this config is used from the default init */
	void setCalledFromDefaultInit(boolean calledFromDefaultInit);
	
	/** Set true if the prefix was set up by user and should not be changed*/
	void setPrefixUserDefined(boolean prefixUserDefined);
	
	/** 
	 * Add error to problems
	 * @param message
	 * @param location
	 * @param type - error type
	 */
	void addError(@NonNull String message, @Nullable String location, ClocksProblem.@NonNull Type type);
	
	/** Add warning to problems
	 * @param message
	 * @param location
	 */
	void addWarning(@NonNull String message, @Nullable String location);

	/**
	 * Unlike most parameters here, the setting carries no nullness annotation.
	 */
	boolean canChangeOutput(ISetting setting);

	/**
	 * Paired with unlockBitFieldDependencies below.
	 */
	void lockBitFieldDependencies();

	void unlockBitFieldDependencies();
    
    boolean isImporting();
    
	/**
	 * The output parameter carries no nullness annotation.
	 */
	void enableElementsOnPath(ClockOutput out);

	/**
	 * Both arguments are required to be non-null.
	 */
	void addErrorIfInvalidSettingValue(@NonNull ISetting setting, @NonNull SettingValue settingValue);

	void calculateGlobalBitFields();
}
