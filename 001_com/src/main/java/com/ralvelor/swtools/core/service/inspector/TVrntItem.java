package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.defs.Types.EnumItemStyle;
import com.ralvelor.swtools.core.defs.Types.StringItemStyle;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.api.internal.PExInspectorVariableDropDownItemAPI;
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

/**
 * Variable ancestor item class
 */
public abstract class TVrntItem extends TStrgPrev
	implements IPEInspectorItemWithDropDown, IPEInspectorEnumStyleItem
	{

	public TVrntItem(@NonNull TInspList list) {
		super(list);
		itemClassName = "VariantItem"; //$NON-NLS-1$

		// ------------------------------------------------------------------
		//  !!!!! DO NOT ADD ANY OTHER CODE TO THIS CONSTRUCTOR !!!!!!!!!!
		//
		//   - initialization MUST be made in the overloaded init() not here
		// ------------------------------------------------------------------
	}


	/******************************/
	/**** common routines      ****/
	/******************************/

	public boolean FCanDelete;

	/**
	 * when set, drop-down items are collected together with their image indexes (status flags)
	 */
	public boolean FIconPopup;

	/** sort criteria flags (bit per InspItms.TSortCriteria) */
	@GroupFlags(baseClass = "com.ralvelor.swtools.core.service.inspector.items.InspItms", value = "ss.+_MASK") //$NON-NLS-1$ //$NON-NLS-2$
	public int FSortStyle = 0;


	protected static final @NonNull String AFTER_RESET_PATTERN = " ({0})"; //$NON-NLS-1$

	/********************************************/
	/***           Local routines            ****/
	/********************************************/

	/**
	 * make sorting of input array (can be null) and input values themselves
	 * @param imageIndexes  array to sort by (can be null)
	 * @param sortStyle style of sorting
	 * @param Items StringList of text to be sorted too
	 * @param From first affected item in the StringList
	 * @param Till last affected item in the StringList
	 */
	protected void qsort(@Nullable TImgIndxsArr imageIndexes, int sortStyle, @NonNull TStringList Items, int From, int Till) {
		// A zero style leaves both the texts and the image indexes in their current order.
		if (sortStyle == 0)
			return; // nothing to do


		int Ind = From + 1;
		if (Ind > Till)
			return; // nothing to do

		// Partition around the element at From, with Main always holding the pivot. Each item that
		// ranks before the pivot is moved into the pivot's slot, which pushes the pivot and the
		// items after it one place right. Ind is not advanced after a move because the item
		// shifted into it was already checked.
		int Main = From;
		while (Ind <= Till)
			if (compare(imageIndexes, sortStyle, Items, Main, Ind) > 0) {
				Items.move(Ind, Main);
				// Image indexes move in step with the texts, so entry i still describes item i
				// after sorting.
				if (imageIndexes != null)
					imageIndexes.move(Ind, Main);
				Main++;
			}
			else
				Ind++;
		
		// The pivot now sits at Main with the items ranking before it on its left, and it stays
		// out of both halves.
		qsort(imageIndexes, sortStyle, Items, From, Main - 1);
		qsort(imageIndexes, sortStyle, Items, Main + 1, Till);
	}
	
	protected void qsort(final @NonNull List<IInspectorDropDownValueAndStatus> list, final int sortStyle, int from, int till) {

		if (sortStyle == 0)
			return; // nothing to do
		
		final TVrntItem parent = this; // required for anonymous inner class
		
		// Collections.sort is stable, so items that are equal under all selected criteria keep
		// their incoming order. This comparer honours only the flags, in-use and alphabetical
		// bits.
		Collections.sort(list, new Comparator<IInspectorDropDownValueAndStatus>() {
			@Override
			public int compare(IInspectorDropDownValueAndStatus stItem, IInspectorDropDownValueAndStatus ndItem) {
				return parent.compare(sortStyle, stItem, ndItem);
			}

		});
	}



	/** @return combo box tooltips as HTML strings */
	protected @Nullable TStringList getHintList(final TStringList items) {
		TStringList result = new TStringList();
		// FValue is overwritten below for each candidate. This snapshot is written back in
		// finally, even after an exception. The buffer is changed directly, not through setText,
		// so no change notification fires and itemValue stays as it was.
		String wasValue = String.valueOf(FValue); // try save original things here
		try {
			// loop thru combobox items
			for(int Ind = 0; Ind <= items.count() - 1; Ind++ ) {
				// set to combobox specific text
				FValue.setLength(0);
				FValue.append(items.get(Ind));

				// getting the hint itself
				String hintStr = getHintForUI(true, 32769);

				result.add("<html>"+ hintStr); //$NON-NLS-1$
			}
		} catch (Exception ex) {
			// Any failure drops all hints. Callers treat a null list as having no descriptions.
			PEDebug.printStackTraceForDebug(ex);

			SysUtils.DestroyNotNil(result);
			result = null;
		} finally {
			// restore original values
			FValue.setLength(0);
			FValue.append(wasValue);
		}
		return result;
	}


	/** @return caption for the combo box items */
	protected @Nullable TStringList getCaptionList(@SuppressWarnings("unused") @Nullable TStringList items) {
		// Null means each entry uses its own text as its caption.
		return null;
	}

	@Override
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);
		FCanDelete = strg.loadBoolean("CanDelete", FCanDelete); //$NON-NLS-1$
		FIconPopup = strg.loadBoolean("IconPopup", FIconPopup); //$NON-NLS-1$

		// FSortStyle is replaced only when a SortStyle entry is present; otherwise the current
		// flags stay. Names that are not found leave their bit clear.
		if (strg.isCorrectName("SortStyle")) { //$NON-NLS-1$
			int SC_Mask = 1;

			String Str = strg.loadString("SortStyle", ""); //$NON-NLS-1$ //$NON-NLS-2$
			Str = Utils_StrList.convertToList(Str, strg.listSeparator, true);
			FSortStyle = 0;
			for (InspItms.TSortCriteria sortC : InspItms.TSortCriteria.values()) {
				if (Utils_StrList.findItemInList(Str, InspItms.SORT_CRITERIA_2_STRID[sortC.ordinal()]) >= 0)
					FSortStyle += SC_Mask;
				// Bit n stands for the criterion with ordinal n. Example: listing the first and
				// fourth criteria gives 1 + 8 = 9.
				SC_Mask <<= 1;
			}
		}

		setUI_EnumStyle(EnumItemStyle.string2enum(strg.loadString("UI_EnumStyle", ""), getUI_EnumStyle())); //$NON-NLS-1$ //$NON-NLS-2$
	}


	@Override
	public void loadUIstyle(TAbstractStorage strg) {
		super.loadUIstyle(strg);
		setUI_EnumStyle(EnumItemStyle.string2enum(strg.loadString("UI_EnumStyle", ""), getUI_EnumStyle())); //$NON-NLS-1$ //$NON-NLS-2$
	}



	/** used to determine if this Inspector VariantItem keeps value of "candelete" feature*/
	protected boolean isCanDeleteFeatureSavedForItem() {
		return true;	// default mode -> save canDelete feature
	}

	@Override
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);
		strg.saveString("UI_EnumStyle", getUI_EnumStyle().getStorageId()); //$NON-NLS-1$
	}


	@Override
	public void init() {
		// Initialization belongs here, not in the constructor. Sort flags start cleared.
		super.init();
		setEditLine(false);
		FSortStyle = 0;
	}


	@Override
	public void assign(TInspItem source) {
		super.assign(source);
		// Fields are copied only from another TVrntItem. Other sources leave them as they were.
		if (source instanceof TVrntItem) {
			FCanDelete = ((TVrntItem)source).FCanDelete;
			FIconPopup = ((TVrntItem)source).FIconPopup;
			FSortStyle = ((TVrntItem)source).FSortStyle;
		}
	}

	/** @return null - string style is not applicable */
	@Override
	public @Nullable StringItemStyle getUI_StringStyle() {
		// With no string style, TStrgPrev saves no UI_StringStyle and falls back to the inherited
		// label style.
		return null; // because enum is not editbox
	}


	// ----- EnumStyle section ----
	private @NonNull EnumItemStyle uiEnumStyle = EnumItemStyle.COMBO;

	@InspectorUIStyle
	public @NonNull EnumItemStyle getUI_EnumStyle() {
		return uiEnumStyle;
	}


	/** sets current UI style for the value field of this Enum item
	 * @param newStyle new UIStyle to be set
	 */
	public void setUI_EnumStyle(@NonNull EnumItemStyle newStyle) {
		// This check runs only when assertions are enabled.
		assert newStyle != null;
		this.uiEnumStyle = newStyle;
	}



	// ----- ENUM routines ----


	/** @return StringList of combobox items */
	public abstract @NonNull TStringList	getItems( @Nullable TImgIndxsArr ImageIndexes);

	@Override
	public List<IInspectorDropDownValue> getDropDownValues() {
		// These values are unsorted and have no image indexes, unlike those from
		// getDropDownValuesWithStatus.
		TStringList items = getItems(null);
		List<IInspectorDropDownValue> result = new ArrayList<IInspectorDropDownValue>();

		for(String item : items) {
			assert item != null;
			result.add(new InspectorDropDownValue(item));
		}

		return result;
	}



	public int getItemsCount() {
		int Result = 0;
		TStringList Itms = null;
		// Icon collection and sorting are switched off for counting. The original flag is restored
		// and the list freed even if getSortedItems throws.
		boolean wasIconPopup = FIconPopup;
		try {
			FIconPopup = false;
			Itms = getSortedItems(null, 0);
			Result = Itms.count();
		} finally {
			if (Itms != null)
				Itms.Destroy();
			FIconPopup = wasIconPopup;
		}
		return Result;
	}




	/** returns sorted items */
	protected TStringList getSortedItems(final @Nullable TImgIndxsArr imageIndexes, int sortStyleMask) {
		TStringList result = getItems(imageIndexes);

		// The mask can only narrow the configured criteria, never add one. Lists with zero or one
		// item are not sorted.
		sortStyleMask &= FSortStyle;

		if ( result != null && sortStyleMask != 0
				&& result.count() > 1)
			qsort(imageIndexes, sortStyleMask, result, 0, result.count()-1);

		return result;
	}


	/** returns items of combobox (according to sortStyle) */
	public TStringList getSortedItems(@Nullable final TImgIndxsArr imageIndexes) {
		return getSortedItems(imageIndexes, FSortStyle);
	}



	public int getIndex (){
		// Mask 8 limits ordering to the alphabetical criterion, so getIndex and setIndex see the
		// same order. The result is -1 when the current text is not among the items.
		TStringList items = getSortedItems(null, 8);
		if ( items != null)
			return items.indexOf(getText());
		else
			return -1;
	}


	public void setIndex (int newIndex) {
		// Negative or too large indexes are ignored and leave the text unchanged.
		if ( newIndex >= 0) {
			TStringList items = getSortedItems(null, 8);
			if ( items != null)
				try {
					if (newIndex < items.count())
						setText(items.get(newIndex));
				} finally {
					items.Destroy();
				}
		}
	}


	/**  Compare proc */
	protected final int compare(@Nullable TImgIndxsArr imageIndexes, int sortStyle, @NonNull TStringList items, int stIndex, int ndIndex) {

		int IISt, IINd;
		if (imageIndexes == null) {
			IISt = IINd = 0;
		} else {
			/*
			 *  getImageIndex returns
			 *   0x8000 - error flag
			 *   0x4000 - invalid configuration flag
			 *   0x3fff - image index number
			 */
			IISt = imageIndexes.getImageIndex(stIndex);
			IINd = imageIndexes.getImageIndex(ndIndex);
		}

		// Example: 0x8003 gives image index 3 with the error flag set.
		int stImageIndex = IISt & 0x3fff;
		int ndImageIndex = IINd & 0x3fff;

		// ************************ GET FLAGS TEST *************************
		if ((sortStyle & 1) != 0) {
			boolean stHasErrorFlag                  = (IISt & 0x8000) != 0;
			boolean ndHasErrorFlag                  = (IINd & 0x8000) != 0;
			boolean stHasInvalidConfigurationFlag   = (IISt & 0x4000) != 0;
			boolean ndHasInvalidConfigurationFlag   = (IINd & 0x4000) != 0;

			// An item that is neither image index 1 nor flagged as an error ranks ahead of one
			// that is.
			if (stImageIndex != 1 && !stHasErrorFlag) {
				if (ndImageIndex == 1 || ndHasErrorFlag)
					return -1;
			} else {
				// Here the first item is index 1 or an error. If both are, invalid configuration
				// goes last, then error items are ordered by image index; otherwise the later
				// criteria decide.
				if (ndImageIndex != 1 && !ndHasErrorFlag)
					return 1;
				else if (ndHasErrorFlag && (stHasInvalidConfigurationFlag || ndHasInvalidConfigurationFlag)) {
					/* one or both have INVALID configuration as well, let sort by configuration flag as first */
					if(ndHasInvalidConfigurationFlag == false && stHasInvalidConfigurationFlag == true)
						return 1;
					if(ndHasInvalidConfigurationFlag == true  && stHasInvalidConfigurationFlag == false)
						return -1;
				} else if (ndHasErrorFlag && (stImageIndex != ndImageIndex)) {
					return (stImageIndex > ndImageIndex) ? 1:-1;
				}
			}
		}
		// ******************* SIMPLE IN USE CRITERIA TEST *******************
		if ((sortStyle & 2) != 0) {
			/*  items with image index 0 are preferred */
			if (stImageIndex == 0) {
				if (ndImageIndex != 0)
					return -1;
			} else if (ndImageIndex == 0)
				return 1;
		}
		// **************************** PRIORITY TEST ***************************
		if ((sortStyle & 0x10) != 0)
			if (stImageIndex != ndImageIndex)
				// return based on image index direction
				return (stImageIndex > ndImageIndex) ? 1:-1;
			// else - continue with others rules

		// ************************ ALPHABETICAL CRITERIA TEST *******************
		if ((sortStyle & 8) != 0)
			return compareText(items.get(stIndex), items.get(ndIndex));

		return 0; // items are equal for the given sort style
	}

	protected final int compare(int sortStyle, IInspectorDropDownValueAndStatus stItem, IInspectorDropDownValueAndStatus ndItem) {
		if ((sortStyle & 1) != 0) {
			int stStatus = stItem.getStatus();
			int ndStatus = ndItem.getStatus();

			// The resulting order is other statuses first, then 1 (error), then 5 (invalid
			// configuration). These are the values assigned in getDropDownValuesWithStatus.
			if (stStatus == 5 && ndStatus != 5)
				return 1;
			else if (stStatus == 1 && (ndStatus != 1 && ndStatus != 5))
				return 1;
			else if ((stStatus != 1 && stStatus != 5) && ndStatus == 1)
				return -1;
			else if (stStatus != 5 && ndStatus == 5)
				return -1;
		}

		if ((sortStyle & 2) != 0) {
			int stStatus = stItem.getStatus();
			int ndStatus = ndItem.getStatus();

			// Status 0 ranks first, the same preference the image-based comparer gives to image
			// index 0.
			if (stStatus != 0 && ndStatus == 0)
				return 1;
			else if (stStatus == 0 && ndStatus != 0)
				return -1;
		}

		if ((sortStyle & 8) != 0)
			return compareText(stItem.getText(), ndItem.getText());
		else
			return 0;
	}

	/**
	 * compare two texts case-insensitively
	 * @param firstItem first text to be compared
	 * @param secondItem second text to be compared
	 * @return native value of comparison: < 0, 0, > 0 stand for firstItem < == > secondItem
	 */
	protected int compareText(@NonNull String firstItem, @NonNull String secondItem) {
		return firstItem.compareToIgnoreCase(secondItem);
	}


	/** @return true, if this item can perform variable allocation via do_alloc */
	public boolean do_alloc (@SuppressWarnings("unused") boolean checkTimingAfterChanged) {
		return false;
	}

	/** @return true if item is allocated */
	public boolean getAllocate () { return false;}


	public void do_dealloc() {
		// does nothing by default
	}


	protected @NonNull InspectorDropDownValueAndStatus createDropDownValueWithStatus(@NonNull String item, @NonNull String itemCaption, @Nullable String description) {
		return new InspectorDropDownValueAndStatus(0, item, itemCaption, description);
	}


	public List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus() {
		// Sorting moves the image entries in step with the items, and hints and captions are built
		// from the same list in the same order. So index below refers to the same entry in every
		// list.
		TImgIndxsArr imageIndexes = FIconPopup ? new TImgIndxsArr(0) : null;
		TStringList items = getSortedItems(imageIndexes);

		TStringList hints = getHintList(items);
		TStringList captions = getCaptionList(items);

		List<IInspectorDropDownValueAndStatus> list = new ArrayList<IInspectorDropDownValueAndStatus>();

		int index = 0;

		for(String item : items) {
			String description = null;
			if ( hints != null)
				description = hints.get(index);

			final String itemText = UtilsText.safeString(item);
			String itemCaption = itemText;

			if ( captions != null) {
				String caption = captions.get(index);
				// An empty caption falls back to the item text.
				if (!caption.isEmpty())
					itemCaption = caption;
			}

			int itemStatus = 0;
			if ( imageIndexes != null) {
				int imgIndex = imageIndexes.getImageIndex(index);

				// Invalid configuration is checked first, so an item carrying both flags gets
				// status 5.
				if ((imgIndex & 0x4000) != 0)
					itemStatus = 5; // invalid configuration always has error
				else if ((imgIndex & 0x8000) != 0)
					itemStatus = 1;

				// append image description if available
				String imgDescr = imageIndexes.getDescription(index);
				if (imgDescr != null) {
					final boolean isError = itemStatus == 1 || itemStatus == 5;
					imgDescr = UtilsText.convertLineEndings(imgDescr, "<br/>"); //$NON-NLS-1$
					// Error descriptions get a red bold prefix, and other descriptions are shown
					// in italics. A blank line separates the hint from the image description.
					if (isError)
						imgDescr = PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_ERRORSColonSpace), "red") + "<br/>" + imgDescr; //$NON-NLS-1$ //$NON-NLS-2$
					else
						imgDescr = UtilsText.htmlI(imgDescr);
					if (description != null)
						description += "<br/>" + "<br/>" + imgDescr; //$NON-NLS-1$ //$NON-NLS-2$
					else
						description = imgDescr;
				}
			}

			InspectorDropDownValueAndStatus dropDownValue = createDropDownValueWithStatus(itemText, itemCaption, description);

			dropDownValue.setStatus(itemStatus);

			list.add(dropDownValue);

			index++;
		}

		return list;
	}


	@Override
	public Object getPExAPI(IPExScriptContextSimpleAPI scriptContext) {
		return new PExInspectorVariableDropDownItemAPI(scriptContext, this);
	}


	@Override
	protected void setTextInClient(String itemValue) {
		// Peripheral allocation of the owning project is invalidated only on a real change, and
		// before the value is passed on. A null current value counts as a change.
		if (this.itemValue == null || !this.itemValue.equals(itemValue)) { // when itemValue really changes
			Object listOwner = list.getOwner();
			if (listOwner != null && listOwner instanceof Comp) {
				IPEProject project = ((Comp)listOwner).getProject();
				if (project != null)
					project.invalidatePeripheralAllocation();
			}
		}
		super.setTextInClient(itemValue);
	}

	@Override
	public void setEditedText(String text) {
		// This follows the same invalidation rule as setTextInClient, applied to edited text.
		if (this.itemValue == null || !this.itemValue.equals(text)) { // when itemValue really changes
			Object listOwner = list.getOwner();
			if (listOwner != null && listOwner instanceof Comp) {
				IPEProject project = ((Comp)listOwner).getProject();
				if (project != null)
					project.invalidatePeripheralAllocation();
			}
		}
		super.setEditedText(text);
	}

	/** returns value usable by scripting engine (default means COMBO) */
	@Override
	public @Nullable Object getUI_StyleRaw() {
		return getUI_EnumStyle();
	}

}
