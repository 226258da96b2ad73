/*
 * Keeps an inspector list item whose children are all created from one configured item type, and
 * keeps their count, names and symbols consistent. The child count changes through setText,
 * newItem, delItem and _delItem, moveItem, and checkMinMaxItems, which pulls the count back inside
 * the min/max range after a load or a range change. Each child is named as the items name plus
 * FItemsNameFirstIndex plus its position. Its symbol is the symbol prefix plus FItemsNestId plus
 * its position, and renameItmSymbol rewrites these suffixes recursively after any shift. The
 * FChildsChangedDisabled flag, exposed inversely as the children-check-allowed setting, and a
 * depth counter suppress per-step change handling during bulk edits. Registered listeners are told
 * when a child is added or removed and when the item changes.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.PEinterface.items.events.IPEInspectorListItemEventListener;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.api.internal.PExInspectorListItemAPI;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.ClassRegistration;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 *
 *         This instances are containers for other instances of TInspItem
 */
public class TListItem extends TGrupPrev implements IPEInspectorListItem {

    /**
     * When true, _delItem skips its changed() call. getChildrenCheckAllowed returns the inverse of
     * this flag, so bulk operations set it to fold many deletions into one change notification.
     */
    protected boolean FChildsChangedDisabled;

    /**
     * Inserted between FItemsSymb and the child position in each child symbol, and prefixed to the
     * index by getYamlItemIdSuffix. renameItmSymbol rewrites it to the parent suffix plus "_" when
     * this list sits inside another list.
     */
    @NonNull
    protected String FItemsNestId = ""; // Id of List item for Group
    /**
     * Re-entry guard for checkMinMaxItems: lchm_NONE outside it, lchm_INSIDE while it runs, and
     * lchm_INSIDE_REPEAT when a nested call asks for another pass.
     */
    private InspItms.TListCheckingMode FCheckingMode = InspItms.TListCheckingMode.lchm_NONE; //!< Checking level
    /**
     * Child count applied once by check() after loading. It defaults to the loaded minimum when
     * storage lacks the key, and is reset to 0 once used.
     */
    private int FSetNumOfListItemsAfterLoad;
    /**
     * Name prefix for each child, followed by FItemsNameFirstIndex plus the child position unless
     * that index is negative.
     */
    @NonNull
    protected String FItemsName = "";
    /**
     * Offset added to a child position to form its name number and the first table row index. For
     * example, with prefix "X" an offset of 1 gives the children "X1", "X2" and so on. When
     * negative, newItem gives every child the bare prefix.
     */
    public int FItemsNameFirstIndex;

    @NonNull
    private String FItemsHint = "";
    /**
     * Symbol prefix for new children; FItemsNestId and the child position follow it.
     */
    @NonNull
    public String FItemsSymb = "";
    /**
     * Class name passed to ClassRegistration to create each child. When it is empty, newItem
     * refuses to add.
     */
    @NonNull
    public String FItemsType = "";

    private boolean FItemsTypeChangeAble;

    public boolean getItemsTypeChangeAble() {
        return FItemsTypeChangeAble;
    }

    public void setItemsTypeChangeAble(boolean newValue) {
        FItemsTypeChangeAble = newValue;
    }

    @NonNull
    public String FItemsTypeSpecName = "";

    /**
     * Lower bound on the child count; setMinItems and loadItem both raise negative values to 0.
     */
    private int FMinItems;
    /**
     * Copied from FMinItems in loadItem and not updated by setMinItems.
     */
    private int FItemMinItems; // It is usually valid value for operation like add item.
    public boolean FMinItemsProtected;
    /**
     * Upper bound on the child count. Any negative value means no upper limit in newItem,
     * checkMinMaxItems and setText; init sets -1.
     */
    public int FMaxItems;
    /**
     * loadItem sets this to FMaxItems when FMinItems <= FMaxItems, and otherwise to 65536. For
     * example, min 0 with max -1 gives 65536.
     */
    int FItemMaxItems; // It is usually valid value for operation like add item.

    /**
     * When true, getInternHintForUI appends no text about the count range.
     */
    private boolean RangeHintDisabled;
    private TStringList FItemTestSetting;
    @NonNull

    public static final String ITEMDEF_ID_ITEMS_REORDERING_ENABLED = "ItemsReorderingEnabled";
    
    public @NonNull String getItemsTypeSpecName() {
        return FItemsTypeSpecName;
    }

    public void setItemsTypeSpecName(@NonNull String newTypeSpecName) {
        FItemsTypeSpecName = newTypeSpecName;
    }
    
    /**
     * loadItem reads this under the ITEMDEF_ID_ITEMS_REORDERING_ENABLED key and keeps the current
     * value when the key is absent.
     */
    private boolean itemsReorderingEnabled = false;

    public boolean getItemsReorderingEnabled() {
        return itemsReorderingEnabled;
    }
    
    public void setItemsReorderingEnabled(boolean value) {
        itemsReorderingEnabled = value;
    }

    public TListItem(@NonNull TInspList list) {
        super(list);
        itemClassName = "ListItem";
    }

    @Override
    public void init() {
        // Defaults: children are TIntgItem instances and there is no maximum (-1).
        // FItemTestSetting is created here and freed in Destroy.
        super.init();
        FItemsType = "TIntgItem";
        FItemTestSetting = new TStringList();
        setHasTestValue(true);
        setHasValue(true);
        FMaxItems = -1;
        FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
        FChilds.ItemNameIdent.setLength(0);
        FChilds.ItemNameIdent.append("ListItem");
    }

    /**
     * Returns visual mode of group which defines the way how the group is displayed in the Inspector panel
     *
     * @return the visual mode of group (see enum GroupItemStyle)
     */
    @Override
    public Types.GroupItemStyle getUI_GroupStyle() {
        // A table style set on the base item is kept as is. Any other style is replaced by
        // auto-detection, which falls back to master-detail when it finds nothing.
        Types.GroupItemStyle style = super.getUI_GroupStyle();
        if (style != null && style.isTableStyle()) {
            return style;
        } else {
            style = getUI_GroupStyle_AutoDetect();
            if (style == null) {
                style = getUI_GroupStyle_Default();
            }
            return style;
        }
    };

    @Override
    protected Types.GroupItemStyle getUI_GroupStyle_AutoDetect_Intern() {
        // Only the first child decides the style, and an empty list returns null so the caller
        // uses the default. A nested TListItem child always yields MASTER_DETAIL_TABLE, because
        // canBeEditedInTableCellEditor returns false for lists.
        final TInspItem firstChild = (TInspItem)FChilds.getItem(0);
        if (firstChild == null) {
            return null;
        }
        if (firstChild.canBeEditedInTableCellEditor()) {
            return Types.GroupItemStyle.TABLE;
        } else {
            return Types.GroupItemStyle.MASTER_DETAIL_TABLE;
        }
    }

    @Override
    protected Types.GroupItemStyle getUI_GroupStyle_Default() {
        return Types.GroupItemStyle.MASTER_DETAIL_TABLE;
    }

    /**
     * Normally in UI, if user wants to edit complex group (which has many of properties)
     * in tabbed UI (that means each property will be edited in different tab,
     * implement this method to return true
     *
     * @param maxPropertiesInOneColumn
     * @param ignoredItems
     * @return true if the group or item is ComplexInspItem and its internal properties may be displayed in the tabs
     */
    @Override
    public boolean isRecommendedToDisplayContentInUITabs(SYSTEM_PLONGINT maxPropertiesInOneColumn, Set<TInspItem> ignoredItems) {
        // Always answers false. The base method runs only when maxPropertiesInOneColumn is
        // non-null, and its return value is not used.
        if (maxPropertiesInOneColumn != null) {
            super.isRecommendedToDisplayContentInUITabs(maxPropertiesInOneColumn, ignoredItems);
        }
        return false;
    }

    @Override
    protected int getUI_TableRowStartIndex_Default() {
        // Table row numbering starts from the same offset used in the child names, so row N
        // matches the child named with N.
        return this.FItemsNameFirstIndex;
    }

    @Override
    public boolean canBeEditedInTableCellEditor() {
        // A list is never edited inline in one cell, which pushes a parent list holding lists to
        // the master-detail style.
        return false;
    }

    @Override
    public void Destroy() {
        // Test settings are freed and nulled before the base class tears down the rest.
        SysUtils.DestroyNotNil(FItemTestSetting);
        FItemTestSetting = null;
        super.Destroy();
    }

    @Override
    public void assign(TInspItem source) {
        // Type, name, hint and first index are copied before super.assign, and type and name are
        // copied again after it. The second block also takes the symbol prefix, type spec name and
        // range. setMinItems there re-runs the range check only if the minimum differs.
        TListItem Item = null;
        if (source instanceof TListItem) {
            Item = (TListItem)source;
            FItemsType = Item.FItemsType;
            FItemsName = Item.FItemsName;
            FItemsHint = Item.FItemsHint;
            this.FItemsNameFirstIndex = Item.FItemsNameFirstIndex;
        }
        super.assign(source);
        if (source instanceof TListItem) {
            Item = (TListItem)source;
            FItemsType = Item.FItemsType;
            FItemsName = Item.FItemsName;
            FItemsSymb = Item.FItemsSymb;

            this.FItemsTypeSpecName = Item.FItemsTypeSpecName;
            this.setMinItems(Item.FMinItems);
            this.FMaxItems = Item.FMaxItems;
        }
    }

    @Override
    public void setText(String newText) {
        // An empty or null text is rejected with an error beep and nothing changes.
        if (newText == null || newText.length() == 0) {
            Insp.errorBeep(getServiceList().PE_Sts);
        } else if (newText.charAt(0) == '#') {
            final boolean prevChildsChangedDisabled = this.FChildsChangedDisabled;
            getMainList().lock();
            try {
                // Takes the characters after '#' and parses them; anything unparsable yields -1
                // and a beep. For example, "#3" requests 3 children.
                int reqNumChldrn = SysUtilsReplacement.strToIntDef(SYSTEM.Copy(newText, 2, newText.length() - 1), -1);
                if (reqNumChldrn < 0) {
                    Insp.errorBeep(getServiceList().PE_Sts);
                } else {
                    // The request is clamped into range, with a beep. For example, with min 1 and
                    // max 4, "#7" becomes 4 and "#0" becomes 1. The upper clamp applies only when
                    // the maximum is not below the minimum.
                    if (reqNumChldrn < this.FMinItems) {
                        reqNumChldrn = this.FMinItems;
                        Insp.errorBeep(getServiceList().PE_Sts);
                    } else if ((this.FMaxItems >= this.FMinItems) && (reqNumChldrn > this.FMaxItems)) {
                        reqNumChldrn = this.FMaxItems;
                        Insp.errorBeep(getServiceList().PE_Sts);
                    }
                    // While this counter is above 0,
                    // isParentChgDisabledDuringValidationOfInheritedComponent reports true for the
                    // whole resize.
                    this.disableParentChgtDuringValidationOfInheritedComponent++;
                    try {
                        boolean wasChanged = false;
                        boolean changeDisabled = this.FChildsChangedDisabled;
                        // Suppresses the per-deletion changed() call in _delItem, so that only one
                        // notification follows the loops.
                        this.FChildsChangedDisabled = true;
                        try {
                            while (FChilds.getCount() > reqNumChldrn) {
                                // Extra children are removed from the end, so surviving children
                                // keep their positions and need no renaming.
                                _delItem(FChilds.getCount() - 1);
                                wasChanged = true;
                            }
                            this.FChildsChangedDisabled = true;
                            // Children are appended until the count is reached. newItem returns
                            // null when adding is disabled, the type is empty or the maximum is
                            // hit, which ends the loop with a beep.
                            while (FChilds.getCount() < reqNumChldrn) {
                                TInspItem Itm = (TInspItem)this.newItem();
                                if (Itm == null) {
                                    Insp.errorBeep(getServiceList().PE_Sts);
                                    break;
                                } else {
                                    wasChanged = true;
                                }
                            }
                        } finally {
                            this.FChildsChangedDisabled = changeDisabled;
                        }
                        // Child list, item and view are notified once, and only if a child was
                        // actually added or removed.
                        if (wasChanged) {
                            this.FChilds.itemChanged(null);
                            changed();
                            invalidate();
                        }
                    } finally {
                        this.disableParentChgtDuringValidationOfInheritedComponent--;
                    }
                }
            } catch (Exception _e) {
                // Any exception is logged and answered with a beep. The flag and the main-list
                // lock are then restored below.
                PEDebug.printStackTraceForDebug(_e);
                Insp.errorBeep(getServiceList().PE_Sts);
            }
            this.FChildsChangedDisabled = prevChildsChangedDisabled;
            getMainList().unlock();
        } else if (newText.startsWith("del:#")) {
            // "del:#2" deletes the child at index 2 through delItem, so min-protection applies; a
            // missing or bad index beeps.
            int delIndex = SysUtilsReplacement.strToIntDef(SYSTEM.Copy(newText, 6, newText.length()), -1);
            if (delIndex < 0) {
                Insp.errorBeep(getServiceList().PE_Sts);
            } else {
                this.delItem(delIndex);
            }
        } else {
            // Any other text, such as "5", is treated as "#5" and re-enters this method.
            this.setText('#' + newText);
        }
    }

    @Override
    public String getText() {
        // The text value is the child count, with "0" when there is no child list.
        return this.FChilds == null ? "0" : Integer.toString(FChilds.getCount());
    }

    public void checkMinMaxItems() {
        int TryCnt = 0;
        int Min = 0;
        if (this.FCheckingMode == InspItms.TListCheckingMode.lchm_NONE) {
            this.FCheckingMode = InspItms.TListCheckingMode.lchm_INSIDE;
            try {
                // The effective minimum is capped by a non-negative maximum. For example, min 3
                // and max 2 give 2, so the list is never asked to exceed its maximum.
                Min = FMinItems;
                if (FMaxItems >= 0 && FMaxItems < Min) {
                    Min = FMaxItems;
                }
                // Work is done only when the count is outside the range; the child list is locked
                // while children are added or removed.
                if (FChilds.getCount() < Min || (FMaxItems >= 0 && FChilds.getCount() > FMaxItems)) {
                    FChilds.lock();
                    // Bounds the number of repeat passes requested by nested calls to 16.
                    TryCnt = 16;
                    try {
                        // Each loop also stops when newItem or _delItem fails, which prevents
                        // spinning when adding is disabled.
                        while (FChilds.getCount() < Min && newItem() != null) {
                        }
                        if (FMaxItems >= 0) {
                            while (FChilds.getCount() > FMaxItems && _delItem(FChilds.getCount() - 1)) {
                            }
                        }
                        // A nested call made during the passes raises the mode above lchm_INSIDE.
                        // Each step back via prev() triggers one more add/remove pass until the
                        // mode returns to lchm_INSIDE or the try budget runs out.
                        while (!FCheckingMode.isLeqThan(InspItms.TListCheckingMode.lchm_INSIDE)) {
                            FCheckingMode = FCheckingMode.prev();
                            TryCnt -= 1;
                            if (TryCnt == 0) {
                                break;
                            } else {
                                while (FChilds.getCount() < Min && newItem() != null) {
                                }
                                if (FMaxItems >= 0) {
                                    while (FChilds.getCount() > FMaxItems && _delItem(FChilds.getCount() - 1)) {
                                    }
                                }
                            }
                        }
                    } finally {
                        FChilds.unlock();
                    }
                }
            } finally {
                // Always returns to lchm_NONE, even after an exception, so later calls are not
                // blocked.
                FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
            }
        } else if (FCheckingMode == InspItms.TListCheckingMode.lchm_INSIDE) {
            // A call made while a check is running does no work itself; it only asks the running
            // call to repeat.
            FCheckingMode = InspItms.TListCheckingMode.lchm_INSIDE_REPEAT;
        }
    }

    @Override
    public void check() {
        super.check();
        // A count deferred by loadItem is applied here through setText, then the range is
        // enforced. The field is cleared before setText so the count is applied only once.
        if (FSetNumOfListItemsAfterLoad > 0) {
            String AText = Integer.toString(FSetNumOfListItemsAfterLoad);
            FSetNumOfListItemsAfterLoad = 0;
            this.setText(AText);
        }
        checkMinMaxItems();
    }

    public void setMinItems(int MinItems) {
        // A negative minimum becomes 0. Only a real change triggers the range check and check().
        if (MinItems < 0) {
            MinItems = 0;
        }
        if (MinItems != FMinItems) {
            FMinItems = MinItems;
            checkMinMaxItems();
            check();
        }
    }

    public int getMinItems() {
        return FMinItems;
    }

    public int getItemMinItems() {
        return FItemMinItems;
    }

    public void setMaxItems(int MaxItems) {
        // Unlike the minimum, the maximum is stored as given; a negative value removes the upper
        // limit.
        if (MaxItems != FMaxItems) {
            FMaxItems = MaxItems;
            checkMinMaxItems();
            check();
        }
    }

    public int getMaxItems() {
        return FMaxItems;
    }

    public int getItemMaxItems() {
        return FItemMaxItems;
    }

    @Override
    public String getInternHintForUI(boolean htmlFormat, int options) {
        // Range text is added only for editable lists with hints enabled. For example, min 2 and
        // max 5 gives "from 2 to 5". Min 0 and max 5 gives "cannot contain more than 5". Min 2 and
        // max -1 gives "at least 2 items". Min 0 and max -1 adds nothing.
        String result = super.getInternHintForUI(htmlFormat, options);
        if (!getReadOnly() && !this.RangeHintDisabled) {
            String HintItmsCnt = "";
            if (FMinItems == this.FMaxItems) {
                HintItmsCnt = "The list must contain just " + String.valueOf(FMinItems) + " items.";
            } else if (FMinItems < this.FMaxItems) {
                if (FMinItems > 0) {
                    HintItmsCnt = "The list allows to set from " + String.valueOf(FMinItems) + " to " + String.valueOf(FMaxItems) + " items.";
                } else {
                    HintItmsCnt = "The list cannot contain more than " + String.valueOf(FMaxItems) + " items.";
                }
            } else if (FMinItems > 0) {
                HintItmsCnt = "The list must contain at least " + String.valueOf(FMinItems) + " item";
                if (FMinItems > 1) {
                    HintItmsCnt += "s";
                }
                HintItmsCnt += ".";
            } else {
                HintItmsCnt = "";
            }
            if (HintItmsCnt.length() != 0) {
                // A separator is used only when base hint text exists: "<BR/>" for HTML and "\r"
                // otherwise.
                if (result.length() != 0) {
                    result += htmlFormat ? "<BR/>" : "\r";
                }
                result += HintItmsCnt;
            }
        }
        return result;
    }

    @Override
    public boolean isBold() {
        // Every editable list is shown bold, even when the base class would not bold it.
        boolean result = super.isBold();
        if (!result) {
            if (!getReadOnly()) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected String getYamlItemIdSuffix(TInspItem item) {
        // Returns null while the list is being destroyed. Otherwise it returns the nest id
        // followed by the child index, for example "2_" and 3 giving "2_3".
        if (getDestroying()) {
            return null;
        }
        int index = this.FChilds.getItemIndex(item);
        assert index >= 0 : MessageFormat.format("Incorrect index {0} of item {1}", index, this);
        return this.FItemsNestId + Integer.toString(index);
    }

    @Override
    public void loadItem(TAbstractStorage Strg) {
        super.loadItem(Strg);

        // Unlike the other keys, ItemsType defaults to an empty string rather than the current
        // value, so a stored definition without it leaves the list unable to add children.
        this.FItemsType = Strg.loadString("ItemsType", "");
        this.setItemsTypeChangeAble(Strg.loadBoolean("ItemsTypeChangeAble", false));
        this.FItemsName = Strg.loadString("ItemsName", FItemsName);
        this.FItemsNameFirstIndex = Strg.loadInt32("ItemsNameFrstIndx", FItemsNameFirstIndex);
        this.FItemsHint = Strg.loadString("ItemsHint", FItemsHint);
        this.FItemsSymb = Strg.loadString("ItemsSymb", FItemsSymb);

        this.FItemsTypeSpecName = Strg.loadString("ItemsTypeSpec", FItemsTypeSpecName);
        // Values are read straight into the fields rather than through setMinItems and
        // setMaxItems, so no range check runs during loading; check() performs it later.
        this.FMinItems = Strg.loadInt32("MinItems", FMinItems);
        if (FMinItems < 0) {
            FMinItems = 0;
        }
        this.FMaxItems = Strg.loadInt32("MaxItems", FMaxItems);
        this.FItemMinItems = FMinItems;
        if (FMinItems <= this.FMaxItems) {
            this.FItemMaxItems = this.FMaxItems;
        } else {
            this.FItemMaxItems = 65536;
        }
        this.FMinItemsProtected = Strg.loadBoolean("MinItemsProtected", FMinItemsProtected);
        this.RangeHintDisabled = Strg.loadCorrectBoolean("RangeHintDisabled", false);
        // The deferred child count defaults to the minimum, so a freshly loaded list grows to at
        // least FMinItems children when check() runs.
        if (Strg.isCorrectName("SetNumOfListItemsAfterLoad")) {
            FSetNumOfListItemsAfterLoad = Strg.loadCorrectInt32("SetNumOfListItemsAfterLoad", 0);
        } else {
            this.FSetNumOfListItemsAfterLoad = FMinItems;
        }
        setItemsReorderingEnabled(Strg.loadBoolean(TListItem.ITEMDEF_ID_ITEMS_REORDERING_ENABLED, getItemsReorderingEnabled()));
        
    }

    public IPEInspectorItem newItem() {
        // Adding is refused without a beep when the service status disables adding, and with a
        // beep when the type is empty or the maximum is reached.
        if (!getServiceList().PE_Sts.Insp_CanAddItems) {
            return null;
        }
        if (FItemsType.length() == 0 || (this.FMaxItems >= 0 && FChilds.getCount() >= this.FMaxItems)) {
            Insp.error_Beep();
            return null;
        } else {
            try {
                // The child is created with FChilds as its list but is only appended by the add
                // call below.
                final TInspItem result = ClassRegistration.createNewInspItemClass(this.FItemsType, this.FChilds);
                // The new child takes the next position, which is the current count. For example,
                // prefix "Ch", first index 1 and two existing children give "Ch3".
                if (this.getItemsNameFirstIndex() < 0) {
                    result.setItemName(this.FItemsName);
                } else {
                    result.setItemName(FItemsName + String.valueOf(this.getItemsNameFirstIndex() + FChilds.getCount()));
                }
                // For example, symbol prefix "CH", an empty nest id and two existing children give
                // the symbol "CH2".
                result.setSymbol(FItemsSymb + this.FItemsNestId + String.valueOf(FChilds.getCount()));
                if (this.FItemsHint.length() != 0) {
                    result.setHint(FItemsHint);
                }
                if (this.FItemsTypeSpecName.length() != 0) {
                    result.setTypeSpecName(this.FItemsTypeSpecName);
                }
                FChilds.add(result);
                // Listeners receive childAdded first and then itemChanged. Any exception during
                // creation is logged and yields null.
                notifyItemChangedListeners_childAdded(result);
                notifyItemChangedListeners_itemChanged();
                return result;
            } catch (Exception _e) {
                PEDebug.printStackTraceForDebug(_e);
                return null;
            }
        }
    }
    
    public boolean _delItem(int index) {
        // An index outside the children returns false without side effects.
        if (index < 0 || index >= FChilds.getCount()) {
            return false;
        }
        TInspItem itemToDelete = (TInspItem)FChilds.getItem(index);
        assert itemToDelete != null;
            // Drawing is disabled and the main list is locked while the child is prepared, removed
            // and destroyed, and both are restored even on failure.
            getMainList().disableDraw();
        getMainList().lock();
        try {
            itemToDelete.prepare_destroy();
            FChilds.delItem(itemToDelete);
            itemToDelete.do_destroy();
        } finally {
            getMainList().unlock();
            getMainList().enableDraw();
        }
        // Every child after the gap moves down one place, so its name and symbol suffix are
        // recomputed. The old suffix length is that of index+1. For example, deleting index 9
        // turns the child "CH10" into "CH9" by stripping two characters.
        for (; index < FChilds.getCount(); index++) {
            TInspItem selChild = (TInspItem)FChilds.getItem(index);
            assert selChild != null;
            if (this.FItemsName.length() != 0) {
                if (this.getItemsNameFirstIndex() < 0) {
                    selChild.setItemName(this.FItemsName);
                } else {
                    selChild.setItemName(this.FItemsName + String.valueOf(this.getItemsNameFirstIndex() + index));
                }
            }
            renameItmSymbol(selChild, String.valueOf(index + 1).length(), Integer.toString(index));
        }
        // changed() is skipped while FChildsChangedDisabled is set, so callers that delete in bulk
        // notify once themselves.
        if (!FChildsChangedDisabled) {
            this.changed();
        }
        updStatusSign();
        notifyItemChangedListeners_childRemoved();
        notifyItemChangedListeners_itemChanged();
        return true;
    }

    private int disableParentChgtDuringValidationOfInheritedComponent = 0;

    @Override
    public boolean isParentChgDisabledDuringValidationOfInheritedComponent() {
        // Reports true while setText resizes the list, and otherwise defers to the base class.
        if (this.disableParentChgtDuringValidationOfInheritedComponent > 0) {
            return true;
        }
        return super.isParentChgDisabledDuringValidationOfInheritedComponent();
    }

    public boolean moveItem(int FromIndex, int DstIndex) {
        // Both indexes must name existing children; otherwise nothing moves and the method returns
        // false.
        if ((FromIndex < 0) || (DstIndex < 0) || (FromIndex >= FChilds.getCount()) || (DstIndex >= FChilds.getCount())) {
            return false;
        }
        TInspItem item = (TInspItem)FChilds.getItem(FromIndex);
        assert item != null;
        // The moved child first gets this temporary suffix, so no two children share a symbol
        // while the others are renumbered.
        String dummySuffix = "_$$$$";
        renameItmSymbol(item, String.valueOf(FromIndex).length(), dummySuffix);
        FChilds.move(FromIndex, DstIndex);
        int start = Utils_Convert.minI(FromIndex, DstIndex);
        int end = Utils_Convert.maxI(FromIndex, DstIndex);
        // Renumbering walks from the source towards the target. Moving 1 to 3 renames positions 1
        // and 2, whose children came from 2 and 3. Moving 3 to 1 renames 3 and 2, whose children
        // came from 2 and 1. Hence the old suffix length is taken from i+dir.
        int dir = 1;
        if (DstIndex < FromIndex) {
            dir = -1;
            start = end;
            end = Utils_Convert.minI(FromIndex, DstIndex);
        }
        // Children checks are off during the shifted renames and restored afterwards.
        boolean allowed = this.getChildrenCheckAllowed();
        this.setChildrenCheckAllowed(false);
        for (int i = start; i != end; i += dir) {
            item = (TInspItem)FChilds.getItem(i);
            assert item!=null;
            if (FItemsName.length() != 0) {
                if (this.getItemsNameFirstIndex() < 0) {
                    item.setItemName(FItemsName);
                } else {
                    item.setItemName(FItemsName + String.valueOf(this.getItemsNameFirstIndex() + i));
                }
            }
            renameItmSymbol(item, String.valueOf(i + dir).length(), String.valueOf(i));
        }
        this.setChildrenCheckAllowed(allowed);
        // The end position always equals DstIndex, where the moved child now sits. Its temporary
        // suffix is replaced with the real index.
        item = (TInspItem)FChilds.getItem(end);
        assert item!=null;
        if (FItemsName.length() != 0) {
            if (this.getItemsNameFirstIndex() < 0) {
                item.setItemName(FItemsName);
            } else {
                item.setItemName(FItemsName + String.valueOf(this.getItemsNameFirstIndex() + DstIndex));
            }
        }
        renameItmSymbol(item, dummySuffix.length(), String.valueOf(end));
        FChilds.changed();
        this.changed();
        notifyItemChangedListeners_itemChanged();
        userChangeNotify(getChildrenCheckAllowed(), "");
        return true;
    }

    public boolean delItem(int index) {
        // With protection on, the first FMinItems positions cannot be deleted. For example, with
        // min 2, indexes 0 and 1 are refused.
        if (this.FMinItemsProtected && (index < FMinItems)) {
            return false;
        }
        boolean result = false;

        final TCompnt bean = this.getOwnerComponent();
        final TPE_Sts peSts = getPE_Sts();

        // Global script checking and children checks are switched off for the deletion and
        // restored in the finally block, whatever happens.
        final boolean wasGlobalScriptCheckingDisabled = peSts == null ? false : peSts.GlobalScriptCheckingDisabled;
        if (peSts != null) {
            peSts.GlobalScriptCheckingDisabled = true;
        }

        final boolean allowed = this.getChildrenCheckAllowed();
        this.setChildrenCheckAllowed(false);
        try {
            result = _delItem(index);
            // After a deletion in a component that has a de-init component, createDeInitComponent
            // is called on the owner component.
            if (bean != null) {
                final TCompnt deInitComponent = bean.getDeInitComponent();
                if (deInitComponent != null) {
                    bean.createDeInitComponent();
                }
            }
        } finally {
            if (peSts != null) {
                peSts.GlobalScriptCheckingDisabled = wasGlobalScriptCheckingDisabled;
            }
            this.setChildrenCheckAllowed(allowed);
        }

        // A user-change notification follows only for items with an owner component and with
        // children checks allowed.
        if (bean != null) {
            if (this.getChildrenCheckAllowed()) {
                userChangeNotify(true, "");
            }
        }
        return result;
    }

    public void addItem(int index, IPEInspectorItem item) {
        // Only inserts into the child list; unlike newItem, no naming, symbol or listener step
        // happens here.
        FChilds.insertItem(index, (TInspItem)item);
    }

    public boolean delItem(IPEInspectorItem item) {
        // The child's current index goes through delItem(int), so min-protection applies; an index
        // outside the list makes _delItem return false.
        int idx = FChilds.getItemIndex((TInspItem)item);
        return this.delItem(idx);
    }

    @Override
    public int getItemsCount() {
        // Reports 0 when there is no child list.
        if (FChilds == null) {
            return 0;
        }
        return FChilds.getCount();
    }

    @Override
    public String getTextValue() {
        return Integer.toString(getItemsCount());
    }
    
    public void renameItmSymbol(@NonNull TInspItem item, int lenOfPrevSuffix, @NonNull String suffix) {
        // The property and pins models are used only when a target processor exists and has its
        // component enabled.
        TCpu targetProcessor = getTargetProcessor();

        IPropertyModel propModel = null;
        IPinsModel pinsModel = null;
        // Items bound to a property model have their requirements reset before the symbol changes,
        // and get changed() afterwards.
        if (!item.getPropertyModelIdentifier().isEmpty()) {
            propModel = ((targetProcessor != null) && targetProcessor.getCompEnabled()) ? targetProcessor.getPropertyModel() : null;
            if (propModel != null) {
                item.resetPropertyModelRequirements(propModel);
            }
        }

        //Ak sa meni symbol itemu, ktory je alokovany, dealokuje sa
        if (item.getList().getChildrenCheckAllowed()) {
            // For an allocated port item or a pin-function property item, deallocation happens
            // before the rename. do_alloc(true) below reallocates it under the new symbol; both
            // steps run only when the pins model was obtained.
            if ((item instanceof TPortItem) && ((TPortItem)item).getAllocated()) {
                pinsModel = ((targetProcessor != null) && targetProcessor.getCompEnabled()) ? targetProcessor.getPinsModel() : null;
                if (pinsModel != null) {
                    ((TPortItem)item).do_dealloc();
                }
            } else if (item instanceof TPinFuncPropItem) {
                pinsModel = ((targetProcessor != null) && targetProcessor.getCompEnabled()) ? targetProcessor.getPinsModel() : null;
                if (pinsModel != null) {
                    ((TPinFuncPropItem)item).do_dealloc();
                }
            }
        }

        synchronized (this) {
            item.setGroupIndex(suffix);
            // Keeps the symbol minus its last lenOfPrevSuffix characters and appends the new
            // suffix. For example, "CH10" with length 2 and suffix "9" becomes "CH9".
            item.setSymbol(SYSTEM.Copy(item.getSymbol(), 1, item.getSymbol().length() - lenOfPrevSuffix) + suffix);
        }

        if (propModel != null) {
            item.changed();
        }

        if (pinsModel != null) {
            ((TVrntItem)item).do_alloc(true);
        }

        //ak sa jedna o GroupItem, musim prejst aj vsetky podItemy
        if (item instanceof TGrupPrev) {
            final TGrupPrev Grp = (TGrupPrev)item;
            if (Grp instanceof TListItem) {
                // For a nested list, the nest id, such as "3_", loses the old suffix plus its "_"
                // and becomes suffix + "_", for example "2_". Each of its children then swaps the
                // old nest id plus its own index for the new one, for example "X3_0" becoming
                // "X2_0".
                int nestLenSuffix = ((TListItem)item).FItemsNestId.length();
                int LOPS = lenOfPrevSuffix;
                if (LOPS > 0) {
                    LOPS++;
                }
                ((TListItem)item).FItemsNestId = SYSTEM.Copy(((TListItem)item).FItemsNestId, 1, nestLenSuffix - LOPS) + suffix + "_";
                suffix = ((TListItem)item).FItemsNestId;
                lenOfPrevSuffix = nestLenSuffix;
                for (int index = Grp.getChilds().getCount(); index > 0;) {
                    index--;
                    String newSuffix = suffix + String.valueOf(index);
                    TInspItem childItm = (TInspItem)Grp.getChilds().getItem(index);
                    assert childItm != null;
                    renameItmSymbol(childItm, lenOfPrevSuffix + String.valueOf(index).length(), newSuffix);
                }
            } else {
                // A plain group's children share the group's suffix, so each child is renamed with
                // the same length and suffix. Their list temporarily takes the parent's
                // children-check setting, which is restored after the loop.
                boolean allowed = Grp.getChilds().getChildrenCheckAllowed();
                IPEInspectorGroupPredItem parent = Grp.getParent();
                if (parent instanceof TListItem) {
                    Grp.getChilds().setChildrenCheckAllowed(((TListItem)parent).getChildrenCheckAllowed());
                } else {
                    if (parent instanceof TGrupPrev) {
                        Grp.getChilds().setChildrenCheckAllowed(((TGrupPrev)parent).getChilds().getChildrenCheckAllowed());
                    }
                }
                //GROUP - preto rekurzivne volanie
                for (int index = Grp.getChilds().getCount(); index > 0;) {
                    index--;
                    TInspItem childItm = (TInspItem)Grp.getChilds().getItem(index);
                    assert childItm != null;
                    renameItmSymbol(childItm, lenOfPrevSuffix, suffix);
                }
                Grp.getChilds().setChildrenCheckAllowed(allowed);
            }
        }
    }

    public void setItemsNameFirstIndex(int index) {
        // Negative or unchanged values are ignored. Otherwise every child is renamed in order; for
        // example, prefix "P" and index 1 give "P1", "P2" and so on. Null entries are skipped.
        if ((index < 0) || (this.FItemsNameFirstIndex == index)) {
            return;
        }
        this.FItemsNameFirstIndex = index;
        int Ind = 0;
        while (Ind < FChilds.getCount()) {
            final @Nullable InspItem item = FChilds.getItem(Ind);
            if (item == null) {
                Ind++;
                continue;
            }
            if (this.FItemsNameFirstIndex < 0) {
                item.setItemName(this.FItemsName);
            } else {
                item.setItemName(FItemsName + String.valueOf(index + Ind));
            }
            Ind++;
        }
    }

    public int getItemsNameFirstIndex() {
        return this.FItemsNameFirstIndex;
    }

    public String getItemsName() {
        return this.FItemsName;
    }

    public String getItemsSymbol() {
        return this.FItemsSymb;
    }

    @Override
    protected String setRequiredValue(String value) {
        // Unparsable text becomes -1 and so is reported as below the minimum, as is any value
        // under min. Above a valid max, an exceeds message is returned.
        final int reqVal = SysUtilsReplacement.strToIntDef(value.trim(), -1);
        if (reqVal < this.getMinItems()) {
            return "%set ReqValue " + this.getItemNameSymbol() + " is below MinValue " + String.valueOf(this.getMinItems());
        }
        if (this.getMaxItems() >= this.getMinItems() && reqVal > this.getMaxItems()) {
            return "%set ReqValue " + this.getItemNameSymbol() + " exceeds MaxValue  " + String.valueOf(this.getMaxItems());
        }
        // Asking for the current count is accepted with an empty result and records nothing.
        if (reqVal == this.getItemsCount()) {
            return "";
        }
        assert this.requiredValueInfo != null;
        // The current value is recorded as the original requirement before the base class stores
        // the new one.
        this.fixCurrentValueAsOriginalRequirement();
        return super.setRequiredValue(value);
    }

    public @Nullable String getItemsFile() {
        // Lists of this class have no backing items file.
        return null;
    }

    @Override
    public void prepare_destroy() {
        super.prepare_destroy();
        // Listeners are dropped when destruction starts, and addItemChangedListener ignores new
        // ones from then on.
        changeListeners.clear();
    }

    /**
     * A HashSet ignores duplicate listeners and gives no defined notification order.
     */
    private Set<IPEInspectorListItemEventListener> changeListeners = new HashSet<>();

    public void addItemChangedListener(IPEInspectorListItemEventListener listener) {
        assert listener != null;
        if (this.getDestroying()) {
            return;
        }
        this.changeListeners.add(listener);
    }

    public void removeItemChangedListener(IPEInspectorListItemEventListener listener) {
        this.changeListeners.remove(listener);
    }

    protected void notifyItemChangedListeners_itemChanged() {
        // Each notifier calls every registered listener on the calling thread with this list as
        // the source.
        for (IPEInspectorListItemEventListener listener : changeListeners) {
            listener.itemChanged(this);
        }
    }

    protected void notifyItemChangedListeners_childAdded(TInspItem newChildItem) {
        for (IPEInspectorListItemEventListener listener : changeListeners) {
            listener.childAdded(this, newChildItem);
        }
    }

    protected void notifyItemChangedListeners_childRemoved() {
        for (IPEInspectorListItemEventListener listener : changeListeners) {
            listener.childRemoved(this);
        }
    }

    @Override
    public @NonNull Object getPExAPI(@Nullable IPExScriptContextSimpleAPI scriptContext) {
        // Each call builds a new script API wrapper around this list.
        return new PExInspectorListItemAPI(scriptContext, this);
    }

    @Override
    public boolean isReqValueApplicable() {
        return true;
    }
    
    public boolean getChildrenCheckAllowed() {
        // This flag is shared with _delItem and setText, so turning checks off also suppresses the
        // changed() call on deletion.
        return !this.FChildsChangedDisabled;
    }
    
    public void setChildrenCheckAllowed(boolean allowed) {
        this.FChildsChangedDisabled = !allowed;
    }

    /**
     * Method which should return row reference (e.g. interrupt name) independently to the order of list items
     */
    public @NonNull String getTableRowReference(int index) {
        return "";
    }

    @Override
    public void setSymbol(@NonNull String symbol) {
        // Children checks are off while the base class applies the symbol, and are restored to
        // their earlier state afterwards.
        final boolean allowed = this.getChildrenCheckAllowed();
        this.setChildrenCheckAllowed(false);
        super.setSymbol(symbol);
        this.setChildrenCheckAllowed(allowed);
    }
}; // TListItem
