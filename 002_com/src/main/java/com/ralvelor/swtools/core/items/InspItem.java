package com.ralvelor.swtools.core.items;

import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.ItemVisibility;
import com.ralvelor.swtools.core.Messages2;
import com.ralvelor.swtools.core.PECoreActivator;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.defs.Types;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/**
 * Inspector item abstract class
 *
 */
public abstract class InspItem implements IPEInspectorItem, IAdaptable {

	/* Item status constants */
	public final static byte STATUS_OK = 0;
	public final static byte STATUS_ERROR = 1;
	public final static byte STATUS_WARNING = 2;
	public final static byte STATUS_HINT = 3;
	public final static byte STATUS_DISABLED = 4;
	/**
	 * Status values are compared directly in getExtendedStatus; getExtendedStatus itself returns
	 * STATUS_DISABLED, which is never assigned to status in this class.
	 */
	public final static byte STATUS_INVALID_CONFIG = 5; // PinMux invalid Config

    /**
     * Maps each listener to its type mask. Registering the same listener again replaces its mask.
     */
    protected java.util.Hashtable<IInspItemChangeListener, Integer> listeners  = new java.util.Hashtable<IInspItemChangeListener, Integer>();

	protected @NonNull String itemName = ""; // Text associated with the
	// displayed in the table item

	protected @Nullable String itemValue;

	// label (colum non UI)
	protected String itemHint; // Text displayed in a Tooltip
	/**
	 * Used as the item's key in the owner list; change it only through setSymbol.
	 */
	protected String symbol; // Unique item symbol

	/**
	 * Null until setSymbolForSave is called; while null, the group suffix falls back to
	 * groupIndex.
	 */
	protected String symbolForSave; // partial symbol used for define a conditioning group

	/**
	 * implement display of extended text in item row
	 */
	protected @Nullable String extraText = null;

	/**
	 * If meaningful (i.e., not just an integer value) contains the default value..
	 */
	protected @NonNull String defaultValue = "";

	// implement item visibility in UI
	public boolean visible = true;

	// implement item boldness in Label Name
	protected boolean boldName = false;


	//implement an item highlighting at the following defined statuses
	protected byte status = InspItem.STATUS_OK;

	//implement item view level
	protected byte viewLevel = 0;
	/**
	 * <code>true</code> if the items of this group are internal configuration properties common to all sharing drivers, so their
	 * setting is identical among all the sharing driver components.
	 * Used in the model maintenance during the creation and maintenance of configuration components.
	 */
    protected boolean identicalSettingForSharedDrivers = false;

	// Display string in GroupName Column-UI (used to identify
	// items created/added/removed from a instance-able group defined by user actions)
	protected @NonNull String groupIndex = "";	//e.g. GPIO2 --> "2"(String)

	/**
	 * "n/a" text written into cell table entry when Group parent is not active, note UI only
	 */
    public final static @NonNull String NOT_CONFIGURABLE_UI_TEXT = "n/a";
    /**
     * "_n/a_" text ID used for saving item value in service, then used to know item not active (is  independent of language).
     */
	public final static @NonNull String NOT_CONFIGURABLE_STATE_ID = "_n_a_";

	/**
	 * Tool Tip extension for "n/a" text written into cell table entry when Group parent is not active, note UI only
	 * @see #NOT_CONFIGURABLE_UI_TEXT
	 */
    public final static @NonNull String NOT_CONFIGURABLE_DESCRIPTION = "Not Applicable";	/**
	 * overrides automatically modification detection (recapturing of value when saving of file and than comparing them), necessary in case of list object
	 */
    protected boolean doNotComparePreviousValue = false;

    /**
     * flag, if in the change script the enable dependency of this item was checked, previously parent item were already enabled,
     * apply first time enabled setting in UI on right image
     * only necessary in dependency model building
     */
    protected boolean neverEnabledInChgScript = true;

    /**
     * contains defined editor ID string (e.g. in case of arrays of users, could be a number "1", "2"....)
     */
    protected @NonNull String editorID = "";

    /**
     * value for Visibility of item in which view
     */
    private Types.@NonNull DisplayItemIn ui_DisplayIn = Types.DisplayItemIn.TABS_AND_TABLE_VIEW;


    /**
     * mode how to show extra info text (ie Warning; WarningOnly; NoHintButExtra; NoHintAndNoExtra)
     */
    protected Types.@NonNull ItemDisplayExtraText ui_DisplayExtraText = Types.ItemDisplayExtraText.getDefault();


    /**
     * local item class name, here InspItem ..., declared in this class (easy way for yaml models)
     */
    protected @NonNull String itemClassName = ITEM_CLASS_NAME_INSP;

    /**
     * inspector editor data (optional), contains information created inside the editor itself, e.g. output file name,
     * parametrizable nodes nameing (e.g in case of arrays of users, could be a number "1", "2"....)
     * optional. (can be added to editorID)
     */
    protected @Nullable String editorData = null;	//null: independent of the editor

	/* Item class names for the YAML output */
	public final static @NonNull String ITEM_CLASS_NAME_INSP = "InspItem"; //NOSONAR
	/**
	 * These names are written to the YAML output as class identifiers, so changing one changes
	 * saved files.
	 */
	public final static @NonNull String ITEM_CLASS_NAME_VARIANT = "VariantItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_COMP_NAME = "CompNameItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_DUMMY = "DummyItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_ENUM_PRED = "EnumPred"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_ENUM = "EnumItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_ENUM_PROP_MODEL = "EnumPropertyModelItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_GROUP = "GroupItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_INTEGER = "IntegerItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_LIST = "ListItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_LIST_FOR_PINS = "ListItemForPins";
	public final static @NonNull String ITEM_CLASS_NAME_PIN_COORS = "PinCoordsItem";
	public final static @NonNull String ITEM_CLASS_NAME_PIN_FUNC_PROP = "PinFuncPropItem";
	public final static @NonNull String ITEM_CLASS_NAME_PIN_IDENTIFIER = "PinIdentifierItem";
	public final static @NonNull String ITEM_CLASS_NAME_PIN_LABEL = "PinLabelItem";
	public final static @NonNull String ITEM_CLASS_NAME_PIN_NUM = "PinNumItem";
	public final static @NonNull String ITEM_CLASS_NAME_PIN_ROUTE_DIR = "PinRouteDirectionItem";
	/**
	 * Aux pin direction, Alternate frequency check
	 */
	public final static @NonNull String ITEM_CLASS_NAME_PIN_ROUTE_DIR_AUX = "PinRouteDirectionAuxItem";
	public final static @NonNull String ITEM_CLASS_NAME_PIN_ROUTING_PARAM = "PinRoutingParamItem";
	public final static @NonNull String ITEM_CLASS_NAME_PORT = "PortItem";
	public final static @NonNull String ITEM_CLASS_NAME_POWER_RAIL_VOLTAGE = "PowerRailVoltage"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_PROJ_NODE = "ProjNodeItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_PERIPHERAL = "PeripheralItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_REAL = "RealItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_ROUTE_PERIPHERAL_FUNC_PROP = "RoutePeripheralFuncPropItem";
	public final static @NonNull String ITEM_CLASS_NAME_STRING = "StringItem"; //NOSONAR
	public final static @NonNull String ITEM_CLASS_NAME_GROUP_PRED = "GroupPred";
	public final static @NonNull String ITEM_CLASS_NAME_STRING_PRED = "StringPred";




	protected @NonNull InspList list;

	/**
	 * Create and initialize a item and add it automatically to parameter
	 list
	 *
	 * @param listToUse i.e. owner list to be added as member.
	 */
	public InspItem(@NonNull InspList listToUse) {
	    // Only stores the owner. Nothing here inserts the item into the list.
	    assert listToUse != null;
		this.list = listToUse;
	}

    /**
     * Return generic item class type, identify local unique implementation class type.
     */
    public @NonNull String getItemClassName()
    {
        return itemClassName;
    }

    /**
     * Set the item value.
     * Add the visual representation according to item type and current item status
     * @param newValue New value to set.
     */
    protected void applySetTextValue(@Nullable String newValue, boolean asNonInteractive)
    {
        // Get the list (owner of this property) in order to get a reference in the set items
        if (list == null)
            itemValue = newValue;
        else
        {
            // Values equal to the current text are normally not sent to the owner list, which
            // avoids needless update messages. A null value, a list-type item
            // (doNotComparePreviousValue) or an automatically assigned value is always sent.
            // Whatever the list returns becomes the stored value.
            @NonNull String itemValueCompare = getText(); // prevent set null string, then we get finally in itemValue an empty
            // string, but only when previous value differs to the current
            if (doNotComparePreviousValue || isAutomaticValueAssigned() || newValue == null || !itemValueCompare.equals(newValue))	// only necessary, if different, than avoid unnecessary update messages
                itemValue = list.setItemValue(this, newValue, asNonInteractive);
        }

        // Interned so that equal values share one instance in hash-based lookups.
        if (itemValue != null)
            itemValue = StringPool.intern(itemValue); //optimize Hashmap usages

    }

    /**
     * event base notification, if value is modified (is necessary to enforce check refresh)
	 * @param newValue (value passed in setText)
     */
    public void textValueApplied(String newValue) {

	}

	@Override
	public void setText(@Nullable String newValue) {

	    applySetTextValue(newValue, false);

	}

	@Override
	public void setTextOnBackground(@Nullable String newValue) {

	    applySetTextValue(newValue, true);

	}

	public void setText(@Nullable String newValue, boolean setValue) {
		if (setValue) {
			setText(newValue);
		} else {
			// With false, the value is stored locally only, bypassing the owner list and the
			// comparison above.
			setTextInClient(newValue);
		}
	}

	/**
	 * Set the item Text without updating the source file. Usually used internally
	 * by the module.
	 *
	 * @param value
	 */
	protected void setTextInClient(@Nullable String value) {
		// No interning or list update happens on this path.
		itemValue = value;
	}

	// If defined, set here the extra value which is passed to setItemValue in order to be returned to the GUI as value set
	@Override
	public Object setExtraValue(Object value) {
		return null;
		// Dummy Implementation, not required
	}

	// If defined, read here the extra value set in setItemValue besides the value itself
	@Override
	public @Nullable Object getExtraValue(int type) {
		return null;
	}

	/**
	 * Returns the text value of item.
	 */
	@Override
	public String getText() {
		// An unset value reads as the default value, which is empty unless the model defines one.
		if (itemValue == null) {
			return defaultValue;
		}
		return UtilsText.safeString(itemValue);
	}

    /**
     * Get string value
     */
    public @NonNull String getTextValue()
    {
        return getText();
    }

    /**
     * Get the text for the UI.
     */
    public @NonNull String getUI_Text()
    {
        return UtilsText.safeString(getText());
    }

    /**
     * Get the text for the UI Table.
     */
    public @NonNull String getUI_Text_For_Table()
    {
        return UtilsText.safeString(getText());
    }


	public void restoreDefaultValue() {
		// An empty default counts as undefined. The value is then left as it is and an error is
		// logged.
		if (isDefaultValueDefined()) {
			setText(defaultValue);
		} else {
            PECoreActivator.logAppend(IStatus.ERROR,
                    Messages2.InspItem_ErrorNoValueDefined + getSymbol());
		}
	}

	public void setExtraText(@Nullable String extraText) {
		this.extraText = extraText;
	}

	/** Get actual extra text
	 */
	@Override
	public @NonNull String getExtraText() {
		return extraText != null ? extraText : ""; //$NON-NLS-1$
	}

	/**
	 * Check item value is done from inside the tool and/or fast check i.e.
	 * overlap of item. Abstract override is required !!
	 */
	public void check() {

	}

	public void update() {

	}

	/**
	 * Clear all the accumulated errors to the item and set it with OK status.
	 */
	public void clearErrors() {
		status = STATUS_OK;
	}

	/**
	 * Returns the status of the item
	 */
	@Override
	public byte getStatus() {
		return status;
	}

	/**
	 * Returns the "extended" status of the item. This involves messages that are
	 * linked to constraints to be received as errors or warnings.
	 */
	public byte getExtendedStatus() {
		// if the item is disabled, then it is DISABLED
		if (!isItemEnabled()) {
			return STATUS_DISABLED;
		}

		byte sts = getStatus();
		// Extra text can only raise a plain OK status; an error or other status set on the item is
		// returned unchanged. "Warning: " and "Ignored error: " both map to a warning, and "Hint:
		// " maps to a hint.
		if ((sts == STATUS_OK) && (extraText != null)) {
			if (extraText.startsWith("Warning: ")) { //$NON-NLS-1$
				sts = STATUS_WARNING;
			} else if (getExtraText().startsWith("Ignored error: ")) { //$NON-NLS-1$
				sts = STATUS_WARNING;
			} else if (getExtraText().startsWith("Hint: ")) { //$NON-NLS-1$
				sts = STATUS_HINT;
			}
		}

		return sts;
	}



	/**
	 * Check if the items are in Read-Only mode
	 */
	public boolean isReadOnly() {
		return getTrueReadOnly();
	}

	/**
	 * Check if the items are in Read-Only mode
	 */
	public boolean isUserReadOnly() {
		return getUserReadOnly();
	}

	/**
	 * Check if the items are in Read-Only mode
	 */
	public boolean isItemReadOnly() {
		return getItemReadOnly();
	}

	/**
	 * Return Tooltip
	 */
	public String getItemHint() {
		// A hint from the service takes precedence over the stored one. Stored hints have each
		// literal backslash-n pair turned into a platform line break for the tooltip.
		String hintText = getItemHintFromService(true, 0);
		if (hintText != null) {
			return hintText;
		}
		return itemHint != null ? itemHint.replace("\\n", UtilsText.platformEOL) : null; // for tooltip handling auto line break
	}

	public void setItemHint(@Nullable String itemHint) {
	    this.itemHint = itemHint != null ? StringPool.intern(itemHint) : itemHint;
	}

	/** Returns the hint which is done accessable via the properties server editor API.
	 * @param extended <code>true</code> for extended result for the pin property dialog.
	 * @param options extended option in dependence of whether or not the second parameter "extended" is <code>true</code>.
	 * The options are editor specific. The "options" parameter is ignored by most editors.
	 * Supported in the current implementations for the pin muxing editor extension:
	 * <table> <tr> <th>Bit</th> <th>Description</th> </tr> <tr> <td>0x01</td> <td>Conservative setting - if the functional property
	 * is selected automatically it leads to a forbiddance to set a specific value on the property since the functional property is
	 * marked with {@link IPEInspectorItem#PE_ITEM_INVALID}</td> </tr> <tr> <td>0x02</td> <td>Do not prepend the constraint
	 * information</td> </tr> </table>
	 */
	public @Nullable String getItemHintFromService(boolean extended, int options) {
		return getHintForUI(extended, options);
	}

	/**
	 * Returns the item's hint without any changes or remapping
	 */
	@Override
	public String getHintDefault() {
		return UtilsText.safeString(itemHint);
	}

	/**
	 * Return Tooltip
	 */
	public String getItemHintWithExtraText() {
		String result = getItemHint();
		// Extra text is appended only when the extended status is still OK, that is, when the text
		// carries none of the warning or hint prefixes.
		if (getExtraText().trim().length() > 0 && getExtendedStatus() == STATUS_OK) {
			result += Messages2.InspItem_ItemHintWithExtraText + getExtraText();
		}
		return result;
	}

	/**
	 * Returns the symbol associated with this item.
	 *
	 */
	public @NonNull String getSymbol() {
		return UtilsText.safeString(symbol);
	}

	/**
	 * Set the symbol of the item. Set the symbol of map
	 *
	 * @param newSymbol New symbol
	 */
	public void setSymbol(@NonNull String newSymbol) {
		assert newSymbol != null;
		String symbolTmp = newSymbol.intern();
		assert symbolTmp != null;
		synchronized (this) {
		    // The item is taken out of its owner list and put back at the same index, so the
		    // list's bookkeeping is redone under the new symbol while the item keeps its position.
		    // Children checks are switched off meanwhile, and the finally block restores the
		    // previous setting even if the list throws.
		    boolean oldState = getList().getChildrenCheckAllowed();
		    getList().setChildrenCheckAllowed(false); // avoid that disabled check of children shall be active
		    try {
		        int index = getList().getItemIndex(this);
                if (index != -1) {
                    getList().delItem(this);
                }
                symbol = symbolTmp;
                if(index != -1)
                    getList().insertItem(index, this);
		    }
		    finally {
		        getList().setChildrenCheckAllowed(oldState);
		    }
		}
	}

	/**
	 * store unrecalculatable symbol, e.g. necessary, for saving conditioning groups with suffix
	 */
	public void setSymbolForSave()
	{
		// Captures the current symbol as the prefix. A later symbol change then shows up as the
		// suffix in getCompleteGroupSuffix.
		symbolForSave = symbol;
	}


	public @NonNull String getSymbolForSave()
	{
		if (symbolForSave != null)
			return symbolForSave;
		else
			return getSymbol();
	}

	/**
	 * Get the item name. ItemName is the text associated with the item in the row
	 * of the visible inspector table. Used in the columns different than the value
	 * column.
	 */
	@Override
	public String getItemName() {
		return itemName;
	}

	/**
	 * Set the item name. Set the item name. Itemname is the text associated with
	 * the item in the row of the visible inspector table. Used in the columns
	 * different than the value column.
	 */
	public void setItemName(@NonNull String itemName) {
	    // The item is only invalidated when the name actually changes.
	    if (!this.itemName.equals(itemName))
	    {
	        this.itemName = StringPool.intern(itemName);
	        invalidate();
	    }

	}

	/**
	 * Get the table reference of an item, resolved by the parent item.
	 */
    public @NonNull String getTableReference(@NonNull InspItem child) {
	    // Delegates to the parent and passes this item as the child. A root item has no reference
	    // and gives "".
	    InspItem parentItem = (InspItem) getParent();
		return parentItem != null ? parentItem.getTableReference(this) : ""; //$NON-NLS-1$
	}

	/**
	 * Returns the list where it belongs
	 *
	 * @return the pointer to the list
	 * (is null if it cannot be determined, this happens e.g if an item is created dynamically)
	 */
	public @NonNull InspList getList() {
		return list;
	}

	/**
	 * Returns the owner of this item (usually of type {@link Comp} but may return
	 * <code>null</code> in case of errors (is null a if list not already created).
	 */
	public Object getCompOwner() {
		if (list == null) {
			return null;
		}
		return list.getOwner();
	}

	/**
	 * @return the owning project, <code>null</code> in case of errors (null only valid if a item is dynamically generated and
	 * between there not yet added to list)
	 * @see #getCompOwner()
	 */
	public IPEProject getProject() {
		Object owner = getCompOwner();
		// Null unless the owner list belongs to a Comp.
		if ((owner != null) && (owner instanceof Comp)) {
			return ((Comp) owner).getProject();
		}
		return null;
	}

	/**
	 * Set the list for the item (is should be always the list who
	 * is inserting the item, not intended use).
	 */
	public void setList(@NonNull InspList list) {
	    assert list != null;
		this.list = list;
	}

	/**
	 * Return Parent object or null if the element is a root (must be list or
	 * null). Null condition assumes to have the list as root.
	 */
	@Override
	public @Nullable IPEInspectorGroupPredItem getParent() {
		// The base item is always a root. getParentPath, the enable checks and the visibility
		// checks all stop at the first null parent.
		return null;
	}

	/**
	 *
         * Get a copy of children list. (used for the creation of groups depending on Pin-Available Table)
	 * @return the list of the children (only InspItem)
	 */
    public @NonNull java.util.List<InspItem> getChildrenCopy() {
		// Returns a fresh empty list each time, so callers may modify it freely.
		return new java.util.ArrayList<InspItem>();
	}

	/**
	 * Return a boolean telling whether this item has children (is not necessarily
	 * derived from InspGroup)
	 */
	public boolean hasChildren() {
		// The base item has no children. Groups are expected to override this together with
		// getChildrenCopy.
		return false;
	}

	/**
	 * Return the view level associated to this item. View level is used in order
	 * to assure the visibility of items depending on client (view) level. (Return internal value)
	 */
	public byte getViewLevel() {
		return viewLevel;
	}

	public byte getUI_ViewLevel() {
		byte level = getViewLevel();
		// Level 2 is shown as level 1 in the UI; all other levels pass through unchanged.
		return 2 == level ? (byte) 1 : level;
	}

	/**
	 * Define the view level associated to this item. View level is used in order
	 * to assure the visibility of items depending on client (view) level.
	 */
	public void setViewLevel(byte viewLevel) {
        // A level that does not index into viewLevelToStr is ignored and the previous level stays.
        if (viewLevel < ItemVisibility.viewLevelToStr.length) {
			this.viewLevel = viewLevel;
		}
	}

	/**
	 * Define the view level associated to this item. View level is used in order
	 * to assure the visibility of items depending on client (view) level.
	 */
	public void setViewLevel(String viewLevel) {
        // Names are matched ignoring case. An unknown name leaves the level unchanged.
        for (byte i = 0; i < ItemVisibility.viewLevelToStr.length; ++i) {
			// check every view level
            if (viewLevel.equalsIgnoreCase(ItemVisibility.viewLevelToStr[i])) {
				this.viewLevel = i;
				return;
			}
		}
	}

	/**
	 * Return whether this item is visible in the UI
	 */
	public boolean isVisible() {
		// Both the stored flag and isVisibleInUI must agree, because the flag is saved and
		// restored on its own.
		if (visible && isVisibleInUI()) { // check for both, visible must be checked anyway, as connotation is stored and restored
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks if all parents are visible.
	 *
	 * @return true if all parents are visible.
	 */
	public boolean isAllParentsVisible() {
		InspItem parent = (InspItem) getParent();
		// A root item counts as having all parents visible. Each ancestor's own visible state is
		// checked up the chain.
		return parent == null ? true : parent.isVisible() && parent.isAllParentsVisible();
	}

	/**
	 * Expects error message, which is only done with "Warning: " or "Hint: ".
	 * Check the message is constraint information.
	 * @return true if message starts with "Warning: Message constraint: " or "Hint: Message constraint: ".
	 */
	public boolean isMessageStatus() {
		String text = getExtraText();
		boolean checkMessage = false;
		if (!text.isEmpty()) {
			// Only one leading "Warning: " or "Hint: " is stripped before looking for the
			// constraint marker. "Warning: Message constraint: x" gives true, while a bare
			// "Message constraint: x" gives false.
			if (text.startsWith("Warning: ")) {
				text = text.replaceFirst("Warning: ", "");
				checkMessage = true;
			} else if (text.startsWith("Hint: ")) {
				text = text.replaceFirst("Hint: ", "");
				checkMessage = true;
			}
			if (checkMessage) {
				if (text.startsWith("Message constraint: ")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the identicalSettingForSharedDrivers
	 */
	public boolean isIdenticalSettingForSharedDrivers() {
		return identicalSettingForSharedDrivers;
	}

	/**
	 * Set whether this item is visible in the UI.
	 *
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Load the item values based in the content of the DOM of type Element passed
	 * as a parameter from the model file. This is necessary because the items can
	 * have different XML attributes /elements to save/load.
	 *
	 * @param elementItem DOM Element to perform the action
	 * @param depth       nesting depth of the element
	 */
	@SuppressWarnings("unchecked")
	public void loadItem(Element elementItem, int depth) {
		String elementName;
		String trimmedText;

		List<Element> elementChildren = elementItem.getChildren();
		Iterator<Element> iterator = elementChildren.iterator();
		Element subElement;
		while (iterator.hasNext()) {
			subElement = iterator.next();
			elementName = subElement.getName();
			trimmedText = subElement.getTextTrim();
			if (elementName.equalsIgnoreCase("Name")) { //$NON-NLS-1$
				if (trimmedText != null) {
		            setItemName(trimmedText);
				}
			} else if (elementName.equalsIgnoreCase("Symbol")) { //$NON-NLS-1$
				// Assigned directly rather than through setSymbol, so the owner list is not
				// reworked here.
				symbol = trimmedText;
			} else if (elementName.equalsIgnoreCase("Hint")) { //$NON-NLS-1$
	            setItemHint(trimmedText);
			} else if (elementName.equalsIgnoreCase("ItemLevel")) { //$NON-NLS-1$
	            setViewLevel(trimmedText);
			} else if (elementName.equalsIgnoreCase("BoldName")) { //$NON-NLS-1$
				// Only the exact lowercase text "true" sets the flag; any other text, including
				// "TRUE", clears it.
				boldName = "true".equals(trimmedText);
			} else if (elementName.equalsIgnoreCase("DefaultValue")) { //$NON-NLS-1$
				// Uses the untrimmed text, so surrounding whitespace in the model stays part of
				// the default.
				defaultValue = UtilsText.safeString(StringPool.internOrNull(subElement.getText()));
			} else if (elementName.equalsIgnoreCase("Visible")) { //$NON-NLS-1$
				visible = "true".equals(trimmedText);
			} else if (elementName.equalsIgnoreCase("IdenticalSettingForSharedDriver")) { //$NON-NLS-1$
				identicalSettingForSharedDrivers = "true".equals(trimmedText);
			} else if (elementName.equalsIgnoreCase("TypeSpec")) { //$NON-NLS-1$
				// ignored here
			} else if (elementName.equalsIgnoreCase("EditorID")) {
                editorID = UtilsText.safeString(trimmedText);
			} else if (elementName.equalsIgnoreCase("UI_DisplayIn")) {
			    // The fallback for an unknown or missing value depends on viewLevel at this point,
			    // so ItemLevel only affects it when it comes before UI_DisplayIn in the element.
			    // Level 3 falls back to the classic table view.
			    setVisibleIn(Types.DisplayItemIn.string2enum(trimmedText, viewLevel == 3 ?
			            Types.DisplayItemIn.CLASSIC_TABLE_VIEW : Types.DisplayItemIn.TABS_AND_TABLE_VIEW));
			} else if (elementName.equalsIgnoreCase("UI_DisplayExtraText")) {
			    if (trimmedText != null) {
			        setUI_DisplayExtraText(Types.ItemDisplayExtraText.string2enum(trimmedText, Types.ItemDisplayExtraText.getDefault()));
			    }
			}
			// Runs after every child element, so the value is reset to the default each time.
			if (defaultValue != null) {
				itemValue = defaultValue;
			}
		}
	}

	/**
	 * Return the group index, mostly used for the creation of sub-groups (Link to GPIO#1, GPIO#2 ...)
	 */
	@Override
	public String getGroupIndex() {
		return groupIndex;
	}

    @Override
    public String getCompleteGroupSuffix() {
        // With a saved prefix, the suffix is whatever follows its length in the current symbol.
        // For example, symbol "GPIO2" with saved "GPIO" gives "2". This expects the symbol to be
        // at least as long as the saved prefix.
        if (symbolForSave == null)
            return getGroupIndex();
        else
            return symbol.substring(symbolForSave.length());
    }

	public void setGroupIndex(@NonNull String groupIndex) {
		this.groupIndex = groupIndex;
	}

	/**
	 * Returns true if popup values need to be loaded (dynamically)
	 *
	 * @return true, if supported by implementation (e.g. item itself or when extension from list is required)
	 */
	public boolean needsPopupValues() {
		return false;
	}

	/**
	 * Called to revalidate dynamic pop-up values
	 */
	public void invalidatePopupValues() {
	}

	/**
	 * Invalidate this object, meaning that values have changed and
	 * this object has to re-calculate or fetch its value
	 */
	public void invalidate() {
	}

	/**
	 * associated context for enable interactive applied model, check is also done by #isItemEnabled, overwrite to limit this check
	 */
	public boolean isChildrenEnabledNoParentCheck() {
		return true;
	}

	/**
	 * associated context for enable interactive applied model, check is also done by #isItemEnabled
	 */
	public boolean isChildrenEnabled() {
		InspItem parent = (InspItem) getParent();
		if (parent != null)
		{
			// One disabled ancestor disables children down the whole chain.
			return isChildrenEnabledNoParentCheck() && parent.isChildrenEnabled();
		}
		else
			return isChildrenEnabledNoParentCheck();
	}



	/**
	 * ability to enable/disable from outside, e.g. in case of item dependency
	 * @return false: if in a conditioning group an item is unlocked from parent
	 */
	public boolean isItemEnabled()
	{
		InspItem parent = (InspItem)getParent();
		if (parent != null)
		{
			// Enabled only when the parent chain allows children and no conditioning group
			// disables this item.
			return parent.isChildrenEnabled() && !isDisabledByCondGroup(false);
		}
		else
			return !isDisabledByCondGroup(false);
	}

	/**
	 * used to load from loadItem to store that an Item shall set with Bold Name
	 * @param boldName
	 */
	public void setBoldName(boolean boldName)
	{
		this.boldName = boldName;
	}

	/**
	 * this happen if in model defined in column Description/Name the defined value is written with "*"
	 */
	public boolean isBoldName()
	{
		return boldName;
	}

    /** contains defined editor ID string (e.g. in case of arrays of users, could be a number "1", "2"....)
     * see gui.comp.inspector#IPEInspectorItem.getEditorID */
    @Override
	public String getEditorID() {
        return editorID;
    }

    /** contains defined editor ID string (e.g. in case of arrays of users, could be a number "1", "2"....), for extended editor i.e. NOXML,
     * e.g. note getEditorID is currently called during loadItem is already done, so this field is already written not
     * @see gui.comp.inspector#IPEInspectorItem.getEditorID */
    public void setEditorID(@Nullable String editorId) {
    	// Null and empty both become "", so getEditorID never returns null.
    	if (editorId == null || editorId.length() == 0) {
    		editorID = "";
    	} else { //optimize Hashmap usages
        	editorID = StringPool.intern(editorId);	// avoid to use intern often, therefore also null is never possible

    	}
    }

    /** associated additional inspector editor data, e.g. output name
     * optional. (can be added to editorID) */
    @Override
	public String getEditorData() {
    	return UtilsText.safeString(editorData);
    }


    /** associate additional inspector editor data, e.g. output name
     * optional. (can be added to editorID)
     * @param data */
    public void setEditorData(String data) {
    	// An empty string is stored as null, and getEditorData turns that back into "".
    	if (data != null && data.length() == 0) {
    	    editorData = null;	//for at least saving border
    	}
    	else
    	{
    		assert data != null; //see checks above
        	editorData = StringPool.intern(data); //optimize Hashmap usages
    	}
    }

    public void notifyPropertyChanged(final int type, final Object data) {
		// Listeners are iterated over a copy so that adding or removing one during notification
		// cannot disturb the loop.
		java.util.Hashtable<IInspItemChangeListener, Integer> copyList = new java.util.Hashtable<IInspItemChangeListener, Integer>(
				listeners);
		for (java.util.Map.Entry<IInspItemChangeListener, Integer> entry : copyList.entrySet()) {
			final IInspItemChangeListener l = entry.getKey();
			Integer mask = copyList.get(l);
			int maskValue = mask.intValue();
            // A mask of zero or less receives every type. Otherwise at least one bit must match: a
            // mask of 0x3 gets type 0x2 but not type 0x4. Each delivery runs on its own new
            // thread, so the order across listeners is not fixed, and a listener's exception is
            // only printed.
            if (maskValue <= 0 || (maskValue & type) != 0) {
				// forward notification - run it asynchronously - just to
				// be  sure about performance etc.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {// valid ref
							l.itemChanged(type, InspItem.this, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, Messages2.InspItem_PExInspItemNotifier).start();
			}
		}
	}

	/**
	 * Item has a valid defined default value, is relevant in the case when actual value is null (maybe not set in model .xml)
	 */
	public boolean isDefaultValueDefined()
	{
		return !UtilsText.isEmpty(defaultValue);
	}

	public void addListener(IInspItemChangeListener l, int mask) {
		listeners.put(l, mask);
	}

	public void removeListener(IInspItemChangeListener l) {
		listeners.remove(l);
	}

    @Override
    public String toString() {
        return MessageFormat.format("Item: {0}, Symbol={1}, Text={2}, ItemName={3}, Status={4}", getClass().getSimpleName(), symbol, //$NON-NLS-1$
                getText(), getItemName(), getStatus());
    }

    /**
     * Load links
     */
    public void loadLinks(Element elementItem) {
        // Nothing to do by default
    }


    /**
     * Returns true, if this item has some recommended values
     */
    public boolean isRecommendedDropDownValuesSupported() {
        return isRecommendedDropDownValuesSupportedByThePropertyType();
    }


	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		// Any adapter type not listed here yields null.
		if (adapter == InspItem.class) {
			return (T) this;
		} else if (adapter == IPEProject.class) {
			return (T) getProject();
		} else if (adapter == IProject.class) {
			IPEProject prj = getProject();
			if (prj != null) {
			    return (T) prj.getEclipseProject();
			}
		} else if (adapter == ITooltipProvider.class) {
			return (T) getToolTipProvider();
		}
		return null;
	}

	public ITooltipProvider getToolTipProvider() {
		// The tooltip is read when it is shown, so it reflects the hint at that moment and not at
		// creation.
		return new ITooltipProvider() {
			public String getToolTipText() {
				return getItemHint();
			}
		};
	}

    /**
     * In which view the item appears. Defined for each item. Default value used in case
     * the model does not specify the "UI_DisplayIn" attribute.
     * @return
     * Note: Table view causes that the item is enabled for creating "display items" for gui view tables
     */
    @Override
    public Types.@NonNull DisplayItemIn getVisibleIn() {
    	return ui_DisplayIn;
    }


 	/*
 	 * Internal set the visible state of this Item.
     * @param newVisibleIn
     */
    public void setVisibleIn(Types.DisplayItemIn newVisibleIn) {
        assert newVisibleIn != null;
        ui_DisplayIn = newVisibleIn;
        // Changing where the item is displayed also resets the visible flag: only the two table
        // views count as visible.
        setVisible(newVisibleIn == Types.DisplayItemIn.TABS_AND_TABLE_VIEW || newVisibleIn == Types.DisplayItemIn.CLASSIC_TABLE_VIEW);
        //set also silently a visible state as decision the item shall show up or not in the classic table

    }

    @Override
    public Types.ItemDisplayExtraText getUI_DisplayExtraText() {
    	return ui_DisplayExtraText;
    }

    /**
     * internal loading mechanism, default behavior, only field setter supported
     * @param newExtraText
     */
    public void setUI_DisplayExtraText(Types.@NonNull ItemDisplayExtraText newExtraText) {
        ui_DisplayExtraText = newExtraText;
    }


    /**
     * mechanism to visualise item of table view without editable option (also possible in classic table view possible)
     * Be aware: in case of symbol -  table view  dependencies, setting here for this item also drop down values, value change rights aren`t relevant anymore
     * only possible presentation field, if default implementation for current item exist here by style default (set this once)
     * @see InspItem setUI_DisplayExtraText, Classic On Processor View allows also readonly table row
     */
    public Types.@NonNull ItemLabelStyle getUI_DisplayAsLabel()
    {
        // Read-only items are shown as read-only labels; all others get no label style.
        return isItemReadOnly() ? Types.ItemLabelStyle.READONLY_LABEL : Types.ItemLabelStyle.NO;
    }

    /**
     * user defined string styles for table view (maybe direct referenced in Pe table styling)
     * @return null for default settings, intern style ref possible
     */
    public abstract @Nullable Object getUI_StyleRaw();

    /**
     * special internal method (maybe needed during loading),
     * full parent path e.g. note  in "LPSPI()" the first is root tree parent (it is expected, that both, Resource and Peripheral are in dep relation)
     * @return
     */
    public InspItem[] getParentPath() {
        ArrayList<InspItem> parents = new ArrayList<InspItem>();

        // Collects this item and then each ancestor. After the reverse, the root comes first and
        // this item last, e.g. [root, group, this].
        for (InspItem parentItem = this; parentItem != null; parentItem = (InspItem)parentItem.getParent())
        {
                parents.add(parentItem);
        }
        Collections.reverse(parents);
        return parents.toArray(new InspItem[parents.size()]);
    }

    /**
     * discrepancy list pin routing - setText continue and execute rules context sensitive and not
     * item text interactive specific, override currently necessary, if getText provide another text than setText context intention,
     * e.g. PIN and Peripheral specific setText (SIUL2 Pad Control Profile)
     */
    public boolean isSetTextLockNeeded() {
    	// True by default; an override can turn the lock off where getText and setText refer to
    	// different texts.
    	return true;
    }

    /**
     * this method expects as return type an object, which implements the IYamlStorable, in case of basic model idea it is assumed the stored item supports already in itself this interface
     */
    public @Nullable IYamlStorable getItemForYaml() {
    	return this;
    }
}
