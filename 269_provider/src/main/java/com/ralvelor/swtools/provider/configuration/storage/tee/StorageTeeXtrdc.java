package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

/**
 * Class representing fields describing XTRDC located in TEE
 */
public class StorageTeeXtrdc extends AStorageTeeGenericRdc<StorageTeeXtrdcMasterConfig, StorageTeeXtrdcMasterDomainAssignment> {
    /**
     * List of RDC masters with their domain assignments.
     */
    @ElementList(name = "masters", entry = "master", type = StorageTeeXtrdcMasterConfig.class, inline = false, required = true)
    private ArrayList<StorageTeeXtrdcMasterConfig> masters = new ArrayList<>();
    /**
     * List of RDC access templates.
     */
    @ElementList(name = "access_templates", entry = "template", type = StorageTeeGenericRdcTemplateConfig.class, inline = false, required = false, empty = true)
    private @Nullable ArrayList<StorageTeeGenericRdcTemplateConfig> templates;
    /**
     * List of MSC modules, with their configurations.
     */
    @ElementList(name = "mscs", entry = "msc", type = StorageTeeMscConfig.class, inline = false, required = false)
    private ArrayList<StorageTeeMscConfig> mscs = new ArrayList<>();
    /**
     * List of MRC module configurations.
     */
    @ElementList(name = "mrcs", entry = "mrc", type = StorageTeeMrcConfig.class, inline = false, required = false)
    private ArrayList<StorageTeeMrcConfig> mrcs = new ArrayList<>();
    /**
     * List of PAC modules, with their configurations.
     */
    @ElementList(name = "pacs", entry = "pac", type = StorageTeePacConfig.class, inline = false, required = false)
    private ArrayList<StorageTeePacConfig> pacs = new ArrayList<>();

    /**
     * The live list is returned, not a copy, so changes made by the caller change this object.
     */
    @Override
    public List<StorageTeeXtrdcMasterConfig> getMasterConfigs() {
        return this.masters;
    }

    @Override
    public void setMasterConfigs(List<StorageTeeXtrdcMasterConfig> masters) {
        // The list is copied, so later changes to the caller's list do not reach this object. A
        // null argument throws NullPointerException.
        this.masters = new ArrayList<>(masters);
    }

    /**
     * Returns list of RDC access templates.
     *
     * @return List of RDC templates.
     */
    public @Nullable List<StorageTeeGenericRdcTemplateConfig> getTemplates() {
        // Null when no access_templates were set. Otherwise the live list is returned, not a copy.
        return this.templates;
    }

    /**
     * Sets list of RDC access templates.
     *
     * @param templates List of templates.
     */
    public void setTemplates(@Nullable List<StorageTeeGenericRdcTemplateConfig> templates) {
        // A null list stays null; otherwise the list is copied into a new ArrayList.
        this.templates = templates == null ? null : new ArrayList<>(templates);
    }

    /**
     * Returns list of MRC configurations.
     *
     * @return MRCs' configs.
     */
    public List<StorageTeeMrcConfig> getMrcConfigs() {
        return this.mrcs;
    }

    /**
     * Sets list of MRC configurations.
     *
     * @param mrcs New list of MRCs configs.
     */
    public void setMrcConfigs(List<StorageTeeMrcConfig> mrcs) {
        this.mrcs = new ArrayList<>(mrcs);
    }

    /**
     * Method for finding specific MRC configuration at specified ID.
     *
     * @param checkerId Checker ID that is meant to be found.
     *
     * @return The MRC configuration, or null if not found.
     */
    public @Nullable StorageTeeMrcConfig findMrcConfig(final String checkerId) {
        // Matches on exact, case-sensitive equality of the checker ID.
        return CollectionsUtils.findAny(this.mrcs, mrc -> mrc.getCheckerId().equals(checkerId));
    }

    /**
     * Returns list of MSC configurations.
     *
     * @return List of MSC configurations.
     */
    public List<StorageTeeMscConfig> getMscConfigs() {
        return this.mscs;
    }

    /**
     * Sets list of MSC configurations.
     *
     * @param mscs List of MSCs configs.
     */
    public void setMscConfigs(List<StorageTeeMscConfig> mscs) {
        this.mscs = new ArrayList<>(mscs);
    }

    /**
     * Method for finding specific MSC configuration at specified ID.
     *
     * @param checkerId Checker ID that is meant to be found.
     *
     * @return The MSC configuration, or null if not found.
     */
    public @Nullable StorageTeeMscConfig findMscConfig(final String checkerId) {
        return CollectionsUtils.findAny(this.mscs, msc -> msc.getCheckerId().equals(checkerId));
    }

    /**
     * Returns list of PAC configurations.
     *
     * @return PAC configurations list.
     */
    public List<StorageTeePacConfig> getPacConfigs() {
        return this.pacs;
    }

    /**
     * Sets list of PAC configurations.
     *
     * @param pacs New list of PAC configurations.
     */
    public void setPacConfigs(List<StorageTeePacConfig> pacs) {
        this.pacs = new ArrayList<>(pacs);
    }

    /**
     * Method for finding specific PAC configuration at specified ID.
     *
     * @param checkerId Checker ID that is meant to be found.
     *
     * @return The PAC configuration, or null if not found.
     */
    public @Nullable StorageTeePacConfig findPacConfig(final String checkerId) {
        return CollectionsUtils.findAny(this.pacs, pac -> pac.getCheckerId().equals(checkerId));
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // Common fields are written first, then masters, mscs, mrcs and pacs, in that order.
        YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<>("xtrdc", Boolean.FALSE);
        /* Fill common */
        super.fillYamlStorable(yamlStorable);
        /* Adds whole domain to the existing yaml */
        yaml.addYamlChild(yamlStorable);

        /* Fill master config */
        YamlStorableList<IYamlStorable> mastersYaml = new YamlStorableList<>("masters", Boolean.TRUE);
        mastersYaml.setForceSequence(true);
        this.masters.forEach(each -> each.fillYamlStorable(mastersYaml));
        yamlStorable.addYamlChild(mastersYaml);
        /* Fill mscs config */
        YamlStorableList<IYamlStorable> mscsYaml = new YamlStorableList<>("mscs", Boolean.FALSE);
        this.mscs.forEach(each -> each.fillYamlStorable(mscsYaml));
        yamlStorable.addYamlChild(mscsYaml);
        /* Fill mrcs config */
        YamlStorableList<IYamlStorable> mrcsYaml = new YamlStorableList<>("mrcs", Boolean.FALSE);
        this.mrcs.forEach(each -> each.fillYamlStorable(mrcsYaml));
        yamlStorable.addYamlChild(mrcsYaml);
        /* Fill pacs config */
        YamlStorableList<IYamlStorable> pacsYaml = new YamlStorableList<>("pacs", Boolean.FALSE);
        this.pacs.forEach(each -> each.fillYamlStorable(pacsYaml));
        yamlStorable.addYamlChild(pacsYaml);
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // The ID check runs first, so the parent class never parses a node that is not "xtrdc". On
        // either failure this method returns false before any list here is touched.
        if (!yaml.getYamlId().equals("xtrdc") || !(super.updateFromYamlStorable(yaml))) {
            return false;
        }
        // Every list starts empty, so a section missing from the YAML clears that list. Missing
        // templates become an empty list, not null.
        ArrayList<StorageTeeXtrdcMasterConfig> mastersLoc = new ArrayList<>();
        ArrayList<StorageTeeGenericRdcTemplateConfig> templatesLoc = new ArrayList<>();
        ArrayList<StorageTeeMrcConfig> mrcsLoc = new ArrayList<>();
        ArrayList<StorageTeeMscConfig> mscsLoc = new ArrayList<>();
        ArrayList<StorageTeePacConfig> pacsLoc = new ArrayList<>();

        // Children that are not lists are skipped, and unknown IDs are ignored. If a section
        // appears twice, the later one replaces the earlier.
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for(IYamlStorable childYaml: children) {
            String yamlId = childYaml.getYamlId();
            if(!(childYaml instanceof YamlStorableList)) {
                continue;
            }
            /* master */
            if(yamlId.equals("masters")) {
                ArrayList<StorageTeeXtrdcMasterConfig> mastersFromYaml = new ArrayList<>();
                // An entry may be wrapped in a map keyed "master", and that layer is removed
                // first. Entries that fail to parse are dropped without failing the whole load.
                for(IYamlStorable masterYaml: CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
                    if(masterYaml instanceof YamlStorableList) {
                        masterYaml = YamlStorableHelper.skipMapLayer((YamlStorableList<IYamlStorable>) masterYaml, "master");
                    }
                    StorageTeeXtrdcMasterConfig config = new StorageTeeXtrdcMasterConfig();
                    if(config.updateFromYamlStorable(masterYaml)) {
                        mastersFromYaml.add(config);
                    }
                }
                mastersLoc = mastersFromYaml;
            }
            /* templates */
            else if(yamlId.equals("access_templates")) {
                ArrayList<StorageTeeGenericRdcTemplateConfig> templatesFromYaml = new ArrayList<>();
                for(IYamlStorable templateYaml: CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
                    if(templateYaml instanceof YamlStorableList) {
                        templateYaml = YamlStorableHelper.skipMapLayer((YamlStorableList<IYamlStorable>) templateYaml, "template");
                    }
                    StorageTeeGenericRdcTemplateConfig config = new StorageTeeGenericRdcTemplateConfig();
                    if(config.updateFromYamlStorable(templateYaml)) {
                        templatesFromYaml.add(config);
                    }
                }
                templatesLoc = templatesFromYaml;
            }
            /* mrcs */
            else if(yamlId.equals("mrcs")) {
                ArrayList<StorageTeeMrcConfig> mrcsFromYaml = new ArrayList<>();
                // Entries that fail to parse are dropped, as with masters.
                Collection<IYamlStorable> mrcsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "mrcs");
                for(IYamlStorable mrcYaml: mrcsYamls) {
                    StorageTeeMrcConfig config = new StorageTeeMrcConfig();
                    if(config.updateFromYamlStorable(mrcYaml)) {
                        mrcsFromYaml.add(config);
                    }
                }
                mrcsLoc = mrcsFromYaml;
            }
            /* mscs */
            else if(yamlId.equals("mscs")) {
                ArrayList<StorageTeeMscConfig> mscsFromYaml = new ArrayList<>();
                Collection<IYamlStorable> mscsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "mscs");
                for(IYamlStorable mscYaml: mscsYamls) {
                    StorageTeeMscConfig config = new StorageTeeMscConfig();
                    if(config.updateFromYamlStorable(mscYaml)) {
                        mscsFromYaml.add(config);
                    }
                }
                mscsLoc = mscsFromYaml;
            }
            /* pacs */
            else if(yamlId.equals("pacs")) {
                ArrayList<StorageTeePacConfig> pacsFromYaml = new ArrayList<>();
                Collection<IYamlStorable> pacsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "pacs");
                for(IYamlStorable pacYaml: pacsYamls) {
                    StorageTeePacConfig config = new StorageTeePacConfig();
                    if(config.updateFromYamlStorable(pacYaml)) {
                        pacsFromYaml.add(config);
                    }
                }
                pacsLoc = pacsFromYaml;
            }
        }
        // All five lists are replaced together, only after every section has been read. The
        // setters store copies.
        setMasterConfigs(mastersLoc);
        setTemplates(templatesLoc);
        setMrcConfigs(mrcsLoc);
        setMscConfigs(mscsLoc);
        setPacConfigs(pacsLoc);
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Only masters and templates are hashed. This stays consistent with equals, because
        // objects that are equal also agree on these two.
        return 31 * result + Objects.hash(this.masters, this.templates);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The cast below depends on the parent's equals returning false for null and for objects
        // of other classes. The assert only runs when assertions are enabled.
        if(!(super.equals(obj))) {
            return false;
        }
        assert obj != null;
        StorageTeeXtrdc other = (StorageTeeXtrdc) obj;

        if(Objects.equals(this.masters, other.masters) &&
           Objects.equals(this.templates, other.templates) &&
           Objects.equals(this.mrcs, other.mrcs) &&
           Objects.equals(this.mscs, other.mscs) &&
           Objects.equals(this.pacs, other.pacs)
        ) {
            return true;
        }

        return false;
    }
    
    @Override
    public String toString() {
        // Each list shows at most its first three entries. Null templates print as an empty
        // string.
        return String.format("%s [%s=%s, %s=%s, %s=%s, %s=%s, %s=%s]",
            StorageTeeXtrdc.class.getSimpleName(),
            "masters", this.masters.subList(0, Math.min(this.masters.size(), 3)),
            "access_templates", this.templates != null ? this.templates.subList(0, Math.min(this.templates.size(), 3)) : "",
            "mrcs", this.mrcs.subList(0, Math.min(this.mrcs.size(), 3)),
            "msc", this.mscs.subList(0, Math.min(this.mscs.size(), 3)),
            "pacs", this.pacs.subList(0, Math.min(this.pacs.size(), 3))
        );
    }
}
