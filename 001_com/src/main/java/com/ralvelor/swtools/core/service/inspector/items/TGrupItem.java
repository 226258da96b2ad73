package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The group item.
 * 
 */
public class TGrupItem  extends TGrupPrev  implements IPEInspectorGroupItem
{

	/**
	 * When true, loadItem skips loading the children and the empty-group debug check, and
	 * invalidateDisabledVisibility leaves the cache unchanged.
	 */
	protected boolean isTGrupItemDescendant = false;
	
	public TGrupItem(@NonNull TInspList Owner) {
		super(Owner);
		itemClassName = "GroupItem";
	}
	
	@Override
	public void init() {
		super.init();
		// Clears the identifier left by super.init before setting this class's own.
		FChilds.ItemNameIdent.setLength(0);
        FChilds.ItemNameIdent.append("GrupItem");
		setBoldName(true);
		setExpanded(IPEInspectorGroupPredItem.TExpanded.expYES);
		updStatusSign();
	}

	@Override
	public boolean saveBoldNameAlways() {
		return true;
	}

	//this item has no own value,
	//only presence of editline is stored
	public boolean saveValueIntoState() {
		return getEditLine();
	}

	@Override
	public void loadItem(TAbstractStorage Strg)
	{
		// Children are loaded after the item's own data; descendants skip this step.
		super.loadItem(Strg);	
		//the childs are loaded after the item itself
		if(!isTGrupItemDescendant) FChilds.loadList(Strg, true);
		
		// A missing key keeps the current bold setting, which init sets to true.
		setBoldName(Strg.loadCorrectBoolean("BoldName", getBoldName()));	
	    updStatusSign();
	    // Debugging: report visible group items without any child visible at their view level
        if (PEDebug.isCDEdebug())
        {
            if ( (!isTGrupItemDescendant) && are_Visible() && (getItemLevel() != Insp.TItemLevel.itlHIDDEN) 
        	     && (FChilds.getCount() > 0)
                )
	        {
	        	// Scans children from last to first; ChInd = -1 marks a child whose level is not
	        	// above the group's. With no match the loop ends with ChInd at 0 and the warning
	        	// is logged. For example, three children all above the group's level give 0.
	        	int ChInd = FChilds.getCount();
	        	while ( ChInd>0 ) {
	           	 ChInd--;
	           	 TInspItem AItem = (TInspItem) FChilds.getItem(ChInd);
	           	 if ( (AItem != null) && (AItem.getItemLevel().isLeqThan(getItemLevel())) ) {
	           		 // There is the same level as this item present => OK (there is at least one item available at the selected view level)
	           		 ChInd = -1;
	           		 break;
	           	 } 
	        	}
	        
	        	if (ChInd != -1) {
	              // InternalCheck:
	        	  final TCompnt compnt = getOwnerComponent();
	        	  if (compnt != null) {
	        		  Utils_Console.logConsole_CDE(compnt.getCompType() + ": ViewLevel of group item:" +
	                			getItemNameSymbol()+" allows display the group without any items inside!");
	              }
	        	  else {
	        		  Utils_Console.logConsole_Internal("ViewLevel of group item:" +
	                			getItemNameSymbol()+" allows display the group without any items inside!");
	        	  }
	           }
	        }
        }
	}
	
	@Override
	public void setEditLine(boolean Value) {
		//group item has no own value, its presence follows the edit line
		setHasValue(Value);
		super.setEditLine(Value);
	}

	/**
	 * Starts at 0, so the group counts as non-empty until invalidateDisabledVisibility marks the
	 * cache unknown.
	 */
	int visibilityDisabledBecauseEmpty = 0;	//0 not empty  1 empty  2 not known
	
	/** Marks that visibility cache is invalid
	 * Must be called when system changes which may influence visibility of group item
	 * (change of component, modification of items in group...)
	 */
	public void invalidateDisabledVisibility() {
		// Groups with their own value or edit line keep the current cache value.
		if ((isTGrupItemDescendant) || getHasValue() || getEditLine()) {
			// visibility depends just on the component level (part of visibility)
			return;
		}
		//otherwise some other visibility depends on items in group, mark as unknown
		visibilityDisabledBecauseEmpty = 2;
	}
	
	/** Updates state of visibilityDisabledBecauseEmpty cache
	 */
	void updateDisabledVisibilityIfEmpty() {
		Collection<TInspItem> dummyList = new ArrayList<TInspItem>();
        this.FChilds.getAllItems(dummyList, new TInspList.IInspItemFilter<TInspItem>() {
        	@Override
        	public int accepted(TInspItem item) {
        		if  (!item.canBeDisplayed()) {
        			// item cannot be displayed => does not count
        			return 0;
        		}
        		if  (item.isDisabledByCondGroup(true)) {
        			// local value of item does not allow item visibility => item does not matter
        			return 0;
        		}
        		if  ( (item instanceof TGrupPrev) && (((TGrupPrev)item).isGrupItemNotVisible()) ) {
        			//sub-group does not count
        			return 0;
        		}
        		//not hidden item => found
        		return 129;
        	}
        });
        // Becomes 1 only when no child passed every test in the filter above.
        visibilityDisabledBecauseEmpty = dummyList.isEmpty()?1:0;
	}
	
	/** Returns whether group is empty so visibility must be disabled
	 * @return true if visibility of group item must be disabled
	 */
	boolean isVisibilityDisabledBecauseEmpty() {
		// Recomputed lazily, only after an invalidation set the cache to unknown.
		if (visibilityDisabledBecauseEmpty == 2) {
			updateDisabledVisibilityIfEmpty();
		}
		if (visibilityDisabledBecauseEmpty == 1) {
			//disable immediately if empty
			return true;
		} 
		return false;
	}
	
	@Override
	public boolean isVisibleInUI()
	{
		//disable the displaying of group item if no any children present
		if (!super.isVisibleInUI()) {
			// not visible because of levels or similar => cannot be displayed
			return false;
		}
		return !isVisibilityDisabledBecauseEmpty();
	}
	
	@Override
	public Types.DisplayItemIn getVisibleIn() {
		if (isVisibilityDisabledBecauseEmpty()) {
			//disable the item visibility if there is no visible child
			return Types.DisplayItemIn.NOT_DISPLAYED;
		}
		return super.getVisibleIn();
	}
}
