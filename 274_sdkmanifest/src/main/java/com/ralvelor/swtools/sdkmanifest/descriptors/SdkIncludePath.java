package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoaderUtils;

import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Element;

/**
 * One include path entry from the manifest, together with its filters. A null filter (cores,
 * toolchains, boards, fpu, dsp, sau, mpu, tz) places no restriction.
 */
@NonNullByDefault
public class SdkIncludePath {
    
    /**
     * Path of the include resource. The general path value is <code>${ProjDirPath}/../..<path></code>, 
     * where the <code><path></code> value is the path written in the include tag.<br>
     * This constant <code>${ProjDirPath}/../..</code> lead up to the SDK manifest root folder inside the extracted package.<br>
     * This value represents included files (in common <code>.h</code> includes) path on users destination PC.
     */
    private final String path;
    
    /**
     * Path of the include resource. The general path value is <code>boards/localhost/<path></code>, 
     * where the <code><path></code> value is the path written in the include tag.<br>
     * This value represents included files (in common <code>.h</code> includes) in the installed SDK on developer machine.
     */
    @Nullable
    private final String pathSdk;
    
    /** Compiler that has the include path funcitonality
     */
    @Nullable
    final String compiler;

    /** Collection of the devices where the path is required. <code>null</code> mean whole device set. */
    @Nullable
    private final Collection<@NonNull String> deviceCoreIds; 
    
    /** Collection of the toolchains where the path is required. <code>null</code> mean all toolchains. */
    @Nullable
    private final Collection<@NonNull String> toolchains;

    /**
     * Collection of IDs of required boards which this include path need to be added to the project.
     */
    @Nullable
    private Collection<@NonNull String> boardIds;

    /**
     * Requirement of FPU. If <code>null</code> then the value is not important.
     */
    @Nullable
    private Boolean fpu;

    /**
     * Requirement of DSP. If <code>null</code> then the value is not important.
     */
    @Nullable
    private Boolean dsp;

	/**
	 * Requirement of SAU. If <code>null</code> then the value is not important.
	 */
	@Nullable
	private Boolean sau;
	
	/**
	 * Requirement of MPU. If <code>null</code> then the value is not important.
	 */
	@Nullable
	private Boolean mpu;
	
	/**
	 * Requirement of TZ. If <code>null</code> then the value is not important.
	 */
	@Nullable
	private Boolean tz;

    /** Include type. */
    final IncludeType type;

    // @formatter:off
    /**
     * Constructor
     * 
     * @param path path of the include resource. The path value is <code>${ProjDirPath}/../..<path></code>
     *      where the <code><path></code> is the path written in the include tag
     * @param boardIds 
     * @param pathSdk
     * @param type 
     */
    // @formatter:on
	public SdkIncludePath(String path, @Nullable String pathSdk, @Nullable String compilerId, @Nullable Collection<@NonNull String> deviceCoreIds,
            @Nullable Collection<@NonNull String> toolchains, final IncludeType type, @Nullable Collection<@NonNull String> boardIds,
			final @Nullable Boolean fpu, @Nullable Boolean dsp, @Nullable Boolean sau, @Nullable Boolean mpu, @Nullable Boolean tz) {
        // An entry may be restricted by compiler or by toolchain, never both. Only assertions
        // check this.
        assert compilerId==null || toolchains==null; // compid and toochain cannot be present in parallel
        
		this.path = path;
		this.pathSdk = pathSdk;
        this.compiler = compilerId;
        // Core and toolchain lists are wrapped as unmodifiable. The board list is stored as
        // passed.
        this.deviceCoreIds = (deviceCoreIds != null) ? CollectionsUtils.unmodifiableCollection(deviceCoreIds) : null;
        this.toolchains = (toolchains != null) ? CollectionsUtils.unmodifiableCollection(toolchains) : null;
		this.type = type;
		this.boardIds = boardIds;
        this.fpu = fpu;
        this.dsp = dsp;
        this.sau = sau;
        this.mpu = mpu;
        this.tz = tz;
	}

	/**
     * Returns include path root for user destination 
     * 
     * @return Path containing the resource. The path value is <code>${ProjDirPath}/../..<path></code>
     *      where the <code><path></code> is the path written in the include tag
     */
    public String getPath() {
		return path;
	}
	
	/**
     * Returns include path root inside SDK package.
     * 
     * @return <code>null</code> or Path containing the resource inside SDK package.
     */
    public @Nullable String getPathSdk() {
		return pathSdk;
	}

    public @Nullable String getCompilerId() {
        return compiler;
    }
    
    /** 
     * @return <code>null</code> if ot defined, no restriction for the toolchains
     */
    public @Nullable Collection<@NonNull String> getToolchains() {
        return toolchains;
    }
	
	/** For which toolchain is the include path used?
	 * @return <code>true</code> if the include path is used for the toolchain
	 */
	public boolean isForToolchain(String toolchainId) {
		// support for all -> null
		return (toolchains != null) ? toolchains.contains(toolchainId) : true;
	}

    /**
     * Is include path for this device core? The Device ID must correspond to 
     *   the device used in the example project.
     * @return <code>true</code> if the include path is used for the device core
     */
	public boolean isDeviceCoreSupported(String coreId) {
		// support for all -> null
		return (deviceCoreIds != null) ? deviceCoreIds.contains(coreId) : true;
	}

	/**
	 * @param sdkBoardDescriptor
	 * @return <code>true</code> if the include path is supported for the
	 *         passed board.
	 */
	public boolean isBoardSupported(SdkBoardsDescriptor.@Nullable SdkBoardDescriptor sdkBoardDescriptor) {
	    // Support for all boards of the SDK package - means null
	    if (boardIds == null) {
	        // Null board list means every board matches, including when no board is given.
	        return true;
	    }

	    if (sdkBoardDescriptor != null) {
	        final String board = sdkBoardDescriptor.getId();
	        return (boardIds != null) ? boardIds.contains(board) : true;
	    } else {
	        // An entry restricted to boards cannot match when no board is selected. This fails the
	        // assertion when assertions are enabled and returns false otherwise.
	        assert false: MessageFormat.format("Board in the example not selected, when the example source {0} file specify board(s) {1}", toString(), boardIds);
	        return false;
	    }
	}

	/** Checks if the include path is complies the passed core. Different device core can have different presence of optional FPU, DSP, SAU, MPU or TZ.
	 *    If the requirement  fpu, dsp, sau, mpu and tz are not important, the include path is complied.
	 * @param core device core used to fullful the include path macros related the core.
	 * @return <code>true</code> if the include path fullfil requirements of the device core.  
	 */
	public boolean isCompliedRequiredCoreModules(SdkDeviceCore core) {
		// Every flag that is set must equal the core's capability. For example, fpu=false rejects
		// a core with an FPU. Flags left null accept either value.
		if (((fpu != null) && (fpu.booleanValue() != core.hasFPU())) || ((dsp != null) && (dsp.booleanValue() != core.hasDSP())) 
				|| ((sau != null) && (sau.booleanValue() != core.hasSAU())) || ((mpu != null) && (mpu.booleanValue() != core.hasMPU())) 
				|| ((tz != null) && (tz.booleanValue() != core.hasTZ()))) {
			return false;
		} else {
			return true;
		}
	}

    /**
     * @return the type
     */
    public IncludeType getType() {
        return type;
    }

    /**
     * Load include path of elements component
     * @param componentElem
     * @return list of include paths or <code>null</code> if the element has no include paths
     */
    public static @Nullable List<@NonNull SdkIncludePath> loadCompIncludePath(final Element componentElem) {
        // Components use project_relative_path for the project path and relative_path for the
        // package path. Both are then rebased below.
        final List<SdkIncludePath> list = loadIncludePath(componentElem, "project_relative_path", "relative_path");

        // final path is relative from the project
        final String projBasePath = componentElem.getAttribute("project_base_path");
        final String packBasePath = componentElem.getAttribute("package_base_path");
        return list == null ? null : list.stream().map(f -> {
            // The project path is joined to project_base_path and normalized. For example, base
            // "a/b" and path "../inc" give "a/inc", then converted with toEclipsePath.
            final String srcPath = UtilsFile.toEclipsePath(Paths.get(projBasePath, f.getPath()).normalize().toString());
            // package relative path is relative from the package file
            String sdkSrcPath = f.getPathSdk();
            // A null package path stays null and is not joined to package_base_path.
            if (sdkSrcPath != null) {
                sdkSrcPath = UtilsFile.toEclipsePath(Paths.get(packBasePath, sdkSrcPath).normalize().toString());
            }
            // Only the two paths change. Every filter is copied unchanged from the loaded entry.
            return new SdkIncludePath(srcPath, sdkSrcPath, f.compiler, f.deviceCoreIds, f.toolchains, f.type, f.boardIds, f.fpu,
                    f.dsp, f.sau, f.mpu, f.tz);
        }).collect(CollectorsUtils.toList());
    }

    /**
     * Load include path of the example component
     * @param exampleElem
     * @return list of include paths or <code>null</code> if the element has no include paths
     */
    public static @Nullable List<@NonNull SdkIncludePath> loadExamIncludePath(final Element exampleElem) {
        // Examples use the path attribute as the package path, so no rebasing is done.
        return loadIncludePath(exampleElem, "project_relative_path", "path");
    }
    
    /**
     * Load include path of the example in ld manifest file (ver < 3.7), the include paths in this manifest version are not tool or device specific
     * 
     * @param exampleElem
     * @return list of include paths or <code>null</code> if the element has no include paths
     */
    public static @Nullable List<SdkIncludePath> loadOldCompExamIncludePath_manifest3_7(final Element exampleElem) {
        // No package attribute is given, so pathSdk is always null for these manifests.
        return loadIncludePath(exampleElem, "path", null);
    }

    
    /**
     * Read the include_paths child element and store its child include paths to list.
     * 
     * @param parentElem
     * @return list of include paths or <code>null</code> if the element has no include paths
     */
    static @Nullable List<SdkIncludePath> loadIncludePath(final Element parentElem, String aincPathName, @Nullable String asdkPath) {
        // Null is returned only when include_paths is absent. An existing element whose entries
        // are all skipped gives an empty list.
        final Element inclPathsElem = ManifestLoaderUtils.getChildElementByName(parentElem, "include_paths");
        if (inclPathsElem == null) {
            return null;
        }
        
        // Result order is all include elements first, then all include_path elements, each in
        // document order.
        final List<@NonNull SdkIncludePath> result = new ArrayList<>();
        // both single <include> and <include_path> elements under one collective <include_paths> are supported
        List<Element> includePathElems = ManifestLoaderUtils.getChildrenElements(inclPathsElem, "include");
        // append new styly include path element
        includePathElems.addAll(ManifestLoaderUtils.getChildrenElements(inclPathsElem, "include_path"));
        for (Element inclPath : includePathElems) {
            // fall back to the package path attribute when the project path attribute is missing
            final String srcPath = !inclPath.hasAttribute(aincPathName) && asdkPath != null ? inclPath.getAttribute(asdkPath)
                    : inclPath.getAttribute(aincPathName);
            // When the project attribute is missing, project path and package path both come from
            // the same package attribute.
            final String sdkSrcPath = asdkPath != null ? inclPath.getAttribute(asdkPath) : null;

            // get compiler
            final String compilerId = inclPath.hasAttribute("compiler") ? inclPath.getAttribute("compiler") : null;

            // by toolchain or device core id
            @Nullable Collection<@NonNull String> toolchains = null;
            Collection<@NonNull String> deviceCoreIds = null;
            if(inclPath.hasAttribute("device_cores")) {
                // Values are separated by single spaces, for example "cm4 cm0p" gives [cm4, cm0p].
                // Doubled spaces produce empty entries. The list from Arrays.asList has a fixed
                // size.
                deviceCoreIds = Arrays.asList(inclPath.getAttribute("device_cores").split(" "));
            }
            if (inclPath.hasAttribute("toolchain")) {
                // source is relevant for one toolchain only -> specify the toolchain
                toolchains = Arrays.asList(inclPath.getAttribute("toolchain").split(" "));
            }

            // support for use board, is expected additional include path paired to actually supported board
            @Nullable Collection<@NonNull String> boardIds = null;
            if (inclPath.hasAttribute("boards")) {
                // source is relevant boards see attribute value
                boardIds = Arrays.asList(inclPath.getAttribute("boards").split(" "));
            }

            // FPU is required
            @Nullable Boolean fpu = inclPath.hasAttribute("fpu") ? ManifestLoaderUtils.isXmlTrue(inclPath.getAttribute("fpu")) : null;
            // DSP is required
            @Nullable Boolean dsp = inclPath.hasAttribute("dsp") ? ManifestLoaderUtils.isXmlTrue(inclPath.getAttribute("dsp")): null;
            // SAU is required
    		@Nullable Boolean sau = inclPath.hasAttribute("sau") ? ManifestLoaderUtils.isXmlTrue(inclPath.getAttribute("sau")) : null;
    		// MPU is required
    		@Nullable Boolean mpu = inclPath.hasAttribute("mpu") ? ManifestLoaderUtils.isXmlTrue(inclPath.getAttribute("mpu")) : null;
    		// TZ is required
    		@Nullable Boolean tz = inclPath.hasAttribute("tz") ? ManifestLoaderUtils.isXmlTrue(inclPath.getAttribute("tz")) : null;

            // The type is converted only for entries that are kept. An unsupported type on a kept
            // entry throws IllegalArgumentException and aborts the whole load.
            final String type = inclPath.getAttribute("type");
            // path empty -> not add this include
            if (!srcPath.isEmpty()) {
                // An empty package path is stored as null, so getPathSdk returns null rather than
                // an empty string.
                result.add(new SdkIncludePath(srcPath, UtilsText.isEmpty(sdkSrcPath) ? null : sdkSrcPath, compilerId, deviceCoreIds, toolchains,
                        IncludeType.get(type), boardIds, fpu, dsp, sau, mpu, tz));
            }
        }
        return result;
    }

    /*******************************************************
     *   Included type
     * 
     *******************************************************/

    public static enum IncludeType {
        /**
         * Each name is the exact value of the manifest type attribute.
         */
        GENERAL_INCLUDE(""), C_INCLUDE("c_include"), ASM_INCLUDE("asm_include");

        private String typeName;

        IncludeType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Converts name to the IncludeType object.
         * 
         * @param manifestTypeName
         * @return include type matching the name
         * @throws IllegalArgumentException contained unsupported type name.
         */
        public static IncludeType get(String manifestTypeName) throws IllegalArgumentException {
            // Exact, case-sensitive match against typeName. Any other value throws instead of
            // defaulting.
            final IncludeType result = CollectionsUtils
                    .findAny(Arrays.stream(IncludeType.values()), t -> manifestTypeName.equals(t.getTypeName()));
            if (result == null) {
                throw new IllegalArgumentException("Unsupported include type in defition:" + manifestTypeName);
            } else {
                return result;
            }
        }

    }
}
