/*
 * Holds one group of storage TEE settings (a security peripheral plus lists of SAUs, global
 * options, disabled option groups, user memory regions, APUs, MPU banks and access templates) and
 * converts it to and from a YAML tree. Most setters and getters treat an empty list as null, so a
 * group with nothing in it stays null. saveToYaml writes each present part as a named child of the
 * given list. loadFromYaml gathers parts into locals and then applies them through the same
 * setters. equals and hashCode treat global options as an unordered set.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each field is null when the group has no such entries; the normalising setters below keep empty
 * lists out of most of them.
 */
public class StorageTeeFuncGroupDelegate
{
    /**
     * Set only by the setter or by loadFromYaml, and saved through the peripheral's own
     * fillYamlStorable.
     */
    @Nullable
    private StorageTeeSecurityPeripheralBase securityPeripheral;
    
    /**
     * Can hold an empty list when set through setSaus, which does not convert empty to null;
     * setSausList does.
     */
    @Nullable
    private List<@NonNull StorageTeeSau> saus;
    
    /**
     * Ids and values from these entries also feed getGlobalOptionsMap; equals sorts this list in
     * place.
     */
    @Nullable
    private ArrayList<@NonNull StorageTeeGlobalOption> globalOptions;
    
    /**
     * Set by loadFromYaml only when at least one group was parsed; not included in equals or
     * hashCode.
     */
    @Nullable
    private ArrayList<@NonNull StorageTeeDisabledGlobalOptionsGroup> globalOptionsGroups;
    
    @Nullable
    private ArrayList<@NonNull StorageTeeUserMemoryRegionConfig> userMemRegions;
    
    @Nullable
    private ArrayList<@NonNull StorageTeeApuConfig> apus;
    
    /**
     * A List rather than an ArrayList, so a CopyOnWriteArrayList built by loadFromYaml can be
     * stored here as is.
     */
    @Nullable
    private List<@NonNull StorageTeeMpuBank> mpus;
    
    /**
     * setTemplates stores a copy of the given list; not checked by isEmpty and not part of equals
     * or hashCode.
     */
    @Nullable
    private ArrayList<@NonNull StorageTeeGenericRdcTemplateConfig> templates;
    
    /**
     * Reads each list field once into a local and then checks it. The peripheral and SAU fields
     * count as content whenever they are non-null, while the other lists count only when they have
     * at least one element; templates are not checked.
     */
    public boolean isEmpty() {
        ArrayList<@NonNull StorageTeeGlobalOption> globalOptionsLoc = this.globalOptions;
        ArrayList<@NonNull StorageTeeDisabledGlobalOptionsGroup> globalOptionsGroupsLoc = this.globalOptionsGroups;
        ArrayList<@NonNull StorageTeeUserMemoryRegionConfig> userMemRegionsLoc = this.userMemRegions;
        ArrayList<@NonNull StorageTeeApuConfig> apusLoc = this.apus;
        List<@NonNull StorageTeeMpuBank> mpusLoc = this.mpus;
        
        // Each "(x == null || x.isEmpty()) == false" test is true only for a non-empty list; any
        // such hit means the group has content.
        if (this.securityPeripheral != null
        	|| this.saus != null
        	|| (globalOptionsLoc == null || globalOptionsLoc.isEmpty()) == false
        	|| (globalOptionsGroupsLoc == null || globalOptionsGroupsLoc.isEmpty()) == false
        	|| (userMemRegionsLoc == null || userMemRegionsLoc.isEmpty()) == false
        	|| (apusLoc == null || apusLoc.isEmpty()) == false
        	|| (mpusLoc == null || mpusLoc.isEmpty()) == false)
        {
            return false;
        }
        return true;
    }
    
    /**
     * @return the securityPeripheral
     */
    @Nullable
    public StorageTeeSecurityPeripheralBase getSecurityPeripheral() {
        return this.securityPeripheral;
    }
    
    /**
     * @param securityPeripheral the securityPeripheral to set
     */
    public void setSecurityPeripheral(@Nullable StorageTeeSecurityPeripheralBase securityPeripheral) {
        this.securityPeripheral = securityPeripheral;
    }
    
    /**
     * Returns the raw field, which may be an empty list. getSaus maps an empty list to null
     * instead.
     */
    @Nullable
    public List<@NonNull StorageTeeSau> getSau() {
        return this.saus;
    }
    
    /**
     * @param saus the saus to set
     */
    public void setSaus(@Nullable ArrayList<@NonNull StorageTeeSau> saus) {
        this.saus = saus;
    }
    
    /**
     * Normalising setter used by loadFromYaml: an empty list is stored as null, a non-empty one is
     * stored by reference.
     */
    public void setSausList(@Nullable List<@NonNull StorageTeeSau> saus) {
        this.saus = (saus != null && saus.isEmpty()) ? null : saus;
    }
    
    @Nullable
    public ArrayList<@NonNull StorageTeeGlobalOption> getGlobalOptions() {
        // An empty stored list is reported as null, so callers see the same result whether the
        // list was never set or was cleared.
        return (this.globalOptions != null && this.globalOptions.isEmpty()) ? null : this.globalOptions;
    }
    
    /**
     * @param globalOptions the globalOptions to set
     */
    public void setGlobalOptions(@Nullable ArrayList<@NonNull StorageTeeGlobalOption> globalOptions) {
        this.globalOptions = (globalOptions != null && globalOptions.isEmpty()) ? null : globalOptions;
    }
    
    @Nullable
    public ArrayList<@NonNull StorageTeeDisabledGlobalOptionsGroup> getGlobalOptionsGroups() {
        return this.globalOptionsGroups;
    }
    
    public void setGlobalOptionsGroups(@Nullable ArrayList<@NonNull StorageTeeDisabledGlobalOptionsGroup> globalOptionsGroups) {
        this.globalOptionsGroups = globalOptionsGroups;
    }
    
    @Nullable
    public ArrayList<@NonNull StorageTeeUserMemoryRegionConfig> getUserMemRegions() {
        return (this.userMemRegions != null && this.userMemRegions.isEmpty()) ? null : this.userMemRegions;
    }
    
    /**
     * @param userMemRegions the userMemRegions to set
     */
    public void setUserMemRegions(@Nullable ArrayList<@NonNull StorageTeeUserMemoryRegionConfig> userMemRegions) {
        this.userMemRegions = (userMemRegions != null && userMemRegions.isEmpty()) ? null : userMemRegions;
    }
    
    @Nullable
    public ArrayList<@NonNull StorageTeeApuConfig> getApus() {
        return (this.apus != null && this.apus.isEmpty()) ? null : this.apus;
    }
    
    /**
     * @param apus the apus to set
     */
    public void setApus(@Nullable ArrayList<@NonNull StorageTeeApuConfig> apus) {
        this.apus = (apus != null && apus.isEmpty()) ? null : apus;
    }
    
    @Nullable
    public List<@NonNull StorageTeeMpuBank> getMpus() {
        return (this.mpus != null && this.mpus.isEmpty()) ? null : this.mpus;
    }
    
    /**
     * Same empty-to-null mapping as the other getters; saveToYaml uses this one, so an empty SAU
     * list is not written.
     */
    @Nullable
    public List<@NonNull StorageTeeSau> getSaus() {
        return (this.saus != null && this.saus.isEmpty()) ? null : this.saus;
    }
    
    public void setMpusList(@Nullable List<@NonNull StorageTeeMpuBank> mpus) {
        this.mpus = (mpus != null && mpus.isEmpty()) ? null : mpus;
    }
    
    /**
     * @param mpus the mpus to set
     */
    public void setMpus(@Nullable ArrayList<@NonNull StorageTeeMpuBank> mpus) {
        this.mpus = (mpus != null && mpus.isEmpty()) ? null : mpus;
    }
    
    @Nullable
    public List<@NonNull StorageTeeGenericRdcTemplateConfig> getTemplates() {
        return (this.templates != null && this.templates.isEmpty()) ? null : this.templates;
    }
    
    /**
     * Copies a non-empty input into a new ArrayList, so later changes to the caller's list do not
     * reach this object; empty or null input clears the field.
     */
    public void setTemplates(@Nullable List<@NonNull StorageTeeGenericRdcTemplateConfig> templates) {
        if (templates != null && !templates.isEmpty()) {
            this.templates = new ArrayList<>(templates);
        }
        else {
            this.templates = null;
        }
    }
    
    /**
     * When the field is null this returns a new empty list that is not stored, so adding to it
     * does not change the group.
     */
    public @NonNull ArrayList<@NonNull StorageTeeGlobalOption> provideGlobalOptions() {
        return (this.globalOptions != null) ? this.globalOptions : new ArrayList<>(); 
    }
    
    /**
     * Builds an id-to-value map from the options; how repeated ids are handled is left to
     * CollectorsUtils.toMap.
     */
    public @NonNull Map<@NonNull String, @NonNull String> getGlobalOptionsMap() {
        return provideGlobalOptions().stream()
                .collect(CollectorsUtils.toMap(StorageTeeGlobalOption::getId, StorageTeeGlobalOption::getValue));
    }
    
    /**
     * Like provideGlobalOptions, the fallback list is not stored in the field.
     */
    public @NonNull List<@NonNull StorageTeeSau> provideSaus() {
        return (this.saus != null) ? this.saus : new ArrayList<>();
    }
    
    public @NonNull ArrayList<@NonNull StorageTeeUserMemoryRegionConfig> provideUserMemRegions() {
        return (this.userMemRegions != null) ? this.userMemRegions : new ArrayList<>();
    }
    
    /**
     * Appends children to the given list in a fixed order: peripheral, saus, global_options,
     * disabled_global_options_groups, user_memory_regions, apus, mpus, access_templates. Except
     * for user_memory_regions, a section is left out when its data is null or empty. Each list is
     * copied before iteration, so the loop walks a snapshot of the field.
     */
    public void saveToYaml(@NonNull YamlStorableList<@NonNull IYamlStorable> yamlStorable) {
        if (this.securityPeripheral != null) {
            // The peripheral writes its own entries straight into the parent list and does not get
            // a wrapper child of its own.
            this.securityPeripheral.fillYamlStorable(yamlStorable);
        }
        
        List<@NonNull StorageTeeSau> sausLoc = getSaus();
        if (sausLoc != null) {
            List<@NonNull StorageTeeSau> sausStorageLoc = new ArrayList<>(sausLoc);
            YamlStorableList<@NonNull IYamlStorable> sausYaml = new YamlStorableList<>("saus", false);
            sausStorageLoc.forEach(sau -> sau.fillYamlStorable(sausYaml));
            yamlStorable.addYamlChild(sausYaml);
        }
        
        // provideGlobalOptions never returns null, so the emptiness check below is the only guard
        // needed.
        ArrayList<@NonNull StorageTeeGlobalOption> globalOptionsLoc = new ArrayList<>(provideGlobalOptions());
        if (!globalOptionsLoc.isEmpty()) {
            YamlStorableList<@NonNull IYamlStorable> globalOptionsYaml = new YamlStorableList<>("global_options", false);
            
            globalOptionsLoc.forEach(globalOption -> globalOption.fillYamlStorable(globalOptionsYaml));
            
            // Global options are written in short form keyed on "value". loadFromYaml reverses
            // this with convertToLongForm using the same "value" key.
            yamlStorable.addYamlChild(YamlStorableHelper.convertToShortForm(globalOptionsYaml, "value"));
        }
        
        ArrayList<@NonNull StorageTeeDisabledGlobalOptionsGroup> globalOptionsGroupsLoc = getGlobalOptionsGroups();
        if (globalOptionsGroupsLoc != null) {
            YamlStorableList<@NonNull IYamlStorable> globalOptionsGroupsYaml = new YamlStorableList<>("disabled_global_options_groups", true);
            globalOptionsGroupsLoc.forEach(group -> {
                group.fillYamlStorable(globalOptionsGroupsYaml);
            });
            yamlStorable.addYamlChild(globalOptionsGroupsYaml);
        }
        
        // This section is always added, even when there are no regions, and setForceSequence keeps
        // it written as a sequence in that case.
        YamlStorableList<@NonNull IYamlStorable> userMemRegionsYaml = new YamlStorableList<>("user_memory_regions", true);
        userMemRegionsYaml.setForceSequence(true);
        ArrayList<@NonNull StorageTeeUserMemoryRegionConfig> userMemRegionsLoc = new ArrayList<>(provideUserMemRegions());
        userMemRegionsLoc.forEach(userMemRegion -> {
            userMemRegion.fillYamlStorable(userMemRegionsYaml);
        });
        yamlStorable.addYamlChild(userMemRegionsYaml);
        
        ArrayList<@NonNull StorageTeeApuConfig> apusLoc = getApus();
        
        if (apusLoc != null) {
            ArrayList<@NonNull StorageTeeApuConfig> apuConfigs = new ArrayList<>(apusLoc);
            YamlStorableList<@NonNull IYamlStorable> apusYaml = new YamlStorableList<>("apus", false);
            apuConfigs.forEach(apu -> apu.fillYamlStorable(apusYaml));
            yamlStorable.addYamlChild(apusYaml);
        }
        
        List<@NonNull StorageTeeMpuBank> mpusLoc = getMpus();
        if (mpusLoc != null) {

            List<@NonNull StorageTeeMpuBank> mpuBanks = new ArrayList<>(mpusLoc);
            YamlStorableList<@NonNull IYamlStorable> mpusYaml = new YamlStorableList<>("mpus", false);
            mpuBanks.forEach(mpu -> mpu.fillYamlStorable(mpusYaml));
            yamlStorable.addYamlChild(mpusYaml);
        } 
        
        List<@NonNull StorageTeeGenericRdcTemplateConfig> templatesLoc = getTemplates();
        if (templatesLoc != null) {

            List<@NonNull StorageTeeGenericRdcTemplateConfig> templateConfigs = new ArrayList<>(templatesLoc);
            
            YamlStorableList<@NonNull IYamlStorable> templatesYaml = new YamlStorableList<>("access_templates", true);
            templateConfigs.forEach(template -> template.fillYamlStorable(templatesYaml));
            yamlStorable.addYamlChild(templatesYaml);
        }
    }
    
    /**
     * Fields whose YAML sections are missing are cleared by the setters at the end, except the
     * security peripheral, which keeps its old value unless a new one is found. Entries whose
     * updateFromYamlStorable returns false are dropped. For sau, saus, apus, mpus and
     * access_templates, a later child with the same kind replaces the earlier result. Global
     * options, disabled groups and user memory regions add to their lists across repeated
     * sections.
     */
    public void loadFromYaml(@NonNull IYamlStorable yaml) {
        ArrayList<@NonNull StorageTeeGlobalOption> globalOptionsLoc = new ArrayList<>();
        ArrayList<@NonNull StorageTeeDisabledGlobalOptionsGroup> globalOptionsGroupsLoc = new ArrayList<>();
        ArrayList<@NonNull StorageTeeUserMemoryRegionConfig> userMemRegionsLoc = new ArrayList<>();
        ArrayList<@NonNull StorageTeeApuConfig> apusLoc = null;
        List<@NonNull StorageTeeSau> sausLoc = null;
        List<@NonNull StorageTeeMpuBank> mpusLoc = null;
        ArrayList<@NonNull StorageTeeGenericRdcTemplateConfig> templatesLoc = null;
        StorageTeeSecurityPeripheralBase securityPeripheralLoc = null;
        
        // The children here are the sections written by saveToYaml, after the helper strips any
        // extra map layer.
        Collection<@NonNull IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        
        for (IYamlStorable childYaml : children) {
            // Every child is first offered to the peripheral container. Only the first peripheral
            // found is kept; once one is set, later children fall through to the id checks below.
            StorageTeeSecurityPeripheralBase securityPeripheralFromYaml = StorageTeeSecurityPeripheralsContainer.createFromYaml(childYaml);
            if (securityPeripheralFromYaml != null
                && securityPeripheralLoc == null)
            {
                securityPeripheralLoc = securityPeripheralFromYaml;
            }
            else if (childYaml.getYamlId().equals("sau")) {
                StorageTeeSau sauFromYaml = new StorageTeeSau();
                if (sauFromYaml.updateFromYamlStorable(childYaml)) {
                    sausLoc = new ArrayList<>(Arrays.asList(sauFromYaml));
                }
            }
            else if (childYaml.getYamlId().equals("saus")) {
                List<@NonNull StorageTeeSau> sausFromYaml = new CopyOnWriteArrayList<>();
                Collection<@NonNull IYamlStorable> sausYaml = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "saus");
                for (IYamlStorable sauYaml : sausYaml) {
                    StorageTeeSau sauStorable = new StorageTeeSau();
                    if (sauStorable.updateFromYamlStorable(sauYaml)) {
                        sausFromYaml.add(sauStorable);
                    }
                }
                // If a "saus" section yields no valid entries, this sets sausLoc to null,
                // discarding a SAU read from an earlier "sau" child.
                sausLoc = sausFromYaml.isEmpty() ? null : sausFromYaml;
            }
            else if (childYaml.getYamlId().equals("global_options")) {
                // Expands the short form written by saveToYaml back into per-option entries. Here
                // "value" is the short-form key and "option" is the entry id.
                IYamlStorable childYamlLongForm = YamlStorableHelper.convertToLongForm(childYaml, "value", "option");
                Collection<@NonNull IYamlStorable> globalOptionsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYamlLongForm, "global_options");
                for (IYamlStorable globalOptYaml : globalOptionsYamls) {
                    StorageTeeGlobalOption globalOptStorage = new StorageTeeGlobalOption();
                    if (globalOptStorage.updateFromYamlStorable(globalOptYaml)) {
                        globalOptionsLoc.add(globalOptStorage);
                    }
                }
            }
            else if (childYaml.getYamlId().equals("disabled_global_options_groups")) {
                Collection<@NonNull IYamlStorable> optionsGroupsYaml = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "disabled_global_options_groups");
                optionsGroupsYaml.forEach(optionsGroupYaml -> {
                    StorageTeeDisabledGlobalOptionsGroup disabledGroup = new StorageTeeDisabledGlobalOptionsGroup();
                    if (disabledGroup.updateFromYamlStorable(optionsGroupYaml)) {
                        globalOptionsGroupsLoc.add(disabledGroup);
                    }
                });
            }
            else if (childYaml.getYamlId().equals("user_memory_regions")) {
                // safeCollection lets a section with no children contribute nothing here.
                for (IYamlStorable userMemRegionYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
                    if (userMemRegionYaml instanceof YamlStorableList<?>) {
                        // List-shaped entries have their "user_memory_region" map layer removed
                        // before parsing; other entries are parsed as they are.
                        userMemRegionYaml = YamlStorableHelper.skipMapLayer((YamlStorableList<@NonNull IYamlStorable>) userMemRegionYaml, "user_memory_region");
                    }
                    StorageTeeUserMemoryRegionConfig newUserMemRegionStorage = new StorageTeeUserMemoryRegionConfig();
                    if (newUserMemRegionStorage.updateFromYamlStorable(userMemRegionYaml)) {
                        userMemRegionsLoc.add(newUserMemRegionStorage);
                    }
                }
            }
            else if (childYaml.getYamlId().equals("apus")) {
                ArrayList<@NonNull StorageTeeApuConfig> apusFromYaml = new ArrayList<>();
                Collection<@NonNull IYamlStorable> apusYaml = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "apus");
                for (IYamlStorable apuYaml : apusYaml) {
                    StorageTeeApuConfig apuStorable = new StorageTeeApuConfig();
                    if (apuStorable.updateFromYamlStorable(apuYaml)) {
                        apusFromYaml.add(apuStorable);
                    }
                }
                apusLoc = apusFromYaml.isEmpty() ? null : apusFromYaml;
            }
            else if (childYaml.getYamlId().equals("mpus")) {
                List<@NonNull StorageTeeMpuBank> mpusFromYaml = new CopyOnWriteArrayList<>();
                Collection<@NonNull IYamlStorable> mpusYaml = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "mpus");
                for (IYamlStorable mpuYaml : mpusYaml) {
                    StorageTeeMpuBank mpuStorable = new StorageTeeMpuBank();
                    if (mpuStorable.updateFromYamlStorable(mpuYaml)) {
                        mpusFromYaml.add(mpuStorable);
                    }
                }
                mpusLoc = mpusFromYaml.isEmpty() ? null : mpusFromYaml;
            }
            else if (childYaml.getYamlId().equals("access_templates")) {
                ArrayList<@NonNull StorageTeeGenericRdcTemplateConfig> templatesFromYaml = new ArrayList<>();
                Collection<@NonNull IYamlStorable> templatesYaml = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "access_templates");
                for (IYamlStorable templateYaml : templatesYaml) {
                    StorageTeeGenericRdcTemplateConfig templateStorable = new StorageTeeGenericRdcTemplateConfig();
                    if (templateStorable.updateFromYamlStorable(templateYaml)) {
                        templatesFromYaml.add(templateStorable);
                    }
                }
                templatesLoc = templatesFromYaml.isEmpty() ? null : templatesFromYaml;
            }
        }
        
        // Checking for null first keeps an existing peripheral when the YAML had none. Every other
        // field below is overwritten.
        if (securityPeripheralLoc != null) {
            setSecurityPeripheral(securityPeripheralLoc);
        }
        // The list setters turn empty results into null, so an input with no sections leaves those
        // fields null and isEmpty then depends only on the peripheral.
        setSausList(sausLoc);
        setGlobalOptions(globalOptionsLoc);
        // setGlobalOptionsGroups does not normalise on its own, so the empty-to-null step is done
        // here.
        setGlobalOptionsGroups(globalOptionsGroupsLoc.isEmpty() ? null : globalOptionsGroupsLoc);
        setUserMemRegions(userMemRegionsLoc);
        setApus(apusLoc);
        setMpusList(mpusLoc);
        setTemplates(templatesLoc);
        
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Global options contribute the sum of their hash codes, so the order of the list does not
        // change the result. The remaining fields use their own list hashes, where order does
        // matter. With every field null, Objects.hash of six elements where the options term is 0
        // gives 31^6 = 887503681, and the result is 31 + 887503681 = 887503712.
        final var prime = 31;
        var result = 1;
        result = result * prime +
                Objects.hash(securityPeripheral, saus,
                        (globalOptions == null) ? 0 : globalOptions.stream().mapToInt(Object::hashCode).sum(),
                        userMemRegions, apus, mpus);
        return result;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class must match, so a subclass instance never equals a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final var other = (StorageTeeFuncGroupDelegate)obj;
        
        // Sort global options by id so that their order does not affect the comparison
        ArrayList<@NonNull StorageTeeGlobalOption> thisGlobalOptionsLoc = this.globalOptions;
        // This sorts the stored lists of both objects in place, by id ignoring case, so calling
        // equals reorders globalOptions. Because ids are compared ignoring case, two options whose
        // ids differ only in case keep their existing relative order.
        if (thisGlobalOptionsLoc != null) {
            Collections.sort(thisGlobalOptionsLoc, (a, b) -> a.getId().compareToIgnoreCase(b.getId()));
        }
        ArrayList<@NonNull StorageTeeGlobalOption> otherGlobalOptionsLoc = other.globalOptions;
        if (otherGlobalOptionsLoc != null) {
            Collections.sort(otherGlobalOptionsLoc, (a, b) -> a.getId().compareToIgnoreCase(b.getId()));
        }
        // Disabled option groups and templates are not compared, which matches hashCode. SAUs,
        // regions, APUs and MPUs are compared with list equality, so their order matters.
        return Objects.equals(this.securityPeripheral, other.securityPeripheral)
            && Objects.equals(this.saus, other.saus)
            && Objects.equals(thisGlobalOptionsLoc, otherGlobalOptionsLoc)
            && Objects.equals(this.userMemRegions, other.userMemRegions)
            && Objects.equals(this.apus, other.apus)
            && Objects.equals(this.mpus, other.mpus);
    }
    
}
