package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/******************************************************************
 *  Data holder descriptor - immutable
 *  
 ******************************************************************/
public class SdkDeviceDescriptor {

    /**
     * Manifest ID of the device. getSdkDeviceDescriptorById matches on it, and for manifest format
     * 3 and later the builder also uses it as ref.
     */
    @NonNull
    private final String id;

    /**
     * internal reference of the device used for dependency source.
     */
    @NonNull
    private final String ref;

    /**
     * Full name, device type depend for MCUs eg.: LPC55S36JBD100<br>
     * In case of non-MCU eg. CMXXX (Corteex-XXX)<br>
     * Uniquely identify device
     */
    @NonNull
    private final String fullName;

    
    /**
     * Device name part of the full name, device type independed, eg.: LPC55S36 <br>
     * In case of non-MCU eg. CMXXX (Corteex-XXX) e.g.: "Cortex-A8"
     */
    @NonNull
    private final String name;

    /**
     * Package alias names map packages ID to package alias name. The package alias name is  
     * unique on device level and is used to display the packages on user interface. The 
     * alias names map to actual part numbers of packages.
     */
    @NonNull
    private final Map<@NonNull String, @NonNull String> packages;

    /**
     * Collection of evaluating  board's IDs
     */
    @NonNull
    private final Collection<@NonNull String> evalBoards;

    /**
     * SdkDevicesDescriptor.Builder compares this version to decide which of two same-named
     * definitions is kept.
     */
    @NonNull
    private final SdkTagContentVersion version;

    @NonNull
    private final Collection<@NonNull SdkDeviceCore> cores;

    @NonNull
    private final SdkMetaData metaData;
    
    /**
     * Null when the device has no toolchain settings. Callers of getToolchainsDescriptor must
     * check for null.
     */
    @Nullable
    final SdkToolchainsSettingsDescriptor toolchainsDescr;
    
    /** Generic (not toolchain and device core specific) device defines.
     */
    @NonNull
    Collection<@NonNull CompilerDefineSymbol> defines;

    /**
     * Packages, eval boards and cores are wrapped as unmodifiable. Defines are stored exactly as
     * passed, so later changes to that collection show through getDefines.
     */
    public SdkDeviceDescriptor(@NonNull final String id, @NonNull final String ref, @NonNull final String fullName, @NonNull final String name,
            @NonNull final Collection<@NonNull SdkDeviceCore> cores, @Nullable final SdkToolchainsSettingsDescriptor toolchainsDescr,
            @NonNull final SdkTagContentVersion version, @NonNull final SdkMetaData metaData,
            @NonNull final Collection<@NonNull CompilerDefineSymbol> defines, @NonNull Map<@NonNull String, @NonNull String> packages,
            @NonNull Collection<@NonNull String> evalBoards) {
        this.id = id;
        this.ref = ref;
        this.fullName = fullName;
        this.name = name;
        this.toolchainsDescr = toolchainsDescr;
        this.packages = CollectionsUtils.unmodifiableMap(packages);
        this.evalBoards = CollectionsUtils.unmodifiableCollection(evalBoards);
        this.version = version;
        this.metaData = metaData;
        this.defines = defines;
        this.cores = CollectionsUtils.unmodifiableCollection(cores);
        // Cores must not be empty. This is checked only when assertions are enabled; otherwise an
        // empty device is accepted.
        assert !cores.isEmpty();
    }

    public @NonNull String getId() {
        return id;
    }

    public @NonNull String getRef() {
        return ref;
    }

    /** Full name, device type depend for MCUs eg.: LPC55S36JBD100<br>
     * In case of non-MCU eg. CMXXX (Corteex-XXX)<br>
     * Uniquely identify device
     */
    public @NonNull String getFullName() {
        return fullName;
    }

    /** Device name part of the full name, device type independed, eg.: LPC55S36 <br>
     * In case of non-MCU eg. CMXXX (Corteex-XXX)
     */
    public @NonNull String getName() {
        return name;
    }

    /** COllection of the device cores. */
    public @NonNull Collection<@NonNull SdkDeviceCore> getCores() {
        return cores;
    }

    /** Returns collection of cores which are Cortex M class cores */
    public @NonNull Collection<@NonNull SdkDeviceCore> getCortexMCores() {
        // Builds a new list on every call and keeps the order of the cores collection. It is empty
        // when no core is Cortex-M.
        return cores.stream().filter(c -> c.isCortexM()).collect(CollectorsUtils.toList());
    }

    /** Returns the first Cortex M core or <code>null</code> if there is no any Cortex M core */
    public @Nullable SdkDeviceCore getFirstCortexMCore() {
        // Earlier entries in the cores collection win. The result matches the first element of
        // getCortexMCores.
        for (SdkDeviceCore core : cores) {
            if (core.isCortexM()) {
                return core;
            }
        }
        return null;
    }

    /** Package names */
    public @NonNull Collection<@NonNull String> getPackageNames() {
        // Returns the alias names, not the package IDs. Their order is whatever the map passed to
        // the constructor iterates in.
        return packages.values();
    }

    /** Package map of IDs to eich maped package part number.<br>
     * Package IDs are not directly user usable, only identifies package inside device definition! 
     * @see #getPackageNames()
     */
    public @NonNull Map<@NonNull String, @NonNull String> getPackages() {
        return packages;
    }

    /** Collection of evaluating  board's IDs */
    public @NonNull Collection<@NonNull String> getEvalBoardIds() {
        return evalBoards;
    }

    /**
     * The default is simply the first alias name in map iteration order. With a HashMap that order
     * is not defined, so the default is only stable for ordered maps. Returns null when the device
     * has no packages.
     */
    public @Nullable String getDefaultPackage() {
        final Collection<@NonNull String> pack = getPackageNames();
        return pack.isEmpty() ? null : CollectionsUtils.first(pack);
    }

    public @Nullable SdkToolchainsSettingsDescriptor getToolchainsDescriptor() {
        return toolchainsDescr;
    }

    public @NonNull SdkTagContentVersion getVersion() {
        return version;
    }

    public @NonNull SdkMetaData getMetaData() {
        return metaData;
    }

    public @NonNull Collection<@NonNull CompilerDefineSymbol> getDefines() {
        return defines;
    }

    /*******************************************************
     *   Builder
     * 
     *******************************************************/
    public static class Builder {

        @NonNull
        private final String id;
        @NonNull
        private final String fullName;
        @NonNull
        private final String name;
        @NonNull
        private final Collection<@NonNull SdkDeviceCore> cores;
        @NonNull
        private Map<@NonNull String, @NonNull String> partNumbers = new HashMap<>();
        @NonNull
        private Collection<@NonNull String> evalBoards = new ArrayList<>();

        private final int majorManifestFormatVersion;
        
        @Nullable
        final SdkToolchainsSettingsDescriptor toolchainsDescr;
        @NonNull
        private final SdkTagContentVersion version;
        @NonNull
        private final SdkMetaData metaData;

        @NonNull
        private final Collection<@NonNull CompilerDefineSymbol> defines;

        public Builder(@NonNull final String id, @NonNull final String fullName, @NonNull final String name,
                @NonNull final Collection<@NonNull SdkDeviceCore> cores, @Nullable final SdkToolchainsSettingsDescriptor toolchainsDescr,
                @NonNull final SdkTagContentVersion version, @NonNull final SdkMetaData metaData,
                @NonNull final Collection<@NonNull CompilerDefineSymbol> defines, final int majorManifestFormatVersion,
                @NonNull Map<@NonNull String, @NonNull String> partNumbers, @NonNull Collection<@NonNull String> evalBoards) {
            this.id = id;
            this.fullName = fullName;
            this.name = name;

            // Same non-empty rule as the descriptor constructor. Failing here reports the problem
            // before build is reached.
            assert !cores.isEmpty();
            this.cores = cores;

            // toolchains description
            this.toolchainsDescr = toolchainsDescr;

            this.version = version;
            this.metaData = metaData;
            this.defines = defines;

            this.majorManifestFormatVersion = majorManifestFormatVersion;
            this.partNumbers = partNumbers;
            this.evalBoards = evalBoards;
        }

        public @NonNull SdkDeviceDescriptor build() {
            // Older manifests (format 1 and 2) refer to devices by name, for example "LPC55S36".
            // Format 3 and later refer to them by id.
            final String ref = (majorManifestFormatVersion < 3) ? this.name : this.id;
            return new SdkDeviceDescriptor(this.id, ref, this.fullName, this.name, this.cores, this.toolchainsDescr, this.version,
                    this.metaData, this.defines, partNumbers, evalBoards);
        }

       
    }

    /**
     * True for zero or one core. Zero cores can only reach this point when assertions are
     * disabled.
     */
    public boolean isSingleCore() {
    	if(cores.size()>=2) {
    		return false;
    	}
    	return true;
	}
    
}
