/*
 * Holds the ordered list of choices for one drop-down item in the inspector, plus an optional
 * name, and answers lookups by text, identification or position. The list is filled either through
 * the constructor or through addTypeEntry, and is edited in place by removeTypeEntry and the
 * change methods. Equality, hashing and cloning all depend on the current list contents and the
 * raw name field. canBeDisplayedAsTwoStateSwitchInGraphicalUI inspects the same list to decide
 * whether two choices can be shown as an on/off control.
 */
package com.ralvelor.swtools.core.types.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.types.IInspectorDropDownItemTypeSpecForCDE;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueForCDE;
import com.ralvelor.swtools.core.types.InspectorDropDownValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an item of type drop down in the inspector, that can have different entries
 */
public class InspectorDropDownItemTypeSpec implements IInspectorDropDownItemTypeSpecForCDE {

	/**
	 * Stays null until setName is called; equals and hashCode compare this raw field, not the
	 * getName result.
	 */
	private String name;
	@NonNull
	List<IInspectorDropDownValue> dropDownItems = new ArrayList<IInspectorDropDownValue>();

	/**
	 * Keeps the caller's list object itself, so later add, remove and change calls edit that same
	 * list; it must be mutable, and clone also requires it to be an ArrayList.
	 */
	public InspectorDropDownItemTypeSpec(@NonNull List<IInspectorDropDownValue> drowDownItem,int dummy) {
		dropDownItems = drowDownItem;
	}
	public String getName() {
		return UtilsText.safeString(name);
	}

	/**
	 * Always returns null, so callers must handle a missing file name.
	 */
	public String getFileName() {
		return null;
	}

	/**
	 * used for double bool dropDowns that are more appropriate to be shown as checkbox / switch in GUI
	 * @return true if there are exactly two values and each is yes/no/enable/disable/enabled/disabled
	 */
	public boolean canBeDisplayedAsTwoStateSwitchInGraphicalUI() {
		// Each value is checked on its own, so ["Yes", "No"] passes, but so do ["Enable", "No"]
		// and ["yes", "yes"]; a value with null text fails, because equalsIgnoreCase(null) is
		// false.
		if (dropDownItems.size()!=2) {
			return false;
		}
		for (IInspectorDropDownValue item : dropDownItems) {
			boolean lyes = "yes".equalsIgnoreCase(item.getText());
			boolean lno = "no".equalsIgnoreCase(item.getText());
			if (lyes||lno) {
				continue;
			}
			boolean lenable = "enable".equalsIgnoreCase(item.getText());
			boolean ldisable = "disable".equalsIgnoreCase(item.getText());
			boolean lenabled = "enabled".equalsIgnoreCase(item.getText());
			boolean ldisabled = "disabled".equalsIgnoreCase(item.getText());
			if (lenable||ldisable||lenabled||ldisabled) {
				continue;
			}
			return false;
		}
		return true;
	}


	/**
	 * Both the hash and equals depend on the list contents, so editing the entries changes the
	 * hash of a spec already stored in a hash-based collection.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((dropDownItems == null) ? 0 : dropDownItems
				.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		InspectorDropDownItemTypeSpec other = (InspectorDropDownItemTypeSpec) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (dropDownItems == null) {
			if (other.dropDownItems != null)
				return false;
		} else if (!dropDownItems.equals(other.dropDownItems))
			return false;
		return true;
	}


	/**
	 * Copies the list of drop down values; the values themselves are shared with the original
	 */
	public Object clone() throws CloneNotSupportedException {
		InspectorDropDownItemTypeSpec newObj = (InspectorDropDownItemTypeSpec) super.clone();
		// Only the list is replaced; the name reference and the value objects stay shared, so the
		// change methods on the copy also alter the original's entries.
		List<IInspectorDropDownValue> newList=(List<IInspectorDropDownValue>)((ArrayList<IInspectorDropDownValue>)dropDownItems).clone();
		assert newList!=null;
		newObj.dropDownItems=newList;
		return newObj;

	}



	public List<IInspectorDropDownValue> getDropDownValues() {
		return CollectionsUtils.unmodifiableList(dropDownItems);
	}


	/**
	 * Values that do not implement the editable interface are skipped without notice; the result
	 * is a new list, so adding to or removing from it leaves this spec unchanged.
	 */
	public @NonNull List<IInspectorDropDownValueForCDE> getEditableDropDownValues() {
		List<IInspectorDropDownValueForCDE> result = new ArrayList<IInspectorDropDownValueForCDE>();
		for (IInspectorDropDownValue value : getDropDownValues()) {
			if (value instanceof IInspectorDropDownValueForCDE) {
				result.add((IInspectorDropDownValueForCDE) value);
			}
		}
		return result;
	}

	/**
	 * Returns the first value whose text matches exactly, with case counted, unlike the
	 * case-insensitive check in the switch test.
	 */
	public IInspectorDropDownValue getDropDownValueByText(@NonNull String text) {
		for (IInspectorDropDownValue dropDown : dropDownItems) {
			if (text.equals(dropDown.getText())) {
				return dropDown;
			}
		}
		return null;
	}

	public IInspectorDropDownValue getDropDownValueByIndex(int index) {
		// Only the upper bound is checked; a negative index reaches List.get, which throws
		// IndexOutOfBoundsException.
		if (index >= dropDownItems.size())
			return null;

		return dropDownItems.get(index) ;
	}

	public IInspectorDropDownValue getDropDownValueByIdentification(String selStateId) {
		for (IInspectorDropDownValue dropDown : dropDownItems) {
			if (selStateId.equals(dropDown.getIdentification())) {
				return dropDown;
			}
		}
		return null;
	}


	public void setName(String name) {
		this.name = name;

	}
	public void addTypeEntry(String item, String define, String hint){
		// Appends to the end of the list without a duplicate check; when two entries share a text,
		// getDropDownValueByText returns the earlier one.
		InspectorDropDownValue entry = new InspectorDropDownValue(item,define,hint);
		dropDownItems.add(entry);
	}


	public void removeTypeEntry(String item){
		int index=-1;
		for(int i=0;i<dropDownItems.size();i++){
			if(dropDownItems.get(i).getText().equals(item)){
				index=i;
				break;
			}
		}

		if(index!=-1){
			// index is an int, so this calls remove by position, and only the first entry with a
			// matching text is removed.
			dropDownItems.remove(index);
		}
	}

	public void changeItem( int index, String item){
		if(index>=0){
			// The cast requires the stored value to implement the editable interface, otherwise a
			// ClassCastException is thrown; an index at or past the list size throws from
			// List.get.
			IInspectorDropDownValueForCDE dropDownValue = (IInspectorDropDownValueForCDE) dropDownItems.get(index);
			dropDownValue.setText(item);
		}
	}
	public void changeDefine( int index,  String define){
		if(index>=0){
			IInspectorDropDownValueForCDE dropDownValue=(IInspectorDropDownValueForCDE) dropDownItems.get(index);
			dropDownValue.setIdentification(define);
		}
	}
	public void changeHint(int index, String hint){
		if(index>=0){
			IInspectorDropDownValueForCDE dropDownValue=(IInspectorDropDownValueForCDE) dropDownItems.get(index);
			dropDownValue.setDescription(hint);
		}
	}

}
