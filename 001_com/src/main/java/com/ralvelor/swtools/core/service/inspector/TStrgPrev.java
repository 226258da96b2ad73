package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorStringPredecessorItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.defs.Types.ItemLabelStyle;
import com.ralvelor.swtools.core.defs.Types.StringItemStyle;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

/**
 * class to provide Inspector item for pure String value
 *
 */
public abstract class TStrgPrev extends TInspItem
	implements IPEInspectorStringPredecessorItem
	{

	/**
	 * create instance of String Predecessor item
	 * @param list Inspector List which owns this item
	 */
	public TStrgPrev(@NonNull TInspList list) {
		super(list);
		itemClassName = "StringPred"; //$NON-NLS-1$
	}

	/******************************/
	/**** common routines      ****/
	/******************************/


	/** output value of the String item */
	public final @NonNull StringBuffer FValue = new StringBuffer();


	/**** UI style section *****/

	private @NonNull StringItemStyle uiStringStyle = StringItemStyle.EDITBOX;

	/**
	 * Subclasses may return null when they have no string style, so the callers below check for
	 * null before using it.
	 */
	@InspectorUIStyle
	public @Nullable StringItemStyle getUI_StringStyle() {
		return uiStringStyle;
	}

	/** sets current UI style for the value field of this String item
	 * @param uiStyle new UI style for the value field of this String item
	 */
	public void setUI_StringStyle(@NonNull StringItemStyle uiStyle) {
		uiStringStyle = uiStyle;
	}

	/** returns UI Style usable by scripting engine (default means null) */
	@Override
	public Object getUI_StyleRaw() {
		return getUI_StringStyle();
	}


	@Override
	public String getText() {
		return UtilsText.safeToString(FValue);
	}

	@Override
	public void setText(String newText) {
		// Only a real change of content rewrites the buffer, updates itemValue and fires
		// do_changed. Setting the same text again does nothing.
		if (!UtilsText.safeString(newText).contentEquals(FValue)) {
			FValue.setLength(0);
			FValue.append(UtilsText.safeString(newText));
			itemValue = newText;
			do_changed();
		}
	}

	/** used to determine if this Inspector String Item use DefaultValue when reading the item from Workspace */
	public boolean saveDefaultValueIntoItem() {
		return true; // by default yes - save DefaultValue
	}


	@Override
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);
		// The current text is passed as the fallback, so a missing DefaultValue entry leaves the
		// value unchanged.
		if (saveDefaultValueIntoItem() || strg.isCorrectName("DefaultValue")) //$NON-NLS-1$
			setText(strg.loadString("DefaultValue", getText())); //$NON-NLS-1$

		// The current style is handed to string2enum as the fallback, so an empty or unknown style
		// id keeps it.
		setUI_StringStyle(Types.StringItemStyle.string2enum(strg.loadString("UI_StringStyle", ""), getUI_StringStyle())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void loadUIstyle(TAbstractStorage strg) {
		super.loadUIstyle(strg);
		setUI_StringStyle(Types.StringItemStyle.string2enum(strg.loadString("UI_StringStyle", ""), getUI_StringStyle())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);

		StringItemStyle enumStyle = getUI_StringStyle();

		// Items that report no string style write no UI_StringStyle entry at all.
		if (enumStyle != null)
			strg.saveString("UI_StringStyle", enumStyle.getStorageId()); //$NON-NLS-1$
	}


	@Override
	public ItemLabelStyle getUI_DisplayAsLabel() {
		StringItemStyle stringStyle = getUI_StringStyle();

		if (stringStyle != null )
			switch(stringStyle){
			case LABEL:
				return ItemLabelStyle.LABEL;
			case HIGHLIGHTED_LABEL:
				return ItemLabelStyle.HIGHLIGHTED_LABEL;
			// Only the two label styles map to a label. Everything else, including a null style,
			// uses the inherited behaviour.
			case EDITBOX: // and label is not supported via editbox
			default:
				return super.getUI_DisplayAsLabel();
			}
		else
			return super.getUI_DisplayAsLabel();
	}


}
