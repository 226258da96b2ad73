package com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol;

/**
 * Kinds of preprocessor symbols an SDK declares, read from and written to the type attribute of
 * the symbol element.
 */
public enum SymbolSdkKind {

	DEFINED_SYMBOL("defined"),
	UNDEFINED_SYMBOL("undefined");

	private final String xmlTypeAttributeValue;

	private SymbolSdkKind(String xmlTypeAttributeValue) {
		this.xmlTypeAttributeValue = xmlTypeAttributeValue;
	}

	/**
	 * @return the value of the type attribute for this kind
	 */
	public String getXmlTypeAttribueValue() {
		return xmlTypeAttributeValue;
	}

	/**
	 * Gets the kind of the given type attribute value. A symbol declaring no type is defined.
	 * @param xmlTypeAttributeValue the type attribute value
	 * @return the kind
	 */
	public static SymbolSdkKind of(String xmlTypeAttributeValue) {
		for (SymbolSdkKind kind : values()) {
			if (kind.xmlTypeAttributeValue.equals(xmlTypeAttributeValue)) {
				return kind;
			}
		}
		return DEFINED_SYMBOL;
	}
}
