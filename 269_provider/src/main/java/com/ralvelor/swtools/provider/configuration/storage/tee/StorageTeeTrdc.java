/*
 * Holds a "trdc" configuration: a list of master configs, optional access templates, and lists of
 * mbc and mrc entries that are looked up by checker id. The same data is read from XML through
 * Simple XML annotations and converted to and from a YAML tree. fillYamlStorable writes the base
 * class fields and then the masters, mbcs and mrcs lists into one "trdc" node.
 * updateFromYamlStorable reads masters, access_templates, mbcs and mrcs children into local lists
 * and installs them through the setters only at the end. The setters copy the lists they receive,
 * but the getters return the live fields, so a caller that changes a returned list changes this
 * object. equals, hashCode and toString extend the base class versions with the four lists.
 */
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
import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple XML skips any XML elements and attributes that are not mapped
 * here instead of failing.
 */
@Root(name = "trdc", strict = false)
public class StorageTeeTrdc extends AStorageTeeGenericRdc<StorageTeeTrdcMasterConfig, StorageTeeTrdcMasterDomainAssignment> {

    /**
     * Required, so the XML must contain a "masters" wrapper element with one "master" entry per
     * config.
     */
    @ElementList(name = "masters", entry = "master", type = StorageTeeTrdcMasterConfig.class, inline = false, required = true)
    private ArrayList<StorageTeeTrdcMasterConfig> masters = new ArrayList<StorageTeeTrdcMasterConfig>();
    
    /**
     * Stays null when the XML has no "access_templates" element, so null and an empty list are
     * different states and equals tells them apart.
     */
    @ElementList(name = "access_templates", entry = "template", type = StorageTeeGenericRdcTemplateConfig.class, inline = false, required = false, empty = true)
    private @Nullable ArrayList<StorageTeeGenericRdcTemplateConfig> templates;
    
    /**
     * Starts as an empty list, so findMbcConfig, the YAML writer and toString can iterate without
     * a null check when the element is absent.
     */
    @ElementList(name = "mbcs", entry = "mbc", type = StorageTeeMbcConfig.class, inline = false, required = false)
    private ArrayList<StorageTeeMbcConfig> mbcs = new ArrayList<StorageTeeMbcConfig>();
    
    @ElementList(name = "mrcs", entry = "mrc", type = StorageTeeMrcConfig.class, inline = false, required = false)
    private ArrayList<StorageTeeMrcConfig> mrcs = new ArrayList<StorageTeeMrcConfig>();

    @Override
    public List<StorageTeeTrdcMasterConfig> getMasterConfigs() {
        // Returns the live list, not a copy.
        return masters;
    }

    @Override
    public void setMasterConfigs(List<StorageTeeTrdcMasterConfig> masters) {
        // Copies the argument, so later changes to the caller's list do not reach this object; a
        // null argument makes the ArrayList constructor throw.
        this.masters = new ArrayList<StorageTeeTrdcMasterConfig>(masters);
    }

    public @Nullable List<StorageTeeGenericRdcTemplateConfig> getTemplates() {
        return templates;
    }

    public void setTemplates(@Nullable List<StorageTeeGenericRdcTemplateConfig> templates) {
        // Unlike the other setters, this one keeps null as null instead of copying it.
        this.templates = templates == null ? null : new ArrayList<>(templates);
    }
    
    /**
     * Linear search that returns the first entry whose checker id matches, or null if none does;
     * because Objects.equals is used, a null checkerId matches an entry whose checker id is also
     * null.
     */
    public @Nullable StorageTeeMbcConfig findMbcConfig(final String checkerId) {
        for (final StorageTeeMbcConfig mbc : mbcs) {
            if (Objects.equals(mbc.getCheckerId(), checkerId)) {
                return mbc;
            }
        }
        return null;
    }

    /**
     * Same first-match search as findMbcConfig, over the mrc list.
     */
    public @Nullable StorageTeeMrcConfig findMrcConfig(final String checkerId) {
        for (final StorageTeeMrcConfig mrc : mrcs) {
            if (Objects.equals(mrc.getCheckerId(), checkerId)) {
                return mrc;
            }
        }
        return null;
    }

    public List<StorageTeeMbcConfig> getMbcConfigs() {
        return mbcs;
    }

    public void setMbcConfigs(List<StorageTeeMbcConfig> mbcs) {
        this.mbcs = new ArrayList<StorageTeeMbcConfig>(mbcs);
    }

    public List<StorageTeeMrcConfig> getMrcConfigs() {
        return mrcs;
    }

    public void setMrcConfigs(List<StorageTeeMrcConfig> mrcs) {
        this.mrcs = new ArrayList<StorageTeeMrcConfig>(mrcs);
    }
    
    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
    	YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<IYamlStorable>("trdc", Boolean.FALSE);
    	// The base class fields are filled into the "trdc" node first, so they come before the
    	// list nodes among its children.
    	super.fillYamlStorable(yamlStorable);
    	yaml.addYamlChild(yamlStorable);
    	
        // masters
        YamlStorableList<IYamlStorable> mastersYaml = new YamlStorableList<IYamlStorable>("masters", Boolean.TRUE);
        mastersYaml.setForceSequence(true);
        // Each master appends its own node to mastersYaml, in list order.
        masters.forEach(each -> each.fillYamlStorable(mastersYaml));
        yamlStorable.addYamlChild(mastersYaml);

        // mbcs
        YamlStorableList<IYamlStorable> mbcsYaml = new YamlStorableList<IYamlStorable>("mbcs", Boolean.FALSE);
        // An empty mbcs list still adds an "mbcs" node, just with no children; the same holds for
        // mrcs below.
        mbcs.forEach(each -> each.fillYamlStorable(mbcsYaml));
        yamlStorable.addYamlChild(mbcsYaml);

        // mrcs
        YamlStorableList<IYamlStorable> mrcsYaml = new YamlStorableList<IYamlStorable>("mrcs", Boolean.FALSE);
        mrcs.forEach(each -> each.fillYamlStorable(mrcsYaml));
        yamlStorable.addYamlChild(mrcsYaml);
    }
    
    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
    	// A node whose id is not "trdc" is rejected before the base class sees it, and none of
    	// this class's lists change.
    	if(!yaml.getYamlId().equals("trdc") || !super.updateFromYamlStorable(yaml)) {
            return false;
        }
        // masters
        ArrayList<StorageTeeTrdcMasterConfig> mastersLoc = new ArrayList<StorageTeeTrdcMasterConfig>();
        // templates
        ArrayList<StorageTeeGenericRdcTemplateConfig> templatesLoc = new ArrayList<StorageTeeGenericRdcTemplateConfig>();
        // mbcs
        ArrayList<StorageTeeMbcConfig> mbcsLoc = new ArrayList<StorageTeeMbcConfig>();
        // mrcs
        ArrayList<StorageTeeMrcConfig> mrcsLoc = new ArrayList<StorageTeeMrcConfig>();
        
        // Children that are not lists, or whose id matches none of the four keys below, are
        // ignored, and the matching local list stays empty.
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);       
        for (IYamlStorable childYaml : children) {
            String yamlId = childYaml.getYamlId();
            if(childYaml instanceof YamlStorableList<?>) {
                // Each master child that is itself a list is first unwrapped by skipMapLayer with
                // check id "master"; entries whose update returns false are dropped without error.
                if (yamlId.equals("masters")) {
                    ArrayList<StorageTeeTrdcMasterConfig> mastersFromYaml = new ArrayList<>();
                    for (IYamlStorable masterYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
                    	if (masterYaml instanceof YamlStorableList<?>) {
                    		masterYaml = YamlStorableHelper.skipMapLayer(
                    				(YamlStorableList<?>)masterYaml,
                    				"master" /*checkId*/);
                    	}
                        final StorageTeeTrdcMasterConfig config = new StorageTeeTrdcMasterConfig();
                        if (config.updateFromYamlStorable(masterYaml)) {
                        	mastersFromYaml.add(config);
                        }
                    }
                    // If "masters" appears twice, the later occurrence replaces the earlier one;
                    // the other three sections behave the same way.
                    mastersLoc = mastersFromYaml;
                } else if (yamlId.equals("access_templates")) {
                    ArrayList<StorageTeeGenericRdcTemplateConfig> templatesFromYaml = new ArrayList<>();
                    for (IYamlStorable templateYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
                    	if (templateYaml instanceof YamlStorableList<?>) {
                    		templateYaml = YamlStorableHelper.skipMapLayer(
                                    (YamlStorableList<?>)templateYaml,
                                    "template" /*checkId*/);
                    	}
                        final StorageTeeGenericRdcTemplateConfig config = new StorageTeeGenericRdcTemplateConfig();
                        if (config.updateFromYamlStorable(templateYaml)) {
                        	templatesFromYaml.add(config);
                        }
                    }
                    templatesLoc = templatesFromYaml;
                } else if (yamlId.equals("mbcs")) {
                    ArrayList<StorageTeeMbcConfig> mbcsFromYaml = new ArrayList<>();
                    // Unlike masters and templates, the mbcs entries are fetched in one call that
                    // checks the "mbcs" id and skips the map layer, instead of being unwrapped one
                    // at a time.
                    Collection<IYamlStorable> mbcsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(
                            childYaml,
                            "mbcs" /*checkId*/);
                    for (IYamlStorable mbcYaml : mbcsYamls) {
                        StorageTeeMbcConfig config = new StorageTeeMbcConfig();
                        if (config.updateFromYamlStorable(mbcYaml)) {
                        	mbcsFromYaml.add(config);
                        }
                    }
                    mbcsLoc = mbcsFromYaml;
                } else if (yamlId.equals("mrcs")) {
                    ArrayList<StorageTeeMrcConfig> mrcsFromYaml = new ArrayList<>();
                    Collection<IYamlStorable> mrcsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(
                            childYaml,
                            "mrcs" /*checkId*/);
                    for (IYamlStorable mrcYaml : mrcsYamls) {
                        StorageTeeMrcConfig config = new StorageTeeMrcConfig();
                        if (config.updateFromYamlStorable(mrcYaml)) {
                        	mrcsFromYaml.add(config);
                        }
                    }
                    mrcsLoc = mrcsFromYaml;
                }
            }
        }

        // The lists are installed only after every child is read, and any section missing from the
        // YAML becomes an empty list. For example, YAML with only "masters" leaves mbcs, mrcs and
        // templates empty, and templates becomes an empty list, not null.
        this.setMasterConfigs(mastersLoc);
        this.setTemplates(templatesLoc);
        this.setMbcConfigs(mbcsLoc);
        this.setMrcConfigs(mrcsLoc);
        
        // Returns true even when every list ended up empty.
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Combines the base hash with the hash of the four lists using the usual prime 31
        // multiplier.
        result = prime * result +
                Objects.hash(masters, mbcs, mrcs, templates);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj))
            return false;
        //second check for null done on upper level
        assert(obj != null);
        // The cast relies on super.equals having returned false for any object that is not a
        // StorageTeeTrdc; otherwise it throws ClassCastException.
        StorageTeeTrdc other = (StorageTeeTrdc) obj;
        if (Objects.equals(masters, other.masters) &&
                Objects.equals(mbcs, other.mbcs) &&
                Objects.equals(mrcs, other.mrcs) &&
                Objects.equals(templates, other.templates)) {
            return true;
        }
        return false;
    }
    
    @Override
    public String toString() {
        // Each list is cut to its first three entries, so with 5 masters only indices 0 to 2 are
        // printed; null templates print as an empty string.
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s]",
                StorageTeeTrdc.class.getSimpleName(),
                super.toString(),
                "masters", masters.subList(0, Math.min(masters.size(), 3)),
                "access_templates", templates != null ? templates.subList(0, Math.min(templates.size(), 3)) : "",
                "mbcs", mbcs.subList(0, Math.min(mbcs.size(), 3)),
                "mrcs", mrcs.subList(0, Math.min(mrcs.size(), 3))
                );
    }
}
