package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;

import java.text.MessageFormat;

/**
 * Class handling data about processor package type variant
 */
public final class ProcessorPackageTypeInfo {
	
	private final @NonNull String component;
	private final @NonNull String variantName;
	private final @NonNull String packageName;
	private final int pinsNum;

	/**
	 * Constructor of the instance of processor package variant info
	 *
	 * @param variant variant name of the CPU (excluding package type info)
	 * @param componentId id of the device
	 * @param packageName package name
	 * @param pinsNum number of pins of package
	 */
	public ProcessorPackageTypeInfo(@NonNull String variant, @NonNull String componentId, @NonNull String packageName, int pinsNum) {
		// Strings are interned through the shared pool so that many variant records can share
		// equal names; the fields are final, so an instance never changes after construction.
		this.variantName = StringPool.intern(variant);
		this.component = StringPool.intern(componentId);
		this.packageName = StringPool.intern(packageName);
		this.pinsNum = pinsNum;
	}

	/**
	 * Gets the type/name of the mcu or the component id.
	 *
	 * @return component the type/name of the mcu
	 */
	public final @NonNull String getComponent() {
		return component;
	}

	/**
	 * Gets name of variant of the CPU without package name (e.g. MKL05Z32, MK70FX512 etc).
	 * 
	 * @return name of variant of the CPU without package name
	 */
	public final @NonNull String getVariantName() {
		return variantName;
	}
	
	/**
	 * Gets package name of this package variant
	 * 
	 * @return package name of this package variant
	 */
	public final @NonNull String getPackageName() {
		return packageName;
	}
	
	/**
	 * Gets pins number of this package variant
	 * 
	 * @return pins number of this package variant
	 */
	public final int getPinsNum() {
		return pinsNum;
	}
	
	private final String getVariantText() {
		String fullVariant;
		// With one pin or fewer, the count is left out of the text. MessageFormat ignores the
		// unused third argument. Example: "MKL05Z32", "LQFP", 48 gives "MKL05Z32 in LQFP 48-pin
		// package".
		if(pinsNum<=1) {
			fullVariant = MessageFormat.format("{0} in {1} package", variantName, packageName, Integer.valueOf(pinsNum));
		} else {
			// MessageFormat formats the Integer using the default locale's number format, so 1000
			// pins may appear as "1,000".
			fullVariant = MessageFormat.format("{0} in {1} {2}-pin package", variantName, packageName, Integer.valueOf(pinsNum));
		}
		return fullVariant;
	}
	
	@Override
	public String toString() {
		return getVariantText();
	}
}
