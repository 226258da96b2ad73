/*
 * Keeps a list of pin rows for the project's target processor. loadItem ties the list to the
 * processor part name and gives it a localized label. newItem asks the processor's items factory
 * for a new child, then names it, assigns its symbol and notifies listeners while the main list is
 * locked. The YAML methods expose the children as a nested structure. getTableReference and
 * getTableRowReference build a row label from the linked pin, signal, peripheral and coordinates.
 * Both loadItem and newItem need the project's target processor to be a TProcessorForPinsTool.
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
    // FItemsType holds the processor part name that loadItem sets, so the items file follows the
    // target processor.
    return FItemsType;
  }

  /**
   * Composite GUI item for subset of pins (e.g. pins for one package). The property FItemsType identifies package or CPU name e.g. "MK8FN256VFM15" for package.
   */

  @Override
  public void loadItem(TAbstractStorage strg) {
    // The superclass loads the stored item name first, because the localization at the end of this
    // method uses that name as its key.
    super.loadItem(strg);
    TProject project = getServiceProject();
    if (project == null) {
      return;
    }
    // The cast throws ClassCastException if the target processor is another kind, so this list is
    // only usable with a pins-tool processor.
    TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool) project.getTargetProcessor();
    if (pinsToolProc == null) {
      return;
    }
    FItemsType = pinsToolProc.getProcessorPartName();
    setItemName(pinsToolProc.getItemsFactory().getLocalizedLabel(getItemName()));
  }

  @Override
  public IPEInspectorItem newItem() {
    // can we add items into this list ?
    if (!getServiceList().PE_Sts.Insp_CanAddItems) {
      return null;
    }
    // A negative FMaxItems means no limit; with FMaxItems 4 and four children already present, the
    // list beeps and returns null.
    if ((FMaxItems >= 0) && (FChilds.getCount() >= FMaxItems)) {
      Insp.error_Beep();
      return null;
    }
    TInspItem Result = null;

    TProject project = getServiceProject();
    if (project == null) {
      return null;
    }
    TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool) project.getTargetProcessor();
    if (pinsToolProc == null) {
      return null;
    }

    // The factory creates the new child model, which is then added to FChilds inside the locked
    // block below.
    TPinsItemsFactory itemsFactory = (TPinsItemsFactory) pinsToolProc.getItemsFactory();

    // ask for new item and get new item model
    Result = itemsFactory.createNewInspItemClass(FChilds);

    // add new item to collection
    getMainList().disableDraw();
    // Drawing stays disabled and the list locked while the child is added and renamed; the finally
    // block undoes both even if naming throws.
    getMainList().lock();
    try {
      FChilds.add(Result);

      // if FItemsName filled, then set name ? + number 1 -> N
      if (!FItemsName.isEmpty()) {
        if (getItemsNameFirstIndex() < 0) {
          Result.setItemName(FItemsName);
        } else {
          // Numbering uses the child count after the add: FItemsName "Pin", first index 1 and
          // three children give "Pin3". A negative first index gives every new child the bare
          // FItemsName.
          Result.setItemName(FItemsName + (getItemsNameFirstIndex() + FChilds.getCount() - 1));
        }
      }

      // if FItemsSymb filled, then set symbol + number 1 -> N
      if (!FItemsSymb.isEmpty()) {
        // The flag is saved and forced true so that setting the symbol does not trigger
        // child-changed handling midway; finally restores the old value.
        boolean O = FChildsChangedDisabled;
        FChildsChangedDisabled = true;
        try {
          Result.setSymbol(FItemsSymb);
          Result.setSymbolForSave();
        } finally {
          FChildsChangedDisabled = O;
        }
      }
      // The nest id grows with the child count: FItemsNestId 10 with three children passes 12.
      renameItmSymbol(Result, 0, FItemsNestId + (FChilds.getCount() - 1));

      if (!FChildsChangedDisabled) {
        // When FChildsChangedDisabled is set, neither this collection notification nor changed()
        // below runs, so the caller must report the change later.
        FChilds.itemChanged(null);
      }

    } finally {
      getMainList().unlock();
      getMainList().enableDraw();
    }

    if (!FChildsChangedDisabled) {
      changed();
    }

    updStatusSign();
    notifyItemChangedListeners_childAdded(Result);
    notifyItemChangedListeners_itemChanged();
    Comp comp = null;
    // The property-change notification runs only when the list owner is a Comp outside transaction
    // mode; instanceof already rejects a null owner.
    if (list.getOwner() != null && list.getOwner() instanceof Comp) {
      comp = (Comp) list.getOwner();
    }
    if (comp != null && !comp.isTransactionMode()) {
      notifyPropertyChanged(1, Result);
    }
    return Result;
  }

  @Override
  public void assign(TInspItem source) {
    super.assign(source);
    TListItemForPins Item = null;
    if (source instanceof TListItemForPins) {
      Item = (TListItemForPins) source;
      // Only a source of the same class also passes its items type; other sources get only the
      // superclass copy.
      FItemsType = Item.FItemsType;
    }
  }

  public @Nullable
  String getReasonToDenyItemFileChangeFromScript() {
    // The check covers every descendant that Insp.enabledItemsFilter accepts and returns the first
    // non-null reason it finds. It returns null when there are no such items or none objects.
    ArrayList<TInspItem> listTmp = new ArrayList<>();
    FChilds.getAllItems(listTmp, Insp.enabledItemsFilter);
    for (TInspItem item : listTmp) {
      String reason = item.getReasonToDenyValueChangeFromScript();
      if (reason != null) {
        return reason;
      }
    }
    return null;
  }

  @Override
  public boolean hasYamlState() {
    // The list itself stores no YAML value, and it is written in block style rather than flow
    // style; only its children structure is saved.
    return false;
  }

  @Override
  public boolean hasYamlChildrenStructure() {
    return true;
  }

  @Override
  public Boolean getYamlFlowStyle() {
    return false;
  }

  @Override
  public Collection<Collection<IYamlStorable>> getYamlChildrenStructure() {
    // Each child adds exactly one inner collection, possibly empty, so the outer size equals the
    // child count. The child is included if it has structure or state. A TGrupPrev child without
    // its own structure also adds its descendants that pass the YAML state filter.
    Collection<Collection<IYamlStorable>> result = new ArrayList<>();
    for (TInspItem child : FChilds) {
      ArrayList<IPEInspectorItem> childItems = new ArrayList<>();
      if (child.hasYamlChildrenStructure() || child.hasYamlState()) {
        childItems.add(child);
      }
      if (!child.hasYamlChildrenStructure()) {
        if (child instanceof TGrupPrev) {
          ((TGrupPrev) child).getChilds().getAllItems(childItems, Insp.itemsForYamlStateFilter);
        }
      }
      result.add(new ArrayList<>(childItems));
    }
    return result;
  }

  @Override
  public @NonNull String getTableReference(@NonNull InspItem child) {
    // A child that is being destroyed gets an empty reference without logging.
    if (child.getDestroying()) {
      return "";
    }
    String colName = getUI_TableFirstColumnLabel();
    // A reference is built only for a table-style list with an empty first-column label; all other
    // cases log SEVERE and return "".
    if (colName.isEmpty() && getUI_GroupStyle().isTableStyle()) {
      int tableIndex = FChilds.getItemIndex(child);
      if (tableIndex != -1) {
        return getTableRowReference(tableIndex);
      } else {
        LOGGER.log(Level.SEVERE, "Failed to get table reference. Item '" + child + "' not found.");
      }
    } else {
      LOGGER.log(Level.SEVERE, "Failed to get table reference. Style type is not \"table\".");
    }
    return "";
  }

  @Override
  public String getTableRowReference(int tableIndex) {
    TInspItem child = (TInspItem) getChilds().getItem(tableIndex);
    // The row must be a TGrupItem whose first child group holds a "pin_signal" TPinNumItem; any
    // other shape gives "".
    if (tableIndex == -1 || !(child instanceof TGrupItem)) {
      LOGGER.log(Level.SEVERE, "Failed to get table reference. Item with index '" + tableIndex + "' not found.");
      return "";
    }
    TGrupItem childGrp = (TGrupItem) child;
    TGrupItem pinGrp = (TGrupItem) childGrp.getChilds().getItem(0);
    assert pinGrp != null;
    TInspItem item = (TInspItem) pinGrp.findChildByBaseSymbol("pin_signal");
    if (!(item instanceof TPinNumItem)) {
      return "";
    }
    TPinNumItem pinItem = (TPinNumItem) item;
    TPinRoutingParamItem signalItem = pinItem.getSignalLink();
    // The peripheral is the signal item's second parameter link, so it is null whenever the signal
    // link is null.
    TPinRoutingParamItem peripheralItem = signalItem != null ? signalItem.getSecondParamLink() : null;

    String peripheralValue = child.getMessages().TListItemForPins_unassigned;
    if (peripheralItem != null && !UtilsText.isEmpty(peripheralItem.getText())) {
      peripheralValue = peripheralItem.getText();
    }
    String signalValue = child.getMessages().TListItemForPins_unassigned;
    if (signalItem != null && !UtilsText.isEmpty(signalItem.getText())) {
      // Commas become dots and spaces are removed, so "TX, RX" becomes "TX.RX".
      signalValue = signalItem.getText().replace(",", ".");
      signalValue = signalValue.replace(" ", "");
    }
    String coordsValue = pinItem.getSelectedPinCoordinates();
    String routeToValue = pinItem.getText();
    String rowRef;
    // With coordinates "A3", peripheral "UART0" and signal "TX" the result is "#A3-UART0.TX".
    // Without coordinates but with route-to text "PTA1" it is "UART0.TX-PTA1". With neither, the
    // coordinates fall back to the unassigned message.
    if (!coordsValue.isEmpty() || routeToValue.isEmpty()) {
      coordsValue = coordsValue.isEmpty() ? child.getMessages().TListItemForPins_unassigned : coordsValue;
      rowRef = MessageFormat.format("#{0}-{1}.{2}", coordsValue, peripheralValue, signalValue);
    } else {
      rowRef = MessageFormat.format("{0}.{1}-{2}", peripheralValue, signalValue, routeToValue);
    }
    return rowRef;
  }
}
