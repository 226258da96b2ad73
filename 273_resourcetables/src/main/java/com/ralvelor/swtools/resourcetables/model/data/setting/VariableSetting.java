/*
 * Defines the XML-bound "variable" setting, a value setting whose fields and checks all live in
 * the parent class. It reports its type name as "variable". fromReference builds a new instance by
 * combining a reference setting with this one: identity and description come from the reference,
 * the value expression from this setting, and conditions, options, validations and assigns are
 * merged from both.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import org.simpleframework.xml.Root;

/**
 * Variables (settings managed by platform).
 */
@Root(name = "variable", strict = false)
public class VariableSetting extends AValueSetting {
  /**
   * Creates {@link VariableSetting} with empty values.
   */
  @Deprecated
  public VariableSetting() {
    // Passes empty strings for id and value and null for every optional attribute, so the result
    // has no UI name, conditions or options.
    this("", null, null, null, "", null, null, null, null, null, null);
  }

  /**
   * @see AValueSetting
   */
  public VariableSetting(final String id, final @Nullable String uiName, final @Nullable String uiNameExpr,
    final @Nullable Description description, final String value,
    final @Nullable String unavailableValue, final @Nullable String availableCond,
    final @Nullable String enableCond, final @Nullable String publicCond,
    final @Nullable String options, final @Nullable OptionsExpr optionsExpr) {
    super(id, uiName, uiNameExpr, description, value, unavailableValue, availableCond, enableCond, publicCond, options, optionsExpr);
  }

  @Override
  public String toString() {
    return new StringBuilder().append(this.getClass().getSimpleName())
        .append(" [").append(super.toString()).append("]")
        .toString();
  }

  @Override
  public @NonNull String getTypeName() {
    return "variable";
  }

  @Override
  public ISetting fromReference(final ReferenceSetting ref) {
    // Id, UI name, UI name expression and description come from the reference, with UI names
    // resolved by IUIName.getUiNames. The value expression is this setting's. The unavailable
    // value, options string and options expression are null. Each condition is combined from both
    // settings with andConditions.
    final VariableSetting ret = new VariableSetting(
        ref.getId(), IUIName.getUiNames(ref, this).getFirst(), IUIName.getUiNames(ref, this).getSecond(), getDescription(ref.getDescription()),
        this.getValueExpression(), 
        null,
        andConditions(ref.getAvailableExprString(), this.getAvailableExprString()),
        andConditions(ref.getEnableExprString(), this.getEnableExprString()),
        andConditions(ref.getPublicCondition(), this.getPublicCondition()),
        null,
        null);
    // Options and validations are merged after construction because the constructor only accepts
    // the raw options string and options expression, both passed as null above.
    ret.setOptionsMap(createOptionsMap(this.getOptionsMap(), ref.getOptionsMap()));
    ret.setValidation(mergeValidations(ref.getValidation(), this.getValidation()));
    // Migrations come only from the reference, unlike assigns, which are merged with the
    // reference's entries first.
    ret.setMigrations(ref.getMigrations());
    ret.setAssigns(CollectionsUtils.mergeToList(ref.getAssigns(), this.getAssigns()));
    
    // verify runs only after every setter above, so it sees the merged options, validation,
    // migrations and assigns.
    ret.verify();
    
    return ret;
  }
}
