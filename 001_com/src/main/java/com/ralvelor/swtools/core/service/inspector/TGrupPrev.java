package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.defs.ApiConstants;
import com.ralvelor.swtools.core.defs.Types.GroupItemStyle;
import com.ralvelor.swtools.core.defs.Types.GroupValueSelectionStyle;
import com.ralvelor.swtools.core.defs.Types.ItemDisplayExtraText;
import com.ralvelor.swtools.core.defs.Types.UI_Layout;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.api.internal.PExInspectorGroupItemAPI;
import com.ralvelor.swtools.core.service.inspector.items.InspItms;
import com.ralvelor.swtools.core.service.inspector.items.TGrupItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItem;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.utils.TableGroupsDetector;
import com.ralvelor.swtools.core.utils.TableGroupsDetector.IObjectInfoProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Ancestor for TGrupItem, TListItem and all other components which contain subgroups
 */
@SuppressWarnings("java:S1820")
public abstract class TGrupPrev extends TInspItem implements IPEInspectorGroupPredItem { 

    /// Ancestor for TGrupItem, TListItem and all other components which contain subgroups
    @NonNull
	public final StringBuffer FText = new StringBuffer();
    public short FDefaultStatusSign;
    public TExpanded FExpanded = TExpanded.expNO;
    public TStringList FBeansTable; // Bean table, HideVersion : "AnythingHere"
    public boolean FHtmlDocumentation_VisibleChildren;
    // Childs of that group, null if not used (see FChildsEnabled)
    @NonNull public TInspList FChilds;
    // Childs enabled (if true, the property have upattended childs)
    public boolean FChildsEnabled;

    public TGrupPrev(@NonNull TInspList AList) {
        super(AList);
        itemClassName = "GroupPred";
        // Inicializace polozek
        FChilds = new TInspList(AList.PE_Sts);
        FChilds.setOwner(AList.getOwner());
    }
    
    /**
     * @return Childs of that group
     */
    public @NonNull TInspList getChilds() {
        return FChilds;
    }

    @Override
    public void Destroy() {
    	// Children are destroyed before the item itself, and the beans table after it.
    	SysUtils.DestroyNotNil(FChilds);
        super.Destroy();
        SysUtils.DestroyNotNil(FBeansTable);
        FBeansTable = null; //Unnecessary
    }
    
	@Override
	public void prepare_destroy() {
		super.prepare_destroy();
		if (FChilds != null){
			FChilds.prepare_destroy();
		}		
	}

    @Override
    public void init() {
        super.init();
        FChildsEnabled = true;
        // A starting value only. updStatusSign below recomputes it from the children and the
        // expansion.
        FDefaultStatusSign = 17;
        setEditLine(false);
        setHasValue(false);
        setExpanded(TExpanded.expNO);
        // Inicializace polozek
        FChilds = new TInspList(getServiceList().PE_Sts);
        FChilds.InItem = this;
        updStatusSign();
        FHtmlDocumentation_VisibleChildren = true;
    }

    @Override
    public void assign(TInspItem Source) {
        super.assign(Source);
        // Expansion and documentation visibility are copied only from group sources. The remaining
        // fields come from super.
        if (Source instanceof TGrupPrev) {
            TGrupPrev Item = (TGrupPrev)Source;
            setExpanded(Item.FExpanded);
            FHtmlDocumentation_VisibleChildren = Item.FHtmlDocumentation_VisibleChildren;
        }
    }

    public void addItem(InspItem item) {
        FChilds.add((TInspItem)item);
    }
    
    public void addItem(int index, InspItem item) {
        FChilds.insertItem(index, (TInspItem)item);
    }
    
    public boolean delItem(InspItem item) {
    	// Captured before removal for the change notification. Nothing is notified when the item
    	// was not in the list.
    	String prevVal = item.getText();
        if (FChilds.delItemFromList((TInspItem)item)) {
        	userChangeNotify(FChilds.getChildrenCheckAllowed(), prevVal);
        	return true;
        }
        return false;
    }
    
    private UI_Layout uiLayout = UI_Layout.DEFAULT;
    private boolean uiGrabVerticalSpace = false;
    protected GroupItemStyle uiGroupStyle = null;
    // "Not nullable" in case of TGrupItem and TListItem, but "Nullable" in case of TDefineItem.
	// Cannot use "@Nullable" because default implementation of getUI_GroupStyleAutoDetect never returns null
    private boolean uiGroupStyleSelectedAutomatically = true;
    
	/*=================================================================================================================
	Auto-detection of tables in the Insp table (Master-detail tables)
	=================================================================================================================*/
	private static IObjectInfoProvider<TInspItem> infoProviderForTableGroupDetector = new IObjectInfoProvider<TInspItem>()
	{
	    @Override
	    public String getID(TInspItem item)
	    {
	        return item.getIdSymbol();
	    }

	    @Override
	    public String getLabel(TInspItem item)
	    {
	        return item.getItemName();
	    }

	    @Override
	    public List<TInspItem> getChildren(TInspItem item)
	    {
	        // Custom implementation that "hides" nested groups with hidden parent groups.
	        ArrayList<TInspItem> res = new ArrayList<TInspItem>();

	        // Groups hidden by isGrupItemNotVisible are flattened. Their children, recursively,
	        // appear as direct children of the nearest visible group.
	        if (!(item instanceof TGrupPrev) || ((TGrupPrev) item).FChilds == null)
	        {
	            return res;
	        }

	        for (TInspItem child : ((TGrupPrev) item).FChilds.getListCopy())
	        {
	            if (child instanceof TGrupPrev && ((TGrupPrev) child).isGrupItemNotVisible())
	            {
	                res.addAll(getChildren(child));
	            }
	            else
	            {
	                res.add(child);
	            }
	        }
	        return res;
	    }

	    @Override
	    public boolean canBeEditedInTableCellEditor(TInspItem item)
	    {
	        return item.canBeEditedInTableCellEditor();
	    }

	    @Override
	    public TInspItem getParentItem(TInspItem item)
	    {
	        // The parent is the group owning this item's list, reached through InItem. InItem is
	        // set in init.
	        return item.getServiceList().InItem;
	    }

	    @Override
	    public GroupItemStyle getParentStyle(TInspItem parent)
	    {
	        if (parent instanceof TGrupPrev)
	        {
	            return ((TGrupPrev) parent).getUI_GroupStyle();
	        }
	        return null;
	    }

	    @Override
	    public boolean isDisplayedInTheTableColumn(TInspItem item)
	    {
	        // A TGrupItem without a value has no column of its own.
	        if (item instanceof TGrupItem && ! item.getHasValue()) {
	            return false;
	        }
			return true;
	    }
	

	    @Override
	    public boolean isGroupProperty(TInspItem item)
	    {
	        return item instanceof TGrupPrev;
	    }

	    @Override
	    public boolean isListProperty(TInspItem item)
	    {
	        return item instanceof TListItem;
	    }

	    @Override
	    public boolean isLayoutSetToGrabVerticalSpace(TInspItem item)
	    {
	        if (item instanceof TGrupPrev && ((TGrupPrev) item).getUI_GrabVerticalSpace())
	        {
	            return true;
	        }
	        return false;
	    }
	    
	};
	/**
	 * If null, the is not specified and must be auto-detected.
	 */
	@Nullable
	private Boolean uiDisplayedAtTab = null;
	// Prevents StackOverflowError when we try to auto-detect uiStyle 
    private boolean insideDisplayedAtTabAutodetection = false;
	/*=================================================================================================================*/	
	/* The following fields are either initialized to the default values, or they can be loaded by means of storage Yaml,
	 * or they can be set by annotations of methods getUI_* 
	 */
    private String uiTableFilterKeySymbol = null;
    private String uiTableFirstColumnLabel = null;
    private int uiTableNumRowsDisplayed = 0;
    @Nullable
    private Integer uiTableRowStartIndex = null;
    // If null, the subclass does not support this flag.
    protected GroupValueSelectionStyle uiValueSelectionStyle = null;
    private int uiNumColumnsInWrappedLayout = 4;
    /**
     * If not specified, it may be set by the auto-detection in {@link #getUI_GroupStyle_AutoDetect()}.
     */
    @Nullable
    private Integer uiMaxTableColsInMasterDetail = null;
    // Works for both, MASTER_DETAIL_TABLE and TABLE. Auto-detect column symbols if necessary
    @Nullable
    String uiTableColumnSymbols = null;
    
    /*=================================================================================================================*/
  
    ////// FOR PLUGIN DEVELOPERS  ///////
    private boolean uiTableWidthIsFixed = false;
    ////// END FOR PLUGIN DEVELOPERS  ///////
    
    
	@InspectorUIStyle
	public UI_Layout getUI_Layout() {
		return uiLayout;
	}

	public void setUI_Layout(UI_Layout newLayout) {
		this.uiLayout = newLayout;
	}

	public boolean getUI_GrabVerticalSpace() {
		return uiGrabVerticalSpace;
	}

	public void setUI_GrabVerticalSpace(boolean value) {
		this.uiGrabVerticalSpace = value;
	}
	
    
    /**
     * Default implementation. Other implementation shall be overridden in subclasses.
     * @return  default group UI style.
     */
	protected @NonNull GroupItemStyle getUI_GroupStyle_Default() {
        return GroupItemStyle.GROUP;
    }

    @InspectorUIStyle
	public GroupItemStyle getUI_GroupStyle() {
    	if (uiGroupStyle == null) { // Style was NOT specified programatically or in YAML -> Apply autodetect
    		GroupItemStyle autoDetectedStyle = getUI_GroupStyle_AutoDetect();
    		if (autoDetectedStyle == null) {
    			return getUI_GroupStyle_Default();
    		} else if (this.insideDisplayedAtTabAutodetection && autoDetectedStyle.equals(GroupItemStyle.GROUP)) {
    			return autoDetectedStyle;
    		} else {
    			// The detected style is cached here, so detection runs at most once until
    			// uiGroupStyle is cleared. The flag is set after the setter on purpose: the
    			// detection path at line 376 calls setUI_DisplayedAtTab, which clears it. Setting
    			// it last keeps the style marked as automatic.
    			setUI_GroupStyle(autoDetectedStyle);
    			uiGroupStyleSelectedAutomatically = true;
    		}
        }
    	assert uiGroupStyle != null;
        return uiGroupStyle;
    }

    private static boolean isColumnNameDuplicated(TInspList itemList) {
        if (itemList == null) {
            return false;
        }
        Set<String> names = new HashSet<>();
        List<TInspItem> items = new ArrayList<>();
        itemList.getAllItems(items, Insp.allItemsDisplayedInTheInspectorTable);
        for (TInspItem displayedItem : items) {
            // HashSet.add returns false for a name already seen, so the first repeat ends the
            // scan. Null or empty lists count as no duplicates.
            if (!names.add(displayedItem.getItemName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsNestedGroup(TInspList itemList) {
        if (itemList == null) {
            return false;
        }
        List<TGrupPrev> groups = new ArrayList<>();
        itemList.getAllItems(groups, Insp.allGroupsFilter);
        for (TGrupPrev subGroup : groups) {
            if (subGroup.getServiceList() != itemList) {
                // getAllItems returns groups at any depth. A group whose own list is not itemList
                // therefore sits at least one level below it.
                return true;
            }
        }
        return false;
    }

    /**
	 * Returns autodetected style of developed content. While {@link #getUI_GroupStyle()} is an user preference, the
	 * returned style is based on the content of the group.
	 * 
	 * @return the GroupItemStyle that should be used for display the group content or {@code null}.
	 */
	protected @Nullable GroupItemStyle getUI_GroupStyle_AutoDetect() {
        GroupItemStyle style = getUI_GroupStyle_AutoDetect_Intern();
        // Only the first child is examined as a table row. The remaining rows are assumed to have
        // the same shape.
        if (style == GroupItemStyle.TABLE && FChilds != null) {
            TInspItem firstChild = (TInspItem) FChilds.getItem(0);
            if (firstChild != null && firstChild instanceof TGrupPrev) {
                TInspList itemsList = ((TGrupPrev) firstChild).FChilds;
                // Repeated column names cannot be told apart in a plain table, so the style
                // becomes MASTER_DETAIL_TABLE. Table columns default to 1 and column symbols to
                // "#0", but only where they were not already set in code or YAML.
                if (isColumnNameDuplicated(itemsList)) {
                    if (this.uiMaxTableColsInMasterDetail == null) {
                        this.uiMaxTableColsInMasterDetail = new Integer(1);
                    }
                    if (this.uiTableColumnSymbols == null) {
                        // Use GUI to display column because of its duplicity.
                        setUI_TableColumnSymbols("#0");
                    }
                    return GroupItemStyle.MASTER_DETAIL_TABLE;
                }
                // A group nested inside the row group also needs the detail view.
                if (containsNestedGroup(itemsList)) {
                    return GroupItemStyle.MASTER_DETAIL_TABLE;
                }
            }
        }
        return style;
    }

	protected @Nullable GroupItemStyle getUI_GroupStyle_AutoDetect_Intern()
	{
	    GroupItemStyle detectedGroupItemStyle = new TableGroupsDetector(infoProviderForTableGroupDetector).detectTableObject(this);
	    if (detectedGroupItemStyle != null) {
			return detectedGroupItemStyle;
	    }
		if (uiDisplayedAtTab != null && getUI_DisplayedAtTab()) {
			return GroupItemStyle.TAB;
		} else if (uiDisplayedAtTab == null && getUI_DisplayedAtTab_Autodetect()) {
			setUI_DisplayedAtTab(true);
			return GroupItemStyle.TAB;
		} else {
			return GroupItemStyle.GROUP;
		}
	}
	
	public void setUI_GroupStyle(GroupItemStyle newStyle) {
		assert newStyle != null;
		this.uiGroupStyle = newStyle;
	}
	
	@InspectorUIStyle
	public boolean getUI_DisplayedAtTab() {
		if (uiDisplayedAtTab == null) {
			// Reached when getUI_GroupStyle is called from inside getUI_DisplayedAtTab_Autodetect.
			// It answers false without caching, which breaks the cycle getUI_DisplayedAtTab ->
			// getUI_GroupStyle -> autodetect -> getUI_DisplayedAtTab.
			if(insideDisplayedAtTabAutodetection == true) {
				return false;
			}
			GroupItemStyle groupStyle = getUI_GroupStyle();
			// Only an automatically chosen GROUP style may be promoted to TAB here. A style set in
			// code or in YAML is never changed by this method.
			if (uiGroupStyleSelectedAutomatically && groupStyle == GroupItemStyle.GROUP) {
				// getUI_GroupStyle is called recursively from this method -> must handle "groupStyle"
				if (getUI_DisplayedAtTab_Autodetect()) {
					setUI_GroupStyle(GroupItemStyle.TAB);
					setUI_DisplayedAtTab(true);
				} else {
					setUI_DisplayedAtTab(false);
				}
			} else if (! groupStyle.canBeDisplayedAtTab()) {
				setUI_DisplayedAtTab(false);
			} else {
				setUI_DisplayedAtTab(getUI_DisplayedAtTab_Autodetect());
			}
		}
		Boolean retVal = uiDisplayedAtTab;
		assert retVal != null;
		return retVal;
	}
	
	protected boolean getUI_DisplayedAtTab_Autodetect() {
        // Re-entry and items being destroyed both answer false without walking the tree.
        if (insideDisplayedAtTabAutodetection || getDestroying()) {
            return false; // Prevents StackOverflowError (getUI_DisplayedAtTab calls getUI_GroupStyle).
        }
        // The flag is cleared in finally, so an exception thrown during detection does not leave
        // every later call answering false.
        insideDisplayedAtTabAutodetection = true;
        try {
			// The nearest visible (grand^)parent decides; without one, the number of first-level groups decides.
        	TGrupPrev parent = getServiceList().InItem; 
			while (parent != null) {
				if  (! parent.isGrupItemNotVisible()) {
					return parent.isRecommendedToDisplayContentInUITabs(null, null);
				}
				parent = parent.getServiceList().InItem;
			}
			List<TGrupPrev> groups = new ArrayList<>();
			getMainList().getAllItems(groups, Insp.firstLevelGroupsFilter);
			// Without a visible ancestor, tabs are used only when the main list has two or more
			// first-level groups. A single group gives false.
			return groups.size() > 1;
        } finally {
        	insideDisplayedAtTabAutodetection = false;
        }
	}
	
	public void setUI_DisplayedAtTab(boolean value) {
		Boolean dispAtTab = this.uiDisplayedAtTab;
		if (dispAtTab == null || dispAtTab.booleanValue() != value) {
			this.uiDisplayedAtTab = value;
		}
		uiGroupStyleSelectedAutomatically = false;
	}
	
	@InspectorUIStyle
	public String getUI_TableFilterKeySymbol() {
		String result = this.uiTableFilterKeySymbol;
		return (result == null ? "" : result);
	}
	
	public void setUI_TableFilterKeySymbol(String symbol) {
		this.uiTableFilterKeySymbol = symbol;
	}
	
	@InspectorUIStyle
	public String getUI_TableFirstColumnLabel() {
		return UtilsText.safeString(uiTableFirstColumnLabel);
	}

	public void setUI_TableFirstColumnLabel(String label) {
		// Null and empty labels are both stored as null.
		if (label == null || label.isEmpty()) {
			uiTableFirstColumnLabel = null;
		} else {
			uiTableFirstColumnLabel = StringPool.intern(label);
		}
	}
	
	@InspectorUIStyle
	public int getUI_TableNumRowsDisplayed() {
		return this.uiTableNumRowsDisplayed;
	}
	
	public void setUI_TableNumRowsDisplayed(int number) {
		this.uiTableNumRowsDisplayed = number;
	}	
	
	@InspectorUIStyle
	public int getUI_TableRowStartIndex() {
	    Integer tableRowStartIndex = this.uiTableRowStartIndex;
	    if (tableRowStartIndex == null) {
			return getUI_TableRowStartIndex_Default();
		}
		return tableRowStartIndex.intValue();
	}
	
	protected int getUI_TableRowStartIndex_Default() {
	    return 1;
	}
	
	public void setUI_TableRowStartIndex(int newIndex)
	{
		uiTableRowStartIndex = new Integer(newIndex);
	}
	
	/**
	 * Returns used element value selection style.
	 * 
	 * @return used value selection style or {@code null} if the element cannot be value selection (i.e. it is a
	 *         composed element).
	 */
	@InspectorUIStyle
	public @Nullable GroupValueSelectionStyle getUI_ValueSelectionStyle() {
		if (uiValueSelectionStyle == null) {
			return getUI_ValueSelectionStyle_Default();
		}
		return uiValueSelectionStyle;
	}

	/**
	 * Returns default element value selection style.
	 * 
	 * @return default value selection style or {@code null} if the element cannot be value selection (i.e. it is a
	 *         composed element).
	 */
	protected @Nullable GroupValueSelectionStyle getUI_ValueSelectionStyle_Default() {
		return null;
	}

	/**
	 * Changes value selection style of the element.
	 * 
	 * @param newStyle
	 *            new value selection style of the element or {@code null} for default.
	 */
	public void setUI_ValueSelectionStyle(@Nullable GroupValueSelectionStyle newStyle)
	{
		// This class never stores the style. A null value is accepted silently, while any other
		// value only logs an error.
		if (newStyle != null)
		{
			Utils_Console.logConsoleError_CDE("ERROR: Property " + getItemReferenceStr() +
					" is trying to specify UI_ValueSelectionStyle feature, which is not supported for the property type "
					+ getDelphiClassName());
		}
	}

	@InspectorUIStyle
	public int getUI_NumColumnsInWrappedLayout() {
		// Values of 0 or less fall back to 4. Line 1126 relies on this to avoid dividing by zero.
		if( this.uiNumColumnsInWrappedLayout <= 0) {
			return 4;
		}
		return this.uiNumColumnsInWrappedLayout;
	}
	
	public void setUI_NumColumnsInWrappedLayout(int numColumns) {
		this.uiNumColumnsInWrappedLayout = numColumns;
	}
	
	@InspectorUIStyle
	public int getUI_MaxTableColsInMasterDetail()
	{
		// Destroyed items answer 0, so auto-detection is not started on a half-torn tree.
		if(getDestroying()) {
			assert false;
			return 0;
		}
		if (this.uiMaxTableColsInMasterDetail == null) // Defined programatically or user has configured it in yaml?
		{
			if (this.uiGroupStyle == null && this.FChilds.getCount() > 0) {
				// Called only for its side effect. Auto-detection at line 351 may fill
				// uiMaxTableColsInMasterDetail. It is skipped when a style is already set or there
				// are no children, and the result is then 0.
				getUI_GroupStyle(); // updates uiMaxTableColsInMasterDetail
			}
		}
		Integer maxTableCols = this.uiMaxTableColsInMasterDetail;
		return maxTableCols == null ? 0 : maxTableCols.intValue();
	}
	
	public void setUI_MaxTableColsInMasterDetail(int maxNumOfCols) {
		// Negative counts are clamped to zero.
		if (maxNumOfCols < 0) {
			this.uiMaxTableColsInMasterDetail = ApiConstants.INTEGER_ZERO;
		} else {
			this.uiMaxTableColsInMasterDetail = new Integer(maxNumOfCols);
		}
	}
	
	@InspectorUIStyle
	public String  getUI_TableColumnSymbols() {
		String result = this.uiTableColumnSymbols;
		return (result == null ? "" : result);
	}
	
	public void setUI_TableColumnSymbols(String list) {
		this.uiTableColumnSymbols = list;
	}
    
    /*=================================================================================================================*/
	/* For plug-in developers */

    /*
     * Use this flag to deactivate automatic resizing of tabs which is base on numbers of items existing on them. 
     * This must be unset if component with uiTableFixedWidth is used.
     */
	@InspectorUIStyle
	public boolean getUI_TableWidthIsFixed() {
		return this.uiTableWidthIsFixed;
	}
	
	public void setUI_TableWidthIsFixed(boolean isFixed) {
		this.uiTableWidthIsFixed = isFixed;
	}
	
    /*=================================================================================================================*/
	/** {@inheritDoc} **/
	@InspectorUIStyle
	@Override
	public ItemDisplayExtraText getUI_DisplayExtraText() {
		ItemDisplayExtraText result = super.getUI_DisplayExtraText();
		if (result != ItemDisplayExtraText.DO_NOT_DISPLAY && result != ItemDisplayExtraText.DISPLAY_IN_TOOLTIP) {			
			// A TAB-styled group without a value selection style moves its extra text to the
			// tooltip. Settings that hide the text or already use the tooltip are kept.
			if(getUI_ValueSelectionStyle() == null && getUI_GroupStyle().equals(GroupItemStyle.TAB))
				result = ItemDisplayExtraText.DISPLAY_IN_TOOLTIP; // It is too long to show whole path, that is why display it in tool-tip.
		}
		return result;
	}

    // Property text
    @Override
    public String getText() {
        return UtilsText.safeToString(FText);
    }
    @Override
    public void setText(String newText) {
        // Nothing happens when the text is equal. The children are notified of the change only
        // when they are disabled and this group has a value.
        if (!UtilsText.safeString(newText).contentEquals(FText)) {
            FText.setLength(0);
            FText.append(newText);
            do_changed();
            if ((FChilds != null) && !FChildsEnabled) {
            	if (getHasValue()) {
            		 FChilds.itemChanged(this);
            	}
            }
        }
    }

    @Override
    public Object getPExAPI(@Nullable IPExScriptContextSimpleAPI hlp) {
        return new PExInspectorGroupItemAPI(hlp, this);
    }
    @Override
    public void loadItem(TAbstractStorage Strg) {
        super.loadItem(Strg);
        String tmpStr_0 = Strg.loadString("Description", UtilsText.safeToString(FText));
        FText.setLength(0);
        FText.append(tmpStr_0);
        // The current expansion serves as the fallback for a missing or unknown identifier.
        setExpanded(Utils_Text.string2enum(Strg.loadString("Expanded", InspItms.EXPANDED_2_IDSTR[FExpanded.ordinal()]), InspItms.EXPANDED_2_IDSTR, FExpanded));
        if (Strg.isCorrectName("BeansTable")) { //Bean table, HideVersion : "AnythingHere"
            if (FBeansTable == null)
                FBeansTable = new TStringList();
            Strg.loadText("BeansTable", FBeansTable);
        }

        FHtmlDocumentation_VisibleChildren = Strg.loadCorrectBoolean("HtmlDocumentation_VisibleChildren", FHtmlDocumentation_VisibleChildren);
        // A missing or unknown UI_GroupStyle parses to null and leaves the style unset, so
        // auto-detection still applies.
        GroupItemStyle newStyle = GroupItemStyle.string2enum(Strg.loadString("UI_GroupStyle", ""), null);
        if( newStyle != null ) {
	        setUI_GroupStyle(newStyle);
	        // UI_DisplayedAtTab is read only for styles that can be tabs. Otherwise the key is
	        // still consumed and the value forced to false. The default getUI_DisplayedAtTab() may
	        // run auto-detection.
	        if( newStyle.canBeDisplayedAtTab() ) {
	        	setUI_DisplayedAtTab( Strg.loadBoolean( "UI_DisplayedAtTab", getUI_DisplayedAtTab() ) );
	        } else {
	        	Strg.loadCorrectBoolean( "UI_DisplayedAtTab", false );
	        	setUI_DisplayedAtTab(false);
	        }
        }
        setUI_Layout( UI_Layout.string2enum(Strg.loadString("UI_Layout", ""), getUI_Layout()) );
        setUI_NumColumnsInWrappedLayout( Strg.loadInt32("UI_NumColumnsInWrappedLayout", getUI_NumColumnsInWrappedLayout()) );
        setUI_TableFilterKeySymbol( Strg.loadString("UI_TableFilterKeySymbol", getUI_TableFilterKeySymbol()) );
        setUI_TableNumRowsDisplayed(Strg.loadInt32("UI_TableNumRowsDisplayed", getUI_TableNumRowsDisplayed()));
        setUI_TableFirstColumnLabel(Strg.loadString("UI_TableFirstColumnLabel", getUI_TableFirstColumnLabel()));
        // Optional keys are applied only when present. An absent row start index stays null, and
        // the getter then answers 1.
        if (Strg.isCorrectName("UI_TableRowStartIndex")) {			
    		setUI_TableRowStartIndex(Strg.loadInt32("UI_TableRowStartIndex", getUI_TableRowStartIndex()));
        }
        if (Strg.isCorrectName("UI_MaxTableColsInMasterDetail")) {			
            setUI_MaxTableColsInMasterDetail(Strg.loadCorrectInt32("UI_MaxTableColsInMasterDetail", getUI_MaxTableColsInMasterDetail()));
        }
        if (Strg.isCorrectName("UI_TableColumnSymbols")) {			
			setUI_TableColumnSymbols(Strg.loadString("UI_TableColumnSymbols", getUI_TableColumnSymbols()));
        }
        setUI_ValueSelectionStyle(GroupValueSelectionStyle.string2enum(Strg.loadString("UI_ValueSelectionStyle", ""),
        		getUI_ValueSelectionStyle()));
    }

    @Override
    public void loadUIstyle(TAbstractStorage Strg) {
        super.loadUIstyle(Strg);
        GroupItemStyle newStyle = GroupItemStyle.string2enum(Strg.loadString("UI_GroupStyle", ""), null); 
        if( newStyle != null ) {
	        setUI_GroupStyle(newStyle);
	        if( newStyle.canBeDisplayedAtTab() ) {
	        	setUI_DisplayedAtTab( Strg.loadBoolean( "UI_DisplayedAtTab", getUI_DisplayedAtTab() ) );
	        } else {
	        	Strg.loadCorrectBoolean( "UI_DisplayedAtTab", false );
	        	setUI_DisplayedAtTab(false);
	        }
	        
	        // The vertical-space flag follows the same rule: it is read only for styles that
	        // support it, and is otherwise consumed and forced to false.
	        if( newStyle.supportsGrabVerticalSpace() == true) {
		        setUI_GrabVerticalSpace( Strg.loadBoolean( "UI_GrabVerticalSpace", getUI_GrabVerticalSpace() ) );
	        } else {
	        	Strg.loadCorrectBoolean("UI_GrabVerticalSpace", false);
	        	setUI_GrabVerticalSpace(false);
	        }
        }
        setUI_Layout( UI_Layout.string2enum(Strg.loadString("UI_Layout", ""), getUI_Layout()) );
        setUI_NumColumnsInWrappedLayout( Strg.loadInt32("UI_NumColumnsInWrappedLayout", getUI_NumColumnsInWrappedLayout()) );
        setUI_TableFilterKeySymbol( Strg.loadString("UI_TableFilterKeySymbol", getUI_TableFilterKeySymbol()) );
        setUI_TableNumRowsDisplayed(Strg.loadInt32("UI_TableNumRowsDisplayed", getUI_TableNumRowsDisplayed()));
        setUI_TableFirstColumnLabel(Strg.loadString("UI_TableFirstColumnLabel", getUI_TableFirstColumnLabel()));
        if (Strg.isCorrectName("UI_TableRowStartIndex")) {			
    		setUI_TableRowStartIndex(Strg.loadInt32("UI_TableRowStartIndex", getUI_TableRowStartIndex()));
        }
        if (Strg.isCorrectName("UI_MaxTableColsInMasterDetail")) {			
            setUI_MaxTableColsInMasterDetail(Strg.loadCorrectInt32("UI_MaxTableColsInMasterDetail", getUI_MaxTableColsInMasterDetail()));
        }
        if (Strg.isCorrectName("UI_TableColumnSymbols")) {			
			setUI_TableColumnSymbols(Strg.loadString("UI_TableColumnSymbols", getUI_TableColumnSymbols()));
        }
        setUI_TableWidthIsFixed(Strg.loadBoolean("UI_TableWidthIsFixed", getUI_TableWidthIsFixed()));
        setUI_ValueSelectionStyle(GroupValueSelectionStyle.string2enum(Strg.loadString("UI_ValueSelectionStyle", ""),
        		getUI_ValueSelectionStyle()));
    }
    
	@Override
	public void saveUIstyle(TAbstractStorage Strg) {
		super.saveUIstyle(Strg);
		// getUI_GroupStyle may run auto-detection and cache its result. Saving can therefore store
		// a detected style as an explicit one.
		Strg.saveString("UI_GroupStyle", getUI_GroupStyle().getStorageId());
		if (getUI_GroupStyle().canBeDisplayedAtTab()) {
			Strg.saveBoolean("UI_DisplayedAtTab", getUI_DisplayedAtTab());
		}
		if (getUI_GroupStyle().supportsGrabVerticalSpace() && getUI_GrabVerticalSpace()) {
			Strg.saveBoolean("UI_GrabVerticalSpace", true);
		}
		Strg.saveString("UI_Layout", getUI_Layout().getStorageId());
		Strg.saveInteger("UI_NumColumnsInWrappedLayout", getUI_NumColumnsInWrappedLayout());

		/* For Master-Detail Tables */
		if (getUI_GroupStyle().isTableStyle()) {
			if (!getUI_TableFilterKeySymbol().isEmpty()) {
				Strg.saveString("UI_TableFilterKeySymbol", getUI_TableFilterKeySymbol());
			}
			if (getUI_TableNumRowsDisplayed() > 0) {
				Strg.saveInteger("UI_TableNumRowsDisplayed", getUI_TableNumRowsDisplayed());
			}
			if (!getUI_TableFirstColumnLabel().isEmpty()) {
				Strg.saveString("UI_TableFirstColumnLabel", getUI_TableFirstColumnLabel());
			}
			// For table styles the row start index is always written, even when it is the default.
			Strg.saveInteger("UI_TableRowStartIndex", getUI_TableRowStartIndex());
		}

		if (getUI_GroupStyle().equals(GroupItemStyle.MASTER_DETAIL_TABLE)) {
			Strg.saveInteger("UI_MaxTableColsInMasterDetail", getUI_MaxTableColsInMasterDetail());
		}

		if (getUI_GroupStyle().isTableStyle()) {
			if (!getUI_TableColumnSymbols().isEmpty()) {
				Strg.saveString("UI_TableColumnSymbols", getUI_TableColumnSymbols());
			}
			Strg.saveBoolean("UI_TableWidthIsFixed", getUI_TableWidthIsFixed());
		}

		GroupValueSelectionStyle valueStyle = getUI_ValueSelectionStyle();
		if (valueStyle != null) {
			Strg.saveString("UI_ValueSelectionStyle", valueStyle.getStorageId());
		}
	}
    
    public void setExpanded(TExpanded expanded) { // Get/setExpanded
        if (FExpanded != expanded) {
            FExpanded = expanded;
            updStatusSign();
        }
    }
    
    public TExpanded getExpanded() {
        return FExpanded;
    }
    
    public boolean isExpanded() { // IsExpanded
        if (FExpanded == TExpanded.expYES || FExpanded == TExpanded.expALWAYS) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * expALWAYS and expNEVER are locked and FExpanded does not change. The return value says
     * whether the request matches the locked state: expALWAYS returns the requested value,
     * expNEVER returns its negation. Unlocked states are set and return true.
     */
    public boolean setExpanded(boolean expanded) { // SetExpanded
        TExpanded SetExpandedMode;
        if (FExpanded == TExpanded.expALWAYS)
            return expanded;
        else if (FExpanded == TExpanded.expNEVER) {
            if (expanded)
                return false;
            else
                return true;
        }
        if (expanded)
            SetExpandedMode = TExpanded.expYES;
        else
            SetExpandedMode = TExpanded.expNO;
        setExpanded(SetExpandedMode);
        return SetExpandedMode.equals(getExpanded());
    }
    
    /**
     * The ordinal also indexes EXPANDED_2_IDSTR when loading at line 639, so reordering TExpanded
     * changes both this value and the stored identifiers.
     */
    public int getExpandedAdv() { // GetExpandedAdv
        return FExpanded.ordinal();
    }

    public void getAllItems(TObjectList List, boolean InAll) {
        if ((FChildsEnabled || InAll) && (FChilds != null)) {
            FChilds.getAllItems(List, InAll);
        }
    }

    @Override
    public TInspItem getNext(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found) {
        TInspItem Result = super.getNext(Item, InAll, Found);
        if ((Result == null) && (FChilds != null) && (FChildsEnabled || InAll))
            Result = FChilds._getNextItm(Item, InAll, Found);
        return Result;
    }

    @Override
    public TInspItem findBySymbol(String Symb) {
        TInspItem Result = super.findBySymbol(Symb);
        if ((Result == null) && (FChilds != null))
            Result = (TInspItem)FChilds.findBySymbol(Symb);
        return Result;
    }

    @Override
    public void check() {
        super.check();
        if ((FChilds != null) && FChildsEnabled) {
            boolean WE = false;
            boolean DoListChanged = true;

            for (TInspItem itm : FChilds){
                itm.check();
                // Only enabled children affect the sign. Every child is still checked first.
                if (itm.isEnabled()) {
                    if (itm.containsAnyError()) {
                        WE = true;
                        setStatusSign(20); // error sign
                        // The list is refreshed only when no erroneous child is already visible
                        // under the current expansion state.
                        if (FExpanded == TExpanded.expNO) {
                            if (itm.are_Visible())
                                DoListChanged = false;
                        }
                        else {
                            if ((FExpanded != TExpanded.expNEVER) && itm.canBeDisplayed())
                                DoListChanged = false;
                        }
                    }
                }
            }

            // With no error among enabled children, the sign falls back to the default computed by
            // updStatusSign.
            if (!WE) { // Item in could not report error (childs are not accessible) - generate OK
                setStatusSign(FDefaultStatusSign);
            }
            else {
                if (DoListChanged) {
                    getServiceList().changed(); // We need reset ItemPos
                }
            }

        }
        else {
            setStatusSign(FDefaultStatusSign);
        }
        
    }
    

    @Override
    public boolean containsAnyError() {
        boolean Result = super.containsAnyError();
        
        // Errors in invisible childs can't be shown as errors in parent item (nowhere) -> marked them as shown (TS2) in this case and ignore it
        boolean IgnoreTs2Errors = true;     
                
        // The item's own error is ignored unless one of the bits in 0x1800 is set in FItemState.
        // In that case the result comes only from enabled children, and disabled children never
        // count.
        if (Result && IgnoreTs2Errors && ((FItemState & 0x1800) == 0)) {
            Result = false;
            if ((FChilds != null) && FChildsEnabled) {	
            	for (TInspItem itm : FChilds){
                    if (itm.isEnabled() && itm.containsAnyError()) {  
                        Result = true;
                        break;
                    }
                }
            }
        }
        return Result;
    }

    @Override
    public void checkErrorText() {        
        boolean WE = false;
        boolean DoListChanged = false;
        if ((FChilds != null) && FChildsEnabled) {
            WE = false;
            DoListChanged = true;
            
            for (TInspItem itm : FChilds){
                if (itm.isEnabled() && itm.containsAnyError()) {
                	WE = true;
                	if (itm.canBeDisplayed()) { // Pokud je tato chybná položka viditelná (i v balíku) tak nemusime rozbalovat
                    	DoListChanged = false;
                        break;
                    }
                }
            }
            
            if (WE) { // Item in and any of his Item has Error text event
                // The sign and the error-text refresh change only on a transition into error, so
                // repeated checks do not refresh repeatedly.
                if (FSttsSign != 20) {
                    setStatusSign(20); // Pouze pokud zmenim status, tak i vyvolam refresh
                    getServiceList().changedErrorText();
                }
                if (DoListChanged) {
                    getServiceList().changed(); // We need reset ItemPos
                }
            }
            else if (FSttsSign == 20) { // Item has old "error" status, ale ze ted se k nemu nenachazi uz zade chybovy text
                // The item still has its own error, so the error sign is kept.
                if (get_Error()) { // Existuje ale chyba na teto polozce???(normalne zde nesmi nikdy nastat)
                    return;
                }
                setStatusSign( FDefaultStatusSign );
                getServiceList().changedErrorText();
            }
        }
        else if (FSttsSign == 20) { // Item has old "error" status, ale ze ted se k nemu nenachazi uz zade chybovy text
            if (get_Error()) { // Existuje ale chyba na teto polozce???(normalne zde nesmi nikdy nastat)
                return;
            }
            setStatusSign( FDefaultStatusSign );
            getServiceList().changedErrorText();
        }
    }

    public boolean isChildEnabled(TInspItem Item) {
        return FChildsEnabled;
    }

    public @Nullable String getReasonWhyGroupContentDisabled(TInspItem childItem, boolean onlyUnsupportedReasons) {
        // Subclasses must override this. With assertions disabled, the fixed text is returned.
        assert false;
    	return "group disabled";
        // Must be overriden by subclass
    }

    public boolean isGrupItemNotVisible() {
        return false;
    }

    @Override
    public void clearError() {
        super.clearError();
        if ((FChilds != null) && FChildsEnabled)
            FChilds.clearErrors();
        if (FSttsSign == 20) {
            setStatusSign(17);
        }
    }

    @Override
    public boolean clearError_KeepChg() {
        boolean Result = super.clearError_KeepChg();
        if ((FChilds != null) && FChildsEnabled) {
            if (FChilds.clearErrors_KeepChg())
                Result = true;
        }
        if (!Result && (FSttsSign == 20)) { // Pokud se v Ite nenachazi zadna chyba, tak chybový status zruším
            setStatusSign( 17 );
        }
        return Result;
    }

    @Override
    public void itemChanged(TInspItem Item) {
        // Captured before super runs. If super turns FChildsEnabled off, the children are still
        // notified for this change.
        boolean wasChildsEnabled = FChildsEnabled;
        super.itemChanged(Item);
        if (FChilds != null) {
        	if (FChildsEnabled || wasChildsEnabled == true
        			|| (this.getServiceList() != null && this.getServiceList().PE_Sts.Insp_CallItemChangedForDisabledItems)) { 
        		FChilds.itemChanged(Item);
        	} else if (Item == null) {
        		this.updateChildrenValidity(false);
        	}
        }
    }

    @Override
    public void changed() {
        super.changed();
        updStatusSign();
    }

    public void updStatusSign() {
        boolean anyChildsItemVisible = false;
        if (FChilds != null) {
            for (TInspItem itm : FChilds){
                if (itm.canBeDisplayed() &&
                    (itm.getItemLevel() != Insp.TItemLevel.itlHIDDEN)) {
                        anyChildsItemVisible = true;
                        break;
                    }
            }
        }
        // All subitems are hidden
        if (!anyChildsItemVisible) {
            FDefaultStatusSign = 33;
        }
        else {
            switch (FExpanded) {
            case expNO:
                FDefaultStatusSign = 27;
                break;
            case expYES:
                FDefaultStatusSign = 26;
                break;
            case expALWAYS:
                FDefaultStatusSign = 33;
                break;
            case expNEVER:
                FDefaultStatusSign = 34;
                break;
            default:
                FDefaultStatusSign = 17;
                break;
            }
        }
        // The error sign 20 is never overwritten by the default sign. Only clearError,
        // clearError_KeepChg and checkErrorText remove it.
        if (FSttsSign != 20) {
            setStatusSign(FDefaultStatusSign);
        }
    }

    @Override
    public void setStatusSign(int INDEX) {
    	super.setStatusSign(INDEX);
        // A request for 17 is replaced by the computed default sign. The recursion ends because
        // updStatusSign passes FDefaultStatusSign back, and when that is 17 this condition is
        // false.
        if ((INDEX == 17) && (INDEX != FDefaultStatusSign)) {
            updStatusSign();
        }
    }

    @Override
    public boolean isBold() {
        if (FChilds.getCount() > 0) {
            return true;
        }
        return false;
    }
    
	@Override
	public boolean canBeEditedInTableCellEditor() {
		if (FChilds != null) {
			for (TInspItem item : FChilds) {
				// A single child that cannot be edited in a cell makes the whole group
				// non-editable.
				if (!item.canBeEditedInTableCellEditor()) {
					return false;		
				}	
			}
		}
		return super.canBeEditedInTableCellEditor();
	}    

	
	/**
	 * Returns true if it is recommended to display contents of the group using UI tabs instead of groups.
	 * @param maxPropertiesInOneColumn output parameter; receives the estimated maximum number of properties in one column
	 * @param ignoredItems items that are not counted
	 * 
	 * @return {@code true} if UI tabs are recommended to display the content of the group
	 */
	public boolean isRecommendedToDisplayContentInUITabs(@Nullable SYSTEM_PLONGINT maxPropertiesInOneColumn, @Nullable Set<TInspItem> ignoredItems) {
		// An ignored group is never recommended for tabs. When called from a parent, the output
		// value is then left untouched.
		if (ignoredItems != null && ignoredItems.contains(this)) { // This is put on the "head" of current tab, so will be not displayed inside its content part.
			return false;
		}
		List<TInspItem> firstLevelItems = new ArrayList<>(); // They have control, rather than they are composed items
		List<TGrupPrev> firstLevelGroups = new ArrayList<>();
		
		FChilds.getAllItems(firstLevelItems, Insp.firstLevelItemsFilterWithoutGroups);
		FChilds.getAllItems(firstLevelGroups, Insp.firstLevelGroupsFilter);
		int numItemsAboveTabs = 0;
		int numTabs = 0;
		int maxItemsOnTab = 0;
		int numAllItemsOnTabs = 0;
		SYSTEM_PLONGINT child_MaxPropertiesInOneColumn = new SYSTEM_PLONGINT(0);

		for (TInspItem childItem : firstLevelItems) {
			if (ignoredItems != null && ignoredItems.contains(childItem)) { // Don't count items whose content is "moved up" and displayed within current group's content part.
				continue;
			}
			if(childItem.getVisibleIn().canBeDisplayedInGraphical()) {
				numItemsAboveTabs++;
			}
		}

		for (TGrupPrev subGroup : firstLevelGroups) {
			if (!subGroup.getVisibleIn().canBeDisplayedInGraphical()) {
				continue;
			}
			if (ignoredItems != null && ignoredItems.contains(subGroup)) { // Don't count items whose content is "moved up" and displayed within current group's content part.
				continue;
			}
			numTabs++;
			// Reset per subgroup so a value left by the previous subgroup is not carried into this
			// one.
			child_MaxPropertiesInOneColumn.val = 0;
			subGroup.isRecommendedToDisplayContentInUITabs(child_MaxPropertiesInOneColumn, ignoredItems);
			// Weights per style: TAB and GROUP add one line for their header, PANE adds nothing,
			// TABLE is counted as a fixed 6, and MASTER_DETAIL_TABLE adds 8. The style query may
			// itself run auto-detection on the subgroup.
			switch (subGroup.getUI_GroupStyle()) {
			case TAB:
			case GROUP:
				child_MaxPropertiesInOneColumn.val++;
				break;
			case PANE:
				break;
			case TABLE:
				child_MaxPropertiesInOneColumn.val = 6;
				break;
			case MASTER_DETAIL_TABLE:
				child_MaxPropertiesInOneColumn.val += 8;
				break;
			default:
				assert false;
			}

			numAllItemsOnTabs += child_MaxPropertiesInOneColumn.val;
			if (child_MaxPropertiesInOneColumn.val > maxItemsOnTab) {
				maxItemsOnTab = child_MaxPropertiesInOneColumn.val;
			}	
		}

		// A worked example with four direct items and three GROUP subgroups of column heights 10,
		// 15 and 9. Weights are 11, 16 and 10, so the total is 37 (>32) and the largest is 16
		// (>12). Since 4 < 16 and there are more than one tab, the result is true. All three
		// conditions must hold.
		boolean result = numItemsAboveTabs < maxItemsOnTab  && numTabs > 1 && (numAllItemsOnTabs > 32 || maxItemsOnTab > 12) ;
		if (maxPropertiesInOneColumn != null) {
			if( result ) {
				// Continuing the example at line 1118: 4 + 1 + 16 = 21 lines in one column.
				maxPropertiesInOneColumn.val = numItemsAboveTabs + 1 + maxItemsOnTab;
			} else {
				if( getUI_Layout().equals(UI_Layout.ROWS) ) {
					maxPropertiesInOneColumn.val = 1 + maxItemsOnTab;
				} else if( getUI_Layout().equals(UI_Layout.WRAPPED_ROWS) ) {
					// Integer division. getUI_NumColumnsInWrappedLayout never returns 0 or less,
					// so this cannot divide by zero. Example: 8 items over 4 columns give 3 + 2 =
					// 5 before the tab part is added.
					maxPropertiesInOneColumn.val = 3 + numItemsAboveTabs / getUI_NumColumnsInWrappedLayout();
					if(numTabs > 0) {
						// Also integer arithmetic, guarded by numTabs > 0. Example: 16 * 37 / 3 =
						// 197.
						maxPropertiesInOneColumn.val += maxItemsOnTab * numAllItemsOnTabs / numTabs;
					}
				} else {
					maxPropertiesInOneColumn.val = numItemsAboveTabs + 1 + numAllItemsOnTabs;
				}
			}
		}
		return result;
	}

	@Override
    public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems)
    {
		super.collectItemConfigurationProblems(problems);
		if(getUI_GroupStyle().isTableStyle()) {
			String reason = new TableGroupsDetector(infoProviderForTableGroupDetector).getReasonWhyTableStyleCannotBeUsed(this, getUI_GroupStyle());
			if (reason != null)
			{
				problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, 
					"UI_GroupStyle",
					"The selected table style cannot be used, because "+reason));
			}
		}
		
		if ( getUI_GrabVerticalSpace() && getUI_GroupStyle().supportsGrabVerticalSpace() == false) {
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, 
					"UI_GrabVerticalSpace", "The flag is not supported and cannot be used with selected style (UI_GroupStyle)." ));
		}
    }
    
	/**
	 * Tells that this element or any of its children doesn't have valid value.
	 * 
	 * However, subclasses-groups can set properly value of their children. This implementation only recurs to children.
	 * 
	 * @param changed if {@code true} value of this element changed (and so parent groups).
	 */
    protected void updateChildrenValidity(boolean changed)
    {
    	// Only group children are visited. Plain items have no children to update.
    	for(TInspItem item: this.FChilds)  {
    		if(item instanceof TGrupPrev) {
    			((TGrupPrev)item).updateChildrenValidity(changed);
    		}
    	}
    }
    
	/**
	 * Returns maximum number of editable controls placed on the tabs.
	 * <p>
	 * When we decide whether to display the group item as tabs or other style we consider the number of editable
	 * controls that will be placed on the tabs.
	 * </p>
	 * <p>
	 * Default implementation (to be overriden in the subclasses)
	 * </p>
	 * 
	 * @return maximum number of editable controls
	 */
	@Override
	int getNumberOfControlsForTabsViewForUiStyle() {
    	int level = getUI_GroupStyle().getNumControls();
    	// Shown at a tab, the tab's own control count is added to the style's count.
    	return getUI_DisplayedAtTab() ? GroupItemStyle.TAB.getNumControls() + level : level;
    }   
	
	
	/**
	 * Returns true if this property holds any children.
	 */
    public boolean hasChildren() {
		if (FChilds != null && FChilds.getCount() > 0) {
			return true;
		}
        
	return false;
    } 
	
	/**
	 * Returns first child or null if this property holds no children
	 */
	public @Nullable InspItem getFirstChild() {
		if (FChilds != null && FChilds.getCount() > 0) {
			return FChilds.getItem(0);
		}
        return null;
	}    
    
    /**
     * Get's child items.
     */
    @Override
	public List<IPEInspectorItem> getChildren(){
		List result = new ArrayList<IPEInspectorItem>();
		if (FChilds != null) {
			FChilds.getAllItems(result, new TInspList.IInspItemFilter<TInspItem>() {

				@Override
				public int accepted(TInspItem item) {
					
					return 65; // 65 = 1 + 64
				}
				
			});
		}
		return (List<IPEInspectorItem>)result;
	}

    
	/**
     * Get's child items as a copy.
     */
    public @NonNull List<InspItem> getChildrenCopy() {
    	@NonNull List<IPEInspectorItem> children = getChildren();
    	List<InspItem> copy = new ArrayList<>();
    	for (IPEInspectorItem kid : children) {
    		copy.add((InspItem)kid);
    	}
    	
    	return copy;
    }

    /**
     * Sets Inspector list, to which this item belongs to; Container list of item is set a list, where it belongs to.
     *
     * @param list a list for insp
     */
    @Override 
    public void setList(InspList list) {
    	super.setList(list);
    	// The children list follows the owner of the new list. setListOwner creates the children
    	// list when none exists.
    	setListOwner(list.getOwner());
    }
    
	/**
     * Sets list owner of the children list.
     * @param owner	new owner
     */
    
    public void setListOwner(Object owner) {
    	if (this.FChilds == null) {
			FChilds = new TInspList(getServiceList().PE_Sts); // "IsEditableWindow" is not set here
    	}
    	this.FChilds.setOwner(owner);
    }
    
    /**
     * Get the item's child according to passed symbol.
     */
    public @Nullable InspItem findChildBySymbol(@NonNull String symbolToSearch){
    	return FChilds.findBySymbol(symbolToSearch);
    }
    
    /**
     * Get the item's child according to passed base symbol.
     */
    public @Nullable InspItem findChildByBaseSymbol(String baseSymbol){
    	// The group index is appended to the base symbol before lookup, so "base" with index 2
    	// looks up "base2".
    	return FChilds.getItemBySymbol(baseSymbol + this.groupIndex);
    }
    
    /**
     * Get index of item's child according to passed item.
     */
    public int getChildIndex(@NonNull IPEInspectorItem item){
    	return FChilds.getItemIndex((@NonNull InspItem)item);
    }

    /**
     * Get the item's child according to passed name.
     */
    public @Nullable InspItem findChildByName(@NonNull String name){
    	return FChilds.findByName(name);
    }
    
    @Override
    public void setSymbol(@NonNull String symbol) {
    	// Child checks are suspended during the rename and then restored to their previous state,
    	// not simply switched back on.
    	boolean allowed = this.FChilds.getChildrenCheckAllowed();
    	this.FChilds.setChildrenCheckAllowed(false);
    	super.setSymbol(symbol);
    	this.FChilds.setChildrenCheckAllowed(allowed);
    }

	public @NonNull IYamlStorable getYamlWithChildItem(List<InspItem> items) {
		Collection<YamlStorableList<IYamlStorable>> childrenList = new ArrayList<>();
    	for (TInspItem child : this.FChilds) {
			// A null items list selects all children.
			if (items != null && !items.contains(child)) {
				continue;
			}
			Collection<IPEInspectorItem> childItems = new ArrayList<IPEInspectorItem>();
			if (child.hasYamlChildrenStructure() || child.hasYamlState()) {
				childItems.add(child);
			}
    		// For a child without its own YAML children structure that is a group, its descendants
    		// matching the YAML state filter are stored flat under the child's id. Children
    		// contributing nothing are skipped.
    		if (!child.hasYamlChildrenStructure()) {
    			if (child instanceof TGrupPrev) {
    				((TGrupPrev)child).FChilds.getAllItems(childItems, Insp.itemsForYamlStateFilter);
    			}
    		}
			if (!childItems.isEmpty()) {
				@SuppressWarnings({ "java:S3740", "unchecked" })
				Collection<IYamlStorable> yamlLists = (Collection<IYamlStorable>)(Collection<?>)childItems;  // The items are stored as Yaml storables.
				childrenList.add(new YamlStorableList<IYamlStorable>(child.getYamlId(), yamlLists, Boolean.TRUE));
			}
		}
   		return new YamlStorableList(getYamlId(), childrenList, getYamlFlowStyle());
    }
}
