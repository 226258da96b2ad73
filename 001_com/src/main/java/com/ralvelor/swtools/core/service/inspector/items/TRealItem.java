package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorRealItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.InspectorUIStyle;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;

import java.math.RoundingMode;

/**
 * Represent the items with real amount (e.g. time).
 */
public class TRealItem extends TInspItem  implements IPEInspectorRealItem
{
	@Override
	public boolean isRecommendedDropDownValuesSupportedByThePropertyType()	{return true;}
	
	//############--Definition--##########//
	public double FMinValue = 0;
	public double FMaxValue;
	public boolean FShowHighPrecision;
	public double FValue;
	
	public TRealItem( @NonNull TInspList ownerPar)
	{
		super(ownerPar);
		itemClassName = "RealItem";
	}
	
	@Override
	public void init()
	{
		super.init();
		FMaxValue     = -1;
	};
	
	@Override
	public void assign(final TInspItem source)
	{
		super.assign(source);
		if ((source instanceof TRealItem))
		{
			// Order matters: min, then max, then value. Each limit setter may clamp the current
			// value, and the value comes last so it is clamped against the copied limits.
			setMinValue   (((TRealItem) source).FMinValue);
			setMaxValue   (((TRealItem) source).FMaxValue);
			setValue      (((TRealItem) source).getValue());
			FShowHighPrecision = ((TRealItem) source).FShowHighPrecision;
		}
	};
	
	private Types.RealNumItemStyle uiRealNumStyle = Types.RealNumItemStyle.EDITBOX;

	@InspectorUIStyle
	public Types.RealNumItemStyle getUI_RealNumStyle(){return uiRealNumStyle;}
	
	public void setUI_RealNumStyle(final Types.RealNumItemStyle uiStyle)
	{
		uiRealNumStyle = uiStyle;
	}

	@Override
	public String getText()
	{
		if (isPropertyModelAutomaticValueAssigned())
		{
			return CommonStrings.AUTOMATIC_ITEM_VALUE;
		}
		
		// Formatted with precision 12 and half-even rounding, with trailing zeros stripped.
		String text = NumberFormatter.formatDoubleToNiceString(getValue(), 12, RoundingMode.HALF_EVEN);
		return UtilsText.safeString(NumberFormatter.removeTrailingZeros(UtilsText.safeString(text)));
	}

	@Override
	public void setText(String newText)
	{
		if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newText))
		{
			if (!isPropertyModelAutomaticValueAssigned())
			{
				setPropertyModelAutomaticValueAssigned(true);
				do_changed();
			}
			else
			{
				Insp.errorBeep(getServiceList().PE_Sts);/* If someone wants to fix this beep,*/
				/* you have to take in account that there was call of
				 * Insp.ErrorBeep(), because user want to change already valid
				 * string for this same valid string. This is not error,
				 * and user can be notified in other way*/
			}
		}
		else
		{
			// Any parse failure beeps and leaves the value unchanged.
			try
			{
				String newTextCorrect = UtilsText.safeString(newText);

				// Accept comma as decimal separator
				newTextCorrect = newTextCorrect.replaceFirst(",", ".");

				final double newValue = Utils_Convert.strToReal(UtilsText.safeString(newTextCorrect));

				// FValue is assigned directly, skipping the clamping and the equality test in
				// setValue. Change notification therefore happens even if the number is unchanged.
				if (isPropertyModelAutomaticValueAssigned())
				{
					/* Very special case - if property model value was deleted,
					 * replaced value must be applied. So, property model reset
					 * will be applied, and new value will be assigned
					 * immediately. Change notification is also necessary */
					FValue = newValue;
					setPropertyModelAutomaticValueAssigned(false);
					do_changed();
				}
				else
				{
					setValue(newValue);
				}
			}
			catch (final Exception e) { Insp.errorBeep(getServiceList().PE_Sts); }
		}
	}

	@Override
	public String getTextValue()
	{
		if (isPropertyModelAutomaticValueAssigned())
		{
			return getPropertyModelSelectedCaption();
		}
		return Utils_Convert.realToStr0_12(getValue());
	}
	
	@Override
	protected boolean updatePropertyModelSelectedStateForAutomaticValue (final IPropertyModel propertyModel)
	{
		if (!super.updatePropertyModelSelectedStateForAutomaticValue(propertyModel))
		{
			return false;
		}

		if (propertyModelSelectedCaption != null)
		{
			try
			{
				// A caption that is not a number sets the value to 0.
				FValue = Double.parseDouble(propertyModelSelectedCaption);
			}
			catch (final Exception e)
			{
				FValue = 0;
			}
		}
		
		return true;
	}
	
	/**
	 * Tolerance grows with magnitude, (1+|value|)/1e10. For value 100 it is about 1.01e-8.
	 */
	@Override
	public boolean isNewValueFromScriptSameAsCurrentValue(final String newValue)
	{
		if (isAutomaticValueAssigned())
		{		
			/* when the current value is automatic, then script can determine
			 * only if the new value for item is also automatic*/
			return CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newValue);
		}
		
		// when current value is not automatic, then this value cannot be automatic
		if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newValue))
		{
			return false;
		}
		
		/* Of course exact equals is not good method to compare two real, but
		 * alternative round of current value can trigger negative UI refresh*/
		if (Math.abs(getValue() - SysUtilsReplacement.strToFloatDef(newValue, -(getValue()+1.0)))<=((1.0+Math.abs(getValue()))/10000000000.0))
			return true;
		else
			return false;
	}
	
	// loading

	@Override
	public void loadItem(TAbstractStorage strg)
	{
		super.loadItem(strg);
		FValue                = strg.loadReal("DefaultValue", FValue);
		FMinValue             = strg.loadReal("MinValue", FMinValue);
		FMaxValue             = strg.loadReal("MaxValue", FMaxValue);
		FShowHighPrecision    = strg.loadCorrectBoolean("ShowHighPrec", FShowHighPrecision);
	  setRuntimeProperty(strg.loadBoolean("RuntimeProperty", getRuntimeProperty()));
		setUI_RealNumStyle(Types.RealNumItemStyle.string2enum(strg.loadString("UI_RealNumStyle", ""), getUI_RealNumStyle()));
	};
	
	@Override
	public void loadUIstyle(TAbstractStorage strg)
	{
		super.loadUIstyle(strg);
		setUI_RealNumStyle(Types.RealNumItemStyle.string2enum(strg.loadString("UI_RealNumStyle", ""), getUI_RealNumStyle()));
	};
	
	@Override
	public void saveUIstyle(TAbstractStorage strg)
	{
		super.saveUIstyle(strg);
		strg.saveString("UI_RealNumStyle", getUI_RealNumStyle().getStorageId());
	}
	
	public void setValue(double newValue)
	{
		// Limits apply only when min <= max. The defaults (min 0, max -1 from init) disable
		// clamping. Example: min 0, max 10, setValue(12) stores 10 and beeps.
		if (FMinValue<=FMaxValue) //=>limit value
		{
			if      (newValue < FMinValue)
			{
				newValue = FMinValue;
				Insp.errorBeep(getServiceList().PE_Sts);
			}
			else if (newValue > FMaxValue)
			{
				newValue = FMaxValue;
				Insp.errorBeep(getServiceList().PE_Sts);
			}
		}
		
		// Exact comparison, so do_changed fires only on a real change.
		if (newValue != FValue)
		{
			FValue = newValue;
			do_changed();
		}
	}
	public double getValue() {return FValue;}
	
	public void setMinValue(double AValue)
	{
		FMinValue = AValue;
		// Raises the value only when it is below the new minimum and the range is valid.
		// setMaxValue mirrors this for the maximum.
		if (FMinValue<=FMaxValue && getValue()< AValue)
		{
			setValue(AValue); // change current value also
		}
	}
	public double getMinValue() {return FMinValue;}

	public void setMaxValue(double AValue)
	{
		FMaxValue = AValue;
		if (FMinValue<=FMaxValue && getValue()> AValue)
		{
			setValue(AValue); // change current value also
		}
	}
	public double getMaxValue() {return FMaxValue;}
	
	@Override
	public boolean isPropertyModelAssignableToThePropertyType () {return true;}
	
	@Override
	public @Nullable Object getUI_StyleRaw(){return getUI_RealNumStyle();}

	// Falls back to the current value when no requirement is set
	@Override
	protected Object getPropertyModelRequirement()
	{
		Object result = super.getPropertyModelRequirement();
		if (result==null) return new Double(getValue());
		return result;
	}
}
