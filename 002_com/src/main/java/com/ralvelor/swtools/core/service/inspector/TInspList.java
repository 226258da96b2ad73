package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.Messages2;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.items.OtherItems;
import com.ralvelor.swtools.core.service.inspector.items.TCompNameItem;
import com.ralvelor.swtools.core.service.inspector.items.TDummyItem;
import com.ralvelor.swtools.core.service.inspector.items.TEnumBoolItem_Pred;
import com.ralvelor.swtools.core.service.inspector.items.TEnumItem;
import com.ralvelor.swtools.core.service.inspector.items.TGrupItem;
import com.ralvelor.swtools.core.service.inspector.items.TIntgItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItemForPins;
import com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinFuncPropItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinIdentifierItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinLabelItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.core.service.inspector.items.TPowerRailVoltage;
import com.ralvelor.swtools.core.service.inspector.items.TProjNodeItem;
import com.ralvelor.swtools.core.service.inspector.items.TPrphNameItem;
import com.ralvelor.swtools.core.service.inspector.items.TRoutePrphFuncPropItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.classes.ClassRegistration;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.TStringsStorage;

import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Ancestor list class for inspector items. 
 */
public class TInspList extends InspList implements Iterable<TInspItem> {
	/**
	 * Name of the item section used in storages
	 */
	public StringBuffer ItemNameIdent = new StringBuffer();
	/**
	 * pointer to owner item; may be null (owner of main list)
	 */
	@Nullable public TGrupPrev InItem;
	@NonNull public TPE_Sts PE_Sts;

	/**
	 * restrictor to protect repeatable 'prepare_destroy' calls
	 */
	private boolean FPrepareDestroyCalled;
	/**
	 * inhibitor of change messages sending while non-zero
	 */
	private int FChangeLock;
	/**
	 * counter for TInspList.disableDraw and TInspList.enableDraw calls
	 */
	private int FDrawLock;

	/**
	 * Interface for filters used with {@link #getAllItems}.
	 */
	public interface IInspItemFilter<T extends IPEInspectorItem> {

		/**
		 * See <code>INSP_ITEM_FILTER_*</code> constants for information what should be done if result
		 * has any of those bits set.
		 * @param Item - to be checked against filter
		 * @return Flag set consisting of <code>INSP_ITEM_FILTER_*</code> constants, which describe filter type. 
		 */
		public int accepted(TInspItem Item);

		@Deprecated
		public default @Nullable T getDummyNull() {
			return null;
		}

		public static final int INSP_ITEM_FILTER_ADD = 1;
		public static final int INSP_ITEM_FILTER_SKIP_CHILDREN = 64;
		public static final int INSP_ITEM_FILTER_HALT = 128;

	}

	/**
	 * pointer to owner item; may be null (owner of main list)
	 */
	public @Nullable TGrupPrev getParentItem() {
		return InItem;
	}

	public TInspList(@NonNull TPE_Sts APE_Sts) {
		super(null);

		this.PE_Sts = APE_Sts;
		// The section name defaults to "Property"; loadList derives "PropertyCount",
		// "PropertyList" and "EndOfPropertyList" from it.
		ItemNameIdent.setLength(0);
		ItemNameIdent.append("Property");
		if (Objects.isNull(APE_Sts)) {
			assert false;

		// Registering all available items for creating them later.
		add(new TCompNameItem(this));

		add(new TDummyItem(this));
		add(new TEnumItem(this));
		add(new TIntgItem(this));
		add(new TProjNodeItem(this));
		add(new TGrupItem(this));
		add(new TListItemForPins(this));
		add(new TPinCoordsItem(this));
		add(new TPinLabelItem(this));
		add(new TPinIdentifierItem(this));
		add(new TRoutePrphFuncPropItem(this));
		add(new TPowerRailVoltage(this));
		add(new TPrphNameItem(this));
		add(new TPinRouteDirectionItem(this));
		add(new TPinRoutingParamItem(this));
		add(new TPinFuncPropItem(this));
			((TInspItem)getChildren()[0]).init();
		Insp.allItemsFilter.getDummyNull();
		}
	}

	/**
	 * Prepares all items for destruction and disables children checking; repeated calls are ignored
	 */
	public void prepare_destroy() {
		// The flag is set before the items are visited, so a nested call made during teardown
		// returns at once.
		if (!FPrepareDestroyCalled) {
			FPrepareDestroyCalled = true;

			// Items are prepared from last to first, over a copy, so an item may leave the list
			// while this loop runs.
			List<TInspItem> list = getListCopy();
			for (int Ind = list.size(); Ind > 0;) {
				Ind--;
				list.get(Ind).prepare_destroy();
			}
			setChildrenCheckAllowed(false);
		}
	}

	/**
	 * Destroys all items while change notifications are locked
	 */
	public void Destroy() {
		// Change notifications stay locked for the whole teardown; unlock in the finally block
		// sends one change once the lock count is back to zero.
		lock();
		// The children-check flag is saved here, because prepare_destroy clears it; the finally
		// block restores the value seen on entry.
		boolean allowed = getChildrenCheckAllowed();
		try {
			prepare_destroy();
	
			List<TInspItem> list = getListCopy();
			setChildrenCheckAllowed(false);
			for (TInspItem itm : list) {
				if (itm != null)
					itm.do_destroy();
	
			}
		} finally {
			setChildrenCheckAllowed(allowed);
			unlock();
		}
	}

	/**
	 * Adds the item to the list; returns its index, or -1 if it was not added
	 */
	public int /*TListIndex*/ add(@NonNull TInspItem item) {
		// The index is the size before adding, so the first item added gets 0.
		int result = items.size();
		// Adding after prepare_destroy breaks the teardown order and trips this assertion.
		DelphiSystem.assertTrue(!this.FPrepareDestroyCalled, "TInspList.add: not FPrepareDestroyCalled");
		if (addItem(item)) {
			return result;
		} else {
			return -1;
		}
	}

	public void insertItem(int index, @NonNull TInspItem newItem) {
		super.insertItem(index, newItem);
		changed();
	}

	/**
	 * Check whether is possible to delete item from list
	 */
	public boolean canDelItemFromList(TInspItem Item) {
		boolean Result = false;

		TGrupPrev parentItem = getParentItem();
		
		// Deletion is allowed only for an item of this list whose owner is a writable TListItem
		// holding more than its minimum item count.
		if (Item != null && getItemIndex(Item) >= 0
				&& parentItem != null && parentItem instanceof TListItem
				&& !parentItem.getReadOnly()
				&& ((TListItem) parentItem).getChilds().getCount() > ((TListItem) parentItem).getMinItems()) {
			// With protected minimums the first getMinItems positions are fixed: for a minimum of
			// 2 and 3 items, indices 0 and 1 are refused and index 2 may go.
			if (((TListItem) parentItem).FMinItemsProtected && Item.getListIndex() < ((TListItem) parentItem).getMinItems()) {
				return Result;
			} else
				Result = true;
		}
		return Result;
	}

	/**
	 * Use this method to delete items added by list item to the item's list
	 */
	public boolean delItemFromList(TInspItem Item) {
		boolean Result = false;
		TListItem LstItm = null;

		if (canDelItemFromList(Item)) {
			LstItm = (TListItem) this.InItem;
			assert LstItm != null;
			// Removal goes through the owning list item by list index, not through this list
			// directly.
			LstItm.delItem(Item.getListIndex());
			Result = true;
		}
		return Result;
	}

	/**
	 * normally parent item at this time exists and parent list should send "itemChanged" event to this item
	 */
	@Override
	public @Nullable IPEInspectorItem delItem(InspItem item) {
		TInspItem parent = null;
		IPEInspectorItem removedItem;
		if (item != null) {
			// The parent is read before removal so the notification can still reach its main list.
			parent = (TInspItem) item.getParent();
		}
	
		removedItem = super.delItem(item);
	
		// No change or itemChanged event is sent while children checking is off, as during
		// destruction.
		if (removedItem != null && this.getChildrenCheckAllowed()) {
			changed();
	
			if (parent != null) {
				parent.getMainList().itemChanged((TInspItem) removedItem);
			}
		}
	
		return removedItem;
	}

	/**
	 * goes down the hierarchy of child items and adds them to the TList
	 * as an input param
	 */
	public void getAllItems(TObjectList List1, boolean InAll) {
		// Depth-first, pre-order: each item comes before its descendants.
		for (TInspItem itm : getListCopy()) {
			List1.add(itm);
			if (itm instanceof TGrupPrev)
				((TGrupPrev)itm).getAllItems(List1, InAll);
		}
	}

	/**
	 * Goes down the hierarchy of child items and adds them to the given collection.<br>
	 * Following bit masks are used: 
	 * <table>
	 * <tr><td align="center">0x1</td><td>add this item to the list;</td></tr>
	 * <tr><td align="center">0x40</td><td>skip this item's children and continue with other elements (i.e. parent's siblings);</td></tr>
	 * <tr><td align="center">0x80</td><td>skip all following elements after this, including parent's siblings.</td></tr>
	 * </table>
	 * Callers should process error flags and eventual exceptions
	 * @param list collection to store results
	 * @param filter decides for each item what should be done with it
	 * @return false if the traversal was halted by the filter
	 */
	public <T extends IPEInspectorItem> boolean getAllItems(Collection<T> list, IInspItemFilter<T> filter) {
		for (TInspItem itm : getListCopy()) {
			// A mask of 0 neither adds nor stops, yet the item's children are still visited. A
			// mask of 65 adds the item and skips its children.
			int mask = filter.accepted(itm);
			if (mask != 0) {
				if ((mask & 1) != 0) list.add((T)itm);
				// The halting item is still added when bit 1 is also set.
				if ((mask & 128) != 0) return false;
			}
			if ((mask & 64) == 0 && itm instanceof TGrupPrev && ((TGrupPrev)itm).FChilds != null)
				if (!((TGrupPrev)itm).FChilds.getAllItems(list, filter)) return false;
		}
		return true;
	}

	protected @NonNull List<TInspItem> getListCopy() {
		List<TInspItem> ret = new ArrayList<>();
	
	    // The snapshot is taken under the map's lock, so callers may iterate it while items are
	    // added or removed.
	    synchronized (this.items) {
			IPEInspectorItem item;
	
	        for (Iterator<IPEInspectorItem> it = items.values().iterator(); it.hasNext();) {
	            item = it.next();
	            ret.add((TInspItem)item);
	        }
	
	        return ret;
	    }
	}

	protected TInspItem _getNextItm(TInspItem item, boolean inAll, SYSTEM_PBOOLEAN found) {
		TInspItem result = null;
	
		List<TInspItem> list = getListCopy();
		// The first non-null result in list order wins. The found flag is shared by every child
		// call.
		for (TInspItem itm : list) {
			result = itm.getNext(item, inAll, found);
			if (result != null) {
				break;
			}
		}	
		return result;
	}

	/**
	 * inhibits changes notification
	 */
	public void lock() {
		FChangeLock++;
	}

	/**
	 * enables changes notification
	 */
	public void unlock() {
		// An unlock without a matching lock is ignored, so the counter never goes below zero.
		if (!(FChangeLock > 0))
			return;
		FChangeLock--;
		// The change is sent only when this list and every owning list up the chain are unlocked.
		if (unlocked())
			changed();
	}

	public boolean unlocked() {
		if (FChangeLock != 0)
			return false;
		// A nested list counts as locked while any ancestor list is locked.
		if ((this.InItem) != null) {
			return this.InItem.getServiceList().unlocked();
		}
		return true;
	}

	/**
	 * inhibits draw notification
	 */
	public void disableDraw() {
		FDrawLock++;
	}

	/**
	 * enables draw notification
	 */
	public void enableDraw() {
		// An unbalanced enableDraw asserts and leaves the counter at zero.
		if (FDrawLock > 0)
			FDrawLock--;
		else
			DelphiSystem.assertTrue(false, "TInspList.enableDraw failed, invoked without TInspList.disableDraw");
	}

	/**
	 * checks if draw is disabled
	 */
	public boolean isDrawDisabled() {
		if (FDrawLock > 0)
			return true;
		else
			return false;
	}

	/**
	 * LoadWrappingSection: if true, then only self-wrapping storages look whether the list
	 * section exists and if they fail to detect section they stop loading action. Classes other than string
	 * should never send this parameter with value of true
	 */
	public void loadList(@NonNull TAbstractStorage Strg, boolean LoadWrappingSection) {

		int Cnt = 0;
		String Class_Name = "";
		String WrappingTagName = "";

		TInspItem Item = null;
		boolean ItemTypeAsSection = false;
		// Only non-string storages use a wrapping section. When it is missing, loading ends before
		// the list is locked.
		if (LoadWrappingSection && !((Strg) instanceof TStringsStorage)) {
			// the wrapping section is used
			if ((this.InItem) == null)
				WrappingTagName = ItemNameIdent + "List";
			else
				WrappingTagName = "Children";
			if (!Strg.loadCorrectSection(WrappingTagName))
				return;
		} else
			WrappingTagName = "";
		this.lock();
		try {
			// A count of -1 means none was stored: items are then read until no item section
			// follows.
			Cnt = Strg.loadCorrectInt32(ItemNameIdent + "Count", -1);
			while ((Cnt > 0) || (Cnt == -1)) {
				if (Strg.loadCorrectSection(ItemNameIdent.toString())) {

					// The item class comes either from the section name or from the "Type" key
					// inside the item section.
					if (Strg.isCorrectSection() && !(((Strg) instanceof TStringsStorage))) {
						Class_Name = Strg.loadSection();
						ItemTypeAsSection = true;
					} else {
						Class_Name = Strg.loadString("Type", "");
						ItemTypeAsSection = false;
					}

					try {
						Item = ClassRegistration.createNewInspItemClass(Class_Name, this);

						try {
							Item.FItemState |= 0x20000000;
							Item.loadItem(Strg);
							Item.loadLinks(Strg);
						} finally {
							// The item is added even when loading it throws. The exception then
							// skips finalizeItemCreating and is logged below, and loading goes on
							// with the next item.
							this.add(Item);
						}

						// -------------------- postinit stage -------------------
						Item.finalizeItemCreating();

					} catch (Exception _e) {
						PEDebug.printStackTraceForDebug(_e);
					}

					// The class section is closed first, then the enclosing item section.
					if (ItemTypeAsSection) {
						Strg.skipUntilSectionEnd("", Class_Name);
					}
					Strg.skipUntilSectionEnd("", ItemNameIdent.toString());
				} else
					break;
				// Only a stored count counts down; -1 stays until a section is missing.
				if (Cnt > 0)
					Cnt--;
			}
			// Errors raised while loading are cleared before the lock is released.
			clearErrors();
		} finally {
			unlock();
		}

		if (LoadWrappingSection) {
			Strg.skipUntilSectionEnd("EndOf" + ItemNameIdent, WrappingTagName);
		}
		return;
	}

	/**
	 * works only for indexed lists
	 */
    public TInspItem findLink(@NonNull String ASymbol) {
    	return (TInspItem) findBySymbol(ASymbol);
    }

    /**
     * number of properties in the list
     */
    public int getCount() {
            return items.size();
    }

	/**
	 * Calls check functions for all child elements and returns false if any of them contains an error.
	 * Method should remain non-recursive.
	 */
	@Override
	public boolean check() {
		boolean result = super.check();
		TInspItem itm;
	
		// Only the direct children are checked here. changedErrorText is called once for every
		// child that has an error.
		for (Iterator<TInspItem> it = getListCopy().iterator(); it.hasNext();) {
			itm = it.next();
			assert(itm!= null);
			itm.check();
			if (itm.containsAnyError()) {
				changedErrorText();
				result = false;
			}
		}
	
		return result;
	}

	/**
	 * Send only from check method with SIMPLY text !<br>
	 * Available for external usage. Usage: 
	 * <ul>
	 * <li> In runtime: must be manually called after each error.</li>
	 * <li> In design time: called automatically after each  {@link #check} method, but can also be called externally. </li>
	 * </ul>
	 */
	public void changedErrorText() {
		if (InItem != null)
			InItem.checkErrorText();
	}

	public void clearErrors() {
		TInspItem itm;
		for (Iterator<TInspItem> it = getListCopy().iterator(); it.hasNext();) {
			itm = it.next();
			itm.clearError();
		}	
	}

	public boolean clearErrors_KeepChg() {
		TInspItem itm;
		boolean result = false;
		for (Iterator<TInspItem> it = getListCopy().iterator(); it.hasNext();) {
			itm = it.next();
			if (itm.clearError_KeepChg())
				result = true;
		}
		return result;
	}

	/**
	 * Checks child items for errors; enabled group items are checked through their child lists.
	 */
	public boolean checkItems() {
		boolean result = true;
	
		List<TInspItem> list = getListCopy();
		TInspItem itm;
	
		// Groups with enabled children are judged by their child list, not by their own error
		// flag.
		for (int Ind = list.size(); --Ind >= 0;) {
			itm = list.get(Ind);
			assert(itm != null);
			if ((itm instanceof TGrupPrev) && ((TGrupPrev)itm).isChildEnabled(itm)) {
				if (!((TGrupPrev)itm).FChilds.checkItems())
					result = false;
			} else
				if (itm.get_Error())
					result = false;
		}
		return result;
	}

	/**
	 * item should be present in the list
	 */
	public void itemChanged(TInspItem item) {
		// Unlike most methods here, this walks the live map, not a snapshot.
		for (Iterator<@NonNull IPEInspectorItem> iter = items.values().iterator(); iter.hasNext();) {
			IPEInspectorItem itm = iter.next();
				((TInspItem) itm).itemChanged(item);
		}
	}


	/**
	 * Iterates over a copy of the items, so the list may be changed during iteration.
	 */
	@Override
	public Iterator<TInspItem> iterator() {
		return getListCopy().iterator();
	}


	/**
	 * Returns <code>true</code> if list contains only items controlled
	 * by the UI in check boxes. Works recursively.
	 */
	public boolean containsOnlyUICheckBoxes() {
		for (Iterator<@NonNull IPEInspectorItem> iter = items.values().iterator(); iter.hasNext();) {
			IPEInspectorItem item = iter.next();
			// A hidden group passes only if its own list passes. Visible group items and items
			// that cannot be displayed are ignored, so an empty list returns true.
			if (item instanceof TGrupPrev) {
				TGrupPrev grupp = (TGrupPrev) item;
				if (grupp.isGrupItemNotVisible() && !grupp.FChilds.containsOnlyUICheckBoxes())
					return false;
			} else {
				if (item.getVisibleIn().canBeDisplayed()) {
					if (item instanceof TEnumBoolItem_Pred) {
						TEnumBoolItem_Pred bool_item = (TEnumBoolItem_Pred)item;
						if (!Types.EnumItemStyle.CHECKBOX.equals(bool_item.getUI_EnumStyle()))
							return false;
					} else
						return false;
				}
			}
		}
		return true;
	}




	@Override
	public InspItem createItemInstance(String className) {
		InspItem newItem;

		// Lookup order: the base class, then the cached class map, then a reflective load from the
		// items package, and last the OtherItems fallback.
		newItem = super.createItemInstance(className);
		if (newItem != null)
			return newItem;
		
		String message = "";
		Class<?> clazz = (Class<?>) classesMap.get(className);
		if (clazz != null) {
			try {
				// Item classes must have a public constructor taking a TInspList.
				Constructor<?> constructor = clazz.getConstructor(TInspList.class);
				newItem = (InspItem) constructor.newInstance(this);
			} catch (Exception e) {
				message = e.getMessage();
				LOGGER.log(Level.SEVERE, "Could not create item: ", e); //$NON-NLS-1$
				newItem = null;
			}
	
			if (newItem != null) {
				return newItem;
			}	
		}
		
		try {
			clazz = Class.forName("com.ralvelor.swtools.core.service.inspector.items." + className);
			// The class is cached before its constructor is looked up, so a later call finds it in
			// the map even if construction fails.
			classesMap.put(className, clazz);
			Constructor<?> constructor = clazz.getConstructor(TInspList.class);
			newItem = (InspItem) constructor.newInstance(this);
		} catch (Exception e) {
			message = e.getMessage();
			newItem = null;
		}

		if (newItem == null) {
			logAppend(4, MessageFormat.format(Messages2.InspList_ErrorUnsupportedPropertyClass, className + message)); 
			newItem = OtherItems.getClass(className);
		}
		return newItem;
	}

	@Override
	public void setOwner(Object own) {
		super.setOwner(own);

		Collection<InspItem> allKids = getChildrenFlat(null, false);
		
		for (InspItem kid : allKids) {
			if (kid instanceof TGrupPrev) {
				((TGrupPrev)kid).setListOwner(own);
				InspList subList = ((TGrupPrev)kid).getList();
				// The self check stops this list from being set again through its own items.
				if (subList != null && subList != this)
					subList.setOwner(own);
			}
		}
	}


}
