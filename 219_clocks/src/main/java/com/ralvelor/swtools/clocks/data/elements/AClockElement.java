/*
 * Holds the shared state and logic of a clock element: its settings keyed by id, its constraints,
 * its condition-guarded value maps and its links to predecessor and successor elements. It moves
 * data between a configuration and the element's node in the computation model. configureModel
 * switches the node on or off, pushes error-level frequency limits into it and then calls the
 * subclass's saveToModel. configureConfig reads the node's output clock back into the output
 * frequency setting and calls loadFromModel only when the element is enabled. evaluateConstraints
 * returns violated constraints and adds warnings for warning-level limits, while the error methods
 * match a model limit back to a numbered constraint so messages can say "See constraint n".
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.ErrorHelper;
import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.ClockSourceSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.ConfigContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.model.EDividerError;
import com.ralvelor.swtools.clocks.model.FrequencyRange;
import com.ralvelor.swtools.clocks.model.ModelCreationI;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
* An abstract class for clock element. All elements should extend
* this class. This class handles basic functionality like basic IDE connectivity, routing, computation
* model manipulation and constraints.
*/
public abstract class AClockElement implements IClockElement {

	@NonNull
	protected BitFieldsCache registers;
	/**
	 * Key for the computation node lookup, for filtering constraints, and for tagging warnings and
	 * errors; setId changes all of these at once.
	 */
	@NonNull
	protected String id;
	/**
	 * getName falls back to the id when this is null or empty.
	 */
	@Nullable
	protected String name;
	@NonNull
	protected String description;
	/**
	 * Null when the element is built with the constructor that takes no input signal.
	 */
	@Nullable
	protected String inputSignal;
	/**
	 * Built by the overridable createOutputFrequencySetting during construction and also stored in
	 * the settings map under its own id.
	 */
	@NonNull
	protected ISetting outputFSetting;
	@Nullable
	protected ModelCreationI modelDevice;
	/**
	 * Keyed by setting id with insertion order kept: the output frequency setting comes first,
	 * then the config element settings, then nested settings. Putting an existing id replaces the
	 * value but keeps its first position.
	 */
	@NonNull
	protected Map<String, ISetting> settings;
	/**
	 * Created by the overridable createPowerModeSpecific while the constructor runs, so an
	 * override sees subclass fields before their initializers have run.
	 */
	@NonNull
	protected final PowerModeSpecificElement powerModeSpecific;
	@Nullable
	Splitter splitter;
	/**
	 * May contain constraints of other elements; getElementConstraints keeps only those whose
	 * element id equals this id.
	 */
	@NonNull
	protected List<@NonNull Constraint> constraints;
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(AClockElement.class);
	/**
	 * Hash sets, so adding the same element twice has no effect and iteration order is
	 * unspecified; predecessors are walked in evaluateConstraints to check the frequencies this
	 * element receives.
	 */
	@NonNull
	protected final Set<@NonNull IClockElement> successors = new HashSet<>();
	@NonNull
	protected final Set<@NonNull IClockElement> predecessors = new HashSet<>();
    /**
	 * Value maps of this element. It is key-value collection, where key is
	 * logical expression (element is included when the key express "true", first
	 * map with conditions fulfilled is chosen, see internally
	 * {@link #getActiveValueMap(IClocksConfig)}) and value is the value map.
	 */
	@NonNull
	protected Map<@NonNull Expression, @NonNull ValueMap> values = new LinkedHashMap<>();
	private boolean prioritized = false;
	@Nullable
	private String moduleRef;
	@NonNull
	protected List<@NonNull IConfigElement> configElements;
	private boolean readOnly;
	/**
	 * The settings map must exist before the two factory calls, because subclasses may use it
	 * there. The output frequency setting is inserted before config element settings, so it stays
	 * first in getSettings.
	 */
	protected AClockElement(@NonNull BitFieldsCache registers, @NonNull String id, @Nullable String name,
			@NonNull String description, @Nullable String inputSignal, @NonNull List<@NonNull Constraint> constraints, @NonNull List<@NonNull IConfigElement> configElements, boolean prioritized, @Nullable String moduleRef, boolean readOnly) {
		this.registers = registers;
		this.id = id;
		this.name = name;
		this.description = description;
		this.inputSignal = inputSignal;

		settings = new LinkedHashMap<>();
		// configElements is assigned only later in this constructor; the supplier built here reads
		// the field lazily, so it yields null if invoked before that assignment.
		powerModeSpecific = createPowerModeSpecific();

		outputFSetting = createOutputFrequencySetting();
		settings.put(outputFSetting.getId(), outputFSetting);

		this.constraints = constraints;

		// Each config element contributes its setting under that setting's id; a clashing id
		// replaces the earlier entry, including the output frequency setting.
		for (IConfigElement config : configElements) {
			ISetting configSetting = config.getSetting();
			settings.put(configSetting.getId(), configSetting);
		}
		this.configElements = configElements;

		this.prioritized = prioritized;
		this.moduleRef = moduleRef;
		this.readOnly = readOnly;
	}

	/**
	 * Hands PowerModeSpecificElement one supplier that always returns null and one that returns
	 * this element's config elements at call time.
	 */
	protected @NonNull PowerModeSpecificElement createPowerModeSpecific() {
		return new PowerModeSpecificElement(() -> null, () -> configElements);
	}

	protected AClockElement(@NonNull BitFieldsCache registers, @NonNull String id, @Nullable String name,
			@NonNull String description, @NonNull List<@NonNull Constraint> constraints, @NonNull List<@NonNull IConfigElement> configElements, boolean prioritized, @Nullable String moduleRef, boolean readOnly) {
		// Delegates with a null input signal.
		this(registers, id, name, description, null, constraints, configElements, prioritized, moduleRef, readOnly);
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public @NonNull String getName() {
		String nameLoc = name;
		if (nameLoc != null && !nameLoc.isEmpty()) {
			return nameLoc;
		} else {
			return id;
		}
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Returns string name of the type.
	 * @return type of element as string
	 */
	@Override
	public @NonNull String getType() {
		return ElementType.OTHER.toString();
	}

	@Override
	public String getInputSignal() {
		return inputSignal;
	}

	@Override
	public void setInputSignal(@NonNull String signal) {
		inputSignal = signal;
	}


	@Override
	public Node getComputationNode(@NonNull IClocksConfig config) {
		// Looked up by the current id, so this may be null; callers in this class check for that.
		return config.getClocksModel().getNode(id);
	}

	@Override
	public ModelCreationI getDevice() {
		// With assertions enabled this fails when no device has been assigned.
		assert modelDevice != null;
		return modelDevice;
	}

	public void setDevice(Node nd) {
		// Only compares the node's id with this element's id and logs a severe message when they
		// differ; the node itself is not kept.
		if (!id.equals(nd.getID())) {
			LOGGER.severe(() -> MessageFormat.format("Element {0} has wrong ID in computation model ({1})", id, nd.getID()));
		}
	}

	@Override
	public @Nullable IClockComponent getParentComponent(IMcu mcu) {
		// The component id is derived from the element id, and the MCU resolves it; the result is
		// null when the MCU knows no such component.
		String componentID = Text.getComponentID(id);
		return mcu.getClockComponent(componentID);
	}

	@Override
	public List<@NonNull ISetting> getSettings() {
		Collection<ISetting> settingValues = settings.values();
		assert !settingValues.contains(null);
		// Copies into a new list, so callers can change the result without touching the settings
		// map; order follows map insertion.
		return new ArrayList<>(settingValues);
	}

	@Override
	public List<@NonNull ISetting> getPowerModeSpecificSettings() {
		return powerModeSpecific.getPowerModeSpecificSettings();
	}

	@Override
	public List<@NonNull IClockElement> getInternalElements() {
		// Callers must treat null as "no internal elements", as getAllApplicableConstraints does.
		return null; //by default element has no internal elements
	}

	@Override
	public void addNestedSetting(@NonNull ISetting setting) {
        // A setting whose id is already present replaces the old one.
        settings.put(setting.getId(), setting);
	}

	@Override
	public @NonNull ISetting getOutputFrequencySetting() {
		return outputFSetting;
	}

	@Override
	public @Nullable ISetting getFrequencyModifierSetting() {
		return getSetting(SettingType.FREQUENCY_MODIFIER);
	}

	@Override
	public @Nullable ISetting getFrequencyGateSetting() {
		return getSetting(SettingType.FREQUENCY_GATE);
	}

	@Override
	public @Nullable EnableSetting getEnableSetting() {
		// The cast throws ClassCastException if the single ENABLE_DISABLE setting is not an
		// EnableSetting.
		return (EnableSetting) getSetting(SettingType.ENABLE_DISABLE);
	}

	@Override
	public @NonNull List<@NonNull ISetting> getLocalConfigElementSettings() {
		return getSettings(SettingType.LOCAL_CONFIG_ELEMENT);
	}

	@Override
	public @NonNull List<@NonNull ISetting> getBitFieldSettings() {
		return getSettings(SettingType.BIT_FIELD);
	}

	@Override
	public @NonNull List<@NonNull ISetting> getSettings(@NonNull SettingType @NonNull ... types) {
		// Linear scan in settings-map order, keeping every setting whose type matches any of the
		// given types.
		List<@NonNull ISetting> result = new ArrayList<>();
		for (ISetting setting : settings.values()) {
			if (contains(types, setting.getType())) {
				result.add(setting);
			}
		}
		return result;
	}

	@Override
	public @Nullable ISetting getSetting(@NonNull SettingType @NonNull ... types) {
		List<@NonNull ISetting> settingsFound = getSettings(types);
		// Returns a setting only when exactly one matches; with none, or with two settings of the
		// same type, the result is null.
		return settingsFound.size() == 1 ? settingsFound.get(0) : null;
	}

	private static boolean contains(@NonNull SettingType @NonNull [] types, @NonNull SettingType type) {
		for (SettingType arrayType : types) {
			// Enum constants are singletons, so identity comparison is enough.
			if (arrayType == type) {
				return true;
			}
		}
		return false;
	}

	@Override
	public @Nullable Splitter getSplitter() {
		return splitter;
	}

	@Override
	public void setSplitter(Splitter splitter) {
		this.splitter = splitter;
	}

	/**
	 * Creates Ouput Frequency setting. Default implementation creates
	 * default {@link OutputFrequencySetting}. It is called by constructor,
	 * therefore is overridable method.
	 * @return created output frequency setting
	 */
	protected @NonNull ISetting createOutputFrequencySetting() {
		// Runs inside the constructor, so overrides must not rely on subclass fields being set.
		return new OutputFrequencySetting(this);
	}


	@Override
	public @Nullable Frequency getOutputFrequency(@NonNull IClocksConfig config) {
		// The node's output clock is a rational number of hertz; null comes back when there is no
		// node or the node has no output clock yet.
		Node compNode = getComputationNode(config);
		if (compNode != null) {
			BigRational freq = compNode.getOutputClock();
			if (freq != null) {
				return new Frequency(freq, FrequencyUnit.HERTZ);
			}
		}
		return null;
	}

	@Override
	public @NonNull BitFieldsCache getRegisters() {
		return registers;
	}

	@Override
	public @Nullable String getEnableText(@NonNull IClocksConfig config) {
		EnableSetting enableSetting = getEnableSetting();
		if (enableSetting != null) {
			// A fresh empty set is passed for each call; an empty description of the active case
			// is reported as null so callers can skip the text.
			String activeCaseDescription = enableSetting.activeCase(config, new HashSet<>()).getDescription();
			return activeCaseDescription.isEmpty() ? null : activeCaseDescription;
		} else {
			return null;
		}
	}

	@Override
	public @Nullable String @Nullable [] getConstraintsText(@NonNull IClocksConfig config) {
		// A constraint's restriction either yields a number or is checked by isApplicable. A
		// number is compared as text against each control value of the active value map, and each
		// equal value adds the formatted description. Example: a restriction resolving to 2 with
		// control values 1, 2 and 4 adds one entry.
		List<@NonNull Constraint> elementConstraints = getElementConstraints();
		List<@NonNull String> constraintDescriptions = new ArrayList<>();

		for (Constraint constraint : elementConstraints) {
			Expression restriction = constraint.getRestriction();
			IValue result = restriction == null ? Value.of(true) : restriction.resolve(config);
			if (result.getType() == IValue.Type.LONG) {
				ValueMap activeValueMap = getActiveValueMap(config);
				// With assertions enabled, a missing value map fails here instead of causing a
				// NullPointerException on the next line.
				assert activeValueMap != null;
				Collection<@NonNull Object> controlValues = activeValueMap.getControlValues();
				for (Object allowedValue : controlValues) {
					if (allowedValue.toString().equals(result.toString())) {
						// value map and constraint is applicable
						String constraintDescription = MessageFormat.format(Messages.get().AClockElement_ConstraintDescriptionForValue, result.getString(), constraint.getDescription());
						// the formatted text is made null-safe before it is added
						constraintDescriptions.add(UtilsText.safeString(constraintDescription));
					}
				}
			} else {
				if (constraint.isApplicable(config)) {
					constraintDescriptions.add(constraint.getDescription());
				}
			}
		}

		String[] results = new String[constraintDescriptions.size()];
		// No applicable constraint gives null rather than an empty array.
		return constraintDescriptions.isEmpty() ? null : constraintDescriptions.toArray(results);
	}

	@Override
	public void configureConfig(@NonNull IClocksConfig config) {
		// The output frequency setting is refreshed from the model first, falling back to FREQ_N_A
		// when there is no node, no clock or no parsed value, before the subclass reads anything
		// else.
		Frequency outFreq = getOutputFrequency(config);
		SettingValue outFSettingValue = null;
		if (outFreq != null) {
			outFSettingValue = outputFSetting.parseValue(outFreq, config);
		}
		if (outFSettingValue == null) {
			outFSettingValue = SettingValue.FREQ_N_A;
		}
		config.setSettingValue(outputFSetting, outFSettingValue, false, false);
		// loadFromModel runs only for enabled elements; a disabled element keeps only its output
		// frequency value.
		if (isEnabled(config)) {
			loadFromModel(config);
		}
	}

	@Override
	public void configureModel(@NonNull IClocksConfig config, boolean lockedOnly) {
		// Enable state and limits are applied only when the node exists, but saveToModel still
		// runs without a node.
		Node computationNodeLoc = getComputationNode(config);
		if (computationNodeLoc != null) {
			// Only a hard disable switches the node off; see isEnabledForModel.
			if (isEnabledForModel(config)) {
				computationNodeLoc.enable();
			} else {
				computationNodeLoc.disable();
			}
			// Only ERROR-level constraints become hard limits in the model; WARNING-level ones are
			// checked later in evaluateConstraints.
			List<@NonNull Constraint> applicableMinMaxConstraints = getValidApplicableConstraints(config).stream()
					.filter((x) -> x.getLevel().equals(Constraint.Level.ERROR)).collect(CollectorsUtils.toList());
			updateMinMaxConstraints(applicableMinMaxConstraints, computationNodeLoc);
		}

		saveToModel(config, lockedOnly);
	}

	/**
	 * Saves the output frequency from config to computation model graph.
	 * It is useful especially when the frequency is coming from other element and is input for this element.
	 * It fill the value of saved frequency setting to the input value in the model graph.
	 * @param config
	 * @param lockedOnly
	 */
	protected boolean saveOutputFrequency(@NonNull IClocksConfig config, @NonNull Node compNode, boolean lockedOnly, boolean setInput) {
		// Returns true only when a frequency was actually written to the node.
		boolean saved = false;
		ISetting outputSetting = getOutputFrequencySetting();
		SettingsConfig settingsConfig = config.getSettingsConfig();
		SettingValue value = settingsConfig.getSettingValue(outputSetting);
		// An unlocked output that is N/A, or any unlocked output when only locked values are
		// wanted, clears the node. Otherwise the lock state supplies the value; with no lock state
		// nothing happens.
		if (!settingsConfig.isLocked(outputSetting) && (value.isN_A() || lockedOnly)) {
            compNode.clean();
        } else {
            LockState lockState = config.getSettingsConfig().getLockState(outputSetting);
            if (lockState != null) {
                Object valueObject = lockState.getValue().getValue();
                if (valueObject instanceof Frequency) {
                    // Accuracy is set before the frequency so that the node already holds it when
                    // the value arrives.
                    BigRational accuracy = settingsConfig.getLockAccuracy(outputSetting);
                    if (accuracy != null) {
                        compNode.setAccuracy(accuracy);
                    }
                    saved = saveFrequencyValue(compNode, setInput, valueObject);
                } else {
                    LOGGER.warning(() -> "Frequency expected, but got: " + valueObject + ": " + valueObject.getClass()
                            .getSimpleName());
                }
            }
        }
		return saved;
	}

	public boolean saveFrequencyValue(@NonNull Node compNode, boolean setInput, @NonNull Object valueObject) {
		boolean saved = false;
		// The cast throws ClassCastException when the caller passes anything but a Frequency.
		Frequency freq = (Frequency) valueObject;
		
		BigRational outputClock = getOutputClockFromModel(compNode);
		Frequency oldFreq = (outputClock != null) ? Converter.toFrequency(outputClock) : null;
		// When the node's current output clock equals the new frequency, as judged by
		// Frequency.equals, nothing is written and false is returned. Otherwise setInput decides
		// whether the value goes to the node's input or output.
		if (!Objects.equals(oldFreq, freq)) {
		    if (setInput) {
		    	compNode.setInputFrequency(Converter.toHertz(freq));
		    	saved = true;
		    } else {
                compNode.setOutputFrequency(Converter.toHertz(freq));
		    	saved = true;
		    }
		}
		return saved;
	}

	public @Nullable BigRational getOutputClockFromModel(Node compNode) {
		BigRational outputClock = null;
		// Nodes that do not support reading an output clock throw UnsupportedOperationException;
		// that case is treated like "no clock" and gives null.
		try {
		    outputClock = compNode.getOutputClock();
		}catch(UnsupportedOperationException ex) {
			//for nodes that don't support getOutputClock operation
		}
		return outputClock;
	}
	/**
	 * Find out if the element should be enabled in computation model. It depends
	 * on the value of the enable setting (if exist). Default for
	 * elements without enable settings is true.
	 * @param config current active configuration
	 * @return true if the element should be enabled in computation model
	 */
	@Override
	public boolean isEnabledForModel(@NonNull IClocksConfig config) {
		// Differs from isEnabled: any enable type other than HARD_DISABLE keeps the node on in the
		// model.
		EnableSetting enableSetting = getEnableSetting();
		if (enableSetting != null) {
			EnableSetting.EnableType enableType = enableSetting.getEnableType(config);
			return enableType != EnableSetting.EnableType.HARD_DISABLE;
		}
		return true;
	}

	@Override
	public boolean isValid(@NonNull IClocksConfig config) {
		// The element counts as valid when the config reports no problems under this element's id
		// for the argument passed here.
		return config.getProblemsOfElement(id, 2).isEmpty();
	}

	@Override
	public boolean isEnabled(IClocksConfig config) {
		// Without an enable setting an element always counts as enabled.
		EnableSetting enableSetting = getEnableSetting();
		if (enableSetting != null) {
			return enableSetting.isEnabled(config);
		} else {
			return true;
		}
	}

	/**
	 * Call all contraints testers with active configuration and present warnings.
	 *
	 * @param config active configuration for testing expressions
	 * @return invalid constraints i.e. violated. Empty collection when all are ok.
	 */
	@Override
	public List<@NonNull Constraint> evaluateConstraints(@NonNull IClocksConfig config) {
		// If an IllegalStateException is thrown after the violated list is computed, that list is
		// still returned; if it is thrown while computing it, the empty list is returned.
		List<@NonNull Constraint> violatedConstraints = new ArrayList<>();
		try {
			violatedConstraints = getViolatedConstraints(config);

            List<@NonNull Constraint> applicableConstraints = getValidApplicableConstraints(config);

            // Limits and warnings are handled only when the computation node exists; violated
            // constraints are returned either way.
            Node computationNodeLocal = getComputationNode(config);
			if (computationNodeLocal != null) {
				List<@NonNull Constraint> applicableMinMaxConstraints = applicableConstraints.stream()
                        .filter(x -> x.getLevel().equals(Constraint.Level.ERROR)).collect(CollectorsUtils.toList());
				updateMinMaxConstraints(applicableMinMaxConstraints, computationNodeLocal);

				// WARNING-level constraints are split by side: input ones are checked against
				// predecessors, output ones against this element's output.
				List<@NonNull Constraint> inputConstraints = applicableConstraints.stream()
						.filter((x) -> x.getLevel().equals(Constraint.Level.WARNING))
						.filter(Constraint::isOnInput)
						.collect(CollectorsUtils.toList());
				List<@NonNull Constraint> outputConstraints = applicableConstraints.stream()
						.filter((x) -> x.getLevel().equals(Constraint.Level.WARNING))
						.filter((x) -> !x.isOnInput())
						.collect(CollectorsUtils.toList());

				//check output setting of this element for possible outheading min/max frequency
				checkFrequencyWarnings(outputFSetting, config, outputConstraints);

				//check predecessors for possible outheading min/max frequency
				predecessors.forEach((x) -> checkFrequencyWarnings(x.getOutputFrequencySetting(), config, inputConstraints));
			}
		} catch (IllegalStateException e) {
			LOGGER.log(Level.WARNING, e.getMessage(), e);
		}
		return violatedConstraints;
	}

	protected @NonNull List<@NonNull Constraint> getValidApplicableConstraints(@NonNull IClocksConfig config) {
		// Keeps own constraints that are both valid and applicable in the current config, in their
		// original order.
		List<@NonNull Constraint> applicableConstraints = new ArrayList<>();
		for (Constraint constraint : getElementConstraints()) {
			if (constraint.isValid(config) && constraint.isApplicable(config)) {
				applicableConstraints.add(constraint);
			}
		}
		return applicableConstraints;
	}

    protected @NonNull List<@NonNull Constraint> getValidApplicableConstraints(@NonNull IClocksConfig config,
            @NonNull BigRational value) {
        // Same filter, but each constraint is judged against the given value instead of the
        // configured one, and applicability is checked before validity.
        List<@NonNull Constraint> applicableConstraints = new ArrayList<>();
        for (Constraint constraint : getElementConstraints()) {
            if (constraint.isApplicable(config, value) && constraint.isValid(config, value)) {
                applicableConstraints.add(constraint);
            }
        }
        return applicableConstraints;
    }

	protected @NonNull List<@NonNull Constraint> getViolatedConstraints(@NonNull IClocksConfig config) {
		// Any own constraint that is not valid is reported, whether or not it applies in the
		// current config.
		List<@NonNull Constraint> violatedConstraints = new ArrayList<>();
		for (Constraint constraint : getElementConstraints()) {
			if (!constraint.isValid(config)) {
				violatedConstraints.add(constraint);
			}
		}
		return violatedConstraints;
	}

	@Override
	public void updateMinMaxConstraints(@NonNull List<@NonNull Constraint> applicableConstraints, @NonNull Node compNode) {
		// Ranges take precedence over min/max on each side. The minimum is the largest lower bound
		// and the maximum the smallest upper bound among the given constraints.
		List<@NonNull Constraint> inputConstraints = applicableConstraints.stream()
				.filter(Constraint::isOnInput)
				.collect(CollectorsUtils.toList());
		List<@NonNull Constraint> outputConstraints = applicableConstraints.stream()
				.filter((x) -> !x.isOnInput())
				.collect(CollectorsUtils.toList());
		List<@NonNull FrequencyRange> inputRanges = calculateFrequencyRanges(inputConstraints);
		List<@NonNull FrequencyRange> outputRanges = calculateFrequencyRanges(outputConstraints);
		BigRational minOut = calculateMinFrequency(outputConstraints);
		BigRational maxOut = calculateMaxFrequency(outputConstraints);
		BigRational maxInput = calculateMaxFrequency(inputConstraints);
		BigRational minInput = calculateMinFrequency(inputConstraints);

		// For a ClockOutput, input and output limits are mirrored, and the input limit wins when
		// both exist. Example: input max 100 MHz and output max 50 MHz give 100 MHz on both sides;
		// with only output max 50 MHz, the input max becomes 50 MHz too.
		if (this instanceof ClockOutput) {
			if (minInput != null) {
				minOut = minInput;
			} else {
				minInput = minOut;
			}
			if (maxInput != null) {
				maxOut = maxInput;
			} else {
				maxInput = maxOut;
			}
		}

		// With ranges present, scalar min/max are not set on that side.
		if (inputRanges != null) {
			compNode.setInputFrequencyRanges(inputRanges);
		} else {
			compNode.setMaxInputFreq(maxInput);
			compNode.setMinInputFreq(minInput);
		}

		if (outputRanges != null) {
			compNode.setOutputFrequencyRanges(outputRanges);
		} else {
			compNode.setMinOutputFreq(minOut);
			compNode.setMaxOutputFreq(maxOut);
		}
	}

	/**
	 * Calculates minimal frequency allowed on output by the maximum of all constraints where
	 * it is specified. Accuracy for each constraint is taken into account.
	 *
	 * @param elementConstraints collecion of all constraints for concrete element to be checked
	 * @return minimum frequency allowed on output or null if no minimum is specified
	 */
	static @Nullable BigRational calculateMinFrequency(@NonNull List<@NonNull Constraint> elementConstraints) {
		BigRational maxRational = new BigRational(Integer.MAX_VALUE);
		BigRational minimal = maxRational;
		boolean isDefined = false;
		for (Constraint constraint : elementConstraints) {
			Frequency minFrequency = constraint.getMinFrequencyWithAccuracy();
			if (minFrequency == null) {
				minFrequency = constraint.getFrequencyWithAccuracy();
			}
			if (minFrequency != null) {
				BigRational ratValue = Converter.toHertz(minFrequency);
				if (minimal.equals(maxRational) || minimal.compareTo(ratValue) < 0) {
					minimal = ratValue;
					isDefined = true;
				}
			}
		}
		return isDefined ? minimal : null;
	}



	/**
	 * Returns null when no constraint gives ranges. Otherwise the lists are combined by
	 * mergeFrequencyRanges, which keeps every range instead of intersecting them. Example: ranges
	 * 1–2 MHz and 5–6 MHz both stay in the result.
	 */
	static @Nullable List<@NonNull FrequencyRange> calculateFrequencyRanges(@NonNull List<@NonNull Constraint> elementConstraints) {
		List<@NonNull FrequencyRange> ranges = null;
		for (Constraint constraint : elementConstraints) {
			List<@NonNull FrequencyRange> constraintRanges = constraint.getFrequencyRangesWithAccuracy();
			if (constraintRanges != null) {
				if (ranges == null) {
					ranges = constraintRanges;
				} else {
					ranges = mergeFrequencyRanges(ranges, constraintRanges);
				}
			}
		}
		return ranges;
	}

	/**
	 *	Merge two collections of frequency ranges so the resulting collection will be sorted
	 *  increasing by minimal frequency of each range.
	 *
	 * @param ranges already sorted collection of ranges (sorted by min frequency)
	 * @param constraintRanges newly added collection of ranges to be merged with the first one
	 * @return New collection with ranges sorted increasing by minimum frequency of the range
	 */
	static @NonNull List<@NonNull FrequencyRange> mergeFrequencyRanges(@NonNull List<@NonNull FrequencyRange> ranges,
			@NonNull List<@NonNull FrequencyRange> constraintRanges) {
		// the new collection is sorted increasing by min frequency of each range
		List<@NonNull FrequencyRange> merged = new ArrayList<>();
		// Two-pointer merge of lists that are each sorted by minimum frequency. Equal minima take
		// the second list's range first, because the comparison is strict. Overlapping ranges stay
		// separate entries. Example: first minima 1 and 5 with second minimum 3 give the order 1,
		// 3, 5.
		Iterator<FrequencyRange> firstIterator = ranges.iterator();
		Iterator<FrequencyRange> secondIterator = constraintRanges.iterator();
		FrequencyRange firstRange = firstIterator.hasNext() ? firstIterator.next() : null;
		FrequencyRange secondRange = secondIterator.hasNext() ? secondIterator.next() : null;
		// we can assume that for each input collection it is iterated the range with smaller minimal frequency first
		while (firstRange != null || secondRange != null) {
			if (firstRange == null) {
                if (secondRange != null){
                    merged.add(secondRange);
                    secondRange = (secondIterator.hasNext() ? secondIterator.next() : null);
                }
            } else if (secondRange == null ||
					firstRange.getMinimalFrequency().compareTo(secondRange.getMinimalFrequency()) < 0) {
				merged.add(firstRange);
				firstRange = (firstIterator.hasNext() ? firstIterator.next() : null);
			} else {
                merged.add(secondRange);
                secondRange = (secondIterator.hasNext() ? secondIterator.next() : null);
            }
		}
		return merged;
	}

	/**
	 * Calculates maximal frequency allowed on output by the minimum of all constraints where
	 * it is specified. Accuracy for each constraint is taken into account.
	 *
	 * @param elementConstraints collecion of all constraints for concrete element to be checked
	 * @return maximum frequency allowed on output or null if no maximum is specified
	 */
	protected static @Nullable BigRational calculateMaxFrequency(@NonNull List<@NonNull Constraint> elementConstraints) {
		// ZERO marks "nothing yet"; for each constraint the maximum with accuracy is used, falling
		// back to the exact frequency, and the smallest is kept. Example: maxima of 100 MHz and 80
		// MHz give 80 MHz.
		BigRational maximal = BigRational.ZERO;
		boolean isDefined = false;
		for (Constraint constraint : elementConstraints) {
			Frequency maxFrequency = constraint.getMaxFrequencyWithAccuracy();
			if (maxFrequency == null) {
				maxFrequency = constraint.getFrequencyWithAccuracy();
			}
			if (maxFrequency != null) {
				BigRational ratValue = Converter.toHertz(maxFrequency);
				if (maximal.equals(BigRational.ZERO) || maximal.compareTo(ratValue) > 0) {
					maximal = ratValue;
					isDefined = true;
				}
			}
		}
		return isDefined ? maximal : null;
	}

	/**
	 * Called by configureConfig only when the element is enabled, after the output frequency
	 * setting has been refreshed.
	 */
	protected abstract void loadFromModel(@NonNull IClocksConfig config);

	/**
	 * Called as the last step of configureModel, after the node's enable state and limits have
	 * been set, even when no node exists.
	 */
	protected abstract void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly);

	@Override
	public void addSuccessor(@NonNull IClockElement successor) {
		// Only this side is linked; the successor does not get this element as a predecessor here.
		successors.add(successor);
	}

	@Override
	public void removeSuccessor(@NonNull IClockElement successor) {
        successors.remove(successor);
	}

	@Override
	public void setName(@NonNull String name) {
		this.name = name;
	}

	@Override
	public void setDescription(@Nullable String description) {
		// A null description is turned into a non-null string, keeping the field's non-null
		// contract.
		this.description = UtilsText.safeString(description);
	}

	@Override
	public void setId(@NonNull String id) {
		// Changes which computation node and which constraints this element resolves from then on.
		this.id = id;
	}

	@Override
	public void setPowerModeSpecific(boolean isPowerModeSpecific) {
		powerModeSpecific.setPowerModeSpecific(isPowerModeSpecific);
	}

	@Override
	public boolean isPowerModeSpecific() {
		return powerModeSpecific.isPowerModeSpecific();
	}

	@Override
	public @NonNull Map<@NonNull String, @NonNull ISetting> createPowerModeSpecificSettings(@NonNull List<@NonNull PowerMode> powerModes) {
		return powerModeSpecific.createPowerModeSpecificSettings(powerModes);
	}

	@Override
	public @NonNull Collection<@NonNull IClockElement> getSuccessors() {
		// Returns the live set; changes through it affect this element.
		return successors;
	}

	@Override
	public @NonNull Collection<@NonNull IClockElement> getPredecessors() {
		return predecessors;
	}

	@Override
	public void addPredecessor(@NonNull IClockElement predecessor) {
		// One-sided link, like addSuccessor.
		predecessors.add(predecessor);
	}

	@Override
	public @NonNull Map<@NonNull Expression, @NonNull ValueMap> getValues() {
		// Live map; changes are seen by getActiveValueMap.
		return values;
	}

	@Override
	public @NonNull List<@NonNull Constraint> getElementConstraints() {
		// A fresh list on each call, in the order of the shared constraint list; its positions are
		// the basis of the numbering in "See constraint n".
		List<@NonNull Constraint> elementConstraints = new ArrayList<>();
		for (Constraint constraint : constraints) {
			if (id.equals(constraint.getElementID())) {
				elementConstraints.add(constraint);
			}
		}
		return elementConstraints;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " [id=" + id + "]";
	}

	@Override
	public void addFrequencyError(boolean isOnInput, @NonNull Map<@NonNull String, @NonNull String> errors,
			@NonNull Node device, @NonNull IClocksConfig config) {
		// The text is built from the node's limits for the side that failed; when the node has no
		// limits there, a generic internal-elements message is used.
		String message = composeFrequencyErrorMessage(isOnInput, device);
		if (message == null) {
			LOGGER.warning("Error logged, but there is not any constraint on min or max frequency on " + getID());
			message = Messages.get().AClockElement_ErrorsInInternalElements;
			assert message != null;
		}
		// we are using getAllApplicableConstraints because it will
		// collect all constraints from all layers
		List<@NonNull Constraint> activeConstraints = getAllApplicableConstraints(config);
        BigRational min;
        BigRational max;
        List<@NonNull FrequencyRange> ranges;
        if (isOnInput) {
            min = device.getMinInputFreq();
            max = device.getMaxInputFreq();
            ranges = device.getInputFrequencyRanges();
        } else {
            min = device.getMinOutputFreq();
            max = device.getMaxOutputFreq();
            ranges = device.getOutputFrequencyRanges();
        }
		// Zero means no match, and then no reference is appended, only a log entry.
		int thisErrorIndex = getConstraintIndex(activeConstraints, min, max, config, ranges);
		message = appendSeeConstraintsToMessage(message, thisErrorIndex, "Couldn't find corresponding constraint for frequency error.");

		// An error already recorded for this id with this message is not added twice.
		ErrorHelper.addErrorIfNotPresent(getID(), message, errors);
	}

	@Override
	public void addDivisionError(EDividerError errorType, @NonNull Map<@NonNull String, @NonNull String> errors, @NonNull IMcu mcu, @NonNull Node device, @NonNull IClocksConfig config) {
		String message = ErrorHelper.extractDivisionErrorMessage( errorType, device,  mcu, config, getFrequencyModifierSetting());
		// Numbering counts only applicable constraints, so the reported index is a position in
		// this filtered list.
		List<@NonNull Constraint> activeConstraints = getElementConstraints().stream().filter((x) -> x.isApplicable(config)).collect(CollectorsUtils.toList());
		int thisErrorIndex = getConstraintIndexForDivError(activeConstraints, errorType);
		message = appendSeeConstraintsToMessage(message, thisErrorIndex, null);
		ErrorHelper.addErrorIfNotPresent(getID(), message, errors);
	}

	/**
	 * Find index of constraint in collection corresponding to min and max frequency on output.
	 * If does not founded any constraint, it returns 0 as non-constraint.
	 *
	 * @param constraintsList collection of constraints to search for min and max frequency on
	 * @param min minimal frequency on output to search
	 * @param max maximal frequency on output to search
	 * @param config configuration for validation of constraints
	 * @return index of constraint in collection corresponding to min and max frequencies on output. When none is browsing 0 index is back
	 */
	protected static int getConstraintIndex(@NonNull List<@NonNull Constraint> constraintsList, @Nullable BigRational min, @Nullable BigRational max, @NonNull IClocksConfig config, @Nullable List<@NonNull FrequencyRange> ranges) {
		// Numbering is 1-based. Invalid constraints are skipped but still counted, so the number
		// keeps each constraint's position. A constraint matches when its max equals the model
		// max, its min equals the model min (min falls back to the exact frequency, a missing max
		// becomes zero), or its ranges with accuracy equal the model ranges. Example: a match on
		// the second entry returns 2.
		int constraintIndex = 1;
		for (Constraint constraint : constraintsList) {
			if (constraint.isValid(config)) {
				Frequency maxFreq = constraint.getMaxFrequency();
				maxFreq = FrequencyCalculator.toHertz(maxFreq != null ? maxFreq : Frequency.ZERO);

				Frequency exactFreq = constraint.getFrequency();
				exactFreq = FrequencyCalculator.toHertz(exactFreq != null ? exactFreq : Frequency.ZERO);

				Frequency minFreq = constraint.getMinFrequency();
				minFreq = FrequencyCalculator.toHertz(minFreq != null ? minFreq : exactFreq);

				List<@NonNull FrequencyRange> freqRanges = constraint.getFrequencyRangesWithAccuracy();
				if (maxFreq.getValue().equals(max) || minFreq.getValue().equals(min)
						|| (ranges != null && ranges.equals(freqRanges))) {
					return constraintIndex;
				}
			}
			++constraintIndex;
		}
		return 0;
	}

	private static int getConstraintIndexForDivError(@NonNull List<@NonNull Constraint> constraintsList, @Nullable EDividerError errorType) {
		// Only the two slave-ratio divider errors are matched, by searching each description for
		// fixed text; any other error type returns 0.
		int constraintIndex = 1;
		for (Constraint constraint : constraintsList) {
			if ((errorType == EDividerError.RatioNotIntegralInSlave || errorType == EDividerError.MasterSlaveRatioInSlave) &&
					constraint.getDescription().contains("output frequency must be an integer divide")) {
				return constraintIndex;
			}
			++constraintIndex;
		}
		return 0;
	}

	@Override
	public @NonNull List<@NonNull Constraint> getAllApplicableConstraints(@NonNull IClocksConfig config) {
		// The restriction rule is the one in getConstraintsText, but the constraint itself is
		// collected. It is added once per matching control value, so equal-text control values add
		// it more than once.
		List<@NonNull Constraint> elementConstraints = getElementConstraints();
		List<@NonNull Constraint> applicableConstraints = new ArrayList<>();
		for (Constraint constraint : elementConstraints) {
			Expression restriction = constraint.getRestriction();
			IValue result = restriction == null ? Value.of(true) : restriction.resolve(config);
			if (result.getType() == IValue.Type.LONG) {
				ValueMap activeValueMap = getActiveValueMap(config);
				if (activeValueMap != null) {
					Collection<@NonNull Object> controlValues = activeValueMap.getControlValues();
					for (Object allowedValue : controlValues) {
						if (allowedValue.toString().equals(result.toString())) {
							// value map and constraint is applicable
							applicableConstraints.add(constraint);
						}
					}
				} else {
					// With no active value map, numeric restrictions are dropped and a severe
					// message is logged.
					LOGGER.log(Level.SEVERE, () -> "Cannot obtain active value map for element: " + getID());
				}
			} else {
				if (constraint.isApplicable(config)) {
					applicableConstraints.add(constraint);
				}
			}
		}
		@Nullable
		List<@NonNull IClockElement> internals = getInternalElements();
		// Internal elements are collected recursively and appended after this element's own
		// constraints.
		if (internals != null) {
			for (IClockElement element : internals) {
				applicableConstraints.addAll(element.getAllApplicableConstraints(config));
			}
		}
		return applicableConstraints;
	}

	/**
	 * Append "see constraint n" text to error message.
	 */
	protected @NonNull String appendSeeConstraintsToMessage(@NonNull String message, int errorIndex, @Nullable String errorMsg) {
		// Indices below 1 mean no matching constraint: the message is kept unchanged and the given
		// text, if any, is logged instead.
		if (errorIndex >= 1) {
			message += " (See constraint " + errorIndex + ")";
		} else {
			if (errorMsg != null && !errorMsg.isEmpty()) {
				LOGGER.warning(errorMsg);
			}
		}
		return message;
	}

	protected static @Nullable String composeFrequencyErrorMessage(boolean isOnInput, @NonNull Node device) {
		BigRational min;
        BigRational max;
        List<@NonNull FrequencyRange> ranges;

		if (isOnInput) {
            min = device.getMinInputFreq();
            max = device.getMaxInputFreq();
            ranges = device.getInputFrequencyRanges();
        } else {
            min = device.getMinOutputFreq();
            max = device.getMaxOutputFreq();
            ranges = device.getOutputFrequencyRanges();
        }

		String minText = null;
		String maxText = null;
		String rangesText = null;

		// When min exceeds max, the model's limits conflict, so a fixed invalid-state message is
		// returned instead of a range text.
		if (min != null && max != null && min.compareTo(max) > 0) {
			// Do not generate error message for bad state of model min > max
			// it is caused by different constraints on output and also input -
			// there will be more error messages - for output and for input.
			return Messages.get().AClockElement_InvalidState;
		}

		if (min != null) {
			minText = Converter.toNormalizedFrequency(min).toString();
		}

		if (max != null) {
			maxText = Converter.toNormalizedFrequency(max).toString();
		}

		if (ranges != null) {
			rangesText = Text.formatListOfFrequencyRanges(ranges);
		}

		return ErrorHelper.extractFrequencyErrorMessage(isOnInput, minText, maxText, rangesText);
	}

	@Override
	public @Nullable ValueMap getActiveValueMap(@Nullable IClocksConfig config) {
		// Maps are tried in insertion order, and the first condition that resolves true inside a
		// ConfigContext wins. An exception stops the loop, so later conditions are not tried.
		// Without a match the first map is returned, logging a warning only when a config was
		// given; a null config always yields the first map. No maps yields null.
		ValueMap result = null;
		Map<@NonNull Expression, @NonNull ValueMap> valuesLoc = values;
		if (!valuesLoc.isEmpty() && config != null) {
			try {
                for (Map.Entry<Expression, ValueMap> entry : valuesLoc.entrySet()) {
                    Expression expression = entry.getKey();
					IContext context = new ConfigContext(expression.getContext(), config);
					if (expression.resolve(context).getBoolean()) {
						return entry.getValue();
					}
				}
			} catch (RuntimeException e) {
				LOGGER.log(Level.WARNING, e, () -> "Not resolvable condition for value map in: " + id);
			}
		}
		// if not found any, take the first one and report the error
		Iterator<ValueMap> valueMapIterator = valuesLoc.values().iterator();
		if (valueMapIterator.hasNext()) {
			result = valueMapIterator.next();
			if (config != null) {
			    LOGGER.warning(() -> "Not applicable condition for value map in: " + id);
            }
		}
		return result;
	}

	@Override
	public @Nullable ISetting getMainSetting() {
		// The frequency modifier setting serves as the main setting unless a subclass overrides
		// this.
		return getFrequencyModifierSetting();
	}

	@Override
	public void cleanModel(@NonNull IClocksConfig clocksConfig) {
		Node compNodeLoc = getComputationNode(clocksConfig);
		if (compNodeLoc != null) {
			// A missing node is logged, not thrown.
			compNodeLoc.clean();
		} else {
			LOGGER.warning("Computation node is null"); //$NON-NLS-1$
		}
	}

	@Override
	public boolean isPrioritized() {
		return prioritized;
	}

	/**
	 * Evaluates frequency constraints. The generation of warnings - checking only
	 * active constraints, active configuration and testing min or max values.
	 *
	 * @param setting the output frequency setting to be checked
	 * @param config
	 * @param warningConstraints The constraints to be tested - minumum and maximum values.
	 */
	private void checkFrequencyWarnings(@NonNull ISetting setting, @NonNull IClocksConfig config, @NonNull List<@NonNull Constraint> warningConstraints) {
		// Applies only to output frequency settings, and only while this element is enabled, also
		// when the setting belongs to a predecessor. A non-frequency value, such as an unavailable
		// one, is skipped.
		if (setting instanceof OutputFrequencySetting && isEnabled(config)) {
			SettingValue settingValue = config.getSettingsConfig().getSettingValue(setting);
			Object value = settingValue.getValue();
			if (value instanceof Frequency) {
				BigRational rationalValue = Converter.toHertz((Frequency)value);
				List<@NonNull FrequencyRange> outputRanges = calculateFrequencyRanges(warningConstraints);
				// Range checking is used only for clock source settings with ranges; every other
				// case falls back to the combined min/max.
				if (setting instanceof ClockSourceSetting && outputRanges != null) {
					evalueteFrequencyRangeWarnings(config, rationalValue, outputRanges);
				} else {
					BigRational minOut = calculateMinFrequency(warningConstraints);
					BigRational maxOut = calculateMaxFrequency(warningConstraints);
					evaluateFrequencyWarnnings(config, rationalValue, minOut, maxOut);
				}
			}
		}
	}

	private void evalueteFrequencyRangeWarnings(@NonNull IClocksConfig config, @NonNull BigRational rationalValue, @NonNull List<@NonNull FrequencyRange> outputRanges) {
		boolean isInrange = false;
		// The value passes when it lies in at least one range; otherwise a single warning lists
		// all ranges.
		for (FrequencyRange range : outputRanges) {
			if(range.isInRange(rationalValue)) {
				isInrange = true;
			}
		}
		if (!isInrange) {
			config.addWarning(id, MessageFormat.format(Messages.get().Constraint_FrequencyMustBeInRange, outputRanges.toString()));
		}
	}

	private void evaluateFrequencyWarnnings(@NonNull IClocksConfig config, @NonNull BigRational actualFreq, @Nullable BigRational minOut, @Nullable BigRational maxOut) {
		// A null bound is ignored on that side; the warning is added under this element's id.
		if ((minOut != null && actualFreq.compareTo(minOut) < 0) ||
				(maxOut != null && actualFreq.compareTo(maxOut) > 0)) {
			config.addWarning(id, ErrorHelper.extractFrequencyErrorMessage(false, minOut, maxOut));
		}
	}

	@Override
	public @Nullable SettingValue getEnableValue(@NonNull IClocksConfig config) {
		// Returns null when the element has no main setting.
		ISetting mainSetting = getMainSetting();
		if (mainSetting != null) {
			return mainSetting.getDefaultValue(config);
		} else {
			return null;
		}
	}
	@Override
    public @Nullable String getModuleRef() {
        return moduleRef;
    }

	@Override
    public void setModuleRef(@Nullable String moduleId) {
        moduleRef = moduleId;

    }
	@Override
	public boolean isReadOnly() {
		return readOnly;
	}
}
