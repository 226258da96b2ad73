/*
 * Acts as a root with nothing in it, so models can be built and queried without a real
 * configuration. Every lookup answers null, an empty immutable collection, an empty string, false
 * or zero. Every method that would add, remove, clear or set state ignores its input, and the root
 * reports itself available and enabled. A shared instance built with an EmptyCommonMcu serves
 * callers that need no particular MCU, while the public constructor lets a caller supply another
 * one.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.EmptyContext;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.mcu.EmptyCommonMcu;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Empty root only to make some models functional.
 * No data, resources or anything is stored here.
 */
public class EmptyRoot implements IRoot
{
  /**
   * Package-private and set only by the constructor; getMcu hands it back as given.
   */
  ICommonMcu mcu;
  /**
   * One factory per root, created with it, so getConfigFactory gives the same object on every call
   * and never null.
   */
  private SettingConfigFactory configFactoryInstance = new SettingConfigFactory();

  /**
   * Built when the class is initialised and returned by getEmptyRoot, so every caller of that
   * method shares this one instance.
   */
  private static final EmptyRoot EMPTY_ROOT = new EmptyRoot(new EmptyCommonMcu());

  public EmptyRoot(ICommonMcu mcu)
  {
    this.mcu = mcu;
  }

  public static final EmptyRoot getEmptyRoot()
  {
    return EMPTY_ROOT;
  }

  @Override
  public @Nullable IChild getChildById(String id)
  {
    return null;
  }

  @Override
  public @Nullable IChild getChild(String name)
  {
    return null;
  }

  /**
   * The returned list is immutable; a caller that tries to add to it gets an
   * UnsupportedOperationException.
   */
  @Override
  public List<? extends IChild> getChildren()
  {
    return Collections.emptyList();
  }

  @Override
  public String getId()
  {
    return "";
  }

  /**
   * The root stands for its own value, so callers reading it get this object rather than null.
   */
  @Override
  public Object getValue()
  {
    return this;
  }

  @Override
  public String getName()
  {
    return "";
  }

  @Override
  public String getUiName()
  {
    return "";
  }

  @Override
  public boolean isAvailable()
  {
    return true;
  }

  @Override
  public boolean isEnabled()
  {
    return true;
  }

  /**
   * A new ChildContext wrapping this root is made on every call, so two calls do not return the
   * same object.
   */
  @Override
  public ChildContext getChildContext()
  {
    return new ChildContext(this);
  }

  /**
   * Expressions resolved through this root use the shared EmptyContext instance rather than any
   * configuration data.
   */
  @Override
  public IContext getExpressionContext()
  {
    return EmptyContext.getInstsance();
  }

  /**
   * Does nothing, because the root holds no storage.
   */
  @Override
  public void updateStorageAvailability()
  {
    // DO NOTHING HERE
  }

  @Override
  public ICommonMcu getMcu()
  {
    return mcu;
  }

  @Override
  public @Nullable IComponentConfig getComponent(String id)
  {
    return null;
  }

  @Override
  public List<IFunctionalGroup> getFunctionalGroups()
  {
    return Collections.emptyList();
  }

  @Override
  public Map<String, IConfigSetConfig> getGlobalConfigSets()
  {
    return Collections.emptyMap();
  }

  @Override
  public String getActiveCoreId()
  {
    return "";
  }

  @Override
  public List<IFunctionalGroup> getGroupsContainingIdentifier(String stripSuffix, String typeIdentifier)
  {
    return Collections.emptyList();
  }

  /**
   * No component types exist here, so type lookups by pattern give null in this method and empty
   * lists in the related methods.
   */
  @Override
  public @Nullable ConfigurationComponentTypeId getComponentTypeIdByType(String resolveSdkTypeIdRegex)
  {
    return null;
  }

  @Override
  public List<ConfigurationComponentTypeId> getAvailableComponentTypeIdsByType(String resolveSdkTypeIdRegex)
  {
    return Collections.emptyList();
  }

  /**
   * A fresh tool is made on each call, so anything set on one returned tool is not seen through
   * the next call.
   */
  @Override
  public StoragePeriphsTool getStoragePeripheralsTool()
  {
    return new StoragePeriphsTool();
  }

  /**
   * The group is dropped, so getFunctionalGroups and getFunctionalGroup still return empty and
   * null afterwards.
   */
  @Override
  public void addFunctionalGroup(IFunctionalGroup functionalGroup)
  {
    // nothing to do here

  }

  @Override
  public boolean makeComponentTemporary(String componentTypeId)
  {
    return false;
  }

  @Override
  public boolean isYamlEnabled()
  {
    return false;
  }

  /**
   * The flag is dropped, so isYamlEnabled keeps returning false.
   */
  @Override
  public void setYamlEnabled(boolean generateYaml)
  {
    //nothing to do here
  }

  @Override
  public Map<String, IComponentConfig> getConfiguredComponents()
  {
    return Collections.emptyMap();
  }

  /**
   * The component is dropped, so getConfiguredComponents stays empty and isComponentConfigured
   * stays false.
   */
  @Override
  public void addComponent(IComponentConfig component)
  {
    // nothing to do here
  }

  /**
   * Returns false because nothing was ever stored to remove.
   */
  @Override
  public boolean removeComponent(String componentType)
  {
    return false;
  }

  @Override
  public boolean removeFunctionalGroup(IFunctionalGroup group)
  {
    return false;
  }

  @Override
  public boolean isComponentConfigured(String typeId)
  {
    return false;
  }

  @Override
  public @Nullable String getConfiguredComponentTypeId(String typeIdentifier)
  {
    return null;
  }

  @Override
  public List<IFunctionalGroup> getFunctionalGroupsWithPrefix(String prefix)
  {
    return Collections.emptyList();
  }

  @Override
  public int countSameIdentifierOccurences(String stripSuffix, String typeIdentifier)
  {
    return 0;
  }

  @Override
  public void clearFunctionalGroups()
  {
    // nothing to do here
  }

  @Override
  public @Nullable IFunctionalGroup getFunctionalGroup(String id)
  {
    return null;
  }

  @Override
  public @Nullable IFunctionalGroup getFunctionalGroupWithUUID(String uuid)
  {
    return null;
  }

  @Override
  public List<IComponentInstanceConfig> getAllInstances()
  {
    return Collections.emptyList();
  }

  @Override
  public List<IComponentInstanceConfig> getAllInstances(String typeId)
  {
    return Collections.emptyList();
  }

  /**
   * No cache is kept, so there is nothing to clear here or in the other cache-clearing methods.
   */
  @Override
  public void clearCache()
  {
    // nothing to do here
  }

  @Override
  public void clearCacheForValueChange(IChild child)
  {
    // nothing to do here
  }

  @Override
  public void setActiveCoreId(String activeCoreId)
  {
    // nothing to do here

  }

  @Override
  public @Nullable ISettingConfig getResource(String functionalGroupName, String setName, String resourceName)
  {
    return null;
  }

  @Override
  public @Nullable ISettingConfig getResource(String setName, String resourceName)
  {
    return null;
  }

  @Override
  public @NonNull SettingConfigFactory getConfigFactory()
  {
    return configFactoryInstance;
  }

  @Override
  public boolean isDriverDefined(String sdkDriverId)
  {
    return false;
  }

  @Override
  public List<SupportedSdkComponent> getDefinedDrivers(String sdkDriverId)
  {
    return Collections.emptyList();
  }

  @Override
  public @Nullable ConfigurationComponentTypeId getActiveComponentTypeIdByType(String versionLessType)
  {
    return null;
  }

  @Override
  public void dispose()
  {
    // nothing to do here
  }

  @Override
  public List<ConfigurationComponentTypeId> getAvailableComponentForSdkComponent(String id)
  {
    return Collections.emptyList();
  }

  @Override
  public List<ConfigurationComponentTypeId> getConfiguredComponentForSdkComponent(String versionLessSdkTypeIdentifier,
      String functionalGroupName)
  {
    return Collections.emptyList();
  }

  @Override
  public void clearCacheForChildrenChange(IChild child)
  {
    // nothing to do here
  }

  @Override
  public List<ConfigurationComponentTypeId> getAvailableComponentsTypeIds(String sdkComponentType,
      String sdkComponentVersion, @Nullable String sdkComponentDefaultActiveCategory,
      @Nullable String sdkComponentVersionSet)
  {
    return Collections.emptyList();
  }

  @Override
  public Set<String> getOtherRequiredTools()
  {
    return Collections.emptySet();
  }

  @Override
  public void addRequiredTool(String requiredTool)
  {
    // nothing to do here
  }

  @Override
  public void clearCacheEntriesFor(IChild child, @Nullable String cacheIdRegex)
  {
    // nothing to do here
  }

  /**
   * The one fixed non-empty identifier this root gives; IChild.getProfilerProductId returns
   * whatever the context root reports here.
   */
  @Override
  public String getProductId()
  {
    return "empty_root";
  }

}
