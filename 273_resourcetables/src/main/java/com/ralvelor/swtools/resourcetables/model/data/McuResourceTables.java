/*
 * Holds the resource tables found for one MCU package and SDK version under a processor filter,
 * and turns their setting definitions into setting configs. getInstance keeps one object per
 * package, SDK version and filter behind soft references, and calls loadResourceTables when there
 * is no entry or the garbage collector has cleared it. Construction stores the table infos first
 * and then runs AvailableResourceTablesRefResolver on the new object. The static
 * associateResources methods pair each defined setting with its stored data and build configs
 * through the root's config factory.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.features.McuDataId;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.resourcetables.model.resources.AProcessorFilterForResourceTable;

import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

public class McuResourceTables implements IActiveContextRefContainer {
   public static final String RTID_DMA = "dma";
   public static final String RTID_INTERRUPTS = "interrupts";
   private static final Logger LOGGER;
   private Collection<ResourceTableInfo> resourceTableInfos;
   /**
    * Cache keyed by McuDataId and filter. It is read and written here only inside the synchronized
    * getInstance, which a plain HashMap needs because it has no locking of its own. The soft
    * values let the garbage collector drop whole table sets under memory pressure.
    */
   private static final Map<CollectionsUtils.Pair<McuDataId, AProcessorFilterForResourceTable>, SoftReference<@Nullable McuResourceTables>> INSTANCES;

   /**
    * The field must be assigned before the resolver runs, because the resolver receives this
    * object.
    */
   protected McuResourceTables(Collection<ResourceTableInfo> resourceTableInfos) {
      this.resourceTableInfos = resourceTableInfos;
      (new AvailableResourceTablesRefResolver(this)).resolve();
   }

   /**
    * The McuDataId uses only the package and SDK version, with null in between. Two
    * identifications that share those and the same filter therefore get the same object. A cleared
    * soft reference causes a reload and replaces the cache entry.
    */
   public static synchronized McuResourceTables getInstance(IMcuIdentification mcu, AProcessorFilterForResourceTable toolsFilter) {
      McuDataId mcuId = new McuDataId(mcu.getPackage(), null, mcu.getSdkVersion());
      CollectionsUtils.Pair<McuDataId, AProcessorFilterForResourceTable> keyPar = new CollectionsUtils.Pair(mcuId, toolsFilter);
      SoftReference<@Nullable McuResourceTables> softReference = INSTANCES.get(keyPar);
      if (softReference != null) {
         McuResourceTables mcuResourceTables = softReference.get();
         if (mcuResourceTables != null) {
            return mcuResourceTables;
         }
      }

      McuResourceTables result = new McuResourceTables(loadResourceTables(mcu, toolsFilter));
      INSTANCES.put(keyPar, new SoftReference(result));
      return result;
   }

   /**
    * Builds one config collection per table, keyed by table id. If two infos carry the same id,
    * the later one replaces the earlier, and an empty info collection gives an empty map.
    */
   public static Map<String, Collection<ISettingConfig>> associateResources(ICommonMcu mcu, IRoot root, Collection<ResourceTableInfo> resourceTableInfos) {
      Map<String, Collection<ISettingConfig>> configs = new HashMap();
      Iterator iterator = resourceTableInfos.iterator();

      while(iterator.hasNext()) {
         ResourceTableInfo info = (ResourceTableInfo)iterator.next();
         Collection<ISettingConfig> resources = new ArrayList();
         associateResources(mcu, root, info, resources);
         configs.put(info.getResourceTable().getId(), resources);
      }

      return configs;
   }

   public static Collection<ISettingConfig> associateResources(ICommonMcu mcu, IRoot root, ResourceTableInfo resourceTableInfo) {
      Collection<ISettingConfig> resources = new ArrayList();
      associateResources(mcu, root, resourceTableInfo, resources);
      return resources;
   }

   /**
    * One ChildContext over root is shared by every config of the table. A definition with no
    * stored data is logged and skipped, so the result can hold fewer configs than the table
    * defines.
    */
   private static void associateResources(ICommonMcu mcu, IRoot root, ResourceTableInfo info, Collection<ISettingConfig> resources) {
      ChildContext emptyContext = new ChildContext(root);
      ResourceTable table = info.getResourceTable();
      Iterator iterator = table.getDefinition().values().iterator();

      while(iterator.hasNext()) {
         ISetting setting = (ISetting)iterator.next();
         AStoragePeriphsSetting data = table.getData().find(setting.getId());
         if (data == null) {
            String settingId = setting.getId();
            LOGGER.severe(String.format("[DATA] Missing resource setting data for ID '%1s' in %2s", settingId, info.getFileName()));
         } else {
            ISettingConfig config = root.getConfigFactory().createSettingConfig(setting.getId(), setting, emptyContext, data, mcu);
            resources.add(config);
         }
      }

   }

   /**
    * Linear scan that returns the first table whose id equals the given id, or null once the infos
    * run out.
    */
   public @Nullable ResourceTable findResourceTable(String id) {
      Iterator iterator = this.resourceTableInfos.iterator();

      ResourceTable table;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         ResourceTableInfo info = (ResourceTableInfo)iterator.next();
         table = info.getResourceTable();
      } while(!table.getId().equals(id));

      return table;
   }

   public Collection<ResourceTableInfo> getResourceTableInfos() {
      return CollectionsUtils.unmodifiableCollection(this.resourceTableInfos);
   }

   /**
    * Builds a fresh list on each call, so every call costs a pass over all infos.
    */
   public Collection<ResourceTable> getResourceTables() {
      return CollectionsUtils.unmodifiableCollection((Collection)this.resourceTableInfos.stream().map(ResourceTableInfo::getResourceTable).collect(CollectorsUtils.toList()));
   }

   /**
    * Returns an empty collection when the filter defines no resource table directory, and logs
    * that only when verification is on; otherwise the provider loads the tables from that
    * directory.
    */
   protected static Collection<ResourceTableInfo> loadResourceTables(IMcuIdentification mcuIdent, AProcessorFilterForResourceTable toolsFilter) {
      Collection<ResourceTableInfo> result = new ArrayList();
      if (!toolsFilter.isPeripheralsResourceTablesDirDefined(mcuIdent)) {
         if (SWToolsProperties.isVerificationOn()) {
            // The supplier form builds the message only if severe messages are actually logged.
            LOGGER.severe(() -> {
               return MessageFormat.format("[DATA] resource_tables not specified for selected part {0} and SDK {1}", mcuIdent.getPackage(), mcuIdent.getSdkVersion());
            });
         }

         return result;
      } else {
         result = ResourceTablesProvider.getResourceTables(toolsFilter.getPeripheralsResourceTablesDir(mcuIdent));
         return result;
      }
   }

   static {
      LOGGER = LogManager.getLogger(McuResourceTables.class);
      INSTANCES = new HashMap();
   }
}
