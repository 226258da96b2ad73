package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import org.simpleframework.xml.Root;

/** Setting holding an informational string value.
 *
 */
@Root(name = "info", strict = false)
public class InfoSetting extends AValueSetting {

    /** Creates an empty info setting without value. */
    @Deprecated
    public InfoSetting() {
        this("", null, null, "", null, null, null, null, null);
    }

    /** Creates an initialized info setting.
     *
     * @param id id of the setting
     * @param uiName text string to be displayed for the setting. May be {@code null} (even during parsing).
     * @param description user readable text describing the setting. May be {@code null} (even during parsing).
     * @param value the content value of the setting.
     * @param availableCond condition to make the setting available.
     * @param enableCond condition to make the setting editable.
     * @param visibleCond condition to make the setting public.
     * @param optionsList optional list of initial options (key=value) separated by commas
     * @param optionsValueExprs optional options values */
    public InfoSetting(@NonNull String id, @Nullable String uiName, @Nullable String description, @NonNull String value,
            @Nullable String availableCond, @Nullable String enableCond, @Nullable String visibleCond,
            @Nullable String optionsList, @Nullable OptionsExpr optionsValueExprs) {
        super(id, uiName, description, value, availableCond, enableCond, visibleCond, optionsList, optionsValueExprs);
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()) //
                .append(" [") //
                .append(super.toString()) //
                .append("]") //
                .toString(); //
    }

    @Override
    @NonNull
    public ISetting fromReference(@NonNull ReferenceSetting ref) {
        InfoSetting infoSetting = new InfoSetting(ref.getId(), ref.getUIName(), getDescription(ref.getDescription()),
                getValueExpression(), andConditions(ref.getConditionString(), getConditionString()),
                andConditions(ref.getEnableCondition(), getEnableCondition()),
                andConditions(ref.getPublicCondition(), getPublicCondition()), mergeOptions(ref.getOptions(), getOptions()),
                mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression()));
        infoSetting.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        return infoSetting;
    }

}
