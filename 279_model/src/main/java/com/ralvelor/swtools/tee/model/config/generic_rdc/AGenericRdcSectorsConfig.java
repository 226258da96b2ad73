/*
 * Keeps the list of slave configurations for a resource domain checker, one entry per usable
 * peripheral, memory sector or memory region, each holding one domain configuration per domain.
 * createDefaultConfig rebuilds that list from the trust model: peripheral slaves first, then
 * sector slaves, then memory region slaves. applyToStorage writes each slave into a fresh storage
 * object from the supplier, and updateFromStorage matches slaves back by slave id, relative start
 * and size. Region slaves of an area carry indexes that are kept gap-free on removal, and
 * collectProblems adds an error for every domain whose template is missing or not usable.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcCheckerConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcSectorsConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.ISlavesStorage;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.ConfigFactory;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.IIndexable;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MemoryRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.AvailableMultipleSectors;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * CSC is the per-slave configuration, CSDC its per-domain entry, and STCSDC the storage form that
 * a slave is written into or read from.
 */
public abstract class AGenericRdcSectorsConfig<
    CSC extends CheckerMemorySlaveConfig<CSDC>,
    CSDC extends CheckerSlaveDomainConfig,
    STCSDC extends StorageTeeCheckerMemorySlaveConfig
    > extends AGenericRdcCheckerConfig {

  static final Logger LOGGER = LogManager.getLogger(AGenericRdcSectorsConfig.class);

  /**
   * Default number of regions to create when adding a memory slave
   */
  private static final int DEFAULT_REGIONS_NUM = 1;

  /**
   * Ordered as built by createDefaultConfig (peripherals, sectors, regions); outside code only
   * sees it through the unmodifiable view from getCheckerSlaveConfigs.
   */
  protected List<CSC> slaveConfigs = new ArrayList<>();
  /**
   * Placeholder until createDefaultConfig replaces it with the checker's default level; every
   * slave factory below copies this value into new domain configs.
   */
  private ISecurityLevel defaultSecurity = new SecurityLevel(new HashMap<>());
  /**
   * Placeholder until createDefaultConfig replaces it with the handler's default template; used
   * alongside defaultSecurity in every new slave and domain config.
   */
  private TemplateConfig defaultTemplate = TemplateConfig.createDefaultTemplate("");

  /**
   * Called once per slave in applyToStorage so each slave is written into its own new storage
   * object.
   */
  private Supplier<STCSDC> stcsdcInstanceSupplier;

  protected AGenericRdcSectorsConfig(IMcu mcu, AccessChecker accessChecker,
                                     @Nullable ITemplateProvidable globalTemplatesProvider,
                                     Supplier<STCSDC> stcsdcInstanceSupplier) {
    super(mcu, accessChecker, globalTemplatesProvider);
    this.stcsdcInstanceSupplier = stcsdcInstanceSupplier;
  }

  @Override
  public void createDefaultConfig(IMcu mcu, TrustModelExtender trustModelExtender, int domainsCount) {
    super.createDefaultConfig(mcu, trustModelExtender, domainsCount);

    // The defaults are captured before any slave is built, because every factory below reads
    // defaultSecurity and defaultTemplate.
    defaultSecurity = getAttributesChecker().getDefaultLevel();
    defaultTemplate = templatesHandler.getDefaultTemplate();

    List<Area> checkerAreas = getCheckerAreas();

    // Cleared so a repeated call rebuilds the list instead of appending a second copy.
    slaveConfigs.clear();
    slaveConfigs.addAll(createPeripheralSlaves(trustModelExtender, mcu.getCores(), domainsCount));
    slaveConfigs.addAll(createSectorSlaves(trustModelExtender, checkerAreas, domainsCount));
    // regionsPerArea is 1, so each checker area starts with a single memory region slave.
    slaveConfigs.addAll(createMemorySlaves(trustModelExtender.getTrustModel(), checkerAreas, domainsCount, 1));
  }

  @Override
  public void applyToStorage(AStorageTeeGenericRdcCheckerConfig storage) {
    super.applyToStorage(storage);
    // The assert only runs with assertions enabled; otherwise a wrong storage type fails with
    // ClassCastException at the cast below.
    assert storage instanceof ISlavesStorage : "ISlavesStorage storage is expected here";

    List<STCSDC> storagesSlaves = new ArrayList<>();
    // Storage slaves are added in the same order as the slave configs.
    getCheckerSlaveConfigs().forEach(slave -> {
      STCSDC storageSlave = stcsdcInstanceSupplier.get();
      slave.applyToStorage(storageSlave);
      storagesSlaves.add(storageSlave);
    });

    ((ISlavesStorage) storage).setSlaves(storagesSlaves);
  }

  @Override
  public void updateFromStorage(AStorageTeeGenericRdcCheckerConfig storage,
                                TrustModelExtender trustModelExtender,
                                DomainsConfig domainsConfig) {
    super.updateFromStorage(storage, trustModelExtender, domainsConfig);
    // The cast goes through Object to reach the parameterized sectors storage type; it is
    // unchecked.
    assert (Object) storage instanceof AStorageTeeGenericRdcSectorsConfig : "AStorageTeeGenericRdcSectorsConfig storage is expected here";

    AStorageTeeGenericRdcSectorsConfig<STCSDC> sectorsConfigStorage = (AStorageTeeGenericRdcSectorsConfig<STCSDC>) (Object) storage;

    // Subclass hook that runs before matching, so a subclass can rebuild slaveConfigs (for example
    // with prepareRegionConfigsToApplyStorage) to fit the stored slaves.
    beforeUpdateSlavesFromStorage(sectorsConfigStorage, trustModelExtender, domainsConfig);

    getCheckerSlaveConfigs().forEach(slave -> {
      STCSDC storageSlave = findSlaveStorage(slave, sectorsConfigStorage);
      if (storageSlave != null) {
        slave.updateFromStorage(storageSlave, this);
      } else {
        TemplateConfig defaultCheckerTemplate = templatesHandler.getDefaultTemplate();
        slave.getItemDomains()
            .forEach(domainConfig -> domainConfig.getSlaveConfig().setTemplateConfig(defaultCheckerTemplate));
      }
    });
  }

  /**
   * Empty by default; subclasses override it to prepare slaveConfigs before each slave looks up
   * its storage entry.
   */
  protected void beforeUpdateSlavesFromStorage(AStorageTeeGenericRdcSectorsConfig<STCSDC> storage,
                                               TrustModelExtender trustModelExtender,
                                               DomainsConfig domainsConfig) {}

  /**
   * Match key is the slave id together with the region's relative start and size, so two region
   * slaves of one area stay distinct; returns null when storage has no such entry.
   */
  protected @Nullable STCSDC findSlaveStorage(CSC slave, AStorageTeeGenericRdcSectorsConfig<STCSDC> storage) {
    RelativeMemRegionConfig regionConfig = slave.getRelativeMemRegionConfig();
    return storage.findSlave(slave.getSlaveId(), regionConfig.getStartAddr(), regionConfig.getSize());
  }

  private List<CSC> createPeripheralSlaves(TrustModelExtender trustModelExtender,
                                           Collection<ProcessorCore> cores, int domainsCount) {

    List<CSC> slaves = new ArrayList<>();

    List<Peripheral> checkerPeripherals = collectCheckerPeripherals(trustModelExtender);

    for (Peripheral peripheral : checkerPeripherals) {
      // Peripherals with an empty model get no slave.
      if (peripheral.getModel().isEmpty()) {
        continue;
      }

      List<CSDC> slaveDomainConfigs = new ArrayList<>();

      // get the first region
      Optional<BigIntRegion> findFirst = peripheral.getPeripheralRegions(CollectionsUtils.first(cores).getID())
          .findFirst();
      // Falls back to the peripheral's first region on any core when the first core lists none.
      if (!findFirst.isPresent()) {
        findFirst = peripheral.getPeripheralRegions().findFirst();
      }

      // Try to use at least one region
      if (findFirst.isPresent()) {
        BigIntRegion region = findFirst.get();

        // Find the area where the region belongs to and make the region relative
        IMemoryArea memoryArea = trustModelExtender.getMemoryMap().getArea(region);

        @Nullable RelativeMemRegionConfig slaveMemRegion = null;
        // A region outside every memory area is logged and the peripheral gets no slave.
        if (memoryArea != null) {
          if (memoryArea instanceof MemoryArea) {
            // Only a concrete MemoryArea has a region to clip against; other area kinds keep the
            // peripheral region unchanged.
            region = region.trim(((MemoryArea) memoryArea).getRegion());
          }
          // Makes the region relative to its area: a region starting at 0x40001000 in an area at
          // 0x40000000 starts at 0x1000.
          BigIntRegion relativeRegion = region.move(memoryArea.getAddress().negate());
          // Create slave mem region config
          slaveMemRegion = new RelativeMemRegionConfig(getCheckerAttributionUnitType(),
              memoryArea,
              null,
              relativeRegion,
              defaultSecurity,
              defaultTemplate);

          // create 1 region config for each domain and associate it with the slave Config
          for (int i = 0; i < domainsCount; i++) {
            // The domain index passed is i, so domain configs are numbered 0 to domainsCount - 1.
            slaveDomainConfigs.add(
                createConfigFor(ConfigFactory.createSlaveConfig(peripheral, defaultSecurity, defaultTemplate), i));
          }
          slaves.add(createConfigFor(slaveDomainConfigs, peripheral, slaveMemRegion));
        } else {
          BigIntRegion regionLoc = region;
          LOGGER.warning(() -> "No memory area found for region: " + regionLoc + ", peripheral: "
              + peripheral.getId());
        }
      } else {
        LOGGER.warning(() -> "No " + peripheral.getName() + " peripheral regions found");
      }
    }
    return slaves;
  }

  /**
   * Replaces every slave, peripherals and sectors included, with region slaves only; each area
   * named in storage gets as many regions as it has stored entries, counted from region 0. Area
   * keys unknown to the checker are skipped.
   */
  protected <T extends StorageTeeCheckerMemorySlaveConfig> void prepareRegionConfigsToApplyStorage(
      AStorageTeeGenericRdcSectorsConfig<T> storage, TrustModelExtender trustModelExtender,
      DomainsConfig domainsConfig) {
    CollectionMap<String, T> slaveStoragesBySlave = storage.getSlaveStoragesBySlave();
    slaveConfigs.clear();

    TrustModel trustModel = trustModelExtender.getTrustModel();
    int domainsCount = domainsConfig.getCount();

    for (Map.Entry<String, Collection<T>> entry : slaveStoragesBySlave.entrySet()) {
      Area area = getCheckerArea(entry.getKey());
      if (area != null) {
        Collection<?> slaveConfigStorages = entry.getValue();
        slaveConfigs.addAll(createMemorySlaves(trustModel, area, domainsCount, 0, slaveConfigStorages.size()));
      }
    }
  }

  /**
   * Non-positive counts are ignored. Domains are only added or removed at the end: going from 2 to
   * 4 adds domains 2 and 3, and going from 4 to 2 removes the last two.
   */
  public void updateConfigsDomainsCount(int domainsCount) {
    if (domainsCount <= 0) {
      return;
    }

    for (CSC csc : slaveConfigs) {
      List<CSDC> itemDomains = csc.getItemDomains();
      int previousCount = itemDomains.size();

      for (int i = previousCount; i < domainsCount; i++) {
        addDomain(csc);
      }
      for (int i = domainsCount; i < previousCount; i++) {
        csc.removeLastItemDomain();
      }
    }
  }

  /**
   * The new domain reuses the slave of domain 0 and takes the next index; nothing is added when
   * the slave has no domains or its first slave is null.
   */
  public void addDomain(CSC csc) {
    List<CSDC> itemDomains = csc.getItemDomains();
    if (!itemDomains.isEmpty()) {
      ISlave slave = itemDomains.get(0).getSlaveConfig().getSlave();
      if (slave != null) {
        itemDomains.add(createConfigFor(ConfigFactory.createSlaveConfig(slave, defaultSecurity, defaultTemplate),
            itemDomains.size()));
      }
    }
  }

  /**
   * sectorIndex is not reset per area; only a sector group whose continue-indexing flag is false
   * restarts it at 0, so the numbering can run on across areas.
   */
  private List<CSC> createSectorSlaves(TrustModelExtender trustModelExtender, List<Area> checkerAreas,
                                       int domainsCount) {
    List<CSC> slaves = new ArrayList<>();

    Set<String> addressSpaces = new HashSet<>();
    int sectorIndex = 0;

    for (Area area : checkerAreas) {
      // The set is reused, so it is cleared to hold only the current area's address spaces.
      addressSpaces.clear();
      addressSpaces.addAll(area.getMemoryArea().getAddressSpaces());

      MemoryMap memoryMap = trustModelExtender.getMemoryMap();

      List<AvailableMultipleSectors> memSectors = new ArrayList<>();
      trustModelExtender.getTrustModel().getMemorySectorGroups(getAccessChecker().getType(), addressSpaces)
          .forEach(g -> {
            memSectors.addAll(g.getAvailableMultipleSectors(memoryMap, addressSpaces));
          });

      // Sector groups of CheckerType.NONE are consulted only when the checker's own type yields no
      // sectors for this area.
      if (memSectors.isEmpty()) {
        // fall back to sector groups not bound to a checker type
        trustModelExtender.getTrustModel().getMemorySectorGroups(CheckerType.NONE, addressSpaces).forEach(g -> {
          memSectors.addAll(g.getAvailableMultipleSectors(memoryMap, addressSpaces));
        });
      }

      for (AvailableMultipleSectors multipleSectors : memSectors) {
        if (!multipleSectors.isContinueMemoryIndexing()) {
          sectorIndex = 0;
        }

        Collection<BigIntRegion> sectorRegions = multipleSectors.getRegions();
        for (BigIntRegion sectorRegion : sectorRegions) {
          IMemoryArea memoryArea = area.getMemoryArea();
          // A sector whose start lies outside the area is skipped and does not use up an index.
          if (memoryArea.contains(sectorRegion.getStart())) {
            RelativeMemRegionConfig slaveMemRegion = new RelativeMemRegionConfig(memoryArea,
                area,
                new MemRegionConfig(getCheckerAttributionUnitType(),
                    sectorRegion.move(memoryArea.getAddress().negate()),
                    defaultSecurity, area, defaultTemplate, sectorIndex));
            slaves.add(createMemorySlaveConfig(slaveMemRegion, area, domainsCount));
            sectorIndex++;
          }
        }
      }
    }

    return slaves;
  }

  /**
   * Returns an empty list when the checker type defines no region groups; otherwise gathers up to
   * regionsPerArea region slaves for each area.
   */
  private List<CSC> createMemorySlaves(TrustModel trustModel, List<Area> checkerAreas, int domainsCount,
                                       int regionsPerArea) {
    List<CSC> slaves = new ArrayList<>();

    MemoryRegions memoryRegions = trustModel.getMemoryRegions(getAttributesChecker().getType());

    if (memoryRegions.getMultipleRegions().isEmpty()) {
      return slaves;
    }

    for (Area area : checkerAreas) {
      slaves.addAll(createMemorySlaves(trustModel, area, domainsCount, 0, regionsPerArea));
    }
    return slaves;
  }

  public void addMemorySlaveFor(Area area, TrustModel trustModel, int domainCount) {
    // Skipping the area's existing slave count picks the next free region, and at most one is
    // added.
    slaveConfigs.addAll(createMemorySlaves(trustModel, area, domainCount, getCheckerSlaveConfigsFor(area).size(), 1));
  }

  public boolean removeSlaveConfig(ACheckerSlaveConfig<?> slaveConfig) {
    ISlave slave = slaveConfig.getSlave();

    // Only Area slaves carry region indexes that must be renumbered; any other slave is simply
    // removed from the list.
    if (slave instanceof Area) {
      List<CSC> checkerSlaveConfigs = getCheckerSlaveConfigsFor(((Area) slave));
      List<IIndexable> indexables = CollectionsUtils.getInstancesOf(checkerSlaveConfigs, IIndexable.class)
          .collect(Collectors.toList());

      // Sorted by index so list position matches index order for the shift below.
      indexables.sort((sc1, sc2) -> Integer.compare(sc1.getIndex(), sc2.getIndex()));

      if (slaveConfigs.remove(slaveConfig)) {
        int indexOfRemovedItem = indexables.indexOf(slaveConfig);
        // Walks downward so each item copies its predecessor's unchanged index. With indexes
        // 0,1,2,3 and the item at 1 removed, the item at 3 takes 2 and the item at 2 takes 1,
        // leaving 0,1,2.
        for (int i = indexables.size() - 1; i > indexOfRemovedItem; i--) {
          indexables.get(i).setIndex(indexables.get(i - 1).getIndex());
        }
        return true;
      }
      return false;
    }
    return slaveConfigs.remove(slaveConfig);
  }

  public boolean canAddMemorySlaveFor(Area area, TrustModel trustModel) {
    // Dry run with zero domains: true when at least one more region exists after those the area
    // already uses.
    return !createMemorySlaves(trustModel, area, 0, getCheckerSlaveConfigsFor(area).size(), DEFAULT_REGIONS_NUM)
        .isEmpty();
  }

  public boolean canRemoveMemorySlavesFor(Area area) {
    // True only for areas of getCheckerRegionAreas that already have at least one slave.
    if (getCheckerRegionAreas().contains(area) && !getCheckerSlaveConfigsFor(area).isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Looks up by stored region index when any slave of the area is indexable, otherwise by list
   * position; returns null when nothing matches.
   */
  public @Nullable CSC getCheckerSlaveConfigFor(Area area, int index) {
    List<CSC> checkerSlaveConfigs = getCheckerSlaveConfigsFor(area);
    List<IIndexable> indexables = CollectionsUtils.getInstancesOf(checkerSlaveConfigs, IIndexable.class)
        .collect(Collectors.toList());
    if (indexables.isEmpty()) {
      return CollectionsUtils.safeGet(checkerSlaveConfigs, index);
    } else {
      return (CSC) CollectionsUtils.findFirst(indexables, sc -> (sc.getIndex() == index));
    }
  }

  public List<CSC> getCheckerSlaveConfigsFor(Area area) {
    List<CSC> result = new ArrayList<>();

    for (CSC checkerSlaveConfig : getCheckerSlaveConfigs()) {
      // Identity comparison, so only slaves built for this exact Area instance match.
      if (checkerSlaveConfig.getSlave() == area) {
        result.add(checkerSlaveConfig);
      }
    }
    return result;
  }

  /**
   * skipRegions counts regions across all groups in the area before creation starts, and
   * maxRegions caps the total. Example: two groups of 4 in the area with continued indexing, skip
   * 5, max 1: the first group creates nothing and skip drops to 1, regionIdx becomes 4, and the
   * second group creates index 4 + 1 = 5.
   */
  protected List<CSC> createMemorySlaves(TrustModel trustModel, Area area,
                                         int domainsCount, int skipRegions, int maxRegions) {
    List<CSC> slaves = new ArrayList<>();
    int regionsCreated = 0;
    int regionIdx = 0;

    IMemoryArea memoryArea = area.getMemoryArea();

    List<MultipleRegions> multipleRegions = trustModel.getMemoryRegions(getAttributesChecker().getType())
        .getMultipleRegions();
    for (MultipleRegions multipleRegion : multipleRegions) {
      // A group with the continue-indexing flag off restarts the global region numbering at 0.
      if (!multipleRegion.isContinueMemoryIndexing()) {
        regionIdx = 0;
      }

      // Only groups whose start address lies inside the area produce slaves.
      if (memoryArea.contains(multipleRegion.getStartAddr())) {
        int regionsNum = multipleRegion.getRegionsNum();
        int regionCounter = skipRegions;
        for (; regionCounter < regionsNum && regionsCreated < maxRegions; regionsCreated++, regionCounter++) {
          // Built from the group's start made relative to the area, with the group's resolution as
          // size and index regionIdx + regionCounter.
          DisableableMemRegionConfig regionConfig = new DisableableMemRegionConfig(
              getCheckerAttributionUnitType(),
              multipleRegion.getRegion().move(memoryArea.getAddress().negate()).getStart(),
              BigInteger.valueOf(multipleRegion.getResolution()), defaultSecurity, defaultTemplate,
              false, regionIdx + regionCounter);

          RelativeMemRegionConfig slaveMemRegion = new RelativeMemRegionConfig(memoryArea, area, regionConfig);
          slaves.add(createMemorySlaveConfig(slaveMemRegion, area, domainsCount));
        }
        // Stops as soon as the quota is reached, so later groups are never touched.
        if (regionsCreated >= maxRegions) {
          return slaves;
        }
        // Regions skipped in this group are subtracted so the remaining skip carries over to the
        // next group.
        skipRegions = Math.max(0, skipRegions - regionsNum);
      }
      // regionIdx grows for every group, inside the area or not, so indexes stay global across
      // groups.
      regionIdx += multipleRegion.getRegionsNum();
    }
    return slaves;
  }

  /**
   * Every domain config points to the area itself as its slave; the region differs only in
   * slaveMemRegion.
   */
  protected CSC createMemorySlaveConfig(RelativeMemRegionConfig slaveMemRegion, Area area, int domainsCount) {
    List<CSDC> slaveDomainConfigs = new ArrayList<>();
    for (int i = 0; i < domainsCount; i++) {
      ISlaveConfig slaveDomainConfig = ConfigFactory.createSlaveConfig(area, defaultSecurity, defaultTemplate);
      slaveDomainConfigs.add(createConfigFor(slaveDomainConfig, i));
    }
    return createConfigFor(slaveDomainConfigs, area, slaveMemRegion);
  }

  @Override
  public List<CSC> getCheckerSlaveConfigs() {
    return Collections.unmodifiableList(slaveConfigs);
  }

  @Override
  public boolean containsConfig(ISlaveConfig slaveConfig) {
    // A MemRegionConfig is compared through its origin, so a derived region config still counts as
    // contained.
    ISlaveConfig config = (slaveConfig instanceof MemRegionConfig)
        ? ((MemRegionConfig) slaveConfig).getOrigin()
        : slaveConfig;
    return getCheckerSlaveConfigs().stream()
        .anyMatch(csc -> csc.getAllProblemableConfigs().anyMatch(pc -> pc.equals(config)));
  }

  @Override
  public List<ISlaveConfig> getDomainSlaves(int domainIndex) {
    // Expects every slave to have a domain at domainIndex; a shorter domain list makes List.get
    // throw.
    return getCheckerSlaveConfigs().stream().map(m -> m.getItemDomains().get(domainIndex))
        .map(CheckerSlaveDomainConfig::getSlaveConfig).collect(Collectors.toList());
  }

  @Override
  public Stream<ITeeGenericProblem> getProblemsFrom(TeeProblemsContainer problems) {
    // Joins the parent's problems with those of every slave config.
    return Stream.concat(super.getProblemsFrom(problems), slaveConfigs.stream().flatMap(sc -> sc.getProblemsFrom(problems)));
  }

  @Override
  public Collection<TeeProblemWithResource> collectProblems() {

    Collection<TeeProblemWithResource> problems = super.collectProblems();
    for (ACheckerSlaveConfig<?> checkerSlaveConfig : getCheckerSlaveConfigs()) {
      for (CheckerSlaveDomainConfig checkerSlaveDomainConfig : checkerSlaveConfig.getItemDomains()) {
        List<TemplateConfig> usableTemplates = getTemplateConfigs();
        ISlaveConfig slaveConfig = checkerSlaveDomainConfig.getSlaveConfig();
        TemplateConfig selectedTemplate = slaveConfig.getTemplateConfig();
        // A domain with no template, or with a template whose id is not among the usable
        // templates, gets a template reference problem attached to its slave config.
        if (selectedTemplate == null
            || usableTemplates.stream().noneMatch(x -> x.getId().equals(selectedTemplate.getId()))) {
          Integer domainIdx = checkerSlaveDomainConfig.getDomainIdx();
          TeeGenericProblem problem = createTemplateReferenceProblem(slaveConfig, domainIdx);
          problems.add(new TeeProblemWithResource(slaveConfig, problem));
        }
      }
    }
    return problems;
  }

  /**
   * Concrete class of the slave configs this checker creates.
   */
  public abstract Class<CSC> getCheckerSlaveClass();

  /**
   * Builds a slave config from its domain configs, its slave and its relative region.
   */
  protected abstract CSC createConfigFor(List<CSDC> domainConfigs, ISlave slave,
                                         RelativeMemRegionConfig memRegionConfig);

  /**
   * Builds the domain entry for one slave config at the given domain index.
   */
  protected abstract CSDC createConfigFor(ISlaveConfig slaveConfig, int index);

  @Override
  public List<String> getAddressSpaces(int domainIdx) {
    // Not supported here; callers read regions through getRelativeMemRegions.
    throw new IllegalStateException("AGenericRdcSectorsConfig#getAddressSpace() not implemented");
  }

  @Override
  public List<DisableableMemRegionConfig> getMemRegionConfigs(int domainIdx) {
    // Not supported here; getRelativeMemRegions returns the per-domain region list.
    throw new IllegalStateException("AGenericRdcSectorsConfig#getMemRegionConfigs() not implemented");
  }

  @Override
  public List<RelativeMemRegionConfig> getRelativeMemRegions(int domainIdx) {
    List<RelativeMemRegionConfig> relativeRegions = new ArrayList<>();
    for (CSC csc : getCheckerSlaveConfigs()) {
      // Slaves that can be disabled and are disabled contribute no region; slaves without a region
      // for the domain are also left out.
      if (csc instanceof IDisableableConfig && !((IDisableableConfig) csc).isEnabled()) {
        continue;
      }
      RelativeMemRegionConfig relativeMemRegionConfig = csc.getRelativeMemRegionConfig(domainIdx);
      if (relativeMemRegionConfig != null) {
        relativeRegions.add(relativeMemRegionConfig);
      }
    }
    return relativeRegions;
  }
}
