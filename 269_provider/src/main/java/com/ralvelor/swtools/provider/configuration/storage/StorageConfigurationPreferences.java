/*
 * Holds the storage preferences that the Simple XML framework reads from and writes to the
 * configuration document, and serves them through IStorageConfigurationPreferencesRead. Several
 * options keep null as their default and turn it into a value only in their getters: generateYaml
 * and enableCodePreview read as enabled when null, and generateExtendedInformation reads as false.
 * The extended-information element is bound through a getter/setter pair rather than a field.
 * commit() runs after loading and moves a value found under the alternate code-preview element
 * name into enableCodePreview. The project link list is offered as a single path taken from its
 * first entry.
 */
package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(strict = false)
@NonNullByDefault
public class StorageConfigurationPreferences implements IStorageConfigurationPreferencesRead {
    static final long serialVersionUID = 1L;

    /**
     * Text values of the generate_yaml element; only none turns YAML output off, because null and
     * full both read as enabled.
     */
    public static enum YamlOutputType {
        full,
        none
    }

    @Element(name = "validate_boot_init_only", required = false)
    private boolean validateBootInitOnly = true;
    @Element(name = "generate_yaml", required = false)
    private @Nullable YamlOutputType generateYaml = null;
    /**
     * Not bound to XML itself: the generate_extended_information element reaches it through
     * setStorageGenerateExtendedInformation, and null means it was never set.
     */
    private @Nullable Boolean generateExtendedInformation = null;
    @Element(name = "generate_code_modified_registers_only", required = false)
    private boolean generateCodeModifiedRegistersOnly = false;
    @Element(name = "custom_copyright", required = false)
    private @Nullable CustomCopyright customCopyright = null;
    @ElementList(name = "output_path_overrides", entry = "rule", required = false)
    private @Nullable ArrayList<OutputPathOverrideRule> outputPathOverrides = null;
    @Element(name = "update_include_paths", required = false)
    private boolean updateCDTIncludePaths = true;
    @Element(name = "enable_parallel_routing", required = false)
    private boolean enableParallelRouting = true;
    @Element(name = "generate_registers_defines", required = false)
    private boolean generateRegistersDefines = false;
    @ElementList(name = "project_links", entry = "project_link", required = false)
    private @Nullable ArrayList<ProjectLink> projectLinks;
    /**
     * Filled only from a document that uses the element name enable_code_preivew; commit() moves
     * the value into enableCodePreview and resets this field to null.
     */
    @Element(name = "enable_code_preivew", required = false)
    private @Nullable Boolean enableCodePreview_v14 = null;
    @Element(name = "enable_code_preview", required = false)
    private @Nullable Boolean enableCodePreview = null;

    public void setValidateBootInitOnly(boolean validateBootInitOnly) {
        this.validateBootInitOnly = validateBootInitOnly;
    }

    @Override
    public boolean isValidateBootInitOnly() {
        return validateBootInitOnly;
    }

    @Override
    public boolean isYamlOutputEnabled() {
        // A non-null value other than full can only be none, so this returns false only for none;
        // null, as stored by setYamlOutputEnabled(true), yields true.
        if (generateYaml != null && YamlOutputType.full != generateYaml) {
            return false;
        }
        return true;
    }

    public void setYamlOutputEnabled(boolean value) {
        // Enabling stores null rather than full, so an enabled preference is held the same way as
        // one that was never set.
        generateYaml = value ? null : YamlOutputType.none;
    }

    /**
     * Used by serialization only; always returns null, so the value is read but never written.
     * Use #isGenerateExtendedInformation() or #isGenerateExtendedInformationBoolean() instead.
     */
    @Element(name = "generate_extended_information", required = false)
    public @Nullable Boolean getStorageGenerateExtendedInformation() {
        return null;
    }

    /**
     * Used by serialization only, use #setGenerateExtendedInformation(boolean) instead.
     */
    @Element(name = "generate_extended_information", required = false)
    public void setStorageGenerateExtendedInformation(@Nullable Boolean value) {
        this.generateExtendedInformation = value;
    }

    public void setGenerateExtendedInformation(boolean value) {
        this.generateExtendedInformation = Boolean.valueOf(value);
    }

    @Override
    public boolean isGenerateExtendedInformation() {
        // Reads the field once into a local so the null check and the unboxing see the same value;
        // an unset value reads as false.
        Boolean generateExtendedInformationLot = this.generateExtendedInformation;
        return generateExtendedInformationLot != null ? generateExtendedInformationLot.booleanValue() : false;
    }

    /**
     * Returns the raw three-state value so callers can tell unset (null) from an explicit false.
     */
    public @Nullable Boolean isGenerateExtendedInformationBoolean() {
        return this.generateExtendedInformation;
    }

    public void setGenerateCodeModifiedRegistersOnly(boolean generateCodeModifiedRegistersOnly) {
        this.generateCodeModifiedRegistersOnly = generateCodeModifiedRegistersOnly;
    }

    @Override
    public boolean isGenerateCodeModifiedRegistersOnly() {
        return generateCodeModifiedRegistersOnly;
    }

    @Override
    public @Nullable ICustomCopyrightHeaderRead getCustomCopyright() {
        return customCopyright;
    }

    public void setCustomCopyright(@Nullable CustomCopyright customCopyright) {
        this.customCopyright = customCopyright;
    }

    @Override
    public @Nullable List<OutputPathOverrideRule> getOutputPathOverrides() {
        return outputPathOverrides;
    }

    public ArrayList<OutputPathOverrideRule> getNonNullCopyOutputPathOverrides() {
        // Copies each rule through its copy constructor into a fresh list, so edits to the result
        // leave the stored rules untouched; with no overrides it returns a new empty list instead
        // of null.
        return outputPathOverrides != null ? outputPathOverrides.stream()
                .map(OutputPathOverrideRule::new).collect(Collectors.toCollection(ArrayList::new)) : new ArrayList<>();
    }

    public void setOutputPathOverrides(@Nullable ArrayList<OutputPathOverrideRule> outputPathOverrides) {
        this.outputPathOverrides = outputPathOverrides;
    }

    public boolean isUpdateCDTIncludePaths() {
        return updateCDTIncludePaths;
    }

    public void setUpdateCDTIncludePaths(boolean value) {
        this.updateCDTIncludePaths = value;
    }

    @Override
    public boolean isGenerateRegistersDefines() {
        return generateRegistersDefines;
    }

    public void setGenerateRegistesDefines(boolean value) {
        this.generateRegistersDefines = value;
    }

    public @Nullable List<ProjectLink> getProjectLinks() {
        return projectLinks;
    }

    /**
     * An ArrayList argument is stored by reference, so later changes to the caller's list show up
     * here; any other list type is copied into a new ArrayList to match the field type.
     */
    public void setProjectLinks(@Nullable List<ProjectLink> projectLinks) {
        if (projectLinks == null) {
            this.projectLinks = null;
        } else if (projectLinks instanceof ArrayList) {
            this.projectLinks = (ArrayList<ProjectLink>) projectLinks;
        } else {
            this.projectLinks = new ArrayList<>(projectLinks);
        }
    }

    private @Nullable ProjectLink getFirstProjectLink() {
        return CollectionsUtils.firstOrNull(getProjectLinks());
    }

    public @Nullable String getProjectLinkPath() {
        var link = getFirstProjectLink();
        return link != null ? link.getPath() : null;
    }

    /**
     * A blank path clears all links and returns true. Otherwise the first link's path is updated
     * in place, or a new link is made when there is none, and the list is replaced by a
     * one-element list holding that link, so any further links are dropped. Arrays.asList does not
     * give a java.util.ArrayList, so setProjectLinks copies it. Returns false only when the first
     * link already has this exact path; setting "a/b" twice returns true and then false.
     */
    public boolean setProjectLinkPath(String toolchainLink) {
        if (!toolchainLink.isBlank()) {
            ProjectLink link = getFirstProjectLink();
            if (link != null) {
                // unchanged?
                if (toolchainLink.equals(link.getPath())) {
                    return false;
                }
                link.setPath(toolchainLink);
            } else {
                link = new ProjectLink(toolchainLink);
            }
            var links = Arrays.asList(link);
            setProjectLinks(links);
        } else {
            setProjectLinks(null);
        }
        return true;
    }

    public boolean isCodePreviewEnabled() {
        // null means enabled
        if (enableCodePreview != null && Boolean.TRUE.equals(enableCodePreview) == false) {
            return false;
        }
        return true;
    }

    public void setCodePreviewEnabled(boolean enableCodePreview) {
        // Enabling stores null, the default representation; only disabling stores a value.
        this.enableCodePreview = enableCodePreview ? null : Boolean.FALSE;
    }

    @Override
    public boolean isParallelRoutingEnabled() {
        return enableParallelRouting;
    }

    public void setParallelRoutingEnabled(boolean enableParallelRouting) {
        this.enableParallelRouting = enableParallelRouting;
    }

    /**
     * Called by Simple XML after a document has been read. When the alternate element is present,
     * its value overrides enable_code_preview: enable_code_preivew=false together with
     * enable_code_preview=true loads as disabled.
     */
    @Commit
    private void commit() {
        if (enableCodePreview_v14 != null) {
            enableCodePreview = enableCodePreview_v14;
            enableCodePreview_v14 = null;
        }
    }
}
