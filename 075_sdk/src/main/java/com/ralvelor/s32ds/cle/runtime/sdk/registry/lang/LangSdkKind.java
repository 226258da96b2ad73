package com.ralvelor.s32ds.cle.runtime.sdk.registry.lang;

/**
 * Languages an SDK can be developed in, by the language id SDKs declare in their langs attribute.
 */
public enum LangSdkKind {

	C("c"),
	CPP("cpp");

	private final String lang;

	private LangSdkKind(String lang) {
		this.lang = lang;
	}

	/**
	 * @return the language id
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Gets the kind of the given language id.
	 * @param value the language id
	 * @return the kind, or null if no kind has that language id
	 */
	public static LangSdkKind getByValue(String value) {
		for (LangSdkKind kind : values()) {
			if (kind.lang.equals(value)) {
				return kind;
			}
		}
		return null;
	}
}
