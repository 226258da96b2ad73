/*
 * Represents a string inspector property that checks its text against optional length bounds and
 * an optional regular expression. loadItem reads the define mode, the bounds, the pattern and its
 * error message from storage, and builds the pattern validator. check later applies the bounds and
 * the pattern to the current text through setError. init must run before loading so that the
 * maximum starts at -1, which means no upper bound.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorStringItem;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TStrgPrev;
import com.ralvelor.swtools.core.service.runtime.TRegExpr;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

public class TStrgItem extends TStrgPrev implements IPEInspectorStringItem
{
    public @Override boolean isRecommendedDropDownValuesSupportedByThePropertyType()
    {
	return true;
    }

    public InspItms.TStrDefine FDefine = InspItms.TStrDefine.defValue;
    protected int FMinLength;
    protected int FMaxLength;

    public int getMinLength()
    {
	return FMinLength;
    }

    public void setMinLength(int minLen)
    {
	FMinLength = minLen;
    }

    public int getMaxLength()
    {
	return FMaxLength;
    }

    public void setMaxLength(int maxLen)
    {
	FMaxLength = maxLen;
    }

    public StringBuffer FRegExpr = new StringBuffer();

    TRegExpr FRegExprValidator;

    public StringBuffer FRegExpr_ErrMsg = new StringBuffer();
    
    public TStrgItem(@NonNull TInspList list)
    {
	super(list);
	itemClassName = "StringItem";
    }

    @Override
    public void init()
    {
	super.init();
	// -1 turns off the upper bound, because check tests the maximum only when it is zero or more;
	// a minimum of 0 likewise turns off the lower bound.
	FMaxLength = -1;
    }

    @Override
    public void assign(TInspItem source)
    {
	super.assign(source);

	// Only the length bounds are copied here, and only when the source is also a string item.
	if (source instanceof TStrgItem)
	{
	    FMinLength = ((TStrgItem) source).FMinLength;
	    FMaxLength = ((TStrgItem) source).FMaxLength;
	}
    }

    @Override
    public void loadItem(TAbstractStorage storage)
    {
	super.loadItem(storage);

	// The current define value is passed as the fallback, and the STR_DEFINE_2_STRID table maps
	// between the stored string and the enum.
	FDefine = Utils_Text.string2enum(storage.loadString("StrDefine", InspItms.STR_DEFINE_2_STRID[FDefine.ordinal()]), InspItms.STR_DEFINE_2_STRID, FDefine);
	FMinLength = storage.loadInt32("MinLength", FMinLength);
	FMaxLength = storage.loadInt32("MaxLength", FMaxLength);

	FRegExpr.setLength(0);
	FRegExpr.append(storage.loadString("RegExpr", ""));

	// A validator is built only for a non-empty pattern; check skips matching while the validator
	// is null.
	if (FRegExpr.length() != 0)
	{
	    FRegExprValidator = TRegExpr.create();
	    FRegExprValidator.setExpression(FRegExpr.toString());
	}

	FRegExpr_ErrMsg.setLength(0);
	FRegExpr_ErrMsg.append(storage.loadString("RegExpr_ErrMsg", ""));
    }

    @Override
    public void check()
    {
	super.check();

	// Example: with a minimum of 3, the text "ab" (length 2) fails; with a maximum of 5, "abcdef"
	// fails, while "abcde" passes because both bounds are inclusive.
	if (FMinLength > 0 && getText().length() < FMinLength)
	{
	    setError(String.format("Length of selected text is below required minimal length: %s characters", String.valueOf(FMinLength)));
	}
	else if (FMaxLength >= 0 && getText().length() > FMaxLength)
	{
	    setError(String.format("Selected value exceeds maximal allowed text length: %s characters", String.valueOf(FMaxLength)));
	}

	if (FRegExprValidator != null && !FRegExprValidator.exec(getText()))
	{
	    // A stored custom message takes precedence over the generic one that quotes the pattern.
	    if (FRegExpr_ErrMsg.length() != 0)
	    {
		setError(FRegExpr_ErrMsg.toString());
	    }
	    else
	    {
		setError("Value does not match the regular expression: " + FRegExpr);
	    }
	}
    }

    @Override
    public boolean isReqValueApplicable()
    {
	return true;
    }

}
