/*
 * Holds one access checker's configuration: it gathers the trust-model areas assigned to the
 * checker, keeps those that overlap the checker's multiple memory regions, and hands template
 * choice, problem collection and storage to a templates handler built in the constructor.
 * createDefaultConfig must run before the area queries return anything but empty results, and it
 * also resets the handler. createTemplateReferenceProblem builds a problem for a slave domain
 * whose selected template is missing, with one quick fix per known template. Subclasses supply the
 * per-index address spaces and memory region lists.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Base class for access checkers
 */
public abstract class AGenericRdcCheckerConfig implements IGenericRdcCheckerConfig
{
    /**
     * The checker's id decides which areas and peripherals belong to this config, and its name
     * appears in problem texts.
     */
    private final AccessChecker accessChecker;
    /**
     * Every template operation in this class goes through this handler, and subclasses can use it
     * directly.
     */
    protected final IAccessCheckerTemplatesHandler templatesHandler;

    /**
     * Keyed by area id, in the order the trust model lists its areas. Empty until
     * createDefaultConfig replaces it with a new map.
     */
    private Map<String/*areaId*/, Area> checkerAreas = Collections.emptyMap();
    /**
     * Subset of checkerAreas. getCheckerRegionAreas returns this list itself, not a copy.
     */
    private List<Area> regionAreas = Collections.emptyList();

    protected AGenericRdcCheckerConfig(IMcu mcu, //
            AccessChecker accessChecker, //
            @Nullable ITemplateProvidable globalTemplatesProvider)
    {
        super();
        this.accessChecker = accessChecker;
        // Built once per config, and a null global provider is accepted.
        templatesHandler = GenericRdcTemplatesHandlerFactory.create(mcu, accessChecker, globalTemplatesProvider);
    }

    public void createDefaultConfig(IMcu mcu, //
            TrustModelExtender trustModelExtender, //
            int domainsCount) //
    {
        // Must come first, because regionAreas below is filtered from this map.
        checkerAreas = getCheckerAreas(trustModelExtender);
        // Regions are looked up by the checker's type, not its id, so checkers of the same type
        // see the same multiple regions.
        List<MultipleRegions> multipleRegions = trustModelExtender
                .getTrustModel() //
                .getMemoryRegions(getAccessChecker().getType()) //
                .getMultipleRegions();
        // keep only the areas that overlap any of the checker's multiple regions
        regionAreas = checkerAreas //
                .values() //
                .stream() //
                .filter(area -> CollectionsUtils.findAny(multipleRegions, //
                        region -> area.getMemoryArea() //
                                .overlaps(region.getRegion(), //
                                        region.getAddressSpaces())) //
                                                != null) //
                .collect(Collectors.toList());

        // Clears template state so the new default config starts from the handler's initial
        // templates.
        templatesHandler.reset();
    }

    public AccessChecker getAccessChecker()
    {
        return accessChecker;
    }

    public boolean isUsingGlobalTemplatesApplicable()
    {
        return templatesHandler.isUsingGlobalTemplatesApplicable();
    }

    public List<TemplateConfig> getLocalTemplateConfigs()
    {
        return templatesHandler.getLocalTemplates();
    }

    @Override
    public List<TemplateConfig> getTemplateConfigs()
    {
        return templatesHandler.getTemplateConfigs();
    }

    @Override
    public void setTemplateConfigs(List<TemplateConfig> templates, boolean update)
    {
    }

    public void setLocalTemplateConfigs(List<TemplateConfig> templateConfigs)
    {
        templatesHandler.setLocalTemplates(templateConfigs);
    }

    public void clearLocalTemplateConfigs()
    {
        templatesHandler.setLocalTemplates(new ArrayList<>());
    }

    public boolean usingGlobalTemplates()
    {
        // True only when global templates are applicable and local ones are not in use. If they
        // are applicable but local templates are on, this returns false.
        if(templatesHandler.isUsingGlobalTemplatesApplicable() //
                && !templatesHandler.isUsingLocalTemplates())
        {
            return true;
        }
        return false;
    }

    public void setUsingGlobalTemplates(boolean value)
    {
        // Stored inverted as the local flag. Passing true does not check applicability, so
        // usingGlobalTemplates can still return false afterwards.
        templatesHandler.setUsingLocalTemplates(!value);
    }

    public List<Peripheral> collectCheckerPeripherals(TrustModelExtender trustModelExtender)
    {
        // A peripheral is kept when the extender maps it to this checker's id. The comparison
        // calls equals on our id, so a null mapping just leaves the peripheral out.
        return trustModelExtender //
                .getPeripherals() //
                .stream() //
                .filter(peripheral -> accessChecker.getId().equals(trustModelExtender.getCheckerId(peripheral))) //
                .collect(Collectors.toList());
    }

    public Collection<TeeProblemWithResource> collectProblems()
    {
        return templatesHandler.collectProblems();
    }

    public Stream<ITeeGenericProblem> getProblemsFrom(TeeProblemsContainer problems)
    {
        // Only problems attached to the local templates are returned, not those on global ones.
        return problems.getProblemsForConfigs(templatesHandler.getLocalTemplates());
    }

    public Stream<ISlaveConfig> getAllSlaveConfigs()
    {
        // Flattens every domain entry of every checker slave config into its slave config, so a
        // slave with four domains yields four entries.
        return getCheckerSlaveConfigs()//
                .stream() //
                .map(CheckerItemConfigBase::getItemDomains) //
                .flatMap(Collection::stream) //
                .map(CheckerSlaveDomainConfig::getSlaveConfig);
    }

    public boolean containsConfig(ISlaveConfig slaveConfig)
    {
        // Uses equals and stops at the first match.
        return getAllSlaveConfigs()
                .anyMatch(sc -> sc.equals(slaveConfig));
    }

    public void applyToStorage(AStorageTeeGenericRdcCheckerConfig storage)
    {

        storage.setCheckerId(getAccessChecker().getId());
        // The checker id is written before the template data so storage can be matched back to
        // this checker on load.
        TemplatesConfigPersister.applyToStorage(templatesHandler, storage);
    }

    public void updateFromStorage(AStorageTeeGenericRdcCheckerConfig storage, //
            TrustModelExtender trustModelExtender, //
            DomainsConfig domainsConfig)
    {
        // The id check runs only when assertions are enabled. Only template state is restored
        // here.
        assert Objects.equals(getAccessChecker().getId(), storage.getCheckerId());
        TemplatesConfigPersister.updateFromStorage(templatesHandler, storage);
    }

    protected TeeGenericProblem createTemplateReferenceProblem(ISlaveConfig slaveConfig, //
            Integer domainIdx)
    {
        List<ProblemResolution> resolutions = new ArrayList<>();
        // One quick fix per template config. With three templates there are three resolutions, and
        // with none the list is empty.
        for(TemplateConfig templateConfig : getTemplateConfigs())
        {
            String message = MessageFormat //
                    .format(Messages//
                            .get() //
                            .GenericRdcCheckerConfig_QuickFix_SetTemplateTo, //
                            templateConfig.getId());
            resolutions.add(new ProblemResolution(//
                    message, //
                    templateConfig, //
                    TeeGenericProblem.TeeProblemType.TEMPLATE_REF));
        }
        ISlave slave = slaveConfig.getSlave();
        TemplateConfig selectedTemplate = slaveConfig.getTemplateConfig();

        String checkerName = getAccessChecker().getName();
        // A slave config without a slave gets an empty slave name in the resource text.
        String resource = MessageFormat //
                .format(Messages //
                        .get() //
                        .ProblematicConfig_ProblemResource_ConfigurationOfDomain, //
                        checkerName, //
                        slave == null ? "" : slave.getName(), //
                        domainIdx);

        // A missing selection is shown as an empty template id in the message.
        String selectedTemplateId = selectedTemplate == null ? "" : selectedTemplate.getId();
        String message = MessageFormat //
                .format(Messages //
                        .get() //
                        .GenericRdcCheckerConfig_ProblemMessage_SelectedTemplateDoesNotExist, //
                        selectedTemplateId, //
                        checkerName);

        // The slave config is the problem's target, and the resolutions let the user point it at
        // an existing template.
        return new TeeGenericProblem(2, //
                TeeGenericProblem.TeeProblemType.TEMPLATE_REF, //
                resource, //
                message, //
                slaveConfig, //
                resolutions, //
                TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
    }

    @Override
    public List<Area> getCheckerAreas()
    {
        // A fresh list on each call, so callers cannot change the map.
        return new ArrayList<>(checkerAreas.values());
    }

    @Override
    public List<Area> getCheckerRegionAreas()
    {
        return regionAreas;
    }

    public abstract List<String> getAddressSpaces(int index);

    public @Nullable Area getCheckerArea(String areaId)
    {
        // Null when the id is unknown, or before createDefaultConfig has run.
        return checkerAreas.get(areaId);
    }

    private Map<String, Area> getCheckerAreas(TrustModelExtender trustModelExtender)
    {
        Map<String, Area> applicableAreas = new LinkedHashMap<>();
        List<Area> allAreas = trustModelExtender.getAllAreas();
        for(Area area : allAreas)
        {
            // Uses the same id-matching rule as collectCheckerPeripherals. An area with a
            // duplicate id replaces the earlier one while keeping its first position.
            if(getAccessChecker().getId().equals(
                    trustModelExtender.getCheckerId(area)))
                applicableAreas.put(area.getId(), area);
        }
        return applicableAreas;
    }

    public abstract List<DisableableMemRegionConfig> getMemRegionConfigs(int index);

    public abstract List<RelativeMemRegionConfig> getRelativeMemRegions(int index);

}
