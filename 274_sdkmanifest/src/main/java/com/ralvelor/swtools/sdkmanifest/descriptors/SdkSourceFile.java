/*
 * Models one file entry of an SDK manifest `source` element: its path, file mask, optional target
 * path, and the filters that decide when it applies (toolchain, device core, board, core features
 * such as FPU or DSP). The static loaders read the `source` children of a parent element. They
 * make one entry per nested `files` element, then optionally prefix both paths with base
 * directories through applyBasePath. The filter methods treat a null collection or a null Boolean
 * as "no restriction". Methods here never change an instance; the copy constructor,
 * cloneToExcluded and applyBasePath build new entries instead.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.sdkmanifest.consts.SdkConsts;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoaderUtils;

import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.osgi.framework.Version;
import org.w3c.dom.Element;

public class SdkSourceFile extends SdkSourceBase {
	
	private final @NonNull String type;
	private final @Nullable String targetPath;
	private final @NonNull String variant;

	private final @NonNull String compilerId;
	@Deprecated
	private final @NonNull String coreType;
	private final @Nullable Collection<@NonNull String> deviceCoreIds ; // null means all cores supported
	private final @Nullable Collection<@NonNull String> toolchains; // null means supported for all toolchains
	private final boolean excluded;
	private final @NonNull Collection<String> conditionComponents; 
	private boolean generatedDuringBuild;
	private boolean configFile; // used for editable example files such as FreeRTOSConfig.h, ...
	private boolean templateFile; // used build example files created from template
	private @Nullable Collection<@NonNull String> boardIds; // null means supported for all boards
	/**
	 * These five flags, down to tz, are tri-state: null means the file does not care about that
	 * core feature, and TRUE or FALSE must match the core's capability in
	 * isCompliedRequiredCoreModules.
	 */
	private @Nullable Boolean fpu;
	private @Nullable Boolean dsp;
	private @Nullable Boolean sau;
	private @Nullable Boolean mpu;
	private @Nullable Boolean tz;

	/** @param path path relative to manifest file
	 * * @param targetPath not-<tt>null</tt>: path relative to example directory
	 *                * <tt>null</tt>: path is the same relatively to example directory as to manifest
	 * @param type The value stored into {@code <source ... type=...>} manifest attribute 
	 * @param deviceCoreIds value stored into {@code <source ... device_cores=...>} manifest attribute. <tt>null</tt> if attribute not present by manifest author
	 * @param boardIds value stored into {@code <source ... boards=...>} manifest attribute. <tt>null</tt> if attribute not present by manifest author
	 */
	public SdkSourceFile(@NonNull String path, @Nullable String targetPath, @NonNull String fileMask, @NonNull String type,
							@Nullable String variant, @Nullable String compilerId, @Nullable String coreType, @Nullable Collection<@NonNull String> deviceCoreIds, @Nullable Collection<@NonNull String> toolchains,
							boolean excluded, @NonNull Collection<String> condition, boolean generatedDuringBuild, 
							boolean configFile, boolean templateFile, @Nullable Collection<@NonNull String> boardIds, 
							@Nullable Boolean fpu,@Nullable Boolean dsp,@Nullable Boolean sau,@Nullable Boolean mpu,@Nullable Boolean tz) {
		super(path, fileMask);
		this.type = type;
		this.targetPath = targetPath;
		// safeString maps the nullable arguments onto the non-null fields.
		this.variant = UtilsText.safeString(variant);
		this.compilerId = UtilsText.safeString(compilerId);
		this.coreType = UtilsText.safeString(coreType);
		// Non-null collections are wrapped as unmodifiable views. A null collection stays null so
		// that it still means "all cores" or "all toolchains".
		this.deviceCoreIds = deviceCoreIds != null ? CollectionsUtils.unmodifiableCollection(deviceCoreIds) : null;
		this.toolchains = toolchains != null ? CollectionsUtils.unmodifiableCollection(toolchains) : null;
		// Unknown toolchain IDs are only logged. The entry is still built and still matches that
		// ID in isForToolchain.
		if (toolchains != null) {
			toolchains.forEach(t-> {
				if (!ManifestLoaderUtils.isKnownToolchain(t))
					LOGGER.severe("Unsupported toolchain ID in `source` XML element: " + t);
			});
		}
		this.excluded = excluded;
		this.conditionComponents = CollectionsUtils.unmodifiableCollection(condition);
		this.generatedDuringBuild = generatedDuringBuild;
		this.configFile = configFile;
		this.templateFile = templateFile;
		// boardIds is stored as given and, unlike the two collections above, is not wrapped.
		this.boardIds = boardIds;
		this.fpu = fpu;
		this.dsp = dsp;
		this.sau = sau;
		this.mpu = mpu;
		this.tz = tz;
	}
	
	/**
	 * Builds a copy in which variables are resolved only in path and file mask. Every other field,
	 * including the collections, is shared by reference with the source entry.
	 */
	public SdkSourceFile(@NonNull SdkSourceFile source, SdkManifestDescriptor.@NonNull ManifestHelper variableResolver) {
		// copy of the source with variables resolved in path and file mask
		super(variableResolver.resolveVariables(source.getPath()), variableResolver.resolveVariables(source.getFileMask()));
		this.type = source.type;
		this.targetPath = source.targetPath;
		this.compilerId = source.compilerId;
		this.toolchains = source.toolchains;
		this.coreType = source.coreType;
		this.deviceCoreIds = source.deviceCoreIds;
		this.variant = source.variant;
		this.excluded = source.excluded;
		this.conditionComponents = source.conditionComponents;
		this.generatedDuringBuild = source.generatedDuringBuild;
		this.configFile = source.configFile;
		this.templateFile = source.templateFile;
		this.boardIds = source.boardIds;
		this.fpu = source.fpu;
		this.dsp = source.dsp;
		this.sau = source.sau;
		this.mpu = source.mpu;
		this.tz = source.tz;
	}

	/**
	 * Returns an otherwise identical entry with excluded set to true; the FreeRTOS heap workaround
	 * in loadSourceFiles uses it. The assert only fires when assertions are enabled.
	 */
	public @NonNull SdkSourceFile cloneToExcluded() {
		assert !excluded; // pointless to use this function for excluded files
		return new SdkSourceFile(getPath(), targetPath, getFileMask(), type, 
				variant, compilerId, coreType, deviceCoreIds, toolchains, 
				true, conditionComponents, generatedDuringBuild, configFile, 
				templateFile, boardIds, fpu, dsp, sau, mpu, tz);
	}

	public @NonNull String getVariant() {
		return variant;
	}

	public @NonNull String getCompilerId() {
		return compilerId;
	}

	public @Nullable Collection<@NonNull String> getToolchains() {
		return toolchains;
	}

	/**
	 * A null toolchain list matches every ID. With toolchains [a, b], "b" gives true and "c" gives
	 * false.
	 */
	public boolean isForToolchain(@NonNull String toolchainId) {
		return toolchains != null ? toolchains.contains(toolchainId) : true;
	}

	public @NonNull String getCoreType() {
		return coreType;
	}

	/**
	 * Same rule as isForToolchain: null deviceCoreIds accepts any core ID, otherwise the ID must
	 * be listed.
	 */
	public boolean isDeviceCoreSupported(@NonNull String coreId) {
		return deviceCoreIds != null ? deviceCoreIds.contains(coreId) : true;
	} 
	
	/** @return <tt>true</tt> if the file has no board restrictions OR the file is supported for the given board; <tt>false</tt> for other cases 
	 *  (including no board given while the file has board restrictions). 
	 */
	public boolean isBoardSupported(SdkBoardsDescriptor.@Nullable SdkBoardDescriptor sdkBoardDescriptor) {
		if (boardIds == null) // null means that no boards restrictions set on the source file
			return true;
		if (sdkBoardDescriptor != null) {
			String board = sdkBoardDescriptor.getId();
			return boardIds != null ? boardIds.contains(board) : true;
		} else { 
			// With assertions enabled, a missing board for a board-restricted file throws
			// AssertionError. With them disabled the file is treated as unsupported.
			assert false : MessageFormat.format("Board in the example not selected, when the example source {0} file specify board(s) {1}", toString(), boardIds);
			return false;
		}
	}
	
	/**
	 * Every non-null flag must equal the core's matching capability; null flags are skipped.
	 * Example: fpu=TRUE on a core without FPU gives false, while fpu=null, dsp=FALSE on a core
	 * with DSP also gives false. Comparing Boolean to boolean unboxes, so values are compared, not
	 * references.
	 */
	public boolean isCompliedRequiredCoreModules(@NonNull SdkDeviceCore core) {
		if ((fpu != null && fpu != core.hasFPU()) || (dsp != null && dsp != core.hasDSP()) || 
			(sau != null && sau != core.hasSAU()) || (mpu != null && mpu != core.hasMPU()) || (tz != null && tz != core.hasTZ()))
			return false;
		return true;
	}

	public @NonNull String getType() {
		return type;
	}

	public @Nullable String getTargetPath() {
		return targetPath;
	}

	public boolean isExcludedFromBuild() {
		return excluded;
	}

	public @NonNull Collection<String> getConditionComponents() {
		return conditionComponents;
	}
	
	public boolean isGeneratedDuringBuild() {
		return generatedDuringBuild;
	}
	
	/** Is file inspected as config file user can edit in project */	
	public boolean isConfigFile() {
		return configFile;
	}

	/** Is file used as template for build example files created from template */
	public boolean isTemplateFile() {
		return templateFile;
	}

	/**
	 * Component entries use `relative_path` for the source path and `project_relative_path` for
	 * the target. Both are then rebased on the parent's `package_base_path` and
	 * `project_base_path`. An absent attribute reads as an empty string from DOM getAttribute, and
	 * Paths.get with an empty first part leaves the path as it was.
	 */
	public static @NonNull List<@NonNull SdkSourceFile> loadComponentSourceFiles(@NonNull Element parElem, boolean applyFreeRTOSheapExcludeWorkaround) {
		List<@NonNull SdkSourceFile> list = loadSourceFiles(parElem, applyFreeRTOSheapExcludeWorkaround, "relative_path", "project_relative_path", "toolchain");
		String srcPackBasePath = parElem.getAttribute("package_base_path"); //$NON-NLS-1$
		String tgrProjBasePath = parElem.getAttribute("project_base_path"); //$NON-NLS-1$
		return applyBasePath(list, srcPackBasePath, tgrProjBasePath);
	}

	/**
	 * Returns new entries and leaves the input list untouched. Paths are joined with Path
	 * semantics and normalized, so base "common/board" with path "../x.c" gives "common/x.c". The
	 * result is converted with toEclipsePath.
	 */
	static @NonNull List<@NonNull SdkSourceFile> applyBasePath(@NonNull List<@NonNull SdkSourceFile> fileList,
			@NonNull String srcBasePath, @NonNull String tgrBasePath) {
		// <package_base_path>common/board</package_base_path>
		// <project_base_path>board</project_base_path>
		// <source type="c" relative_path="template/board.c" project_relative_path="template/board.c" toolchain=" xtensa" condition="xtensa_compiler">
		// result shall look like
		// source path "common/board/template/board.c"
		// target path "board/template/board.c"
		return fileList.stream().map(f-> {
			String srcPath = UtilsFile.toEclipsePath(Paths.get(srcBasePath, f.getPath()).normalize().toString());
			// A null or empty target path falls back to the source path, so the target mirrors the
			// package layout under the project base.
			String tgrPath = UtilsText.isEmpty(f.getTargetPath()) ? f.getPath() : f.getTargetPath();
			tgrPath = UtilsFile.toEclipsePath(Paths.get(tgrBasePath, tgrPath).normalize().toString());
			// Only the two paths change; all other fields are carried over from the loaded entry.
			return new SdkSourceFile(srcPath, tgrPath, f.getFileMask(), f.type, f.variant, f.compilerId, f.coreType, f.deviceCoreIds, f.toolchains, f.excluded, f.conditionComponents, f.generatedDuringBuild, f.configFile, f.templateFile, f.boardIds, f.fpu, f.dsp, f.sau, f.mpu, f.tz);
		}).collect(Collectors.toList());
	}

	public static @NonNull List<@NonNull SdkSourceFile> loadExampleSourceFiles(@NonNull Element parElem, boolean applyFreeRTOSheapExcludeWorkaround, 
																			   @NonNull Version manifestFormatVersion, @NonNull String examplePath) {
		List<@NonNull SdkSourceFile> files = loadSourceFiles(parElem, applyFreeRTOSheapExcludeWorkaround, "path", "project_relative_path", "toolchain");
		// Manifests older than format 3.10 keep paths exactly as written. From 3.10 the source
		// path gets the example directory prefix. The empty target base only normalizes the target
		// path.
		return manifestFormatVersion.compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_10) < 0 ? files : 
			// source path is made relative to the example path, target path stays relative to the project
			applyBasePath(files, examplePath, "");
	}

	/**
	 * Older manifests use `path` and `target_path`, and the toolchain attribute is named `tool`
	 * before format 3.0 and `toolchain` from 3.0 on. No base path is applied here.
	 */
	public static @NonNull List<@NonNull SdkSourceFile> loadOldCompExamSourceFiles_manifest3_7(@NonNull Element parElem, Version manifestFormatVersion, 
																					  boolean applyFreeRTOSheapExcludeWorkaround) {
		return loadSourceFiles(parElem, applyFreeRTOSheapExcludeWorkaround, "path", "target_path", 
							   manifestFormatVersion.compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_0) < 0 ? "tool" : "toolchain");
	}
	
	/**
	 * Each `source` child with both the path attribute and `type` yields one entry per nested
	 * `files` element. A `source` without `files` children yields nothing. Attributes on `source`
	 * are shared by all its files, while `config` and `generated_during_build` can also be set per
	 * `files` element.
	 */
	static @NonNull List<@NonNull SdkSourceFile> loadSourceFiles(@NonNull Element parElem, boolean applyFreeRTOSheapExcludeWorkaround,
						 String pathAttrName, String targetAttrName, String toolchainAttrName) { 
		List<@NonNull SdkSourceFile> result = new ArrayList<>();
		boolean containsExcludeAttr = false;
		List<Element> sourcesNodeList = ManifestLoaderUtils.getChildrenElements(parElem, "source"); //$NON-NLS-1$
		for (Element elemSource : sourcesNodeList) {
			if (elemSource.hasAttribute(pathAttrName) && elemSource.hasAttribute("type")) { //$NON-NLS-1$ //$NON-NLS-2$
				String type = elemSource.getAttribute("type"); //$NON-NLS-1$
				String path = elemSource.getAttribute(pathAttrName);
				String targetPath = elemSource.hasAttribute(targetAttrName) ? elemSource.getAttribute(targetAttrName) : null;
				boolean generatedDuringBuildSource = ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("generated_during_build"));
				boolean excluded;
				// Both spellings `excluded` and `exclude` are accepted, and either being true
				// excludes the file. containsExcludeAttr records that any `source` in this parent
				// used one of them, which switches off the heap workaround below.
				if (elemSource.hasAttribute("excluded") || elemSource.hasAttribute("exclude")) { //$NON-NLS-1$
					containsExcludeAttr = true;
					excluded = ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("excluded")) || ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("exclude"));
				} else {
					excluded = false;
				}
				List<Element> childrenNodeList = ManifestLoaderUtils.getChildrenElements(elemSource, "files"); //$NON-NLS-1$
				for (Element elemFiles : childrenNodeList) {
					assert type != null && path != null;
					String mask = elemFiles.getAttribute("mask"); //$NON-NLS-1$
					// The condition is split on single spaces, so "a b" gives components [a, b].
					// An absent attribute gives an empty list.
					String conditionCompsStr = elemSource.getAttribute("condition");
					Collection<String> conditionComps;
					if (conditionCompsStr.isEmpty())
						conditionComps = Collections.emptyList();
					else
						conditionComps = Arrays.asList(conditionCompsStr.split(" "));
					// An absent attribute leaves null, meaning no restriction. A present one
					// becomes the space-split list.
					@Nullable
					Collection<@NonNull String> deviceCoreIds = null;
					if (elemSource.hasAttribute("device_cores"))
						deviceCoreIds = Arrays.asList(elemSource.getAttribute("device_cores").split(" "));
					@Nullable
					Collection<@NonNull String> toolchains = null;
					if (elemSource.hasAttribute(toolchainAttrName))
						toolchains = Arrays.asList(elemSource.getAttribute(toolchainAttrName).split(" "));
					@Nullable
					Collection<@NonNull String> boardIds = null;
					
					if (elemSource.hasAttribute("boards"))
						boardIds = Arrays.asList(elemSource.getAttribute("boards").split(" "));
					// For each feature, an absent attribute gives null (don't care). A present one
					// gives TRUE only when isXmlTrue accepts its value, otherwise FALSE.
					@Nullable
					Boolean fpu = elemSource.hasAttribute("fpu") ? Boolean.valueOf(ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("fpu"))) : null;
					@Nullable
					Boolean dsp = elemSource.hasAttribute("dsp") ? Boolean.valueOf(ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("dsp"))) : null;
					@Nullable
					Boolean sau = elemSource.hasAttribute("sau") ? Boolean.valueOf(ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("sau"))) : null;
					@Nullable
					Boolean mpu = elemSource.hasAttribute("mpu") ? Boolean.valueOf(ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("mpu"))) : null;
					@Nullable
					Boolean tz = elemSource.hasAttribute("tz") ? Boolean.valueOf(ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("tz"))) : null;
					boolean templateFile = ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("template"));
					// The file counts as a config file if either the `files` or the `source`
					// element marks it.
					boolean configFile = ManifestLoaderUtils.isXmlTrue(elemFiles.getAttribute("config")) || 
							             ManifestLoaderUtils.isXmlTrue(elemSource.getAttribute("config"));
					// A `generated_during_build` on `files` overrides the one on `source`, even
					// when it is false.
					boolean generatedDuringBuildFile = elemFiles.hasAttribute("generated_during_build") ? 
						ManifestLoaderUtils.isXmlTrue(elemFiles.getAttribute("generated_during_build")): generatedDuringBuildSource;
					SdkSourceFile componentSource = new SdkSourceFile(path, targetPath, mask, type, 
							elemSource.getAttribute("variant"), elemSource.getAttribute("compiler"), elemSource.getAttribute("core"), 
							deviceCoreIds, toolchains, excluded, conditionComps, generatedDuringBuildFile, 
							configFile, templateFile, boardIds, fpu, dsp, sau, mpu, tz);
					result.add(componentSource);
				}
			} else
				assert false;
		}
		// The workaround runs only when requested and no `source` here carried an exclude
		// attribute. Each mask matching heap_*.c other than heap_4.c is replaced by an excluded
		// clone. Example: heap_1.c, heap_4.c, heap_5.c keeps heap_4.c in place and appends
		// excluded heap_1.c and heap_5.c at the end.
		if (applyFreeRTOSheapExcludeWorkaround && !containsExcludeAttr) {
			// exclude all heap_* except heap_4.c
			Iterator<SdkSourceFile> iter = result.iterator(); 
			// Clones are gathered apart and appended after the loop. Adding to the list while
			// iterating would make the iterator throw ConcurrentModificationException.
			List<@NonNull SdkSourceFile> excludedFiles = new ArrayList<>();
			while (iter.hasNext()) {
				SdkSourceFile file = iter.next();
				if (file.getFileMask().startsWith("heap_") 
				 && file.getFileMask().endsWith(".c") 
				 && !file.getFileMask().equals("heap_4.c")) {
					excludedFiles.add(file.cloneToExcluded());
					iter.remove();
				}
			}
			result.addAll(excludedFiles);
		}
		return result;
	}

	@Override
	public String toString() {
		String result = super.toString();
		// Excluded entries are prefixed with "[excluded]" so they stand out in logs and assertion
		// messages.
		return excluded ? "[excluded]"+result : result; //$NON-NLS-1$
	}
}
