/*
 * Models a PLL clock element built from a divider prescaler, a multiplier prescaler and an
 * optional post divider, and exposes them to the clock model through the inner PllModel adapter.
 * The constructor wires the settings: it gathers the parts' bit-field and frequency-modifier
 * settings, adds a PLL enable setting that soft-enables the parts' own enables, and cross-links
 * the divider and multiplier modifiers when there is no post divider. configureModel pushes the
 * parts' frequency constraints onto the PLL computation node. saveToModel writes settings and lock
 * states into that node, and loadFromModel copies the computed scales back into settings. The
 * error methods turn node errors into messages for the PLL and for the internal part at fault.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.ErrorHelper;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.model.ClockModel;
import com.ralvelor.swtools.clocks.model.EDividerError;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.FrequencyRange;
import com.ralvelor.swtools.clocks.model.ModelCreationI;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.model.TimingScale;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PLL with internal divider and multiplier.
 */
public class Pll extends AClockElement {

    /**
     * Holds the divider and the multiplier, then the post divider when one is given, in that
     * order. getInternalElements returns this list itself, not a copy, and createPowerModeSpecific
     * merges it with the config elements.
     */
    @NonNull
    private final List<@NonNull IClockElement> internalElements = new ArrayList<>(2);

    /**
     * In the shown code this field is assigned only in the constructor. It is the first stage,
     * whose scale divides the input.
     */
    @NonNull
    private Prescaler divider;

    /**
     * In the shown code this field is assigned only in the constructor. It is the stage whose
     * output bounds PllModel reports as the PLL output bounds.
     */
    @NonNull
    private Prescaler multiplier;

    /**
     * Null means a plain PLL node; non-null switches the node type to PLLrev and enables the
     * post-divider branches throughout the class.
     */
    @Nullable
    private Prescaler postDivider;

    /**
     * Creates a new instance of the {@link Pll}.
     * @param elementData element common data
     * @param divider the divider part of the PLL
     * @param multiplier the multiplier part of the PLL
     * @param postDivider the post divider part of the PLL (optional, can be null)
     */
    public Pll(@NonNull ClockElementData elementData, @NonNull Prescaler divider, @NonNull Prescaler multiplier, @Nullable Prescaler postDivider) {
        // All common element data is unpacked from elementData into the superclass; the prescalers
        // are kept separately below.
        super(elementData.getRegisters(), elementData.getId(), elementData.getName(), elementData.getDescription(), elementData.getInputSignal(), elementData.getConstraints(), elementData.getConfigElements(),
                elementData.isPrioritized(), elementData.getModuleRef(), elementData.isReadOnly() );

        // The power-mode flag is read as a field of elementData, not through a getter.
        super.setPowerModeSpecific(elementData.isPowerModeSpecific);

        this.divider = divider;
        this.multiplier = multiplier;
        this.postDivider = postDivider;

        // The node type follows the post divider alone: passing a post divider gives PLLrev,
        // passing null gives PLL.
        ENodeType type = null;
        if(postDivider != null) {
            type = ENodeType.PLLrev;
        } else  {
            type = ENodeType.PLL;
        }
        // PllModel reads the prescalers lazily on each getter call, so it sees the current
        // divider, multiplier and post divider fields rather than a snapshot.
        modelDevice = new PllModel(id, type);
        internalElements.add(divider);
        internalElements.add(multiplier);
        // The PLL enable setting uses the element's enable/disable conditions and is also
        // auto-disabled when the divider's scale equals zero.
        EnableSetting pllEnable = new EnableSetting(id, this, elementData.getEnableDisableConditions());
        pllEnable.setAutoDisableCondition(getDividerAutoDisabledCondition(divider));
        addNestedSetting(pllEnable);
        // Settings are keyed by id, so a later part's setting with the same id would replace an
        // earlier one in the map.
        divider.getSettings(SettingType.BIT_FIELD, SettingType.FREQUENCY_MODIFIER).forEach(x-> settings.put(x.getId(), x));
        multiplier.getSettings(SettingType.BIT_FIELD, SettingType.FREQUENCY_MODIFIER).forEach(x-> settings.put(x.getId(), x));

        // Each part's enable, when present, is soft-enabled by an expression that is just the PLL
        // enable id, so the parts follow the PLL enable.
        EnableSetting multiplierEnable = multiplier.getEnableSetting();
        if(multiplierEnable != null) {
            multiplierEnable.setSoftEnableCondition(Expression.create(pllEnable.getId()));
        }
        EnableSetting dividerEnable = divider.getEnableSetting();
        if(dividerEnable != null) {
            dividerEnable.setSoftEnableCondition(Expression.create(pllEnable.getId()));
        }

        ISetting multiplierModifier = multiplier.getSetting(SettingType.FREQUENCY_MODIFIER);
        ISetting dividerModifier = divider.getSetting(SettingType.FREQUENCY_MODIFIER);
        // With a post divider the divider and multiplier modifiers stay independent; without one,
        // and only when both modifiers exist, each is registered as the other's synchronous
        // locker.
        if(postDivider != null) {
            internalElements.add(postDivider);
            postDivider.getSettings(SettingType.BIT_FIELD, SettingType.FREQUENCY_MODIFIER).forEach(x-> settings.put(x.getId(), x));
        } else if ((dividerModifier != null) && (multiplierModifier != null)) {
            //relation between them
            dividerModifier.setSynchronousLockers(CollectionsUtils.asList(multiplierModifier));
            multiplierModifier.setSynchronousLockers(CollectionsUtils.asList(dividerModifier));
        }
    }

    @NonNull
    private static Expression getDividerAutoDisabledCondition(Prescaler divider) {
        // Builds the condition text "<divider id>.scale==0" from the divider's id and
        // BigInteger.ZERO.
        return Expression.create(divider.getID() + "." + "scale" + "==" + BigInteger.ZERO.toString());
    }

    @Override
    public String getType() {
        // The type string comes from the PLL entry of ElementType, not from the node type, so PLL
        // and PLLrev report the same type.
        return ElementType.PLL.toString();
    }

    /**
     * Returns divider part of the PLL.
     * @return divider part of the PLL
     */
    public @NonNull Prescaler getDivider() {
        return divider;
    }

    /**
     * Returns multiplier part of the PLL.
     * @return multiplier part of the PLL
     */
    public @NonNull Prescaler getMultiplier() {
        return multiplier;
    }

    /**
     * Returns the post divider part of the PLL, can be null.
     * @return post divider part of the PLL
     */
    public @Nullable Prescaler getPostDivider() {
        return postDivider;
    }

    @Override
    public @NonNull List<@NonNull IClockElement> getInternalElements() {
        // Callers receive the live list, so adding to it changes what createPowerModeSpecific
        // returns.
        return internalElements;
    }

    /**
     * Intentionally empty; PLL limits are derived from the parts' constraints in
     * setPllFrequencyConstraints during configureModel.
     */
    @Override
    public void updateMinMaxConstraints(@NonNull List<@NonNull Constraint> applicableConstraints, @NonNull Node compNode) {
        // nothing to do here
    }

    /**
     * Adapter that answers the model's questions by delegating to the prescalers' devices: divider
     * data for the divider questions, multiplier data for the overall output bounds.
     */
    private class PllModel extends AClockModelCreationElement {

        public PllModel(@NonNull String id, @NonNull ENodeType type) {
            super(id, type);
        }

        @Override
        public ModelCreationI.@NonNull ScaleData getPostDivider() {
            Prescaler postDiv = Pll.this.getPostDivider();
            if(postDiv != null) {
                return postDiv.getDevice().getScaleData();
            }
            // Without a post divider there is no scale data, so this throws the UNSUPPORTED
            // exception; the call only succeeds for PLLrev elements.
            throw UNSUPPORTED;
        }

        @Override
        public ModelCreationI.ScaleData getXLLDivider() {
            return Pll.this.getDivider().getDevice().getScaleData();
        }

        @Override
        public ModelCreationI.ScaleData getXLLMultiplier() {
            return Pll.this.getMultiplier().getDevice().getScaleData();
        }

        @Override
        public BigRational getDefaultDiv() {
            return new BigRational(Pll.this.getDivider().getDevice().getDefaultScale());
        }

        @Override
        public BigRational getDefaultMul() {
            return new BigRational(Pll.this.getMultiplier().getDevice().getDefaultScale());
        }

        @Override
        public BigRational getDivMinOutput() {
            return Pll.this.getDivider().getDevice().getMinOutput();
        }

        @Override
        public BigRational getDivMaxOutput() {
            return Pll.this.getDivider().getDevice().getMaxOutput();
        }

        @Override
        public @Nullable BigRational getMinOutput() {
            // The PLL's output bounds are taken from the multiplier device, since the multiplier
            // produces the PLL output in this model.
            return Pll.this.getMultiplier().getDevice().getMinOutput();
        }

        @Override
        public @Nullable BigRational getMaxOutput() {
            return Pll.this.getMultiplier().getDevice().getMaxOutput();
        }

        @Override
        public @NonNull BigRational getDefaultPostDivider() {
            Prescaler locPostDivider = Pll.this.getPostDivider();
            if(locPostDivider == null) {
                throw UNSUPPORTED;
            }

            BigRational defaultValue = locPostDivider.getDevice().getDefaultScale();
            // A missing default scale on the post divider is reported as zero instead of null.
            return defaultValue == null ? BigRational.ZERO: defaultValue;
        }

    }

    @Override
    protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {
        // Divider, multiplier and optional post-divider frequency-modifier settings are looked up
        // first; the model update runs only when a computation node exists.
        SettingsConfig settingsConfig = config.getSettingsConfig();
        ISetting dividerSetting = getDivider().getFrequencyModifierSetting();
        ISetting multiplySetting = getMultiplier().getFrequencyModifierSetting();
        ISetting postDividerSetting = null;
        Prescaler postDividerLoc = getPostDivider();
        if(postDividerLoc != null) {
            postDividerSetting = postDividerLoc.getFrequencyModifierSetting();
        }
        Node compNode = getComputationNode(config);
        if(compNode != null) {
            // The node is cleaned first so values from an earlier save do not leak into this one.
            compNode.clean();
            boolean frequencySaved = saveOutputFrequency(config, compNode, lockedOnly, false);
            // The node is disabled only when no output frequency was saved and at least one of
            // divider or multiplier is disabled for the model; a saved frequency keeps it enabled.
            if(!frequencySaved && ((!getDivider().isEnabledForModel(config)) || (!getMultiplier().isEnabledForModel(config)))) {
                compNode.disable();
            }
            compNode.setFraction(multiplier.getFraction(config));
            // Timing scales are refreshed on every save, even when the scale values below are
            // skipped.
            updateTiming(config, compNode);
            // Scale values are sent only when both modifier settings exist and no output frequency
            // was saved, because a saved frequency already drives the node.
            if((dividerSetting != null) && (multiplySetting != null) && (!frequencySaved)) {
                //have settings of the divider and multiplier
                SettingValue dividerSettingValue = settingsConfig.getSettingValue(dividerSetting);
                // N_A means the setting holds no value, so the setting's default for this config
                // is used instead.
                if(dividerSettingValue == SettingValue.N_A) {
                    //try to get default value
                    dividerSettingValue = dividerSetting.getDefaultValue(config);
                    assert dividerSettingValue != null;
                }
                String strDividerSettingVal = dividerSettingValue.getValue().toString();
                assert strDividerSettingVal != null;
                // The divider string is parsed with the BigRational constructor, while the
                // multiplier below uses BigRational.tryParse.
                BigRational currentDivider = new BigRational(strDividerSettingVal);

                SettingValue multiplySettingValue = settingsConfig.getSettingValue(multiplySetting);
                if(multiplySettingValue == SettingValue.N_A) {
                    multiplySettingValue = multiplySetting.getDefaultValue(config);
                    assert multiplySettingValue != null;
                }
                String strMultiplySettingVal = multiplySettingValue.getValue().toString();
                assert strMultiplySettingVal != null;
                BigRational currentMultiplier =  BigRational.tryParse(strMultiplySettingVal);

                // The current settings are recorded as the node's default multiplier and divider
                // before any lock-based values are applied.
                compNode.setDefaultMultiplierDivider(currentMultiplier, currentDivider);

                if(postDividerSetting != null) {
                    //case with the post divider
                    SettingValue postDividerSettingValue = settingsConfig.getSettingValue(postDividerSetting);
                    if(postDividerSettingValue == SettingValue.N_A) {
                        //try to get default value
                        postDividerSettingValue = postDividerSetting.getDefaultValue(config);
                        assert postDividerSettingValue != null;
                    }
                    String strPostDividerSettingVal = postDividerSettingValue.getValue().toString();
                    assert strPostDividerSettingVal != null;
                    BigRational currentPostDivider = new BigRational(strPostDividerSettingVal);

                    //note, post divider can not be automatically changed to fit the frequency constraints
                    BigRational postDividerToSet = null;
                    LockState postDividerLockState =  settingsConfig.getLockState(postDividerSetting);
                    // When lockedOnly is false the post divider is always set; when true it is set
                    // only if locked. A locked value is parsed as an int, so a lock of "4" becomes
                    // BigRational 4.
                    if((lockedOnly == false) || (postDividerLockState != null)){
                        postDividerToSet = (postDividerLockState == null)?currentPostDivider:(new BigRational(Integer.parseInt(postDividerLockState.getValue().getValue().toString())));
                        assert postDividerToSet != null;
                        compNode.setPostDivider(postDividerToSet);
                    }
                }

                //frequency can not be entered directly, so divider and multiplier are set
                BigRational dividerToSet = null;
                LockState dividerLockState =  settingsConfig.getLockState(dividerSetting);
                if((lockedOnly == false) || (dividerLockState != null)){
                    // Same rule as the post divider: with lockedOnly true and no lock,
                    // dividerToSet stays null.
                    dividerToSet = (dividerLockState == null)?currentDivider:(new BigRational(Integer.parseInt(dividerLockState.getValue().getValue().toString())));
                }

                BigRational multiplierToSet = null;
                LockState multiplierLockState =  settingsConfig.getLockState(multiplySetting);
                if((lockedOnly == false) || (multiplierLockState != null)){
                    // The multiplier lock value goes through BigRational.tryParse rather than
                    // Integer.parseInt, unlike the divider and post divider.
                    multiplierToSet = (multiplierLockState == null)?currentMultiplier:(BigRational.tryParse(multiplierLockState.getValue().getValue().toString()));
                }

                // With a post divider and lockedOnly, only the multiplier is passed, so the node's
                // divider is left unchanged.
                if((postDividerSetting != null) && (lockedOnly == true)) {
                    //dont modify divider
                    compNode.setJustMultiplier(multiplierToSet);
                } else {
                    compNode.setMultiplierDivider(multiplierToSet, dividerToSet);
                }

                // The chosen multiplier is written back through parseUiValue so the setting
                // reflects the value sent to the node; a null multiplier leaves the setting alone.
                if(multiplierToSet != null) {
                    multiplySetting.parseUiValue(multiplierToSet.toString(), config);
                }

            } else if(frequencySaved && lockedOnly) {
                // When a frequency was saved in locked-only mode, the node's default multiplier
                // and divider are cleared with nulls.
                compNode.setDefaultMultiplierDivider(null, null);
            }
        }
    }

    /**
     * Builds timing scales from the multiplier's and divider's current scale data. It replaces the
     * node's pair only when either one differs, so an unchanged pair is not set again.
     */
    private void updateTiming(@NonNull IClocksConfig config, @NonNull Node compNode) {
        ModelCreationI.ScaleData multiplierData = multiplier.createScaleData(config);
        ModelCreationI.ScaleData dividerData = divider.createScaleData(config);
        TimingScale multiplierTiming = ClockModel.makeTimingScale(multiplierData);
        TimingScale dividerTiming = ClockModel.makeTimingScale(dividerData);
        TimingScale multiplicativeScale = compNode.getMultiplicativeScale();
        TimingScale divisionScale = compNode.getDivisionScale();
        assert multiplicativeScale != null;
        assert divisionScale != null;
        if (!multiplicativeScale.equals(multiplierTiming) || !divisionScale.equals(dividerTiming)) {
            compNode.setMulDivTimingScale(multiplierTiming, dividerTiming);
        }
    }

    @Override
    protected void loadFromModel(@NonNull IClocksConfig config) {
            // Copies the node's computed scales back into the settings; the divider and multiplier
            // settings are asserted to exist.
            ISetting dividerSetting = getDivider().getFrequencyModifierSetting();
            ISetting multiplySetting = getMultiplier().getFrequencyModifierSetting();
            Prescaler postDiv = getPostDivider();
            ISetting postDividerSetting= null;
            if(postDiv != null) {
                postDividerSetting = postDiv.getFrequencyModifierSetting();
            }
            assert (dividerSetting != null) && (multiplySetting != null);

            Node compNode = getComputationNode(config);
            if(compNode != null) {
                BigRational multiplierScale = compNode.getMultiplier();
                BigRational dividerScale = compNode.getDivider();
                SettingValue value = null;
                if(multiplierScale != null) {
                    // The multiplier is passed as an exact decimal string with 4 as the argument,
                    // while the divider is parsed from the BigRational directly. A value the
                    // setting cannot parse is stored as N_A.
                    value = multiplySetting.parseValue(multiplierScale.toExactDecimalString(4), config);
                    if(value == null) {
                        value = SettingValue.N_A;
                    }
                    config.setSettingValue(multiplySetting, value, false, false);
                }else {
                    // A null multiplier from the node leaves the setting untouched and only logs a
                    // warning.
                    LOGGER.warning(() -> "Not valid multiply loaded for element: " + id);
                }
                if(dividerScale != null) {
                    value = dividerSetting.parseValue(dividerScale, config);
                    if(value == null) {
                        value = SettingValue.N_A;
                    }
                    config.setSettingValue(dividerSetting, value, false, false);
                } else {
                    LOGGER.warning(() -> "Not valid scale loaded for element: " + id);
                }

                //set also the same things into the virtual dividers/multipliers
                SettingValue pllOutputValue = config.getSettingsConfig().getSettingValue(getOutputFrequencySetting());
                config.setSettingValue(multiplier.getOutputFrequencySetting(), pllOutputValue, false, false);
                //virtual divider
                BigRational plLdivClock = compNode.getPLLdivClock();
                if(plLdivClock != null) {
                    Frequency internalFrequency = Converter.toFrequency(plLdivClock);
                    SettingValue internalOutputValue = divider.getOutputFrequencySetting().parseValue(internalFrequency, config);
                    if(internalOutputValue != null){
                        config.setSettingValue(divider.getOutputFrequencySetting(), internalOutputValue, false, false);
                    }
                }

                // With a post divider its scale is loaded too, and both the divider and post
                // divider settings are then marked non-editable.
                if(postDividerSetting != null) {
                    BigRational postDividerScale = compNode.getPostDivider();
                    value = postDividerSetting.parseValue(postDividerScale, config);
                    if(value == null) {
                        value = SettingValue.N_A;
                    }
                    config.setSettingValue(postDividerSetting, value, false, false);
                    config.getSettingsConfig().addNonEditableSetting(dividerSetting);
                    config.getSettingsConfig().addNonEditableSetting(postDividerSetting);
                }
            }
    }


    @Override
    public void addFrequencyError(boolean isOnInput, @NonNull Map<@NonNull String, @NonNull String> errors, @NonNull Node device, @NonNull IClocksConfig config){
        // The internal-divider flag decides whether the bounds come from the divider output inside
        // the PLL rather than from the PLL output.
        boolean internalDivError = device.getInternalDivError();

        Frequency min = getFrequencyFromDevice(device, isOnInput, internalDivError, true);
        Frequency max = getFrequencyFromDevice(device, isOnInput, internalDivError, false);
        List<@NonNull FrequencyRange> ranges = (isOnInput) ? device.getInputFrequencyRanges() : device.getOutputFrequencyRanges();

        String message = "";
        // Input errors and plain output errors share the helper's generic wording; only internal
        // divider errors get the PLL-specific messages naming the divider and the multiplier.
        if (isOnInput || (!internalDivError)) {
            // messages for device input or output error has same format
            message = ErrorHelper.extractFrequencyErrorMessage(isOnInput, min, max, null);
        } else {
            // internal divider has extra specific messages
            String minText = (min == null) ? null : FrequencyCalculator.normalize(min, 1L).toString();
            String maxText = (max == null) ? null : FrequencyCalculator.normalize(max, 1L).toString();
            if (minText != null && maxText != null) {
                // When min and max render to the same text, the "must be equal" message is used
                // instead of a range, e.g. both bounds rendering as the same frequency.
                if (minText.equals(maxText)) {
                    message = MessageFormat.format(Messages.get().Pll_InternalFrequencyMustBeEqualTo, divider.getName(),
                            multiplier.getName(), minText);
                } else {
                    message = MessageFormat.format(Messages.get().Pll_InternalFrequencyMustBeInRange, divider.getName(),
                            multiplier.getName(), minText, maxText);
                }
            } else if (minText != null) {
                message = MessageFormat.format(Messages.get().Pll_InternalFrequencyMustBeGreqterThanOrEqualTo,
                        divider.getName(), multiplier.getName(), minText);
            } else if (maxText != null) {
                message = MessageFormat.format(Messages.get().Pll_InternalFrequencyMustBeLessThanOrEqualTo,
                        divider.getName(), multiplier.getName(), maxText);
            }
        }
        // A null message, which the helper can return, leads to the warning below instead of an
        // error entry.
        if(message != null) {
            // A missing bound becomes zero hertz so the constraint lookup always gets two values.
            Frequency minHz = FrequencyCalculator.toHertz((min != null) ? min : Frequency.ZERO);
            Frequency maxHz = FrequencyCalculator.toHertz((max != null) ? max : Frequency.ZERO);
            List<@NonNull Constraint> activeConstraints = getAllApplicableConstraints(config);
            // The index of the matching applicable constraint is used to append a reference to
            // that constraint in the message.
            int thisErrorIndex = getConstraintIndex(activeConstraints, minHz.getValue(), maxHz.getValue(), config, ranges);

            message = appendSeeConstraintsToMessage(message, thisErrorIndex, null);
            ErrorHelper.addErrorIfNotPresent(getID(), message, errors);
        } else {
            LOGGER.warning("Error on frequency constraint of PLL, but can not find out which");
        }
        // The same bounds are also reported on one internal element, even when the PLL message was
        // null.
        addErrorToInteralElements(isOnInput, internalDivError, min, max, errors);
    }

    @Override
    public void addDivisionError(EDividerError errorType, @NonNull Map<@NonNull String, @NonNull String> errors, @NonNull IMcu mcu, @NonNull Node device, @NonNull IClocksConfig config) {
        // An internal divider error blames the divider; any other division error blames the
        // multiplier. The PLL gets a summary message and the chosen part adds its own error.
        IClockElement erroneousElement = device.getInternalDivError() ? divider : multiplier;
        String message = UtilsText.safeString(MessageFormat.format(Messages.get().Pll_ScaleValueOfNotAlloved, erroneousElement.getID()));
        ErrorHelper.addErrorIfNotPresent(getID(), message, errors);
        erroneousElement.addDivisionError(errorType, errors, mcu, device, config);
    }

    protected void addErrorToInteralElements(boolean input, boolean internalDiv, @Nullable Frequency min, @Nullable Frequency max, @NonNull  Map<@NonNull String, @NonNull String> errors) {
        IClockElement internalElement;
        // Output errors outside the internal divider go to the multiplier. Otherwise the post
        // divider gets them when present, else the divider; e.g. an input error on a PLLrev goes
        // to the post divider.
        if ((!input) && (!internalDiv)) {
            internalElement = multiplier;
        } else if(postDivider != null) {
            internalElement = postDivider;
        } else {
            internalElement = divider;
        }

        String message = ErrorHelper.extractFrequencyErrorMessage(input, min, max, null);
        if(message != null) {
            ErrorHelper.addErrorIfNotPresent(internalElement.getID(), message, errors);
        }
    }

    /**
     * Input bounds win over the internal flag. For output, internalDiv chooses the PLL divider
     * output bounds over the node output bounds, and min picks the lower or upper one. A null
     * bound yields null.
     */
    private static @Nullable Frequency getFrequencyFromDevice(@NonNull Node device, boolean input, boolean internalDiv, boolean min) {
        BigRational rational;
        if (input) {
            rational = min ? device.getMinInputFreq() : device.getMaxInputFreq();
        } else if (!internalDiv){
            rational = min ? device.getMinOutputFreq() : device.getMaxOutputFreq();
        } else {
            rational = min ? device.getPLLMinDividerOutput() : device.getPLLMaxDividerOutput();
        }
        return (rational == null) ? null : Converter.toFrequency(rational);
    }


    @Override
    public void configureModel(@NonNull IClocksConfig config, boolean lockedOnly) {
        // The superclass configuration runs first; the PLL-specific constraints and part enables
        // are applied after it.
        super.configureModel(config, lockedOnly);

        Node computationNodeLoc = getComputationNode(config);
        Node multiplierCompNodeLoc = getMultiplier().getComputationNode(config);
        Node dividerCompNodeLoc = getDivider().getComputationNode(config);

        if(computationNodeLoc != null) {
            //get frequency settings of the PLL and send it down
            setPllFrequencyConstraints(config, computationNodeLoc);

            // Both part nodes must exist; they are then enabled or disabled together to match the
            // PLL's enable state.
            if(multiplierCompNodeLoc != null && dividerCompNodeLoc != null){
                if(isEnabledForModel(config) == true){
                    multiplierCompNodeLoc.enable();
                    dividerCompNodeLoc.enable();
                } else {
                    multiplierCompNodeLoc.disable();
                    dividerCompNodeLoc.disable();
                }
            }
        }
    }

    /**
     * Derives the PLL node's three frequency windows from the parts' constraints that are valid
     * for the node's current multiplier, divider and post divider.
     */
    private void setPllFrequencyConstraints(@NonNull IClocksConfig config, @NonNull Node compNode) {
        Prescaler postDividerLoc = postDivider;

        BigRational multiply = new BigRational(compNode.getMultiplier());
        BigRational divide = new BigRational(compNode.getDivider());
        List<@NonNull Constraint> dividerConstraints = getDivider().getValidApplicableConstraints(config, divide);
        // for multiplier where internal and output frequencies are important
        List<@NonNull Constraint> multiplierConstraints = getMultiplier().getValidApplicableConstraints(config, multiply);
        List<@NonNull Constraint> middleConstraints = new ArrayList<>();
        // The internal "middle" frequency is limited by all post-divider constraints when present;
        // otherwise by the multiplier's input constraints plus the divider's output constraints.
        if(postDividerLoc != null){
            BigRational postDivide = new BigRational(compNode.getPostDivider());
            List<@NonNull Constraint> postDivConstraints = postDividerLoc.getValidApplicableConstraints(config, postDivide);
            // internal frequency is limited by constraints of the post divider
            middleConstraints.addAll(postDivConstraints);
        } else {
            // the internal frequency will be limited on multiplier level - represents freq into divisor
            multiplierConstraints.stream().filter(c -> c.isOnInput()).forEach(middleConstraints::add);
            dividerConstraints.stream().filter(c -> (!c.isOnInput())).forEach(middleConstraints::add);
        }

        // The middle constraints set the node's min and max divider frequency.
        compNode.setMinDividerFreq(calculateMinFrequency(middleConstraints));
        compNode.setMaxDividerFreq(calculateMaxFrequency(middleConstraints));

        // The PLL input window comes only from the divider's input constraints.
        compNode.setMinInputFreq(calculateMinFrequency(dividerConstraints.stream().filter(c -> c.isOnInput()).collect(CollectorsUtils.toList())));
        compNode.setMaxInputFreq(calculateMaxFrequency(dividerConstraints.stream().filter(c -> c.isOnInput()).collect(CollectorsUtils.toList())));

        // The PLL output window comes only from the multiplier's output constraints.
        compNode.setMinOutputFreq(calculateMinFrequency(multiplierConstraints.stream().filter(c -> !c.isOnInput()).collect(CollectorsUtils.toList())));
        compNode.setMaxOutputFreq(calculateMaxFrequency(multiplierConstraints.stream().filter(c -> !c.isOnInput()).collect(CollectorsUtils.toList())));
    }

    @Override
    public void configureConfig(@NonNull IClocksConfig config) {
        super.configureConfig(config);
        // The parts' default enable state mirrors the PLL's enable state in this config.
        if(isEnabledForModel(config) == true){
            config.setEnabledByDefault(multiplier);
            config.setEnabledByDefault(divider);
        }  else {
            config.setDisabledByDefault(multiplier);
            config.setDisabledByDefault(divider);
        }
    }

    @Override
    protected @NonNull PowerModeSpecificElement createPowerModeSpecific() {
        // The first supplier always yields null. The second builds a new list on each call: the
        // config elements followed by the internal elements.
        return new PowerModeSpecificElement(() -> null, () -> {
            List<@NonNull IPowerModeSpecificElement> allConfigElements = new ArrayList<>(configElements);
            allConfigElements.addAll(internalElements);
            return allConfigElements;
        });
    }
}
