/*
 * Wraps one array item's data model and manages its per-item lists of bool, enum, integer and text
 * settings and its limit-value and align-to-value constraints. Each add method takes a template
 * setting, returns at once if a setting with the same id is already in the matching list, and
 * otherwise builds a fresh instance from the template's fields and appends it to the model's list.
 * The getById methods scan those same lists, and equals and hashCode compare the index plus all
 * six lists, so everything lives in the shared model and nothing is cached here.
 */
package com.ralvelor.swtools.bootimage.binders;

import com.ralvelor.swtools.bootimage.model.ArrayDataModel;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.TextSetting;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;
import java.util.Objects;

@NonNullByDefault
public class ArrayDataBinder implements IProblemSource {

    /**
     * Backing model that holds the index and all six setting lists; every accessor and add method
     * reads or appends to this object's lists.
     */
    protected ArrayDataModel dataModel;


    /**
     * Stores the model as given, so any setting already in its lists counts toward the
     * duplicate-id checks of later add calls.
     */
    public ArrayDataBinder(ArrayDataModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Returns the boxed index from the model; equals and hashCode unbox it.
     */
    public Integer getIndex() {
        return dataModel.getIndex();
    }

    public void setIndex(int index) {
        dataModel.setIndex(index);
    }

    /**
     * Returns the model's list as is; the add methods append to this same list through the model's
     * getter.
     */
    public List<BoolSetting> getBoolSettings() {
        return dataModel.getBoolSettings();
    }

    /**
     * Ids are compared with equals, so adding a template whose id is already present keeps the
     * existing entry and ignores the new template, even if its other fields differ. For example,
     * adding two templates both with id "x" leaves one entry, the first.
     */
    public void addBoolSetting(BoolSetting boolSetting) {
        for (BoolSetting currentBoolSetting : dataModel.getBoolSettings()) {
            if (currentBoolSetting.getId().equals(boolSetting.getId())) {
                return;
            }
        }
        // The template itself is never stored; a new instance is built so that this item's state
        // can change apart from the template.
        BoolSetting newBoolSetting = createBoolSettingFromModel(boolSetting);
        dataModel.getBoolSettings().add(newBoolSetting);
    }

    /**
     * Create a new BoolSetting instance for this array item using 
     * the model BoolSetting 'modelSetting' as template.
     * @param modelSetting the source model
     * @return a new BoolSetting instance in place of model modelSetting
     */
    private static BoolSetting createBoolSettingFromModel(BoolSetting modelSetting) {
        // Carries over the constructor fields, including byte order, then copies disable state,
        // the four condition and state lists, the current selection and the options through
        // setters.
        BoolSetting newBoolSetting = new BoolSetting(
                modelSetting.getId(), modelSetting.getLabel(), modelSetting.getDescription(),
                modelSetting.getOffset(), modelSetting.getSize(), modelSetting.getInitValue(), modelSetting.getValueToWrite(), modelSetting.getOptions(), modelSetting.getMessages(),
                modelSetting.getByteOrder());
        // The disable state is read through get() on the template's holder and written as a plain
        // value to the new setting.
        newBoolSetting.setCurrentDisableState(modelSetting.getCurrentDisableState().get());
        newBoolSetting.setDisableConditionsList(modelSetting.getDisableConditionsList());
        newBoolSetting.setConfigurableConditionsList(modelSetting.getConfigurableConditionsList());
        newBoolSetting.setVisibleConditionsList(modelSetting.getVisibleConditionsList());
        newBoolSetting.setEnableStatesList(modelSetting.getEnableStatesList());
        newBoolSetting.setCurrentSelection(modelSetting.getCurrentSelection());
        newBoolSetting.setOptions(modelSetting.getOptions());
        return newBoolSetting;
    }

    /**
     * Linear scan returning the first setting whose id matches, or null when the list is empty or
     * holds no such id.
     */
    public @Nullable BoolSetting getBoolSettingById(String id) {
        for (BoolSetting boolSetting : dataModel.getBoolSettings()) {
            if (boolSetting.getId().equals(id)) {
                return boolSetting;
            }
        }
        return null;
    }

    public List<EnumSetting> getEnumSettings() {
        return dataModel.getEnumSettings();
    }

    /**
     * Same rule as for bool settings: first entry per id wins, later templates with that id are
     * ignored.
     */
    public void addEnumSetting(EnumSetting enumSetting) {
        for (EnumSetting currentEnumSetting : dataModel.getEnumSettings()) {
            if (currentEnumSetting.getId().equals(enumSetting.getId())) {
                return;
            }
        }
        EnumSetting newEnumSetting = createEnumSettingFromModel(enumSetting);
        dataModel.getEnumSettings().add(newEnumSetting);
    }

    /**
     * Create a new EnumSetting instance for this array item using 
     * the model EnumSetting 'modelSetting' as template.
     * @param modelSetting the source model
     * @return a new EnumSetting instance in place of model modelSetting
     */
    private static EnumSetting createEnumSettingFromModel(EnumSetting modelSetting) {
        // Unlike the bool copy, this constructor takes no byte order, and the item list is set
        // separately before the state fields.
        EnumSetting newSetting = new EnumSetting(
                modelSetting.getId(), modelSetting.getLabel(), modelSetting.getDescription(),
                modelSetting.getOffset(), modelSetting.getSize(), modelSetting.getInitValue(), modelSetting.getValueToWrite(), modelSetting.getOptions(), modelSetting.getMessages());
        newSetting.setItems(modelSetting.getItems());
        newSetting.setCurrentDisableState(modelSetting.getCurrentDisableState().get());
        newSetting.setDisableConditionsList(modelSetting.getDisableConditionsList());
        newSetting.setConfigurableConditionsList(modelSetting.getConfigurableConditionsList());
        newSetting.setVisibleConditionsList(modelSetting.getVisibleConditionsList());
        newSetting.setEnableStatesList(modelSetting.getEnableStatesList());
        newSetting.setCurrentSelection(modelSetting.getCurrentSelection());
        newSetting.setOptions(modelSetting.getOptions());
        return newSetting;
    }

    /**
     * Returns the first enum setting with a matching id, or null if none is found.
     */
    public @Nullable EnumSetting getEnumSettingById(String id) {
        for (EnumSetting enumSetting : dataModel.getEnumSettings()) {
            if (enumSetting.getId().equals(id)) {
                return enumSetting;
            }
        }
        return null;
    }

    public List<IntegerSetting> getIntegerSettings() {
        return dataModel.getIntegerSettings();
    }

    /**
     * Skips the add when an integer setting with this id exists; otherwise appends a copy built
     * from the template.
     */
    public void addIntegerSetting(IntegerSetting integerSetting) {
        for (IntegerSetting currentIntegerSetting : dataModel.getIntegerSettings()) {
            if (currentIntegerSetting.getId().equals(integerSetting.getId())) {
                return;
            }
        }
        IntegerSetting newIntegerSetting = createIntegerSettingFromModel(integerSetting);
        dataModel.getIntegerSettings().add(newIntegerSetting);
    }

    /**
     * Create a new IntegerSetting instance for this array item using 
     * the model IntegerSetting 'modelSetting' as template.
     * @param modelSetting the source model
     * @return a new IntegerSetting instance in place of model modelSetting
     */
    private static IntegerSetting createIntegerSettingFromModel(IntegerSetting modelSetting) {
        // The two null arguments are passed as written instead of template values; the input-file
        // reference, offset and size are copied from the template.
        IntegerSetting newSetting = new IntegerSetting(
                modelSetting.getId(), modelSetting.getLabel(), modelSetting.getDescription(),
                modelSetting.getOffset(), modelSetting.getSize(), modelSetting.getInitValue(), 
                modelSetting.getConstraintsRefs(), modelSetting.getOptions(), 
                modelSetting.getLockedSetting(), modelSetting.getValueExpression(), 
                modelSetting.getMessages(),
                null,
                null,
                modelSetting.getInputFileRef(),
                modelSetting.getInputFileOffset(),
                modelSetting.getInputFileSize()
        );
        newSetting.setCurrentDisableState(modelSetting.getCurrentDisableState().get());
        newSetting.setDisableConditionsList(modelSetting.getDisableConditionsList());
        newSetting.setConfigurableConditionsList(modelSetting.getConfigurableConditionsList());
        newSetting.setVisibleConditionsList(modelSetting.getVisibleConditionsList());
        newSetting.setEnableStatesList(modelSetting.getEnableStatesList());
        // The value to write goes through a setter after construction, since the constructor call
        // above does not take it.
        newSetting.setValueToWrite(modelSetting.getValueToWrite());
        newSetting.setOptions(modelSetting.getOptions());
        return newSetting;
    }

    /**
     * First match by id, or null when the list holds no such id.
     */
    public @Nullable IntegerSetting getIntegerSettingById(String id) {
        for (IntegerSetting integerSetting : dataModel.getIntegerSettings()) {
            if (integerSetting.getId().equals(id)) {
                return integerSetting;
            }
        }
        return null;
    }

    public List<TextSetting> getTextSettings() {
        return dataModel.getTextSettings();
    }

    /**
     * Skips the add when a text setting with this id exists; otherwise appends a copy built from
     * the template.
     */
    public void addTextSetting(TextSetting textSetting) {
        for (TextSetting currentSetting : dataModel.getTextSettings()) {
            if (currentSetting.getId().equals(textSetting.getId())) {
                return;
            }
        }
        TextSetting newTextSetting = createTextSettingFromModel(textSetting);
        dataModel.getTextSettings().add(newTextSetting);
    }

    /**
     * Create a new TextSetting instance for this array item using 
     * the model TextSetting 'modelSetting' as template.
     * @param modelSetting the source model
     * @return a new TextSetting instance in place of model modelSetting
     */
    private static TextSetting createTextSettingFromModel(TextSetting modelSetting) {
        // Only the constructor fields are carried over here; no disable state or condition lists
        // are copied onto the new text setting.
        return new TextSetting(
                modelSetting.getId(), modelSetting.getLabel(), modelSetting.getDescription(),
                modelSetting.getOffset(), modelSetting.getSize(),
                modelSetting.getInitValue(), modelSetting.getValueToWrite(),
                modelSetting.getOptions(), modelSetting.getMessage(), modelSetting.getMessages());
    }

    /**
     * First match by id, or null when the list holds no such id.
     */
    public @Nullable TextSetting getTextSettingById(String id) {
        for (TextSetting textSetting : dataModel.getTextSettings()) {
            if (textSetting.getId().equals(id)) {
                return textSetting;
            }
        }
        return null;
    }

    public List<LimitValuesSetting> getLimitValuesConstraints() {
        return dataModel.getLimitValuesConstraints();
    }

    /**
     * Duplicate check by id as in the other add methods; the copy is built inline rather than in a
     * helper.
     */
    public void addLimitValuesConstraint(LimitValuesSetting limitValuesConstraint) {
        for (LimitValuesSetting setting : dataModel.getLimitValuesConstraints()) {
            if (setting.getId().equals(limitValuesConstraint.getId())) {
                return;
            }
        }
        // Both the fixed min and max values and their expression forms are copied, so the new
        // constraint keeps whichever form the template uses.
        LimitValuesSetting newSetting = new LimitValuesSetting(
                limitValuesConstraint.getId(), limitValuesConstraint.getLabel(),
                limitValuesConstraint.getDescription(), limitValuesConstraint.getMinValue(),
                limitValuesConstraint.getMaxValue(), limitValuesConstraint.getMinValueExpression(),
                limitValuesConstraint.getMaxValueExpression(), limitValuesConstraint.getOptions(),
                limitValuesConstraint.getMessages());
        // Disable state and the condition and state lists are copied after construction, the same
        // way as for bool, enum and integer settings.
        newSetting.setCurrentDisableState(limitValuesConstraint.getCurrentDisableState().get());
        newSetting.setDisableConditionsList(limitValuesConstraint.getDisableConditionsList());
        newSetting.setConfigurableConditionsList(limitValuesConstraint.getConfigurableConditionsList());
        newSetting.setEnableStatesList(limitValuesConstraint.getEnableStatesList());
        newSetting.setVisibleConditionsList(limitValuesConstraint.getVisibleConditionsList());
        newSetting.setOptions(limitValuesConstraint.getOptions());
        dataModel.getLimitValuesConstraints().add(newSetting);
    }

    /**
     * First limit constraint with a matching id, or null when none matches.
     */
    public @Nullable LimitValuesSetting getLimitValuesConstraintById(String id) {
        for (LimitValuesSetting limitRange : dataModel.getLimitValuesConstraints()) {
            if (limitRange.getId().equals(id)) {
                return limitRange;
            }
        }
        return null;
    }

    public List<AlignToValueSetting> getAlignToValueConstraints() {
        return dataModel.getAlignToValueConstraints();
    }

    /**
     * Duplicate check by id; the copy takes the init value, options and messages, then the state
     * fields through setters.
     */
    public void addAlignToValueConstraint(AlignToValueSetting alignToValueConstraint) {
        for (AlignToValueSetting setting : dataModel.getAlignToValueConstraints()) {
            if (setting.getId().equals(alignToValueConstraint.getId())) {
                return;
            }
        }
        AlignToValueSetting newSetting = new AlignToValueSetting(
                alignToValueConstraint.getId(), alignToValueConstraint.getLabel(),
                alignToValueConstraint.getDescription(), alignToValueConstraint.getInitValue(),
                alignToValueConstraint.getOptions(), alignToValueConstraint.getMessages());
        newSetting.setCurrentDisableState(alignToValueConstraint.getCurrentDisableState().get());
        newSetting.setDisableConditionsList(alignToValueConstraint.getDisableConditionsList());
        newSetting.setConfigurableConditionsList(alignToValueConstraint.getConfigurableConditionsList());
        newSetting.setEnableStatesList(alignToValueConstraint.getEnableStatesList());
        newSetting.setVisibleConditionsList(alignToValueConstraint.getVisibleConditionsList());
        newSetting.setOptions(alignToValueConstraint.getOptions());
        dataModel.getAlignToValueConstraints().add(newSetting);
    }

    /**
     * First align constraint with a matching id, or null when none matches.
     */
    public @Nullable AlignToValueSetting getAlignToValueConstraintById(String id) {
        for (AlignToValueSetting alignToValueConstraint : dataModel.getAlignToValueConstraints()) {
            if (alignToValueConstraint.getId().equals(id)) {
                return alignToValueConstraint;
            }
        }
        return null;
    }

    /**
     * Applies one disable flag to every bool, enum and integer setting in the model; the text
     * settings and the two constraint lists are left unchanged.
     */
    public void setDisableStateForComponents(boolean state) {
        dataModel.getBoolSettings().forEach(setting -> setting.setCurrentDisableState(state));
        dataModel.getEnumSettings().forEach(setting -> setting.setCurrentDisableState(state));
        dataModel.getIntegerSettings().forEach(setting -> setting.setCurrentDisableState(state));
    }

    /**
     * Two binders are equal when they are the same class, have the same index and all six lists
     * are equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ArrayDataBinder other = (ArrayDataBinder) obj;
        // The index is compared first as a primitive, so a different index rejects without
        // comparing any list.
        if (getIndex().intValue() != other.getIndex().intValue())
            return false;
        // List equality depends on order and on each setting's own equals, so the same settings
        // added in a different order make the binders unequal.
        if (Objects.equals(getBoolSettings(), other.getBoolSettings()) &&
                Objects.equals(getEnumSettings(), other.getEnumSettings()) &&
                Objects.equals(getIntegerSettings(), other.getIntegerSettings()) &&
                Objects.equals(getTextSettings(), other.getTextSettings()) &&
                Objects.equals(getAlignToValueConstraints(), other.getAlignToValueConstraints()) &&
                Objects.equals(getLimitValuesConstraints(), other.getLimitValuesConstraints()))
            return true;
        return false;
    }

    /**
     * Builds the hash with the usual multiply-by-31 chain over the index and the lists; for index
     * 3 the first step gives 31 * 1 + 3 = 34, and each next list hash h gives 31 * result + h.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getIndex();
        result = prime * result + Objects.hashCode(getBoolSettings());
        result = prime * result + Objects.hashCode(getEnumSettings());
        result = prime * result + Objects.hashCode(getEnumSettings());
        result = prime * result + Objects.hashCode(getIntegerSettings());
        result = prime * result + Objects.hashCode(getTextSettings());
        result = prime * result + Objects.hashCode(getAlignToValueConstraints());
        result = prime * result + Objects.hashCode(getLimitValuesConstraints());
        // Any change to which lists or fields equals compares needs the same change here, so that
        // equal binders still hash alike.
        return result;
    }
}
