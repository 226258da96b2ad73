/*
 * Keeps an inspector item's string value in a mutable buffer, together with a UI style that
 * decides whether the item shows as a label. setText rewrites the buffer only when the text
 * differs, then records the raw text and signals a change. loadItem restores the default text and
 * the style, while loadUIstyle and saveUIstyle handle only the style, each after its superclass
 * version.
 */
package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorStringPredecessorItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

public abstract class TStrgPrev extends TInspItem implements IPEInspectorStringPredecessorItem {

	protected final @NonNull StringBuffer FValue = new StringBuffer();

	/**
	 * How to present the string value in UI.
	 */
	private Types.@NonNull StringItemStyle uiStringStyle = Types.StringItemStyle.EDITBOX;

	public TStrgPrev(@NonNull TInspList list) {
		super(list);
		this.itemClassName = "StringPred";
	}

	/**
	 * Returns the UI style of the string value.
	 */
	@InspectorUIStyle
	public Types.@Nullable StringItemStyle getUI_StringStyle() {
		return uiStringStyle;
	}


	/**
	 * Sets the UI style of the string value.
	 * @param uiStyle new UI style
	 */
	public void setUI_StringStyle(Types.@NonNull StringItemStyle uiStyle) {
		uiStringStyle = uiStyle;
	}
	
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
		// Only differing text clears and refills the buffer and calls do_changed, so setting the
		// same value again fires no change.
		if (!(UtilsText.safeString(newText).contentEquals(this.FValue))) {
			this.FValue.setLength(0);
			this.FValue.append(UtilsText.safeString(newText));
			// itemValue keeps newText exactly as passed, not its safeString form.
			itemValue = newText;
			do_changed();
		}
	}

	/**
	 * true - can be overriden for the sake of faster loading.
	 */
	public boolean saveDefaultValueIntoItem() {
		return true;
	}

	@Override
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);

		// A subclass that returns false from saveDefaultValueIntoItem reads the default only when
		// strg.isCorrectName accepts that name; the current text is passed as the load default.
		if ((this.saveDefaultValueIntoItem()) || (strg.isCorrectName("DefaultValue"))) {
			this.setText(strg.loadString("DefaultValue", this.getText()));
		}
		
		this.setUI_StringStyle(Types.StringItemStyle.string2enum(
				strg.loadString("UI_StringStyle", ""), this.getUI_StringStyle()));
	}

	@Override
	public void loadUIstyle(TAbstractStorage strg) {
		super.loadUIstyle(strg);
		
		this.setUI_StringStyle(Types.StringItemStyle.string2enum(
				strg.loadString("UI_StringStyle", ""), this.getUI_StringStyle()));
	}

	@Override
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);

		Types.StringItemStyle stringStyle = getUI_StringStyle();

		// When the style is null, no style entry is written.
		if (stringStyle != null)
			strg.saveString("UI_StringStyle", stringStyle.getStorageId());
	}

	@Override
	public Types.ItemLabelStyle getUI_DisplayAsLabel() {
		Types.@Nullable StringItemStyle stringStyle = getUI_StringStyle();

		if (stringStyle != null)
			switch (stringStyle) {
				case LABEL:
					return Types.ItemLabelStyle.LABEL;
					
				case EDITBOX:
				default:
					return super.getUI_DisplayAsLabel();
			}

		return super.getUI_DisplayAsLabel();
	}

}
