/*
 * Lets the user pick one identifier for a peripheral pin from the semicolon-separated label
 * identifiers stored for the pin named by a linked pin-number item. itemChanged reacts to
 * pin-number changes, re-reads the identifiers through getPinIdentifiers and decides which value
 * to show. setText normalizes "n/a", "Not Specified" and "CustomValue:" input and records
 * selectedIndex, which itemChanged reads later. validateValue compares the value with identifier
 * items of components that share the same identifier prefix; its result feeds check() and the
 * drop-down statuses. numPinIdentifiers, refreshed by itemChanged, drives the read-only,
 * automatic-value and YAML-state answers.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDownCustom;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinLabeltem;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

/**
 * This class is used for all peripheral pin identifier inspector items.
 */
public class TPinIdentifierItem extends TVrntItem implements IPEInspectorPinLabeltem, IPEInspectorItemWithDropDownCustom  {

	///////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR & INIT
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Default class constructor
	 * 
	 * @param pList InspetorItems list
	 */
	public TPinIdentifierItem(@NonNull TInspList pList) {
		super(pList);
		itemClassName = "PinIdentifierItem";
	}
	
	@Override
	public void loadItem(TAbstractStorage pStrg) {
		// Only delegates; the pin link is restored separately in loadLinks.
		super.loadItem(pStrg);
	}
	
	/////////////////////////////////////////////////////////////////////
	// LOGICS
	/////////////////////////////////////////////////////////////////////

	@Nullable
	TPinNumItem pinLink = null;
	
	public @Nullable TPinNumItem getPinLink() {
		return pinLink;
	}
	
	/**
	 * Only stores the reference; the shown identifier is not recomputed until itemChanged runs.
	 */
	public void setPinLink(@Nullable TPinNumItem value) {
		if (pinLink != value) {
			pinLink = value;
		}
	}
	

	@Override
	public void loadLinks(TAbstractStorage pStrg) {
		super.loadLinks(pStrg);
		// The cast requires the stored PinLink to be a TPinNumItem, otherwise a ClassCastException
		// is thrown.
		setPinLink((TPinNumItem) loadLink(pStrg, "PinLink", pinLink));//$NON-NLS-1$
	}
	
	/**
	 * Number of identifiers found at the last itemChanged, or 0 when none were found; a change
	 * from 0 to 1 triggers auto-selection of the single identifier.
	 */
	private int numPinIdentifiers = 0;

	/**
	 * Returns null when no pin is linked or selected, when there is no project or target
	 * processor, or when the pin's label identifier is empty; otherwise the label split on ";",
	 * e.g. "LED_R;LED" gives ["LED_R", "LED"]; String.split drops trailing empty parts but keeps
	 * inner ones ("A;;B" gives three entries).
	 */
	private String @Nullable [] getPinIdentifiers() {
		String pinName = getSelectedPinId();
		
		if (pinName == null || pinName.isEmpty()) {
			return null;
		}

		TProject pProject = getServiceProject();
		if (pProject == null) {
			return null;
		}
		
		// The cast requires the project's target processor to be a TProcessorForPinsTool.
		final TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool)pProject.getTargetProcessor();
		if (pinsToolProc == null) {
			return null;
		}

		StoragePinLabel pinLabel = pinsToolProc.getPinLabel(pinName);
		String pinIdentifier = (pinLabel != null) ? pinLabel.labelIdentifier : null;
		if (pinIdentifier == null || pinIdentifier.isEmpty() ) {
			return null;
		}

		// All identifiers are separated by ";"
		return pinIdentifier.split(";");
	}
	
	@Override
	public void itemChanged(TInspItem pItem) {
		super.itemChanged(pItem);
		// A non-null item that is not a pin-number item is ignored; a null item falls through as a
		// full refresh.
		if (pItem != null) {
			if (! (pItem instanceof TPinNumItem)) {
		        return;
		    }
		}

		// Check if the pin link is assigned.
		TPinNumItem pinLinkTmp = pinLink;
		// Stays true for a null item, when no link is set, or for an ownerless item whose text
		// matches the linked pin; a change from a component-owned item sets it false and proceeds
		// only when that item is the linked one.
		boolean isPinIdentifierModified = true;
		if (pItem != null && pinLinkTmp != null) {
			if (pItem.getOwnerComponent() != null) {
				isPinIdentifierModified = false;
				if (pItem != pinLinkTmp) {
					return;
				}
			} else {
				if (!pItem.getText().equals(pinLinkTmp.getText())) {
					return;
				}
			}
		}
	        
		// Kept for the rule that auto-selects the only identifier when the count goes from 0 to 1.
		int prevNumPinIdentifiers = numPinIdentifiers;
		numPinIdentifiers = 0;

		String fvalue = getText();
		// all identifiers are separated by ";"
		String[] identifiers = getPinIdentifiers();

		// Without identifiers the value becomes "Not Specified" while a pin is selected, and is
		// cleared otherwise.
		if (identifiers == null || identifiers.length <= 0) {
			if (isPinSelected()) {
				setText("Not Specified");
			}
			else {
				if (!fvalue.isEmpty()) {
					setText("");
				}
			}
			return;
		}
		
		// Status codes from validateValue (0 ok, 1 error, 2 warning) in identifier order; the loop
		// only breaks when it returns right after, so below this list is as long as identifiers.
		List<Integer> identifiersStatus = new ArrayList<Integer>();
		StringBuilder errorMessage = new StringBuilder();

		numPinIdentifiers = identifiers.length;
		boolean foundAndOk = false;
		boolean found = false;
		for (String identifier : identifiers) {
	        // errorMessage is overwritten by every call; only the status is kept.
	        int idStatus = validateValue(UtilsText.safeString(identifier), errorMessage);
	        identifiersStatus.add(idStatus);
	        if (fvalue.equals(identifier)) {
	        	found = true;
	        	if (idStatus == 0) {
	        		foundAndOk = true;
	        		break;
	        	}
	        }
		}
		// The current value is offered and has no duplicates, so it is left unchanged.
		if (foundAndOk) {
			return;
		}

		String identifierToSet = null;
		int index;
		// Example: with ["A", "B"] and "B" chosen, selectedIndex is 1; if the label becomes ["A",
		// "C"], "B" is not found and "C" at the same index is chosen. If the value is found but
		// has a non-zero status, this branch sets nothing and no later branch runs.
		if (isPinIdentifierModified && (selectedIndex >= 0) && (selectedIndex < numPinIdentifiers)) {
			if (!found) {
				//the pin identifier was modified and the previous selected identifier is still valid
				identifierToSet = identifiers[selectedIndex];
			}
		}
		else if (isPinIdentifierModified && (prevNumPinIdentifiers == 0) && (numPinIdentifiers == 1)) {
			//the pin identifier was modified and only one identifier is available (auto select the only one)
			identifierToSet = identifiers[0];
		}
		else if ("Not Specified".equals(fvalue)) {
			//the user already select Not specified so keep it
			identifierToSet = "Not Specified";
		}
		else if (!found && numPinIdentifiers > 1) {
			//the current pin identifier is not available and the user needs to select one
			identifierToSet = "Not Specified";
		}
		else if ((index = identifiersStatus.indexOf(0)) >= 0) {
			// First identifier with no duplicates.
			identifierToSet = identifiers[index];
		}
		else if ((index = identifiersStatus.indexOf(2)) >= 0) {
			// Otherwise the first identifier that only has a warning.
			identifierToSet = identifiers[index];
		}
		else if (!found) {
			// Every offered identifier is an error and the current value is not one of them; a
			// found value with an error is kept.
			identifierToSet = "Not Specified";
		}

		if (identifierToSet != null) {
			setText(identifierToSet);
		}
	}
	
	/**
	 * The linked item's text is the pin name used as the lookup key for labels and hardware pins.
	 */
	public @Nullable String getSelectedPinId() {
		TPinNumItem pinLinkTmp = pinLink;
		return (pinLinkTmp != null) ? pinLinkTmp.getText() : null;
	}
	
	@Override
	public boolean hasYamlState() {
		// True for "Not Specified" with exactly one identifier, or for a value other than "n/a",
		// "Not Specified" and empty when more than one identifier exists. Example: two identifiers
		// and value "LED" give true, one identifier and "LED" give false.
		if ("Not Specified".equals(this.FValue.toString()) && (numPinIdentifiers == 1)) {
			return true;
		} else if (!"n/a".equals(this.FValue.toString()) &&
				(!"Not Specified".equals(this.FValue.toString()) || (numPinIdentifiers == 1)) &&
				!UtilsText.isEmpty(this.FValue.toString()) && (numPinIdentifiers > 1)) {
			// More than 1 identifier ==> has to manually select it ==> it becomes bold 
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setYamlValue(@NonNull String pVal, @NonNull StringBuffer pMessage)  {		
		String @Nullable [] identifiers = getPinIdentifiers();
		// Unknown values only add a message; empty and "Not Specified" are accepted without one.
		if (!pVal.isEmpty() && !"Not Specified".equals(pVal) && (identifiers == null || !Arrays.asList(identifiers).contains(pVal))) {
			pMessage.append( MessageFormat.format(getMessages().TPinIdentifierItem_Error_InvalidValueForItem, pVal, getItemName()) + "\r\n");
		}
		setEditedText(pVal);	// Could be invalid, but we want to signal that as an error, and not ignore it in shared code 
		return true;
	}
	
	@Override
	public @NonNull String getYamlValue() {
		// getTextValue maps "Not Specified" to "", so it is stored as empty.
		return getTextValue();
	}
	
	///////////////////////////////////////////////////////////////////////
	// DROP DOWN CUSTOM INTERFACE
	/////////////////////////////////////////////////////////////////////

	@Override
	public @NonNull TStringList getItems(@Nullable TImgIndxsArr pImgIndxs) {
		// Holds only the current text; the full list with statuses comes from
		// getDropDownValuesWithStatus.
		TStringList result = new TStringList(2);
		result.add(getText());
		return result;
	}

	@Override
	public @NonNull List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus() {
		// Each identifier gets the default hint, plus a header and the duplicate message when its
		// status is non-zero; the current value is moved to the front, and "Not Specified" goes
		// last unless it is current.
		List<IInspectorDropDownValueAndStatus> result = new ArrayList<IInspectorDropDownValueAndStatus>();

		String fvalue = getText();

		String[] identifiers = getPinIdentifiers();
		if (identifiers == null || identifiers.length <= 0) {
			return result;
		}
		
		StringBuilder errorMessage = new StringBuilder();

		for (String identifier: identifiers) {
			if (identifier != null) {
				int idStatus = validateValue(identifier, errorMessage);
				StringBuilder description = new StringBuilder(getHintDefault());
				if (idStatus != 0) {
					if (description.length() > 0) {
						description.append("<br/>").append("<br/>");
					}
					// Status 1 gets a red ERRORS header, any other non-zero status an orange
					// WARNINGS header.
					description.append(idStatus == 1 ? PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_ERRORSColonSpace), "red") : //$NON-NLS-1$
																			  PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_WARNINGSColonSpace), "orange"));	//$NON-NLS-1$
					description.append("<br/>").append(errorMessage.toString());
				}
				InspectorDropDownValueAndStatus dropDownValue = createDropDownValueWithStatus(identifier, identifier, description.toString());
				dropDownValue.setStatus(idStatus);
				if (fvalue.equals(identifier)) {
					result.add(0, dropDownValue);
				}
				else {
					result.add(dropDownValue);
				}
			}
		}
		
		// The "Not Specified" entry has no description and no status set.
		InspectorDropDownValueAndStatus dropDownValue = createDropDownValueWithStatus("Not Specified", "Not Specified", null);
		if (fvalue.equals("Not Specified")) {
			result.add(0, dropDownValue);
		}
		else {
			result.add(dropDownValue);
		}
		return result;
	}

    @Override
    public boolean isAutomaticValueAssigned() {
    	// Same condition as getReadOnly, so an empty value with at most one identifier is both
    	// automatic and locked.
    	if ((this.FValue.length() == 0) && (numPinIdentifiers <= 1)) {
    		return true;
    	}
    	return false;
    }
    
    @Override
    public boolean isDefaultValueAutoSelected() {
    	// Without a selected pin the value always counts as auto-selected.
    	if (!isPinSelected()) {
    		return true;
    	}
    	return super.isDefaultValueAutoSelected();
    }
    
    @Override
    public @NonNull String getAutoSelectedText() {
    	// An empty value is shown as "n/a".
    	if (this.FValue.length() == 0) {
    		return "n/a"; //$NON-NLS-1$
    	}
        return super.getAutoSelectedText();
    }


    @Override
    public boolean getReadOnly() {
    	if ((this.FValue.length() == 0) && (numPinIdentifiers <= 1)) {
    		return true;
    	}
    	return false;
    }

	/**
	 * Without a component override, the prefix is the upper-cased function name plus "_", e.g.
	 * "led" gives "LED_"; validateValue compares only components with equal prefixes.
	 */
	public static @NonNull String getIdentifierPrefix(@NonNull TCompnt pComponent) {
		//Possible overriding for the modules with an identifier prefix other than the <name>_
		String prefix = pComponent.getFunctionIdentifierPrefix();
		if (prefix != null) {
			return prefix;
		}
		return pComponent.getFunctionName().toUpperCase() + "_";
	}

    /**
     * Collects from each pin-setting group the child with base symbol "identifier"; the cast
     * requires it to be a TInspItem.
     */
    private static @NonNull Collection<TInspItem> getAllPinIdentifierItems(@NonNull TCompnt comp) {
    	Collection<TInspItem> items = new ArrayList<TInspItem>();

		for (IPEInspectorGroupItem pinGrp : comp.getPinSettings()) {
			InspItem item = pinGrp.findChildByBaseSymbol("identifier");
			if (item != null) {
				items.add((TInspItem)item);
			}
		}
		return items;
    }

    /**
     * Returns 0 without touching pMessage when there is no owner component or project, or for "Not
     * Specified"; otherwise pMessage is cleared at the end and holds only this result's text.
     */
    private int validateValue(@NonNull String pstr, @NonNull StringBuilder pMessage) {
        Set<String> dupIdFunctions = new HashSet<String>();
        boolean isError = false;
        
        TCompnt itemComp = getOwnerComponent();  
        TProject prj = getServiceProject();
        if ((itemComp == null) || (prj == null) || "Not Specified".equals(pstr)) { //$NON-NLS-1$
        	return 0;
        }

        String itemCore = itemComp.getSelectedCoreID();
    	String itemPrefix = getIdentifierPrefix(itemComp);
                	
        // prepare list of pstr and function names which use the same pstr
        // Loops trough the pBeans array backwards and checks for duplicates
	    int ind = prj.getBeanCount();
	    // Scans every project bean from last to first, including the item's own component; only
	    // this item itself is skipped, so sibling identifier items in the same component count.
	    while (--ind >= 0) {
	    	TCompnt comp = prj.getBean(ind);
	    	if (comp == null) {
	    		continue;
	    	}

	        String core = comp.getSelectedCoreID();
	        String prefix = getIdentifierPrefix(comp);
	        // Components with a different identifier prefix are never compared.
	        if (itemPrefix.equals(prefix)) {
    	        Collection<TInspItem> identifierItems = getAllPinIdentifierItems(comp);
    	        for (TInspItem identifierItem : identifierItems) {
	    	        if ((identifierItem != null) && (identifierItem != this)) {
	    	            String identifier = identifierItem.getText();
	    	            if (pstr.equals(identifier)) {
	    	                dupIdFunctions.add(comp.getFunctionName());
	    	                // Example: a match in a component on core "A" while this component is
	    	                // on core "B" yields warning 2; a match on the same core makes the
	    	                // whole result error 1.
	    	                isError |= itemCore.equals(core);
	    	                // One match per component is enough to record its function name.
	    	                break;
	    	            }
	    	        }
    	        }
	        }
	    }

        pMessage.setLength(0);
        // Function names come from a HashSet, so each appears once and the joined order follows
        // set iteration.
        if (!dupIdFunctions.isEmpty()) {
            // append names of duplicating functions to the error message
            StringJoiner joiner = new StringJoiner(","); //$NON-NLS-1$
            for (String dupIdComp : dupIdFunctions) {
            	joiner.add(dupIdComp);
            }
            // this will result in generating duplicate #defines with same names
            String message = UtilsText.safeString(MessageFormat.format(getMessages().TPinIdentifierItem_DuplicatedError, joiner.toString(), "#defines")); //$NON-NLS-1$
        	pMessage.append(message);
            // return 1 (error) if there are duplicates with the same core selected, otherwise 2 (warning)
            if (isError) {
            	return 1;
            }
            else {
            	return 2;
            }
        }
    	return 0;
    }

	/**
	 * True only when the linked pin has a direction item whose value is user-assigned and not "Not
	 * Specified".
	 */
	private boolean isDirectionSelected() {
		TPinNumItem pinLinkTmp = pinLink;
		//Get pin connected
        if (pinLinkTmp == null) {
        	return false;
        }
        
        //Get pin Direction connected
        TPinRouteDirectionItem directionLink = pinLinkTmp.getPinsModel_RouteDirectionLink();

        if (directionLink == null) {
        	return false;
        }
        
        if (!directionLink.isAutomaticValueAssigned() && !"Not Specified".equals(directionLink.getText())) {
        	return true;
        }
        return false;
	}

    @Override
    public void check() {
        super.check();
        String fvalue = getText();

        //check if the pin identifier is valid and unique in the application
        if (!fvalue.isEmpty() && !"Not Specified".equals(fvalue)) {  //$NON-NLS-1$
            StringBuilder errorMessage = new StringBuilder();
            //all identifiers are separated by ";"
            String @Nullable [] identifiers = getPinIdentifiers();
            // A custom value added through setText is stored in the pin label, so it passes this
            // membership test.
            if (identifiers == null || !Arrays.asList(identifiers).contains(fvalue)) {
            	errorMessage.append(getMessages().TPinIdentifierItem_SelectedValueNotSupported);
            	setError(UtilsText.safeString(errorMessage.toString()));           	
            }
            else {
                // Only reached for offered identifiers; 1 becomes an error, 2 a warning, 0 leaves
                // the state from super.check().
                int result = validateValue(fvalue, errorMessage);
                if (result == 1) {
                    setError(UtilsText.safeString(errorMessage.toString()));
                } else if (result == 2) {
                	setWarning(UtilsText.safeString(errorMessage.toString()));
                }
            }
        }

        //check that the user should select a pin identifier because the pin identifier is used to auto-generate the direction
        if (((fvalue.isEmpty()) || "Not Specified".equals(fvalue)) && isDirectionSelected()) {
        	setWarning(UtilsText.safeString(MessageFormat.format(getMessages().TPinIdentifierItem_SelectIdentifierToGenerateDirection, "#defines")));
        }
    }

   	@Override
	public void prepare_destroy() {
		super.prepare_destroy();
		// The project is invalidated only when the item has non-empty extra text.
		if (getExtraText().isEmpty()) {
			return;
		}
		
		TProject project = getServiceProject();
		if (project != null) {
			project.invalidate();
		}
	}

	///////////////////////////////////////////////////////////////////////
	// pin identifier validation
	///////////////////////////////////////////////////////////////////////

    private void setPinIdentifier(@NonNull String newIdentifier) {
		// Appends the new identifier to the hardware pin's label, e.g. "A;B" plus "C" gives
		// "A;B;C", or just "C" when the label is empty; does nothing when the pin cannot be
		// resolved.
		TCpu processor = getTargetProcessor();
		IPEProject project = processor != null ? processor.getProject() : null;
		ICpuHWProxy proxy = project != null ? project.getHWProxy() : null;
		String id = getSelectedPinId();
		ICpuPin pin = (proxy != null && id != null) ? proxy.getPinFromDefaultName(id) : null;

		if (pin != null) {
			String identifier = pin.getLabelIdentifier(); //get the entire string; format: ID1;ID2;ID3
			if (!identifier.isEmpty()) {
				newIdentifier = identifier + ";" + newIdentifier;
			}
			pin.setLabelIdentifier(newIdentifier);
		}
    }
    
    /**
     * Index of the last value set within the identifiers read at that time, -1 when it matched
     * none; itemChanged uses it to keep the same position after the label changes.
     */
    private int selectedIndex = -1;
    
	@Override
	public void setText(String newText) {
    	String @Nullable [] items = getPinIdentifiers();
    	// "CustomValue:" marks user-typed text; a new value that validate rates as error keeps the
    	// current text, while a warning or ok value is added to the pin label and the list is
    	// re-read.
    	if (newText != null && newText.startsWith("CustomValue:")) {
    		newText = newText.replace("CustomValue:", "");
    		if (newText != null && !newText.isEmpty() && !"n/a".equals(newText) && !"Not Specified".equals(newText) && (items == null || !Arrays.asList(items).contains(newText))) {
                //deny change if the value is invalid
                if (validate(newText, null) == 1) {
                	newText = this.getText();
                }
                else { 
    		       	setPinIdentifier(newText);
    				//reload the identifiers to pick the new added one...
    	        	items = getPinIdentifiers();
    			}
    		}
    	}
    	
    	// "n/a" and "Not Specified" become empty; empty then becomes "Not Specified" whenever
    	// identifiers exist, so an empty value is stored only when the pin has no identifiers.
    	if ("n/a".equals(newText) || "Not Specified".equals(newText)) {
    		newText = "";
    	}
    	if ("".equals(newText) && items != null) { // don't set empty text value for the drop-down value, set it to "Not Specified"
    		newText = "Not Specified";
    	}
    	super.setText(newText);

    	selectedIndex = -1;

    	String fvalue = this.getText();
    	// For "Not Specified" the literal is matched regardless of what getText returns.
    	if ("Not Specified".equals(newText)) {
    		fvalue = "Not Specified";
    	}
    	if (items != null) {
	    	for (int i = 0; i < items.length; i++) {
	    		if (fvalue.equals(items[i])) {
	    			selectedIndex = i;
	    			break;
	    		}
	    	}
    	}
    }
    
    @Override
	public @NonNull String getTextValue() {
    	// "Not Specified" is reported as empty, e.g. to getYamlValue.
    	String val = super.getTextValue();
    	if ("Not Specified".equals(val)) {
    		return "";
    	}
    	return val;
    }

    /**
     * Check if pin is selected 
     * @return true if pin is selected , else false
     */
	private boolean isPinSelected() {
	    TPortItem pin = getPinLink();
		// A pin counts as selected when the linked item has a non-empty text value.
		return (pin != null) && !pin.getTextValue().isEmpty();
	}
	
	@Override
	public String getHintForUI(boolean pUseHTML, int pExportOptions) {
		String result = super.getHintForUI(pUseHTML, pExportOptions);
		// The prefix is added only for HTML hints whose export options have neither bit of the
		// 0x8002 mask set.
		if (!isPinSelected() && pUseHTML && ((pExportOptions & 0x8002) == 0)) {
			String prefix = UtilsText.htmlB(UtilsText.htmlI(
					 MessageFormat.format(getMessages().TPinIdentifierItem_CannotBeConfiguredPinNotSelected,
							 	getMessages().TPinIdentifierItem_PinIdentifier)));
			result = prefix + "<br/>" + result;
		}
		return result;
	}

	@Override
	public Types.DisplayItemIn getVisibleIn() {
		// Shown only when the label identifier preference is on.
		if (KEPreferences.isLabelIdentifierVisible()) {
			return super.getVisibleIn();
		}
		else {
			return Types.DisplayItemIn.NOT_DISPLAYED;	// Hide from UI
		}		
	} 

	@Override
	public @Nullable Object getUI_StyleRaw() {
		// Always displayed as a combo box.
		return Types.EnumItemStyle.COMBO;
	}
	
	/**
	 * Returns 0 ok, 1 error or 2 warning, checked in this order: no pin selected, not a valid
	 * identifier, longer than 128, longer than 31. Example: a 40-character identifier on a
	 * selected pin gives 2. "Not Specified" and "n/a" always give 0, and message is only replaced
	 * when a problem was found and message is non-null.
	 */
	public byte validate(String value, StringBuilder message) {
		byte result = 0;
		String msg = null;
		if (!"Not Specified".equals(value) && !"n/a".equals(value)) {
			if (!isPinSelected()) {
				msg = MessageFormat.format(getMessages().TPinIdentifierItem_CannotBeConfiguredPinNotSelected, getMessages().TPinIdentifierItem_PinIdentifier);
				result = 1;
			}
			else if (!UtilsText.isEmpty(value) && !UtilsText.isIdentifier(value)) {
				msg = getMessages().TPinIdentifierItem_InvalidNameMessage;
				result = 1;
			}
			else if (value.length() > 128) {
				msg = MessageFormat.format(getMessages().TPinIdentifierItem_ValueCantBeLonger, Integer.toString(128));
				result = 1;
			}
			else if (value.length() > 31) {
				msg = getMessages().TPinIdentifierItem_DiscouragedNameLength;
				result = 2;
			}

			if (message != null && msg != null) {						
				message.setLength(0);
				message.append(msg);
			}
		}
		return result;
	}

}
