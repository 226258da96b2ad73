/*
 * Holds the shared state of a manifest option: its id, name, type string, parsed type and variant
 * tags. createSdkOption chooses the concrete subclass from the type. A variant starting with
 * "Configuration_" ties an option to one build configuration. mergeOptionToMap expands options
 * with no configuration into one copy per project configuration, keyed "id#configuration", and
 * merges entries whose keys collide through mergeOptions. String-list options merge by union.
 * Other types merge only when they are equal. A static set of sortable ids, shared by every
 * instance, decides whether merged lists are sorted.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SdkOptionBase {
	
	@NonNull
	public static final String[] PROJECT_BUILD_CONFIGURATIONS = new String[] {"Debug", "Release"};
	
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(SdkOptionBase.class);

	static public enum SdkOptionType {
		BOOLEAN("boolean"), STRING("string"), STATE("state"), ENUM("enum"), STRING_LIST("stringList"), UNKNOWN("?");

		private final @NonNull String id;

		private SdkOptionType(@NonNull String id) {
			this.id = id;
		}

		public @NonNull String getId() {
			return id;
		}

		/**
		 * Linear, case-sensitive scan over the constants, so "Boolean" or "" yields UNKNOWN.
		 */
		static @NonNull SdkOptionType getSdkOptionById(@NonNull String id) {
			for (SdkOptionType type : SdkOptionType.values()) {
				if (type.id.equals(id)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	@NonNull
	protected final String	optionId;
	@NonNull
	protected final String	name;
	@NonNull
	protected final String	typeString;
	@NonNull
	protected final SdkOptionType						type;
	@NonNull
	protected final String @NonNull []						variants;
	
	@NonNull
	public static final String CONFIGURATION_VARIANT_PREFIX = "Configuration_";
	@NonNull
	protected static final String @NonNull [] DEBUG_CONFIGURATION_VARIANT = new @NonNull String [] {CONFIGURATION_VARIANT_PREFIX + "Debug"};
	@NonNull
	protected static final String @NonNull [] RELEASE_CONFIGURATION_VARIANT = new @NonNull String [] {CONFIGURATION_VARIANT_PREFIX + "Release"};
	
	/**
	 * STRING_LIST and UNKNOWN types keep every value in an SdkOptionStrList. Every other type
	 * needs exactly one value. For example, a "boolean" option with values ["true", "false"]
	 * throws IllegalArgumentException.
	 */
	public static SdkOptionBase createSdkOption(@NonNull String id, @NonNull String name, @NonNull List<@NonNull String> values, 
			@NonNull String typeStr, @NonNull String @NonNull [] variants) {
		SdkOptionType type = SdkOptionType.getSdkOptionById(typeStr);
		switch (type) {
			case STRING_LIST:
			case UNKNOWN:
				return new SdkOptionStrList(id, name, values, null, typeStr, variants, false);
			default:
				if(values.size() != 1) {
					throw new IllegalArgumentException("Invalid option argument, expected just one value: " + id);
				}
				return new SdkOptionSimple(id, name, values.get(0), type, variants);
		}
	}
	
	@NonNull
	public abstract SdkOptionBase clone4Configuration(@NonNull String configuration);

	public abstract @NonNull SdkOptionBase resolveVariables(SdkManifestDescriptor.@NonNull ManifestHelper variablesResolver);
	
	public SdkOptionBase(@NonNull String optionId, @NonNull String name, @NonNull String type, @NonNull String @NonNull [] variants) {
		super();
		this.optionId = optionId;
		this.name = name;
		this.typeString = type;
		this.variants = variants;
		// The enum is derived from the string, so an unrecognised type string yields UNKNOWN while
		// typeString keeps the original text.
		this.type = SdkOptionType.getSdkOptionById(type);
	}

	public @NonNull String getId() {
		return optionId;
	}

	public @NonNull String getName() {
		return name;
	}

	public @NonNull String @NonNull [] getVariants() {
		// Returns a copy, so callers cannot change the stored variants.
		@NonNull String[] result = Arrays.copyOf(variants, variants.length);
		assert result != null;
		return result;
	}

	/**
	 * Returns the suffix of the first variant that has the prefix and is longer than it. For
	 * example, ["Arch_x", "Configuration_Release"] gives "Release". A bare "Configuration_" is
	 * ignored, and "" means the option belongs to no configuration.
	 */
	public @NonNull String getConfigurationName() {
		for (String variant : getVariants()) {
			if (variant.startsWith(CONFIGURATION_VARIANT_PREFIX) && variant.length() > CONFIGURATION_VARIANT_PREFIX.length()) {
				return variant.substring(CONFIGURATION_VARIANT_PREFIX.length());
			}
		}
		return "";
	}

	public @NonNull String getTypeAsString() {
		return typeString;
	}

	public final @NonNull SdkOptionType getType() {
		return type;
	}

	/**
	 * Static registry read by isArrayValuesSortable. A registration affects every option with that
	 * id, including merges done afterwards.
	 */
	private static final Set<String> sortableStringListIds = new HashSet<>();
	public static void registerSortableStringListId(@NonNull String optionId) {
		sortableStringListIds.add(optionId);
	}
	
	/**
	 * True only for STRING_LIST options whose id has been registered.
	 */
	public boolean isArrayValuesSortable() {
		if (SdkOptionType.STRING_LIST.equals(getType())) {
			if(sortableStringListIds.contains(getId())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares id, name, type string, type and variants by content. The assert expects
		// subclasses to handle the identity case before delegating here, as SdkOptionSimple does.
		if (!(obj instanceof SdkOptionBase)) {
			return false;
		}
		assert (obj != this) : "must be checked in parent";

		SdkOptionBase opt = (SdkOptionBase) obj;
		if (!this.optionId.equals(opt.optionId)) {
			return false;
		}
		if (!this.name.equals(opt.name)) {
			return false;
		}
		if (!this.typeString.equals(opt.typeString)) {
			return false;
		}
		if (!this.type.equals(opt.type)) {
			return false;
		}
		if (!Arrays.deepEquals(this.variants, opt.variants)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return ((optionId.hashCode() * 17 + name.hashCode()) * 17 + type.hashCode()) * 17 + Arrays.deepHashCode(variants);
	}

	/**
	 * A null return means the two options conflict: either their types differ or, for non-list
	 * options, they are not equal. Callers log that case.
	 */
	static SdkOptionBase mergeOptions(@NonNull SdkOptionBase opt1, @NonNull SdkOptionBase opt2) {
		assert (opt1.getId().equals(opt1.getId()) && opt1.getName().equals(opt1.getName()));
		if (!opt1.getType().equals(opt2.getType())) {
			assert (false);
			return null;
		}
		if (opt1.getType().equals(SdkOptionType.STRING_LIST) && opt2.getType().equals(SdkOptionType.STRING_LIST)) {
			SdkOptionStrList optSL1 = (SdkOptionStrList) opt1;
			SdkOptionStrList optSL2 = (SdkOptionStrList) opt2;
			// Keeps opt1's values in order, then appends opt2's values not already present. For
			// example, [a, b] merged with [b, c] gives [a, b, c]. The result is sorted only if
			// both options are sortable.
			ArrayList<@NonNull String> mergedValues = new ArrayList<>();
			mergedValues.addAll(optSL1.getValues());
			for(String value : optSL2.getValues()) {
				if(!mergedValues.contains(value)) {
					mergedValues.add(value);
				}
			}
			if(opt1.isArrayValuesSortable() && opt2.isArrayValuesSortable()) {
				Collections.sort(mergedValues);
			}
			ArrayList<@NonNull String> prevValues;
			// Previous values are concatenated without removing duplicates. The result stays null
			// only when neither side has any.
			if(optSL1.prevValues == null && optSL2.prevValues == null) {
				prevValues = null;
			} else {
				prevValues = new ArrayList<>();
				if(optSL1.prevValues != null) {
					prevValues.addAll(optSL1.prevValues);
				}
				if(optSL2.prevValues != null) {
					prevValues.addAll(optSL2.prevValues);
				}	
			}
			
			SdkOptionStrList result = new SdkOptionStrList(opt1.getId(), opt1.getName(), mergedValues, prevValues, opt1.getTypeAsString(), opt1.getVariants(), 
					optSL1.replaceAllValues() || optSL2.replaceAllValues());
			// Only opt1's delimiter is copied, and opt2 is asserted to carry the same one.
			String valuesDelimiter =  optSL1.getValuesDelimiter();
			if(valuesDelimiter != null) {
				assert(valuesDelimiter.equals(optSL2.getValuesDelimiter()));
				result.setValuesDelimiter(valuesDelimiter);
			}
			
			return result;
		} else {
			if (opt1.equals(opt2)) {
				return opt1;
			}
		}
		return null;
	}
	
	public static void mergeOptionToMap(@NonNull Map<String, SdkOptionBase> optionsMap, @NonNull SdkOptionBase option, 
			@NonNull Collection<@NonNull String> projectBuildConfigs) {
		// With configurations [Debug, Release], an option "cflags" with no configuration is cloned
		// under "cflags#Debug" and "cflags#Release". An option tied to Release is added only under
		// "cflags#Release".
		for(String configuration : projectBuildConfigs) { 
			assert(configuration != null);
			String optConfigName = option.getConfigurationName();
			if(optConfigName.isEmpty() || optConfigName.equals(configuration)) {
				SdkOptionBase option4Cfg;
				if(optConfigName.isEmpty()) {
					option4Cfg = option.clone4Configuration(configuration);
				} else {
					option4Cfg = option;
				}
				String key = option4Cfg.getId() + '#' + configuration;
				SdkOptionBase existOpt;
				if((existOpt = optionsMap.get(key)) != null) {
					// The new option is passed first, so its list values lead the merged order. On
					// conflict the existing entry is kept and an error is logged.
					SdkOptionBase mergedOpt = SdkOptionBase.mergeOptions(option4Cfg, existOpt);
					if (mergedOpt != null) {
						optionsMap.put(key, mergedOpt);
					} else {
						LOGGER.log(Level.SEVERE, () -> "Duplicated toolchain option id: " + key);
					}
				} else {
					optionsMap.put(key, option4Cfg);
				}
			}
		}
	}

}
