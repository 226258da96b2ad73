/*
 * Maps the XML element "info" onto a value setting whose value comes from an expression, and
 * builds a concrete copy of it when a ReferenceSetting points at it. fromReference starts from the
 * reference's id and merges both sides: UI names, description, conditions, options, validation and
 * assigns. The value expression is kept from this setting, while migrations come from the
 * reference.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "info", strict = false)
@Order(attributes = {"id", "value", "label", "label_expr", "available", "public", "enable", "options"})
public class InfoSetting extends AValueSetting
{

    // Passes an empty id and value expression and null for every optional part, so an instance
    // exists before any XML attributes are applied to it.
    @Deprecated
    public InfoSetting()
    {
        this("", null, null, null, "", null, null, null, null, null, null);
    }
    public InfoSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
                       @Nullable Description description, String valueExpr, @Nullable String visibleValue, @Nullable String availableCond,
                       @Nullable String enableCond, @Nullable String publicCond,@Nullable String options, @Nullable OptionsExpr optionsExpr)
    {
        super(id, uiName, uiNameExpr, description, valueExpr, visibleValue, availableCond, enableCond, publicCond, options, optionsExpr);
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " " + "[" + super.toString() + "]";
    }

    @Override
    public ISetting fromReference(ReferenceSetting referenceSetting)
    {
        // getUiNames runs twice, once for each half of the pair. It takes the reference's literal
        // name and expression when the reference has either one, otherwise this setting's pair.
        // Each condition pair goes through andConditions with the reference's condition first. The
        // visible value, options and options expression are passed as null; the options arrive
        // afterwards through setOptionsMap.
        InfoSetting infoSetting = new InfoSetting(referenceSetting.getId(),
                IUIName.getUiNames(referenceSetting,this).getFirst(),
                IUIName.getUiNames(referenceSetting,this).getSecond(),
                getDescription(referenceSetting.getDescription()),
                getValueExpression(),
                null,
                andConditions(referenceSetting.getAvailableExprString(), getAvailableExprString()),
                andConditions(referenceSetting.getEnableExprString(),getEnableExprString()),
                andConditions(referenceSetting.getPublicCondition(), getPublicCondition()),
                null,
                null);

        infoSetting.setOptionsMap(createOptionsMap(this.getOptionsMap(), referenceSetting.getOptionsMap()));
        infoSetting.setValidation(mergeValidations(referenceSetting.getValidation(), getValidation()));
        // Only the reference's migrations are set, so this setting's own migrations are not
        // carried into the copy.
        infoSetting.setMigrations(referenceSetting.getMigrations());
        infoSetting.verify();
        infoSetting.setAssigns(CollectionsUtils.mergeToList(referenceSetting.getAssigns(), getAssigns()));
        return infoSetting;
    }

    @Override
    public @NonNull String getTypeName() {
        return "info";
    }
}
