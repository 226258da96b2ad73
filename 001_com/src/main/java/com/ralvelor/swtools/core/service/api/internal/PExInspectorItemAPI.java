/*
 * Wraps one inspector item for scripts, passing most reads straight to the item and guarding
 * writes of text, error, warning, extra text and recommended values with a read-only check. That
 * check combines the parent component's own read-only state with the script context's write
 * permission. A wrapper with no context or no parent component is therefore always read-only. A
 * containing list can set the parent component explicitly; otherwise it is derived from the item's
 * owner each time it is requested. Refused writes are not thrown but reported as development
 * errors tied to the item.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.macrolanguage.JavaScriptOutput;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterConfigurationStepAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

import java.util.List;

public class PExInspectorItemAPI implements IPExInspectorItemAPI {

	/**
	 * The constructor asserts this is non-null, and accessors dereference it without a null check.
	 */
	@NonNull
	protected TInspItem item;

	@Nullable
	protected IPExScriptContextSimpleAPI scriptContext;

	/**
	 * Explicit parent set through setParentComponent. While it is null, getParentComponent derives
	 * a parent from the item's owner.
	 */
	@Nullable
	protected PExComponentAPI parentComponent;

	/**
	 * Shared factory used by the group wrapper: a null item gives null, otherwise the wrapper
	 * comes from APITable.
	 */
	@Nullable
	static public IPExInspectorItemAPI getPExInspectorItemAPI(
			@Nullable IPExScriptContextSimpleAPI scriptContext,
			@Nullable TInspItem item) {
		if (item == null) {
			return null;
		} else {
			return APITable.getItemAPI(scriptContext,
					item);
		}
	}

	/**
	 * The assert only fires when assertions are enabled. With them off, a null item is stored and
	 * fails on first use.
	 */
	public PExInspectorItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TInspItem itm) {
		assert (itm != null);
		this.scriptContext = scriptContext;
		item = itm;
	}

	@Nullable
	IPExScriptContextSimpleAPI getScriptContext(){
		return scriptContext;
	}
	
	/**
	 * The derived parent is not stored, so each call without an explicit parent asks
	 * PExComponentAPI again for the owner's wrapper.
	 */
	@Override
	public IPExComponentAPI getParentComponent() {
		if(parentComponent == null)
			return PExComponentAPI.getPExComponentAPI(
					scriptContext, 
					item.getOwnerComponent());
		return parentComponent;
	}
	
	/**
	 * E.g. grouping - children properties will not have in general the correct parent specified. This is to override it.
	 */
	public void setParentComponent(@NonNull PExComponentAPI parent){
		parentComponent = parent;
	}

	@Nullable
	@Override
	public String getName() {
		return item.getItemName();
	}

	@Nullable
	@Override
	public String getHint() {
		return item.getHintDefault();
	}

	@Override
	public String getTextValue() {
		return item.getTextValue();
	}
	
	@Override
	public String getText(){
		return item.getText();
	}

	void setScriptContext(@Nullable IPExScriptContextSimpleAPI context) {
		scriptContext = context;
	}

	/**
	 * Returns true only when the item's text really changed. Example: with current text "10", a
	 * call with "10" returns false and makes no edit. A call with "20" edits the text and fires
	 * do_changed, then returns true unless the text afterwards reads "10" again. With read-only
	 * access an error is reported and false is returned.
	 */
	public boolean setText(String textVal) {
		if (hasReadOnlyAccess()) {
			// This property can't be modified from this script type
			JavaScriptOutput.reportDevelopmentErrorForItem(
					item,
					item.getItemNameSymbol()
							+ ": not possible to set value from this type of script. Properties can be modified from CHG scripts only.");
			return false;
		}
		String curVal = item.getText().toString();
		if (curVal.contentEquals(textVal)) {
			return false;
		} else {
			item.setEditedText(textVal);
			item.do_changed();
			return curVal.contentEquals(item.getText()) ? false : true;
		}
	}

	public boolean hasReadOnlyAccess() {
		return hasReadOnlyAccess(false);
	}
	
	/**
	 * Passing true for ignoreScriptType only affects the context's permission answer. A missing or
	 * read-only parent component still makes the item read-only.
	 */
	public boolean hasReadOnlyAccess(boolean ignoreScriptType) {
		PExComponentAPI componentAPI = (PExComponentAPI)getParentComponent();
		if (componentAPI == null || componentAPI.hasReadOnlyAccess()) {
			return true;
		}
		IPExScriptContextSimpleAPI context = getScriptContext();
		if(context == null || !context.isPropertyWriteAccessAllowed(componentAPI, ignoreScriptType))
			return true;
		return false;
	}

	@Override
	public String getIdSymbol() {
		return item.getIdSymbol();
	}

	@Override
	public boolean isEnabled() {
		return item.isEnabled();
	}

	@Override
	public boolean isReadOnlyInUI() {
		return item.getReadOnly();
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		item.setReadOnly(readOnly);
	}

	@Override
	public boolean isValueRequiredExternally() {
		return item.isValueRequired();
	}

	@Override
	public boolean isVisibleInUI() {
		return item.isVisibleInUI();
	}

	@Override
	public void setError(@NonNull String error) {
		if(!hasReadOnlyAccess())
			item.setChgError(error);
		else
			JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() + ": not possible to set error from this type of script.");
	}

	/**
	 * A destroyed item reports no error. Otherwise the message is the item's extra text, read only
	 * when hasError is true.
	 */
	@Override
	@Nullable
	public String getError() {
		if (item.getDestroying())
			return null;

		if (hasError())
			return item.getExtraText();
		else
			return null;
	}

	/**
	 * checkIt_Ex runs on every call before the flag is read, so hasError and getError both trigger
	 * the item's check.
	 */
	@Override
	public boolean hasError() {
		item.checkIt_Ex();
		return item.get_Error();
	}

	@Override
	public void setWarning(@NonNull String warning) {
		if(!hasReadOnlyAccess())
			item.setChgWarning(warning);
		else
			JavaScriptOutput.reportDevelopmentErrorForItem(item,
					item.getItemNameSymbol()
							+ ": not possible to set warning from this type of script. Properties can be modified from CHG scripts only.");
	}

	@Override
	public void setExtraText(@NonNull String text) {
		if(!hasReadOnlyAccess())
			item.setExtraTextFromScript(text);
		else
			JavaScriptOutput.reportDevelopmentErrorForItem(item, 
					item.getItemNameSymbol() + ": not possible to set extra text from this type of script. Properties can be modified from CHG scripts only.");
	}

	/**
	 * The item's own string list is cleared and refilled, so an empty array removes all
	 * recommended values, and null entries are skipped. Property types without drop-down support
	 * report an error and keep their values.
	 */
	@Override
	public void setRecommendedValues(@NonNull String[] values) {
		if (!hasReadOnlyAccess()) {
			if (item.isRecommendedDropDownValuesSupportedByThePropertyType()) {
				TStringList vals = item
						.getRecommendedDropDownValuesInStringList();
				vals.clear();
				for (String val : values) {
					if (val != null) {
						vals.add(val);
					}
				}
				item.setRecommendedDropDownValuesFromStringList(vals);
			} else {
				JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol()
						+ " doesn't support RecommendedDropDownValues feature.");
			}
		} else {
			JavaScriptOutput.reportDevelopmentErrorForItem(item, 
					item.getItemNameSymbol()
							+ ": not possible to set recommended value from this type of script. Properties can be modified from CHG scripts only.");
		}
	}

	@Override
	public String getEditorData() {
		return item.getEditorData();
	}

	/**
	 * An item that does not allow automatic values gets an error reported, but its current
	 * auto-selection state is still returned.
	 */
	@Override
	public boolean isDefaultValueAutoSelected() {
		if (!item.isAutomaticValueAssignable()) {
			JavaScriptOutput.reportDevelopmentErrorForItem(
					item,
					item.getItemNameSymbol()
							+ ": the property does not allow selection of automatic value");
		}
		return item.isDefaultValueAutoSelected();
	}
	
	/**
	 * A missing sequence and an empty step list both give an empty array. toArray needs each step
	 * to also be an IPExRegisterConfigurationStepAPI, or it throws ArrayStoreException.
	 */
	@Override
	public IPExRegisterConfigurationStepAPI[] getRegisterConfigurationSequence(){
		
		IRegisterConfigSequence sequence = item.getRegisterConfigurationSequence();
		List<IRegisterConfigSequence.IRegisterConfigurationStep> configSteps = sequence == null ? null : sequence.getConfigSequence();
		if(configSteps == null || configSteps.size() == 0)
			return new IPExRegisterConfigurationStepAPI[0];
		return configSteps.toArray(new IPExRegisterConfigurationStepAPI[0]);
	}
	
	/**
	 * Without a script context nothing counts as changed; otherwise the context decides for this
	 * wrapper.
	 */
	@Override
	public boolean wasChanged() {
		IPExScriptContextSimpleAPI context = getScriptContext();
		
		if (context != null) {
			return context.wasPropertyChanged(this);
		}
		
		return false;
	}

	@Override
	public boolean isGroupItem() {
		return false;
	}

}
