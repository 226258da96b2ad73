/*
 * Holds the memory region checker's per-domain region settings and the slave areas they cover, and
 * moves them to and from the storage model. createDefaultConfig fills slaveDomainConfigs with one
 * entry per domain, in domain order. The accessors, the storage round trip and the problem checks
 * all rely on the position in that list being the domain index. applyToStorage writes the entries
 * out in list order, and updateFromStorage reads them back by the same positions. collectProblems
 * checks each domain's enabled regions for overlaps with conflicting settings and checks each
 * region for a template reference that is missing or unusable.
 */
package com.ralvelor.swtools.tee.model.config.trdc.mrc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcCheckerConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDisableableMemoryRegionConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMrcConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMrcDomainConfig;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SlaveConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.TrdcMrcMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.XtrdcExclusiveAccessLocks;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.mrc.XtrdcMrcConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.TrdcMrcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Region checker configuration whose domain entries are stored by position, so the first entry
 * belongs to domain 0.
 */
public class TrdcMrcConfig extends AGenericRdcCheckerConfig {

	/**
	 * One entry per domain, indexed by domain number; it is filled only by createDefaultConfig and
	 * is never cleared here.
	 */
	protected final List<CheckerMemorySlaveDomainConfig> slaveDomainConfigs = new ArrayList<>();

	public TrdcMrcConfig(IMcu mcu, AccessChecker mrcChecker, ITemplateProvidable globalTemplatesProvider) {
		super(mcu, mrcChecker, globalTemplatesProvider);
		// The check runs only when assertions are enabled; otherwise a checker of another type is
		// accepted silently.
		assert mrcChecker.getType() == CheckerType.MRC;
	}

	/***
	 * Returns the list of <code>CheckerMemorySlaveDomainConfig</code> instances.
	 * 
	 * @return the list of slaveDomainConfigs
	 */
	protected List<CheckerMemorySlaveDomainConfig> getSlaveDomainConfigs() {
		return slaveDomainConfigs;
	}

	@Override
	public List<String> getAddressSpaces(int domainIdx) {
		// Any index at or past the number of domains, for example before createDefaultConfig has
		// run, gives an empty list instead of an exception.
		if (domainIdx >= slaveDomainConfigs.size()) {
			return Collections.emptyList();
		}
		return slaveDomainConfigs.get(domainIdx).getAddressSpaces();
	}

	@Override
	public List<DisableableMemRegionConfig> getMemRegionConfigs(int domainIdx) {
		if (domainIdx >= slaveDomainConfigs.size()) {
			return Collections.emptyList();
		}
		return slaveDomainConfigs.get(domainIdx).getMemoryRegionConfigs();
	}

	@Override
	public void createDefaultConfig(IMcu mcu, TrustModelExtender trustModelExtender, int domainsCount) {
		// The defaults are appended after the superclass setup, so calling this twice would add a
		// second set of domain entries.
		super.createDefaultConfig(mcu, trustModelExtender, domainsCount);

		ISecurityLevel defaultSecurity = new TrdcMrcChecker().getDefaultLevel();
		TemplateConfig defaultTemplate = templatesHandler.getDefaultTemplate();

		List<Area> checkerAreas = getCheckerAreas();
		// Only the first checker area becomes the primary slave, and with no checker areas no
		// domain entries are created at all.
		Area area = CollectionsUtils.firstOrNull(checkerAreas);
		if (area == null) {
			return;
		}
		MultipleRegions multipleRegions = getMultipleRegions(trustModelExtender, area);
		if (multipleRegions == null) {
			return;
		}
		// Every domain receives the same region layout, taking its address, size and count from
		// the one selected MultipleRegions.
		for (int domainIdx = 0; domainIdx < domainsCount; ++domainIdx) {
			List<DisableableMemRegionConfig> regionConfigs = new ArrayList<>();
			for (int regionIdx = 0; regionIdx < multipleRegions.getRegionsNum(); ++regionIdx) {
				TrdcMrcMemRegionConfig config = new TrdcMrcMemRegionConfig(getCheckerAttributionUnitType(),
						multipleRegions.getStartAddr(), multipleRegions.getSize(), defaultSecurity, defaultTemplate,
						false, regionIdx, domainIdx);
				// The primary area is set as the slave, and the full area list, which includes the
				// primary area, is added to the region's slaves as well.
				config.setSlave(area);
				config.getSlaves().addAll(checkerAreas);

				config.setCodeRegionAvailable(multipleRegions.getCodeRegion() != null);
				config.setCodeRegion(false);
				// When a code region exists, each region maps every domain index from 0 to
				// domainsCount-1 to the default template, so that applyToStorage has per-domain
				// templates to write.
				if (config.isCodeRegionAvailable()) {
					Map<Integer, TemplateConfig> domainTemplates = new HashMap<>(domainsCount);
					for (int i = 0; i < domainsCount; ++i) {
						domainTemplates.put(i, defaultTemplate);
					}
					config.setDomainTemplates(domainTemplates);
				}
				regionConfigs.add(config);
			}
			SlaveConfig slaveConfig = new SlaveConfig(area, defaultSecurity, defaultTemplate);
			CheckerMemorySlaveDomainConfig checkerMemorySlaveDomainConfig = new CheckerMemorySlaveDomainConfig(
					slaveConfig, domainIdx, regionConfigs);
			// The primary area gets a slave entry as part of the constructor call and another one
			// here, because checkerAreas also contains it.
			checkerAreas.stream().forEach(a -> checkerMemorySlaveDomainConfig
					.addSlaveConfig(new SlaveConfig(a, defaultSecurity, defaultTemplate)));
			slaveDomainConfigs.add(checkerMemorySlaveDomainConfig);
		}
	}

	/**
	 * Picks the region group whose start address matches the start of a merged checker area; when
	 * none or several match, it picks the first whose address spaces share a name with the area's.
	 * It returns null if nothing qualifies.
	 */
	private @Nullable MultipleRegions getMultipleRegions(TrustModelExtender trustModelExtender, Area checkerArea) {
		TrustModel trustModel = trustModelExtender.getTrustModel();
		List<MultipleRegions> multipleRegions = trustModel.getMemoryRegions(CheckerType.MRC).getMultipleRegions();
		if (multipleRegions.isEmpty())
			return null;

		List<BigIntRegion> joinedRegions = getJoinedRegions();
		List<String> addressSpaces = checkerArea.getMemoryArea().getAddressSpaces();

		List<MultipleRegions> filteredMultipleRegions = multipleRegions.stream()
				.filter(mr -> CollectionsUtils.findFirst(joinedRegions, r -> r.getStart().equals(mr.getStartAddr()))
						!= null)
				.collect(Collectors.toList());
		// A single start-address match is taken even if its address spaces differ from the area's;
		// with zero matches the fallback search over an empty list gives null.
		if (filteredMultipleRegions.size() == 1) {
			return CollectionsUtils.first(filteredMultipleRegions);
		} else {
			return CollectionsUtils.findFirst(filteredMultipleRegions,
					mr -> !Collections.disjoint(addressSpaces, mr.getAddressSpaces()));
		}
	}

	/**
	 * Sorts the checker areas' regions by start and merges those that touch end to start. For
	 * example, 0x0..0xFFF and 0x1000..0x1FFF become 0x0..0x1FFF. Overlapping or separated regions
	 * stay separate.
	 */
	private List<BigIntRegion> getJoinedRegions() {
		List<BigIntRegion> result = new ArrayList<>();
		List<BigIntRegion> regions = getCheckerAreas().stream().map(a -> a.getMemoryArea().getRegion())
				.collect(Collectors.toList());
		regions.sort((a, b) -> a.getStart().compareTo(b.getStart()));

		BigIntRegion prev = null;
		for (BigIntRegion region : regions) {
			if (prev != null) {
				if (prev.getEnd().add(BigInteger.ONE).equals(region.getStart())) {
					// prev is always the last element added, so removing it and adding the widened
					// region chains merges across any number of adjacent regions.
					result.remove(prev);
					region = new BigIntRegion(prev.getStart(), region.getEnd());
				}
			}
			result.add(region);
			prev = region;
		}
		return result;
	}

	@Override
	public void applyToStorage(AStorageTeeGenericRdcCheckerConfig storage) {
		super.applyToStorage(storage);
		assert storage instanceof StorageTeeMrcConfig : "MrcConfig storage is expected here";

		List<StorageTeeMrcDomainConfig> mrcDomains = new ArrayList<>();
		// Storage domains are written in list order, which is what updateFromStorage expects when
		// it matches them back by index.
		slaveDomainConfigs.forEach(slaveDomain -> {
			List<DisableableMemRegionConfig> memRegionConfigs = slaveDomain.getMemoryRegionConfigs();
			StorageTeeMrcDomainConfig storageDomain = new StorageTeeMrcDomainConfig();
			storageDomain.setStorageRegionConfigs(memRegionConfigs.stream().map(mrc -> {
				XtrdcExclusiveAccessLocks exclusiveAccessLock = mrc.getExclusiveAccessLock();
				return new StorageTeeDisableableMemoryRegionConfig(mrc.getStartAddr(), mrc.getSize(),
						mrc.getSecurityLevel().getId(),
						Optional.ofNullable(mrc.getTemplateConfig()).map(TemplateConfig::getId).orElse(null),
						mrc.getIndex(), mrc.isEnabled(),
						mrc.isCodeRegionAvailable() ? mrc.isCodeRegion() : null,
						mrc.isEalAvailable() && exclusiveAccessLock != null ? exclusiveAccessLock.getId() : null,
						!mrc.getDomainTemplates().isEmpty() ? getStringFromMap(mrc.getDomainTemplates()) : null);
			}).collect(Collectors.toList()));
			mrcDomains.add(storageDomain);
		});
		((StorageTeeMrcConfig) storage).setDomainConfigs(mrcDomains);
	}

	@Override
	public void updateFromStorage(AStorageTeeGenericRdcCheckerConfig storage, TrustModelExtender trustModelExtender,
			DomainsConfig domainsConfig) {
		super.updateFromStorage(storage, trustModelExtender, domainsConfig);
		assert storage instanceof StorageTeeMrcConfig : "MrcConfig storage is expected here";
		StorageTeeMrcConfig mrcStorage = (StorageTeeMrcConfig) storage;
		List<StorageTeeMrcDomainConfig> domainConfigs = mrcStorage.getDomainConfigs();
		// Domains and regions are paired by position, and pairing stops at the shorter list, so
		// extra stored entries are ignored and unmatched regions keep their current values.
		for (int domainIdx = 0; domainIdx < slaveDomainConfigs.size() && domainIdx < domainConfigs.size();
				++domainIdx) {
			List<DisableableMemRegionConfig> memRegionConfigs = slaveDomainConfigs.get(domainIdx)
					.getMemoryRegionConfigs();
			StorageTeeMrcDomainConfig mrcDomainConfig = domainConfigs.get(domainIdx);
			List<StorageTeeDisableableMemoryRegionConfig> storageRegionConfigs = mrcDomainConfig
					.getStorageRegionConfigs();
			for (int regionIdx = 0; regionIdx < memRegionConfigs.size() && regionIdx < storageRegionConfigs.size();
					++regionIdx) {
				DisableableMemRegionConfig memRegionConfig = memRegionConfigs.get(regionIdx);
				StorageTeeDisableableMemoryRegionConfig storageRegionConfig = storageRegionConfigs.get(regionIdx);
				// Each region receives a new TrdcMrcChecker for resolving stored attribute ids.
				memRegionConfig.updateFromStorage(storageRegionConfig, getAttributesChecker(), this);
			}
		}
	}

	@Override
	public IAttributeChecker getAttributesChecker() {
		// A new checker instance is created on every call.
		return new TrdcMrcChecker();
	}

	@Override
	public List<ISlaveConfig> getDomainSlaves(int domainIdx) {
		// The copy lets callers change the returned list without touching the domain's own region
		// list.
		return new ArrayList<>(getMemRegionConfigs(domainIdx));
	}

	@Override
	public List<? extends ACheckerSlaveConfig<?>> getCheckerSlaveConfigs() {
		// This checker keeps no separate slave configs, so callers always get a new, empty list.
		return new ArrayList<>();
	}

	@Override
	public List<RelativeMemRegionConfig> getRelativeMemRegions(int domainIdx) {
		List<RelativeMemRegionConfig> result = new ArrayList<>();
		if (domainIdx >= slaveDomainConfigs.size()) {
			return result;
		}
		CheckerMemorySlaveDomainConfig checkerMemorySlaveDomainConfig = slaveDomainConfigs.get(domainIdx);
		ISlave slave = checkerMemorySlaveDomainConfig.getSlaveConfig().getSlave();
		// Relative addresses need a memory area to be measured from, so a domain whose primary
		// slave is not an Area gives no regions.
		if (!(slave instanceof Area)) {
			return result;
		}
		List<ISlaveConfig> slaveConfigs = checkerMemorySlaveDomainConfig.getSlaveConfigs();
		List<Area> areas = CollectionsUtils
				.getInstancesOf(slaveConfigs.stream().map(sc -> sc.getSlave()), Area.class).collect(Collectors.toList());
		Area area = (Area) slave;
		List<TrdcMrcMemRegionConfig> memRegionConfigs = getMemRegionConfigs(domainIdx)
				.stream()
				.filter(TrdcMrcMemRegionConfig.class::isInstance)
				.map(TrdcMrcMemRegionConfig.class::cast)
				.collect(Collectors.toList());
		// Only enabled regions are included, and each is copied first so that changing the start
		// address to relative form leaves the stored region unchanged.
		for (TrdcMrcMemRegionConfig region : memRegionConfigs) {
			if (region.isEnabled()) {
				TrdcMrcMemRegionConfig copy = new TrdcMrcMemRegionConfig(region, region.getIndex(),
						region.getDomainId());
				RelativeMemRegionConfig relRegion = new RelativeMemRegionConfig(area.getMemoryArea(), area, copy);
				relRegion.addMemoryAreas(areas.stream().map(Area::getMemoryArea).collect(Collectors.toList()));
				relRegion.setStartAddr(
						RegionConfigUtils.convertFromAbsoluteRegionAddr(relRegion.getStartAddr(), relRegion, false));
				result.add(relRegion);
			}
		}
		return result;
	}

	@Override
	public Stream<ISlaveConfig> getAllSlaveConfigs() {
		// The stream is lazy over the live lists, so changes made before it is consumed are
		// visible in it.
		return slaveDomainConfigs.stream()
				.flatMap(sdc -> sdc.getMemoryRegionConfigs().stream());
	}

	/**
	 * Joins the template ids in the map's iteration order. For example, ids A and B give "[A,B]",
	 * with the trailing comma removed before the closing bracket. An empty map gives null, which
	 * keeps deleteCharAt from removing the opening bracket.
	 */
	private static @Nullable String getStringFromMap(Map<Integer, TemplateConfig> domainTemplates) {
		if (domainTemplates.isEmpty()) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for (Map.Entry<Integer, TemplateConfig> entry : domainTemplates.entrySet()) {
			builder.append(entry.getValue().getId()).append(",");
		}
		builder.deleteCharAt(builder.length() - 1);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public Collection<TeeProblemWithResource> collectProblems() {
		Collection<TeeProblemWithResource> problems = super.collectProblems();
		// Subclass instances of XtrdcMrcConfig get only the superclass problems here, so they skip
		// the overlap and template reference checks as well.
		if (this instanceof XtrdcMrcConfig) {
			return problems;
		}
		for (CheckerMemorySlaveDomainConfig mrcSlaveDomainConfig : getSlaveDomainConfigs()) {
			List<DisableableMemRegionConfig> enabledRegions = mrcSlaveDomainConfig.getMemoryRegionConfigs().stream()
					.filter(region -> region.isEnabled()).collect(Collectors.toList());
			Set<TeeProblemWithResource> overlappingProblems = new HashSet<>();
			// Each pair is compared in both directions, so both regions of a conflicting pair are
			// reported, each under its own index. Collecting into a set folds entries that compare
			// equal.
			enabledRegions.forEach(region -> {
				for (DisableableMemRegionConfig otherRegion : enabledRegions) {
					if (!region.equals(otherRegion) && region.getRegion().overlaps(otherRegion.getRegion())) {
						TemplateConfig regionTemplate = region.getTemplateConfig();
						// Despite their names, the two flags are true when the settings differ. A
						// region with a null template never counts as a template conflict from its
						// own side.
						boolean sameTemplate = regionTemplate != null
								&& !regionTemplate.equals(otherRegion.getTemplateConfig());
						boolean sameSecurity = !region.getSecurityLevel().equals(otherRegion.getSecurityLevel());
						// Overlapping regions are reported only when their security levels or
						// templates differ, and the message says which one differs or that both
						// do.
						if (sameSecurity || sameTemplate) {
							String templateSecurityMsg;
							if (sameSecurity && sameTemplate) {
								templateSecurityMsg = Messages.get().Access_Template_Security_Level;
							} else if (sameSecurity) {
								templateSecurityMsg = Messages.get().Security_Level;
							} else {
								templateSecurityMsg = Messages.get().Access_Template;
							}
							String resource = MessageFormat.format(
									Messages.get().ProblematicConfig_ProblemResource_OverlappingRegion,
									region.getRegion(), region.getIndex());
							String message = MessageFormat.format(
									Messages.get().ProblematicConfig_ProblemMessage_OverlappingRegion,
									templateSecurityMsg);
							overlappingProblems.add(new TeeProblemWithResource(region,
									new TeeGenericProblem(1, TeeGenericProblem.TeeProblemType.MEMORY_ENABLED, resource,
											message, region, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION)));
						}
					}
				}
			});
			problems.addAll(overlappingProblems.stream().collect(Collectors.toList()));
		}
		problems.addAll(collectTemplateReferenceProblems());
		return problems;
	}

	private Collection<TeeProblemWithResource> collectTemplateReferenceProblems() {
		List<TeeProblemWithResource> problems = new ArrayList<>();
		List<TemplateConfig> usableTemplates = getTemplateConfigs();
		for (CheckerMemorySlaveDomainConfig mrcSlaveDomainConfig : getSlaveDomainConfigs()) {
			mrcSlaveDomainConfig.getMemoryRegionConfigs().forEach(regionConfig -> {
				TemplateConfig selectedTemplate = regionConfig.getTemplateConfig();
				// A region is reported when it has no template or when its template id matches
				// none of the usable templates; ids are compared, not template objects.
				if (selectedTemplate == null
						|| usableTemplates.stream().noneMatch(x -> x.getId().equals(selectedTemplate.getId()))) {
					Integer domainIdx = mrcSlaveDomainConfig.getDomainIdx();
					TeeGenericProblem problem = createTemplateReferenceProblem(regionConfig, domainIdx);
					problems.add(new TeeProblemWithResource(regionConfig, problem));
				}
			});
		}
		return problems;
	}

	@Override
	public Stream<ITeeGenericProblem> getProblemsFrom(TeeProblemsContainer problems) {
		// Region problems are looked up per domain, and the superclass problems come first in the
		// stream.
		Stream<ITeeGenericProblem> domainCofigProblems = getSlaveDomainConfigs().stream()
				.flatMap(
						config -> problems.getProblemsForConfigs(config.getMemoryRegionConfigs()));
		return Stream.concat(super.getProblemsFrom(problems), domainCofigProblems);
	}
}
