/*
 * A list inspector item whose children are pin entries, each built by the items factory of the
 * project's target processor. Loading takes the item type from the processor's part name and
 * localizes the item name through the same factory. newItem creates a child through the factory,
 * names it, sets its symbol, and then sends change notifications. For YAML the list saves no state
 * of its own; it gives one collection per child instead. Each table row reference combines pin
 * coordinates, peripheral text and signal text, read through the links of the row's "pin_signal"
 * item.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.cpu.TPinsItemsFactory;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TListItemForPins extends TListItem {
	@NonNull
	private final Logger LOGGER = LogManager.getLogger(TListItemForPins.class);
	public TListItemForPins(@NonNull TInspList list) {
		super(list);
		itemClassName = "ListItemForPins";
	}

	@Override
	public void Destroy() {
		super.Destroy();
	}

	@Override
	public String getItemsFile() {
		// Holds the processor part name set by loadItem or copied by assign; until one of those
		// runs it keeps whatever value the base class set.
		return FItemsType;
	}


	@Override
	public void loadItem(TAbstractStorage strg){

		super.loadItem(strg);

		TProject project = getServiceProject();
		if(project == null)
			return;

		// The cast assumes the target processor is a TProcessorForPinsTool; any other processor
		// type throws ClassCastException here.
		TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool)project.getTargetProcessor();
		if(pinsToolProc == null)
			return;

		FItemsType       = pinsToolProc.getProcessorPartName();
		// The stored item name is used as the key for the factory's localized label, so the
		// displayed name comes from the processor.
		setItemName(pinsToolProc.getItemsFactory().getLocalizedLabel(getItemName()));
	}

	@Override
	public IPEInspectorItem newItem() {
		// Returns null without adding anything when the inspector status forbids adding items.
		if (!this.getServiceList().PE_Sts.Insp_CanAddItems) return null;
		// A negative FMaxItems means there is no limit; once the limit is reached, the method
		// beeps and returns null.
		if (FMaxItems >= 0)
			if (FChilds.getCount() >= FMaxItems) {
				Insp.error_Beep();
				return null;
			}

		TInspItem Result = null;

		TProject project = getServiceProject();
		if(project == null)
			return null;

		TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool)project.getTargetProcessor();
		if(pinsToolProc == null)
			return null;

		TPinsItemsFactory itemsFactory = (TPinsItemsFactory)pinsToolProc.getItemsFactory();
		Result = itemsFactory.createNewInspItemClass(FChilds);


		// Drawing is paused and the main list is locked while the child is added, named and given
		// a symbol; the finally block restores both even if one of these steps throws.
		getMainList().disableDraw();
		getMainList().lock();
		try{
			FChilds.add(Result);
			if (!FItemsName.isEmpty())
			{
				if (getItemsNameFirstIndex() < 0)
				{
					Result.setItemName(FItemsName);
				}
				else
				{
					// Numbering follows the position of the new child: with FItemsName "pin",
					// first index 0 and one child after the add, the name is "pin0". A negative
					// first index gives every new child the bare name.
					Result.setItemName(FItemsName + (getItemsNameFirstIndex() + FChilds.getCount() - 1));
				}
			}
			if (!FItemsSymb.isEmpty())
			{
				// The flag is set while the symbol is assigned so that this assignment does not
				// start child-changed handling; the previous value is restored in finally.
				boolean allowed = FChildsChangedDisabled;
				FChildsChangedDisabled = true;
				try
				{
					Result.setSymbol(FItemsSymb);
					Result.setSymbolForSave();
				}
				finally
				{
					FChildsChangedDisabled = allowed;
				}
			}
			// The symbol's nest id is FItemsNestId plus the new child's index, so the third child
			// gets FItemsNestId + 2.
			renameItmSymbol(Result, 0, FItemsNestId + (FChilds.getCount()-1));
			if (!FChildsChangedDisabled)
				FChilds.itemChanged(null);
		}
		finally
		{
			getMainList().unlock();
			getMainList().enableDraw();
		}

		if(!FChildsChangedDisabled)
			changed();

		updStatusSign();

		notifyItemChangedListeners_childAdded(Result);
		notifyItemChangedListeners_itemChanged();

		Comp comp = null;
		// A property-change notification is sent only when the owner is a Comp that is not in
		// transaction mode.
		if(list.getOwner() != null && list.getOwner() instanceof Comp ){
			comp = (Comp)list.getOwner();
		}
		if(comp != null && !comp.isTransactionMode())
			notifyPropertyChanged(1, Result);

		return Result;
	}



	@Override
	public void assign(TInspItem source)
	{
		super.assign(source);
		// FItemsType is copied only from another TListItemForPins; other sources get only the base
		// assignment.
		if (source instanceof TListItemForPins)
		{
			TListItemForPins Item = (TListItemForPins)source;
			FItemsType = Item.FItemsType;
		}
	}

	@Nullable
	public String getReasonToDenyItemFileChangeFromScript() {

		ArrayList<TInspItem> listTmp = new ArrayList<TInspItem>();
		FChilds.getAllItems(listTmp, Insp.enabledItemsFilter);
		for(TInspItem item : listTmp) {
			String reason = item.getReasonToDenyValueChangeFromScript();
			if(reason != null)
				return reason;
		}
		return null;
	}


	@Override
	public boolean hasYamlState()
	{
		return false;
	}

	@Override
	public boolean hasYamlChildrenStructure()
	{
		return true;
	}

	@Override
	public Boolean getYamlFlowStyle()
	{
		return false;
	}

	/**
	 * Builds one inner collection per direct child. It holds the child itself when the child has
	 * structure or state, plus, for a TGrupPrev without its own structure, the descendants that
	 * pass the YAML-state filter. Empty collections are still added, so positions match child
	 * indices.
	 */
	@Override
	public Collection<Collection<IYamlStorable>> getYamlChildrenStructure() {

		ArrayList<Collection<IYamlStorable>> result = new ArrayList<Collection<IYamlStorable>>();

		for(TInspItem child : FChilds) {
			ArrayList<IYamlStorable> childItems = new ArrayList<IYamlStorable>();

			if(child.hasYamlChildrenStructure() || child.hasYamlState()) {
				childItems.add(child);
			}
			if(!child.hasYamlChildrenStructure() && (child instanceof TGrupPrev)) {
				((TGrupPrev)child).FChilds.getAllItems(childItems, Insp.itemsForYamlStateFilter);
			}

			result.add(childItems);
		}

		return result;

	}


	@Override
	@NonNull
	public String getTableReference(@NonNull InspItem child) {
		// A child that is being destroyed gets an empty reference and no log entry.
		if (child.getDestroying())
			return "";
		String colName = getUI_TableFirstColumnLabel();
		// A reference is produced only for a table-style group with no first-column label; every
		// other case logs an error and returns "".
		if (colName.isEmpty() && getUI_GroupStyle().isTableStyle()) {
			int tableIndex = FChilds.getItemIndex(child);
			if (tableIndex != -1)
				return getTableRowReference(tableIndex);
			else
				LOGGER.log(Level.SEVERE, "Failed to get table reference. Item '" + child + "' not found.");
		} else
			LOGGER.log(Level.SEVERE, "Failed to get table reference. Style type is not \"table\".");
		return "";
	}

	/**
	 * Reads the row's first child group, finds its "pin_signal" item and formats, for example,
	 * "#A3-GPIO.P1" from coordinates, peripheral and signal. With no coordinates but route text R,
	 * it gives "#n/a P.S-R" instead.
	 */
	@Override
	public String getTableRowReference(int tableIndex) {
		TInspItem child = (TInspItem) FChilds.getItem(tableIndex);
		if (tableIndex != -1 && (child instanceof TGrupItem)) {
			TGrupItem childGrp = (TGrupItem)child;
			TGrupItem pinGrp = (TGrupItem) childGrp.FChilds.getItem(0);
			assert pinGrp != null;
			TInspItem item = (TInspItem) pinGrp.findChildByBaseSymbol("pin_signal");
			// A row whose "pin_signal" item is not a TPinNumItem returns "" without logging.
			if (item instanceof TPinNumItem) {
				TPinNumItem pinItem = (TPinNumItem) item;
				TPinRoutingParamItem signalItem = pinItem.getSignalLink();
				TPinRoutingParamItem peripheralItem = signalItem != null ? signalItem.getSecondParamLink() : null;
				String peripheralValue = child.getMessages().TListItemForPins_unassigned;
				if (peripheralItem != null && !UtilsText.isEmpty(peripheralItem.getText())) {
					peripheralValue = peripheralItem.getText();
				}
				String signalValue = child.getMessages().TListItemForPins_unassigned;
				if (signalItem != null && !UtilsText.isEmpty(signalItem.getText())) {
					// The signal text is made compact: commas become dots and spaces are removed,
					// so "P1, 3" becomes "P1.3".
					signalValue = signalItem.getText().replace(",", ".");
					signalValue = signalValue.replace(" ", "");
				}
				String coordsValue = pinItem.getSelectedPinCoordinates();
				String routeToValue = pinItem.getText();
				String rowRef;
				if (coordsValue.isEmpty() && !routeToValue.isEmpty())
					rowRef = MessageFormat.format("#n/a {0}.{1}-{2}",
							peripheralValue, signalValue, routeToValue);
				else {
					// Empty coordinates are replaced with the localized "unassigned" text, the
					// same text used for a missing peripheral or signal.
					coordsValue = coordsValue.isEmpty() ? child.getMessages().TListItemForPins_unassigned : coordsValue;
					rowRef = MessageFormat.format("#{0}-{1}.{2}", coordsValue, peripheralValue, signalValue);
				}
				return rowRef;
			}
		} else
			LOGGER.log(Level.SEVERE, "Failed to get table reference. Item with index '" + tableIndex + "' not found.");
		return "";
	}

}
