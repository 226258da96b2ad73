/*
 * Defines a peripheral data model that keeps component instance configs keyed by component type
 * id, along with a current selection and a current config set. loadComponents walks each component
 * type the MCU offers and registers a ComponentConfig in the profile's child context and its root.
 * It then builds an instance either from a matching stored instance or from the type's first
 * scenario, and finally passes one entry to setCurrentComponent. getPythonEnv builds environment
 * variables that point at a hotfix folder under the data directory.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.config.ComponentConfig;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.FunctionalGroup;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface GenericDataModel {
  
  /**
   * Environment variable key that getPythonEnv sets to the chosen hotfix folder path.
   */
  public static final String MEMTOOL_HOTFIX_PATH_VARIABLE = "MEMTOOL_HOTFIX_PATH"; //$NON-NLS-1$
  /**
   * Folder name appended to the data directory, with or without the processor subdirectory.
   */
  public static final String MEMTOOL_HOTFIX_FOLDER_NAME = "python_update"; //$NON-NLS-1$
  
  public Map<String, IComponentInstanceConfig> getAvailableComponents();
  /**
   * loadComponents calls this with the controller it was given, so implementations receive the
   * selection made during loading.
   */
  public void setCurrentComponent(APeriphController controller, CollectionsUtils.@Nullable Pair<String, IComponentInstanceConfig> currentComponent);
  public CollectionsUtils.@Nullable Pair<String, IComponentInstanceConfig> getCurrentComponent();
  
  public @Nullable IConfigSetConfig getCurrentConfigSet();
  
  /**
   * Returns a new map and leaves any previously available components untouched; a type with
   * neither a stored match nor a scenario gets no entry.
   */
  default Map<String, IComponentInstanceConfig> loadComponents(APeriphController controller, IMcu mcu, List<StoragePeriphsComponentInstance> components, FunctionalGroup functGroup) throws Exception {
    Map<String, IComponentInstanceConfig> availableComponents = new HashMap<>();

    Collection<ConfigurationComponentTypeId> componentTypeIds = mcu.getAvailableComponents().getConfigCompTypeIds();
    if(componentTypeIds.isEmpty()) return availableComponents;
    
    // Peripheral names taken from storage, which may be null; used below only for the membership
    // test.
    List <@Nullable String> peripheralFromStorage = new ArrayList<>();
    for (StoragePeriphsComponentInstance component : components) {
        peripheralFromStorage.add(component.getPeripheral());
    }
    
    Map<String, ComponentInstanceConfig> componentsLoc = new HashMap<>();
    for(ConfigurationComponentTypeId componentTypeId:componentTypeIds) {
      IConfigurationComponent componentToBeProcessed = componentTypeId.getConfigurationComponent();
      String componentName = componentTypeId.getTypeId();
      
      // The ComponentConfig is set on the context and added to its root for every type, including
      // types for which no instance is created afterwards.
      ChildContext context = controller.getProfile().getChildContext();
      final ComponentConfig compConf = new ComponentConfig(componentTypeId, context, mcu);
      context.setComponentConfig(compConf);
      context.getRoot().addComponent(compConf);

      // Default mode is the first scenario; it stays null when the type has no scenarios.
      Mode mode = !componentToBeProcessed.getScenarios().isEmpty() ?
          componentToBeProcessed.getScenarios().get(0) : null;
      
      // A stored instance takes precedence over the default mode. The membership test is exact
      // while the lookup ignores case, and a null lookup result creates nothing and does not fall
      // back to the mode branch.
      if(!peripheralFromStorage.isEmpty() && peripheralFromStorage.contains(componentName)) {
        StoragePeriphsComponentInstance instanceComponent = CollectionsUtils.nullableOptionalGet(components.stream().filter(c -> componentName.equalsIgnoreCase(c.getPeripheral())).findFirst());
        if (instanceComponent != null) {
            ComponentInstanceConfig componentLoc = new ComponentInstanceConfig(componentToBeProcessed, functGroup, instanceComponent, 
                context, mcu);
            componentsLoc.put(componentName, componentLoc);
            // Initialization runs after the instance is stored in the local map.
            componentLoc.initializeAfterCreatedFromStorage();
        }
      }
      else if( mode != null) {
        // The type id is passed as both name arguments for a freshly created default instance.
        ComponentInstanceConfig componentLoc = new ComponentInstanceConfig(componentToBeProcessed, functGroup, componentName,
            mode, componentName, context, mcu);
        componentsLoc.put(componentName, componentLoc);
      }
    }
    availableComponents.putAll(componentsLoc);
    
    if(!componentsLoc.isEmpty()) {
      // The map is a HashMap, so which entry comes first is not tied to the order of
      // componentTypeIds.
      java.util.Map.Entry<String, IComponentInstanceConfig> firstEntry = CollectionsUtils.nullableOptionalGet(availableComponents.entrySet().stream().findFirst());
      if (firstEntry != null) {
          setCurrentComponent(controller, new CollectionsUtils.Pair <>(firstEntry.getKey(), firstEntry.getValue()));
      }
    }

    return availableComponents;
  }
  
  default Map<String, String> getPythonEnv() {
    final Map<String, String> pythonEnv = new HashMap <>();
    IMcuIdentification mcu = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getMcuIdentification();
    IProcessorMasterToolInfo mcuInfo = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getProcessorMasterToolInfo(mcu.getMcu(), mcu.getSdkVersion());
    // An unknown MCU/SDK pair leaves the environment empty.
    if (mcuInfo != null) {
      // With data dir D and subdir S this gives D/S/python_update, which is preferred over the
      // shared folder.
      String procMemtoolHotfix = DataDirectoryUtils.getDataDir() + File.separator + mcuInfo.getSubDir() + File.separator + MEMTOOL_HOTFIX_FOLDER_NAME;
      if (Files.exists(Paths.get(procMemtoolHotfix))) {
        pythonEnv.put(MEMTOOL_HOTFIX_PATH_VARIABLE, procMemtoolHotfix);
      }
      else {
        // Fallback to D/python_update only when the processor folder is absent; if neither exists,
        // no variable is set.
        String memtoolHotfix = DataDirectoryUtils.getDataDir() + File.separator + MEMTOOL_HOTFIX_FOLDER_NAME;
        if (Files.exists(Paths.get(memtoolHotfix))) {
          pythonEnv.put(MEMTOOL_HOTFIX_PATH_VARIABLE, memtoolHotfix);
        }
      }
    }
    return pythonEnv;
  }
  
}
