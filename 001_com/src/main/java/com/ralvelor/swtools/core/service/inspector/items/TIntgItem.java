/*
 * Holds one integer property of an inspector item as a BigInteger, together with an optional
 * range, the set of radixes it may be shown in and the current radix, and settings for how it is
 * drawn. Text from the editor or a script goes through setText, is parsed to a number, may be
 * clamped into the range by setValue, and then refreshes the extra and detail texts before a
 * change is reported. The range has an upper bound only while MinValue is not above MaxValue, and
 * every range test in the class follows that rule. Settings are read by loadItem and loadUIstyle
 * and written by saveUIstyle, and collectItemConfigurationProblems reports style settings that do
 * not fit the range.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.Messages2;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.api.internal.PExInspectorIntegerItemAPI;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.inspector.GroupFlags;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.InspectorUIStyle;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TItemConfigurationProblem;
import com.ralvelor.swtools.core.service.inspector.TRequiredValueInfo;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.debug.Logging;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import mhc.runtime.pas.SYSTEM;

public class TIntgItem extends TInspItem implements IPEInspectorIntegerItem
{
	boolean FNoExtraHint;
	/**
	 * Stored inverted, so the default false means out-of-range values are clamped; read and write
	 * it through getChangeValueIntoRange and setChangeValueIntoRange.
	 */
	boolean FNoChangeValueIntoRange;


	/**
	 * Bit mask of allowed radixes in which bit i stands for the TIntgBase constant with ordinal i,
	 * as built in loadItem and walked in setValueRadix.
	 */
	public int FEnabledRadix;

	/**
	 * Radix chosen when the item is loaded; setValueRadix may move to the next enabled radix if
	 * this one is not allowed.
	 */
	@NonNull
	protected Types.TIntgBase defaultRadix = Types.TIntgBase.radix10;

	@NonNull
	public BigInteger FMinValue = BigInteger.ZERO;

	/**
	 * Any MaxValue below MinValue is treated as having no upper bound, not only minus one.
	 */
	@NonNull
	public BigInteger FMaxValue = BigInteger.ONE.negate(); // minus one -> unlimited range

	@NonNull
	public String FMinValue_Reason = "";

	@NonNull
	public String FMaxValue_Reason = "";

	@NonNull
	public BigInteger FValue = BigInteger.ZERO;

	public Types.TIntgBase FIntgBase = Types.TIntgBase.radix2;

	private Types.IntegerItemStyle uiIntegerStyle = Types.IntegerItemStyle.EDITBOX;

	@InspectorUIStyle
	public Types.IntegerItemStyle getUI_IntegerStyle()
	{
		return uiIntegerStyle;
	}

	public void setUI_IntegerStyle(Types.IntegerItemStyle newStyle)
	{
		uiIntegerStyle = newStyle;
	}


	private int uiButtonsArrayCount = 0;

	@InspectorUIStyle
	public int getUI_ButtonsArrayCount()
	{
		return uiButtonsArrayCount;
	}

	public void setUI_ButtonsArrayCount(int newCount)
	{
		uiButtonsArrayCount = newCount;
	}


	private Types.IntegerItemFirstBit uiButtonsArrayFirstBit = Types.IntegerItemFirstBit.getDefault();

	@InspectorUIStyle
	public Types.IntegerItemFirstBit getUI_ButtonsArrayFirstBit()
	{
		return uiButtonsArrayFirstBit;
	}

	public void setUI_ButtonsArrayFirstBit(Types.IntegerItemFirstBit firstBit)
	{
		assert firstBit != null;
		uiButtonsArrayFirstBit = firstBit;
	}

	@NonNull
	private String uiButtonCaptionBitSet = "EN";
	@NonNull
	private String uiButtonCaptionBitClear = "DI";

	@InspectorUIStyle
	public String getUI_ButtonCaptionBitSet()
	{
		return uiButtonCaptionBitSet;
	}

	@InspectorUIStyle
	public String getUI_ButtonCaptionBitClear()
	{
		return uiButtonCaptionBitClear;
	}

	public void setUI_ButtonCaptionBitSet(String newText)
	{
		assert newText != null;
		uiButtonCaptionBitSet = newText;
	}

	public void setUI_ButtonCaptionBitClear(String newText)
	{
		assert newText != null;
		uiButtonCaptionBitClear = newText;
	}


	@NonNull
	private String uiButtonLabelPrefix = "";

	@InspectorUIStyle
	public String getUI_ButtonLabelPrefix()
	{
		return uiButtonLabelPrefix;
	}

	public void setUI_ButtonLabelPrefix(String newPrefix)
	{
		assert newPrefix != null;
		uiButtonLabelPrefix = newPrefix;
	}


	private int uiButtonLabelStartIndex = 0;

	@InspectorUIStyle
	public int getUI_ButtonLabelStartIndex()
	{
		return uiButtonLabelStartIndex;
	}

	/**
	 * Negative indexes are ignored, so the last valid start index is kept.
	 */
	public void setUI_ButtonLabelStartIndex(int newIndex)
	{
		if(newIndex >= 0)
			uiButtonLabelStartIndex = newIndex;
	}


	public TIntgItem(@NonNull TInspList list)
	{
		super(list);
		itemClassName = "IntegerItem";
	}

	/**
	 * Resets to an unbounded range and allows only mask 4, which also moves the current radix to
	 * an enabled one through setEnabledRadix.
	 */
	@Override
	public void init()
	{
		super.init();
		FMaxValue = BigInteger.ONE.negate();
		setEnabledRadix(4);
	}

	/**
	 * The radix mask is copied before the radix so that the radix is checked against the new mask,
	 * and MinValue is set before MaxValue so the upper bound test sees the new lower bound; the
	 * value is then clamped against the copied range if clamping is on.
	 */
	@Override
	public void assign(TInspItem source)
	{
		if(source instanceof TIntgItem)
		{

			TIntgItem Item = (TIntgItem)source;
			setEnabledRadix(Item.FEnabledRadix);
			setMinValue(Item.FMinValue);
			setMaxValue(Item.FMaxValue);
			setValue(Item.FValue);
			setValueRadix(Item.FIntgBase);
		}
		super.assign(source);
	}

	@Override
	public String getText()
	{
		// While a property model supplies the value, the fixed automatic text is shown in place of
		// the number.
		if (isPropertyModelAutomaticValueAssigned())
			return CommonStrings.AUTOMATIC_ITEM_VALUE;

		return FIntgBase.getUiPrefix() + InspItms.intgValueToText(FValue, FMinValue, FMaxValue, FIntgBase);
	}

	@Override
	protected String getTextForReqValue()
	{
		if (isPropertyModelAutomaticValueAssigned())
			return getText(); // returns the automatic value text
		else
			return getTextValue();
	}

	/**
	 * Never throws on bad input: a parse failure is logged at debug level with the component name,
	 * symbol and text, and zero is returned, so unreadable text ends up as the value zero.
	 */
	public @NonNull BigInteger strToValue(String NewText)
	{
		try
		{
			return Types.bigIntgValueToText(NewText);
		}
		catch (Exception E)
		{
			final IComponent component = getComponent();
			String compName = "";
			if (component != null)
				compName = component.getName();
			final String message = MessageFormat.format(Messages2.IntegerItem_Error_UnsupportedNumberFormat,
					compName, getSymbol(), NewText, E.getMessage());
			Logging.logDebug(message, "com.ralvelor.swtools.core");
			assert BigInteger.ZERO != null;
			return BigInteger.ZERO;
		}
	}

	/* Converts newText to the numeric value FValue, or switches the item
	 * to the automatic value when the automatic value text is given.
	 */
	@Override
	public void setText(String newText)
	{
		// Switching to automatic fires a change only when the item was not automatic already, so
		// repeated automatic text is a no-op.
		if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newText))
		{
			if (!isPropertyModelAutomaticValueAssigned())
			{
				setPropertyModelAutomaticValueAssigned(true);
				do_changed();
			}
		}
		else
			try
			{
				// Leaving automatic mode assigns FValue directly, with no clamping and no change
				// check, refreshes the texts and only then clears the automatic flag.
				if (isPropertyModelAutomaticValueAssigned())
				{
					FValue = strToValue(UtilsText.safeString(newText).trim());
					updateExtraAndDetailTextOK();
					setPropertyModelAutomaticValueAssigned(false);
				}
				else
					setValue(strToValue(UtilsText.safeString(newText).trim()));
			}
			catch (Exception e)
			{
				// Any failure is reported on the console with the item reference and signalled by
				// a beep; the value stays as it was before the failing step.
				Utils_Console.logConsoleError_CDE(
						"Failed to set value '" + newText + "' to integer property " + getItemReferenceStr());
				Insp.errorBeep(getServiceList().PE_Sts);
			}
	}

	@Override
	public String getTextValue()
	{
		if (isPropertyModelAutomaticValueAssigned())
			return getPropertyModelSelectedCaption();
		else
			return UtilsText.safeToString(FValue);
	}

	/**
	 * Returns an empty string on success, or one or two messages joined together. A value without
	 * the `D:` prefix is still applied before the mismatch check.
	 */
	@Override
	protected String setRequiredValue(String Value)
	{
		String Result = "";
		final boolean setAutomatic = Value.equals(CommonStrings.AUTOMATIC_ITEM_VALUE);
		if (!setAutomatic && !Value.startsWith("D:"))
			Result =  "ReqValue must be in decimal format, including `D:` prefix.";

		setText(Value);
		// The text read back is compared with the part of Value that SYSTEM.Copy returns from
		// position 3 on, so clamping or a parse failure shows up as a mismatch.
		if (!setAutomatic && !getTextValue().equals(SYSTEM.Copy(Value, 3, Value.length())))
			Result += "Failed to set required value \"" + Value + "\", current value is \"" + getTextValue() + "\""; 

		return Result;
	}

	/**
	 * @param newValue The value obtained from external scripts.
	 * @return TRUE if the newValue matches the current one, FALSE otherwise.
	 */
	@Override
	public boolean isNewValueFromScriptSameAsCurrentValue(String newValue){
		// check against required and automatically selected values
		if (isAutomaticValueAssigned())
			return CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newValue);
		else if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newValue))
			return false;

		try 
		{
			BigInteger setValue;
			try 
			{
				// Unreadable script text is compared as zero after a debug log entry, the same
				// fallback strToValue uses.
				setValue = Types.bigIntgValueToText(newValue);
			}
			catch (Exception e) 
			{
				final IComponent component = getComponent();
				String compName = "";
				if (component != null)
					compName = component.getName();
				final String message = MessageFormat.format(Messages2.IntegerItem_Error_UnsupportedNumberFormat,
						compName, getSymbol(), newValue, e.getMessage());
				Logging.logDebug(message, "com.ralvelor.swtools.core");
				setValue = BigInteger.ZERO;
			}

			return setValue.equals(getValue());
		} 
		catch (RuntimeException e) 
		{
			return false;
		}
	}

	/**
	 * Method will check the current value if it matches the ranges limits.
	 * If lower or upper bound ranges are violated, an error will be set.
	 * If the upper bound is not specified (MaxValue is below MinValue),
	 * the value is checked only against the lower bound.
	 */
	public void checkRange()
	{
		// Example: with MinValue 0 and MaxValue -1 the range is open upward, so 5 passes and -3
		// gets the below-range error.
		if (FValue.compareTo(FMinValue) < 0)
		{
			String valueStr = "";
			// The value itself is quoted in the message only for styles that do not already show
			// the number.
			if (!getUI_IntegerStyle().isNumericValueDisplayed())
			{
				valueStr = IPEInspectorIntegerItem
						.convertToRadix(FIntgBase, FValue.toString(), true, FMinValue, FMaxValue)
						+ " ";
			}
			setError("Value " + valueStr + "is below admissible range. " + getMinValue_Reason());
		}
		else if (FMinValue.compareTo(FMaxValue) <= 0)
		{
			if (FValue.compareTo(FMaxValue) > 0)
			{
				String valueStr = "";
				if (!getUI_IntegerStyle().isNumericValueDisplayed())
				{
					valueStr = IPEInspectorIntegerItem
							.convertToRadix(FIntgBase, FValue.toString(), true,
									FMinValue, FMaxValue)
							+ " ";
				}
				setError("Value " + valueStr + "is above admissible range. "
						+ getMaxValue_Reason());
			}
		}
	}

	@Override
	public void check()
	{
		// The base checks run first, then the range check may set its own error.
		super.check();
		checkRange();
	}

	@Override
	public Object getPExAPI(@Nullable IPExScriptContextSimpleAPI scriptContext)
	{
		return new PExInspectorIntegerItemAPI(scriptContext, this);
	}

	@Override
	public void loadItem(TAbstractStorage strg)
	{
		String Str = "";
		int LBase_Mask = 0;
		int Bases = 0;
		super.loadItem(strg);
		// Clamping is switched off while the stored value and range are read, so the stored
		// default is not cut to the default range of 0 to -1; the range fields are assigned
		// directly for the same reason.
		final boolean wasChInRng = getChangeValueIntoRange();
		setChangeValueIntoRange(false);
		FNoChangeValueIntoRange = true;
		setValue(strg.loadBigInteger("DefaultValue", FValue));
		FMinValue = strg.loadBigInteger("MinValue", FMinValue);
		FMaxValue = strg.loadBigInteger("MaxValue", FMaxValue);
		// The previous clamping setting is restored here and may be replaced again by the stored
		// ChangeValueIntoRange further down.
		setChangeValueIntoRange(wasChInRng);
		setMinValue_Reason(strg.loadString("MinValue_Reason", getMinValue_Reason()));
		setMaxValue_Reason(strg.loadString("MaxValue_Reason", getMaxValue_Reason()));
		if (strg.isCorrectName("Bases"))
		{
			Str = strg.loadString("Bases", "DEC");
			final String tmpStr_3 = Utils_StrList.convertToList(Str, strg.listSeparator, true);
			Str = tmpStr_3;
			Bases = 0;
			// Each TIntgBase constant whose storage id is in the list adds the bit for its
			// ordinal; for example the first and third constants give 1 + 4 = 5.
			LBase_Mask = 1;
			for (final Types.TIntgBase LBase : Types.TIntgBase.values())
			{
				if (Utils_StrList.findItemInList(Str, LBase.getStorageId()) >= 0)
					Bases += LBase_Mask;
				LBase_Mask *= 2;

			}

			// setEnabledRadix then strips bit 2 and falls back to mask 4 if nothing else is left.
			setEnabledRadix(Bases);
		}

		final Types.TIntgBase defaultRadixTmp = Types.TIntgBase.string2enum(strg.loadString("DefaultBase", Types.TIntgBase.radix10.getStorageId()), Types.TIntgBase.radix10);

		// The null check keeps the earlier default radix when no constant is returned.
		if (defaultRadixTmp != null)
		{
			defaultRadix = defaultRadixTmp;
		}

		// Makes the stored default radix current, or the next enabled radix after it.
		setValueRadix(defaultRadix);
		setExtraHintDisabled(strg.loadBoolean("ExtraHintDisabled", getExtraHintDisabled()));
		setChangeValueIntoRange(strg.loadBoolean("ChangeValueIntoRange", getChangeValueIntoRange()));
		setRuntimeProperty(strg.loadBoolean("RuntimeProperty", getRuntimeProperty()));

		setUI_IntegerStyle(Types.IntegerItemStyle.string2enum(strg.loadString("UI_IntegerStyle", ""), getUI_IntegerStyle()));
		setUI_ButtonsArrayCount(strg.loadInt32("UI_ButtonsArrayCount", getUI_ButtonsArrayCount()));
		setUI_ButtonsArrayFirstBit(Types.IntegerItemFirstBit.string2enum(strg.loadString("UI_ButtonsArrayFirstBit", ""), getUI_ButtonsArrayFirstBit()));
		setUI_ButtonCaptionBitSet(strg.loadString("UI_ButtonCaptionBitSet", getUI_ButtonCaptionBitSet()));
		setUI_ButtonCaptionBitClear(strg.loadString("UI_ButtonCaptionBitClear", getUI_ButtonCaptionBitClear()));
		setUI_ButtonLabelPrefix(strg.loadString("UI_ButtonLabelPrefix", getUI_ButtonLabelPrefix()));
		setUI_ButtonLabelStartIndex(strg.loadInt32("UI_ButtonLabelStartIndex", getUI_ButtonLabelStartIndex()));
	}

	@Override
	public void loadUIstyle(TAbstractStorage strg)
	{
		// Reads the same UI keys as loadItem, each with the current setting as fallback.
		super.loadUIstyle(strg);
		setUI_IntegerStyle(Types.IntegerItemStyle.string2enum(strg.loadString("UI_IntegerStyle", ""), getUI_IntegerStyle()));
		setUI_ButtonsArrayCount(strg.loadInt32("UI_ButtonsArrayCount", getUI_ButtonsArrayCount()));
		setUI_ButtonsArrayFirstBit(Types.IntegerItemFirstBit.string2enum(strg.loadString("UI_ButtonsArrayFirstBit", ""),
				getUI_ButtonsArrayFirstBit()));
		setUI_ButtonCaptionBitSet(strg.loadString("UI_ButtonCaptionBitSet", getUI_ButtonCaptionBitSet()));
		setUI_ButtonCaptionBitClear(strg.loadString("UI_ButtonCaptionBitClear", getUI_ButtonCaptionBitClear()));
		setUI_ButtonLabelPrefix(strg.loadString("UI_ButtonLabelPrefix", getUI_ButtonLabelPrefix()));
		setUI_ButtonLabelStartIndex(strg.loadInt32("UI_ButtonLabelStartIndex", getUI_ButtonLabelStartIndex()));
	}

	@Override
	public void saveUIstyle(TAbstractStorage strg)
	{
		super.saveUIstyle(strg);
		strg.saveString("UI_IntegerStyle", getUI_IntegerStyle().getStorageId());

		// Button array settings are written only for array styles, and the button count only when
		// it is positive.
		if (getUI_IntegerStyle().isArrayStyle())
		{
			if (getUI_ButtonsArrayCount() > 0)
				strg.saveInteger("UI_ButtonsArrayCount", getUI_ButtonsArrayCount());
			strg.saveString("UI_ButtonsArrayFirstBit", getUI_ButtonsArrayFirstBit().toString());

			strg.saveString("UI_ButtonCaptionBitSet", getUI_ButtonCaptionBitSet());
			strg.saveString("UI_ButtonCaptionBitClear", getUI_ButtonCaptionBitClear());
			strg.saveString("UI_ButtonLabelPrefix", getUI_ButtonLabelPrefix());
			strg.saveInteger("UI_ButtonLabelStartIndex", getUI_ButtonLabelStartIndex());
		}
	}

	@Override
	public void clearError()
	{
		super.clearError();
		//ASSERTION: There is no error on this item
		updateExtraAndDetailTextOK();
	}

	/**
	 * The extra text holds the formatted number only while an automatic value is assigned; the
	 * detail text holds the value in the current radix only for styles that do not show the number
	 * themselves.
	 */
	private void updateExtraAndDetailTextOK()
	{
		final String extraText = isAutomaticValueAssigned() ? InspItms.intgValueToText(FValue, FMinValue, FMaxValue, FIntgBase) : "";

		final String detailText = getUI_IntegerStyle().isNumericValueDisplayed() ? ""
				: IPEInspectorIntegerItem.convertToRadix(FIntgBase, FValue.toString(), true, FMinValue, FMaxValue);

		setExtraAndDetailTextOK(extraText, detailText);
	}

	/**
	 * Example: with range 0 to 10 and clamping on, 15 becomes 10 and -2 becomes 0, each with a
	 * beep; with MaxValue -1 only the lower bound applies. The value is compared with compareTo,
	 * so setting an equal number fires no change.
	 */
	public void setValue(BigInteger newValue)
	{
		// clamp the value into the range when requested
		if (getChangeValueIntoRange())
			if (newValue.compareTo(FMinValue) < 0)
			{
				newValue = FMinValue;
				Insp.errorBeep(getServiceList().PE_Sts);
			}
			else if (FMinValue.compareTo(FMaxValue) <= 0)
				if (newValue.compareTo(FMaxValue) > 0)
				{
					newValue = FMaxValue;
					Insp.errorBeep(getServiceList().PE_Sts);
				}
		if (newValue.compareTo(FValue) != 0)
		{
			FValue = newValue;
			updateExtraAndDetailTextOK();
			do_changed();
		}
	}

	public BigInteger getValue()
	{
		return FValue;
	}

	/**
	 * The new bound is stored first and the value is then raised to it if it lies below and
	 * clamping is on.
	 */
	public void setMinValue(@NonNull BigInteger AValue)
	{
		this.FMinValue = AValue;
		if ((FValue.compareTo(AValue) < 0) && getChangeValueIntoRange())
			setValue(AValue);
	}

	public BigInteger getMinValue()
	{
		return FMinValue;
	}

	public void setMaxValue(@NonNull BigInteger AValue)
	{
		this.FMaxValue = AValue;
		// The value is lowered only when the new bound is a real upper bound, that is not below
		// MinValue.
		if ((FMaxValue.compareTo(FMinValue) >= 0) && (FValue.compareTo(AValue) > 0) && getChangeValueIntoRange())
			setValue(AValue);
	}

	public BigInteger getMaxValue()
	{
		return FMaxValue;
	}

	public String getMinValue_Reason()
	{
		return FMinValue_Reason;
	}

	public void setMinValue_Reason(@NonNull String reason)
	{
		assert reason != null;
		FMinValue_Reason = reason;
	}

	public String getMaxValue_Reason()
	{
		return FMaxValue_Reason;
	}

	public void setMaxValue_Reason(@NonNull String reason)
	{
		assert reason != null;
		FMaxValue_Reason = reason;
	}

	@Override
	public String getEditBtnHint()
	{
		return "Switch number radix.";
	}

	/**
	 * Example: 7 becomes 5 and 2 becomes 0 and then 4, so the mask is never zero after this call.
	 * The current radix is checked again against the new mask.
	 */
	public void setEnabledRadix(int aBases)
	{
		// bit 1 is never enabled; fall back to mask 4 when nothing remains
		aBases = aBases & (~2);

		if (aBases == 0x00)
			aBases = 4;

		if (FEnabledRadix != aBases)
		{
			FEnabledRadix = aBases;

			setValueRadix(FIntgBase);
			invalidate();
		}
	}

	@GroupFlags(baseClass = "com.ralvelor.swtools.core.defs.Types$TIntgBase", value = "radix\\d{1,2}_MASK")
	public int getEnabledRadix()
	{
		return FEnabledRadix;
	}

	public int getEnabledRadixes()
	{
		return FEnabledRadix;
	}

	public String[] getEnabledRadixList()
	{
		final ArrayList<String> radixList = new ArrayList<>();
		// Keeps every constant whose own mask shares a bit with the enabled mask, in declaration
		// order, as storage ids.
		for (final Types.TIntgBase base : Types.TIntgBase.values())
		{
			if ((getEnabledRadixes() & base.getMask()) > 0)
				radixList.add(base.getStorageId());
		}
		return radixList.toArray(new String[0]);
	}

	/**
	 * Counts enabled bits only at positions 0 to n-1, where n is the number of TIntgBase
	 * constants; for example mask 5 gives 2.
	 */
	public int getEnabledRadixCount()
	{
		int Result = 0;
		int Base_Mask = 1;
		for (final Types.TIntgBase base : Types.TIntgBase.values())
		{
			assert base != null;
			if ((Base_Mask & FEnabledRadix) != 0)
				Result++;
			Base_Mask *= 2;
		}

		return Result;
	}

	public boolean getExtraHintDisabled()
	{
		return FNoExtraHint;
	}

	public void setExtraHintDisabled(boolean Value)
	{
		FNoExtraHint = Value;
	}

	public boolean getChangeValueIntoRange()
	{
		return !FNoChangeValueIntoRange;
	}
	public void setChangeValueIntoRange(boolean Value)
	{
		FNoChangeValueIntoRange = !Value;
	}

	public boolean acceptValueOutsideSpecifiedRange()
	{
		return (!getChangeValueIntoRange());
	}

	public Types.TIntgBase getValueRadix()
	{
		return FIntgBase;
	}

	public Types.@NonNull TIntgBase getDefaultRadix()
	{
		return defaultRadix;
	}

	/**
	 * Starts at the bit of the requested radix and walks to the next constant, wrapping from the
	 * last to the first, until an enabled bit is found; for example with mask 5 a radix at ordinal
	 * 1 moves to ordinal 2. FEnabledRadix must hold the bit of at least one constant or the loop
	 * does not end. Texts are refreshed and the item is invalidated only when the radix really
	 * changes.
	 */
	public void setValueRadix(Types.TIntgBase radix)
	{
		int radixMask = (1 << radix.ordinal());
		final int enabledRadixesCopy = FEnabledRadix;
		while ((radixMask & enabledRadixesCopy) == 0)
		{
			if (radix.isGeqThan(Types.TIntgBase.last()))
			{
				radix = Types.TIntgBase.first();
				radixMask = 1;
			}
			else
			{
				radix = radix.next();
				radixMask = radixMask * 2;
			}
		}

		if (radix != FIntgBase)
		{
			FIntgBase = radix;
			updateExtraAndDetailTextOK();
			invalidate();
		}
	}

	@Override
	public String getInternHintForUI(boolean htmlFormat, int options)
	{
		String Result = super.getInternHintForUI(htmlFormat, options);
		// The range hint is added only for a bounded range on an editable item whose extra hint is
		// not turned off.
		if (FMinValue.compareTo(FMaxValue) <= 0)
		{
			if (!getReadOnly() && !getExtraHintDisabled())
			{
				if (Result.length() != 0)
					Result += htmlFormat ? "<BR/>" : "\r"; // new line
				// Equal bounds are worded as a single admissible value, not as a range.
				if (FMinValue.compareTo(FMaxValue) == 0)
				{
					Result += "Admissible value for this item: ";
					// Option bit 4 selects the convertToRadix form of the numbers; otherwise the
					// same formatting as the item text is used.
					if ((options & 4) != 0)
						Result += IPEInspectorIntegerItem.convertToRadix(FIntgBase, FMinValue.toString(), true, FMinValue, FMaxValue) + ".";
					else
						Result += InspItms.intgValueToText(FMinValue, FMinValue, FMaxValue, FIntgBase) + ".";
				}
				else
				{
					Result += "Admissible range for this item: from ";
					if ((options & 4) != 0)
						Result += IPEInspectorIntegerItem.convertToRadix(FIntgBase, FMinValue.toString(), true, FMinValue, FMaxValue)
								+ " to "
								+ IPEInspectorIntegerItem.convertToRadix(FIntgBase, FMaxValue.toString(), true, FMinValue, FMaxValue) + ".";
					else
						Result += InspItms.intgValueToText(FMinValue, FMinValue, FMaxValue, FIntgBase) + " to "
								+ InspItms.intgValueToText(FMaxValue, FMinValue, FMaxValue, FIntgBase) + ".";
				}
			}
		}

		return Result;
	}

	@Override
	public boolean isPropertyModelAssignableToThePropertyType()
	{
		return true;
	}

	@Override
	protected Object getPropertyModelRequirement()
	{
		// Falls back to the current value when the base class gives no requirement.
		Object result = super.getPropertyModelRequirement();
		if (result == null)
			result = getValue();
		return result;
	}

	@Override
	protected boolean updatePropertyModelSelectedStateForAutomaticValue(IPropertyModel propertyModel)
	{
		// A missing model value resets the number to zero, clears the caption and returns false.
		// Otherwise the caption is the decimal form of the number, which getAutoSelectedText
		// relies on; no change event is fired in either case.
		final BigInteger newValue = propertyModel.getIntValueForPropertyModel(this, getPropertyModelIdentifier());
		if (newValue == null)
		{
			assert BigInteger.ZERO != null;
			FValue = BigInteger.ZERO;
			setPropertyModelSelectedCaption(null);
			return false;
		}

		FValue = newValue;
		setPropertyModelSelectedCaption(newValue.toString());
		updateExtraAndDetailTextOK();

		return true;
	}

	@Override
	public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems)
	{
		super.collectItemConfigurationProblems(problems);

		// Array styles require MinValue 0; the 32-bit checks below run only when this first check
		// does not apply.
		if (getUI_IntegerStyle().isArrayStyle() && getMinValue().compareTo(BigInteger.ZERO) != 0)
		{
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
					"UI_IntegerStyle", "The selected style cannot be used if MinValue is not 0"));
		}
		else if (getUI_IntegerStyle().isLimitedTo32BitUnsignedNumbers())
		{
			if (getMinValue().compareTo(BigInteger.ZERO) < 0)
			{
				problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
						"UI_IntegerStyle",
						"The selected style cannot be used for negative numbers, MinValue must be greater or equal to zero"));
			}

			// MaxValue must be strictly above MinValue here, so equal bounds are reported as well,
			// and it may not exceed 0xFFFFFFFF.
			if (getMinValue().compareTo(getMaxValue()) >= 0)
			{
				problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
						"UI_IntegerStyle", "The selected style cannot be used if MaxValue is not specified"));
			}
			else
			{
				if (getMaxValue().compareTo(BigInteger.valueOf(0xFFFFFFFFL)) > 0)
					problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
							"UI_IntegerStyle", "The selected style cannot be used if MaxValue exceeds 32 bit number"));

			}
		}

		if (getUI_IntegerStyle().isArrayStyle() && getUI_ButtonsArrayCount() <= 0)
		{
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
					"UI_IntegerStyle",
					"The selected style cannot be used if there is not specified the number of buttons (see feature UI_ButtonsArrayCount)"));
		}

		// MaxValue may not be the unbounded minus one or exceed 2^count - 1; for example 8 buttons
		// allow at most 255.
		if (getUI_IntegerStyle().isArrayStyle() && ((getMaxValue().compareTo(BigInteger.ONE.negate()) == 0)
				|| (getMaxValue().compareTo(BigInteger.valueOf(2).pow(getUI_ButtonsArrayCount()).add(BigInteger.ONE.negate())) > 0)))
		{
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
					"UI_IntegerStyle",
					"The selected style cannot be used if MaxValue exceeds the given bit number (the number of buttons specified in UI_ButtonsArrayCount)"));
		}

		// Array styles need clamping on, because acceptValueOutsideSpecifiedRange is its inverse.
		if (getUI_IntegerStyle().isArrayStyle() && acceptValueOutsideSpecifiedRange())
		{
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
					"UI_IntegerStyle",
					"The selected style cannot be used if there are accepted values outside of the range"));
		}
	}

	@Override
	public boolean isRecommendedDropDownValuesSupportedByThePropertyType()
	{
		return true;
	}

	@Override
	protected void restoreUserValueAfterReqValueRemoved(TRequiredValueInfo reqValueInfo)
	{
		super.restoreUserValueAfterReqValueRemoved(reqValueInfo);
		// A stored number that cannot be parsed leaves the current value in place; the automatic
		// text is handled by the base class alone.
		if (!reqValueInfo.originalValue.equals(CommonStrings.AUTOMATIC_ITEM_VALUE))
			setValue(SysUtilsReplacement.strToBigIntDef(reqValueInfo.originalValue, getValue()));
	}

	@Override
	public String getAutoSelectedValueForScript()
	{
		return getAutoSelectedValue();
	}

	@Override
	public String getAutoSelectedText()
	{
		if (!isPropertyModelAutomaticValueAssigned())
			return super.getAutoSelectedText();

		final Types.TIntgBase selRadix = getValueRadix();
		final String autoSelText = getTextValue();
		// For a radix other than decimal, the caption is parsed as a decimal number and shown
		// again in the current radix with its prefix; an empty caption or a decimal radix uses the
		// base text.
		if (!selRadix.equals(Types.TIntgBase.radix10) && !autoSelText.isEmpty())
		{
			final BigInteger autoSelValue = new BigInteger(autoSelText);
			return FIntgBase.getUiPrefix()
					+ InspItms.intgValueToText(autoSelValue, FMinValue, FMaxValue, selRadix);
		}
		return super.getAutoSelectedText();
	}

	@Override
	public boolean isReqValueApplicable()
	{
		return true;
	}
}
