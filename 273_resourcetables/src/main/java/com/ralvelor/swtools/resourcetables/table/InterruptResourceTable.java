/*
 * Answers, per core, which interrupts a peripheral uses and which peripherals share an interrupt.
 * Each core is a setting config array of interrupt structs, and each struct holds an id and a
 * devices array of structs with ids. Two caches keyed by core id hold the peripheral-to-interrupts
 * and interrupt-to-peripherals views. The public lookups build a core's map on first use and then
 * read from it. The lookups return new lists or maps, while getCores and getSettingConfigs return
 * the held collections.
 */
package com.ralvelor.swtools.resourcetables.table;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.ResourceTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterruptResourceTable {

  private static final String CID_DEVICES = "devices";
  private static final String CID_ID = "id";

  private ResourceTable resourceTable;
  private Collection<ISettingConfig> settingConfigs;

  /**
   * Maps core id to peripheral id to interrupt ids; initIntsByPeriph fills it one core at a time.
   */
  private Map<String, Map<String, Set<String>>> intsByPeriphByCore = new HashMap<>();
  /**
   * Maps core id to interrupt id to peripheral ids; findPeripheralNames and
   * getFilteredInterruptPeripheralsMap both use it.
   */
  private Map<String, Map<String, Set<String>>> periphsByIntByCore = new HashMap<>();
  /**
   * getCores fills this once from the setting config ids.
   */
  private List<String> cores = new ArrayList<>();

  public InterruptResourceTable(ResourceTable resourceTable, Collection<ISettingConfig> settingConfigs) {
    this.resourceTable = resourceTable;
    this.settingConfigs = settingConfigs;
  }

  public List<String> findInterruptNames(String periphId, String coreId) {
    List<String> result = new ArrayList<>();
    for (ISettingConfig coreArray : settingConfigs) {
      if (coreArray.getId().equals(coreId)) {
        // getOrDefault followed by putIfAbsent stores the new empty map, so the init call below
        // fills the cached map in place.
        Map<String, Set<String>> intsByPeriph = intsByPeriphByCore.getOrDefault(coreId, new HashMap<>());
        intsByPeriphByCore.putIfAbsent(coreId, intsByPeriph);
        // An empty map means the core is not built yet, so a core with no interrupt entries stays
        // empty and is scanned again on each call.
        if (intsByPeriph.isEmpty()) {
          // The cast requires each core config to be an ArrayConfig.
          initIntsByPeriph(intsByPeriph, (ArrayConfig) coreArray);
        }
        Set<String> ints = intsByPeriph.get(periphId);
        if(ints != null) {
          result.addAll(ints);
        }
      }
    }
    return result;
  }

  public List<String> findPeripheralNames(String intId, String coreId) {
    List<String> result = new ArrayList<>();
    for (ISettingConfig coreArray : settingConfigs) {
      if (coreArray.getId().equals(coreId)) {
        Map<String, Set<String>> periphsByInt = periphsByIntByCore.getOrDefault(coreId, new HashMap<>());
        periphsByIntByCore.putIfAbsent(coreId, periphsByInt);
        if (periphsByInt.isEmpty()) {
          initPeriphsByInt(periphsByInt, (ArrayConfig) coreArray);
        }
        Set<String> periphs = periphsByInt.get(intId);
        if(periphs != null) {
          result.addAll(periphs);
        }
      }
    }
    return result;
  }

  public Map<String, Set<String>> getFilteredInterruptPeripheralsMap(String periphName, @Nullable String coreId) {
    Map<String, Set<String>> result = new HashMap<>();
    for (ISettingConfig coreArray : settingConfigs) {
      String resourceTableCoreId = coreArray.getId();
      // A null coreId means every core is searched.
      if (coreId != null && !resourceTableCoreId.equals(coreId)) {
        continue;
      }
      Map<String, Set<String>> intsByPeriph = periphsByIntByCore.getOrDefault(resourceTableCoreId, new HashMap<>());
      periphsByIntByCore.putIfAbsent(resourceTableCoreId, intsByPeriph);
      if (intsByPeriph.isEmpty()) {
        initPeriphsByInt(intsByPeriph, (ArrayConfig) coreArray);
      }
      // For example, if core A maps IRQ5 to {uart0, spi1} and core B maps IRQ5 to {uart0, i2c0},
      // asking for uart0 gives IRQ5 -> {uart0, spi1, i2c0}.
      intsByPeriph.forEach((interrupt, peripherals) -> {
        if (peripherals.contains(periphName)) {
          Set<String> resInt = result.get(interrupt);
          if (resInt != null) {
            resInt.addAll(peripherals);
          } else {
            // copy so that merging other cores does not alter the cached set
            result.put(interrupt, new HashSet<>(peripherals));
          }
        }
      });
    }
    return result;
  }

  private static void initIntsByPeriph(Map<String, Set<String>> intsByPeriph, ArrayConfig coreArray) {
    for (ISettingConfig irqIndexChild : coreArray.getChildren()) {
      // Each child must be a StructConfig, and interrupts or devices without an id child are
      // skipped.
      StructConfig irqIndexStruct = (StructConfig) irqIndexChild;
      IChild irqId = irqIndexStruct.getChildById(CID_ID);
      if (irqId != null) {
        // The id value's toString form is the key, so ids compare as strings.
        String interrupt = irqId.getValue().toString();
        ArrayConfig devicesArray = (ArrayConfig) irqIndexStruct.getChildById(CID_DEVICES);
        if (devicesArray != null) {
          for (ISettingConfig deviceIndexChild : devicesArray.getChildren()) {
            StructConfig deviceIndexStruct = (StructConfig) deviceIndexChild;
            IChild periphId = deviceIndexStruct.getChildById(CID_ID);
            if (periphId != null) {
              String periph = periphId.getValue().toString();
              // A peripheral listed under several interrupts collects all of them in one set; for
              // example, uart0 under IRQ5 and IRQ6 gives {IRQ5, IRQ6}.
              Set<String> ints = intsByPeriph.getOrDefault(periph, new HashSet<>());
              intsByPeriph.putIfAbsent(periph, ints);
              ints.add(interrupt);
            }
          }
        }
      }
    }
  }

  private static void initPeriphsByInt(Map<String, Set<String>> periphsByInt, ArrayConfig coreArray) {
    for (ISettingConfig irqIndexChild : coreArray.getChildren()) {
      StructConfig irqIndexStruct = (StructConfig) irqIndexChild;
      IChild irqId = irqIndexStruct.getChildById(CID_ID);
      if (irqId != null) {
        String interrupt = irqId.getValue().toString();
        // Reusing an existing set merges the device lists of repeated interrupt ids, and an
        // interrupt with no devices array still gets an empty set.
        Set<String> periphs = periphsByInt.getOrDefault(interrupt, new HashSet<>());
        ArrayConfig devicesArray = (ArrayConfig) irqIndexStruct.getChildById(CID_DEVICES);
        if (devicesArray != null) {
          for (ISettingConfig deviceIndexChild : devicesArray.getChildren()) {
            StructConfig deviceIndexStruct = (StructConfig) deviceIndexChild;
            IChild periphId = deviceIndexStruct.getChildById(CID_ID);
            if (periphId != null) {
              periphs.add(periphId.getValue().toString());
            }
          }
        }
        periphsByInt.put(interrupt, periphs);
      }
    }
  }

  public ResourceTable getResourceTable() {
    return resourceTable;
  }

  public Collection<ISettingConfig> getSettingConfigs() {
    return settingConfigs;
  }

  public Collection<String> getCores() {
    // The list is built only while it is empty, so changes to settingConfigs after the first fill
    // are not reflected.
    if (cores.isEmpty()) {
      for (ISettingConfig coreArray : settingConfigs) {
        this.cores.add(coreArray.getId());
      }
    }
    return this.cores;
  }
}
