/*
 * Implements an inspector item whose value is chosen from a list of variants that subclasses
 * supply through getItems, optionally with per-item image words. getSortedItems orders that list
 * with the partitioning qsort and the flag-aware compare, but only by the FSortStyle bits the
 * caller also requests. getDropDownValuesWithStatus combines the sorted items with hints,
 * captions, status codes and HTML descriptions taken from the image words. getIndex and setIndex
 * address positions in the list sorted by text only. Assigning a different text invalidates the
 * owning project's peripheral allocation before the value is stored.
 */
package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionBool;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.api.internal.PExInspectorVariableDropDownItemAPI;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.inspector.items.InspItms;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.types.InspectorDropDownValue;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Inspector item whose value is selected from a list of variants.
 */
public abstract class TVrntItem extends TStrgPrev implements IPEInspectorItemWithDropDown, IPEInspectorEnumStyleItem {

	/**
	 * Read from the "CanDelete" storage key and copied by assign.
	 */
	public boolean FCanDelete;
	
	// status icon info in the drop-down list
	public boolean FIconPopup=false;	
	
	/**
	 * Bit mask of sort criteria: loadItem gives the criterion with ordinal n the bit 1 << n, and
	 * compare acts on bits 1, 8 and 0x10.
	 */
	@GroupFlags(baseClass = "com.ralvelor.swtools.core.service.inspector.items.InspItms",value="ss.+_MASK")
	public int FSortStyle = 0;
		
	public TVrntItem(@NonNull TInspList list) {
		super(list);
		// Identifies this item kind as "VariantItem".
		itemClassName = "VariantItem";
	}
	
	/**
	 * Returns value of the "automaticPropertyValueSelection" global option,
	 * or false while the component or its project is loading.
	 */
	protected boolean isAutomaticAfterResetStateSelection() {
		TCompnt component = getOwnerComponent();
		// An AtomicBoolean holds the result because the ifPresent lambda cannot assign a local
		// variable; it stays false when there is no owner component, no project, no options, or no
		// boolean option with that id.
		AtomicBoolean result = new AtomicBoolean(false);
		if ( component != null ) {
			if ( component.isLoading() ) {
				return result.get();
			}
			IPEProject project = component.getProject();
			if ( project == null || project.isProjectLoading() ) {
				return result.get();
			}
			IGlobalOptions globalOptions = project.getGlobalOptions();
			if ( globalOptions != null ) {
				globalOptions.getOptions()
					.stream()
					.filter((o) -> "automaticPropertyValueSelection".equals(o.getId()))
					.findAny()
					.ifPresent((o) -> {
						if ( o instanceof IGlobalOptionBool ) {
							result.set((Boolean) ((IGlobalOptionBool)o).getValue());
						}
					});
			}
		}
		return result.get();
	}
	
	// Sorts the items and keeps the optional image indexes in the same order
	protected void qsort(@Nullable TImgIndxsArr imageIndexes, int sortStyle, @NonNull TStringList Items, int From, int Till) {
		if (sortStyle == 0) {
			return;
		}
		// A range of fewer than two entries is already sorted.
		int Ind = From + 1;			
		if (Ind > Till ) {
			return;
		}
		// Main is the pivot position; each entry ordered before the pivot is moved in front of it.
		// Example with text sort on [c, a, b]: a moves to 0 giving [a, c, b], b moves to 1 giving
		// [a, b, c], and the pivot ends at index 2.
		int Main = From;
		while (Ind <= Till)	{
			if (compare(imageIndexes, sortStyle, Items, Main, Ind) > 0) {
				//+ Sorting of icons				
				Items.move(Ind,Main);	
				// The image words move with their items, because compare reads them by the same
				// positions.
				if (imageIndexes != null) {
					imageIndexes.move(Ind, Main);
				}
				//- Sorting of icons
				Main++;
			} 
			else {
				// Ind only advances on no move: after a move the pivot has shifted right, and
				// Main++ already points at it again.
				Ind++;
			}
		}
		qsort(imageIndexes,sortStyle,Items,From,Main-1);
		qsort(imageIndexes,sortStyle,Items,Main+1,Till);
	}
	
	protected void qsort(@NonNull List<IInspectorDropDownValueAndStatus> list, int sortStyle, int from, int till) {
		if (sortStyle == 0) {
			return;
		}
		TVrntItem parent = this;
		// Collections.sort is stable, so items that compare as equal keep their original order.
		Collections.sort(list, new Comparator<IInspectorDropDownValueAndStatus>() {

			@Override
			public int compare(IInspectorDropDownValueAndStatus stItem,
					IInspectorDropDownValueAndStatus ndItem) {
				return parent.compare(sortStyle, stItem, ndItem);
			}
		});

	}
	
	protected @Nullable TStringList getHintList(TStringList items,boolean pureItemHints) {
		TStringList result = new TStringList();
		// FValue is reused to compute the hint of each candidate, so its current contents are
		// saved first.
		String wasValue = String.valueOf(FValue);
		try {
			try {
				for (int Ind=0;Ind<= items.count()-1; Ind++) {
					FValue.setLength(0);
					FValue.append(items.get(Ind));
					// getHintForUI reads the candidate now held in FValue; 4 is added to the flags
					// only for pure item hints.
					String hintStr = getHintForUI(true, 0x8001 | (pureItemHints ? 4 : 0));
					result.add(hintStr);
				}	
			}
			finally {
				// Restoring in finally keeps the item's real value even when a hint computation
				// throws.
				FValue.setLength(0);
				FValue.append(wasValue);
			}
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			// On failure the partly built list is released and null is returned, so callers show
			// no descriptions at all.
			SysUtils.DestroyNotNil(result);
			result = null;
		}
		return result;
	}

	protected @Nullable TStringList getCaptionList(@Nullable TStringList items) {
		// A null result makes getDropDownValuesWithStatus use each item's own text as its caption.
		return null;
	}

	@Override
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);
		FCanDelete = strg.loadBoolean("CanDelete", FCanDelete);
		FIconPopup = strg.loadBoolean("IconPopup", FIconPopup);
		// A present SortStyle key replaces the current mask, and a missing key keeps it.
		if (strg.isCorrectName("SortStyle"))	{
			int SC_Mask = 1;
			String Str = strg.loadString("SortStyle", "");
			Str = Utils_StrList.convertToList(Str, strg.listSeparator, true);
			FSortStyle = 0;
			for (InspItms.TSortCriteria sortC : InspItms.TSortCriteria.values()) {
				// Example: if the stored list names the criteria with ordinals 0 and 3, FSortStyle
				// becomes 1 + 8 = 9.
				if (Utils_StrList.findItemInList(Str, InspItms.SORT_CRITERIA_2_STRID[sortC.ordinal()]) >= 0) {
					FSortStyle += SC_Mask; 
				}
				SC_Mask <<= 1;
			}
		}
		
		// The current style is passed as the fallback value for an empty or unrecognised stored
		// name.
		setUI_EnumStyle(Types.EnumItemStyle.string2enum(strg.loadString("UI_EnumStyle", ""), getUI_EnumStyle()));
	}

	@Override
	public void loadUIstyle(TAbstractStorage strg) {
		super.loadUIstyle(strg);
		
		setUI_EnumStyle(Types.EnumItemStyle.string2enum(strg.loadString("UI_EnumStyle", ""), getUI_EnumStyle()));
	}
	
	protected boolean isCanDeleteFeatureSavedForItem() {
		return true;
	}
	
	@Override 
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);
		strg.saveString("UI_EnumStyle", getUI_EnumStyle().getStorageId());

	}
		
	@Override
	public void init() {
		super.init();
		setEditLine(false);
		// A reinitialised item starts unsorted.
		FSortStyle = 0;
	}
	
	@Override
	public void assign(TInspItem source) {
		super.assign(source);
		if (source instanceof TVrntItem) {
			FCanDelete = ((TVrntItem)source).FCanDelete;
			FIconPopup = ((TVrntItem)source).FIconPopup;
			FSortStyle = ((TVrntItem)source).FSortStyle;
		}
	}
	
	@Override
	public Types.StringItemStyle getUI_StringStyle() {
		// The UI style of this item is its enum style, reported by getUI_StyleRaw.
		return null;
	}
	
	private Types.EnumItemStyle uiEnumStyle = Types.EnumItemStyle.COMBO;

	@InspectorUIStyle
	public Types.EnumItemStyle getUI_EnumStyle() {
		return uiEnumStyle;
	}

	public void setUI_EnumStyle(Types.EnumItemStyle newStyle) {
		// A null style is rejected only when assertions are enabled.
		assert newStyle != null;
		uiEnumStyle = newStyle;
	}

	public abstract @NonNull TStringList getItems(@Nullable TImgIndxsArr imageIndexes);
	
	//IPEInspectorItemWithDropDown
    /**
     * Returns a list of items for a drop-down list of values.
     * Returns a list of values, which will be displayed in UI dropdown list.
     * The method is called when the property editor requires data for the drop-down list
     */
	@Override
	public List<IInspectorDropDownValue> getDropDownValues() {
		// Items are used unsorted and without image words, and hints are requested in pure form.
		TStringList items = getItems(null);
		TStringList hints = getHintList(items,true);
		List<IInspectorDropDownValue> result = new ArrayList<IInspectorDropDownValue>();
		int index = 0;
		for (String itName : items) {
			assert itName != null;
			@Nullable String description = null;
			// Hints are null when getHintList failed; the shared index keeps each hint aligned
			// with its item.
			if (hints != null) {
				description = hints.get(index);
			}
			result.add(new InspectorDropDownValue(itName, null, description));
			index++;
		}
		return result;
	}

	/**
     * Returns number of items inside of drop-down list of values.
     * The method is called when the property editor requires number of items for the drop-down list
     */
	public int getItemsCount() {
		int Result = 0;
		TStringList Itms = null;
		// FIconPopup is forced off while counting and restored in finally, even if getItems
		// throws.
		boolean wasIconPopup = FIconPopup;
		try {
			FIconPopup = false;
			// Mask 0 skips sorting, since only the length is needed.
			Itms = getSortedItems(null, 0);
			Result = Itms.count();
		} 
		finally {
			if (Itms != null) {
				Itms.Destroy();
			}
			FIconPopup=wasIconPopup;
		}		
		return Result;
	}
	
	protected TStringList getSortedItems(@Nullable TImgIndxsArr imageIndexes, int sortStyleMask) {
		TStringList result = getItems(imageIndexes);
		// The requested bits are narrowed to those enabled on the item. Example: mask 8 with
		// FSortStyle 9 sorts by text only, while with FSortStyle 1 nothing is sorted.
		sortStyleMask &= FSortStyle;
		if (result != null && sortStyleMask != 0 && result.count() > 1) {
			qsort(imageIndexes, sortStyleMask, result, 0, result.count() - 1);
		}
		return result;
	}
	
	public TStringList getSortedItems(@Nullable TImgIndxsArr imageIndexes) {
		return getSortedItems(imageIndexes, FSortStyle);
	}
	
	public int getIndex()
	{
		// Returns the position in the text-sorted list, matching setIndex, or -1 when the text is
		// absent or the list is null.
		TStringList items = getSortedItems(null, 8);
		if (items != null)
			return items.indexOf(getText());
		else
			return -1;
	}
	
	
	public void setIndex(int newIndex)
	{
		// Negative or out-of-range indexes change nothing, and the temporary list is released in
		// finally.
		if (newIndex >= 0)
		{
			TStringList items = getSortedItems(null, 8);
			if (items != null)
			{
				try
				{
					if (newIndex < items.count())
					{
						setText(items.get(newIndex));
					}
				}
				finally
				{
					items.Destroy();
				}
			}
		}
	}

	protected final int compare(@Nullable TImgIndxsArr imageIndexes, int sortStyle, @NonNull TStringList items,
			int stIndex, int ndIndex) {
		int IISt;
		int IINd;
		if (imageIndexes == null) {
			IISt = 0;
			IINd = 0;
		} else {
			IISt = imageIndexes.getImageIndex(stIndex);
			IINd = imageIndexes.getImageIndex(ndIndex);
		}
		// Each image word keeps the image number in its low 14 bits, with 0x8000 as the error flag
		// and 0x4000 as the invalid-config flag; without imageIndexes all words are 0 and only
		// text decides.
		int stImageIndex = IISt & 0x3fff;
		int ndImageIndex = IINd & 0x3fff;
		if ((1 & sortStyle) != 0) {
			boolean stHasErrorFlag = (IISt & 0x8000) != 0;
			boolean ndHasErrorFlag = (IINd & 0x8000) != 0;
			boolean stHasInvalidConfigFlag = (IISt & 0x4000) != 0;
			boolean ndHasInvalidConfigFlag = (IINd & 0x4000) != 0;
			// With bit 1, an item with image 1 or the error flag sorts after the others. Example:
			// st word 3 and nd word 0x8002 return -1, so st comes first.
			if (stImageIndex != 1 && !stHasErrorFlag) {
				if (ndImageIndex == 1 || ndHasErrorFlag) {
					return -1;
				}
			} else {
				if (ndImageIndex != 1 && !ndHasErrorFlag) {
					return 1;
				}
				// Between two such items where nd has the error flag, an invalid-config flag on
				// only one of them puts that one last; otherwise differing image numbers decide.
				if (ndHasErrorFlag && (stHasInvalidConfigFlag || ndHasInvalidConfigFlag)) {
					if (!ndHasInvalidConfigFlag && stHasInvalidConfigFlag) {
						return 1;
					}
					if (ndHasInvalidConfigFlag && !stHasInvalidConfigFlag) {
						return -1;
					}
				} else if (ndHasErrorFlag && stImageIndex != ndImageIndex) {
					return stImageIndex > ndImageIndex ? 1 : -1;
				}
			}
		}
		// Bit 0x10 orders by image number before any text comparison.
		if ((0x10 & sortStyle) != 0 && stImageIndex != ndImageIndex) {
			return stImageIndex > ndImageIndex ? 1 : -1;
		}
		if ((8 & sortStyle) != 0) {
			return compareText(items.get(stIndex), items.get(ndIndex));
		}
		return 0;
	}

	protected final int compare(int sortStyle, IInspectorDropDownValueAndStatus stItem,
			IInspectorDropDownValueAndStatus ndItem) {
		if ((1 & sortStyle) != 0) {
			int stStatus = stItem.getStatus();
			int ndStatus = ndItem.getStatus();
			// Status 5 sorts last and status 1 just before it. Example: statuses 5, 0, 1 sort as
			// 0, 1, 5, matching the codes set in getDropDownValuesWithStatus.
			if (stStatus == 5 && ndStatus != 5) {
				return 1;
			}
			if (stStatus == 1 && ndStatus != 1 && ndStatus != 5) {
				return 1;
			}
			if (stStatus != 1 && stStatus != 5 && ndStatus == 1) {
				return -1;
			}
			if (stStatus != 5 && ndStatus == 5) {
				return -1;
			}
		}
		if ((sortStyle & 8) != 0) {
			return compareText(stItem.getText(), ndItem.getText());
		}
		return 0;
	}

	protected int compareText(@NonNull String firstItem, @NonNull String secondItem) {
		// Case-insensitive, so "ADC" and "adc" compare as equal and keep their order in the stable
		// list sort.
		return firstItem.compareToIgnoreCase(secondItem);
	}
	
	public boolean do_alloc(boolean checkTimingAfterChanged) {
		return false;
	}
			
	public boolean getAllocate() {
		return false;
	}
	
	public void do_dealloc() {
		
	}
	
	protected @NonNull InspectorDropDownValueAndStatus createDropDownValueWithStatus(@NonNull String item, @NonNull String itemCaption, @Nullable String description)
	{
		// The status starts at 0; getDropDownValuesWithStatus sets the real status right after
		// creation.
		return new InspectorDropDownValueAndStatus(0, item, itemCaption, description);
	}

	public List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus() {
		// Image words are collected only when FIconPopup is set; otherwise every status stays 0
		// and no image descriptions are added.
		TImgIndxsArr imageIndexes = FIconPopup ? new TImgIndxsArr(0) : null;
		TStringList sList = getSortedItems(imageIndexes);
		TStringList hints = getHintList(sList,false);
		TStringList captions = getCaptionList(sList);
		List<IInspectorDropDownValueAndStatus> list = new ArrayList<IInspectorDropDownValueAndStatus>();
		int index = 0;
		for (String sValue : sList)
		{
			@Nullable String desc = null; 
			if (hints != null)
			{
				desc = hints.get(index);
			}
			
			String strItem = UtilsText.safeString(sValue);
			String strCaption = strItem;
			if ((captions != null))
			{
				String temp = captions.get(index);
				// An empty caption falls back to the item text.
				if (!temp.isEmpty())
					strCaption = temp;					
			}
			int sValueStatus = 0;
			if (imageIndexes != null) {
				int value = imageIndexes.getImageIndex(index);
				// The invalid-config flag is checked first, so an item with both flags gets status
				// 5.
				if ((value & 0x4000) != 0)
					sValueStatus = 5;
				else if ((value & 0x8000) != 0)
					sValueStatus = 1;

				// Description
				String sDescr = imageIndexes.getDescription(index);
				if (sDescr != null) {
					boolean isErrorImgIndex = (sValueStatus == 1) || (sValueStatus == 5);
					// Line endings become <br/> so the description renders as HTML.
					sDescr= UtilsText.convertLineEndings(sDescr,"<br/>");

					// Statuses 1 and 5 get a red bold errors heading above the text; other
					// descriptions are shown in italics.
					if (isErrorImgIndex)
						sDescr = PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_ERRORSColonSpace), "red") + "<br/>" + sDescr;
					else
						sDescr = UtilsText.htmlI(sDescr);										
					
					// The image description follows the hint after a blank line.
					if (desc != null) {
						desc = desc + "<br/>" + "<br/>" + sDescr;
					} 
					 else  
				     {
						desc = sDescr;
					} 									
				}
			}
			InspectorDropDownValueAndStatus newItem = createDropDownValueWithStatus(strItem, strCaption, desc);		
			newItem.setStatus(sValueStatus);
			list.add(newItem);
			index++;
		}																							 
		return list;
	}

	@Override
	public Object getPExAPI(IPExScriptContextSimpleAPI scriptContext) {
		return new PExInspectorVariableDropDownItemAPI(
				scriptContext, this);
	}
	
	@Override
	protected void setTextInClient(String itemText) {
		//invalidate peripheral allocation if the value changes
		@Nullable String currentVal = itemValue;
		// A null current value counts as a change; invalidation runs before the new text is
		// stored, and only when the list owner is a Comp with a project.
		if (currentVal == null || !currentVal.equals(itemText)) {
			Object listOwner = list.getOwner();
			if (listOwner != null && listOwner instanceof Comp) {
				IPEProject project = ((Comp) listOwner).getProject();
				if (project != null) {
					project.invalidatePeripheralAllocation();
				}
			}
		}
		
		super.setTextInClient(itemText);
	}
	
	@Override
	public void setEditedText(String text) {
		//invalidate peripheral allocation if the value changes
		@Nullable String currentVal = itemValue;
		// Same invalidation rule as setTextInClient, applied to text coming from the editor.
		if (currentVal == null || !currentVal.equals(text)) {
			Object listOwner = list.getOwner();
			if (listOwner != null && listOwner instanceof Comp) {
				IPEProject project = ((Comp) listOwner).getProject();
				if (project != null) {
					project.invalidatePeripheralAllocation();
				}
			}
		}
		
		super.setEditedText(text);
	}

    @Override
    public @Nullable Object getUI_StyleRaw()
    {
    	// Lets the UI read the enum style through the generic raw-style accessor.
    	return getUI_EnumStyle();
    }
}
