/*
 * Maps a `<fuse>` element: the base attributes plus bank and word indexes, a value expression, and
 * optional nested fuse_struct and fuse_fields elements. The index strings are parsed by
 * NumberFormatValidator on every getter call.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fuse", strict = false)
public class FuseSetting extends ABaseFuseSetting
{
	@Attribute(name = "fuse_bank", required = false)
	private String bankIndex = ""; //$NON-NLS-1$

	@Attribute(name = "fuse_word", required = false)
	private String wordIndex = ""; //$NON-NLS-1$

	@Attribute(name = "value_expr", required = false)
	private String valueExpr = ""; //$NON-NLS-1$

	/**
	 * Stays null when the XML has no such child, so callers of getFuseStructure and getFuseFields
	 * must check for null.
	 */
	@Element(name = "fuse_struct", required = false)
	private @Nullable FuseStructSetting fuseStruct = null;

	@Element(name = "fuse_fields", required = false)
	private @Nullable FuseFieldsTable fuseFields = null;

	public int getBankIndex() {
		return NumberFormatValidator.getIntValueFromString(this.bankIndex);
	}

	public int getWordIndex() {
		return NumberFormatValidator.getIntValueFromString(this.wordIndex);
	}

	/**
	 * Returns the raw expression text, or an empty string when the attribute is absent.
	 */
	public String getValueExpression() {
		return this.valueExpr;
	}

	public @Nullable FuseStructSetting getFuseStructure() {
		return this.fuseStruct;
	}

	public @Nullable FuseFieldsTable getFuseFields() {
		return this.fuseFields;
	}
}
