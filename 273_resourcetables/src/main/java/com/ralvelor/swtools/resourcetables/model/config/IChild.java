package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.resourcetables.model.OptionsHelper;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.setting.IBaseModel;
import com.ralvelor.swtools.resourcetables.model.validation.ValidationHelper;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public interface IChild extends IToolTipable
{
  public @Nullable IBaseModel getModelData();

  public String getId();

  default String getComponentId()
  {
    // Prefers the component instance id, falls back to the component config id, and returns ""
    // when the context has neither.
    IComponentInstanceConfig instantiationConfig = getChildContext().getComponentInstanceConfig();
    IComponentConfig componentConfig = getChildContext().getComponentConfig();
    return instantiationConfig != null ? instantiationConfig.getId()
        : componentConfig != null ? componentConfig.getId()
            : "";
  }

  default String getConfigurationComponentType()
  {
    IComponentInstanceConfig instantiationConfig = getChildContext().getComponentInstanceConfig();
    IComponentConfig componentConfig = getChildContext().getComponentConfig();
    // Type id of the component behind the instance or config, with the same precedence; "" if
    // neither exists.
    return instantiationConfig != null ? instantiationConfig.getComponent().getId()
        : componentConfig != null ? componentConfig.getComponent().getId()
            : "";
  }

  default String getOriginatorId()
  {
    return StorageDependency.makeOriginatorId(getComponentId(), getId());
  }

  public Object getValue();

  public @NonNull String getName();

  default boolean hasDescription()
  {
    return false;
  }

  /**
   * Returns the id of the object for which we get the tooltip
   */
  default @NonNull String getIdForTooltip()
  {
    return getName();
  }

  public @NonNull String getUiName();

  public boolean isAvailable();

  public boolean isEnabled();

  default boolean isSettingVisible()
  {
    // Visible only when all four conditions hold.
    return !isNotVisiblePermanent() && !isControlHidden() && isAvailable() && isEnabled();
  }

  public ChildContext getChildContext();

  public IContext getExpressionContext();

  /**
   * Returns only the dependencies defined directly by this setting
   */
  default IDependency @Nullable [] getOwnDependencies(String regexHint)
  {
    return null;
  }

  /**
   * Retrieves the merged own problems of the given level of the current child
   * @param level the problem level
   */
  default @Nullable String getProblems(Level level)
  {
    // Only this child's own problems of the given level are merged. With the default
    // getOwnProblems returning null, nothing is reported.
    return ChildValidationHelper.mergeProblems(
        ChildValidationHelper.mergeProblems(CollectionsUtils.toNullableTypeArrayUnchecked(getOwnProblems(level))),
        null);
  }

  default List<IValidationProblem> getOwnValidationProblems(int level)
  {
    return ValidationHelper.getComponentValidationProblems(this, level);
  }

  default String @Nullable [] getOwnProblems(Level level)
  {
    return null;
  }

  default @Nullable String getError()
  {
    return getProblems(Level.ERROR);
  }

  default @Nullable String getWarning()
  {
    return getProblems(Level.WARNING);
  }

  default @Nullable String getInfo()
  {
    return getProblems(Level.INFO);
  }

  void updateStorageAvailability();

  public boolean isOptionSet(String option);

  public boolean isOptionAvailable(String option);

  @Nullable
  public Object getOptionValue(String option);

  default List<String> getProblemsPaths(Level level)
  {
    // Reports the UI name as the path only when the label is not hidden and own problems exist.
    // Otherwise the result is a list with one empty string, not an empty list.
    if (!isOptionSet("UI_LABEL_HIDDEN") && null != getOwnProblems(level))
    { return CollectionsUtils.asList(UtilsText.safeString(getUiName())); }
    else
    { return CollectionsUtils.asList(""); }
  }

  default int getHighestSeverityProblemLevel()
  {
    // Result 2 for an error, 1 for a warning, 0 for info, -1 for none. Lower levels are not
    // queried once a higher one is found.
    int highestSeverityProblemLevel = -1;
    String status = getError();
    if (status != null)
    {
      highestSeverityProblemLevel = 2;
    } else
    {
      status = getWarning();

      if (status != null)
      {
        highestSeverityProblemLevel = 1;
      } else
      {
        status = getInfo();
        if (status != null)
        {
          highestSeverityProblemLevel = 0;
        }
      }
    }

    return highestSeverityProblemLevel;
  }

  default String makeOriginatorId(ChildContext childContext)
  {
    // Same precedence as getComponentId, but taken from the given context instead of this child's
    // own.
    IComponentInstanceConfig instantiationConfig = childContext.getComponentInstanceConfig();
    IComponentConfig componentConfig = childContext.getComponentConfig();
    String componentId = instantiationConfig != null ? instantiationConfig.getId()
        : componentConfig != null ? componentConfig.getId() : "";

    return StorageDependency.makeOriginatorId(componentId, getId());
  }

  /**
   * Called after the full new config was created.
   * <br/>
   * The derived classes should overwrite this method for any data that should be calculated once the full resource model is
   * available, but might not be available when the specific object instantiated/ source data read.
   */
  default void delayedInitAfterCreation()
  {
    // to be overwritten by derived classes if something is needed by them
  }

  /**
   * Will synchronize the value by just applying it (if there are any differences) if it is different
   * and the value never was set by the user
   * @param source
   */
  default void synchronizeValue(@Nullable IChild source)
  {
    // override if sync is used
  }

  default boolean isSynchronizationEnabled()
  {
    return false;
  }

  default boolean isControlHidden()
  {
    return isOptionSet("UI_CONTROL_HIDDEN");
  }

  default boolean isNotVisiblePermanent()
  {
    // Hidden permanently only when the option is available and its value parses to TRUE. A false
    // or unparseable value keeps the setting visible.
    return isOptionAvailable("UI_NOT_VISIBLE_PERMANENT")
        && Objects.equals(OptionsHelper.parseBoolean(getOptionValue("UI_NOT_VISIBLE_PERMANENT")), Boolean.TRUE);
  }

  default boolean isStorable()
  {
    return true;
  }

  default boolean canBeStoredUnavailable()
  {
    // STORE_UNAVAILABLE_STOP wins over STORE_UNAVAILABLE. Each counts only when it is both set and
    // available.
    if (isOptionSet("STORE_UNAVAILABLE_STOP")
        && isOptionAvailable("STORE_UNAVAILABLE_STOP"))
    {
      return false;
    } else if (isOptionSet("STORE_UNAVAILABLE")
        && isOptionAvailable("STORE_UNAVAILABLE"))
    {
      return true;
    }
    // else = not set or has no value - default false
    return false;
  }

  /**
   * IGNORE_AVAILABILITY_CHECK turns reporting off. Otherwise the answer is inherited up the parent
   * chain, and a child with no parent reports.
   */
  default boolean shouldReportProblemOnValueAccess()
  {
    // the simple evaluation - all other stuff should be overriden in sub classes as needed
    if (isOptionAvailable("IGNORE_AVAILABILITY_CHECK"))
    {
      return false;
    }

    IChildProvidable parent = getChildContext().getParent();
    if (parent != null)
    {
      return parent.shouldReportProblemOnValueAccess();
    } else
    {
      return true;
    }
  }

  default boolean hasDifferentValueWhenNotAvailable()
  {
    return false;
  }

  default boolean providesSnippet()
  {
    return false;
  }

  /**
   * Indicates the setting that it is no longer needed.
   * After this call the class should not return any data
   */
  void dispose();

  default StringBuilder dump(StringBuilder builder, DumpFormatOptions options)
  {
    // The default writes nothing. Implementations append their own entry using the given options.
    return builder;
  }

  /**
   * Takes all scalar settings inside the child and adjusts their values to not be equal with other
   * similar settings (similar == have the same integer group)
   */
  default void handleUniqueIntegers()
  {
    // The search covers this child itself as well as all its descendants.
    List<IChild> listForSearch = ChildProviderHelper.getSelfAndAllChildren(this);
    List<ScalarConfig> allScalarsWithOption = ChildProviderHelper.getScalarsThatMatchPredicates(listForSearch);
    ChildProviderHelper.handleUniqueIntegersInternal(allScalarsWithOption);
  }

  /**
   * Goes through the whole configuration children and values and applies the unique numbers again
   * Method to be used when the source of the values for integers has changed
   */
  default void refreshSourceUniqueIntegers()
  {
    List<IChild> listForSearch = ChildProviderHelper.getSelfAndAllChildren(this);

    Predicate<ScalarConfig> isIntegerPredicate = x -> x.getType() == ScalarConfig.Type.INTEGER;
    List<ScalarConfig> integersWithOption = ChildProviderHelper.getScalarsThatMatchPredicates(listForSearch,
        isIntegerPredicate);

    ArrayList<ScalarConfig> allSettingsToRefresh = new ArrayList<>();

    for (ScalarConfig integerSetting : integersWithOption)
    {
      // Integer settings outside a UNIQUE_ID_GROUP are skipped. For grouped ones, every setting in
      // the same group with the current value is queued for renumbering.
      Object group = integerSetting.getOptionValue("UNIQUE_ID_GROUP");
      if (group == null)
      { continue; }

      //is part of a group
      Object value = integerSetting.getValue();
      List<ScalarConfig> settingsWithSameValue = ChildProviderHelper.getScalarsWithUniqueGroupAndValue(listForSearch,
          group, value);
      allSettingsToRefresh.addAll(settingsWithSameValue);
    }

    ChildProviderHelper.handleUniqueIntegersInternal(allSettingsToRefresh);
  }

  default String getProfilerProductId()
  {
    // Taken from the root, so a child under EmptyRoot reports "empty_root".
    return getChildContext().getRoot().getProductId();
  }

}
