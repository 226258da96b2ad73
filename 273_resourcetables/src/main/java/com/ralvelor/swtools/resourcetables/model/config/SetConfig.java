/*
 * Holds the configuration of a set-type setting: one boolean presence per item of the SetSetting
 * model, kept in a map keyed by item id. The presences are mirrored into a
 * StoragePeriphsSetSetting whose selected list holds the ids of the items whose value is true.
 * Values come from one of the constructors (fresh from the model, copied, or loaded from storage),
 * from applyOther, from quick selections, or from default and initialize calls, and most of these
 * paths end by rebuilding the selected list. Children are served in model item order from a cache,
 * optionally sorted by the UI_SORT_CONTENT_AS option. Each SetPresence lowers a shared latch when
 * built and schedules a job that creates its assign configs and then raises the latch again.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;
import com.ralvelor.swtools.resourcetables.model.Messages;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSetting;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.resourcetables.model.data.SortTarget;
import com.ralvelor.swtools.resourcetables.model.data.Validation;
import com.ralvelor.swtools.resourcetables.model.data.setting.IBaseModel;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetConfig extends ASettingConfig implements IChildProvidable
{
  // ******************************
  // * Fields
  // ******************************

  private final Map<String, SetPresence> values = new HashMap<>();

  // ******************************
  // * Constructors
  // ******************************

  /**
   * Copy constructor
   * 
   * @param original
   *          Original instance
   */
  public SetConfig(SetConfig original)
  {
    // The child context is cloned so the copy does not share context state with the original, and
    // the storage starts as a new empty object that updateStorage fills below.
    super(original.id, original.name, original.setting, new StoragePeriphsSetSetting(),
        original.getChildContext().clone(), original.mcu);

    // create new (init) values of original instances for this new one
    for (SetPresence oldChild : original.getChildren())
    {
      SetPresence newChild = new SetPresence(oldChild);
      // Presences are taken from the original's getChildren list, so items the original had no
      // presence for are not copied.
      values.put(newChild.getItem().getId(), newChild);
    }

    // The new storage is empty until this call writes the ids of the copied presences that are
    // true.
    updateStorage();
  }

  /**
   * Create a configuration entry from the BSW model
   * 
   * @param id
   *          unique id
   * @param name
   *          name
   * @param setting
   *          BSW setting/model data (modelData property)
   * @param parentContext
   *          context for this setting
   * @param mcu
   *          the MCU model
   */
  protected SetConfig(String id, String name, ISetting setting, ChildContext parentContext, ICommonMcu mcu)
  {
    // Presences built here start with value false and not initialized, so a later initValue
    // applies their DEFAULT_VALUE.
    super(id, name, setting, new StoragePeriphsSetSetting(), parentContext, mcu);

    // initially fill by items from model
    for (SetSetting.Item item : getModelData().getItems())
      values.put(item.getId(), new SetPresence(item));

    // Every presence is still false at this point, so the selected list ends up empty.
    updateStorage();
  }

  /**
   * Loading constructor
   * 
   * This is called in storage and project setting loading.
   * 
   * @param id
   *          unique id
   * @param setting
   *          BSW setting/model data (modelData property)
   * @param parentContext
   *          context for this setting
   * @param storageSetting
   *          storage setting
   * @param mcu
   *          mcu
   */
  protected SetConfig(String id, ISetting setting, ChildContext parentContext, StoragePeriphsSetSetting storageSetting, ICommonMcu mcu)
  {
    super(id, storageSetting.getName(), setting, storageSetting, parentContext, mcu);
    // The config is registered as current in the child context before the presences below create
    // their own contexts from it.
    childContext.setCurrent(this);

    for (SetSetting.Item item : getModelData().getItems())
    {
      // An item is true only if its id appears in the stored selected list, and stored ids that
      // match no model item are ignored. Presences built here count as initialized, so initValue
      // keeps the loaded values, and storage is not rewritten because it is already the source.
      boolean itemValue = storageSetting.getSelected().contains(item.getId());
      values.put(item.getId(), new SetPresence(item, itemValue));
    }
  }

  // ******************************
  // * Methods
  // ******************************

  /**
   * Store current configuration to storage
   */
  final void updateStorage()
  {
    // The list is rebuilt from scratch in getChildren order, so it follows any sort. Unlike
    // updateStorageAvailability, it ignores availability.
    getStorageSetting().getSelected().clear();
    for (SetPresence itemPresence : getChildren())
      if (itemPresence.getBoolValue())
        getStorageSetting().getSelected().add(itemPresence.getItem().getId());
  }

  @Override
  public void applyOther(final ISettingConfig config)
  {
    // Check config instance type
    if (!(config instanceof SetConfig))
    {
      // Only another set config can be applied; any other type is rejected before anything
      // changes.
      throw new IllegalArgumentException(
          MessageFormat.format("Unexpected setting type with id {0} - expected {1}", config.getId(), SetConfig.class.getName()));
    }

    final SetConfig set = (SetConfig) config;
    // Iterates this config's model items, so items that exist only in the other config are
    // ignored.
    for (SetSetting.Item item : getModelData().getItems())
    {
      final SetPresence itemConfig = (SetPresence) set.getChildById(item.getId());
      // An item with no matching presence in the other config is cleared. For example, if the
      // other config lacks item "b", this config's "b" becomes false.
      final boolean itemValue = itemConfig == null ? false : itemConfig.getBoolValue();

      SetPresence setPresence = values.get(item.getId());
      if (setPresence == null)
      {
        LOGGER.severe(MessageFormat.format("SetPresence of item \"{0}\" of setting \"{1}\" does not exist", item.getId(), setting.getId()));
      }
      else
      {
        // The one-argument setValue also rewrites storage on every call.
        setPresence.setValue(itemValue);
      }
    }

    updateStorage();
  }

  /**
   * If the resource-specific selection is applied, the generic quick-setting logic below is
   * skipped entirely.
   */
  @Override
  public void applyQuickSelection(final @Nullable IQuickSelection quickSelection, final IChild relativeTo)
  {
    // Try to load specific model based on components/cores and apply it
    if (!applyQuickSelectionFromResource(quickSelection, relativeTo))
    {
      // Otherwise continue applying generic model
      // check that quick selection is not null
      if (quickSelection == null)
      {
        // A null quick selection leaves all values and storage untouched.
        return;
      }

      // Each item's quick setting is looked up by an id built from this base id and the item id.
      final String quickSelId = QuickSelectionHelper.getQuickSelectionId(this, relativeTo);

      // try to find relevant quick settings
      for (SetSetting.Item item : getModelData().getItems())
      {
        // use only quick settings that really set set item
        IQuickSetting setToUse = quickSelection.getSetting(SettingUtils.buildId(quickSelId, item.getId()));
        // Items without a quick setting keep their current value.
        if (setToUse == null)
          continue;

        SetPresence setPresence = values.get(item.getId());

        // value is selected by resource (qs) or value (qs): default to false
        boolean itemValue = false;

        // prefer use of resource expression (qs) over value (qs)
        Expression resource = setToUse.getResourceExpr();
        // A resource expression takes priority over a plain value, and it is evaluated in the
        // context of relativeTo.
        if (resource != null)
        {
          ISettingConfig valueFromExpression = getConfigFromExpression(relativeTo.getChildContext(), resource);

          // only bool values must be handled here
          if ((valueFromExpression instanceof ScalarConfig) && (((ScalarConfig) valueFromExpression).getType() == ScalarConfig.Type.BOOL))
          {
            ScalarConfig config = (ScalarConfig) valueFromExpression;
            // Only a BOOL scalar result is used. The value's text is parsed, so "true" in any
            // letter case gives true, and any other result leaves the item false.
            itemValue = Boolean.parseBoolean(config.getValue().toString());
          }
        }
        else
        {
          String itemQuickSel = setToUse.getValue();
          // A missing value gives false, and so does any text other than "true" in some letter
          // case. For example, "TRUE" gives true and "yes" gives false.
          itemValue = (itemQuickSel == null) ? false : Boolean.parseBoolean(itemQuickSel);
        }

        if (setPresence == null)
        {
          LOGGER.severe(MessageFormat.format("[DATA] SetPresence of item \"{0}\" of setting \"{1}\" does not exist", item.getId(), setting.getId()));
        }
        else
        {
          // Storage updates are deferred during the loop and done once below.
          setPresence.setValue(itemValue, false);
        }
      }

      updateStorage();
    }
  }

  @Override
  public StoragePeriphsSetSetting getStorageSetting()
  {
    return (StoragePeriphsSetSetting) storageSetting;
  }

  @Override
  public @NonNull SetSetting getModelData()
  {
    return (SetSetting) super.getModelData();
  }

  // ******************************
  // * Inherited Methods
  // ******************************

  @Override
  public Object getValue()
  {
    // The value of a set is the config itself, cached under id + "*value".
    return CacheHelper.getValueCaching(this, getId() + "*value", () -> {
      return SetConfig.this;
    });
  }

  @Override
  public @Nullable IChild getChildById(String childId)
  {
    return ChildProviderHelper.getChildRelative(this, childId);
  }

  @Override
  public @Nullable IChild getChild(String childName)
  {
    return this.values.get(childName);
  }

  @Override
  public List<SetPresence> getChildren()
  {
    // The list is built in model item order and cached under id + "*children", so any sort applied
    // below is what later callers see.
    return CacheHelper.getValueCaching(this, getId() + "*children", () -> {
      List<SetPresence> result = new ArrayList<>();
      for (SetSetting.Item item : getModelData().getItems())
      {
        SetPresence settingConfig = values.get(item.getId());
        if (null == settingConfig)
        {
          // if settings config of item does not exist, print information and
          // skip this item
          IComponentConfig cc = childContext.getComponentConfig();
          // Without a component config, the log shows an empty component id.
          String componentId = (cc != null) ? cc.getId() : "";
          LOGGER.severe(MessageFormat.format(
              "[DATA] Configuration not found for an item with ID \"{0}\" referenced in set setting with ID \"{1}\" of component with ID \"{2}\"",
              item.getId(), this.id, componentId));
        }
        else
        {
          result.add(settingConfig);
        }
      }

      // sorting if needed

      Object sortContentAsValue = getOptionValue("UI_SORT_CONTENT_AS");
      // Sorting happens only when the option value is a String and a known sort target is
      // configured.
      if (sortContentAsValue instanceof String)
      {
        SortTarget sortTarget = getSortTargetValue();

        if (sortTarget != SortTarget.UNKNOWN)
        {
          String s;
          switch (s = (String) sortContentAsValue)
          {
            // Only ASC_NATURAL sorts, comparing each presence's label or "true"/"false" text
            // according to the sort target.
            case "ASC_NATURAL":
              // ascending alphabetically (natural order)
              Collections.sort(result, (o1, o2) -> ComparatorHelpers.compareAscendingNatural(
                  o1.getTargetValue(sortTarget), o2.getTargetValue(sortTarget)));
              break;
            // no sorting, maintain original order
            default:
            {
              // Any other option value is logged and the model order is kept.
              LOGGER.severe(MessageFormat.format("[DATA] Unknown {0} option value \"{1}\" of setting \"{2}\"", "UI_SORT_CONTENT_AS",
                  sortContentAsValue, setting.getId()));
            }
          }
        }
      }
      return result;
    });
  }

  @Override
  public @NonNull String getTypeName()
  {
    return "set";
  }

  @Override
  public void initValue()
  {
    // initialize only applies defaults to presences not yet initialized, so loaded or explicitly
    // set values survive.
    for (SetPresence item : getChildren())
      item.initialize();
  }

  // ******************************
  // * Inner Types
  // ******************************

  /**
   * Configuration entry for a presence of an item in a set.
   */
  public class SetPresence implements IChild, ICacheable
  {
    // ******************************
    // * Properties
    // ******************************

    /** Item reference */
    final SetSetting.Item item;

    /** Value - true = item is present */
    boolean value;

    /** Expression context of this item */
    private final ExpressionContext exprContext;

    /** Child context for this presence */
    private final ChildContext itemContext;

    /** Assigns */
    protected @Nullable List<AssignConfig> assignConfigs;
    
    /**
     * Set once a value has been loaded, set or defaulted. initialize checks it so DEFAULT_VALUE is
     * applied only once, and deInitialize clears it.
     */
    private boolean initialized;

    // ******************************
    // * Constructors
    // ******************************

    protected SetPresence(SetPresence original)
    {
      // The item is shared and the value and flag are copied, but the context is cloned and the
      // assigns are rebuilt by a new job rather than copied.
      this.item = original.item;
      this.value = original.value;
      this.initialized = original.initialized;
      this.itemContext = original.getChildContext().clone();
      this.exprContext = new ExpressionContext(itemContext, mcu);

      // Each constructor lowers the latch once, and createAssignConfig raises it once when its job
      // finishes.
      RegistersModelSingleton.getInstance().getAssignCreationLatch().decrease();

      // Assigns are created asynchronously, so getAssignConfigs may return an empty list until the
      // job has run.
      JobsHelper.runjob(UtilsText.safeString(Messages.get().ScalarConfig_JobTitle_CreateAssigns), this::createAssignConfig);
    }

    protected SetPresence(final SetSetting.Item item)
    {
      this.item = item;
      this.itemContext = childContext.createForChild(this);
      this.exprContext = new ExpressionContext(itemContext, mcu);

      RegistersModelSingleton.getInstance().getAssignCreationLatch().decrease();

      // run configuring of assigns of item
      JobsHelper.runjob(UtilsText.safeString(Messages.get().ScalarConfig_JobTitle_CreateAssigns), this::createAssignConfig);
    }

    protected SetPresence(final SetSetting.Item item, boolean value)
    {
      this.item = item;
      this.value = value;
      this.itemContext = childContext.createForChild(this);
      this.exprContext = new ExpressionContext(itemContext, mcu);
      // The value came from storage, so defaults must not overwrite it.
      this.initialized = true;

      RegistersModelSingleton.getInstance().getAssignCreationLatch().decrease();

      // run configuring of assigns of item
      JobsHelper.runjob(UtilsText.safeString(Messages.get().ScalarConfig_JobTitle_CreateAssigns), this::createAssignConfig);
    }

    // ******************************
    // * Methods
    // ******************************

    /**
     * Add an assign config to the assigns of this item
     * 
     * @param assignConfig
     *          Assign config to add
     */
    public synchronized void addAssign(AssignConfig assignConfig)
    {
      // The list is created on the first add. The method is synchronized with getAssignConfigs
      // because the creation job adds from another thread.
      List<AssignConfig> assignConfigsLoc = assignConfigs;
      if (assignConfigsLoc == null)
      {
        assignConfigsLoc = new ArrayList<>();
        assignConfigs = assignConfigsLoc;
      }
      assignConfigsLoc.add(assignConfig);
    }

    /**
     * Get assigns of item
     * 
     * @return Collection of assigns
     */
    public synchronized List<AssignConfig> getAssignConfigs()
    {
      // A missing list is returned as empty, and callers get a read-only view.
      return Collections.unmodifiableList(CollectionsUtils.safeList(assignConfigs));
    }

    /**
     * Get model data
     * 
     * @return Deriving type of {@link IBaseModel}
     */
    public SetSetting.Item getItem()
    {
      return item;
    }

    /**
     * Set current value
     * 
     * @param value
     *          Set value
     */
    public void setValue(boolean value)
    {
      // The public setter always rewrites the enclosing set's storage.
      setValue(value, true);
    }

    /**
     * Set current value (internal method for storage/project model loading)
     * 
     * @param value
     *          Set value
     * @param update
     *          Update storage
     */
    protected void setValue(boolean value, boolean update)
    {
      this.value = value;
      // Setting a value marks the presence initialized and clears cached values that depend on it.
      // With update set to false, callers can defer the storage rebuild until a batch is done.
      this.initialized = true;
      getChildContext().getRoot().clearCacheForValueChange(this);
      if (update)
        SetConfig.this.updateStorage();
    }

    /**
     * Get value corresponding to sort target
     * 
     * @param target
     *          Sort target. This implementation handles all enumeration items.
     * @return Result string
     */
    public String getTargetValue(final SortTarget target)
    {
      // LABEL gives the UI name and VALUE gives "true" or "false"; any other target gives an empty
      // string.
      switch (target)
      {
        case LABEL:
          return getUiName();
        case VALUE:
          return getValue().toString();
      }
      return "";
    }

    @Override
    public Object getValue()
    {
      // Cached under the presence id; setValue clears this cache entry. getBoolValue reads the
      // field directly instead.
      return CacheHelper.getValueCaching(this, getId() + "*value", () -> {
        return this.value;
      });
    }

    /**
     * @return Get boolean value
     */
    public boolean getBoolValue()
    {
      return value;
    }

    @Override
    public boolean isAvailable()
    {
      // Available only when the whole set is available and the item's own condition holds in this
      // presence's expression context.
      if (SetConfig.this.isAvailable() && item.isAvailable(exprContext))
        return true;

      return false;
    }

    @Override
    public boolean isEnabled()
    {
      if (SetConfig.this.isEnabled() && item.isEnabled(exprContext))
        return true;

      return false;
    }

    @Override
    public String getId()
    {
      // The id combines the set id with the item id, while getName returns the item id alone.
      return SettingUtils.buildId(SetConfig.this.id, item.getId());
    }

    @Override
    public String getName()
    {
      return item.getId();
    }

    @Override
    public String getUiName()
    {
      return CacheHelper.getValueCaching(this, getId() + "*label", () -> {
        // The label is evaluated in the enclosing config's expressionContext, not in this
        // presence's exprContext.
        return item.getUIName(expressionContext);
      });
    }

    @Override
    public @Nullable String getDescription()
    {
      // Concatenates the item's model description with the set's register-assign descriptions, the
      // latter only while the presence is available.
      StringBuilder builder = new StringBuilder();
      // append description from model
      Description description = item.getDescription();
      if (description != null)
        builder.append(UtilsText.safeString(description.getDescription(expressionContext)));
      // append descriptions from assigns
      if (isAvailable())
        SetConfig.this.addDescriptionOfRegisterAssigns(builder);
      // Returns null rather than an empty string when there is nothing to show.
      return builder.length() == 0 ? null : builder.toString();
    }

    @Override
    public @NonNull String getValueName()
    {
      return Boolean.toString(value);
    }

    @Override
    public ChildContext getChildContext()
    {
      return itemContext;
    }

    @Override
    public IContext getExpressionContext()
    {
      return exprContext;
    }

    @Override
    public @Nullable String getProblems(final Level level)
    {
      // Presences never report problems at any level.
      return null;
    }

    @Override
    public void updateStorageAvailability()
    { /* nothing for presence */
    }

    @Override
    public @NonNull IBaseModel getModelData()
    {
      return item;
    }

    @Override
    public boolean isOptionSet(String option)
    {
      // An option counts as set only if the model declares it and its availability condition
      // holds.
      if (item.isOptionSet(option) && isOptionAvailable(option))
        return true;

      return false;
    }

    @Override
    public boolean isOptionAvailable(String option)
    {
      return item.isOptionAvailable(option, expressionContext);
    }

    @Override
    public @Nullable Object getOptionValue(String option)
    {
      return item.getOptionValue(option, getExpressionContext());
    }

    /**
     * Creates assign configs for assigns of model item of presence configuration
     */
    private void createAssignConfig()
    {
      item.getAssigns().forEach(e -> addAssign(new AssignConfig(e, this)));
      RegistersModelSingleton.getInstance().getAssignCreationLatch().increase();
    }

    public Collection<DependencyResponseConfig> getDependencyResponses()
    {
      return Collections.emptyList();
    }

    @Override
    public Map<String, Object> getCache()
    {
      // Without a config set there is nothing to share, so a new map is returned on each call and
      // nothing is cached between calls.
      IConfigSetConfig configSetLoc = getChildContext().getConfigSetConfig();
      if (configSetLoc != null)
      {
        return configSetLoc.getCache();
      }
      return new HashMap<>();
    }

    @Override
    public CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> getDependencyMap()
    {
      // As with getCache, there is no persistent dependency map without a config set.
      IConfigSetConfig configSetLoc = getChildContext().getConfigSetConfig();
      if (configSetLoc != null)
      {
        return configSetLoc.getDependencyMap();
      }
      return new CollectionMap<>();
    }

    public boolean getDefaultValue()
    {
      // A Boolean option is used as is, a String is parsed, and anything else or a missing option
      // gives false. For example, "True" gives true and "1" gives false.
      if (isOptionSet("DEFAULT_VALUE") && isOptionAvailable("DEFAULT_VALUE"))
      {
        Object optionValue = getOptionValue("DEFAULT_VALUE");
        if (optionValue instanceof Boolean)
        {
          return (Boolean) optionValue;
        }

        if (optionValue instanceof String)
        {
          return Boolean.parseBoolean((String) optionValue);
        }
      }

      return false;
    }

    public void setDefaultValue()
    {
      setValue(getDefaultValue());
    }
    
    public void initialize()
    {
      // Defaults are applied only on the first call; later calls keep the current value.
      if (!this.initialized)
      {
        setDefaultValue();
        this.initialized = true;
      }
    }
    
    public void deInitialize()
    {
      // The value is cleared with a storage update, and the flag is reset so the next initialize
      // applies the default again.
      setValue(false);
      this.initialized = false;
    }

    @Override
    public void dispose()
    {
      // Drops this presence's assign list; getAssignConfigs then returns an empty list.
      if (assignConfigs != null)
      {
        assignConfigs.clear();
        assignConfigs = null;
      }
    }

    @Override
    public StringBuilder dump(StringBuilder builder, DumpFormatOptions options)
    {
      return DumpHelper.dump(builder, options, this);
    }
  }

  @Override
  public void updateStorageAvailability()
  {
    // Like updateStorage, but true items that are unavailable are left out of the stored list
    // while their in-memory value stays true.
    getStorageSetting().getSelected().clear();
    for (SetPresence itemPresence : getChildren())
      if (itemPresence.value && itemPresence.isAvailable())
        getStorageSetting().getSelected().add(itemPresence.item.getId());
  }

  @Override
  public void setDefaultValue()
  {
    // Applies the same DEFAULT_VALUE rule as SetPresence.getDefaultValue, but to every child
    // whether initialized or not. Each setValue call also rewrites storage.
    for (SetPresence child : getChildren())
    {
      boolean defaultValue = false;
      if (child.isOptionSet("DEFAULT_VALUE") && child.isOptionAvailable("DEFAULT_VALUE"))
      {
        Object optionValue = child.getOptionValue("DEFAULT_VALUE");
        if (optionValue instanceof Boolean)
        {
          defaultValue = (Boolean) optionValue;
        }

        if (optionValue instanceof String)
        {
          defaultValue = Boolean.parseBoolean((String) optionValue);
        }
      }

      child.setValue(defaultValue);
    }
  }

  @Override
  public void deInitialize()
  {
    // Iterates the map rather than getChildren, so every stored presence is reset, including ones
    // the children list would skip.
    for (SetPresence presence : values.values())
    {
      presence.deInitialize();
    }
    
    // All values are false at this point, so the selected list ends up empty.
    updateStorageAvailability();
  }

  @Override
  public List<DependencyResponseConfig> getDependencyResponses()
  {
    List<DependencyResponseConfig> result = new ArrayList<>();

    // Only the set's validation contributes responses, each wrapped with this config; presences
    // add empty lists.
    Validation validation = setting.getValidation();
    if (validation != null)
    {
      result.addAll(validation.getDependencyResponses().stream().map(r -> new DependencyResponseConfig(this, r)).collect(CollectorsUtils.toList()));
    }

    for (SetPresence settingConfig : getChildren())
    {
      result.addAll(settingConfig.getDependencyResponses());
    }

    return result;
  }

  @Override
  public void dispose()
  {
    // Drops all presences before the superclass releases its own state.
    values.clear();
    super.dispose();
  }

  @Override
  public StringBuilder dump(StringBuilder builder, DumpFormatOptions options)
  {
    return DumpHelper.dump(builder, options, this);
  }
}
