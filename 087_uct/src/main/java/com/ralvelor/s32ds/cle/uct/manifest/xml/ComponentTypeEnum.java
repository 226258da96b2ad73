package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * The kinds of SDK components, with the value the manifest writes for each.
 */
public enum ComponentTypeEnum {

	OS("OS"), //$NON-NLS-1$
	DRIVER("driver"), //$NON-NLS-1$
	PAL("pal"), //$NON-NLS-1$
	UTILITIES("utilities"), //$NON-NLS-1$
	MIDDLEWARE("middleware"), //$NON-NLS-1$
	CMSIS("CMSIS"), //$NON-NLS-1$
	CMSIS_INCLUDE("CMSIS_include"), //$NON-NLS-1$
	STARTUP("startup"), //$NON-NLS-1$
	BOARD("board"), //$NON-NLS-1$
	OTHER("other"); //$NON-NLS-1$

	private final String value;

	ComponentTypeEnum(String value) {
		this.value = value;
	}

	/**
	 * @return the value the manifest writes for the kind
	 */
	public String value() {
		return value;
	}

	/**
	 * The kind the manifest value stands for.
	 *
	 * @throws IllegalArgumentException when no kind has the value
	 */
	public static ComponentTypeEnum fromValue(String value) {
		for (ComponentTypeEnum type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
