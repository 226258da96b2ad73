/*
 * Holds the XRDC2 part of a TEE configuration as four lists (masters, PACs, MSCs and MRCs) on top
 * of the generic RDC base class. It is mapped to XML through Simple XML annotations and converted
 * to and from a YAML tree. fillYamlStorable writes one xrdc2 node holding the base content
 * followed by one list node per section. updateFromYamlStorable reads such a node back into local
 * lists and installs them through the setters only after every child has been scanned. Getters
 * return the live lists, while setters copy their argument.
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
 * Configuration storage for XRDC2 (MCU-RDC).
 *
 */
@Root(name = "xrdc2", strict = false)
public class StorageTeeXrdc2 extends AStorageTeeGenericRdc<StorageTeeXrdc2MasterConfig, StorageTeeXrdc2MasterDomainAssignment> {
    /**
     * Only the masters list is required in XML; pacs, mrcs and mscs are optional.
     */
    @ElementList(name = "masters", entry = "master", type = StorageTeeXrdc2MasterConfig.class, inline = false, required = true)
    private ArrayList<StorageTeeXrdc2MasterConfig> masters = new ArrayList<>();

    @ElementList(name = "pacs", entry = "pac", type = StorageTeePacConfig.class, inline = false, required = false)
    private ArrayList<StorageTeePacConfig> pacs = new ArrayList<>();
    @ElementList(name = "mrcs", entry = "mrc", type = StorageTeeXrdc2MrcConfig.class, inline = false, required = false)
    private ArrayList<StorageTeeXrdc2MrcConfig> mrcs = new ArrayList<>();

    @ElementList(name = "mscs", entry = "msc", type = StorageTeeMscConfig.class, inline = false, required = false)
    private ArrayList<StorageTeeMscConfig> mscs = new ArrayList<>();

    @Override
    public List<StorageTeeXrdc2MasterConfig> getMasterConfigs() {
        // Returns the backing list itself, so a caller that changes it also changes this storage
        // and its equals, hashCode and YAML output.
        return masters;
    }

    @Override
    public void setMasterConfigs(List<StorageTeeXrdc2MasterConfig> masters) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // object; a null argument makes the ArrayList constructor throw NullPointerException.
        this.masters = new ArrayList<>(masters);
    }

    public List<StorageTeePacConfig> getPacConfigs() {
        return pacs;
    }

    public void setPacConfigs(List<StorageTeePacConfig> pacs) {
        this.pacs = new ArrayList<>(pacs);
    }

    /**
     * Looks for MSC with given ID
     * @param checkerId MSC ID
     * @return MSC or {@code null} if not found
     */
    public @Nullable StorageTeeMscConfig findMscConfig(String checkerId) {
        // Compares checker IDs with String.equals, so the match is exact and case-sensitive; if
        // several MSCs share an ID, which one comes back is up to CollectionsUtils.findAny.
        return CollectionsUtils.findAny(mscs, msc -> msc.getCheckerId().equals(checkerId));
    }

    /**
     * Looks for PAC with given ID
     * @param checkerId PAC ID
     * @return PAC or {@code null} if not found
     */
    public @Nullable StorageTeePacConfig findPacConfig(String checkerId) {
        // Same exact-ID search as findMscConfig, over the PAC list.
        return CollectionsUtils.findAny(pacs, pac -> pac.getCheckerId().equals(checkerId));
    }

    /**
     * Looks for MRC with given ID
     * @param checkerId MRC ID
     * @return MRC or {@code null} if not found
     */
    public @Nullable StorageTeeXrdc2MrcConfig findMrcConfig(String checkerId) {
        // Same exact-ID search, over the MRC list.
        return CollectionsUtils.findAny(mrcs, mrc -> mrc.getCheckerId().equals(checkerId));
    }

    public List<StorageTeeMscConfig> getMscConfigs() {
        return mscs;
    }

    public void setMscConfigs(List<StorageTeeMscConfig> mscs) {
        this.mscs = new ArrayList<>(mscs);
    }

    public List<StorageTeeXrdc2MrcConfig> getMrcConfigs() {
        return mrcs;
    }

    public void setMrcConfigs(List<StorageTeeXrdc2MrcConfig> mrcs) {
        this.mrcs = new ArrayList<>(mrcs);
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // root
        YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<>("xrdc2", false);
        // The base class writes its properties into the xrdc2 node first, so they come before the
        // four section nodes.
        super.fillYamlStorable(yamlStorable);
        // The node is attached to the parent before it is filled; the sections added below still
        // land in it because the same object is modified afterwards.
        yaml.addYamlChild(yamlStorable);

        // masters
        YamlStorableList<IYamlStorable> mastersYaml = new YamlStorableList<>("masters", false);
        // Each master appends its own node into mastersYaml, and the section is written even when
        // empty, so an empty list still yields a masters node that reads back as empty.
        masters.forEach(each -> each.fillYamlStorable(mastersYaml));
        yamlStorable.addYamlChild(mastersYaml);

        // pacs
        YamlStorableList<IYamlStorable> pacsYaml = new YamlStorableList<>("pacs", false);
        // Sections are written in the order masters, pacs, mscs, mrcs; reading matches them by ID,
        // so that order is not needed on input.
        pacs.forEach(each -> each.fillYamlStorable(pacsYaml));
        yamlStorable.addYamlChild(pacsYaml);

        // mscs
        YamlStorableList<IYamlStorable> mscsYaml = new YamlStorableList<>("mscs", false);
        mscs.forEach(each -> each.fillYamlStorable(mscsYaml));
        yamlStorable.addYamlChild(mscsYaml);

        // mrcs
        YamlStorableList<IYamlStorable> mrcsYaml = new YamlStorableList<>("mrcs", false);
        mrcs.forEach(each -> each.fillYamlStorable(mrcsYaml));
        yamlStorable.addYamlChild(mrcsYaml);
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // A node with any other ID is rejected before any state changes, and the caller sees
        // false.
        if (!yaml.getYamlId().equals("xrdc2")) {
            return false;
        }

        // If the base class rejects the node, the four lists keep their current contents.
        if (!super.updateFromYamlStorable(yaml)) {
            return false;
        }

        // The locals start empty, so a section missing from the YAML clears that list at the end;
        // for example, input with only masters and pacs leaves mscs and mrcs empty.
        ArrayList<StorageTeeXrdc2MasterConfig> mastersLoc = new ArrayList<>();
        ArrayList<StorageTeePacConfig> pacsLoc = new ArrayList<>();
        ArrayList<StorageTeeMscConfig> mscsLoc = new ArrayList<>();
        ArrayList<StorageTeeXrdc2MrcConfig> mrcsLoc = new ArrayList<>();

        // Children that are not YamlStorableList nodes, and list nodes with unknown IDs, are
        // skipped without error.
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (IYamlStorable childYaml : children) {
            String yamlId = childYaml.getYamlId();
            if (childYaml instanceof YamlStorableList) {
                // The local is reassigned rather than appended to, so if masters appears twice,
                // the later section wins.
                if (yamlId.equals("masters")) {
                    ArrayList<StorageTeeXrdc2MasterConfig> mastersFromYaml = new ArrayList<>();
                    Collection<IYamlStorable> mastersYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "masters");
                    for (IYamlStorable masterYaml : mastersYamls) {
                        StorageTeeXrdc2MasterConfig config = new StorageTeeXrdc2MasterConfig();
                        // An entry whose own update returns false is dropped silently; three
                        // master nodes with one rejected give two masters.
                        if (config.updateFromYamlStorable(masterYaml)) {
                            mastersFromYaml.add(config);
                        }
                    }
                    mastersLoc = mastersFromYaml;
                } else if (yamlId.equals("pacs")) {
                    ArrayList<StorageTeePacConfig> pacsFromYaml = new ArrayList<>();
                    Collection<IYamlStorable> pacsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "pacs");
                    for (IYamlStorable pacYaml : pacsYamls) {
                        StorageTeePacConfig config = new StorageTeePacConfig();
                        if (config.updateFromYamlStorable(pacYaml)) {
                            pacsFromYaml.add(config);
                        }
                    }
                    pacsLoc = pacsFromYaml;
                } else if (yamlId.equals("mscs")) {
                    ArrayList<StorageTeeMscConfig> mscsFromYaml = new ArrayList<>();
                    Collection<IYamlStorable> mscsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "mscs");
                    for (IYamlStorable mscYaml : mscsYamls) {
                        StorageTeeMscConfig config = new StorageTeeMscConfig();
                        if (config.updateFromYamlStorable(mscYaml)) {
                            mscsFromYaml.add(config);
                        }
                    }
                    mscsLoc = mscsFromYaml;
                } else if (yamlId.equals("mrcs")) {
                    ArrayList<StorageTeeXrdc2MrcConfig> mrcsFromYaml = new ArrayList<>();
                    Collection<IYamlStorable> mrcsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "mrcs");
                    for (IYamlStorable mrcYaml : mrcsYamls) {
                        StorageTeeXrdc2MrcConfig config = new StorageTeeXrdc2MrcConfig();
                        if (config.updateFromYamlStorable(mrcYaml)) {
                            mrcsFromYaml.add(config);
                        }
                    }
                    mrcsLoc = mrcsFromYaml;
                }
            }
        }

        // The setters run only after the loop, and each copies its local list.
        setMasterConfigs(mastersLoc);
        setPacConfigs(pacsLoc);
        setMscConfigs(mscsLoc);
        setMrcConfigs(mrcsLoc);
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the four lists; a List hash depends on element order, so the
        // same entries in a different order usually hash differently.
        int result = super.hashCode();
        result = 31 * result + Objects.hash(masters, mrcs, mscs, pacs);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // Base fields are compared first, and the exact class check keeps subclass instances from
        // being equal; lists compare element by element, in order.
        if (!super.equals(obj))
            return false;
        if (obj == null || getClass() != obj.getClass())
            return false;
        StorageTeeXrdc2 other = (StorageTeeXrdc2) obj;
        return Objects.equals(masters, other.masters) && Objects.equals(mrcs, other.mrcs)
                && Objects.equals(mscs, other.mscs) && Objects.equals(pacs, other.pacs);
    }

    @Override
    public String toString() {
        // Prints at most the first three entries of each list; with five masters only the first
        // three appear, and an empty list prints as [].
        return String.format("%s [%s=%s, %s=%s, %s=%s, %s=%s]", StorageTeeXrdc2.class.getSimpleName(),
                "masters", masters.subList(0, Math.min(masters.size(), 3)),
                "pacs", pacs.subList(0, Math.min(pacs.size(), 3)),
                "msc", mscs.subList(0, Math.min(mscs.size(), 3)),
                "mrcs", mrcs.subList(0, Math.min(mrcs.size(), 3)));
    }
}
