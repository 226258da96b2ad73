/*
 * Holds shared inspector constants and helpers: item state bit flags, item level enums, reusable
 * item filters, a nestable beep switch and the module start-up routine. Each filter is a stateless
 * class with one shared static instance, and its accepted method returns an int built from two
 * flags, 1 and 64, so results are 0, 1, 64 or 65, as the addition in ItemsForYamlState shows. The
 * beep helpers share the Insp_BeepDisabled counter in a TPE_Sts object, so disable and enable
 * calls must be paired. initializeModule sets a static flag and then starts every dependent module
 * once, in a fixed order.
 */
package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.help.CPUindex;
import com.ralvelor.swtools.core.service.inspector.items.ComponentItems;
import com.ralvelor.swtools.core.service.inspector.items.Hw_Items;
import com.ralvelor.swtools.core.service.inspector.items.InspItms;
import com.ralvelor.swtools.core.service.inspector.items.TPrphItem;
import com.ralvelor.swtools.core.service.inspector.items.TPrphNameItem;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.UtilsArrays;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import java.awt.Toolkit;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.swt.widgets.Display;

public class Insp {


public static final int INSPII_LIST=0;

public static final int INSPII_BIN=2;
public static final int INSPII_OCT=3;
public static final int INSPII_DEC=4;
public static final int INSPII_HEX=5;

public static final int INSPII_CHG=10;
public static final int INSPII_OK=17;
public static final int INSPII_ERROR=20;
public static final int INSPII_PROPERTY=21;

public static final int INSPII_CLSFLDR=26;
public static final int INSPII_OPENFLDR=27;

public static final int INSPII_CLSFLDR_DSBL=33;
public static final int INSPII_OPENFLDR_DSBL=34;

public static final @NonNull String EXTRATEXT_PROPERTY_DISABLED= "Property is disabled";
public static final @NonNull String EXTRATEXT_COMPONENT_DISABLED= "Component is disabled";
public static final @NonNull String ITM_VALUE_NOT_REQUIRED= "$=NONE=$";
static final @NonNull String ITM_REQUIRED_VALUE_CONFLICT= "$=NONE=$";

public static final @NonNull String ITEM_STATE_SECTION= "ItemState";
/**
 * Bit flags making up an item's state word; each constant is a different single bit, so they can
 * be OR-ed together and tested with AND, and the highest, 0x40000000, still fits in a positive
 * int.
 */
public static final int ITEM_FLAG_isVISIBLE=0x1;
public static final int ITEM_FLAG_isREAD_ONLY=0x2;
public static final int ITEM_FLAG_isITEM_READ_ONLY=0x4;
public static final int ITEM_FLAG_isUserReadOnly=0x8;
public static final int ITEM_FLAG_isHAS_VALUE=0x10;
public static final int ITEM_FLAG_isHasTestValue=0x20;
public static final int ITEM_FLAG_isEDIT_LINE=0x40;
public static final int ITEM_FLAG_isBOLD_NAME=0x80;
public static final int ITEM_FLAG_isBOLD_ITEM=0x100;
public static final int ITEM_FLAG_isEDITING=0x200;
public static final int ITEM_FLAG_isPROPERTY=0x400;
public static final int ITEM_FLAG_isERROR=0x800;
public static final int ITEM_FLAG_isCHG_ERROR=0x1000;
public static final int ITEM_FLAG_isCHG_WARN=0x4000;
public static final int ITEM_FLAG_isERROR_TEXT=0x10000;
public static final int ITEM_FLAG_isVISIBLE_IN_COMPONENT=0x20000;
public static final int ITEM_FLAG_isIsInGIDE=0x100000;
public static final int ITEM_FLAG_isIsInStandAlone=0x200000;
public static final int ITEM_FLAG_isIsVisibleInOtherBeans=0x400000;
public static final int ITEM_FLAG_isAreBeansInformed_CHG=0x800000;
public static final int ITEM_FLAG_isIsDisplayedInOtherBean=0x1000000;
public static final int ITEM_FLAG_isControlledByEnumGroup=0x2000000;
@Deprecated
public static final int ITEM_FLAG_isDESTROYING=0x8000000;
public static final int ITEM_FLAG_isINSIDE_CHECK_EX=0x10000000;
public static final int ITEM_FLAG_CREATING=0x20000000;
public static final int ITEM_FLAG_isTYPE_CHANGE_ABLE=0x40000000;

public static enum TReqValResult {
	
	// new
	@NonNull rvrADDED,
	// deleted required
	@NonNull rvrDELETED,
	// last value, not deleted
	@NonNull rvrLAST_DELETED,
	// delete not possible
	@NonNull rvrCANNOT_CHANGE
	}

	/**
	 * this filter accepts all items
	 */
	public static class AllItemsFilter<T extends TInspItem> implements TInspList.IInspItemFilter<T> {  
	    /**
	     * Returns 1 for every item, whatever its type or state.
	     */
	    public int accepted(TInspItem itm) {return 1;}  
	}  
	@NonNull
	public static final AllItemsFilter<TInspItem> allItemsFilter=new AllItemsFilter<>();
	
	/**
	 * this filter check if items is disabled
	 */
	public static class EnabledItemsFilter<T extends TInspItem> implements TInspList.IInspItemFilter<T> {  
	    /**
	     * Enabled items give 1 and disabled items give 64, so no item gets 0.
	     */
	    public int accepted(TInspItem itm) {return (itm.isEnabled()) ? 1 : 64 ;}  
	} 
	 
	@NonNull
	public static final EnabledItemsFilter<TInspItem> enabledItemsFilter=new EnabledItemsFilter<>();  
	
	
	/**
	 *	this filter define which items are synchronized from desired to actual status
	 */
	static class SynchronizedItemsFilter<T extends TInspItem> implements TInspList.IInspItemFilter<T> {  
	    /**
	     * Like allItemsFilter, this returns 1 for every item, so changing it changes which items
	     * the synchronization covers.
	     */
	    public int accepted(TInspItem itm) {
	    	return 1;
	    	}  
	} 
	 
	@NonNull
	public static final SynchronizedItemsFilter<TInspItem> synchronizedItemsFilter=new SynchronizedItemsFilter<>();
	
	
	/**
	 * this filter check if items is a object <TVrntItem>
	 */
	static class VariantItemsFilter<T extends TVrntItem> implements TInspList.IInspItemFilter<T> {  
	    /**
	     * accepted takes any TInspItem whatever T is, so the instanceof test is what picks the
	     * items: variants give 65 and all others give 0.
	     */
	    public int accepted(TInspItem itm) {return itm instanceof TVrntItem ? 65 : 0;}  
	} 
	 
	@NonNull
	public static final VariantItemsFilter<TVrntItem> variantItemsFilter=new VariantItemsFilter<>();
	

	/**
	 * this filter check if is enabled peripher name
     */
	static class EnabledPeripheralNameItemsFilter<T extends TPrphNameItem> implements TInspList.IInspItemFilter<T> {  
	     public int accepted(TInspItem itm) {
	    	 // Enabled peripheral name items give 65, disabled ones give 64, and any other item
	    	 // type gives 0.
	    	 if (itm instanceof TPrphNameItem) return itm.isEnabled() ? 65 : 64;  
	    	 return 0;
	     }  
	} 
	 
	@NonNull
	public static final EnabledPeripheralNameItemsFilter<TPrphNameItem> enabledPeripheralNameItemsFilter=new EnabledPeripheralNameItemsFilter<>();
	
	
	/**
	 * this filter check if is assigned <property model> 
	 */
	static class EnabledPropertyModelItemsFilter<T extends TInspItem> implements TInspList.IInspItemFilter<T> {  
	     public int accepted(TInspItem itm) {
   	 			// Being enabled is tested first, so a disabled item gives 64 even when a property
   	 			// model is assigned; an enabled item gives 1 with a model and 0 without one.
   	 			return  !itm.isEnabled()        ? 64 :
   	 					itm.isPropertyModelAssigned() ? 1 : 0 ;  
	     	}  
	} 
	 
	@NonNull
	public static final EnabledPropertyModelItemsFilter<TInspItem> enabledPropertyModelItemsFilter=new EnabledPropertyModelItemsFilter<>();
	
	
	/**
	 * this filter check if is enabled peripheral
     */
	static class PeripheralEnabledItemsFilter<T extends TPrphItem> implements TInspList.IInspItemFilter<T> {  
	     public int accepted(TInspItem itm) {
	    	 // Only enabled TPrphItem instances give 1; disabled ones and every other item type
	    	 // give 0.
	    	 if (itm instanceof TPrphItem) return itm.isEnabled() ? 1 : 0;  
	    	 return 0;
	     }  
	} 
	
	@NonNull
	public static final PeripheralEnabledItemsFilter<TPrphItem> enabledPeripheralItemsFilter=new PeripheralEnabledItemsFilter<>();
	
	/**
	 * this filter accepts items that are not groups; hidden groups are skipped completely
     */
	static class FirstLevelItemsFilterWithoutGroups<T extends TInspItem> implements TInspList.IInspItemFilter<T> {  
	     public int accepted(TInspItem itm) {
	    	 // A hidden group gives 0 and a visible group gives 64, while any item that is not a
	    	 // group gives 65.
	    	 if (itm instanceof TGrupPrev) {
	    		return (((TGrupPrev) itm).isGrupItemNotVisible()) ? 0 :64;
	    	 	}
	    	 else {
		    	 return 65;
		    	 }
	    	 }  
	} 
	 
	@NonNull
	public static final FirstLevelItemsFilterWithoutGroups<TInspItem> firstLevelItemsFilterWithoutGroups=new FirstLevelItemsFilterWithoutGroups<>();
	
	
	/**
	 * this filter check if is group and group is visible
	 * = Level 1 groups
	 */
	static class FirstLevelGroupsFilter<T extends TGrupPrev> implements TInspList.IInspItemFilter<T> {

		@Override
		public int accepted(TInspItem itm) {
			// The inverse of firstLevelItemsFilterWithoutGroups: a visible group gives 65, a
			// hidden group gives 0, and a non-group gives 64.
			if (itm instanceof TGrupPrev) {
	    		return (((TGrupPrev) itm).isGrupItemNotVisible()) ? 0 :65;
				}
			else return 64;
			}
		}
	
	@NonNull
	public static final FirstLevelGroupsFilter<TGrupPrev> firstLevelGroupsFilter=new FirstLevelGroupsFilter<>();
	
	
	/**
	 * this filter is accepting all instance of <TGruPrev>
	 */
	static class AllGroupsFilter<T extends TGrupPrev> implements TInspList.IInspItemFilter<T> {

		@Override
		public int accepted(TInspItem itm) {
			// Every TGrupPrev gives 1, hidden or not; every other item gives 0.
			if (itm instanceof TGrupPrev) return 1;
			return 0;
		}
	}
	
	@NonNull
	public static final AllGroupsFilter<TGrupPrev> allGroupsFilter=new AllGroupsFilter<>();
	
	/**
	 * this filter accepts items with value which can be displayed in the graphical inspector
	 */
	static class AllItemsDisplayedInTheInspectorTable<T extends TInspItem> implements TInspList.IInspItemFilter<T> {

		@Override
		public int accepted(TInspItem itm) {
			// Both tests must pass: an item without a value gives 0 even if it could be shown in
			// the graphical inspector.
			if (itm.getHasValue() && itm.getVisibleIn().canBeDisplayedInGraphical()) return 1;
			return 0;
		}
	}
	
	@NonNull
	public static final AllItemsDisplayedInTheInspectorTable<TInspItem> allItemsDisplayedInTheInspectorTable=new AllItemsDisplayedInTheInspectorTable<>();
	
	/**
	 * this filter accepts items having YAML state; items with YAML children or displayable items are traversed
	 */
	static class ItemsForYamlState<T extends IPEInspectorItem> implements TInspList.IInspItemFilter<T> {

		@Override
		public int accepted(TInspItem itm) {
			// Adds two parts: 64 unless the item has no YAML children and can be shown
			// graphically, plus 1 unless it has neither YAML children nor YAML state. Example: a
			// shown item with YAML state and no children gives 0+1=1, an item with YAML children
			// gives 64+1=65, and a hidden item with neither gives 64+0=64.
			return (!itm.hasYamlChildrenStructure() && itm.getVisibleIn().canBeDisplayedInGraphical() ? 0 : 64)
					+ (!itm.hasYamlChildrenStructure() && !itm.hasYamlState() ? 0 : 1);
		}
	}
	
	@NonNull
	public static final ItemsForYamlState<IPEInspectorItem> itemsForYamlStateFilter=new ItemsForYamlState<>();
	
	public static final int SHOW_READONLY_ERROR= 1;
	public static final int SHOW_HIDDEN_ERROR=	2;

public static enum TViewItemLevel {
	itvlBASIC, 
	itvlADVANCED
	}

public static enum TItemLevel {
	itlBASIC("BASIC"), 
	itlADVANCED("ADVANCED"),
	itlHIDDEN("@ HIDDEN @")
	;
	
	private @NonNull String storageId;
	
	private TItemLevel(@NonNull String storageId) {
		assert storageId!=null;
		this.storageId=storageId;
		}
	
	public @NonNull String getStorageId() {
		return storageId;
		}

	/**
	 * Compares ordinals only, so x may be any enum, for example a TViewItemLevel:
	 * itlBASIC.isLeqThan(TViewItemLevel.itvlADVANCED) checks 0 <= 1 and returns true. The
	 * declaration order BASIC, ADVANCED, HIDDEN is therefore part of the meaning.
	 */
	public boolean isLeqThan(Enum<?> x) {
		if (this.ordinal() <= x.ordinal()) return true; else return false;
		}
	
	// "EXPERT" is accepted as an alias of ADVANCED
	public static TItemLevel string2enum(@NonNull String s, TItemLevel defaultValue) {
		assert s!=null;
		// Matches storage ids exactly and is case-sensitive: "@ HIDDEN @" gives itlHIDDEN, but
		// "hidden" matches nothing and falls through to the alias and the default.
		for (TItemLevel e: values()) {
			if (e.storageId.equals(s)) return e;
			}
		if ("EXPERT".equals(s)) return itlADVANCED;
		// defaultValue is not checked, so a caller that passes null gets null back for an unknown
		// string.
		return defaultValue;
		}
		
	}
	
/**
 * Combines 0x800 and 0x1000 into 0x1800, so one AND tests for either error bit.
 */
static final int ITEMSTATE_ERROR_ONPE_CHG_ERROR= Insp.ITEM_FLAG_isERROR | Insp.ITEM_FLAG_isCHG_ERROR;

/**
 * A counter rather than a boolean, so nested disable calls need the same number of enableBeep
 * calls before errorBeep sounds again.
 */
public static void disableBeep(TPE_Sts PE_Sts) {
	PE_Sts.Insp_BeepDisabled++;
	}

public static void enableBeep(TPE_Sts PE_Sts) {
	// Stops at zero, so an extra enable call cannot leave the counter negative, where it would
	// keep errorBeep silent.
	if (PE_Sts.Insp_BeepDisabled > 0) PE_Sts.Insp_BeepDisabled--;
	}

public static void error_Beep() {
	// No beep while Rap.isActive() reports true; otherwise the beep is queued with asyncExec on
	// the default SWT display, so the caller does not wait for it.
	if (!Rap.isActive()) {
		Display theDefaultDisplay=Display.getDefault();
			if (theDefaultDisplay!=null) 
				theDefaultDisplay.asyncExec(
						()->Toolkit.getDefaultToolkit()								
			   .beep());
		}
}

public static void errorBeep(TPE_Sts PE_Sts) {
	// Sounds only when no disableBeep call is still open on this PE_Sts.
	if (PE_Sts.Insp_BeepDisabled==0) error_Beep();
	}
	
static boolean Insp_loaded= false;

public static void initializeModule() {
	// The flag is set before the dependent modules start, so a call back into this method during
	// start-up returns at once instead of starting them again.
	if (Insp_loaded) return ;
	Insp_loaded=true;
	SYSTEM.initializeModule();
	Classes.initializeModule();
	PEtypes.initializeModule();
	UtilsArrays.initializeModule();
	Utils_Console.initializeModule();
	Utils_Text.initializeModule();
	Utils_StorageTxt.initializeModule();
	TPE_Sts.initializeModule();
	Utils_System.initializeModule();
	Hw_Items.initializeModule();
	Utils.initializeModule();
	ComponentItems.initializeModule();
	ErrorAdapter.initializeModule();
	Config.initializeModule();
	Beans.initializeModule();
	Project.initializeModule();
	Cnfgrtns.initializeModule();
	CPUindex.initializeModule(); 
	SysUtils.initializeModule();
	Utils_StrList.initializeModule();
	Utils_XML_Cnv.initializeModule();
	
	InspItms.initializeModule();
	Utils_Mem.initializeModule();
	
	Cmpnts.initializeModule();
	}

}
