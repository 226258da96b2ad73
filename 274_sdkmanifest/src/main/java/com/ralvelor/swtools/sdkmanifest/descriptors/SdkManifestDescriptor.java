/*
 * Models a loaded SDK manifest and parses manifest XML into it. The nested Builder reads the
 * root's sections in a fixed order through loadElements, filling the sub-builders it is given.
 * build() then links boards to devices and calls the constructor, which drops toolchains the tool
 * can neither use nor clone. SdkVersion parses and orders SDK version strings, and the
 * isSdkVersion* checks compare the manifest's version against them. ManifestHelper binds a device,
 * core, compiler macro value, toolchain ID and package, and substitutes the $|name| and $[name]
 * placeholders in strings, options, components or a whole manifest copy.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.sdk.ISdkFileProvider;
import com.ralvelor.swtools.sdkmanifest.consts.SdkConsts;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkBoardsDescriptor.SdkBoardDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkToolchainsSettingsDescriptor.SdkToolchainSettingDescriptor;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoader;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoaderUtils;
import com.ralvelor.swtools.sdkmanifest.loader.MultipleManifestLoader;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Instances are created only through the package-private constructor, which Builder.build calls.
 * The fields are final, but the compilers map and the defines collection are the same objects the
 * builder handed in.
 */
@SuppressWarnings("javadoc")
public class SdkManifestDescriptor {

	@NonNull
	public static final String WEB_SDK_PATH = "sdk_on_web:\\"; // $NON-NLS-1$


	/**
	 * Parses a version made of dot-separated numbers, optionally followed by a dash and a GA or RC
	 * qualifier with a number, and orders versions part by part. equals and hashCode follow that
	 * order, so 1.2 equals 1.2.0.
	 */
	@SuppressWarnings("null")
	public static final class SdkVersion implements Comparable<SdkVersion> {
		/**
		 * Numeric dotted components before the first dash; an empty or unparsable component is
		 * stored as 0.
		 */
		private int firstPart[];
		/**
		 * Qualifier as written: GA, ga, RC, rc or empty. It is also empty when there is no dash or
		 * when the suffix does not match the pattern.
		 */
		@NonNull
		String secondPart;
		/**
		 * Number after the qualifier; 0 when it is absent or when the suffix does not match.
		 */
		private int thirdPart;

		/**
		 * The whole suffix must match: "RC3" gives RC and 3, and "7" gives an empty qualifier and
		 * 7. "Rc1" or "beta" fail, which leaves secondPart empty and thirdPart 0.
		 */
		@NonNull
		private static final Pattern SECOND_PART_PATTERN = Pattern.compile("(GA|ga|RC|rc|)(\\d*)"); //$NON-NLS-1$

		/**
		 * Only the first two dash-separated segments are read, so "1.2-GA3-extra" yields [1,2], GA
		 * and 3. An empty input gives firstPart [0], because splitting "" yields one empty
		 * component.
		 */
		public SdkVersion(@NonNull final String version) {
			@NonNull String splittedVersion[] = version.split("-"); //$NON-NLS-1$
			String firstPartAsStrings[] = splittedVersion[0].split("\\."); //$NON-NLS-1$
			this.firstPart = new int[firstPartAsStrings.length];
			for (int i = 0; i < firstPartAsStrings.length; i++ ) {
				try {
					String firstPartString = firstPartAsStrings[i];
					// Empty components, as in ".5" or "1..2", count as 0 instead of failing the
					// parse.
					if (firstPartString.isEmpty()) {
						firstPartString = "0"; //$NON-NLS-1$
					}
					this.firstPart[i] = Integer.parseInt(firstPartString);
				} catch (NumberFormatException e) {
					// A bad component, such as the x in "1.x.3", only writes a log entry. Its slot
					// keeps the int default 0, giving [1,0,3], and parsing goes on with the next
					// component.
					LOGGER.log(Level.SEVERE, MessageFormat.format("Wrong SDK version format: {0}, expected: (\\d*\\.)*-(GA|RC)?\\d*(-.*)?", version)); //$NON-NLS-1$
				}
			}
			if (splittedVersion.length > 1) {
				final Matcher matcher = SECOND_PART_PATTERN.matcher(splittedVersion[1]);
				if (matcher.matches()) {
					this.secondPart = UtilsText.safeString(matcher.group(1));
					String thirdPartString = matcher.group(2);
					// An empty digit group, as in a bare "GA", means qualifier number 0.
					if ((thirdPartString == null) || thirdPartString.isEmpty()) {
						thirdPartString = "0"; //$NON-NLS-1$
					}
					this.thirdPart = Integer.parseInt(thirdPartString);
				} else {
					this.secondPart = ""; //$NON-NLS-1$
				}
			} else {
				this.secondPart = ""; //$NON-NLS-1$

			}

		}


		/**
		 * Factory that just runs the constructor, with the same parsing rules and fallbacks.
		 */
		@NonNull
		public static SdkVersion parseSdkVersion(@NonNull final String version) {
			return new SdkVersion(version);
		}


		/**
		 * Orders by numeric components first, then by qualifier rank (GA > RC > none), then by
		 * qualifier number. A null argument ranks below any version. Example: 2.3-GA against
		 * 2.3.0-RC5 matches over two places, the extra 0 is ignored, and GA's rank 2 beats RC's
		 * rank 1, so the result is +1.
		 */
		@Override
		public int compareTo(@Nullable final SdkVersion other) {
			// handling null values:
			// null means empty SDK version
			if (other == null) {
				return +1;
			}
			// GA is greater/higher than RC

			// be able to compare different versions - different length
			for (int i = 0; i < Math.min(this.firstPart.length, other.firstPart.length); i++ ) {
				if (this.firstPart[i] > other.firstPart[i]) {
					return +1;
				}
				if (this.firstPart[i] < other.firstPart[i]) {
					return -1;
				}
			}
			// the rest is important in case of difference of length
			// handling different length of first part, i.e. 1.2 vs 1.2.3

			if (this.firstPart.length > other.firstPart.length) {
				for (int i = other.firstPart.length; i < this.firstPart.length; i++ ) {
					if (this.firstPart[i] > 0) {
						return +1;
					}
				}
			} else if (this.firstPart.length < other.firstPart.length) {
				for (int i = this.firstPart.length; i < other.firstPart.length; i++ ) {
					if (other.firstPart[i] > 0) {
						return -1;
					}
				}
			}

			// Qualifier rank counts only when all numbers are equal. So 1.3 without a qualifier is
			// greater than 1.2-GA, while plain 1.2 is lower than 1.2-RC1.
			if (getSecondPartOrderNumber() > other.getSecondPartOrderNumber()) {
				return +1;
			}
			if (getSecondPartOrderNumber() < other.getSecondPartOrderNumber()) {
				return -1;
			}

			// Same rank, so the qualifier number decides: RC2 against RC5 gives 2 - 5 = -3, and
			// only the sign matters to callers.
			return this.thirdPart - other.thirdPart;
		}

		/**
		 * Maps the qualifier to a rank without regard to case: GA is 2, RC is 1, and anything
		 * else, including empty, is 0.
		 */
		private int getSecondPartOrderNumber() {
			String secondPartLowerCase = this.secondPart.toLowerCase();
			if ("ga".equals(secondPartLowerCase)) { //$NON-NLS-1$
				return 2;
			}
			if ("rc".equals(secondPartLowerCase)) { //$NON-NLS-1$
				return 1;
			}
			return 0;
		}

		
		/**
		 * Zero components are skipped so that versions equal through trailing zeros, like 1.2 and
		 * 1.2.0, hash alike. The qualifier is lowercased because its rank ignores case.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			for (int curNum : firstPart) {
				if(curNum==0) {
					continue;
				}
				result = prime * result + (curNum);
			}
			result = prime * result + (secondPart.toLowerCase().hashCode());
			result = prime * result + (thirdPart);
			return result;
		}

		/**
		 * Equality means compareTo returns 0, so 1.2-ga equals 1.2.0-GA even though their arrays
		 * and qualifier texts differ.
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj == null) {
				return false;
			}
			if(!(obj instanceof SdkVersion)) {
				return false;
			}
			if(this.compareTo((SdkVersion)obj) == 0) {
				return true;
			}
			return false;
		}


		/**
		 * Null-tolerant comparison in which null is the lowest value: two nulls are equal, and
		 * null against any version gives -1 or 1 depending on the side.
		 */
		public static int compare(@Nullable final SdkVersion version1, @Nullable final SdkVersion version2) {
			if (version1 == null) {
				if (version2 == null) {
					return 0;
				}
				return -1;
			}
			if (version2 == null) {
				return 1;
			}
			return version1.compareTo(version2);
		}
	}

	/**
	 * Each placeholder pattern accepts both spellings, $|name| and $[name]. The core name and core
	 * type patterns below accept only the pipe form.
	 */
	@NonNull
	private static final Pattern DOLLAR_DEVICE_PATTERN = Pattern.compile("\\$(\\|device\\||\\[device\\])"); //$NON-NLS-1$
	@NonNull
	private static final Pattern DOLLAR_DEVICE_FULL_NAME_PATTERN = Pattern.compile("\\$(\\|device_full_name\\||\\[device_full_name\\])"); //$NON-NLS-1$
	@NonNull
	private static final Pattern DOLLAR_COMPILER_PATTERN = Pattern.compile("\\$(\\|compiler\\||\\[compiler\\])"); //$NON-NLS-1$
	@NonNull
	private static final Pattern DOLLAR_TOOLCHAIN_PATTERN = Pattern.compile("\\$(\\|toolchain\\||\\[toolchain\\])"); //$NON-NLS-1$
	@NonNull
	private static final Pattern DOLLAR_CORE_PATTERN = Pattern.compile("\\$(\\|core\\||\\[core\\])"); //$NON-NLS-1$
	@NonNull
	private static final Pattern DOLLAR_CORE_NAME_PATTERN = Pattern.compile("\\$\\|core_name\\|"); //$NON-NLS-1$
	@NonNull
	private static final Pattern DOLLAR_CORE_TYPE_PATTERN = Pattern.compile("\\$\\|core_type\\|"); //$NON-NLS-1$
	@NonNull
	private static final Pattern DOLLAR_PACKAGE_PATTERN = Pattern.compile("\\$(\\|package\\||\\[package\\])"); //$NON-NLS-1$
	/**
	 * Matches any placeholder left in either spelling. The match is non-greedy, so each one stops
	 * at its first closing delimiter.
	 */
	@NonNull
	private static final Pattern DOLLAR_ANYTHING_PATTERN = Pattern.compile("\\$(\\|.*?\\||\\[.*?\\])"); //$NON-NLS-1$
	/**
	 * Glob-to-regex pieces used by regexFromFileMask.
	 */
	@NonNull
	private static final Pattern DOT_PATTERN = Pattern.compile("\\."); //$NON-NLS-1$
	@NonNull
	private static final Pattern ASTERISK_PATTERN = Pattern.compile("\\*"); //$NON-NLS-1$	
	@NonNull
	private static final Pattern QUESTION_MARK_PATTERN = Pattern.compile("\\?"); //$NON-NLS-1$	

	/**
	 * Compiler ID mapped to macro symbol, as filled by Builder.loadCompilers. It is the builder's
	 * own map, and getCompilersMap exposes it only through a read-only wrapper.
	 */
	@NonNull
	private final Map<String, String> compilersMap;
	/**
	 * Toolchains left after the constructor's filter, wrapped read-only.
	 */
	@NonNull
	private final Collection<SdkToolchain> toolchains;
	@NonNull
	private final SdkComponentsDescriptor sdkComponentsDescriptor;
	@NonNull
	private final SdkDevicesDescriptor sdkDevicesDescriptor;
	@NonNull
	private final SdkBoardsDescriptor sdkBoardsDescriptor;
	@NonNull
	private final SdkToolchainsSettingsDescriptor sdkToolchainSettingsDescriptor;
	@NonNull
	private final Collection<CompilerDefineSymbol> defines;

	/**
	 * Raw version text from the manifest. sdkVersion is its parsed form, and the two are null
	 * together.
	 */
	@Nullable
	private final String sdkVersionNumber;
	@Nullable
	private final SdkVersion sdkVersion;
	@Nullable
	private final String sdkBuildVersionValue;
	/**
	 * Format version exactly as written; formatVersion holds the value the builder decoded from
	 * it.
	 */
	@NonNull
	private final String manifestFormatVersionText;
	private final Version formatVersion;
	/**
	 * Configuration hash passed through from the builder; it is the builder's empty default when
	 * none was set.
	 */
	@NonNull
	private final String cfgHash;
	@Nullable
	private final String sdkRootDirectory;

	@NonNull
	public static final String GCC_COMPILER = "gcc"; //$NON-NLS-1$
	
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(SdkManifestDescriptor.class);

	/**
	 * Toolchain IDs the tool itself supports. kds joins this set only when Rap.isActive() is true
	 * or headless mode is on, and that is decided once, at class initialization.
	 */
	@NonNull
	private static final Set<String> SUPPORTED_TOOLCHAINS;
	/**
	 * kds is always in this set, so a kds toolchain survives the constructor's filter whatever the
	 * supported set holds.
	 */
	@NonNull
	private static final Set<String> TOOLCHAINS_CAPABLE_CLONE; // toolchains capable application cloning to another workspace
	static {
		HashSet<String> supportedToolchains = new HashSet<String>();
		supportedToolchains.add("armgcc"); //$NON-NLS-1$
		supportedToolchains.add("iar"); //$NON-NLS-1$
		supportedToolchains.add("mdk"); //$NON-NLS-1$
		supportedToolchains.add("dsmdk"); //$NON-NLS-1$
		supportedToolchains.add("cwmcu"); // Codewarrior MCU //$NON-NLS-1$
		if (Rap.isActive() || SWToolsProperties.isHeadlessOn()) {
			supportedToolchains.add("kds"); // KDS //$NON-NLS-1$
		}
		SUPPORTED_TOOLCHAINS = CollectionsUtils.unmodifiableSet(supportedToolchains);

		HashSet<String> cloningCapableToolchains = new HashSet<String>();
		cloningCapableToolchains.add("kds"); //$NON-NLS-1$
		cloningCapableToolchains.add("mcuxpresso"); //$NON-NLS-1$
		TOOLCHAINS_CAPABLE_CLONE = CollectionsUtils.unmodifiableSet(cloningCapableToolchains);
	}

	/**
	 * The toolchains collection is filtered in place, so the builder's own set loses the dropped
	 * entries as well. The version text is parsed once into sdkVersion, and stays null when no
	 * text was given.
	 */
	SdkManifestDescriptor(@Nullable final String rootDir, @NonNull final String manifestFormatVersionText, final Version formatVersion, @Nullable final String version,
		@Nullable final String buildVersion, @NonNull final String cfgHash, @SuppressWarnings("null") @NonNull final Collection<SdkToolchain> toolchains,
		@NonNull final Map<String, String> compilersMap, @NonNull final SdkComponentsDescriptor compsDescriptor, @NonNull final SdkDevicesDescriptor devicesDescriptor,
		@NonNull final SdkBoardsDescriptor boardsDescriptor, @NonNull final SdkToolchainsSettingsDescriptor toolchainsDescriptor,
		@SuppressWarnings("null") @NonNull final Collection<CompilerDefineSymbol> defines) {
		this.sdkRootDirectory = rootDir;
		this.manifestFormatVersionText = manifestFormatVersionText;
		this.formatVersion = formatVersion;
		this.cfgHash = cfgHash;
		this.sdkVersionNumber = version;

		if (version == null) {
			this.sdkVersion = null;
		} else {
			this.sdkVersion = new SdkVersion(version);
		}
		this.sdkBuildVersionValue = buildVersion;

		// A toolchain is kept if the tool supports it or if it can clone projects natively. For
		// example, mcuxpresso stays through the clone set, while an ID in neither set is removed.
		toolchains.removeIf(t ->!isToolchainSupportedInTheTool(t.getId()) && !isToolchainCapableClonePrjNatively(t.getId()));

		this.toolchains = CollectionsUtils.unmodifiableCollection(toolchains);
		this.compilersMap = compilersMap;
		this.sdkComponentsDescriptor = compsDescriptor;
		this.sdkDevicesDescriptor = devicesDescriptor;
		this.sdkBoardsDescriptor = boardsDescriptor;
		this.sdkToolchainSettingsDescriptor = toolchainsDescriptor;
		this.defines = defines;
	}


	/**
	 * Return configuration hash for this SDK
	 *
	 * @return configuration hash of SDK files
	 */
	@NonNull
	public String getSdkConfigurationHash() {
		return this.cfgHash;
	}

	/**
	 * Convenience overload that takes the device name and full name from the descriptor.
	 */
	@NonNull
	public static String regexFromFileMask(@NonNull final String fileMask, @NonNull final SdkDeviceDescriptor device, @NonNull final SdkDeviceCore core,
		@NonNull final String compilerMacroValue, @NonNull final String toolchainId, @Nullable String packageName) {
		return regexFromFileMask(fileMask, device.getName(), device.getFullName(), core, compilerMacroValue, toolchainId, packageName);
	}
	
	/**
	 * Turns a manifest file mask into a regex. Placeholders are substituted first, then dots are
	 * escaped, then * becomes .* and ? becomes a one-character dot. Example: "fsl_$|device|*.c"
	 * with device DEV1 gives fsl_DEV1*.c, then fsl_DEV1*\.c, then fsl_DEV1.*\.c.
	 */
	@NonNull
	public static String regexFromFileMask(@NonNull final String fileMask, @Nullable final String device, @Nullable final String deviceFullName,
		@Nullable final SdkDeviceCore core, @Nullable final String compilerMacroValue, @Nullable final String toolchainId, @Nullable final String packageName) {
		String localFileMask = resolveVariables(fileMask, device, deviceFullName, core, compilerMacroValue, toolchainId, packageName);
		// Dots are escaped before the * and ? replacements, because those replacements insert dots
		// that must stay wildcards. Dots inside substituted values are escaped too, since
		// substitution has already happened.
		localFileMask = UtilsText.safeString(DOT_PATTERN.matcher(localFileMask).replaceAll("\\\\.")); //$NON-NLS-1$
		localFileMask = UtilsText.safeString(ASTERISK_PATTERN.matcher(localFileMask).replaceAll(".*")); //$NON-NLS-1$
		localFileMask = UtilsText.safeString(QUESTION_MARK_PATTERN.matcher(localFileMask).replaceAll(".")); //$NON-NLS-1$
		return localFileMask;
	}

	/**
	 * True if any $|...| or $[...] placeholder remains, for example when resolveVariables got null
	 * for that variable.
	 */
	public static boolean containsUnresolvedVariable(@NonNull final String input) {
		return DOLLAR_ANYTHING_PATTERN.matcher(input).find();
	}
	
	/**
	 * Resolves each string in order and keeps null entries as null in the same positions, so the
	 * result lines up with the input index by index.
	 */
	@NonNull
	public static Collection<String> resolveVariables(@NonNull final Collection<String> inputs, @NonNull final SdkDeviceDescriptor device, @NonNull final SdkDeviceCore core,
		@NonNull final String compilerMacroValue, @NonNull final String toolchainId, @Nullable String packageName) {
		List<String> result = new ArrayList<String>();
		for (String input : inputs) {
			if (input != null) {
				result.add(resolveVariables(input, device, core, compilerMacroValue, toolchainId, packageName));
			} else {
				result.add(null);
			}
		}
		return result;
	}

	@NonNull
	public static String resolveVariables(@NonNull final String input, @NonNull final SdkDeviceDescriptor device, @NonNull final SdkDeviceCore core,
		@NonNull final String compilerMacroValue, @NonNull final String toolchainId, @Nullable String packageName) {
		return resolveVariables(input, device.getName(), device.getFullName(), core, compilerMacroValue, toolchainId, packageName);
	}
	
	/**
	 * Substitutes every variable whose value is non-null and leaves placeholders of null values,
	 * and unknown placeholders, untouched. Both $|core| and $|core_type| receive the core type,
	 * and $|core_name| receives the core name.
	 */
	@NonNull
	public static String resolveVariables(@NonNull final String input, @Nullable final String device, @Nullable final String deviceFullName,
		@Nullable final SdkDeviceCore core, @Nullable final String compilerMacroValue, @Nullable final String toolchainId, @Nullable String packageName) {
		String output = input;
		if (device != null) {
			output = resolveVariable(DOLLAR_DEVICE_PATTERN, device, output);
		}
		if (deviceFullName != null) {
			output = resolveVariable(DOLLAR_DEVICE_FULL_NAME_PATTERN, deviceFullName, output);
		}
		if (compilerMacroValue != null) {
			output = resolveVariable(DOLLAR_COMPILER_PATTERN, compilerMacroValue, output);
		}
		if (toolchainId != null) {
			output = resolveVariable(DOLLAR_TOOLCHAIN_PATTERN, toolchainId, output);
		}
		// The three core variables are substituted together, so a null core leaves all three
		// placeholders in place.
		if (core != null) {
			output = resolveVariable(DOLLAR_CORE_PATTERN, core.getCoreType(), output);
			output = resolveVariable(DOLLAR_CORE_NAME_PATTERN, core.getCoreName(), output);
			output = resolveVariable(DOLLAR_CORE_TYPE_PATTERN, core.getCoreType(), output);
		}
		if(packageName != null) {
			output = resolveVariable(DOLLAR_PACKAGE_PATTERN, packageName, output);
		}
		return output;
	}

	/**
	 * The value is passed to Matcher.replaceAll as a replacement string, so a backslash or dollar
	 * sign in it is read as an escape or a group reference rather than copied literally.
	 */
	@NonNull
	private static String resolveVariable(@NonNull final Pattern pattern, @NonNull final String variableValue, @NonNull final String input) {
		return UtilsText.safeString(pattern.matcher(input).replaceAll(variableValue));
	}

	@NonNull
	public SdkComponentsDescriptor getSdkComponentsDescriptor() {
		return this.sdkComponentsDescriptor;
	}

	@NonNull
	public SdkDevicesDescriptor getSdkDevicesDescriptor() {
		return this.sdkDevicesDescriptor;
	}

	@NonNull
	public SdkBoardsDescriptor getSdkBoardsDescriptor() {
		return this.sdkBoardsDescriptor;
	}

	@NonNull
	public SdkToolchainsSettingsDescriptor getSdkToolchainSettingsDescriptor() {
		return this.sdkToolchainSettingsDescriptor;
	}

	@Nullable
	public SdkVersion getSdkVersion() {
		return this.sdkVersion;
	}

	@Nullable
	public String getSdkVersionNumber() {
		return this.sdkVersionNumber;
	}

	@Nullable
	public String getSdkRootDirectory() {
		return this.sdkRootDirectory;
	}

	@Nullable
	public String getSdkBuildVersionValue() {
		return this.sdkBuildVersionValue;
	}

	@NonNull
	public String getManifestFormatVersionText() {
		return this.manifestFormatVersionText;
	}

	public Version getFormatVersion() {
		return this.formatVersion;
	}

	/**
	 * Compares the decoded Version held in formatVersion, not the manifest text.
	 */
	public boolean isFormatVersionLowerThan(@NonNull Version compareVersion) {
		if (getFormatVersion().compareTo(compareVersion) < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Wraps the stored map read-only through CollectionsUtils on each call.
	 */
	@NonNull
	public Map<String, String> getCompilersMap() {
		return CollectionsUtils.unmodifiableMap(this.compilersMap);
	}

	/**
	 * Checks only the supported set. A clone-capable ID such as mcuxpresso returns false here,
	 * even though the constructor keeps it.
	 */
	public static boolean isToolchainSupportedInTheTool(@NonNull final String toolchainId) {
		return SUPPORTED_TOOLCHAINS.contains(toolchainId);
	}

	public static boolean isToolchainCapableClonePrjNatively(@NonNull final String toolchainId) {
		return TOOLCHAINS_CAPABLE_CLONE.contains(toolchainId);
	}

	@NonNull
	public Collection<SdkToolchain> getToolchains() {
		return this.toolchains;
	}

	/**
	 * These lookups delegate to the devices descriptor and may return null when nothing matches.
	 */
	@Nullable
	public SdkDeviceDescriptor getDeviceByPackageName(@NonNull final String packageName) {
		return this.sdkDevicesDescriptor.getSdkDeviceDescriptorByPackageName(packageName);
	}

	@Nullable
	public SdkDeviceDescriptor getDeviceByPackageId(@NonNull final String packageId) {
		return this.sdkDevicesDescriptor.getSdkDeviceDescriptorByPackageId(packageId);
	}

	@Nullable
	public SdkDeviceDescriptor getDeviceByFullName(@NonNull final String fullName) {
		return this.sdkDevicesDescriptor.getSdkDeviceDescriptorByFullName(fullName);
	}

	@Nullable
	public SdkDeviceDescriptor getDeviceById(@NonNull final String id) {
		return this.sdkDevicesDescriptor.getSdkDeviceDescriptorById(id);
	}
	
	/**
	 * Builds a helper bound to the device found by the package name cpu, using its first Cortex-M
	 * core and cpu as the package name. Throws IllegalArgumentException when no device has that
	 * package name.
	 */
	@NonNull
	public ManifestHelper getManifestHelper(@NonNull final String cpu, @NonNull final String compilerMacroValue, @NonNull final String toolchainId) {
		return new ManifestHelper(cpu, compilerMacroValue, toolchainId, this);
	}
	
	/**
	 * Accepts either a package name or a package ID. A name listed on the device is used as is,
	 * and an ID that is a key of the device's package map is translated to its name. Anything else
	 * throws IllegalArgumentException, and a null package name is stored as null.
	 */
	@NonNull
	public ManifestHelper getManifestHelper(@NonNull final SdkDeviceDescriptor device, @NonNull final SdkDeviceCore core, @NonNull final String compilerMacroValue, @NonNull final String toolchainId, @Nullable String packageName) {
		ManifestHelper helper = new ManifestHelper(device, core, compilerMacroValue, toolchainId, this);
		if(packageName != null && !device.getPackageNames().contains(packageName)) {
			// packageName is probably a package ID
			if(device.getPackages().containsKey(packageName)) {
				packageName = device.getPackages().get(packageName);
			} else {
				throw new IllegalArgumentException(UtilsText.format("Selected device `{0}` does not contain selected package `{1}`", //$NON-NLS-1$
					new Object[] { device.getFullName(), packageName }));
			}
		}
		helper.setPackageName(packageName);
		return helper;
	}

	@Override
	public String toString() {
		return UtilsText.safeString(this.sdkRootDirectory);
	}
	
	/**
	 * Both overloads throw IllegalStateException when the manifest has no SDK version, so every
	 * isSdkVersion* check needs one. The string overload parses its argument on each call using
	 * SdkVersion's rules.
	 */
	private int compareSdkVersionTo(@NonNull final String version) {
		final SdkVersion sdkVersionLoc = this.sdkVersion;
		if (sdkVersionLoc == null) {
			throw new IllegalStateException("Manifest SDK version is null"); //$NON-NLS-1$
		}
		return sdkVersionLoc.compareTo(new SdkVersion(version));
	}

	private int compareSdkVersionTo(@NonNull final SdkVersion version) {
		final SdkVersion sdkVersionLoc = this.sdkVersion;
		if (sdkVersionLoc == null) {
			throw new IllegalStateException("Manifest SDK version is null"); //$NON-NLS-1$
		}
		return sdkVersionLoc.compareTo(version);
	}
	
	/**
	 * Predicates over compareSdkVersionTo, with the manifest version on the left:
	 * isSdkVersionLower("2.6") is true for a 2.5 manifest. Qualifiers count, so a 2.6-RC1 manifest
	 * is lower than "2.6-GA".
	 */
	public boolean isSdkVersionLowerOrEqual(@NonNull final SdkVersion version) {
		if (compareSdkVersionTo(version) <= 0) {
			return true;
		}
		return false;
	}
	
	public boolean isSdkVersionLower(@NonNull final SdkVersion version) {
		if (compareSdkVersionTo(version) < 0) {
			return true;
		}
		return false;
	}
	
	public boolean isSdkVersionEqualTo(@NonNull final SdkVersion version) {
		if (compareSdkVersionTo(version) == 0) {
			return true;
		}
		return false;
	}

	public boolean isSdkVersionGreater(@NonNull final SdkVersion version) {
		if (compareSdkVersionTo(version) > 0) {
			return true;
		}
		return false;
	}

	public boolean isSdkVersionGreaterOrEqual(@NonNull final SdkVersion version) {
		if (compareSdkVersionTo(version) >= 0) {
			return true;
		}
		return false;
	}


	/**
	 * String overloads. The argument is parsed first, so "2.6" and "2.6.0" count as equal here.
	 */
	public boolean isSdkVersionLowerOrEqual(@NonNull final String version) {
		if (compareSdkVersionTo(version) <= 0) {
			return true;
		}
		return false;
	}
	
	public boolean isSdkVersionLower(@NonNull final String version) {
		if (compareSdkVersionTo(version) < 0) {
			return true;
		}
		return false;
	}
	
	public boolean isSdkVersionEqualTo(@NonNull final String version) {
		if (compareSdkVersionTo(version) == 0) {
			return true;
		}
		return false;
	}

	public boolean isSdkVersionGreater(@NonNull final String version) {
		if (compareSdkVersionTo(version) > 0) {
			return true;
		}
		return false;
	}

	public boolean isSdkVersionGreaterOrEqual(@NonNull final String version) {
		if (compareSdkVersionTo(version) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Binds one device, core, compiler macro value, toolchain ID and optional package name to a
	 * manifest, so placeholders can be resolved against them. Resolution returns new objects
	 * instead of changing the bound manifest's components and settings.
	 */
	public static class ManifestHelper {

		@NonNull
		private SdkDeviceDescriptor device; 
		@NonNull
		private SdkDeviceCore core;
		@NonNull
		private final String compilerMacroValue;
		@NonNull
		private final String toolchainId;
		@Nullable
		private String packageName;
		@NonNull
		private SdkManifestDescriptor manifest;

		/**
		 * Used by getManifestHelper(cpu, ...). cpu must be the package name of some device;
		 * otherwise an IllegalArgumentException without a message is thrown.
		 */
		ManifestHelper(@NonNull final String cpu, @NonNull final String compilerMacroValue, @NonNull final String toolchainId, @NonNull final SdkManifestDescriptor manifest) {
			this.toolchainId = toolchainId;
			this.compilerMacroValue = compilerMacroValue;
			SdkDeviceDescriptor foundDevice = manifest.getDeviceByPackageName(cpu);
			if(foundDevice == null) {
				throw new IllegalArgumentException();
			}
			this.device = foundDevice;
			// The device is expected to have a Cortex-M core, but this is checked only by an
			// assert, so the check runs only when assertions are enabled.
			final SdkDeviceCore aCore = this.device.getFirstCortexMCore();
			assert aCore != null;
			this.core = aCore;
			this.manifest = manifest;
			this.packageName = cpu;
		}
		
		/**
		 * Leaves packageName null; getManifestHelper sets it afterwards through setPackageName.
		 */
		ManifestHelper(@NonNull final SdkDeviceDescriptor device, @NonNull final SdkDeviceCore core, @NonNull final String compilerMacroValue, @NonNull final String toolchainId, @NonNull final SdkManifestDescriptor manifest) {
			this.compilerMacroValue = compilerMacroValue;
			this.toolchainId = toolchainId;
			this.device = device;
			this.core = core;
			this.manifest = manifest;
		}
		
        public void setPackageName(@Nullable String packageName) {
        	this.packageName = packageName;
        }

		/**
		 * Resolves using every bound value, including the package when one is set.
		 */
		@NonNull
		public String resolveVariables(@NonNull final String input) {
			return SdkManifestDescriptor.resolveVariables(input, this.device, this.core, this.compilerMacroValue, this.toolchainId, this.packageName);
		}

		/**
		 * Builds a new settings descriptor with resolved options. ID, name, toolchain ID,
		 * compiler, caption, defines and version are copied unchanged, so any placeholders in them
		 * stay.
		 */
		@NonNull
		public SdkToolchainSettingDescriptor resolveVariables(@NonNull final SdkToolchainSettingDescriptor toolchain) {
			String id = toolchain.getId();
			String name = toolchain.getName();
			String compilerLoc = toolchain.getCompiler();
			String caption = toolchain.getCaption();
			Collection<SdkOptionBase> options = toolchain.getOptions();
			Collection<SdkOptionBase> resolvedOptions = resolveVariablesForOptions(options);
			return new SdkToolchainsSettingsDescriptor.SdkToolchainSettingDescriptor(id, name, toolchain.getToolchainId(), compilerLoc, caption, resolvedOptions, toolchain.getDefines(), toolchain.getVersion());
		}


		/**
		 * Each option resolves itself through this helper, and null options stay null at their
		 * position.
		 */
		@NonNull
		public Collection<SdkOptionBase> resolveVariablesForOptions(@NonNull final Collection<SdkOptionBase> options) {
			Collection<SdkOptionBase> result = new ArrayList<SdkOptionBase>(options.size());
			for (SdkOptionBase option : options) {
				if (option == null) {
					result.add(null);
					continue;
				}
				result.add(option.resolveVariables(this));
			}
			return result;
		}
		
		/**
		 * Rebuilds a whole manifest through a fresh Builder. Components and global toolchain
		 * settings are resolved, while devices, boards, compilers, toolchains, hash, versions,
		 * root directory and defines pass through as they are. The stored format text must pass
		 * setManifestFormatVersion's assertion, and build re-runs resolveBoardProcessors on the
		 * shared boards descriptor.
		 */
		@NonNull
		public SdkManifestDescriptor resolveVariables() {
			SdkComponentsDescriptor components = this.manifest.getSdkComponentsDescriptor();
			Collection<SdkComponentDescriptor> resolvedComponents = new ArrayList<SdkComponentDescriptor>();
			for (SdkComponentDescriptor component : components.getSdkComponents()) {
				assert component != null;
				SdkComponentDescriptor resolvedComponent = this.resolveVariables(component);
				resolvedComponents.add(resolvedComponent);
			}
			SdkComponentsDescriptor resolvedComponentsDescr = new SdkComponentsDescriptor(resolvedComponents);
			SdkDevicesDescriptor devices = this.manifest.getSdkDevicesDescriptor();
			SdkBoardsDescriptor boards = this.manifest.getSdkBoardsDescriptor();
			SdkToolchainsSettingsDescriptor toolchainsDescr = this.manifest.getSdkToolchainSettingsDescriptor();
			Map<String, SdkToolchainSettingDescriptor> resolvedToolchainsMap = new HashMap<String, SdkToolchainSettingDescriptor>();
			// Setting names are kept as keys, so the resolved descriptor is looked up by the same
			// names as the original.
			for (String toolchainName : toolchainsDescr.getSdkToolchainSettingsNames()) {
				SdkToolchainSettingDescriptor toolchain = toolchainsDescr.getSdkToolchainSettingsDescrByName(toolchainName);
				assert toolchain != null;
				SdkToolchainSettingDescriptor resolvedToolchain = this.resolveVariables(toolchain);
				resolvedToolchainsMap.put(toolchainName, resolvedToolchain);
			}
			SdkToolchainsSettingsDescriptor resolvedToolchains = new SdkToolchainsSettingsDescriptor(resolvedToolchainsMap);
			Builder manifestBuilder = new Builder();
			manifestBuilder.setCompilersMap(this.manifest.getCompilersMap());
			for (SdkToolchain curToolchain : this.manifest.getToolchains()) {
				assert curToolchain != null;
				manifestBuilder.addToolchain(curToolchain);
			}
			manifestBuilder.setSdkConfigurationHash(this.manifest.getSdkConfigurationHash());
			manifestBuilder.setManifestFormatVersion(this.manifest.getManifestFormatVersionText());
			manifestBuilder.setSdkBoardsDescriptor(boards);
			manifestBuilder.setSdkBuildVersionValue(this.manifest.getSdkBuildVersionValue());
			manifestBuilder.setSdkComponentsDescriptor(resolvedComponentsDescr);
			manifestBuilder.setSdkDevicesDescriptor(devices);
			manifestBuilder.setSdkRootDirectory(this.manifest.getSdkRootDirectory());
			manifestBuilder.setSdkToolchainsDescriptor(resolvedToolchains);
			manifestBuilder.setSdkVersionNumber(this.manifest.getSdkVersionNumber());
			manifestBuilder.addCompilerDefineSymbols(this.manifest.getDefines());
			return manifestBuilder.build();
		}

		/**
		 * Sources are copied through the SdkSourceFile constructor that takes this helper, and
		 * each component's toolchain settings are resolved name by name. A component without
		 * settings keeps null, and all other attributes go to the new descriptor unchanged.
		 */
		@NonNull
		public SdkComponentDescriptor resolveVariables(@NonNull final SdkComponentDescriptor component) {
			Collection<SdkSourceFile> resolvedSources = new ArrayList<SdkSourceFile>();
			for (SdkSourceFile source : component.getSources()) {
				resolvedSources.add(new SdkSourceFile(source, this));
			}

			SdkToolchainsSettingsDescriptor toolchainsDescr = component.getSdkToolchainsSettingsDescriptor();
			SdkToolchainsSettingsDescriptor resolvedToolchains = toolchainsDescr;
			if (toolchainsDescr != null) {
				Map<String, SdkToolchainSettingDescriptor> resolvedToolchainsMap = new HashMap<String, SdkToolchainSettingDescriptor>();
				for (String toolchainName : toolchainsDescr.getSdkToolchainSettingsNames()) {
					SdkToolchainSettingDescriptor toolchain = toolchainsDescr.getSdkToolchainSettingsDescrByName(toolchainName);
					assert toolchain != null;
					SdkToolchainSettingDescriptor resolvedToolchain = this.resolveVariables(toolchain);
					resolvedToolchainsMap.put(toolchainName, resolvedToolchain);
				}
				resolvedToolchains = new SdkToolchainsSettingsDescriptor(resolvedToolchainsMap);
			}
			return new SdkComponentDescriptor(component.getId(), component.getName(), component.getFullName(), component.getBrief(), component.getType(), component.getCategory(),
				component.getDevices(), resolvedSources, resolvedToolchains, component.getVersion(), component.getDependencySet(), component.getDefines(), component.getIncludePaths(),
				component.getReqCoreBootRoles(), component.getToolchains(), component.getCompilers(), component.getDeviceCores());
		}

		@NonNull
		public SdkManifestDescriptor getSdkManifestDescriptor() {
			return this.manifest;
		}

		/**
		 * Delegates to the component, passing this helper's device.
		 */
		@NonNull
		public Collection<SdkSourceFile> getComponentSources(@NonNull final SdkComponentDescriptor component) {
			return component.getSources(this.device);
		}

		@NonNull
		public SdkDeviceDescriptor getDevice() {
			return this.device;
		}
	}


	/**
	 * Names of the components returned by getRtosComponents. Their order follows HashSet
	 * iteration, so it is not defined.
	 */
	@NonNull
	public Collection<String> getRtosNames() {
		return this.getRtosComponents().stream().map(m -> m.getName()).collect(CollectorsUtils.toList());
	}
	
	/**
	 * Collects components of type OS, leaving out ucosii and ucosiii. The HashSet drops any
	 * component equal to one already added.
	 */
	@NonNull
	public Collection<SdkComponentDescriptor> getRtosComponents() {
		final HashSet<SdkComponentDescriptor> result = new HashSet<>();
		for (SdkComponentDescriptor compDescr : getSdkComponentsDescriptor().getSdkComponents()) {
			if ("OS".equals(compDescr.getType())) { //$NON-NLS-1$
				if (!"ucosii".equals(compDescr.getName()) && !"ucosiii".equals(compDescr.getName())) { //$NON-NLS-1$ //$NON-NLS-2$
					// ignore dedicated RTOS components ucosii and ucosiii
					result.add(compDescr);
				}
			}
		}
		return result;
	}

	@NonNull
	public Collection<CompilerDefineSymbol> getDefines() {
		return this.defines;
	}


	/**
	 * Parses one example element into an SdkBoardExample, filling missing attributes from
	 * parentExample when one is given. Returns null when the name is empty or differs from the
	 * parent's. Toolchain and compiler lists are intersected with the parent's, and the
	 * intersection is written back into the parent.
	 */
	@Nullable
	public static SdkBoardExample loadExample(@NonNull final Element exampleElem, @NonNull final String boardSubDir, @Nullable final SdkBoardExample parentExample,
		@NonNull final Version manifestFormatVersion) {
		String id = exampleElem.getAttribute("id"); //$NON-NLS-1$
		String name = exampleElem.getAttribute("name"); //$NON-NLS-1$
		String category = exampleElem.getAttribute("category"); //$NON-NLS-1$
		String path = null; // path is optional for board example (if empty assume boards\board_sub_dir\category\name)
		if (exampleElem.hasAttribute("path")) { //$NON-NLS-1$
			// <example name="adc" id="adc" category="peripheral_driver" path="boards\frdmke04z\adc">
			path = exampleElem.getAttribute("path"); //$NON-NLS-1$
		} else {
			// Without a path attribute, the parent's path comes before the derived one. Example:
			// board sub-directory frdm1, category demo_apps and name hello give
			// boards/frdm1/demo_apps/hello, joined with the platform separator.
			if (parentExample != null) {
				// <example name="mcuxpresso_sdk_examples_xip_demo" id="mcuxpresso_sdk_examples_xip_demo" category="driver_examples/flexspi" toolchain="armgcc">
				path = parentExample.getSdkRelPath();
			} else {
				// <example name="blinky" id="blinky" category="driver_examples" toolchain="armgcc" exceptions="true">
				path = "boards" + File.separator + boardSubDir + File.separator + category + File.separator + name; //$NON-NLS-1$
			}
		}

		// Only the name is required here; an empty category is accepted.
		if (name.isEmpty()) {
			LOGGER.log(Level.SEVERE, "name or category bot defined in example element, example ignored"); //$NON-NLS-1$
			return null;
		}
		
		// With a parent, the name must match exactly or the example is dropped. A category
		// mismatch is only logged, and the parent's category is taken only when this element has
		// none.
		if (parentExample != null) {
			if (!name.equals(parentExample.getName())) {
				LOGGER.log(Level.SEVERE, UtilsText.format("Example `{0}` name does not match with example.xml", //$NON-NLS-1$
					new Object[] { parentExample.getName() + '/' + name }));
				return null;
			}
			if (!category.equals(parentExample.getCategory())) {
				LOGGER.log(Level.SEVERE, UtilsText.format(
					"Example `{0}` category does not match with example.xml" + ": " + "{1}", new Object[] { name, category + '/' + parentExample.getCategory() }));
				if (category.isEmpty()) {
					category = parentExample.getCategory();
				}
			}
		}

		// Description precedence: brief first, then description, then the parent's. It stays null
		// when none of these applies.
		String description = null;
		if (exampleElem.hasAttribute("brief")) { //$NON-NLS-1$
			description = exampleElem.getAttribute("brief"); //$NON-NLS-1$
		} else if (exampleElem.hasAttribute("description")) { //$NON-NLS-1$
			description = exampleElem.getAttribute("description"); //$NON-NLS-1$
		} else if (parentExample != null) {
			description = parentExample.getDescription();
		}

		String dependencyStr;
		if (exampleElem.hasAttribute("dependency")) { //$NON-NLS-1$
			dependencyStr = exampleElem.getAttribute("dependency"); //$NON-NLS-1$
		} else {
			dependencyStr = ""; //$NON-NLS-1$
		}

		// devices is a space-separated list, and a single device attribute becomes a one-element
		// list. Without either, the parent's list is used, or null when there is no parent.
		Collection<String> devices = null;
		if (exampleElem.hasAttribute("devices")) { //$NON-NLS-1$
			String devicesStr = exampleElem.getAttribute("devices"); //$NON-NLS-1$
			devices = Arrays.<String> asList(devicesStr.split(" "));//$NON-NLS-1$
		} else if (exampleElem.hasAttribute("device")) { //$NON-NLS-1$
			devices = new ArrayList<String>();
			devices.add(exampleElem.getAttribute("device")); //$NON-NLS-1$
		} else if (parentExample != null) {
			devices = parentExample.getDevices();
		}


		@Nullable
		Collection<String> toolchains;
		// From format 3.4 on, nested examples ignore their own toolchain attribute and take the
		// parent's list. Top-level examples, and examples in older formats, read the attribute.
		final boolean loadToolchains = (parentExample == null) || (manifestFormatVersion.compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_4) < 0);
		if (exampleElem.hasAttribute("toolchain") && loadToolchains) { //$NON-NLS-1$
			String toochainsStr = exampleElem.getAttribute("toolchain"); //$NON-NLS-1$
			Collection<String> t = Arrays.<String> asList(toochainsStr.split(" ")); //$NON-NLS-1$
			// Example: element toolchains armgcc iar with parent {armgcc, mcuxpresso} give
			// {armgcc}. That set becomes the toolchains of both this example and the parent, in
			// HashSet order.
			Collection<String> parToolchains = parentExample != null ? parentExample.getToolchains() : null;
			if (parToolchains != null) {
				final Set<String> interSect = new HashSet<String>(t);
				interSect.retainAll(parToolchains);
				toolchains = CollectionsUtils.unmodifiableCollection(new ArrayList<String>(interSect));
				assert parentExample != null;
				parentExample.setToolchains(toolchains);
			} else {
				toolchains = t;
			}
		} else if (parentExample != null) {
			toolchains = parentExample.getToolchains();
		} else {
			toolchains = null;
		}

		// compiler is an id of sub-compiler, i.e. gcc, ac5, ac6, ...
		@Nullable
		Collection<String> compilers;
		// Compilers follow the same rules as toolchains, including the write-back of the
		// intersection into the parent, but without the format-version gate.
		if (exampleElem.hasAttribute("compiler")) { //$NON-NLS-1$
			String compilersStr = exampleElem.getAttribute("compiler"); //$NON-NLS-1$
			Collection<String> cmplrs = Arrays.<String> asList(compilersStr.split(" ")); //$NON-NLS-1$
			Collection<String> parCompilers = parentExample != null ? parentExample.getCompilers() : null;
			if (parCompilers != null) {
				final Set<String> interSect = new HashSet<String>(cmplrs);
				interSect.retainAll(parCompilers);
				compilers = CollectionsUtils.unmodifiableCollection(new ArrayList<String>(interSect));
				assert parentExample != null;
				parentExample.setCompilers(compilers);
			} else {
				compilers = cmplrs;
			}
		} else if (parentExample != null) {
			compilers = parentExample.getCompilers();
		} else {
			compilers = null;
		}

		// parse the part for MCUXpresso example project
		String mcuXpressoExmplRelPath = null;
		// An external element of type xml, with a non-empty path and a files child with a
		// non-empty mask, gives the project's relative path. It is the path with slashes turned
		// into the platform separator, then a separator, then the mask; for example, dir/x and
		// a.xml give dir/x/a.xml on Unix-like systems. The assert expects at most one such
		// element.
		Collection<Element> externalElems = ManifestLoaderUtils.getChildrenElements(exampleElem, "external"); //$NON-NLS-1$
		for (Element externalElem : externalElems) {
			if ("xml".equals(externalElem.getAttribute("type"))) { //$NON-NLS-1$ //$NON-NLS-2$
				String xmlPath = externalElem.getAttribute("path"); //$NON-NLS-1$
				Element filesElem = ManifestLoaderUtils.getChildElementByName(externalElem, "files"); //$NON-NLS-1$
				if ((filesElem == null) || xmlPath.isEmpty()) {
					continue;
				}
				String fileName = filesElem.getAttribute("mask"); //$NON-NLS-1$
				if (!fileName.isEmpty()) {
					assert mcuXpressoExmplRelPath == null;
					mcuXpressoExmplRelPath = xmlPath.replace('/', File.separatorChar) + File.separator + fileName;
				}
			}
		}

		if ((mcuXpressoExmplRelPath == null) && (parentExample != null)) {
			mcuXpressoExmplRelPath = parentExample.getMcuXpressoExamplePrjRelPath();
		}

		// device_core is not inherited from the parent, while linked_projects below falls back to
		// the parent's string.
		String deviceCoreId;
		if (exampleElem.hasAttribute("device_core")) {
			deviceCoreId = exampleElem.getAttribute("device_core");
		} else {
			deviceCoreId = null;
		}
		
		String linkedProject;
		if(exampleElem.hasAttribute("linked_projects")) {
			linkedProject = exampleElem.getAttribute("linked_projects");
		} else {
			linkedProject = parentExample != null ? parentExample.getLinkedProjectIdsString() : null;
		}

		List<SdkSourceFile> exampleSrcFiles;
		// Formats below 3.8 use the older source loader; from 3.8 on, the loader also receives the
		// example path.
		if (manifestFormatVersion.compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_8) < 0) {
			exampleSrcFiles = SdkSourceFile.loadOldCompExamSourceFiles_manifest3_7(exampleElem, manifestFormatVersion, false);
		} else {
			exampleSrcFiles = SdkSourceFile.loadExampleSourceFiles(exampleElem, false, manifestFormatVersion, path);
		}

		// The dependency attribute is split on single spaces, and empty tokens are removed.
		// Arrays.asList returns a fixed-size list, so it is copied before the iterator removes
		// anything. Example: "" gives [""] and then []; "a  b" gives [a, "", b] and then [a, b].
		@NonNull
		String depArr[] = dependencyStr.split(" "); //$NON-NLS-1$
		assert depArr != null;
		@NonNull
		List<String> depList = Arrays.<String> asList(depArr);
		assert depList != null;
		if (depList.contains("")) { //$NON-NLS-1$
			depList = new ArrayList<String>(depList);
			final ListIterator<String> depIter = depList.listIterator();
			while (depIter.hasNext()) {
				final String elem = depIter.next();
				if (elem.isEmpty()) {
					depIter.remove();
				}
			}
		}

		ASdkProjectExample.ProjectExampleType type = getProjectType(exampleElem);
		
		List<SdkIncludePath> includePaths;
		if (manifestFormatVersion.compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_8) < 0) {
			includePaths = SdkIncludePath.loadOldCompExamIncludePath_manifest3_7(exampleElem);
		} else {
			includePaths = SdkIncludePath.loadExamIncludePath(exampleElem);
		}
		
		return new SdkBoardExample(id, name, category, path, description/* brief */, exampleSrcFiles, includePaths, depList, devices, toolchains, compilers, mcuXpressoExmplRelPath, deviceCoreId, linkedProject, type);
	}

	/**
	 * Reads the type of the first project under the first projects child: the exe type maps to
	 * APPLICATION and the lib type to LIBRARY. Any other type is logged and, with assertions
	 * disabled, falls through to UNDEFINED. UNDEFINED is also returned when either element is
	 * missing.
	 */
	@NonNull
	private static ASdkProjectExample.ProjectExampleType getProjectType(@NonNull final Element exampleElem) {
		Element projectsElement = ManifestLoaderUtils.getChildElementByName(exampleElem, "projects");
		if(projectsElement != null) {
			Element prjElement = ManifestLoaderUtils.getChildElementByName(projectsElement, "project");
			if(prjElement != null) {
				String typeValue = prjElement.getAttribute("type");
				if(typeValue.equals("com.crt.advproject.projecttype.exe")) {
					return ASdkProjectExample.ProjectExampleType.APPLICATION;
				} else if(typeValue.equals("com.crt.advproject.projecttype.lib")) {
					return ASdkProjectExample.ProjectExampleType.LIBRARY;
				} else {
					LOGGER.severe(String.format("[Tool] Undefine example project type: %s", typeValue));
					assert false : "Undefine project type: ".concat(typeValue);
				}
			}
		}
		return ASdkProjectExample.ProjectExampleType.UNDEFINED;
	}
	
	/**
	 * Loads each example child as a top-level example with no parent, dropping any that
	 * loadExample rejects. Returns null rather than an empty collection when the element is
	 * missing or has no example children. It can still return an empty collection when every
	 * example is rejected.
	 */
	@Nullable
	public static Collection<SdkBoardExample> loadExamples(@Nullable final Element examplesElem, @NonNull final String boardSubDir, @NonNull final Version manifestFormatVersion) {
		if (examplesElem == null) {
			return null;
		}
		final List<Element> exampleNodeList = ManifestLoaderUtils.getChildrenElements(examplesElem, "example"); //$NON-NLS-1$
		if (exampleNodeList.isEmpty()) {
			return null;
		}
		Collection<SdkBoardExample> result = new ArrayList<SdkBoardExample>();
		final Iterator<Element> iter = exampleNodeList.iterator();
		while (iter.hasNext()) {
			final Element exampleElem = iter.next();
			assert exampleElem != null;
			SdkBoardExample loadedExample = loadExample(exampleElem, boardSubDir, null, manifestFormatVersion);
			if (loadedExample != null) {
				result.add(loadedExample);
			}
		}
		return result;
	}


	/**
	 * Values of the component_dependency elements as an array, which is empty when there are none.
	 */
	static String/* @ NonNull */[] loadComponentDependencies(@NonNull final Element compElem) {
		final Collection<String> dependencies = loadDependencies(compElem, "component_dependency");
		return dependencies.<String> toArray(new String[0]);
	}

    /**
     * Values of the device_dependency elements as a read-only collection, or null when there are
     * none.
     */
    @Nullable
    static Collection<@NonNull String> loadDeviceDependencies(@NonNull final Element compElem) {
		final Collection<String> dependencies = loadDependencies(compElem, "device_dependency");
		if(dependencies.isEmpty()) {
			return null;
		} else {
			return Collections.unmodifiableCollection(dependencies);
		}
		
	}
	
	/**
	 * Reads the value attribute of the named children of the dependencies element. When that
	 * element has an all child, only the named children of all are used, and direct children are
	 * ignored. A missing dependencies element gives an empty list, and a missing value attribute
	 * gives an empty string, following DOM getAttribute.
	 */
	@NonNull
	private static Collection<@NonNull String> loadDependencies(@NonNull final Element compElem, String dependencyElementName) {
		Collection<String> dependencies = new ArrayList<String>();
		final Element dependenciesElement = ManifestLoaderUtils.getChildElementByName(compElem, "dependencies");
		if (dependenciesElement != null) {
			List<@NonNull Element> dependencyElements = ManifestLoaderUtils.getChildrenElements(dependenciesElement, dependencyElementName);
			Element dependenciesConditionElement = ManifestLoaderUtils.getChildElementByName(dependenciesElement, "all");
			if (dependenciesConditionElement != null) {
				dependencyElements = ManifestLoaderUtils.getChildrenElements(dependenciesConditionElement, dependencyElementName);
			}
			dependencies = dependencyElements.stream().map(e -> e.getAttribute("value")).collect(Collectors.toList());
		}
		return dependencies;
	}

	/**
	 * Collects manifest parts and creates the descriptor. Several load methods choose tag and
	 * attribute names by format version, so setManifestFormatVersion has to run before
	 * loadElements. The defaults give an empty but usable manifest: empty maps and descriptors,
	 * format text 0 and an empty Version.
	 */
	public static class Builder {

		@NonNull
		private Map<String, String> compilersMap = new HashMap<String, String>();
		/**
		 * A HashSet, so toolchains that are equal under SdkToolchain.equals are stored only once;
		 * addToolchain does not return the builder.
		 */
		@NonNull
		private Set<SdkToolchain> toolchains = new HashSet<SdkToolchain>();
		@NonNull
		private SdkComponentsDescriptor sdkComponentsDescriptor = new SdkComponentsDescriptor(new ArrayList<SdkComponentDescriptor>());
		@NonNull
		private SdkDevicesDescriptor sdkDevicesDescriptor = new SdkDevicesDescriptor(new HashMap<String, SdkDeviceDescriptor>());
		@NonNull
		private SdkBoardsDescriptor sdkBoardsDescriptor = new SdkBoardsDescriptor();
		@NonNull
		private SdkToolchainsSettingsDescriptor sdkToolchainsDescriptor = new SdkToolchainsSettingsDescriptor();
		@Nullable
		private String sdkVersionNumber;
		@Nullable
		private String sdkBuildVersionValue;
		@NonNull
		private String manifestFormatVersionText = "0"; //$NON-NLS-1$
		@NonNull
		private Version manifestFormatVersion = Version.emptyVersion;
		@NonNull
		String cfgHash = ""; //$NON-NLS-1$
		@Nullable
		private String sdkRootDirectory;
		@NonNull
		private Collection<CompilerDefineSymbol> defines = new ArrayList<CompilerDefineSymbol>();

		@NonNull
		public Builder addCompiler(@NonNull final String compilerId, @NonNull final String compilerMacroSymbol) {
			this.compilersMap.put(compilerId, compilerMacroSymbol);
			return this;
		}

		/**
		 * Replaces the contents of the builder's own map, copying the entries; the argument map
		 * itself is not kept.
		 */
		@NonNull
		public Builder setCompilersMap(@NonNull final Map<String, String> compilersMap) {
			this.compilersMap.clear();
			this.compilersMap.putAll(compilersMap);
			return this;
		}

		public void addToolchain(@NonNull final SdkToolchain toolchain) {
			this.toolchains.add(toolchain);
		}

		@NonNull
		public Builder setSdkBuildVersionValue(@Nullable final String sdkBuildVersionValue) {
			this.sdkBuildVersionValue = sdkBuildVersionValue;
			return this;
		}

		@NonNull
		public Builder setSdkRootDirectory(@Nullable final String sdkRootDirectory) {
			this.sdkRootDirectory = sdkRootDirectory;
			return this;
		}

		@NonNull
		public Builder setSdkComponentsDescriptor(@NonNull final SdkComponentsDescriptor sdkComponentsDescriptor) {
			this.sdkComponentsDescriptor = sdkComponentsDescriptor;
			return this;
		}

		@NonNull
		public Builder setSdkDevicesDescriptor(@NonNull final SdkDevicesDescriptor sdkDevicesDescriptor) {
			this.sdkDevicesDescriptor = sdkDevicesDescriptor;
			return this;
		}

		@NonNull
		public Builder setSdkBoardsDescriptor(@NonNull final SdkBoardsDescriptor sdkBoardsDescriptor) {
			this.sdkBoardsDescriptor = sdkBoardsDescriptor;
			return this;
		}

		@NonNull
		public Builder setSdkToolchainsDescriptor(@NonNull final SdkToolchainsSettingsDescriptor sdkToolchainsDescriptor) {
			this.sdkToolchainsDescriptor = sdkToolchainsDescriptor;
			return this;
		}

		@NonNull
		public Builder setSdkVersionNumber(@Nullable final String sdkVersionNumber) {
			this.sdkVersionNumber = sdkVersionNumber;
			return this;
		}

		/**
		 * Keeps both the text and its decoded Version. The assert accepts only texts starting with
		 * 1., 2. or 3., and it is checked only when assertions are enabled.
		 */
		@NonNull
		public Builder setManifestFormatVersion(@NonNull final String manifestFormatVersion) {
			assert !manifestFormatVersion.isEmpty()
				&& (manifestFormatVersion.startsWith("1.") || manifestFormatVersion.startsWith("2.") || manifestFormatVersion.startsWith("3.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			manifestFormatVersionText = manifestFormatVersion;
			this.manifestFormatVersion = ManifestLoader.decodeManifestFormatVersion(manifestFormatVersion);
			return this;
		}

		@NonNull
		public Version getManifestFormatVersion() {
			return this.manifestFormatVersion;
		}

		public void setSdkConfigurationHash(@NonNull final String hash) {
			this.cfgHash = hash;
		}

		/**
		 * Add all defines symbols to sdk manifest.<br>
		 * These defines are shared to all components
		 * 
		 * @param addDefines
		 */
		public void addCompilerDefineSymbols(@NonNull final Collection<CompilerDefineSymbol> addDefines) {
			// Appends to the list, so defines added twice appear twice.
			this.defines.addAll(addDefines);
		}

		/**
		 * The devices descriptor has to be set before this call, because boards are resolved
		 * against it. The compilers map, toolchain set and define list are handed over as they
		 * are, so the constructor's filter also removes entries from this builder's toolchain set.
		 */
		@NonNull
		public SdkManifestDescriptor build() {
			// the device information is not completed, resolve the reference to processor
			this.sdkBoardsDescriptor.resolveBoardProcessors(this.sdkDevicesDescriptor);

			return new SdkManifestDescriptor(this.sdkRootDirectory, this.manifestFormatVersionText, this.manifestFormatVersion, this.sdkVersionNumber,
				this.sdkBuildVersionValue, this.cfgHash, this.toolchains, this.compilersMap, this.sdkComponentsDescriptor, this.sdkDevicesDescriptor, this.sdkBoardsDescriptor,
				this.sdkToolchainsDescriptor, this.defines);
		}
		
		/**
		 * Each compiler element yields an ID-to-macro pair. With an id attribute, the name
		 * attribute is the macro; without id, name serves as both; an element missing either value
		 * is skipped. Example: id cc6 with name CC6 maps cc6 to CC6, and a lone name gcc maps gcc
		 * to gcc.
		 */
		private static void loadCompilers(@Nullable final Element compilersElem, @NonNull final Builder sdkManifestDescriptorBuilder) {
			if (compilersElem == null) {
				return;
			}
			List<Element> compilersNodeList = ManifestLoaderUtils.getChildrenElements(compilersElem, "compiler"); //$NON-NLS-1$
			for (Iterator<Element> iter = compilersNodeList.iterator(); iter.hasNext();) {
				Element elem = iter.next();
				String compilerId;
				String compilerMacroSymbol;
				if (elem.hasAttribute("id")) { //$NON-NLS-1$
					compilerId = UtilsText.safeString(elem.getAttribute("id")); //$NON-NLS-1$
					compilerMacroSymbol = UtilsText.safeString(elem.getAttribute("name")); //$NON-NLS-1$
				} else {
					if (elem.hasAttribute("name")) { //$NON-NLS-1$
						compilerId = UtilsText.safeString(elem.getAttribute("name")); //$NON-NLS-1$
						compilerMacroSymbol = compilerId;
					} else {
						compilerId = ""; //$NON-NLS-1$
						compilerMacroSymbol = ""; //$NON-NLS-1$
					}
				}
				if (!compilerId.isEmpty() && !compilerMacroSymbol.isEmpty()) {
					sdkManifestDescriptorBuilder.addCompiler(compilerId, compilerMacroSymbol);
				}
			}
		}

		/**
		 * Formats below 3 list tool elements, later formats toolchain elements. An unknown ID is
		 * only logged, and it is still added if otherwise valid. Entries without id or name, or
		 * without a compiler from format 3 on, are skipped. Their log messages appear only when
		 * the minimum loaded format is at least 3.0.
		 */
		private static void loadToolchains(@Nullable final Element toolchainElem, @NonNull final Builder sdkManifestDescriptorBuilder) {
			if (toolchainElem == null) {
				return;
			}
			
			List<Element> toolchainsNodeList = ManifestLoaderUtils.getChildrenElements(toolchainElem,
					(sdkManifestDescriptorBuilder.isManifestFormateVersionLowerThat3()) ? "tool" : "toolchain"); //$NON-NLS-1$ //$NON-NLS-2$
			for (Iterator<Element> iter = toolchainsNodeList.iterator(); iter.hasNext();) {
				Element elem = iter.next();
				String id = elem.getAttribute("id"); //$NON-NLS-1$

				if (!ManifestLoaderUtils.isKnownToolchain(id)) {
					LOGGER.severe("Uknown toolchain ID in the Manifest: " + id); //$NON-NLS-1$
				}

				// full_name falls back to the name attribute. The missing full_name is logged only
				// when the minimum loaded format is at least 3.0.
				String name = elem.getAttribute("full_name"); //$NON-NLS-1$
				if (name.isEmpty()) {
					if (MultipleManifestLoader.getMinFormatVersion() >= 3.0) {
						LOGGER.log(Level.SEVERE, "Toolchain " + "full_name" + " attribute is not defined"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					name = UtilsText.safeString(elem.getAttribute("name")); //$NON-NLS-1$
				}
				String compilerTag = elem.getAttribute("compiler"); //$NON-NLS-1$
				// Before format 3, a kds toolchain without a compiler attribute gets gcc; other
				// toolchains keep the empty value.
				if (compilerTag.isEmpty()) {
					if (sdkManifestDescriptorBuilder.isManifestFormateVersionLowerThat3() && ("kds".equals(id))) { //$NON-NLS-1$
						compilerTag = GCC_COMPILER;
					}
				}
				// An empty compiler attribute yields a one-element list holding the empty string.
				List<String> compilersIds = Arrays.asList(compilerTag.split(" ")); //$NON-NLS-1$
				String vendor = UtilsText.safeString(elem.getAttribute("vendor")); // optional //$NON-NLS-1$
				String url = UtilsText.safeString(elem.getAttribute("vendor_url")); // optional //$NON-NLS-1$

				if (id.isEmpty() || (compilerTag.isEmpty() && !sdkManifestDescriptorBuilder.isManifestFormateVersionLowerThat3()) || name.isEmpty()) {
					if (MultipleManifestLoader.getMinFormatVersion() >= 3.0) {
						LOGGER.log(Level.SEVERE, "Invalid toolchain declaration - ignored"); //$NON-NLS-1$
					}
					continue;
				}

				sdkManifestDescriptorBuilder.addToolchain(new SdkToolchain(id, compilersIds, name, vendor, url));
			}
		}

		/**
		 * Builds one device per device element that has a name, at least one package and a full
		 * name; other elements are skipped. The id defaults to the name. Device toolchain settings
		 * are resolved against the global settings builder, which loadElements fills earlier.
		 */
		private void loadDevices(@Nullable final Element devices, @NonNull final SdkDevicesDescriptor.Builder sdkDevicesDescriptorBuilder,
			@NonNull final SdkToolchainsSettingsDescriptor.Builder glbToolchainsDescriptorBuilder) {
			if (devices == null) {
				return;
			}
			List<Element> deviceElems = ManifestLoaderUtils.getChildrenElements(devices, "device"); //$NON-NLS-1$
			for (Iterator<Element> iter = deviceElems.iterator(); iter.hasNext();) {
				Element deviceElem = iter.next();
				assert deviceElem != null;
				String deviceName = deviceElem.getAttribute("name"); //$NON-NLS-1$
				if (deviceName.isEmpty()) {
					LOGGER.log(Level.WARNING, "No name attribute listed for the device. It is ignored"); //$NON-NLS-1$
					continue;
				}

				String deviceID = deviceElem.getAttribute("id"); //$NON-NLS-1$
				if (deviceID.isEmpty()) {
					deviceID = deviceName;
				}

				Map<@NonNull String, @NonNull String> packageList = new HashMap<>();
				ArrayList<@NonNull String> evalBoards = new ArrayList<>();
				List<@NonNull SdkDeviceCore> cores = new ArrayList<>();

				List<Element> packageElems = ManifestLoaderUtils.getChildrenElements(deviceElem, "package"); //$NON-NLS-1$
				for (Iterator<Element> iterPackages = packageElems.iterator(); iterPackages.hasNext();) {
					Element elemPackage = iterPackages.next();

					// Only packages with a name attribute count, keyed by package id or, lacking
					// one, by name. Example: id P1 with name pkgA maps P1 to pkgA, and a lone name
					// pkgA maps pkgA to itself. This map is what lets getManifestHelper translate
					// an ID into a name.
					if (elemPackage.hasAttribute("name")) {
						String name = elemPackage.getAttribute("name");
						String id = elemPackage.getAttribute("id");
						packageList.put(id.isEmpty() ? name : id, name);
					}
				}

				Element evalBrdsElem = ManifestLoaderUtils.getChildElementByName(deviceElem, "evaluation_boards");
				if (evalBrdsElem != null) {
					final List<Element> evalBrdElems = ManifestLoaderUtils.getChildrenElements(evalBrdsElem, "evaluation_board");
					for (Iterator<Element> iterBrds = evalBrdElems.iterator(); iterBrds.hasNext();) {
						Element elemEvalBrd = iterBrds.next();
						if (elemEvalBrd.hasAttribute("name")) {
							evalBoards.add(UtilsText.safeString(elemEvalBrd.getAttribute("name")));
						}
					}
				}

				// Invalid core elements are logged and skipped. If none is left, a placeholder
				// core with UNKNOWN identifiers is added, so the device still has a core.
				final List<@NonNull Element> coreElems = ManifestLoaderUtils.getChildrenElements(deviceElem, "core");
				for(Element coreElem : coreElems) {
					try {
						cores.add(new SdkDeviceCore(coreElem));
					} catch(IllegalArgumentException e) {
						LOGGER.log(Level.WARNING, "Invalid content of the core element in " + deviceID, e);
					}

				}
				if(cores.isEmpty()) {
					LOGGER.log(Level.WARNING, "There are no cores specified for the device: " + deviceID);
					// add a fake "UNKNOWN" core so that the device still has a core
					cores.add(new SdkDeviceCore("UNKNOWN_CORE_ID", "UNKNOWN_CORE_NAME", "UNKNOWN_CORE_TYPE",
							true, false, false, false, false, SdkDeviceCore.DEFAULT_BOOT_ROLES, null));
				}

				if (packageList.isEmpty() || cores.isEmpty()) {
					LOGGER.log(Level.WARNING, "No packages specified for the device. It is ignored"); //$NON-NLS-1$
					continue;
				}

				// A device without full_name is dropped without a log entry, unlike the other skip
				// cases.
				String deviceFullName = deviceElem.getAttribute("full_name"); //$NON-NLS-1$
				if (deviceFullName.isEmpty()) {
					continue;
				}

				// The tag is toolchains before format 3 and toolchainSettings afterwards. Its
				// entries refer to the global settings rather than defining new ones.
				SdkToolchainsSettingsDescriptor.Builder toolChainsBuilder = new SdkToolchainsSettingsDescriptor.Builder();
				String tag = isManifestFormateVersionLowerThat3() ? "toolchains" : "toolchainSettings"; //$NON-NLS-1$ //$NON-NLS-2$
				loadSpecificToolchainSettings(ManifestLoaderUtils.getChildElementByName(deviceElem, tag), toolChainsBuilder, glbToolchainsDescriptorBuilder);
				SdkToolchainsSettingsDescriptor toolChainsDescr = toolChainsBuilder.build();

				final Collection<CompilerDefineSymbol> loc_defines = CompilerDefineSymbol.readDefinesFromXml(deviceElem);
				SdkTagContentVersion ver = SdkTagContentVersion.valueOf(deviceElem);
				SdkMetaData metaData = SdkMetaData.valueOf(deviceElem); // can be null
				// The device builder receives the major part of the format version, not the full
				// Version.
				SdkDeviceDescriptor.Builder deviceBuilder = new SdkDeviceDescriptor.Builder(deviceID, deviceFullName, deviceName,
					cores, toolChainsDescr, ver, metaData, loc_defines, this.manifestFormatVersion.getMajor(), packageList, evalBoards);
				sdkDevicesDescriptorBuilder.addSdkDeviceDescriptor(deviceBuilder.build());
			}
		}

		/**
		 * Adds a board builder for each board that has a name and a package; others are skipped.
		 * The sub-directory is the name before format 3 and the id afterwards, and loadExample
		 * uses it for default example paths. The caption is read from user_name or full_name
		 * depending on the format and stays null when absent; type kit marks a kit board.
		 */
		private void loadBoards(@Nullable final Element boards, @NonNull final SdkBoardsDescriptor.Builder boardsBuilder, @NonNull final ISdkFileProvider sdkFileProvider) {
			if (boards == null) {
				return;
			}
			final List<Element> boardsNodeList = ManifestLoaderUtils.getChildrenElements(boards, "board"); //$NON-NLS-1$
			for (final Iterator<Element> iter = boardsNodeList.iterator(); iter.hasNext();) {
				final Element boardElem = iter.next();
				final String id = boardElem.getAttribute("id"); //$NON-NLS-1$
				final String name = boardElem.getAttribute("name"); //$NON-NLS-1$
				final String subDir = isManifestFormateVersionLowerThat3() ? name : id;
				final String packageName = boardElem.getAttribute("package"); //$NON-NLS-1$
				if (name.isEmpty() || packageName.isEmpty()) {
					continue;
				}

				final Element examplesElem = ManifestLoaderUtils.getChildElementByName(boardElem, "examples");
				final String captionAttrName = isManifestFormateVersionLowerThat3() ? "user_name" : "full_name"; //$NON-NLS-1$ //$NON-NLS-2$
				Collection<SdkBoardExample> examples = SdkManifestDescriptor.loadExamples(examplesElem, subDir, getManifestFormatVersion());
				String userName = boardElem.hasAttribute(captionAttrName) ? boardElem.getAttribute(captionAttrName) : null;
				final Collection<CompilerDefineSymbol> loc_defines = CompilerDefineSymbol.readDefinesFromXml(boardElem);

				final boolean kit = "kit".equals(boardElem.getAttribute("type")); //$NON-NLS-1$
				SdkMetaData metaData = SdkMetaData.valueOf(boardElem); // can be null
				SdkTagContentVersion tagVersion = SdkTagContentVersion.valueOf(boardElem);
				SdkBoardDescriptor.BoardBuilder board = new SdkBoardDescriptor.BoardBuilder(id, name, subDir, packageName, tagVersion, examples, sdkFileProvider, loc_defines,
					getManifestFormatVersion(), kit, metaData);
				board.setUserName(userName);
				boardsBuilder.addBoard(board);
			}
		}

		/**
		 * Reads option children directly under the given element, so callers pass the settings
		 * element itself. An option is kept only with an id, a type and at least one value child;
		 * an empty caption is allowed. An absent variants attribute gives a one-element array
		 * holding the empty string, and a null element gives an empty list.
		 */
		@NonNull
		private Collection<SdkOptionBase> loadOptions(@Nullable final Element optionsElement) {
			Collection<SdkOptionBase> options = new ArrayList<SdkOptionBase>();
			if (optionsElement == null) {
				return options;
			}
			final List<Element> optionNodeList = ManifestLoaderUtils.getChildrenElements(optionsElement, "option"); //$NON-NLS-1$
			final Iterator<Element> optionElementsIterator = optionNodeList.iterator();
			while (optionElementsIterator.hasNext()) {
				final Element optionElement = optionElementsIterator.next();
				final String captionAttrName = isManifestFormateVersionLowerThat3() ? "user_name" : "full_name"; //$NON-NLS-1$ //$NON-NLS-2$
				final String optionName = UtilsText.safeString(optionElement.getAttribute(captionAttrName));
				final String optionId = UtilsText.safeString(optionElement.getAttribute("id")); //$NON-NLS-1$
				final String optionType = UtilsText.safeString(optionElement.getAttribute("type")); //$NON-NLS-1$
				final String optionVariantList = optionElement.getAttribute("variants"); //$NON-NLS-1$
				final List<Element> valueElements = ManifestLoaderUtils.getChildrenElements(optionElement, "value"); //$NON-NLS-1$
				final ArrayList<String> values = new ArrayList<String>();
				for (int i = 0; i < valueElements.size(); i++ ) {
					values.add(UtilsText.safeString(valueElements.get(i).getTextContent()));
				}
				final String[] variants = optionVariantList.split(" "); // NOI18N //$NON-NLS-1$
				if (!optionId.isEmpty() && !optionType.isEmpty() && !values.isEmpty()) {
					final SdkOptionBase option = SdkOptionBase.createSdkOption(optionId, optionName, values, optionType, variants);
					options.add(option);
				}
			}
			return options;
		}

		/**
		 * Defines settings entries that carry their own options. A name is required and the id
		 * defaults to it. The tag is toolchain before format 3 and toolchainSetting afterwards,
		 * and every entry gets tag version 1.0.
		 */
		private void loadToolchainSettingsDef(@Nullable final Element toolchainsElem, @NonNull final SdkToolchainsSettingsDescriptor.Builder toolchainsBuilder) {
			if (toolchainsElem == null) {
				return;
			}
			final String settingsTag = isManifestFormateVersionLowerThat3() ? "toolchain" : "toolchainSetting"; //$NON-NLS-1$ //$NON-NLS-2$
			final List<Element> toolchainElems = ManifestLoaderUtils.getChildrenElements(toolchainsElem, settingsTag);
			for (final Iterator<Element> iter = toolchainElems.iterator(); iter.hasNext();) {
				final Element elem = iter.next();
				final String name = elem.getAttribute("name"); //$NON-NLS-1$
				if (name.isEmpty()) {
					continue;
				}
				String id = elem.getAttribute("id"); //$NON-NLS-1$
				if (id.isEmpty()) {
					id = name;
				}
				final String captionAttrName = isManifestFormateVersionLowerThat3() ? "user_name" : "full_name"; //$NON-NLS-1$ //$NON-NLS-2$
				final String fullName = elem.getAttribute(captionAttrName);
				assert fullName != null;
				final String compiler = elem.getAttribute("compiler"); //$NON-NLS-1$
				assert compiler != null;
				final String toolchainId = elem.getAttribute("toolchain"); //$NON-NLS-1$
				assert toolchainId != null;
				// && binds tighter than ||, so an entry is kept when it names a toolchain, or when
				// it has both a caption and a compiler. id cannot be empty here, because it
				// defaulted to the non-empty name.
				if (id.isEmpty() || (fullName.isEmpty() || compiler.isEmpty()) && toolchainId.isEmpty()) {
					continue;
				}
				final Collection<CompilerDefineSymbol> loc_defines = CompilerDefineSymbol.readDefinesFromXml(elem);
				final SdkToolchainSettingDescriptor.Builder toolchain = new SdkToolchainSettingDescriptor.Builder(id, name, toolchainId, compiler, fullName, loc_defines,
					SdkTagContentVersion.valueOf("1.0", "")); //$NON-NLS-1$
				final Collection<SdkOptionBase> options = loadOptions(elem);
				toolchain.addOptions(options);
				toolchainsBuilder.addSdkToolchain(toolchain);
			}
		}

		/**
		 * Resolves reference entries against a snapshot built from the global builder. The ID
		 * comes from id_ref, then from id_refs used as a single ID, then from a lookup by name.
		 * The referenced global entry supplies name, toolchain ID, compiler, caption and defines,
		 * while the options come from the referencing element itself. Unresolvable references are
		 * logged and skipped.
		 */
		private void loadSpecificToolchainSettings(@Nullable final Element toolchainsElem, @NonNull final SdkToolchainsSettingsDescriptor.Builder toolchainsBuilder,
			@NonNull final SdkToolchainsSettingsDescriptor.Builder glbToolchainsBuilder) {
			if (toolchainsElem == null) {
				return;
			}
			final SdkToolchainsSettingsDescriptor glbToolchains = glbToolchainsBuilder.build();

			final String settingsTag = isManifestFormateVersionLowerThat3() ? "toolchain" : "toolchainSetting"; //$NON-NLS-1$//$NON-NLS-2$
			final List<Element> toolchainElems = ManifestLoaderUtils.getChildrenElements(toolchainsElem, settingsTag);
			for (final Iterator<Element> iter = toolchainElems.iterator(); iter.hasNext();) {
				final Element elem = iter.next();
				String idRef = elem.getAttribute("id_ref"); //$NON-NLS-1$
				if (idRef.isEmpty()) {
					idRef = elem.getAttribute("id_refs"); //$NON-NLS-1$
					if (idRef.isEmpty()) {
						final String name = elem.getAttribute("name"); //$NON-NLS-1$
						if (name.isEmpty()) {
							continue;
						}
						// A name that matches no global entry leaves idRef empty, so after the
						// warning the entry is skipped by the check below.
						SdkToolchainSettingDescriptor glbToolchain = glbToolchains.getSdkToolchainSettingsDescrByName(name);
						if (glbToolchain == null) {
							LOGGER.log(Level.WARNING, "Invalid reference to toolchain (name): " + name); //$NON-NLS-1$
						} else {
							idRef = glbToolchain.getId();
						}
					}
				}
				if (idRef.isEmpty()) {
					continue;
				}
				SdkToolchainSettingDescriptor glbToolchain = glbToolchains.getSdkToolchainSettingsDescrById(idRef);
				if (glbToolchain == null) {
					LOGGER.log(Level.WARNING, "Invalid reference to toolchain (idRef): " + idRef); //$NON-NLS-1$
					continue;
				}
				final String fullName = glbToolchain.getCaption();
				final String compiler = glbToolchain.getCompiler();
				final String name = glbToolchain.getName();
				final String toolchainId = glbToolchain.getToolchainId();
				final SdkToolchainSettingDescriptor.Builder toolchain = new SdkToolchainSettingDescriptor.Builder(idRef, name, toolchainId, compiler, fullName, glbToolchain.getDefines(),
					SdkTagContentVersion.valueOf("1.0", "")); //$NON-NLS-1$ //$NON-NLS-2$
				final Collection<SdkOptionBase> options = loadOptions(elem);
				toolchain.addOptions(options);
				toolchainsBuilder.addSdkToolchain(toolchain);
			}
		}

		/**
		 * Load optional list (separated by spaces) of values represented as string. In case of missing attribute in source XML
		 * or provided value representing empty string we refer to NULL
		 * @param compElem source XML
		 * @param attrName attribute name in source XML
		 * @return immutable set of strings or NULL if we failed for load
		 */
		@Nullable
		private static Set<String> loadOptionalSetFromAttr(@NonNull final Element compElem, @NonNull final String attrName) {
			if (!compElem.hasAttribute(attrName)) {
				return null;
			}
			@NonNull
			final String attrVal = UtilsText.safeString(compElem.getAttribute(attrName));
			if (attrVal.isEmpty()) {
				return null;
			}
			// Duplicate tokens collapse in the set, so "gcc gcc iar" gives {gcc, iar}. Doubled
			// spaces would add an empty token.
			@NonNull
			final String[] split = attrVal.split(" "); // NOSONAR generated NonNull for empty array is ok
			return CollectionsUtils.unmodifiableSet(new HashSet<String>(Arrays.asList(split)));
		}

		/**
		 * Adds one component per component element, normalizing optional parts: a missing id
		 * becomes null, a missing category null, a missing brief an empty string, and empty
		 * toolchain settings null. Sources and include paths switch loaders at format 3.8,
		 * dependency handling at 3.6, and device_dependency elements are read from 3.14.
		 */
		private void loadComponents(@Nullable final Element components, @NonNull final SdkComponentsDescriptor.Builder sdkComponentsDescriptorBuilder) {
			if (components == null) {
				return;
			}
			final List<Element> componentsNodeList = ManifestLoaderUtils.getChildrenElements(components, "component"); //$NON-NLS-1$
			for (final Iterator<Element> iter = componentsNodeList.iterator(); iter.hasNext();) {
				final Element compElem = iter.next();

				Collection<String> devices = null;

				// load dependency
				String compDependency = ""; //$NON-NLS-1$
				// new manifest contains id
				String compId = compElem.getAttribute("id"); //$NON-NLS-1$
				if (compId.isEmpty()) {
					compId = null;
				}
				String compName = compElem.getAttribute("name"); //$NON-NLS-1$

				final String fullName = UtilsText.safeString(compElem.getAttribute("full_name")); //$NON-NLS-1$
				final String compType = compElem.getAttribute("type"); //$NON-NLS-1$
				// devices comes first, and an empty devices attribute means no device list. Next
				// is a single device attribute. From format 3.14, device_dependency elements are
				// used, which give null when none exist.
				if (compElem.hasAttribute("devices")) { //$NON-NLS-1$
					final String devicesStr = compElem.getAttribute("devices"); //$NON-NLS-1$
					@SuppressWarnings("null")
					@NonNull
					final String[] arr2 = devicesStr.split(" "); //$NON-NLS-1$
					devices = Arrays.asList(arr2);
					if (devicesStr.isEmpty()) {
						devices = null;
					}
				} else if (compElem.hasAttribute("device")) { //$NON-NLS-1$
					devices = new ArrayList<String>();
					devices.add(UtilsText.safeString(compElem.getAttribute("device"))); //$NON-NLS-1$
				} else if (getManifestFormatVersion().compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_14) >= 0) {
					devices = loadDeviceDependencies(compElem);
				}
				if (compElem.hasAttribute("dependency")) { //$NON-NLS-1$
					compDependency = compElem.getAttribute("dependency"); //$NON-NLS-1$
				}

				SdkTagContentVersion elemVersion = SdkTagContentVersion.valueOf(compElem);

				// Only the freertos component of type OS turns on the heap-exclude handling in the
				// source loaders.
				final boolean applyFreeRTOSheapExcludeWorkaround = "freertos".equals(compName) && "OS".equals(compType);
				
				List<SdkSourceFile> componentSources;
				if (getManifestFormatVersion().compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_8) < 0) {
					componentSources = SdkSourceFile.loadOldCompExamSourceFiles_manifest3_7(compElem, getManifestFormatVersion(), applyFreeRTOSheapExcludeWorkaround);
				} else {
					componentSources = SdkSourceFile.loadComponentSourceFiles(compElem, applyFreeRTOSheapExcludeWorkaround);
				}
				
				// checkout toolchain nested tag
				final SdkToolchainsSettingsDescriptor.Builder componentToolchainsBuilder = new SdkToolchainsSettingsDescriptor.Builder();
				final String tag = isManifestFormateVersionLowerThat3() ? "toolchains" : "toolchainSettings"; //$NON-NLS-1$ //$NON-NLS-2$
				loadToolchainSettingsDef(ManifestLoaderUtils.getChildElementByName(compElem, tag), componentToolchainsBuilder);
				final SdkToolchainsSettingsDescriptor componentToolchains = componentToolchainsBuilder.build();
				// Components without settings entries get null, not an empty descriptor.
				final SdkToolchainsSettingsDescriptor componentToolchainsOrNull = componentToolchains.getSdkToolchainSettingsDescr().isEmpty() ? null : componentToolchains;

				final Collection<CompilerDefineSymbol> loc_defines = CompilerDefineSymbol.readDefinesFromXml(compElem);

				List<SdkIncludePath> includePath;
				if (getManifestFormatVersion().compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_8) < 0) {
					includePath = SdkIncludePath.loadOldCompExamIncludePath_manifest3_7(compElem);
				} else {
					includePath = SdkIncludePath.loadCompIncludePath(compElem);
				}

				// From format 3.6, only project_template components take dependencies, read from
				// component_dependency elements. If the attribute is also set, that is logged and
				// the attribute ignored, and other types get none. Before 3.6 the attribute is
				// split, and an absent attribute gives a one-element array holding the empty
				// string.
				final String[] depArr;
				if (getManifestFormatVersion().compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_6) >= 0) {
					// only project templates read dependencies from the dependencies element
					if ("project_template".equals(compType)) { //$NON-NLS-1$
						final String[] deps = loadComponentDependencies(compElem);
						if (!compDependency.isEmpty() && (deps.length > 0)) {
							LOGGER.severe("Component depentecy define diplicitly in element" + Arrays.toString(deps) + " and attribute" + compDependency); //$NON-NLS-1$ //$NON-NLS-2$
						}
						depArr = deps;
					} else {
						depArr = new String[0];
					}
				} else {
					depArr = compDependency.split(" "); //$NON-NLS-1$
					assert depArr != null;
				}

				// Space-separated boot role IDs. Empty tokens are skipped and unknown IDs are
				// logged, so an absent attribute ends as an empty read-only set.
				final String[] rolesArr = UtilsText.safeString(compElem.getAttribute("core_bool_roles")).split(" ");

				Set<CoreBootRole> reqCoreBootRoles;
				if (rolesArr.length > 0) {
					reqCoreBootRoles = EnumSet.<CoreBootRole> noneOf(CoreBootRole.class);
					for (final String roleId : rolesArr) {
						assert roleId != null;
						if (!roleId.isEmpty()) {
							CoreBootRole role = CoreBootRole.getRole(roleId);
							if (role == null) {
								LOGGER.log(Level.SEVERE, "Invalid required core boot role ID: " + roleId);
							} else {
								reqCoreBootRoles.add(role);
							}
						}
					}
					// make the set unmodifiable
					reqCoreBootRoles = Collections.unmodifiableSet(reqCoreBootRoles);
				} else {
					reqCoreBootRoles = null;
				}

				// Each set is null when its attribute is missing or empty; otherwise it holds the
				// attribute's tokens.
				Set<String> compToolchains = loadOptionalSetFromAttr(compElem, "toolchain");
				Set<String> compilers = loadOptionalSetFromAttr(compElem, "compiler");
				Set<String> deviceCores = loadOptionalSetFromAttr(compElem, "device_cores");

				// load optional category (attribute)
				final String category;
				if (compElem.hasAttribute("category")) { //$NON-NLS-1$
					category = compElem.getAttribute("category"); //$NON-NLS-1$
				} else {
					category = null;
				}

				final String brief = UtilsText.safeString(compElem.getAttribute("brief")); //$NON-NLS-1$

				sdkComponentsDescriptorBuilder.addNewSdkComponentDescriptor(compId, compName, fullName, brief, compType, category, devices, componentSources, componentToolchainsOrNull,
					elemVersion, depArr, loc_defines, includePath, reqCoreBootRoles, compToolchains, compilers, deviceCores);
			}
		}

		/**
		 * Fills the passed builders from the root's direct children in a fixed order: components,
		 * compilers, toolchains, global toolchain settings, devices, boards, then root-level
		 * defines. Devices must come after the global settings because their entries refer to
		 * them. Tag names switch at format 3, so this builder's format version must be set first.
		 */
		public void loadElements(@NonNull final Document doc, @NonNull final ISdkFileProvider sdkFileProvider, @NonNull final SdkManifestDescriptor.Builder manifestDescriptorBuilder,
			@NonNull final SdkDevicesDescriptor.Builder devicesDescriptorBuilder, @NonNull final SdkComponentsDescriptor.Builder componentsDescriptorBuilder,
			@NonNull final SdkBoardsDescriptor.Builder boardsDescriptorBuilder, @NonNull final SdkToolchainsSettingsDescriptor.Builder toolchainsDescriptorBuilder) {
			final Element root = doc.getDocumentElement();
			assert root != null;

			Element element = ManifestLoaderUtils.getChildElementByName(root, "components"); //$NON-NLS-1$
			if (element != null) {
				loadComponents(element, componentsDescriptorBuilder);
			}

			element = ManifestLoaderUtils.getChildElementByName(root, "compilers"); //$NON-NLS-1$
			if (element != null) {
				loadCompilers(element, manifestDescriptorBuilder);
			}

			// The tag toolchains names the toolchain list from format 3 on, but the settings
			// section before format 3, so both choices hang on the same version check.
			final String compName = isManifestFormateVersionLowerThat3() ? "tools" : "toolchains"; //$NON-NLS-1$ //$NON-NLS-2$
			element = ManifestLoaderUtils.getChildElementByName(root, compName);
			if (element != null) {
				loadToolchains(element, manifestDescriptorBuilder);
			}

			final String settingsTag = isManifestFormateVersionLowerThat3() ? "toolchains" : "toolchainSettings"; //$NON-NLS-1$ //$NON-NLS-2$
			element = ManifestLoaderUtils.getChildElementByName(root, settingsTag);
			if (element != null) {
				loadToolchainSettingsDef(element, toolchainsDescriptorBuilder);
			}

			element = ManifestLoaderUtils.getChildElementByName(root, "devices"); //$NON-NLS-1$
			if (element != null) {
				loadDevices(element, devicesDescriptorBuilder, toolchainsDescriptorBuilder);
			}

			element = ManifestLoaderUtils.getChildElementByName(root, "boards"); //$NON-NLS-1$
			if (element != null) {
				loadBoards(element, boardsDescriptorBuilder, sdkFileProvider);
			}
			
			final Collection<CompilerDefineSymbol> glbDefines = CompilerDefineSymbol.readDefinesFromXml(root);
			manifestDescriptorBuilder.addCompilerDefineSymbols(glbDefines);
		}

		/**
		 * Decides tag and attribute names throughout loading, comparing this builder's decoded
		 * format version with SdkConsts.MANIFEST_FORMAT_VERSION_3_0.
		 */
		public boolean isManifestFormateVersionLowerThat3() {
			if (getManifestFormatVersion().compareTo(SdkConsts.MANIFEST_FORMAT_VERSION_3_0) < 0) {
				return true;
			}
			return false;
		}
	}

}
