/*
 * Wraps one inspector model item (InspItem) as a node of a property tree that the UI can edit.
 * Reads go through getValue, which prefers an uncommitted temporary UI value over the model text
 * and formats the result by view type. Writes go through setValue or setValueIndex, which may
 * strip a prefix, check the constraints, write the model and then notify listeners through a UI
 * job on the stored Display. The shared PropertyTransformer fills in children when getChildren is
 * called, addChild links each child back to its parent, and status and tree-path queries walk that
 * parent/child structure. View type 13 writes are queued on one daemon thread that every instance
 * shares.
 */
package com.ralvelor.swtools.ui.inspector.properties;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumItemCustValue;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDownCustom;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.utils.ErrorBeep;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.InspectorStrings;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraint;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public 	class PropertyView implements IAdaptable, IPropertyView{
	/**
	 * Filled through addChild/addChildren; getChildren rebuilds it through the transformer, while
	 * getChildrenInternal returns the live list with no refresh.
	 */
	private ArrayList<IPropertyView> children;
	private IPropertyView parent;
	/**
	 * Must be set through setRealProperty before nearly any other call, because most methods
	 * dereference it without a null check.
	 */
	InspItem realProperty;
	private PropertyConstraint[] propertyConstraints;
	/**
	 * Stays -1 until setPropertyViewType is called; it selects the formatting in getValue and the
	 * write path in setValue.
	 */
	private int propertyViewType=-1;
	/**
	 * Cached displayed choices, refreshed lazily by getAllPossibleValues; setTemporaryUIValue,
	 * getValueIndex and setValueIndex read this field directly, so it has to be filled before they
	 * run.
	 */
	private String[] allPossibleValues;
	/**
	 * Set by a setValue that passes its checks and cleared by getChildren.
	 */
	private boolean refreshChildrenFlag=false;
	/**
	 * Snapshot taken by saveOldValue; while it is null, isChanged reports false.
	 */
	private Object oldValue;
	private Object temporaryValue;
	/**
	 * An uncommitted edit held in temporaryValue/temporaryValueIndex; volatile so a change made on
	 * one thread is seen by others, and setValue, setValueIndex, setExtraValue and saveOldValue
	 * all clear it.
	 */
	private volatile boolean temporaryValueValid = false;
	private int temporaryValueIndex;
	/**
	 * -1 means no override, so getVisibilityLevel falls back to getViewLevel.
	 */
	private int temporaryVisibility=-1;
	private int options;
	private String valuePrefixRegex=null;
	/**
	 * Becomes true after the first setExpanded call; from then on isExpanded returns the local
	 * expanded flag and no longer reads the model's flag.
	 */
	private boolean expandedOverride=false;
	private boolean expanded=false;
	private Hashtable<String, String> errorValues=null;
	private Display fDisplay;
	
	private PropertyTransformer transformer=null;
	
	/**
	 * -1 means the model's UI view level is used.
	 */
	private int forcedViewLevel=-1;
	
	public PropertyView(Display display, PropertyTransformer transformer){
		children=new ArrayList<IPropertyView>(0);
		fDisplay=display;
		this.transformer=transformer;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter==InspItem.class)
			return (T) realProperty;
		// InspItem is answered with the wrapped item itself; every other adapter type is delegated
		// to that item.
		return realProperty.getAdapter(adapter);
	}

	public void setAllPossibleValues(String[] allPossibleValues) {
		this.allPossibleValues=allPossibleValues;
	}

	public String[] getAllPossibleValues() {
		// The cached array is reused only when it exists and the item has neither popup nor
		// recommended drop-down values; otherwise it is recomputed, and the assert below relies on
		// the update leaving the field non-null.
		if (allPossibleValues==null || realProperty.needsPopupValues() || realProperty.isRecommendedDropDownValuesSupported()) // update of possible values is needed
			PropertyTransformer.updateAllPossibleValues(this);
		String[] result=allPossibleValues;
		assert(result!=null);
		return result;
	}

	public Hashtable<String, String> getErrorValues() {
		return errorValues;
	}

	public void setErrorValues(Hashtable<String, String> errorValues) {
		this.errorValues=errorValues;
	}


	public String getInspectorMessage() {
		String text = realProperty.getExtraText();
		return (text==null)?"":text;
	}

	public String getLabel() {
		String text = realProperty.getItemName();
		return (text==null)?"":text;
	}
	
	public String getHint() {
		String text = realProperty.getItemHint();
		return (text==null)?"":text;
	}


	public PropertyConstraint[] getPropertyConstraints() {
		return propertyConstraints;
	}

	public void setConstraints(PropertyConstraint[] constraints) {
		this.propertyConstraints=constraints;		
	}


	public void setPropertyViewType(int propertyViewType) {
		this.propertyViewType=propertyViewType;
	}

	public int getPropertyViewType() {
		return propertyViewType;
	}

	/**
	 * A valid temporary value wins over the model. For type 1 an automatically assigned value
	 * comes from getText instead of the UI text, and for type 12 the text is parsed and
	 * reformatted as a double. The prefix variable stays empty throughout.
	 */
	public Object getValue() {
		String text=realProperty.getUI_Text();
		String prefix="";
		if (temporaryValueValid) 
			return temporaryValue;
		
		if (propertyViewType == 1) {
			if (text==null)
				text = "0";
			InspItem intgItm = realProperty;
			if (intgItm.isAutomaticValueAssigned()) {
				return intgItm.getText();
			} else {
					return text;
			}
						
		} else if (propertyViewType == 12) {
			// A null text is formatted as the double 0.
			return prefix+NumberFormatter.formatDoubleValue(text==null?0:NumberFormatter.valueToDouble(text));
		} else
			return (text==null)?"":prefix+text;
	}

	public boolean isTemporaryValueValid() {
		return temporaryValueValid;
	}
	
	/**
	 * For type 6 an Integer is read as an index into allPossibleValues. With {"A","B"}, the value
	 * 1 stores "B" with index 1, and -1 clears the temporary value. Any other out-of-range index
	 * keeps the Integer itself and is still marked valid. A string value is looked up to find its
	 * index.
	 */
	public void setTemporaryUIValue(Object value) {
		temporaryValue=value;
		// check validity of the temporary value for enumerated values
		if (value == null) { 
			temporaryValueValid=false;
			return;
		}
		if (propertyViewType == 6) {
			if (value instanceof Integer) {
				temporaryValueIndex = new Integer(value.toString());
				if (temporaryValueIndex==-1) {
					temporaryValueValid=false;
					return;
				}
				if (temporaryValueIndex>=0 && temporaryValueIndex<allPossibleValues.length)
					temporaryValue = allPossibleValues[temporaryValueIndex];
			} else {  // string value
				temporaryValue=value;
				temporaryValueIndex = UtilsText.indexOfString(allPossibleValues, value.toString());
			}
		}
		temporaryValueValid=true;
	}
	
	/** Type 13 writes are applied one at a time in call order. */
	private static final ExecutorService fType13Writer = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, InspectorStrings.PropertyView_InspectorChangePropertyThreadName);
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Clears any temporary value, maps null to the empty string, applies the type-1 prefix
	 * stripping and automatic-value exemption, and checks the constraints. Only then does it write
	 * the model.
	 */
	public boolean setValue(Object Value) {
		temporaryValueValid=false;
		if (Value == null) 
			Value="";
		Object newFormattedValue = Value;
		boolean skipConstraintChecking = false;
		if (propertyViewType == 1) {
			if (valuePrefixRegex != null) {
				// The pattern is compiled on every call and searched anywhere in the value, and
				// everything up to the end of the first match is dropped; the regex "0x" turns
				// "0x1F" into "1F".
				Pattern p = Pattern.compile(valuePrefixRegex);
				Matcher m = p.matcher(newFormattedValue.toString());
				if(m.find())
					newFormattedValue = newFormattedValue.toString().substring(m.end());
			}
			/* allow automatic value in string item if exists */
			if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newFormattedValue)) {
				skipConstraintChecking = true;
			}
		}
		// On rejection nothing is written and no listener fires, but the temporary value has
		// already been discarded.
		if (!skipConstraintChecking && (!checkConstraints(newFormattedValue))) {		
			// shift control default beep => error beep 
			ErrorBeep.beep();
			return false;
		}
		refreshChildrenFlag=true;
		
		// Type 13 writes the model on a separate thread, in call order, and returns true at once,
		// without checking what the model stored. Listeners are notified from that thread, and
		// notifySetValueListeners hands them to a UI job.
		if (propertyViewType == 13) {
			// Final copy so the queued runnable captures the value as it was at call time.
			final Object finalValue=newFormattedValue;
			fType13Writer.execute(new Runnable() {
				public void run() {
					realProperty.setText(finalValue.toString());
					notifySetValueListeners();
				}
			});
			return true;
		}
		// text
		switch (propertyViewType) {
			case 1:
				// Type 1 stores its value through setExtraValue, while every other non-13 type
				// uses setText.
				realProperty.setExtraValue(newFormattedValue.toString());
				notifySetValueListeners();
				break;
			default:
				realProperty.setText(newFormattedValue.toString());
				notifySetValueListeners();
		}
		// The result is true only when the model's text equals the string written, so the method
		// returns false when the model keeps a different form of the value, even though the write
		// took place.
		String text = realProperty.getText();
		if ((text!=null) && text.equals(newFormattedValue.toString()))
			return true;
		return false;
	}
	
	public Object getExtraValue(int Type) {
		return realProperty.getExtraValue(Type);
	}

	/**
	 * Writes the model directly with no constraint check, still clearing the temporary value and
	 * notifying listeners.
	 */
	public Object setExtraValue(Object Value) {
		temporaryValueValid=false;
		Object result=realProperty.setExtraValue(Value);
		notifySetValueListeners();
		return result;
	}

	public boolean isAbleOverrideValue() {
		// A custom-value enum item can be overridden only when its owner is a Comp that ignores
		// light errors and the item supports custom values; with any other owner this falls
		// through to false.
		if (realProperty instanceof IPEInspectorEnumItemCustValue) {
			IPEInspectorEnumItemCustValue item = (IPEInspectorEnumItemCustValue) realProperty;
			Object owner = realProperty.getList().getOwner();
			if (owner instanceof Comp) {
				Comp comp = (Comp) owner;
				if (comp.isLightErrorsIgnored() && item.isCustomValueSupported())
					return true;
				else
					return false;
			}
		} else if (realProperty instanceof IPEInspectorItemWithDropDownCustom) 	{
			return true;
		}
		return false;
	}
	
	/**
	 * Every constraint has to accept the value, and each one receives the current radix ordinal
	 * from getCurentFormatMode; a null constraint array accepts any value.
	 */
	public boolean checkConstraints(Object Value) {
		if (this.propertyConstraints == null) 
		    return true;		
		for (PropertyConstraint constr : this.propertyConstraints)
			if (!constr.canSet(Value,getCurentFormatMode())) 
				return false;
		return true;
	}


	/**
	 * Returns the ordinal of the integer item's current radix, or -1 for any other item.
	 */
	public int getCurentFormatMode() {
		if (realProperty instanceof IPEInspectorIntegerItem) {
			IPEInspectorIntegerItem intProperty=(IPEInspectorIntegerItem)realProperty;
			return intProperty.getValueRadix().ordinal();
		}
		return -1;	
	}

	public void nextFormatMode() {
		if (realProperty instanceof IPEInspectorIntegerItem){
			IPEInspectorIntegerItem intProperty=(IPEInspectorIntegerItem)realProperty;
			// Moves the item to the next radix in its enabled set; items that are not integer
			// items are left alone.
			intProperty.setValueRadix(intProperty.getValueRadix().nextEnabled(intProperty.getEnabledRadixes()));		
		}		
	}

	public boolean isNextFormatModeEnabled(){
		if (realProperty instanceof IPEInspectorIntegerItem){
			IPEInspectorIntegerItem intProperty=(IPEInspectorIntegerItem)realProperty;
			if (intProperty.getEnabledRadixList().length>1)
				return true;
			else
				return false;
		}
		return false;
	}
	public Image getFormatModeImage() {
		return null;
	}

	/**
	 * Only valid for types 6 and 15. A valid temporary index is returned at once. Otherwise the
	 * model text is mapped to its UI text through the drop-down values, then searched for linearly
	 * in allPossibleValues, giving -1 when absent.
	 */
	public int getValueIndex() {
		Assert.isTrue((propertyViewType==6)||(propertyViewType==15), InspectorStrings.PropertyView_InternalError_GetValueIndex);
		if (temporaryValueValid)
			return temporaryValueIndex;
		String text=getValue().toString();
		if (realProperty instanceof IPEInspectorItemWithDropDown) {
			IPEInspectorItemWithDropDown dropDown=(IPEInspectorItemWithDropDown)realProperty;
			List<IInspectorDropDownValueAndStatus> dropDownValues=dropDown.getDropDownValuesWithStatus();
			assert(text!=null);
			text=InspectorDropDownValueAndStatus.findTextUI(dropDownValues, text);  // maybe not translated yet
		}
		for (int i = 0; i < allPossibleValues.length; i++) 
				if (text.equals(allPossibleValues[i])) return i;		
		return -1;
	}

	/**
	 * An in-range index maps its UI text back to the model text through findTextFromUI, so the
	 * model receives its own text and not the displayed one. An out-of-range index calls
	 * setValue(""), which still runs the constraint checks.
	 */
	public boolean setValueIndex(int Value) {
		temporaryValueValid=false;
		Assert.isTrue((propertyViewType==6)||(propertyViewType==15), InspectorStrings.PropertyView_InternalError_GetValueIndex);
		if ((Value>=0) && (Value<allPossibleValues.length)) {
			String textValue = allPossibleValues[Value];
			if (realProperty instanceof IPEInspectorItemWithDropDown) {
				IPEInspectorItemWithDropDown dropDown=(IPEInspectorItemWithDropDown)realProperty;
				List<IInspectorDropDownValueAndStatus> dropDownValues=dropDown.getDropDownValuesWithStatus();
				assert(textValue!=null);
				textValue=InspectorDropDownValueAndStatus.findTextFromUI(dropDownValues, textValue);  // get original text		
			}
			return setValue(textValue);
		} else return setValue("");
	}

	/**
	 * Each call asks the transformer to rebuild the structure first and then returns a fresh
	 * array, so callers cannot change the list through it.
	 */
	public IPropertyView[] getChildren() {
		refreshChildrenFlag=false;
		transformer.refreshStructure(this);//get structure 
		return children.toArray(new IPropertyView[children.size()]);
	}

	public ArrayList<IPropertyView> getChildrenInternal() {
		return children;
	}
	
	public boolean hasChildren() {
		if (children.size()>0) {
			return true;
		} else
			return false;
	}

	/**
	 * Sets the back-link that getTreePath and getParent rely on; duplicates are not checked.
	 */
	public void addChild(IPropertyView child) {
		children.add(child);
		child.setParent(this);
	}
	
	public void addChildren(IPropertyView[] childrenArr) {
		children.ensureCapacity(childrenArr.length);
		for (IPropertyView prop:childrenArr)
			addChild(prop);
	}
	
	public void setParent(IPropertyView parent) {
		this.parent = parent;
	}

	public IPropertyView getParent() {
		return parent;
	}

	public boolean isReadOnly(){
		// A disabled item counts as read-only even when the model allows edits.
		if (realProperty.isReadOnly() || (!realProperty.isItemEnabled()))
			return true;
		else
			return false;
	}
	
	public boolean isDisabled() {
		return !realProperty.isItemEnabled();
	}

	public InspItem getRealProperty() {
		return realProperty;
	}
	
	public void setRealProperty(InspItem realProperty) {
		this.realProperty = realProperty;
	}

	public String getID() {
		return realProperty.getSymbol();
	}
	
	public int getVisibilityLevel() {
		// A temporary visibility overrides the view level, and getViewLevel in turn lets a forced
		// level override the model's.
		if (temporaryVisibility!=-1)
			return temporaryVisibility;
		return getViewLevel();
	}
	
	public void setForcedViewLevel(int level){
		forcedViewLevel = level;
	}
	
	public int getViewLevel() {
		return (forcedViewLevel != -1) ? forcedViewLevel : (int)realProperty.getUI_ViewLevel();
	}

	public void setVisibilityTemporary(int VisibilityLevel) {
		temporaryVisibility=VisibilityLevel;
	}

	public boolean isVisible() {	
		// With option bit 8 set, an item is hidden unless it has an identical setting for shared
		// drivers. Otherwise it is shown only if the model marks it visible, its view level is not
		// 3, it is not placed in the tabs view and its view type is not 16.
		if (((options&8)>0) && (!realProperty.isIdenticalSettingForSharedDrivers())) 
			return false;
		if (realProperty.isVisible() && (getViewLevel()!=3) && !Types.DisplayItemIn.TABS_VIEW.equals(realProperty.getVisibleIn()) && (propertyViewType!=16))
			return true;
		else
			return false;
	}

	public boolean isExpanded() {
		if (realProperty instanceof IPEInspectorGroupPredItem) {
			// override from ui model
			if (expandedOverride)
				return expanded;			
			return ((IPEInspectorGroupPredItem)realProperty).isExpanded();
		}
		return false;
	}
	
	// allows children expansion - used for groups for example
	public boolean canExpandChildren() {
		// can always expand when the auto-expanding option is set
		if ((getOptions()&1)>0)
			return true;
		// A group can expand unless its advanced expansion mode is NEVER.
		if (realProperty instanceof IPEInspectorGroupPredItem) {
			if (((IPEInspectorGroupPredItem)realProperty).getExpandedAdv()!= IPEInspectorGroupPredItem.TExpanded.expNEVER.ordinal())
				return true;
			else
				return false;
		}
		return true;  // end property is leaf

	}
	/**
	 * Writes the flag to a group item in the model and also records it locally, so later
	 * isExpanded calls use the local value.
	 */
	public void setExpanded(boolean expanded) {
		if (realProperty instanceof IPEInspectorGroupPredItem)
			((IPEInspectorGroupPredItem)realProperty).setExpanded(expanded);
		this.expanded=expanded;
		expandedOverride=true;
	}

	protected int getRealStatusOkError(){
		// Model status 1 is reported as 1 (error); every other status is reported as 0.
		if (realProperty.getStatus()==1)
			return	1;
		else
			return 0;	
	}
	
	public int getStatus(){
		if (realProperty.isItemEnabled()) {
			return getRealStatusOkError();
		} else
			return 0;
	}
	
	/**
	 * Recursion stops at the first 1. For a parent with status OK and children [hidden, disabled,
	 * error], the hidden child is skipped unless option bit 1 is set, the disabled child is
	 * skipped, and the error child returns 1. The loop then breaks and 1 is returned.
	 */
	public int getStatusSubItems() {
		if (isDisabled()) //if disabled do not have sense to return error status
			return 0;
		int result=getRealStatusOkError();
		if (result!=1)
			// status of children has effect only if property status is ok, otherwise it is always error
			for (IPropertyView prop : children) {
				if (!prop.isVisible() && !((getOptions()&1)>0))  // hidden subproperties are ignored unless the auto-expanding option is set
					continue;			
				if (prop.isDisabled()) //ignore disabled
					continue;			
				result=prop.getStatusSubItems();
				if (result==1)
					break;
			}		
		return result;
	}
	
	public boolean isChanged() {
		// getValue may return the temporary value, so an uncommitted edit also counts as a change.
		if ((oldValue!=null) && (!oldValue.equals(getValue())))
			return true;		
		return false;
	}
	
	public void saveOldValue() {
		// Clears the temporary value first, so the snapshot reflects the model and not an
		// uncommitted edit.
		temporaryValueValid=false;
		oldValue=getValue();		
	}

	public int shouldCollapseExpand() {
		return 0;
	}

	public IProject getProject(){
		// Returns null when the owner is not a Comp, has no PE project, or its project has no
		// project file.
		Object owner = realProperty.getList().getOwner();
		if (owner instanceof Comp){
			Comp comp = (Comp)owner;
			IPEProject peProject = comp.getProject();
			if (peProject == null)
				return null;
			IFile projectFile = peProject.getProjectFile();
			if (projectFile!=null)
				return projectFile.getProject();
		}
		return null;
	}
	public Object getOwner(){
		return realProperty.getList().getOwner();
	}

	public void setOptions(int options) {
		this.options=options;
	}
	
	public int getOptions() {
		return this.options;
	}

	public boolean isBoldName() {
		return realProperty.isBoldName();
	}

	public void setValuePrefixRegex(String valuePrefixRegex) {
		this.valuePrefixRegex=valuePrefixRegex;
	}

	public String getValuePrefixRegex() {
		return this.valuePrefixRegex;
	}
	
	public String getCustomEditorId() {
		if ((this.getPropertyViewType()==15) && (realProperty!=null))
			return realProperty.getEditorID();
		else
			return null;
	}

	// support for sharing propagation and extensions
	public boolean isSharedMode() {
		return false;
	}
	
	public boolean isSharingEnabled() {
		return false;
	}

	public void setSharedMode(boolean value)  {
		assert(!value);
	}
	
	List<IModifyListener> fListeners = new LinkedList<IPropertyView.IModifyListener>();
	
	void notifySetValueListeners(){
		// Notification is skipped once the display is disposed. The listener list is copied inside
		// the UI job, so a listener may add or remove listeners while being notified.
		if (fDisplay.isDisposed())
			return;
		UIJobHelper.runUIJob(new Runnable() {
			public void run() {
				for(IModifyListener listener:fListeners.toArray(new IModifyListener[fListeners.size()]))
					listener.propertyModified();
				
			}
		}, "Notify property listeners", true, fDisplay);
	}
	
	public void addModificationListener(IModifyListener listener){
		// Must be called on the display thread; the list is not synchronized, and the UI job reads
		// it on that same thread.
		assert Thread.currentThread().equals(fDisplay.getThread());
		fListeners.add(listener);
	}

	public void removeModificationListener(IModifyListener listener){
		assert Thread.currentThread().equals(fDisplay.getThread());
		fListeners.remove(listener);		
	}
	
	//==============================================================================================================
	//========================================= get for property table editors =====================================
	//==============================================================================================================
	public Display getDisplay() {
		return fDisplay;
	}
	
	public Object[] getTreePath(){
		// Walks parent links and inserts each node at the front, so root → group → item gives
		// [root, group, item]; nodes of view type 16 are left out of the path.
		Vector<IPropertyView> path = new Vector<IPropertyView>();
		IPropertyView item = this;
		while(item != null) {
			if (item.getPropertyViewType() != 16) //we are not allowed to create tree path above icon item parent
				path.insertElementAt(item, 0);
			item = item.getParent();
		}
		return path.toArray();
	}

	public String toString() {
		// Calls getValue, so the text may show a temporary value; realProperty must already be
		// set.
		return MessageFormat.format("Property: ID={0}, Label={1}, Value={2}, RealProperty={3}",
				getID(), getLabel(), getValue(), realProperty.getClass().getName());
	}

	public boolean isPropertyModelIsAutomatic() {
		return realProperty.isAutomaticValueAssigned();
	}

	public boolean isPropertyModelAutomaticValueAssignable() {
		return realProperty.isAutomaticValueAssignable();
	}

	public boolean isItemsReorderingEnabled() {
		if (realProperty instanceof IPEInspectorListItem){
			return ((IPEInspectorListItem)realProperty).getItemsReorderingEnabled();
		}
		return false;
	}

	public boolean isReadOnlyBeforeReqValue() {
		return realProperty.isReadOnlyBeforeReqValue();
	}

}
