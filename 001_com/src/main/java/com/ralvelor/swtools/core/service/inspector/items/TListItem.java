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
import com.ralvelor.swtools.core.service.inspector.TItemConfigurationProblem;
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
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TListItem extends TGrupPrev implements IPEInspectorListItem {

	public boolean FChildsChangedDisabled;

	/**
	 * Suffix of the symbols and YAML ids of nested list items; the item index is appended to it
	 */
	protected @NonNull String FItemsNestId = "";
	/** Dynamic list checking state */
	public InspItms.TListCheckingMode FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
	/**
	 * Positive value means the number of list items which is set in List.Childs during the check
	 * performed after list loading.
	 */
	public int FSetNumOfListItemsAfterLoad;
	/**
	 * Name of the items within the list. The item index is appended to it unless
	 * {@link #FItemsNameFirstIndex} is negative.
	 */
	public @NonNull String FItemsName = "";
	/**
	 * In the case when the first item should start with index bigger then '0'. If this value is '-1'
	 * then no index is used for items names
	 */
	public int FItemsNameFirstIndex;
	/** Optional text information about list items. */
	public @NonNull String FItemsHint = "";
	/** Symbol prefix of the list items. */
	public @NonNull String FItemsSymb = "";
	/** Type name of the list items. */
	public @NonNull String FItemsType = "";

	/**
	 * Allow changing of the type of list item item by user (not by default value).
	 */

	private boolean FItemsTypeChangeAble;

	public boolean getItemsTypeChangeAble() {
		return FItemsTypeChangeAble;
	}

	public void setItemsTypeChangeAble(boolean newValue) {
		this.FItemsTypeChangeAble = newValue;
	}

	/**
	 * Such type specific custom name which can be set for individual items.
	 */
	public @NonNull String FItemsTypeSpecName = "";
	/**
	 * Minimal number of the list items
	 */
	public int FMinItems;
	/**
	 * Minimal number of the list items as loaded from the storage
	 */
	int FItemMinItems;
	/**
	 * Minimally MinItems items will be preserved also in the case that user delete them directly
	 * via user interface.
	 */
	public boolean FMinItemsProtected;
	/**
	 * Maximal number of list items. If it is negative then this number is not limited
	 */
	public int FMaxItems;
	/**
	 * Maximal number of the list items as loaded from the storage
	 */
	int FItemMaxItems;
	/**
	 * When it is true the additional hints in user interface are disabled. User hint usually are
	 * generated related to {@link #FMinItems} and {@link #FMaxItems} value.
	 */
	public boolean RangeHintDisabled;
	/**
	 * Specify list of settings for item reduction limitation
	 */
	public TStringList FItemTestSetting;

	public @NonNull String getItemsTypeSpecName() {
		return FItemsTypeSpecName;
	}

	/**
	 * @param newTypeSpecName
	 */
	public void setItemsTypeSpecName(@NonNull String newTypeSpecName) {
		this.FItemsTypeSpecName = newTypeSpecName;
	}

	/**
	 * The {@link #ITEMDEF_ID_ITEMS_REORDERING_ENABLED} property is enabled
	 */
	private boolean itemsReorderingEnabled = false;

	
	public boolean getItemsReorderingEnabled() {
        return this.itemsReorderingEnabled;
	}
	
	public void setItemsReorderingEnabled(boolean value) {
	    this.itemsReorderingEnabled = value;
	}

	public TListItem(@NonNull TInspList list) {
		super(list);
		itemClassName = "ListItem";
	}

	@Override
	public void init() {
		super.init();
		FItemsType = "TIntgItem";
		// actually it should be alloced for startup because it can be assigned before
		FItemTestSetting = new TStringList();

		setHasTestValue(true);
		setHasValue(true);

		// -1 means the number of items is not limited.
		FMaxItems = -1;
		FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;

		FChilds.ItemNameIdent.setLength(0);
		FChilds.ItemNameIdent.append("ListItem");
	}

	@Override
	public Types.GroupItemStyle getUI_GroupStyle() {
		// A table style from the base class is kept. Otherwise the style is detected from the
		// first child, with master-detail as the fallback.
		Types.GroupItemStyle style = super.getUI_GroupStyle();
		if (style != null && style.isTableStyle()) {
			return style;
		}
		style = getUI_GroupStyle_AutoDetect();
		if (style == null) {
			style = getUI_GroupStyle_Default();
		}
		return style;
	}

	@Override
	protected Types.GroupItemStyle getUI_GroupStyle_AutoDetect_Intern() {
		{
			// With no children the style cannot be detected, and null is returned.
			TInspItem firstChild = (TInspItem) FChilds.getItem(0);
			if (firstChild == null) {
				// style is not possible to detect, depends on the specific user defined types
				return null;
			}
			if (firstChild.canBeEditedInTableCellEditor()) {
				return Types.GroupItemStyle.TABLE;
			} else {
				return Types.GroupItemStyle.MASTER_DETAIL_TABLE;
			}
		}
	}

	@Override
	protected Types.GroupItemStyle getUI_GroupStyle_Default() {
		return Types.GroupItemStyle.MASTER_DETAIL_TABLE;
	}

	@Override
	public boolean isRecommendedToDisplayContentInUITabs(SYSTEM_PLONGINT maxPropertiesInOneColumn, Set<TInspItem> ignoredItems) {
		if (maxPropertiesInOneColumn != null) {
			// The base result is ignored; a list is never split into tabs.
			super.isRecommendedToDisplayContentInUITabs(maxPropertiesInOneColumn, ignoredItems);
		}
		return false; // ignore the items count (maxPropertiesInOneColumn) all (List) children are placed always in one column
	}

	@Override
	protected int getUI_TableRowStartIndex_Default() {
		// here the first index of the name of nested items is returned
		return FItemsNameFirstIndex;
	}

	@Override
	public boolean canBeEditedInTableCellEditor() {
		return false;
	}

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(FItemTestSetting);
		FItemTestSetting = null;
		super.Destroy();
	}

	@Override
	public void assign(TInspItem source) {
		TListItem Item = null;
		// Copied before super.assign so any predefined children it creates use the source's type,
		// name and index. The fields are copied again afterwards so the source's values are the
		// ones kept.
		if (source instanceof TListItem) {
			Item = (TListItem) source;
			FItemsType = Item.FItemsType;
			FItemsName = Item.FItemsName;
			FItemsHint = Item.FItemsHint;
			FItemsNameFirstIndex = Item.FItemsNameFirstIndex;
		}
		super.assign(source); // this call can load predefined children
		if (source instanceof TListItem) {
			Item = (TListItem) source;
			FItemsType = Item.FItemsType;
			FItemsName = Item.FItemsName;
			FItemsSymb = Item.FItemsSymb;
			FItemsTypeSpecName = Item.FItemsTypeSpecName;
			// assign new minim. number of items
			setMinItems(Item.FMinItems);
			FMaxItems = Item.FMaxItems;
		}
	}

	@Override
	public void setText(String newText) {
		if (newText == null || newText.isEmpty()) {
			Insp.errorBeep(getServiceList().PE_Sts);
		} else if (newText.charAt(0) == '#') {
			getMainList().lock();
			int reqNumChldrn;
			try {
				// Copy from the second character skips the '#'. A non-numeric value gives -1 and
				// only beeps.
				reqNumChldrn = SysUtilsReplacement.strToIntDef(SYSTEM.Copy(newText, 2, newText.length() - 1), -1);
				if (reqNumChldrn < 0) {
					Insp.errorBeep(getServiceList().PE_Sts);
				} else {
					// The request is clamped to the range with a beep. The maximum is applied only
					// when it is not below the minimum, so -1 means unlimited. Example: "#5" with
					// min 2 and max 4 sets 4 items.
					if (reqNumChldrn < FMinItems) {
						reqNumChldrn = FMinItems;
						Insp.errorBeep(getServiceList().PE_Sts);
					} else if (FMaxItems >= FMinItems && reqNumChldrn > FMaxItems) {
						reqNumChldrn = FMaxItems;
						Insp.errorBeep(getServiceList().PE_Sts);
					}
					disableParentChgtDuringValidationOfInheritedComponent++;
					try {
						// Here a new items can be added are values are changed, subitems change the list value
						boolean wasChanged = false;
						boolean changeDisabled = FChildsChangedDisabled;
						FChildsChangedDisabled = true;
						try {
							// first remove extra array items
							while (FChilds.getCount() > reqNumChldrn) {
								_delItem(FChilds.getCount() - 1);
								wasChanged = true;
							}
							FChildsChangedDisabled = true;
							// must be repeated because of the check after _delItem
							while (FChilds.getCount() < reqNumChldrn) {
								TInspItem Itm = (TInspItem) newItem();
								// A null means no more items can be added; stop instead of looping
								// forever.
								if (Itm == null) {
									Insp.errorBeep(getServiceList().PE_Sts);
									break;
								}
								wasChanged = true;

							}
						} finally {
							FChildsChangedDisabled = changeDisabled;
						}
						// Listeners and the parent are notified once, only if the count actually
						// changed.
						if (wasChanged) {
							FChilds.itemChanged(null);
							changed();
							invalidate();
						}
					} finally {
						disableParentChgtDuringValidationOfInheritedComponent--;
					}
				}
			} catch (Exception _e) {
				PEDebug.printStackTraceForDebug(_e);
				Insp.errorBeep(getServiceList().PE_Sts);
			}
			getMainList().unlock();
		} else if (newText.startsWith("del:#")) {
			int delIndex;
			// Copy from the sixth character skips "del:#".
			delIndex = SysUtilsReplacement.strToIntDef(SYSTEM.Copy(newText, 6, newText.length()), -1);
			if (delIndex < 0) {
				Insp.errorBeep(getServiceList().PE_Sts);
			} else {
				delItem(delIndex);
			}
		} else {
			// Plain text is treated as a count request, e.g. "3" is handled as "#3".
			setText("#" + newText);
		}
	}

	@Override
	public String getText() {
		return FChilds == null ? "0" : Integer.toString(FChilds.getCount());
	};

	/**
	 * In the case when the number of items is going outside the allowed minimal/maximal range the
	 * function is called to get such state back.
	 */
	public void checkMinMaxItems() {
		int TryCnt = 0;
		int Min = 0;

		// protections of the recursive calls
		if (FCheckingMode == InspItms.TListCheckingMode.lchm_NONE) {
			FCheckingMode = InspItms.TListCheckingMode.lchm_INSIDE;
			try {
				Min = FMinItems;
				// A maximum below the minimum wins. Example: min 5, max 3 gives an effective
				// minimum of 3.
				if (FMaxItems >= 0 && FMaxItems < Min) {
					Min = FMaxItems;
				}
				// check minimal, add items if needed
				if (FChilds.getCount() < Min || FMaxItems >= 0 && FChilds.getCount() > FMaxItems) {
					FChilds.lock();
					// Limits the number of repeat passes, so nested calls that keep requesting
					// repeats cannot loop forever.
					TryCnt = 16;
					try {
						for (;;) {
							// use while - because of min
							while (FChilds.getCount() < Min) {
								// Stop when no item can be added (limit reached, no type, or
								// adding disabled); otherwise the loop would never end.
								if (newItem() == null) {
									break;
								}
							}
							// check maximal, delete exceeding items if needed
							if (FMaxItems >= 0) {
								while (FChilds.getCount() > FMaxItems) {
									if (!_delItem(FChilds.getCount() - 1)) {
										break;
									}
								}
							}
							if (FCheckingMode.isLeqThan(InspItms.TListCheckingMode.lchm_INSIDE)) {
								break;
							}
							// Each pass steps the mode back one level until it is lchm_INSIDE or
							// lower.
							FCheckingMode = FCheckingMode.prev();
							TryCnt--;
							if (TryCnt == 0) {
								break;
							}
						}
					} finally {
						FChilds.unlock();
					}
				}
			} finally {
				FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
			}
		} else if (FCheckingMode == InspItms.TListCheckingMode.lchm_INSIDE) { // repeat if minimals were created
			FCheckingMode = InspItms.TListCheckingMode.lchm_INSIDE_REPEAT;
		}
	};

	@Override
	public void check() {
		super.check();

		if (FSetNumOfListItemsAfterLoad > 0) {
			String AText = Integer.toString(FSetNumOfListItemsAfterLoad);

			// Cleared before setText so that a check reached again through setText does not apply
			// it a second time.
			FSetNumOfListItemsAfterLoad = 0; // once, it must be set again by loaded project (data model)

			setText(AText); // is here in order to change, after childs must be loaded
		}
		checkMinMaxItems();
	}

	/**
	 * @param MinItems = minimal number of items
	 */
	public void setMinItems(int MinItems) {
		// Negative minimums are stored as 0. Nothing is rechecked when the value does not change.
		if (MinItems < 0) {
			MinItems = 0;
		}
		if (MinItems != FMinItems) {
			FMinItems = MinItems;
			checkMinMaxItems();
			check(); // check redefinition
		}
	}

	/**
	 * @return minimal number of items in List
	 */
	public int getMinItems() {
		return FMinItems;
	}

	/**
	 * @return minimal number of items as loaded from the storage
	 */
	public int getItemMinItems() {
		return FItemMinItems;
	}

	/**
	 * @param MaxItems = maximal number of items -1=unlimited
	 */
	public void setMaxItems(int MaxItems) {
		if (MaxItems != FMaxItems) {
			FMaxItems = MaxItems;
			checkMinMaxItems();
			check(); // check redefinition
		}
	}

	/**
	 * @return maximal number of items in List -1=unlimited
	 */
	public int getMaxItems() {
		return FMaxItems;
	}

	/**
	 *
	 * @return = maximal number of items as loaded from the storage, see @ref getMaxItems
	 */
	public int getItemMaxItems() {
		return FItemMaxItems;
	}

	@Override
	public String getInternHintForUI(boolean htmlFormat, int options) {
		String Result = super.getInternHintForUI(htmlFormat, options);
		if (getReadOnly() || RangeHintDisabled) {
		} else {
			String HintItmsCnt = "";
			// Hint cases: equal limits give an exact count; min 0 with max 4 gives "no more than
			// 4"; min 3 with max -1 gives "at least 3 items". A minimum of 0 with no maximum adds
			// nothing.
			if (FMinItems == FMaxItems) {
				HintItmsCnt = "The list must contain just " + String.valueOf(FMinItems) + " items.";
			} else if (FMinItems < FMaxItems) {
				// -1 is no limit
				if (FMinItems > 0) {
					HintItmsCnt = "The list allows to set from " + String.valueOf(FMinItems) + " to " + String.valueOf(FMaxItems) + " items.";
				} else {
					HintItmsCnt = "The list cannot contain more than " + String.valueOf(FMaxItems) + " items.";
				}
			} else if (FMinItems > 0) { // but only if minimaln is positive, 0 doesnt say nothing to
										// the user
				HintItmsCnt = "The list must contain at least " + String.valueOf(FMinItems) + " item";
				if (FMinItems > 1) {
					HintItmsCnt += "s";
				}
				HintItmsCnt += ".";
			} else {
				HintItmsCnt = "";
			}
			// all previous hints were text in one paragraph, here the second paragraph is added
			if (HintItmsCnt.length() != 0) {
				if (Result.length() != 0) {
					// The range hint goes into its own paragraph, separated by a line break in
					// HTML or "\r" in plain text.
					Result += htmlFormat ? "<BR/>" : "\r";
				}
				Result += HintItmsCnt;
			}
		}
		return Result;
	}

	@Override
	public boolean isBold() {
		boolean Result = super.isBold();
		// An editable list is always shown bold; a read-only one uses the inherited style.
		if (Result || getReadOnly()) {
		} else {
			return true;
		}
		return Result;
	}

	@Override
	protected String getYamlItemIdSuffix(TInspItem item) {
		// No suffix while destroying, since the item may already be gone from FChilds.
		if (getDestroying()) {
			return null;
		}
		int index = FChilds.getItemIndex(item);
		assert index >= 0 : MessageFormat.format("Incorrect index {0} of item {1}", index, this);
		// The YAML id suffix is the nest id followed by the item's current position.
		return FItemsNestId + Integer.toString(index);
	}

	@Override
	public void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);

		// The default here is "", replacing the "TIntgItem" set by init; an empty type prevents
		// newItem from adding items.
		FItemsType = Strg.loadString("ItemsType", "");

		setItemsTypeChangeAble(Strg.loadBoolean("ItemsTypeChangeAble", false));

		FItemsName = Strg.loadString("ItemsName", FItemsName);
		FItemsNameFirstIndex = Strg.loadInt32("ItemsNameFrstIndx", FItemsNameFirstIndex);
		FItemsHint = Strg.loadString("ItemsHint", FItemsHint);
		FItemsSymb = Strg.loadString("ItemsSymb", FItemsSymb);
		FItemsTypeSpecName = Strg.loadString("ItemsTypeSpec", FItemsTypeSpecName);

		FMinItems = Strg.loadInt32("MinItems", FMinItems);
		if (FMinItems < 0) {
			FMinItems = 0;
		}
		FMaxItems = Strg.loadInt32("MaxItems", FMaxItems);
		FItemMinItems = FMinItems;
		// When the minimum exceeds the maximum (e.g. max -1, unlimited), 65536 is stored as the
		// maximum.
		if (FMinItems <= FMaxItems) {
			FItemMaxItems = FMaxItems;
		} else {
			FItemMaxItems = 65536;
		}
		FMinItemsProtected = Strg.loadBoolean("MinItemsProtected", FMinItemsProtected);

		RangeHintDisabled = Strg.loadCorrectBoolean("RangeHintDisabled", false);

		// If the storage does not give the count, the list starts with its minimum number of
		// items.
		if (Strg.isCorrectName("SetNumOfListItemsAfterLoad")) { // has the parameter been loaded?
			FSetNumOfListItemsAfterLoad = Strg.loadCorrectInt32("SetNumOfListItemsAfterLoad", 0);
		} else {
			// create the minimal number of items
			FSetNumOfListItemsAfterLoad = FMinItems;
		}
		setItemsReorderingEnabled(Strg.loadBoolean(ITEMDEF_ID_ITEMS_REORDERING_ENABLED, getItemsReorderingEnabled()));
	}

	/**
	 * @return new item or null when no item can be added
	 */
	public IPEInspectorItem newItem() {
		TInspItem Result; // returns new item or nil
		if (!getServiceList().PE_Sts.Insp_CanAddItems) {
			return null;
		}
		// Items cannot be added without a type or once the count reaches a non-negative maximum.
		if (FItemsType.length() == 0 || FMaxItems >= 0 && FChilds.getCount() >= FMaxItems) {
			Insp.error_Beep();
			return null;
		} // here we are going to allocate new property only
		// create new inspector item
		try {
			Result = ClassRegistration.createNewInspItemClass(FItemsType, FChilds);
			if (getItemsNameFirstIndex() < 0) {
				Result.setItemName(FItemsName);
			} else {
				// The index is taken before the add, so it equals the new item's position.
				// Example: name "Ch", first index 1, two items present gives "Ch3".
				Result.setItemName(FItemsName + String.valueOf(getItemsNameFirstIndex() + FChilds.getCount()));
			}
			Result.setSymbol(FItemsSymb + FItemsNestId + String.valueOf(FChilds.getCount()));
			if (FItemsHint.length() != 0) {
				Result.setHint(FItemsHint);
			}
			if (FItemsTypeSpecName.length() != 0) {
				Result.setTypeSpecName(FItemsTypeSpecName);
			}
			FChilds.add(Result); // add last (index FChilds.Count -1)
			notifyItemChangedListeners_childAdded(Result);
			notifyItemChangedListeners_itemChanged();
		} catch (Exception _e) {
			PEDebug.printStackTraceForDebug(_e);
			Result = null;
		}
		return Result;
	}

	/**
	 * @param index = index of expected list item (it caan be bigger then number of real list items,
	 *            then item wont be deleted)
	 * @return T=item has been deleted
	 */
	public boolean _delItem(int index) {
		if (index >= FChilds.getCount()) {
			return false;
		}
		TInspItem itemToDelete = (TInspItem) FChilds.getItem(index);
		assert itemToDelete != null;
		getMainList().disableDraw();
		getMainList().lock();
		try {
			// at first we have to release all resources which can be connected to the item childrens
			itemToDelete.prepare_destroy();
			FChilds.delItem(itemToDelete);
			itemToDelete.do_destroy();

		} finally {
			getMainList().unlock();
			getMainList().enableDraw();
		}

		// the index above Index has to be revalidate
		for (; index < FChilds.getCount(); index++) {
			TInspItem selChild = (TInspItem) FChilds.getItem(index);
			assert selChild != null;

			// the renameItmSymbol should be used because of Symbols
			if (FItemsName.length() != 0) { // are list items allowed to have names?
				if (getItemsNameFirstIndex() < 0) {
					selChild.setItemName(FItemsName);
				} else {
					selChild.setItemName(FItemsName + String.valueOf(getItemsNameFirstIndex() + index));
				}
			}
			// Items from index up moved down by one, so their old suffix was index + 1. Example:
			// the item formerly at 10 is now at 9, so 2 characters are replaced by "9".
			renameItmSymbol(selChild, String.valueOf(index + 1).length(), Integer.toString(index));
		}
		// It is possible that this list is inside the Component - then change has to be published to
		// the Childrens
		if (!FChildsChangedDisabled) {
			changed();
		}
		updStatusSign();
		notifyItemChangedListeners_childRemoved();
		notifyItemChangedListeners_itemChanged();
		return true;
	}

	/**
	 * To prevent that parent component is changed when multiple children is deleted (because parent
	 * must be revalidated after complete changes in children), here are stored the number of disablin
	 * change parent notify calls
	 */
	private int disableParentChgtDuringValidationOfInheritedComponent = 0;

	@Override
	public boolean isParentChgDisabledDuringValidationOfInheritedComponent() {
		if (disableParentChgtDuringValidationOfInheritedComponent > 0) {
			return true;
		}
		return super.isParentChgDisabledDuringValidationOfInheritedComponent();
	}

	/**
	 * @param FromIndex
	 * @param DstIndex
	 * @return true when the item has been moved
	 */
	public boolean moveItem(int FromIndex, int DstIndex) {
		boolean Result = false;
		if (FromIndex < 0 || DstIndex < 0 || FromIndex >= FChilds.getCount()
				|| DstIndex >= FChilds.getCount()) {
			return Result;
		}
		TInspItem item = (TInspItem) FChilds.getItem(FromIndex);
		assert item != null;

		// the moved item gets a temporary suffix so that its symbol doesn't collide with the shifted ones
		String dummySuffix = "_$$$$";

		// The moved item's old suffix is its index FromIndex, so that many digits are replaced by
		// the temporary suffix.
		renameItmSymbol(item, String.valueOf(FromIndex).length(), dummySuffix);

		// move item inside the list now, it will be used for names changing during renameItmSymbol calls
		FChilds.move(FromIndex, DstIndex);
		// rename (symb must be renamed because of unique)
		int start = Utils_Convert.minI(FromIndex, DstIndex);
		int end = Utils_Convert.maxI(FromIndex, DstIndex);
		int dir = +1;
		if (DstIndex < FromIndex) {
			dir = -dir;
			final int t = end;
			end = start;
			start = t;
		}
		// between changes - automatic check for name/symb conflicts has to be disabled, because it can't
		// pass - manual deletion or max value limitation
		boolean allowed = getChildrenCheckAllowed();
		setChildrenCheckAllowed(false);
		for (int i = start; i != end; i += dir) {
			item = (TInspItem) FChilds.getItem(i);
			assert item != null;

			// note: symbols are incremented too,
			if (FItemsName.length() != 0) {
				if (getItemsNameFirstIndex() < 0) {
					item.setItemName(FItemsName);
				} else {
					item.setItemName(FItemsName + String.valueOf(getItemsNameFirstIndex() + i));
				}
			}
			// The old suffix is i + dir because every item between start and end shifted one place
			// toward FromIndex. Going from start to end, each new suffix is already freed by the
			// previous step.
			renameItmSymbol(item, String.valueOf(i + dir).length(), String.valueOf(i));
		}
		setChildrenCheckAllowed(allowed);

		item = (TInspItem) FChilds.getItem(end);
		assert item != null;

		if (FItemsName.length() != 0) {
			if (getItemsNameFirstIndex() < 0) {
				item.setItemName(FItemsName);
			} else {
				item.setItemName(FItemsName + String.valueOf(getItemsNameFirstIndex() + DstIndex));
			}
		}
		// Strip the temporary suffix by its own length and give the moved item its final index.
		renameItmSymbol(item, dummySuffix.length(), String.valueOf(end));
		Result = true;
		FChilds.changed();
		changed();

		notifyItemChangedListeners_itemChanged();
		userChangeNotify(getChildrenCheckAllowed(),"");
		return Result;
	}

	public boolean delItem(int index) {
		// With FMinItemsProtected, the first FMinItems positions cannot be deleted. Example: min 2
		// protects indexes 0 and 1.
		if (FMinItemsProtected && index < FMinItems) {
			return false;
		}
		boolean Result = false;
		TCompnt Bean = getOwnerComponent();
		TPE_Sts peSts = getPE_Sts();
		// Global script checking is off during the deletion and restored to its previous value
		// afterwards, even if _delItem throws.
		boolean wasGlobalScriptCheckingDisabled = (peSts == null) ? false : peSts.GlobalScriptCheckingDisabled;
		if (peSts != null) {
			peSts.GlobalScriptCheckingDisabled = true;
		}
		boolean allowed = getChildrenCheckAllowed();
		setChildrenCheckAllowed(false);

		try {
			Result = _delItem(index);
		} finally {
			if (peSts != null) {
				peSts.GlobalScriptCheckingDisabled = wasGlobalScriptCheckingDisabled;
			}
			setChildrenCheckAllowed(allowed);
		}
		// A user change is reported only for items inside a component and only when children
		// checking is allowed.
		if (Bean != null) {
		    if (getChildrenCheckAllowed()) {
                userChangeNotify(true, "");
		    }
		}
		return Result;
	}
	
	public void addItem(int index, IPEInspectorItem item) {
		FChilds.insertItem(index, (TInspItem)item);
	}
	
	public boolean delItem(IPEInspectorItem item) {
		int idx = FChilds.getItemIndex((TInspItem)item);
		return delItem(idx);
	} 


	@Override
	public int getItemsCount() {		
		if (this.FChilds == null) {
			return 0;
		} else {
			return FChilds.getCount();
		}
	}
	
	@Override
	public String getTextValue() {
		return Integer.toString(getItemsCount());
	}

	/**
	 * Called for list items whose position in the list has changed, to update their symbols
	 *
	 * @param item = item for rename
	 * @param lenOfPrevSuffix = length of existin symbol suffix
	 * @param suffix = rename item symbol to prev name[to length-lenOfPrevSuffix] + suffix
	 */
	
	public void renameItmSymbol(@NonNull TInspItem item, int lenOfPrevSuffix, @NonNull String suffix) {
		// in the case when symbol of the property is a part of model (tag) then its update must be
		// allowed because the property may be moved to the different list position
		final TCpu targetProcessor = getTargetProcessor();
		IPropertyModel propModel = null;
		IPinsModel pinsModel = null;
		// Property-model requirements tied to the old symbol are reset before the rename. The item
		// is then marked changed so they are evaluated again for the new symbol.
		if (!item.getPropertyModelIdentifier().isEmpty()) { // identify whether the symbol comes from
															// model and reset appropriate flag (if
															// it is set)
			propModel = targetProcessor != null && targetProcessor.getCompEnabled()
					? targetProcessor.getPropertyModel() : null;
			if (propModel != null) {
				item.resetPropertyModelRequirements(propModel);
			}
		}
		// Updating of variant items is disabled in the case when this list item is a new
		// copy, or it's content is replaced
		if (item.getList().getChildrenCheckAllowed()) {
			// Ports and pin-function items are deallocated under the old symbol and reallocated
			// under the new one after the rename.
			if (item instanceof TPortItem && ((TPortItem) item).getAllocated()) {
				// port can be deallocated but its old symbols (which must be deallocated) can be
				// requested later
				pinsModel = targetProcessor != null && targetProcessor.getCompEnabled()
						? targetProcessor.getPinsModel() : null;
				if (pinsModel != null) {
					((TPortItem) item).do_dealloc(); // here the ports order can be changed
				}
			} else if (item instanceof TPinFuncPropItem) {
				pinsModel = targetProcessor != null && targetProcessor.getCompEnabled()
						? targetProcessor.getPinsModel() : null;
				if (pinsModel != null) {
					((TPinFuncPropItem) item).do_dealloc();
				}
			}
		}

		synchronized (this) {
			item.setGroupIndex(suffix);
			// The new symbol is the old one minus its last lenOfPrevSuffix characters plus suffix;
			// SYSTEM.Copy counts from 1. Example: "Ch_12" with lenOfPrevSuffix 2 and suffix "11"
			// becomes "Ch_11".
			item.setSymbol(SYSTEM.Copy(item.getSymbol(), 1, item.getSymbol().length() - lenOfPrevSuffix) + suffix);
		}

		if (propModel != null) {
			item.changed();
		}
		if (pinsModel != null) {
			((TVrntItem)item).do_alloc(true);
		}
		if (!(item instanceof TGrupPrev)) {
			return;
		}
		// yaml ids of children list items has to be renamed on the same way as symbols
		// children list items should be assigned with corresponding unique id (generated as id-$index
		// where index is index of current list item in the parent list)
		final TGrupPrev Grp = (TGrupPrev) item;
		if (Grp instanceof TListItem) {
			int nestLenSuffix = ((TListItem) item).FItemsNestId.length();
			int LOPS = lenOfPrevSuffix; // add length of separator - so that later we can exclude the
										// previous one
			if (LOPS > 0) {
				LOPS++;
			}
			((TListItem) item).FItemsNestId = SYSTEM.Copy(((TListItem) item).FItemsNestId, 1, nestLenSuffix - LOPS)
					+ suffix + "_";
			suffix = ((TListItem) item).FItemsNestId;
			lenOfPrevSuffix = nestLenSuffix;
			int index = Grp.FChilds.getCount();
			while (index > 0) {
				index--;
				String newSuffix = suffix + String.valueOf(index);
				TInspItem childItm = (TInspItem) Grp.FChilds.getItem(index);
				assert childItm != null;
				// A child's symbol ends with the old nest id followed by its index digits, so both
				// are replaced by the new nest id and the same index.
				renameItmSymbol(childItm, lenOfPrevSuffix + String.valueOf(index).length(), newSuffix);
			}
		} else {
			// normal group
			boolean allowed = Grp.FChilds.getChildrenCheckAllowed();
			IPEInspectorGroupPredItem parent = Grp.getParent();
			if (parent instanceof TListItem) {
				// Children inherit the parent's check setting during the rename; the group's own
				// setting is restored afterwards.
				Grp.FChilds.setChildrenCheckAllowed(((TListItem) parent).getChildrenCheckAllowed());
			} else if (parent instanceof TGrupPrev) {
				Grp.FChilds.setChildrenCheckAllowed(((TGrupPrev) parent).FChilds.getChildrenCheckAllowed());
			}
			int index = Grp.FChilds.getCount();
			while (index > 0) {
				index--;
				TInspItem childItm = (TInspItem) Grp.FChilds.getItem(index);
				assert childItm != null;
				renameItmSymbol(childItm, lenOfPrevSuffix, suffix);
			}
			Grp.FChilds.setChildrenCheckAllowed(allowed);
		}
	}

	/**
	 * Start index of name of the first list item.
	 *
	 * @param index
	 */
	public void setItemsNameFirstIndex(int index) {
		// Negative values are ignored, and the names are rebuilt only when the index really
		// changes.
		if (index < 0 || FItemsNameFirstIndex == index) {
			return;
		}
		FItemsNameFirstIndex = index;

		int Ind = 0;
		for (; Ind < FChilds.getCount(); Ind++) {
			@Nullable InspItem item = FChilds.getItem(Ind);
			if (item != null) {
				if (FItemsNameFirstIndex < 0) {
					item.setItemName(FItemsName);
				} else {
					item.setItemName(FItemsName + String.valueOf(index + Ind));
				}
			}
		}
	}

	public int getItemsNameFirstIndex() {
		return FItemsNameFirstIndex;
	}

	public String getItemsName() {
		return FItemsName;
	}

	public String getItemsSymbol() {
		return FItemsSymb;
	}

	@Override
	protected String setRequiredValue(String value) {
		int reqVal = SysUtilsReplacement.strToIntDef(value.trim(), -1);

		// Text that is not a number gives -1, which is reported as below the minimum. A value
		// equal to the current count needs no requirement and returns "".
		if (reqVal < getMinItems()) {
		    return "%set ReqValue " + getItemNameSymbol() + " is below MinValue " + String.valueOf(getMinItems());
		} else if (getMaxItems() >= getMinItems() && reqVal > getMaxItems()) {
		    return "%set ReqValue " + getItemNameSymbol() + " exceeds MaxValue  " + String.valueOf(getMaxItems());
		} else if (reqVal == getItemsCount()) {
		    return "";
		}
		assert requiredValueInfo != null;
		fixCurrentValueAsOriginalRequirement();
		return super.setRequiredValue(value);
	}
	
	public @Nullable String getItemsFile() {
		return null;
	}
	
	@Override
	public void prepare_destroy() {
		super.prepare_destroy();
		changeListeners.clear();
	}
	
	//---------------------------------------------------------------------------------------
	// list item change listeners
	//---------------------------------------------------------------------------------------
	private Set<IPEInspectorListItemEventListener> changeListeners = new HashSet<IPEInspectorListItemEventListener>();

	public void addItemChangedListener(IPEInspectorListItemEventListener listener) {
		assert (listener != null);
		// No listener is registered during destruction; prepare_destroy has already cleared the
		// set.
		if (getDestroying()) {
			// no listeners are registered while the item is being destroyed
			return;
		}
		changeListeners.add(listener);
	}
	
	public void removeItemChangedListener(IPEInspectorListItemEventListener listener) {
		changeListeners.remove(listener);
	}
	
	protected void notifyItemChangedListeners_itemChanged() {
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
	public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) {
		super.collectItemConfigurationProblems(problems);
		// A visible list must use a table style, otherwise a critical problem is reported.
		if (!isGrupItemNotVisible() && uiGroupStyle != null && !uiGroupStyle.isTableStyle()) {
			problems.add(new TItemConfigurationProblem(
					TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
					"UI_GroupStyle",
					"Table style must be used for this kind of property"
					));
		}
	}
	
	@Override
	public @NonNull Object getPExAPI(@Nullable IPExScriptContextSimpleAPI scriptContext) {
		return new PExInspectorListItemAPI(scriptContext, this);
	}

	@Override
	public boolean isReqValueApplicable() {
		return true;
	}

	public boolean getChildrenCheckAllowed() {
		// Children checking is allowed exactly when FChildsChangedDisabled is false.
		return !FChildsChangedDisabled;
	}

	public void setChildrenCheckAllowed(boolean allowed) {
		this.FChildsChangedDisabled = !allowed;
	}

	public @NonNull String getTableRowReference(int index) {
		return "";
	}

	@Override
	public void setSymbol(@NonNull String symbol) {
		boolean allowed = getChildrenCheckAllowed();
		// Children checking is off while the symbol changes and is restored to its previous state
		// afterwards.
		this.setChildrenCheckAllowed(false);
		super.setSymbol(symbol);
		this.setChildrenCheckAllowed(allowed);
	}
	
	public final static @NonNull String ITEMDEF_ID_ITEMS_REORDERING_ENABLED = "ItemsReorderingEnabled"; 
}
