package com.ralvelor.swtools.utils.dialog;

/**
 * Specific content of tool function. It is to hold the specific content
 * specific for some tool. This particular class is also used as a common
 * prefix holder.
 */
public class SpecificContent implements ISpecificContent, IFunctionPrefix {
	/**
	 * A new instance has an empty prefix that is not user-defined.
	 */
	String idPrefix = "";
	boolean idPrefixUserDefined;

	public SpecificContent() {
		super();
	}

	/**
	 * Copies both prefix fields. The prefix string is immutable, so sharing it does not link the
	 * two instances.
	 */
	public SpecificContent(SpecificContent copyFrom) {
		super();
		this.idPrefix = copyFrom.idPrefix;
		this.idPrefixUserDefined = copyFrom.idPrefixUserDefined;
	}

	@Override
	public ISpecificContent createCopy() {
		return new SpecificContent(this);
	}

	@Override
	public String getPrefix() {
		return this.idPrefix;
	}

	@Override
	public void setPrefix(String idPrefix) {
		this.idPrefix = idPrefix;
	}

	@Override
	public boolean isPrefixUserDefined() {
		return this.idPrefixUserDefined;
	}

	@Override
	public void setPrefixUserDefined(boolean prefixUserDefined) {
		this.idPrefixUserDefined = prefixUserDefined;
	}
}
