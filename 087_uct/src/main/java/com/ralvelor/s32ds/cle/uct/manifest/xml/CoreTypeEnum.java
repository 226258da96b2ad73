package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * The kinds of processor cores a manifest names, with the value it writes for each.
 */
public enum CoreTypeEnum {

	CM_0_PLUS("cm0plus"), //$NON-NLS-1$
	CM_4("cm4"), //$NON-NLS-1$
	CM_7("cm7"), //$NON-NLS-1$
	CM_33("cm33"), //$NON-NLS-1$
	CA_53("ca53"), //$NON-NLS-1$
	DSP("dsp"); //$NON-NLS-1$

	private final String value;

	CoreTypeEnum(String value) {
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
	public static CoreTypeEnum fromValue(String value) {
		for (CoreTypeEnum type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
