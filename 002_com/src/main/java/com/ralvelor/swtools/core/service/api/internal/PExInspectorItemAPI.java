/*
 * Wraps one inspector item (TInspItem) for scripts, passing most reads straight to the item and
 * guarding most writes. setText, setError, setWarning, setExtraText and setRecommendedValues each
 * first call hasReadOnlyAccess, which asks the parent component API and then the script context
 * whether writing is allowed. When writing is refused, a development error is reported on the item
 * instead of changing it. The parent component is either set through setParentComponent or derived
 * on each call from the item's owner component. getPExInspectorItemAPI is the factory that turns a
 * raw item into its API class.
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
     * The wrapped item; subclasses cast it to their own item type.
     */
    @NonNull
    protected TInspItem item;
    /**
     * May be null; with no context, hasReadOnlyAccess reports read-only and wasChanged reports
     * false.
     */
    @Nullable
    protected IPExScriptContextSimpleAPI scriptContext;
    /**
     * Set only through setParentComponent; while it is null, getParentComponent resolves the owner
     * component again on every call.
     */
    @Nullable
    protected PExComponentAPI parentComponent;
    
    /**
     * Converts TInspItem to its correct API class.
     */
    @Nullable
    public static IPExInspectorItemAPI getPExInspectorItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @Nullable TInspItem item){
        // A null item short-circuits to null, so APITable only sees real items.
        if(item==null)
            return null;
        return APITable.getItemAPI(scriptContext, item);
    }
    
    public PExInspectorItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TInspItem itm){
    	// Checked only when JVM assertions are enabled.
    	assert(itm!=null);
        this.scriptContext = scriptContext;
        this.item = itm;
    }
    
    @Nullable
    IPExScriptContextSimpleAPI getScriptContext() {
        return scriptContext;
    }
    
    @Override
    @Nullable
    public IPExComponentAPI getParentComponent() {
        // The derived component API is not stored in parentComponent, so this lookup repeats on
        // each call.
        if(parentComponent==null){
            return PExComponentAPI.getPExComponentAPI(scriptContext, item.getOwnerComponent());
        }else{
            return parentComponent;
        }
    }
    
    public void setParentComponent(@NonNull PExComponentAPI parent){
        parentComponent = parent;
    }
    
    @Override
    @Nullable
    public String getName() {
        return item.getItemName();
    }
    
    @Nullable
    public String getHint() {
        return item.getHintDefault();
    }
    
    @Override
    public String getTextValue() {
        return item.getTextValue();
    }
    
    public String getText() {
        return item.getText();
    }
    
    void setScriptContext(@Nullable IPExScriptContextSimpleAPI context) {
        this.scriptContext = context;
    }
    
    /**
     * Used for CHG scripts
     */
    public boolean setText(String textVal) {
        // A refused write returns false after reporting, the same result as an unchanged value.
        if (hasReadOnlyAccess()) {
            JavaScriptOutput.reportDevelopmentErrorForItem(item,
                    item.getItemNameSymbol() + ": not possible to set value from this type of script." +
                            " Properties can be modified from CHG scripts only.");
            return false;
        } else {
            // Comparing with the current text first means an equal value skips setEditedText and
            // do_changed entirely.
            String curVal = item.getText().toString();
            if (!curVal.contentEquals(textVal)) {
                item.setEditedText(textVal);
                item.do_changed();
                // The text is read again after do_changed, so true means the item really holds a
                // different value; for example, current "1" and requested "2" give false if
                // processing leaves the text at "1".
                return !curVal.contentEquals(item.getText());
            } else
                return false;
        }
    }
    
    /**
     * Returns whether this item/component has read only access from current running script.
     * 
     * This function considers correct script type to allow item's modification.
     */
    public boolean hasReadOnlyAccess() {
        // Delegates with ignoreScriptType false, so the context's script-type rule applies.
        return hasReadOnlyAccess(false);
    }

    /**
     * Returns whether this item has read only access from current running script.
     * 
     * When ignoreScriptType is true, the script type is not considered to allow item's modification.
     * 
     * @return true if item has read only access from the current running script 
     */
    public boolean hasReadOnlyAccess(boolean ignoreScriptType) {
        // The cast assumes the parent is a PExComponentAPI. Checks run in order: no component,
        // read-only component, no context, then the context's verdict for this component, and any
        // one of them makes the item read-only.
        PExComponentAPI componentAPI = (PExComponentAPI) getParentComponent();
        if(componentAPI == null || componentAPI.hasReadOnlyAccess()) {
            return true;
        } else {
            IPExScriptContextSimpleAPI context = getScriptContext();
            if(context==null || !context.isPropertyWriteAccessAllowed(componentAPI, ignoreScriptType)) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    @Override
    public String getIdSymbol(){
        return item.getIdSymbol();
    }
    
    @Override
    public boolean isEnabled(){
        return item.isEnabled();
    }
    
    @Override
    public boolean isReadOnlyInUI(){
        // This is the item's UI read-only flag, separate from the script write check in
        // hasReadOnlyAccess.
        return item.getReadOnly();
    }
    
    @Override
    public void setReadOnly(boolean readOnly) {
        // Unlike the other setters here, this one is not gated by hasReadOnlyAccess.
        item.setReadOnly(readOnly);
    }
    
    @Override
    public boolean isValueRequiredExternally(){
        return item.isValueRequired();
    }
    
    @Override
    public boolean isVisibleInUI(){
        return item.isVisibleInUI();
    }
    
    @Override
    public void setError(@NonNull String error){
        if (!hasReadOnlyAccess()) {
            item.setChgError(error);
        } else {
            JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() + ": not possible to set error from this type of script.");
        }
    }
    
    @Nullable
    public String getError(){
        // A destroying item reports no error, and hasError is not called for it, so checkIt_Ex
        // does not run then.
        if (!item.getDestroying()) {
            if(hasError()){
                return item.getExtraText();
            }
        }
        return null;
    }
    
    public boolean hasError(){
        // checkIt_Ex is called before get_Error on every call, so the flag is read after a new
        // check.
        item.checkIt_Ex();
        return item.get_Error();
    }
    
    @Override
    public void setWarning(@NonNull String warning){
        if (!hasReadOnlyAccess()) {
            item.setChgWarning(warning);
        } else {
            JavaScriptOutput.reportDevelopmentErrorForItem(item,
                    item.getItemNameSymbol() + ": not possible to set warning from this type of script." +
                            " Properties can be modified from CHG scripts only.");
        }
    }
    
    @Override
    public void setExtraText(@NonNull String text){
        if (!hasReadOnlyAccess()) {
            item.setExtraTextFromScript(text);
        } else {
            JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() + ": not possible to set extra text from this type of script." +
                    " Properties can be modified from CHG scripts only.");
        }
    }
    
    public void setRecommendedValues(@NonNull String[] values){
        if (!hasReadOnlyAccess()) {
            // The current recommended values are fetched and the new ones appended, so earlier
            // values stay. Null entries are skipped; for example, existing [A] plus {B, null}
            // gives [A, B].
            if (item.isRecommendedDropDownValuesSupportedByThePropertyType()) {
                TStringList vals = item.getRecommendedDropDownValuesInStringList();
                for (String val: values)
                    if (val != null)
                        vals.add(val);
                item.setRecommendedDropDownValuesFromStringList(vals);
            } else {
                JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() +
                        " doesn't support RecommendedDropDownValues feature.");
            }
        } else {
            JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() + ": not possible to set recommended value from this type of script." +
                    " Properties can be modified from CHG scripts only.");
        }
    }
    
    @Override
    public String getEditorData() {
        return item.getEditorData();
    }
    
    @Override
    public boolean isDefaultValueAutoSelected() {
        // An item that cannot take an automatic value only gets an error report; the item's answer
        // is still returned.
        if(!item.isAutomaticValueAssignable()) {
            JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() + ": the property does not allow selection of automatic value");
        }
        return item.isDefaultValueAutoSelected();
    }
    
    @Override
    public boolean isValueAutoSelected() {
        return item.isAutomaticValueAssigned();
    }
    
    @Override
    public boolean isDefaultValueSelected() {
        return item.isDefaultValueSelected();
    }
    
    @Override
    public boolean isDefaultValueDefined() {
        return item.isDefaultValueDefined();
    }
    
    @Override
    @Nullable
    public IPExRegisterConfigurationStepAPI[] getRegisterConfigurationSequence() {
        IRegisterConfigSequence sequence = item.getRegisterConfigurationSequence();
        // A missing sequence and an empty one both give an empty array rather than null.
        List<IRegisterConfigSequence.IRegisterConfigurationStep> steps = sequence == null ?
                null : sequence.getConfigSequence();
        
        if (steps == null || steps.size() == 0) {
            return new IPExRegisterConfigurationStepAPI[0];
        }
        
        // Each step must be an IPExRegisterConfigurationStepAPI at runtime, or toArray throws
        // ArrayStoreException.
        return steps.toArray(new IPExRegisterConfigurationStepAPI[0]);
    }
    
    /**
     * Returns whether the value of this property was changed, as tracked by the current script context.
     */
    public boolean wasChanged() {
        IPExScriptContextSimpleAPI context = getScriptContext();
        // Change tracking lives in the script context; without one, nothing counts as changed.
        if(context!=null) {
            return context.wasPropertyChanged(this);
        } else {
            return false;
        }
    }

    public boolean isGroupItem() {
        // Plain items return false; PExInspectorGroupItemAPI overrides this with true.
        return false;
    }
}
