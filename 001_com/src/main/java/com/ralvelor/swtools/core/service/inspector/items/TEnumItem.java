/*
 * An inspector enum item that, besides picking one of its drop-down values, can hold a number
 * typed by the user when a custom value range is configured and no property model is assigned. The
 * typed text is kept as a string, and it only becomes a number when check() parses it (binary
 * after a "0b" prefix, otherwise decimal) and validates it against the range. While custom text is
 * present, text, text value, hint and required-value handling use it instead of the selected
 * index. The type assignment controls whether the type is changeable, and loading and
 * configuration checks keep the two consistent.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumItemCustValue;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.api.internal.PExInspectorEnumItemAPI;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TItemConfigurationProblem;
import com.ralvelor.swtools.core.service.inspector.TRequiredValueInfo;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.types.IInspectorDropDownItemTypeSpec;

import java.math.BigInteger;
import java.util.Collection;

import mhc.runtime.pas.SYSTEM;

public class TEnumItem extends TEnumBoolItem_Pred implements IPEInspectorEnumItemCustValue, IPEInspectorEnumStyleItem
{
	
	/**
	 * The defaults lo=0 and hi=-1 give an empty range, so custom values are unsupported until a
	 * range with lo <= hi is loaded or set.
	 */
	private BigInteger customValueRangeLo = BigInteger.ZERO;
	private BigInteger customValueRangeHi = BigInteger.ONE.negate();
	/**
	 * Only assigned by check(), so it is null until the first check runs with a custom string
	 * present.
	 */
	private BigInteger customValue;
	@NonNull
	private String customValueStr;

	public InspItms.TEnumTypeAssignment FTypeAssignment;

	public TEnumItem(@NonNull TInspList AOwner)
	{
		super(AOwner);
		this.customValueStr = "";
		this.FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_FILE;
		this.itemClassName = "EnumItem";
	}

	@Override
	public void init()
	{
		super.init();
	}

	@Override
	public void assign(TInspItem from)
	{
		// Copies the range bounds, and sets the type assignment through its setter so that type
		// changeability follows it.
		super.assign(from);
		if (from instanceof TEnumItem) {
			customValueRangeLo = ((TEnumItem) from).customValueRangeLo;
			customValueRangeHi = ((TEnumItem) from).customValueRangeHi;
			setTypeAssignment(((TEnumItem) from).FTypeAssignment);
		}
	}

	@NonNull
	private static final BigInteger DEFAULT_CUSTOM_VALUE = BigInteger.ONE.negate();

	@Override
	public String getText()
	{
		if (this.isCustomValueSpecified()) {
			return "Custom Value: " + this.customValueStr;
		} else {
			return super.getText();
		}
	}

	@Override
	public void setText(String newText)
	{
		// Accepts both "CustomValue:" and the "Custom Value: " form that getText() produces, so
		// displayed text can be fed back in; any other text selects a normal enum value.
		if (this.isCustomValueSupported() && (newText != null) && newText.startsWith("CustomValue:")) {
			this.setCustomValueStr(newText.substring("CustomValue:".length()).trim());
		} else if (this.isCustomValueSupported() && (newText != null) && newText.startsWith("Custom Value: ")) {
			this.setCustomValueStr(newText.substring("Custom Value: ".length()).trim());
		} else {
			super.setText(newText);
		}
	}

    @Override
    public void setPropertyModelAutomaticValueAssigned(boolean isAutomatic)
    {
        if (isAutomatic)
        {
            // An automatic value replaces any custom entry; this clears the field directly,
            // without do_changed().
            customValueStr = "";
        }
        super.setPropertyModelAutomaticValueAssigned(isAutomatic);
    }

	@Override
	public String getTextValue()
	{
		if (this.isCustomValueSpecified()) {
			// A fixed marker string stands in for the value, because the custom number has no name
			// among the drop-down values.
			return "CustomValue";
		} else {
			return super.getTextValue();
		}
	}

	@Override
	public void setIndex(int Value)
	{
		// Choosing a real entry (index >= 0) drops the custom string, so a selection and a custom
		// value are never both in effect; a negative index keeps it.
		if (this.isCustomValueSpecified() && (Value >= 0)) {
                        this.setCustomValueStr("");
		}
		super.setIndex(Value);
	}

	@Override
	Types.EnumItemStyle getUI_EnumStyle_Default()
	{
		// An explicitly set style wins; otherwise the value-derived style is used only for a known
		// type that is fixed, unless the configuration forces it for changeable types too.
		if (uiEnumStyle != null) {
			return uiEnumStyle;
		}
		IInspectorDropDownItemTypeSpec type = getDropDownListType();
		if ((type == null) || (getTypeChangeAble() && !Config.CfgInspectorForceCheckBoxAlsoForEnumWithChangeableTypes)) {
			return super.getUI_EnumStyle_Default();
		} else {
			return Types.EnumItemStyle.getDefaultEnumItemStyleForTwoUnchangeableValues(getDropDownValues());
		}
	}

	@Override
	public void loadItem(TAbstractStorage Strg)
	{

		super.loadItem(Strg);
		customValueRangeLo = Strg.loadCorrectBigInteger("CustomValueRangeLo", customValueRangeLo);
		// Only the low bound is clamped to zero; a stored hi below lo leaves custom values
		// unsupported.
		if (customValueRangeLo.compareTo(BigInteger.ZERO) < 0) {
			customValueRangeLo = BigInteger.ZERO;
		}
		customValueRangeHi = Strg.loadCorrectBigInteger("CustomValueRangeHi", customValueRangeHi);
		// Works out a default for files that lack the "TypeAssignment" key: changeable items
		// become etaBEAN_OR_CHG, fixed ones etaBEAN_FILE; a stored key overrides this.
		if (this.getTypeChangeAble()) {
                        if (FTypeAssignment == InspItms.TEnumTypeAssignment.etaBEAN_FILE) {
					FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_OR_CHG;
			}
		} else {
			FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_FILE;
		}
		this.setTypeAssignment(
						Utils_Text.string2enum(Strg.loadString("TypeAssignment", ""), InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR, this.FTypeAssignment));

	}

	@Override
	public void check()
	{
		if (!isCustomValueSpecified()) {
                    // Automatically assigned values skip the index checks below and go straight to
                    // the inherited check.
                    if(isPropertyModelAutomaticValueAssigned()) {
                        super.check();
                        return;
                    }
                    IInspectorDropDownItemTypeSpec type = this.getDropDownListType();
		if (type == null) {
			FIndex = -1;
			this.setError("No type specified");
		} else {
                            // An index past the current list (for example 5 when the type now has
                            // 3 values) is reset to no selection and reported as missing.
                            if (FIndex >= this.getItemsCount()) {
				FIndex = -1;
			}
                            if (FIndex < 0) {
                            this.setError("No value selected");
			}
		}
		}
		if (isCustomValueSpecified()) {
			/* "0b" prefix denotes a binary value */
			if (customValueStr.startsWith("0b")) {
				try {
					// Copies the text after the prefix and parses it as base 2; for example
					// "0b101" gives 5. A parse failure records an error and falls back to the low
					// bound, so later range checks see a valid number.
					String custValWithoutPrefix = SYSTEM.Copy(customValueStr, 3, customValueStr.length() - 2);
					customValue = Types.TIntgBase.radix2.strToBigInt_Radix(custValWithoutPrefix);
				} catch (Exception Ex) {
					PEDebug.printStackTraceForDebug(Ex);
					this.setError("Invalid binary value format, " + Ex.getLocalizedMessage());
					customValue = customValueRangeLo;
				}
			} else {
				customValue = SysUtilsReplacement.strToBigIntDef(customValueStr, DEFAULT_CUSTOM_VALUE);
			}
			// The checks are chained, so at most one of the format or range errors is raised. For
			// example, with range 0..10 the string "12" gives "above supported range".
			if (customValue.compareTo(BigInteger.ZERO) < 0) {
				this.setError("Invalid format of custom value, expected positive integer number");
			} else if (customValue.compareTo(customValueRangeLo) < 0) {
				this.setError("Custom value is below supported range, expected value >= " + String.valueOf(customValueRangeLo));
			} else if (customValue.compareTo(customValueRangeHi) > 0) {
				this.setError("Custom value is above supported range, expected value <= " + String.valueOf(customValueRangeHi));
			}
			TCompnt compnt = this.getOwnerComponent();
			// Even a valid custom value is flagged unless the owning component ignores light
			// errors.
			if (( compnt == null) || ( !compnt.getLightErrorsIgnored() ) ) {
				this.setError("Custom value can be used only if \"Ignore Constraints and non-Critical Errors\" option is turned ON");
			}
		} else {
			super.check();
		}
	}

	@Override
	public BigInteger getCustomValue()
	{
		return customValue;
	}

	public String getCustomValueStr()
	{
		return customValueStr;
	}

	public void setCustomValueStr(String newCustValue)
	{
		assert newCustValue != null;
		// Ignored while custom values are unsupported; do_changed() fires only when the text
		// actually differs.
		if (this.isCustomValueSupported() && !customValueStr.contentEquals(newCustValue)) {
			customValueStr = newCustValue;
			do_changed();
		}
	}

	public boolean isCustomValueSupported()
	{
		if (this.isPropertyModelAssigned()) {
		return false;
	}
		if (customValueRangeLo.compareTo(customValueRangeHi) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public BigInteger getCustomValueRangeLo()
	{
		return customValueRangeLo;
	}

	public void setCustomValueRangeLo(BigInteger newLo)
	{
		assert newLo != null;
		// Because hi starts at -1, the high bound must be raised first; for example, setting lo to
		// 0 on a fresh item throws because 0 > -1.
		if ((newLo.compareTo(BigInteger.ZERO) < 0) || (newLo.compareTo(customValueRangeHi) > 0)) {
			throw new IllegalArgumentException("CustomValueRangeLo cannot be set above CustomValueRangeHi");
		} else {
			customValueRangeLo = newLo;
		}
	}

	public BigInteger getCustomValueRangeHi()
	{
		return customValueRangeHi;
	}

	public void setCustomValueRangeHi(BigInteger newHi)
	{
		assert newHi != null;
		if (newHi.compareTo(customValueRangeLo) < 0) {
			throw new IllegalArgumentException("CustomValueRangeHi cannot be set below CustomValueRangeLo");
		} else {
			customValueRangeHi = newHi;
		}
	}

	public boolean isCustomValueSpecified()
	{
		return (this.isCustomValueSupported() && (customValueStr.length() != 0));
	}

	public void setTypeAssignment(InspItms.TEnumTypeAssignment new_val)
	{
		this.FTypeAssignment = new_val;
		// The type is changeable exactly when the assignment is not etaBEAN_FILE;
		// collectItemConfigurationProblems() checks this same rule.
		this.setTypeChangeAble(new_val != InspItms.TEnumTypeAssignment.etaBEAN_FILE);
	}

	public InspItms.TEnumTypeAssignment getTypeAssignment()
	{
		return this.FTypeAssignment;
	}

	@Override
	public String getInternHintForUI(boolean htmlFormat, int options)
	{
		// Hides the selection while the inherited hint is built, so the hint does not describe a
		// drop-down value that the custom value overrides, and then puts the index back.
		int WasIndex = FIndex;
		if (this.isCustomValueSpecified()) {
			FIndex = -1;
		}
		String Result = super.getInternHintForUI(htmlFormat, options);
		if (this.isCustomValueSpecified()) {
			FIndex = WasIndex;
		}
		return Result;
	}

	@Override
	public Object getPExAPI(@Nullable IPExScriptContextSimpleAPI scriptContext)
	{
		return new PExInspectorEnumItemAPI(scriptContext, this);
	}

	@Override
	protected String setRequiredValue(String value)
	{
		// While a custom value is in effect, the required value is not applied and an empty string
		// is returned.
		if (this.isCustomValueSpecified()) {
			return "";
		} else {
			return super.setRequiredValue(value);
		}
	}

	@Override
	protected void restoreUserValueAfterReqValueRemoved(TRequiredValueInfo reqValueInfo)
	{
		if (!this.isCustomValueSpecified()) {
			super.restoreUserValueAfterReqValueRemoved(reqValueInfo);
		} else {
			// Keeps the custom value and only undoes the read-only state, if the item was writable
			// before the required value was set.
			if (!reqValueInfo.getWasReadOnly()) {
				this.setReadOnly(false);
			}
		}
	}

	@Override
	public void collectItemConfigurationProblems( Collection<TItemConfigurationProblem> problems ) {
		super.collectItemConfigurationProblems(problems);
		// Reports a critical problem when changeability and the type assignment disagree, for
		// example when etaBEAN_FILE is set on a changeable item.
		if((getTypeChangeAble()) != (FTypeAssignment != InspItms.TEnumTypeAssignment.etaBEAN_FILE)) {
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "TypeChangeAble", "TypeChangeAble is not consistent with TypeAssignment"));
		}
	}

}
