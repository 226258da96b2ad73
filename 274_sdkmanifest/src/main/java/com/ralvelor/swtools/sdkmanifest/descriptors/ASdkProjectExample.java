package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * Base for an SDK project example read from the manifest. The constructor wraps every collection
 * as unmodifiable. A null devices, toolchains or compilers value means "any", which is not the
 * same as an empty collection.
 */
@NonNullByDefault
public abstract class ASdkProjectExample {
    
    public enum ProjectExampleType {
        UNDEFINED,
        APPLICATION,
        LIBRARY,
        DEVICE_PROJECT_TEMPLATE
    }
    
    protected static final Logger LOGGER = LogManager.getLogger(SdkBoardExample.class);

    protected final String id;
    protected final String name;
    protected final String category;
    
    /**
     * SDK relative path to the example root folder.
     */
    protected final String path;
    
    @Nullable
    protected final String description;
    
    protected final List<@NonNull SdkSourceFile> srcFiles;
    @Nullable
    protected final List<@NonNull SdkIncludePath> includePaths;
    
    protected final Collection<@NonNull String> dependencies;
    @Nullable
    protected final Collection<@NonNull String> devices;
    
    /** List of toolchains supported by this example, null for any*/
    @Nullable
    protected Collection<@NonNull String> toolchains;
    /** List of compilers supported by this example, null for any*/
    @Nullable
    protected Collection<@NonNull String> compilers;
    
    @Nullable
    protected final String deviceCoreId;
    
    /** Project example type, e.g. application or library */
    protected ProjectExampleType type;
    
    
    /**
     * Nullable collections stay null rather than becoming empty lists, so their "any" or "unknown"
     * meaning survives construction.
     */
    public ASdkProjectExample(String id, String name, String category, String path, 
            @Nullable String description, List<@NonNull SdkSourceFile> srcFiles, @Nullable List<@NonNull SdkIncludePath> includePaths,
            Collection<@NonNull String> dependencies, @Nullable Collection<@NonNull String> devices,
            @Nullable Collection<@NonNull String> toolchains, @Nullable Collection<@NonNull String> compilers,
            @Nullable String deviceCoreId, ProjectExampleType type) {
        super();
        this.id = id;
        this.name = name;
        this.category = category;
        // The path is stored in OS path format, so getSdkRelPath() returns OS separators and not
        // the manifest's own form.
        this.path = UtilsFile.convertToOSPathFormat(path);
        this.description = description;
        this.srcFiles = CollectionsUtils.unmodifiableList(srcFiles);
        this.includePaths = includePaths == null ? null : CollectionsUtils.unmodifiableList(includePaths);
        this.dependencies = CollectionsUtils.unmodifiableCollection(dependencies);
        if (devices != null)
            this.devices = CollectionsUtils.unmodifiableCollection(devices);
        else
            this.devices = null;
        // Null means any toolchain. An empty collection would make isToolchainSupported() return
        // false for every id.
        this.toolchains = toolchains != null ? CollectionsUtils.unmodifiableCollection(toolchains) : null;
        this.compilers = compilers != null ? CollectionsUtils.unmodifiableCollection(compilers) : null;
        this.deviceCoreId = deviceCoreId;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /**
     * @return example folder root relative path, from sdk folder (without any leading slash, "\" or "/")
     */
    public String getSdkRelPath() {
        return path;
    }
    
    public abstract @Nullable String getMcuXpressoExamplePrjRelPath();

    public @Nullable List<@NonNull SdkIncludePath> getIncludePaths() {
        return includePaths;
    }
    
    public abstract @Nullable SdkDeviceDescriptor getParentProcessor();
    
    public @Nullable String getDeviceCoreId() {
        return deviceCoreId;
    }

    /**
     * @return SDK core-name associated to this example or null.
     * It is usually null if this the manifest file doesn't contain cores info,
     * OR if the associated device doesn't have multiple cores.
     */
    public @Nullable String getDeviceCoreName() {
        // A device with exactly one core gives its name even without a core id. With several cores
        // the example's core id must match one of them. With no device, or no id on a multi-core
        // device, the result is null.
        final String exampleCoreId = getDeviceCoreId();
        final SdkDeviceDescriptor device = getParentProcessor();
        Collection<SdkDeviceCore> cores = device != null ? device.getCores() : Collections.emptyList();
        SdkDeviceCore core;
        if (cores.size() == 1) {
            /* Most devices apparently have just one core, so return its name.
             * Note that the manifest may not have any <coreDependencies> tag
             * associated to this example, so exampleCoreId may be null even
             * for some Dual-core devices ...! So even with NO cores id
             * any example can be linked to a specific core.*/
            core = CollectionsUtils.first(cores);
        } else if (exampleCoreId != null && device != null) {
            // findAny yields null when no core carries this id, and the method then returns null.
            core = CollectionsUtils.findAny(device.getCores(), devCore -> devCore.getCoreId().equals(exampleCoreId));
        } else {
            /* Examples for multi-core are usually "generic examples" for any core of that device */
            return null;
        }
        return core != null ? core.getCoreName() : null;
    }

    public abstract boolean isBoardSpecific();
    
    public abstract SdkBoardsDescriptor.@Nullable SdkBoardDescriptor getParentBoard();

    /** 
     * @return generic example description, or null
     */
    public @Nullable String getDescription() {
        return description;
    }

    protected List<@NonNull SdkSourceFile> getSourceFiles() {
        return srcFiles;
    }

    /** 
     * @return stream of source files, located in SDK example root folder or sub-dirs
     */
    public Stream<@NonNull SdkSourceFile> getSourceFiles(SdkManifestDescriptor.ManifestHelper variableResolver) {
        // TODO: maybe cache the content
        Stream<@NonNull SdkSourceFile> result = getSourceFiles().stream().map(src -> new SdkSourceFile(src, variableResolver));
        // The stream is lazy. Each call builds new SdkSourceFile objects, resolved with the given
        // helper, on every traversal.
        assert result != null;
        return result;
    }

    /**
     * @return the dependencies required by this example, such as components
     * (collection of class-provided ids strings).
     */
    public Collection<@NonNull String> getDependencies() {
        return dependencies;
    }

    /**
     * @return a collection of device (target microcontroller) id that this example supports.
     * If null, then any device supports it (as long the core is supported).
     */
    public @Nullable Collection<String> getDevices() {
        return devices;
    }

    /**
     * @return the toolchains supported by the target device, or null if UNKNOWN.
     */
    public @Nullable Collection<@NonNull String> getToolchains() {
        return toolchains;
    }
    
    /**
     * Under the class default the argument is non-null, so after this call the example is
     * restricted to exactly these toolchains. The "any" state cannot be restored here.
     */
    public void setToolchains(Collection<@NonNull String> t) {
        toolchains = CollectionsUtils.unmodifiableCollection(t);
    }
    
    
    /**
     * @param toolchainId toolchain id string, as defined in the SDK
     * @see SdkManifestToolchains
     * @see SdkToolchainDescriptor
     * @return true if the toolchain is supported by the target device, or true if documentation is unknown (most likely toolchain is supported then).
     */
    public boolean isToolchainSupported(String toolchainId) {
        // An unknown toolchain list counts as supporting every id.
        if (toolchains != null) {
            return toolchains.contains(toolchainId);
        } else {
            // assume it is supported ...
            return true;
        }
    }
    
    

    /**
     * @return the compilers supported by the target device, or null if UNKNOWN.
     */
    public @Nullable Collection<@NonNull String> getCompilers() {
        return compilers;
    }

    
    public void setCompilers(Collection<@NonNull String> c) {
        compilers = CollectionsUtils.unmodifiableCollection(c);
    }
    
    
    /**
     * @param compilersIds - compiler ids to check against the supported compilers
     * @see SdkManifestToolchains
     * @par Implementation note:
     * If the specified collection is empty, the intersection is empty, as by definition an intersection returns the
     * common elements of the sets.
     * @return true if compiler is supported (or if unknown), based on the compilers ids list specified.
     */
    public boolean isAnyCompilerSupported(List<@NonNull String> compilersIds) {
        // The field is read once into a local, so the null check and the intersection see the same
        // collection even if setCompilers() runs meanwhile.
        Collection<@NonNull String> locCompilers = compilers;
        if (locCompilers != null) {
            // For example, known compilers {gcc} and ids {gcc, iar} give true. An empty
            // compilersIds list gives false whenever compilers are known.
            return CollectionsUtils.intersection(compilersIds, locCompilers).isEmpty() == false;
        }
        // assume it is supported ...
        return true;
    }

    /**
     * NOTE: Please use instead {@link #getFullName4UI()} or {@link #getFullName4CmdLineTest()} !
     */
    public String getFullName() {
        // For example, category "demo_apps" and name "hello_world" give "demo_apps/hello_world".
        return new StringBuilder(category).append('/').append(name).toString();
    }

    
    
    public abstract String getFullName4UI();
    
    /**
     * @return ex: "lpcxpresso54018_multicore_freertos_tickless_core0_cm4"
     */
    public abstract String getFullName4CmdLineTest();

    public abstract Collection<@NonNull String> getLinkedProjectIds();
    
    public abstract @Nullable ASdkProjectExample getLinkedSlaveProject();
    
    public abstract @Nullable ASdkProjectExample getLinkedMasterProject();
    
    
    @Override
    public String toString() {
        return getFullName();
    }

    public ProjectExampleType getType() {
        return type;
    }

}
