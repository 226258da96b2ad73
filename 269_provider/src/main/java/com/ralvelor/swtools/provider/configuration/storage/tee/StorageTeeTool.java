/*
 * Holds the TEE tool configuration, which Simple XML reads from and writes to XML, plus a YAML
 * import and export. Each legacy flat element (security peripheral, SAU or SAUs, global options,
 * user memory regions, APUs, MPUs) has a setter that forwards to a shared delegate and a getter
 * that always returns null, so these elements are only read. After parsing, commit turns a
 * non-empty delegate into an implicit functional group placed first in the list. It then moves
 * tool options out of the groups' global options into the profile. YAML import loads the same
 * delegate and prepends it in the same way.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * strict = false lets parsing skip unknown elements; the Order list fixes the element sequence
 * used on output.
 */
@Root(strict = false, name = "tee")

@Order(elements = {
    "generated_project_files",
    "tee_profile",
    "ahbsc_rwx",
    "ahb",
    "trdc",
    "xrdc2",
    "rdc",
    "saus",
    "sau",
    "global_options",
    "user_memory_regions",
    "mpus"
})
@SuppressWarnings("squid:S109")
public class StorageTeeTool extends StorageTool implements IYamlConvertible {
    private static final Logger LOGGER = LogManager.getLogger(StorageTeeTool.class);

    public static final int YAML_RADIX = 16;

    // Looked up under the same "TEE" id that the constructor passes to the superclass.
    public static final String TOOL_VERSION = findVersion("TEE");

    // Name given to the implicit functional group built from the delegate in
    // prependFuncGroupDelegate.
    public static final String INIT_FN_NAME = "BOARD_InitTEE";

    // Global option ids treated as tool options, which commit moves out of the functional groups
    // into the profile.
    public static final String GLB_OPT_OUTPUT_TYPE = "_output_type_";
    public static final String GLB_OPT_LEGACY_SOURCE_NAMES = "_legacy_source_names_";

    // Static and mutable: updateToolOptions extends it for every instance and for all later commit
    // calls.
    private static final List<String> TOOL_OPTIONS = new ArrayList<>(Arrays.asList(
            GLB_OPT_OUTPUT_TYPE,
            GLB_OPT_LEGACY_SOURCE_NAMES
        ));

    // Starts as an empty profile, so commit can call getToolOptions without a null check.
    @Element(name = "tee_profile", required = false)
    private StorageTeeProfile teeProfile = new StorageTeeProfile();

    // Collects the legacy flat elements as the setters below receive them; commit or YAML import
    // turns it into a functional group.
    private final StorageTeeFuncGroupDelegate funcGroupDelegate = new StorageTeeFuncGroupDelegate();

    // Null, not empty, when there are no groups; getFuncGroups hides this, getFunctionalGroups
    // does not.
    @ElementList(entry = "functional_group", inline = true, required = false)
    private @Nullable List<StorageTeeFunctionalGroup> funcGroups;


    public StorageTeeTool() {
        super("TEE", TOOL_VERSION);
    }

    // The element name picks the concrete peripheral subclass; the getter returns null so nothing
    // is written back.
    @ElementUnion({
        @Element(required = false, name = "ahbsc_rwx", type = StorageTeeAhbscRwx.class),
        @Element(required = false, name = "ahb", type = StorageTeeAhbsc.class),
        @Element(required = false, name = "rdc", type = StorageTeeRdc.class),
        @Element(required = false, name = "xrdc2", type = StorageTeeXrdc2.class),
        @Element(required = false, name = "trdc", type = StorageTeeTrdc.class),
        @Element(required = false, name = "xtrdc", type = StorageTeeXtrdc.class)
})
    public @Nullable StorageTeeSecurityPeripheralBase getSecurityPeripheral() {
        return null;
    }

    @ElementUnion({
        @Element(required = false, name = "ahbsc_rwx", type = StorageTeeAhbscRwx.class),
        @Element(required = false, name = "ahb", type = StorageTeeAhbsc.class),
        @Element(required = false, name = "rdc", type = StorageTeeRdc.class),
        @Element(required = false, name = "xrdc2", type = StorageTeeXrdc2.class),
        @Element(required = false, name = "trdc", type = StorageTeeTrdc.class),
        @Element(required = false, name = "xtrdc", type = StorageTeeXtrdc.class)
})
    public void setSecurityPeripheral(@Nullable StorageTeeSecurityPeripheralBase securityPeripheral) {
        funcGroupDelegate.setSecurityPeripheral(securityPeripheral);
    }

    @ElementList(inline = false, required = false, type = StorageTeeSau.class, name = "saus", entry = "sau")
    public @Nullable ArrayList<StorageTeeSau> getSaus() {
        return null;
    }

    @ElementList(inline = false, required = false, type = StorageTeeSau.class, name = "saus", entry = "sau")
    public void setSaus(@Nullable ArrayList<StorageTeeSau> saus) {
        funcGroupDelegate.setSaus(saus);
    }

    // A lone sau element becomes a one-entry list in the delegate, replacing any list it held;
    // null means the element was absent, so the delegate is left as it is.
    @Element(name = "sau", required = false)
    public void setSau(@Nullable StorageTeeSau sau) {
        if (sau == null) {
            return;
        }

        final ArrayList<StorageTeeSau> sauList = new ArrayList<>();
        sauList.add(sau);
        funcGroupDelegate.setSaus(sauList);
    }

    @Element(name = "sau", required = false)
    public @Nullable StorageTeeSau getSau() {
        return null;
    }

    @ElementList(inline = false, required = false, type = StorageTeeGlobalOption.class, name = "global_options", entry = "option")
    public @Nullable ArrayList<StorageTeeGlobalOption> getGlobalOptions() {
        return null;
    }

    @ElementList(inline = false, required = false, type = StorageTeeGlobalOption.class, name = "global_options", entry = "option")
    public void setGlobalOptions(ArrayList<StorageTeeGlobalOption> options) {
        // The delegate gets its own copy, so later changes to the parser's list do not reach it.
        funcGroupDelegate.setGlobalOptions(new ArrayList<>(options));
    }

    @ElementList(inline = false, required = false, type = StorageTeeUserMemoryRegionConfig.class, name = "user_memory_regions", entry = "user_memory_region")
    public @Nullable ArrayList<StorageTeeUserMemoryRegionConfig> getUserMemRegions() {
        return null;
    }

    @ElementList(inline = false, required = false, type = StorageTeeUserMemoryRegionConfig.class, name = "user_memory_regions", entry = "user_memory_region")
    public void setUserMemRegions(ArrayList<StorageTeeUserMemoryRegionConfig> list) {
        funcGroupDelegate.setUserMemRegions(new ArrayList<>(list));
    }

    @ElementList(inline = false, required = false, type = StorageTeeApuConfig.class, name = "apus", entry = "apu")
    public @Nullable ArrayList<StorageTeeApuConfig> getApus() {
        return null;
    }

    @ElementList(inline = false, required = false, type = StorageTeeApuConfig.class, name = "apus", entry = "apu")
    public void setApus(@Nullable ArrayList<StorageTeeApuConfig> apus) {
        funcGroupDelegate.setApus(apus);
    }

    @ElementList(inline = false, required = false, type = StorageTeeMpuBank.class, name = "mpus", entry = "mpu")
    public @Nullable ArrayList<StorageTeeMpuBank> getMpus() {
        return null;
    }

    @ElementList(inline = false, required = false, type = StorageTeeMpuBank.class, name = "mpus", entry = "mpu")
    public void setMpus(@Nullable ArrayList<StorageTeeMpuBank> mpus) {
        funcGroupDelegate.setMpus(mpus);
    }

    public List<StorageTeeFunctionalGroup> getFuncGroups() {
        // Returns a fresh empty list when there are no groups, so adding to the result then does
        // not change this tool.
        return funcGroups != null ? funcGroups : new ArrayList<>();
    }

    public void setFuncGroups(List<StorageTeeFunctionalGroup> funcGroups) {
        // An empty list is stored as null, so the YAML export skips the functional_groups node and
        // equality sees no difference between none and empty.
        this.funcGroups = funcGroups.isEmpty() ? null : funcGroups;
    }

    // Runs after Simple XML finishes parsing. If the profile has no tool options yet, the loop
    // takes them from the first group whose list is non-empty. For example, with groups A (none),
    // B (_output_type_) and C (_legacy_source_names_), only B's option goes to the profile. C's
    // option is still removed from C. With no groups at all the loop never runs and null is passed
    // to the profile.
    @Commit
    public void commit() {
        // Done first, so the legacy global options held by the delegate take part in tool option
        // extraction as the first group.
        funcGroups = prependFuncGroupDelegate(this.funcGroupDelegate, this.funcGroups);

        ArrayList<StorageTeeGlobalOption> toolOptionsLoc = teeProfile.getToolOptions();

        // Only copy tool options into profile if they are not already filled
        if (toolOptionsLoc == null) {
            // Extract tool options from global options to store in profile
            for (StorageTeeFunctionalGroup storageFnGroup : getFuncGroups()) {
                // Save tool options from functional group global options
                // using the first group that has any tool options.
                if (toolOptionsLoc == null || toolOptionsLoc.isEmpty()) {
                    // Groups without tool options are skipped. If no group has any, an empty
                    // list is stored in the profile.
                    toolOptionsLoc = collectToolOptions(storageFnGroup);
                }
            }

            // Eliminate the tool options from the global options of the functional groups
            eliminateToolOptions(getFuncGroups());
            // Reached only when the profile had no tool options, so options already in the profile
            // are never overwritten.
            teeProfile.setToolOptions(toolOptionsLoc);
        }
    }

    // An empty delegate gives an empty list without reading its global options.
    public static ArrayList<StorageTeeGlobalOption> collectToolOptions(StorageTeeFuncGroupDelegate funcGroupDelegate) {
        if (!funcGroupDelegate.isEmpty()) {
            return collectToolOptions(funcGroupDelegate.getGlobalOptions());
        }

        return new ArrayList<>();
    }

    public static ArrayList<StorageTeeGlobalOption> collectToolOptions(StorageTeeFunctionalGroup funcGroup) {
        return collectToolOptions(funcGroup.getGlobalOptions());
    }

    // Exact, case-sensitive match against the current contents of TOOL_OPTIONS.
    public static boolean isToolOption(String id) {
        return TOOL_OPTIONS.contains(id);
    }

    // Duplicates can be added; they do not change what isToolOption returns.
    public static void updateToolOptions(Collection<? extends String> options) {
        TOOL_OPTIONS.addAll(options);
    }

    // Returns the same option objects, not copies, in their original order; a null list gives an
    // empty result.
    private static ArrayList<StorageTeeGlobalOption> collectToolOptions(@Nullable List<StorageTeeGlobalOption> globalOptions) {
        final ArrayList<StorageTeeGlobalOption> toolOptions = new ArrayList<>();

        if (globalOptions != null) {
            for (StorageTeeGlobalOption globalOption : globalOptions) {
                if (isToolOption(globalOption.getId())) {
                    toolOptions.add(globalOption);
                }
            }
        } else {
            return toolOptions;
        }

        return toolOptions;
    }

    // Changes each group's own global option list in place and returns the list it was given.
    public static List<StorageTeeFunctionalGroup> eliminateToolOptions(List<StorageTeeFunctionalGroup> funcGroups) {
        for (StorageTeeFunctionalGroup funcGroup : funcGroups) {

            final ArrayList<StorageTeeGlobalOption> globalOptions = funcGroup.getGlobalOptions();
            if (globalOptions != null) {
                // The matches are collected into a separate list first, so the list is not changed
                // while it is being iterated; removeAll matches by StorageTeeGlobalOption
                // equality.
                globalOptions.removeAll(collectToolOptions(globalOptions));
            }
        }

        return funcGroups;
    }

    // An empty delegate returns the input unchanged, even if it is null. Otherwise a non-null
    // input list is changed in place by inserting at index 0. The constructor flag is true only if
    // no existing group is called from init. For example, [X (called from init), Y] gives the
    // implicit group false and becomes [implicit, X, Y].
    public static @Nullable List<StorageTeeFunctionalGroup> prependFuncGroupDelegate(StorageTeeFuncGroupDelegate funcGroupDelegate, @Nullable List<StorageTeeFunctionalGroup> funcGroups) {
        if (funcGroupDelegate.isEmpty()) {
            return funcGroups;
        }

        List<StorageTeeFunctionalGroup> funcGroupsLoc = funcGroups;
        if (funcGroupsLoc == null) {
            funcGroupsLoc = new ArrayList<>();
        }

        // Save the implicit functional group as a first in the list.
        StorageTeeFunctionalGroup implicitFnGroup = new StorageTeeFunctionalGroup(funcGroupDelegate, !defaultFgExists(funcGroupsLoc));
        implicitFnGroup.setName(INIT_FN_NAME);
        implicitFnGroup.setIdPrefix("");
        implicitFnGroup.setPrefixUserDefined(true);

        funcGroupsLoc.add(0, implicitFnGroup);

        return funcGroupsLoc;
    }

    private static boolean defaultFgExists(List<StorageTeeFunctionalGroup> funcGroups) {
        return funcGroups.stream().anyMatch(StorageTeeFunctionalGroup::isCalledFromInit);
    }

    @Override
    public @Nullable List<StorageTeeFunctionalGroup> getFunctionalGroups() {
        // Unlike getFuncGroups, exposes the internal list itself, or null.
        return funcGroups;
    }

    public StorageTeeProfile getTeeProfile() {
        return teeProfile;
    }

    public void setTeeProfile(StorageTeeProfile teeProfile) {
        this.teeProfile = teeProfile;
    }

    @Override
    public void setDefaultVersion() {
        setVersion(TOOL_VERSION);
    }

    // Only functional groups are exported, under a "functional_groups" child of a "tee" node. The
    // profile and the delegate are not written. With no groups the "tee" node has no children.
    public IYamlStorable getYamlStorable() {
        YamlStorableList<IYamlStorable> yamlStorable;

        yamlStorable = new YamlStorableList<>("tee", false);

        final List<StorageTeeFunctionalGroup> funcGroupsLoc = this.funcGroups;
        if (funcGroupsLoc != null) {
            YamlStorableList<IYamlStorable> funcGroupsYaml = new YamlStorableList<>("functional_groups", false);
            funcGroupsLoc.forEach(apu -> apu.fillYamlStorable(funcGroupsYaml));
            yamlStorable.addYamlChild(funcGroupsYaml);
        }

        return yamlStorable;
    }

    @SuppressWarnings("squid:S1186")
    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // Adds the "tee" node as a child of the given node instead of filling the given node
        // itself.
        yaml.addYamlChild(getYamlStorable());
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        if (!yaml.getYamlId().equals("tee")) {
            // Incompatible Yaml element ID
            return false;
        }

        // Legacy content is read from the same node before the functional groups, so the prepend
        // below can include it.
        this.funcGroupDelegate.loadFromYaml(yaml);

        List<StorageTeeFunctionalGroup> funcGroupsLoc = null;

        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);

        for (IYamlStorable childYaml : children) {
            if (childYaml.getYamlId().equals("functional_groups")) {
                ArrayList<StorageTeeFunctionalGroup> funcGroupsFromYaml = new ArrayList<>();

                Collection<IYamlStorable> funcGroupsYaml = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "functional_groups");

                for (IYamlStorable funcGroupYaml : funcGroupsYaml) {
                    StorageTeeFunctionalGroup funcGroupStorable = new StorageTeeFunctionalGroup();

                    // A group whose own import returns false is dropped without a log message.
                    if (funcGroupStorable.updateFromYamlStorable(funcGroupYaml)) {
                        funcGroupsFromYaml.add(funcGroupStorable);
                    }
                }

                // If the node holds several functional_groups children, the last one wins; an
                // empty result becomes null, as setFuncGroups does.
                funcGroupsLoc = funcGroupsFromYaml.isEmpty() ? null : funcGroupsFromYaml;
            } else {
                LOGGER.severe("Unsupported YAML ID ignored during import: "+childYaml.getYamlId());
            }
        }

        // Replaces the current groups, with the delegate's implicit group in front as in commit.
        this.funcGroups = prependFuncGroupDelegate(this.funcGroupDelegate, funcGroupsLoc);

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Mixes the superclass hash with the delegate's; the profile and the groups list are not
        // part of it.
        int result = super.hashCode() * prime;
        result = result * prime + funcGroupDelegate.hashCode();
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Relies entirely on StorageTool's equality, which calls the overload below.
        return super.equals(obj);
    }

    // Checks the superclass fields, then requires the exact same class, then compares profile and
    // groups. The delegate is not compared directly; after commit its content is in the first
    // group.
    @Override
    public boolean equals(final @Nullable StorageTool other, CompareMode mode) {
        if (this == other) {
            return true;
        }
        if (!super.equals(other, mode)) {
            return false;
        }
        // super.equals returned true, so other cannot be null here.
        assert other != null;
        if (getClass() != other.getClass()) {
            return false;
        }
        final StorageTeeTool otherTee = (StorageTeeTool) other;

        return teeProfile.equals(otherTee.teeProfile)
                && Objects.equals(funcGroups, otherTee.funcGroups);
    }

    // Formats the address in hexadecimal with a hex prefix through NumberFormatter, passing 8 as
    // its width argument.
    public static String getHexString(BigInteger addr) {
        return NumberFormatter.formatHexadecimalWithHexaPrefix(addr, 8);
    }
}
