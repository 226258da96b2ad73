/*
 * Holds the inspector items of one level of a property tree and links to the parent group item
 * through InItem. loadList fills the list from a storage stream: it creates each item by class
 * name, loads its data and links, and then adds it. lock and unlock nest a counter, and unlock
 * calls changed() only when this list and every enclosing list are unlocked. Iteration, checks,
 * error clearing and destruction all work on snapshots from getListCopy, so items can be added or
 * removed during a loop. The recursive traversals descend into group items through their FChilds
 * lists.
 */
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

public class TInspList extends InspList implements Iterable<TInspItem>
{

	/**
	 * Set once by prepare_destroy; after that, add fails its assertion, so no item can join a list
	 * that is being torn down.
	 */
	private boolean FPrepareDestroyCalled;
	/**
	 * Nesting depth of lock calls; unlock calls changed() only when this counter returns to zero.
	 */
	private int FChangeLock;
	/**
	 * Nesting depth of disableDraw calls; drawing counts as disabled while it is above zero.
	 */
	private int FDrawLock;

	/**
	 * Prefix for storage keys and section names, for example "PropertyCount", item sections named
	 * "Property" and the wrapping section "PropertyList" of a top-level list.
	 */
	public StringBuffer ItemNameIdent = new StringBuffer();
	/**
	 * Group item that owns this list as its children, or null for a top-level list; it decides the
	 * wrapping section name, the unlock chain, error text updates and the deletion rules.
	 */
	@Nullable
	public TGrupPrev InItem;
	@NonNull
	public TPE_Sts PE_Sts;



	public @Nullable TGrupPrev getParentItem() {
		return InItem;
	}

	public TInspList(@NonNull TPE_Sts APE_Sts) {
		super(null);
		PE_Sts = APE_Sts;
		ItemNameIdent.setLength(0);

		ItemNameIdent.append("Property");
		if (Objects.isNull(APE_Sts))
		{// not expected to be reached (see assert)

			assert false;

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

			((TInspItem) getChildren()[0]).init();

			Insp.allItemsFilter.getDummyNull();
		}

	}

		/**
		 * Runs only once: it calls prepare_destroy on a snapshot of the items from last to first,
		 * then turns children checks off; later calls do nothing.
		 */
		public void prepare_destroy() {
		if (! FPrepareDestroyCalled) {
			FPrepareDestroyCalled = true;
			@NonNull List<TInspItem> list = getListCopy();
			for (int Ind = list.size(); Ind > 0; ) {
				Ind--;
				 list.get(Ind).prepare_destroy();
			}
			setChildrenCheckAllowed(false);
		}
	}

	/**
	 * The lock holds change notifications back until the end, and finally restores the caller's
	 * children check flag even on exceptions; items are destroyed from a snapshot taken after
	 * prepare_destroy.
	 */
	public void Destroy() {
		lock();
		boolean allowed = getChildrenCheckAllowed();
		try {
			prepare_destroy();
			@NonNull List<TInspItem> list = getListCopy();
			setChildrenCheckAllowed(false);
			for (TInspItem itm : list) {
				if (itm != null)
					itm.do_destroy();
			}
		}
		finally {
			setChildrenCheckAllowed(allowed);
			unlock();
		}
	}
	/**
	 * Returns the size before adding, which is the new item's index, or -1 when addItem refuses
	 * the item; with 3 items, a successful add returns 3.
	 */
	public int add(@NonNull TInspItem item)
	{
		int result = items.size();
		DelphiSystem.Assert(! FPrepareDestroyCalled, "TInspList.add: not FPrepareDestroyCalled");
		if (addItem(item))
		{
			return result;
		}
		return -1;
	}

	public void insertItem(int i, @NonNull TInspItem newItem)
	{
		super.insertItem(i, newItem);
		changed();
	}

	/**
	 * Deletion needs the item to be in this list, a writable TListItem parent and more children
	 * than its minimum; with FMinItemsProtected set, only list indexes at or above the minimum may
	 * go. Example: minimum 2, 3 children, protected: index 1 is refused, index 2 is allowed.
	 */
	public boolean canDelItemFromList(TInspItem Item){
		TInspItem LstItm;

		TGrupPrev parentItem = getParentItem();

		if ((Item != null) && (this.getItemIndex(Item) >= 0) &&
				(parentItem != null) && (parentItem instanceof TListItem)) {
			LstItm = parentItem;

			TListItem LstItm_son = (TListItem) LstItm;
			if (! LstItm.getReadOnly() && (LstItm_son.FChilds.getCount() > LstItm_son.getMinItems()))
				if (! LstItm_son.FMinItemsProtected || (Item.getListIndex() >= LstItm_son.getMinItems()))
					return true;
		}
		return false;

	}

	/**
	 * Removal goes through the parent TListItem by list index, not through this list directly.
	 */
	public boolean delItemFromList(TInspItem Item) {
		TListItem LstItm = null;
		if (this.canDelItemFromList(Item)) {
			LstItm = (TListItem) InItem;
			assert LstItm != null;
			LstItm.delItem(Item.getListIndex());
			return true;
		}
		return false;
	}

	@Override
	public @Nullable IPEInspectorItem delItem(InspItem item){
		TInspItem grupPrev = null;
		if (item != null)
			grupPrev = (TInspItem) item.getParent();

		// Notifications are sent only when something was removed and children checks are allowed,
		// so Destroy, which turns checks off, removes items silently.
		IPEInspectorItem removedItem = super.delItem(item);
		if (removedItem != null)
		{
			if (getChildrenCheckAllowed())
			{
				changed();
				if (grupPrev != null)
					grupPrev.getMainList().itemChanged((TInspItem)removedItem);
			}
		}
		return removedItem;
	}

	/**
	 * Depth-first: each item is added before its group's children, so parents precede descendants.
	 */
	public void getAllItems(TObjectList list, boolean InAll)
	{
		for (TInspItem itm : this)
		{
			list.add(itm);
			if (itm instanceof TGrupPrev)
				((TGrupPrev)itm).getAllItems(list, InAll);
		}
	}

	/**
	 * Flags returned by accepted: ADD collects the item, SKIP_CHILDREN keeps the walk out of a
	 * group's children, and HALT stops the whole walk after the item is handled.
	 */
	public interface IInspItemFilter<T extends IPEInspectorItem> {
		int INSP_ITEM_FILTER_ADD = 1 << 0;
		int INSP_ITEM_FILTER_SKIP_CHILDREN = 1 << 6;
		int INSP_ITEM_FILTER_HALT = 1 << 7;


		@Deprecated
		default @Nullable T getDummyNull() {
			return null;
		}

		/**
		 *
		 * @param item
		 * @return combination of INSP_ITEM_FILTER_* flags
		 */
		int accepted(TInspItem item);
	}

	/**
	 * Returns false when a filter halted anywhere, including in nested lists, so the halt
	 * propagates upward. A mask of ADD|HALT adds the item and returns before its children are
	 * visited. A zero mask adds nothing but still descends into groups.
	 */
	public <T extends IPEInspectorItem> boolean getAllItems(Collection<T> list, IInspItemFilter<T> filter) {
		for (TInspItem itm : this) {
			int mask = filter.accepted(itm);
			if (mask != 0) {
				if ((mask & IInspItemFilter.INSP_ITEM_FILTER_ADD) != 0)
					list.add((T)itm);
				if ((mask & IInspItemFilter.INSP_ITEM_FILTER_HALT) != 0)
					return false;
			}
			if ((mask & IInspItemFilter.INSP_ITEM_FILTER_SKIP_CHILDREN) == 0)
				if (itm instanceof TGrupPrev)
					if (((TGrupPrev) itm).FChilds != null)
						if (!((TGrupPrev) itm).FChilds.getAllItems(list, filter))
							return false;
		}

		return true;
	}

	/**
	 * The snapshot is built while synchronized on items, so callers can loop over it while the
	 * list changes.
	 */
	protected @NonNull List<TInspItem> getListCopy() {
		List<TInspItem> ret = new ArrayList<TInspItem>();
		synchronized (items) {
			for (IPEInspectorItem item : items.values())
				ret.add((TInspItem) item);

			return ret;
		}
	}

	/**
	 * Asks each item in turn and stops at the first non-null result; found is shared so every item
	 * sees the same search state.
	 */
	protected TInspItem _getNextItm(TInspItem item, boolean inAll, SYSTEM_PBOOLEAN found){

		TInspItem result = null;

		for (TInspItem itm  : getListCopy()) {
			result = itm.getNext(item, inAll, found);
			if (result != null)
				break;
		}

		return result;
	}
	/**
	 * Calls nest, and each needs a matching unlock.
	 */
	public void lock() {
		FChangeLock++;
	}

	/**
	 * An unlock at zero does nothing; changed() runs only when this call reaches zero and the
	 * parent chain is also unlocked.
	 */
	public void unlock() {
		if (FChangeLock > 0) {
			FChangeLock--;
			if (unlocked())
				changed();

		}
	}

	/**
	 * Recursive through the list holding the parent group, so locking an outer list mutes every
	 * nested list.
	 */
	public boolean unlocked() {
		if (FChangeLock != 0)
			return false;
		if (InItem != null ) return InItem.getServiceList().unlocked();
		return true;
	}

	public void disableDraw(){
		FDrawLock++;
	}

	/**
	 * An unmatched call asserts instead of letting the counter go negative.
	 */
	public void enableDraw(){
		if (FDrawLock > 0)
			FDrawLock--;
		else DelphiSystem.Assert(false, "TInspList.enableDraw failed, invoked without TInspList.disableDraw");
	}
	public boolean isDrawDisabled() {
		if (FDrawLock > 0)
			return true;
		return false;
	}

	/**
	 * With a count of -1 (key missing), item sections are read until none remain; otherwise at
	 * most the count. The class name comes from the section itself, or from the "Type" key for
	 * TStringsStorage or when there is no correct section.
	 */
	public void loadList(@NonNull TAbstractStorage Strg, boolean LoadWrappingSection)
	{
		int Cnt = 0;
		String Class_Name = "";
		String WrappingTagName = "";
		TInspItem Item = null;

		boolean ItemTypeAsSection = false;

	// A top-level list uses ident + "List" and a nested list uses "Children"; if that section is
	// absent, nothing is loaded.
	if ((LoadWrappingSection) && !(Strg instanceof TStringsStorage))
	{
		if (InItem == null)
			WrappingTagName =  ItemNameIdent + "List";
		else
			WrappingTagName = "Children";
		if (!(Strg.loadCorrectSection(WrappingTagName)))
			return;
	}else WrappingTagName = "";

		// Adding many items under the lock yields one changed() call at unlock.
		lock();
		try
		{
		Cnt = Strg.loadCorrectInt32(ItemNameIdent + "Count", -1);
			while (((Cnt > 0) || (Cnt ==  -1)) && Strg.loadCorrectSection(ItemNameIdent.toString())){
							if ((Strg.isCorrectSection()) && !(Strg instanceof TStringsStorage)){
								Class_Name = Strg.loadSection();

								ItemTypeAsSection = true;
							}
							else {
								Class_Name = Strg.loadString("Type",  "");
							ItemTypeAsSection = false;
							}


				try
				{
					Item = ClassRegistration.createNewInspItemClass(Class_Name, this);
					try
					{
						Item.FItemState |= 0x20000000;

						Item.loadItem(Strg);
						Item.loadLinks(Strg);
					}
					finally
					{
						// Adding in finally keeps the item in the list even when loading throws;
						// the catch below then skips finalizeItemCreating and prints the
						// exception.
						add(Item);
					}

					Item.finalizeItemCreating();
				} catch (Exception e) {
					PEDebug.printStackTraceForDebug(e);
				}
				// Skipping to the section ends makes the next pass start at the next item, however
				// much loadItem consumed.
				if (ItemTypeAsSection)
					Strg.skipUntilSectionEnd("", Class_Name);
							Strg.skipUntilSectionEnd("", ItemNameIdent.toString());
							if (Cnt > 0)
								Cnt--;
			}
			clearErrors();
		}
		finally
		{
		unlock();
		}
		if (LoadWrappingSection)
		Strg.skipUntilSectionEnd("EndOf" + ItemNameIdent.toString(), WrappingTagName);

	}

	public TInspItem findLink(@NonNull String ASymbol)
	{
		return (TInspItem) findBySymbol(ASymbol);
	}

	public int getCount() {
		return  items.size();
	}



	@Override
	public boolean check(){
		boolean Result = super.check();
		for (TInspItem itm : getListCopy())
		{
				assert itm != null;
				itm.check();
				if (itm.containsAnyError())
				{
					changedErrorText();
					Result = false;
				}
		}
		return Result;
	}

	public void changedErrorText()
	{
		if (InItem != null) InItem.checkErrorText();
	}

	public void clearErrors(){
		for (TInspItem itm : getListCopy())
			itm.clearError();
		}

	/**
	 * The loop never stops early, so every item is cleared; true if any item reported a kept
	 * change.
	 */
	public boolean clearErrors_KeepChg(){
		boolean Result = false;
		for (TInspItem itm : getListCopy()){
			if (itm.clearError_KeepChg())
				Result = true;
		}
		return Result;
	}

	/**
	 * Walks from last to first; groups with enabled children are judged by their children's
	 * checkItems, other items by their own error flag. Every item is visited even after a failure.
	 */
	public boolean checkItems(){
		boolean Result = true;
		@NonNull List<TInspItem> list = getListCopy();
		//track from last
		int Ind = list.size();

		while (--Ind >= 0) {
			TInspItem itm = list.get(Ind);

			assert itm != null;
			if ((itm instanceof TGrupPrev) && ((TGrupPrev) itm).isChildEnabled(itm)) {
				if (((TGrupPrev) itm).FChilds.checkItems() == false)
					Result = false;
			} else
				if (itm.get_Error())
					Result = false;
		}
		return Result;

	}

		/**
		 * Broadcasts over the live items, not a snapshot.
		 */
		public void itemChanged(TInspItem item)
		{
			for (IPEInspectorItem itm : items.values())
			{
				((TInspItem)itm).itemChanged(item);
			}
		}

	@Override
	public Iterator<TInspItem> iterator() {
		return getListCopy().iterator();
	}


	/**
	 * True when every visible leaf is a checkbox-style TEnumBoolItem_Pred; hidden groups are
	 * judged by their children, and visible groups pass unchecked. An empty list returns true.
	 */
	public boolean containsOnlyUICheckBoxes(){
		for (IPEInspectorItem item : items.values()){
			if (item instanceof TGrupPrev) {
				if ((((TGrupPrev) item).isGrupItemNotVisible()) &&
						(! ((TGrupPrev) item).FChilds.containsOnlyUICheckBoxes())) {
					return false;
				}
			}
			else {
				if (item.getVisibleIn().canBeDisplayed()) {
					if(item instanceof TEnumBoolItem_Pred){
						if (!(Types.EnumItemStyle.CHECKBOX.equals(((TEnumBoolItem_Pred) item).getUI_EnumStyle()))) {
							return false;
						}
					}else
						return false;
				}
			}
		}
		return true;
	}



	@Override
	public InspItem createItemInstance(String className) {
		InspItem newItem = super.createItemInstance(className);
		if(newItem != null)
			return newItem;

		String message = "";
		Class<?> clazz = classesMap.get(className);

		if (clazz != null) {
			try {
				Constructor<?> ctor = clazz.getConstructor(TInspList.class);
				newItem = (InspItem) ctor.newInstance(this);
			} catch (Exception e) {
				message = e.getMessage();
				LOGGER.log(Level.SEVERE, "Could not create item: ", e);
				newItem = null;
			}
			if (newItem != null)
				return newItem;
		}

		try {
			clazz = Class.forName("com.ralvelor.swtools.core.service.inspector.items." + className);
			classesMap.put(className, clazz);
			Constructor<?> ctor = clazz.getConstructor(TInspList.class);
			newItem = (InspItem) ctor.newInstance(this);
		} catch (Exception e) {
			message =  e.getMessage();
			newItem = null;
		}
		if (newItem == null){
			logAppend(4,
					MessageFormat.format(Messages2.InspList_ErrorUnsupportedPropertyClass,
					className + message));
			newItem = OtherItems.getClass(className);
		}
		return newItem;

	}

	@Override
	public void setOwner(Object own) {
		super.setOwner(own);
		@NonNull Collection<InspItem> allKids = getChildrenFlat(null , false);
		for (InspItem kid : allKids)
		{
			if (kid instanceof TGrupPrev) {
				TGrupPrev grup = (TGrupPrev) kid;
				grup.setListOwner(own);
				InspList subList = grup.getList();
				if (subList != null && subList != this) {
					subList.setOwner(own);
				}
			}
		}

	}
}
