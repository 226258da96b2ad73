/*
 * A string inspector item that loads a define mode, minimum and maximum length limits, and a
 * regular expression with its error message from storage. During check it validates only the text
 * length against the limits, setting at most one length error.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorStringItem;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TStrgPrev;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

public class TStrgItem extends TStrgPrev implements IPEInspectorStringItem{
	
	public TStrgItem(@NonNull TInspList list)
	{
		super(list);
		itemClassName="StringItem";
	}

	@Override
	public boolean isRecommendedDropDownValuesSupportedByThePropertyType()
	{
		return true;
	}

	/**
	 * Loaded from storage through the STR_DEFINE_2_STRID id table.
	 */
	public InspItms.TStrDefine FDefine = InspItms.TStrDefine.defValue;
    /*last MinLength requirement, as loaded from storage*/
	protected int FMinLength;
	/*last MaxLength requirement, as loaded from storage*/
	protected int FMaxLength;

    public int getMinLength() {
		return FMinLength;
	}    

    public void setMinLength(int minLen) {
		FMinLength = minLen;
	}

    public int getMaxLength() {
		return FMaxLength;
	}    

    public void setMaxLength(int maxLen) {
		FMaxLength = maxLen;
	}
	
    protected StringBuffer FRegExpr = new StringBuffer();
    protected StringBuffer FRegExpr_ErrMsg = new StringBuffer();

    @Override
    public void init() {
    	super.init();
    	// -1 turns off the maximum length check, since check tests the maximum only when it is 0
    	// or more.
    	FMaxLength = -1;
    }
    
    @Override
	public void assign(TInspItem source) {
    	super.assign(source);
    	    	
        if (source instanceof TStrgItem ) {
        	// The lengths are copied only when the source is a TStrgItem; any other source leaves
        	// them unchanged.
        	FMinLength = ((TStrgItem)source).FMinLength;
        	FMaxLength = ((TStrgItem)source).FMaxLength;
        }

    }

	@Override
	public void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		// The current value serves both as the default for storage and as the fallback given to
		// string2enum.
		FDefine = Utils_Text.string2enum(Strg.loadString("StrDefine",InspItms.STR_DEFINE_2_STRID[FDefine.ordinal()]),InspItms.STR_DEFINE_2_STRID,FDefine);
        FMinLength = Strg.loadInt32("MinLength", FMinLength);
        FMaxLength = Strg.loadInt32("MaxLength", FMaxLength);
        // setLength(0) clears the buffers before appending, so loading again replaces the
        // expression instead of adding to it.
        FRegExpr.setLength(0); FRegExpr.append(Strg.loadString("RegExpr",""));
        FRegExpr_ErrMsg.setLength(0); FRegExpr_ErrMsg.append(Strg.loadString("RegExpr_ErrMsg",""));
	}

    @Override
	public void check() {
    	super.check();
    	
        // check minimal length
        if ((FMinLength > 0) && (getText().length() < FMinLength)) {
            // Example: with FMinLength 3, the text "ab" (length 2) fails here. A minimum of 0 or
            // less is never checked, and the maximum is checked only when this check passes.
            setError(String.format("Length of selected text is below required minimal length: %s characters", String.valueOf(FMinLength)));
        }
        // check maximal length
        else if ((FMaxLength >= 0) && (getText().length() > FMaxLength)) {
            // With FMaxLength 0 only empty text passes.
            setError(String.format("Selected value exceeds maximal allowed text length: %s characters", String.valueOf(FMaxLength)));
        }
        // TODO: Check regular expression if needed...

    }

    @Override
    public boolean isReqValueApplicable() { return true; }
}
