/*
 * Edits a pin identifier chosen from a semicolon-separated list stored as the label identifier of
 * the pin named by the linked TPinNumItem, read through the project's pins-tool processor. When
 * the pin link changes, itemChanged triggers updateText, which keeps the current value if it is
 * still in the list and valid, or else picks a replacement by previous index, the first valid
 * entry or "Not Specified". setText normalises "n/a" and "Not Specified", turns a "CustomValue:"
 * entry into a new identifier appended to the pin, and records the value's list index for later
 * reselection. validateValue flags identifiers duplicated in components sharing the same prefix:
 * an error on the same core, a warning on another. check and the drop-down show these states.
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

public class TPinIdentifierItem extends TVrntItem implements IPEInspectorPinLabeltem, IPEInspectorItemWithDropDownCustom {

    public TPinIdentifierItem(@NonNull TInspList parent) {
	super(parent);
	itemClassName = "PinIdentifierItem"; //$NON-NLS-1$
    }
    /**
     * The pin whose text (the pin name) selects the identifier list; while null there are no
     * identifiers and the pin counts as not selected.
     */
    @Nullable TPinNumItem pinLink = null;
    // Link to pin
    private int numPinIdentifiers = 0; // Number of pin identifiers
    /**
     * Position of the current text in the identifier list, set by setText and left at -1 when the
     * text is not in the list; updateText uses it to reselect by position after the list changes.
     */
    private int selectedIndex = -1; // Selected pin identifier index 
    
    @Override
    public void loadItem(TAbstractStorage strg) {
	super.loadItem(strg);
    }
    
    public @Nullable TPinNumItem getPinLink() {
	return pinLink;
    }
    
    /**
     * Only stores the link; no text update is triggered here.
     */
    public void setPinLink(@Nullable TPinNumItem link) {
	if (pinLink != link) {
	    pinLink = link;
	}
    }
    
    @Override
    public void loadLinks(TAbstractStorage strg) {
	super.loadLinks(strg);
	// The cast assumes the stored "PinLink" reference resolves to a TPinNumItem.
	setPinLink((TPinNumItem) loadLink(strg, "PinLink", pinLink)); //$NON-NLS-1$
    }

    /**
     * Returns null when there is no pin name, project, pins-tool processor, label or label
     * identifier. For example "LED_R;LED_G" gives ["LED_R","LED_G"]; String.split drops trailing
     * empty entries but keeps inner ones, so "A;;B" gives ["A","","B"].
     */
    private String @Nullable [] getPinIdentifiers() {
	final String pinName = getSelectedPinId();
	if (pinName != null && !pinName.isEmpty()) {
	    final TProject project = getServiceProject();
	    if (project == null) {
		return null;
	    }
	    // The cast assumes the project's target processor is a TProcessorForPinsTool.
	    final TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool) project.getTargetProcessor();
	    if (pinsToolProc == null) {
		return null;
	    }
	    final StoragePinLabel pinLabel = pinsToolProc.getPinLabel(pinName);
	    String pinIdentifier = null;
	    pinIdentifier = pinLabel != null ? pinLabel.labelIdentifier : null;
	    if (pinIdentifier != null && !pinIdentifier.isEmpty()) {
		return pinIdentifier.split(";"); //$NON-NLS-1$
	    }
	}
	return null;
    }

    @Override
    public void itemChanged(TInspItem item) {
	super.itemChanged(item);
	// Label Identifier updated for changes of:
	// Pin Selection(updates Pin Name:Port Alias):
	// - data model/project (when Pin tool user adds/removes pin)
	// - package - user changes package
	// - manually by user:
	// -- Select pin checkbox & pin number & pin name items
	// -- Select pin function
	// -- IO configuration changes (package, FPTR, Deblock, etc.)
	if (item != null && false == (item instanceof TPinNumItem)) {
	    // Changes from any item other than a TPinNumItem are ignored; a null item passes through
	    // and updates with wasModified true.
	    return;
	}
	final TPinNumItem pinLinkTmp = pinLink;
	// Cleared when the change comes from a component item
	boolean isPinIdentifierModified = true;
	// A pin item owned by a component counts only if it is this item's own link, and then is
	// treated as not modifying the identifier. A pin item with no owner counts only when its text
	// (pin name) equals the linked pin's name.
	if (item != null && pinLinkTmp != null) {
	    if (item.getOwnerComponent() != null) {
		isPinIdentifierModified = false;
		if (item != pinLinkTmp) {
		    return;
		}
	    } else {
		if (false == item.getText().equals(pinLinkTmp.getText())) {
		    return;
		}
	    }
	}
	updateText(isPinIdentifierModified);
    }
    
    // Update value according to changes in pin Id strings from chip file:
    // - pin identifier removed/added
    // - pin identifier order changes
    // or pin link item updated or invalidated
    public void updateText(boolean wasModified) {
	final int prevNumPinIdentifiers = numPinIdentifiers;
	numPinIdentifiers = 0;
	final String fvalue = getText();
	final String[] identifiers = getPinIdentifiers();
	if (identifiers != null && identifiers.length > 0) {
	    final List<Integer> identifiersStatus = new ArrayList<Integer>();
	    final StringBuilder errorMessage = new StringBuilder();
	    numPinIdentifiers = identifiers.length;
	    boolean foundAndOk = false;
	    boolean found = false;
	    // Search user value in pin identifiers
	    for (String identifier : identifiers) {
		// safeString guards against null entries before validation; each status is kept in list
		// order for the fallback choice below.
		final int idStatus = validateValue(UtilsText.safeString(identifier), errorMessage);
		identifiersStatus.add(Integer.valueOf(idStatus));
		// Stops at the first entry that equals the text and is valid. A match with a duplicate
		// status marks it found but keeps scanning.
		if (fvalue.equals(identifier)) {
		    found = true;
		    if (idStatus == 0) {
			foundAndOk = true;
			break;
		    }
		}
	    }
	    if (false == foundAndOk) {
		// Update value if not found in the pin identifiers or not valid
		String identifierToSet = null;
		// If the value was found but has a duplicate status, nothing is set here, so the current
		// value is kept.
		if (wasModified && (selectedIndex >= 0) && (selectedIndex < numPinIdentifiers)) { // Reselect by previous index
		    if (false == found) {
			identifierToSet = identifiers[selectedIndex];
		    }			
		} else if (wasModified && (prevNumPinIdentifiers == 0) && (numPinIdentifiers == 1)) {
		    // First pin identifier added
		    identifierToSet = "Not Specified"; //$NON-NLS-1$
		} else if ("Not Specified".equals(fvalue)) { //$NON-NLS-1$
		    identifierToSet = "Not Specified"; //$NON-NLS-1$
		} else if (!found && numPinIdentifiers > 1) {
		    // Unknown value with several pin identifiers
		    identifierToSet = "Not Specified"; //$NON-NLS-1$
		} else { // Pick same/change for valid recommended
		    // Prefers the first valid identifier, then the first one with only a warning. If every
		    // entry is an error and the value was found, the text is left unchanged.
		    int index;
		    // 0 = valid, 2 = duplicated on another core
		    if ((index = identifiersStatus.indexOf(0)) >= 0) {
			identifierToSet = identifiers[index];
		    } else if ((index = identifiersStatus.indexOf(2)) >= 0) {
			identifierToSet = identifiers[index];
		    } else if (!found) {
			identifierToSet = "Not Specified"; //$NON-NLS-1$
		    }
		}
		if (identifierToSet != null) {
		    setText(identifierToSet);
		}
	    }
	} else if (isPinSelected()) {
	    setText("Not Specified"); //$NON-NLS-1$
	} else if (!fvalue.isEmpty()) {
	    setText(""); //$NON-NLS-1$
	}
    }

    public @Nullable String getSelectedPinId() {
	final TPinNumItem pinLinkTmp = pinLink;
	if (pinLinkTmp != null) {
	    return pinLinkTmp.getText();
	} else {
	    return null;
	}
    }
    
    /**
     * With one identifier, only "Not Specified" is stored. With more than one, any non-empty value
     * other than "n/a" and "Not Specified" is stored. For example, one identifier with text "LED"
     * gives false, and three identifiers with text "LED" give true.
     */
    @Override
    public boolean hasYamlState() {
	// Store to yaml if:
	// Default value by user: FValue == "Not Specified" && numPinIdentifiers==1
	if ("Not Specified".equals(FValue.toString()) && numPinIdentifiers == 1) { //$NON-NLS-1$
	    return true;
	// Ignore if: auto assigned: "n/a", FValue == "Not Specified" && numPinIdentifiers>1, 
	// ! "n/a" ... FValue isEmpty ...  
	} else if (!"n/a".equals(FValue.toString()) &&  //$NON-NLS-1$
		 (!"Not Specified".equals(FValue.toString()) || (numPinIdentifiers == 1)) //$NON-NLS-1$
		&& !UtilsText.isEmpty(FValue.toString()) && numPinIdentifiers > 1) {
	    return true;
	}
	return false;
    }
    
    @Override
    public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage) {
        // Error message if not in chip file
	final String[] identifiers = getPinIdentifiers();
	    // Empty and "Not Specified" are always accepted. Any other value not in the chip list only
	    // appends a message, and the method still returns true after storing the value.
	    if (false == (value.isEmpty() || "Not Specified".equals(value))  //$NON-NLS-1$
		    && (identifiers == null || !Arrays.asList(identifiers).contains(value))) {
		errorMessage.append(
			MessageFormat.format(getMessages().TPinIdentifierItem_Error_InvalidValueForItem, value, getItemName())
				+ "\r\n"); //$NON-NLS-1$
	    }
	    // Store value in all cases
        setEditedText(value);
	return true;
    }

    @Override
    public @NonNull String getYamlValue() {
	// getTextValue maps "Not Specified" to an empty string, so YAML gets "" for it.
	return getTextValue();
    }
    @Override
    public @NonNull TStringList getItems(@Nullable TImgIndxsArr imageIndexes) {
	// Only the current text is listed here; the choices with their status come from
	// getDropDownValuesWithStatus.
	final TStringList result = new TStringList(2);
	result.add(getText());
	return result;
    }
    
    @Override
    public @NonNull List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus() {
	final List<IInspectorDropDownValueAndStatus> result = new ArrayList<IInspectorDropDownValueAndStatus>();
	final String fvalue = getText();
	final String[] identifiers = getPinIdentifiers();
	if (identifiers != null && identifiers.length > 0) {
	    final StringBuilder errorMessage = new StringBuilder();
	    for (String identifier : identifiers) {
		if (identifier != null) {
		    // errorMessage is shared across iterations. validateValue resets it before a non-zero
		    // result, so a non-zero status always shows the message from this call.
		    final int idStatus = validateValue(identifier, errorMessage);
		    final StringBuilder description = new StringBuilder(getHintDefault());
		    if (idStatus != 0) {
			if (description.length() > 0) {
			    description.append("<br/>") //$NON-NLS-1$
				    .append("<br/>"); //$NON-NLS-1$
			}
			// Status 1 is labelled as an error in red; any other non-zero status (2) is labelled
			// as a warning in orange.
			description.append(
				idStatus == 1
				    ? PeripheralsPinsUtils.htmlColorize(
					    UtilsText.htmlB(getMessages().TInspItem_ERRORSColonSpace), "red") //$NON-NLS-1$
				    : PeripheralsPinsUtils.htmlColorize(
					    UtilsText.htmlB(getMessages().TInspItem_WARNINGSColonSpace), "orange")); //$NON-NLS-1$
			description.append("<br/>") //$NON-NLS-1$
				.append(errorMessage.toString());
		    }
		    final InspectorDropDownValueAndStatus dropDownValue = createDropDownValueWithStatus(identifier, identifier, description.toString());
		    dropDownValue.setStatus(idStatus);
		    if (fvalue.equals(identifier)) { // put user selected first
			result.add(0, dropDownValue);
		    } else {
			result.add(dropDownValue);
		    }
		}
	    }
	    // Always add "Not Specified" value
	    final InspectorDropDownValueAndStatus dropDownValue = createDropDownValueWithStatus("Not Specified", "Not Specified", null); //$NON-NLS-1$ //$NON-NLS-2$
	    if (fvalue.equals("Not Specified")) { // put user selected first //$NON-NLS-1$
		result.add(0, dropDownValue);
	    } else {
		result.add(dropDownValue);
	    }
	}
	return result;
    }

    @Override
    public boolean isAutomaticValueAssigned() {
	// True only for empty text with zero or one identifier.
	if ((FValue.length() == 0) && (numPinIdentifiers <= 1)) {
	    return true;
	}
	return false;
    }
    
    @Override
    public boolean isDefaultValueAutoSelected() {
	// An unselected pin always reports its value as auto-selected.
	if (!isPinSelected()) {
	    return true;
	}
	return super.isDefaultValueAutoSelected();
    }
    
    @Override
    public @NonNull String getAutoSelectedText() {
	// Empty text is shown as "n/a".
	if (FValue.length() == 0) {
	    return "n/a"; //$NON-NLS-1$
	}
	return super.getAutoSelectedText();
    }
    
    @Override
    public boolean isDisabled() {
	// Editable only while the linked pin is selected and the base class does not disable the item.
	if (isPinSelected() && !(super.isDisabled())) {
	    return false;
	}
	return true;
    }

    /**
     * Uses the component's own prefix when it has one, otherwise the upper-cased function name
     * plus "_", e.g. "Led" gives "LED_".
     */
    public static @NonNull String getIdentifierPrefix(@NonNull TCompnt component) {
	final String prefix = component.getFunctionIdentifierPrefix();
	if (prefix != null) {
	    return prefix;
	}
	return component.getFunctionName().toUpperCase() + "_"; //$NON-NLS-1$
    }

    /**
     * Collects, from each pin settings group, the child with base symbol "identifier"; the cast
     * assumes those children are TInspItem instances.
     */
    private static @NonNull Collection<TInspItem> getAllPinIdentifierItems(@NonNull TCompnt comp) {
	Collection<TInspItem> items = new ArrayList<TInspItem>();
	for (IPEInspectorGroupItem pinGrp : comp.getPinSettings()) {
	    InspItem item = pinGrp.findChildByBaseSymbol("identifier"); //$NON-NLS-1$
	    if (item != null) {
		items.add((TInspItem) item);
	    }
	}
	return items;
    }

    // Returns 0 when valid, 1 for duplicate on the same core (error), 2 for duplicate on another core (warning)
    private int validateValue(@NonNull String value, @NonNull StringBuilder validationMessage) {
	Set<String> dupIdFunctions = new HashSet<String>();
	boolean isError = false;
	final TCompnt itemComp = getOwnerComponent();
	final TProject prj = getServiceProject();
	if (itemComp != null && prj != null && !"Not Specified".equals(value)) { //$NON-NLS-1$
	    final String itemCore = itemComp.getSelectedCoreID();
	    final String itemPrefix = getIdentifierPrefix(itemComp);
	    // Scans every project component from the last index down, including this item's own
	    // component. Only components with the same identifier prefix are compared.
	    for (int k = prj.getBeanCount(); --k >= 0;) {
		TCompnt comp = prj.getBean(k);
		if (comp == null) {
		    continue;
		}
		// Check conflicting pin identifier for all components with prefix
		final String core = comp.getSelectedCoreID();
		final String prefix = getIdentifierPrefix(comp);
		if (itemPrefix.equals(prefix)) {
		    Collection<TInspItem> identifierItems = getAllPinIdentifierItems(comp);
		    for (TInspItem identifierItem : identifierItems) {
			// Skips this item itself, so a value never conflicts with its own text. Each component
			// is recorded at most once because of the break.
			if (identifierItem != null && identifierItem != this) {
			    final String identifier = identifierItem.getText();
			    if (value.equals(identifier)) {
				dupIdFunctions.add(comp.getFunctionName());
				// One duplicating component on the same core is enough to make the result an
				// error. For example, if components on cores "c0" and "c1" both use "LED", each
				// sees the other as a warning only.
				isError |= (itemCore.equals(core));
				break;
			    }
			}
		    }
		}
	    }
	    validationMessage.setLength(0);
	    if (!dupIdFunctions.isEmpty()) {
		// The names come from a HashSet, so their order in the message is not fixed.
		StringJoiner joiner = new StringJoiner(","); //$NON-NLS-1$
		for (String dupIdComp : dupIdFunctions) {
		    joiner.add(dupIdComp);
		}
		final String message = UtilsText.safeString(
			MessageFormat.format(getMessages().TPinIdentifierItem_DuplicatedError, joiner.toString(),
				"#defines")); //$NON-NLS-1$
		validationMessage.append(message);
		if (isError) {
		    return 1;
		} else {
		    return 2;
		}
	    }
	}
	return 0;
    }

    /**
     * True only when the linked pin's route direction was set by the user, is not "Not Specified",
     * and is enabled.
     */
    private boolean isDirectionSelected() {
	final TPinNumItem pinLinkTmp = pinLink;
	if (pinLinkTmp == null) {
	    return false;
	}
	final TPinRouteDirectionItem directionLink = pinLinkTmp.getPinsModel_RouteDirectionLink();
	if (directionLink == null) {
	    return false;
	}
	// Direction is user selected
	if (!directionLink.isAutomaticValueAssigned()
		&& !"Not Specified".equals(directionLink.getText()) //$NON-NLS-1$
		&& !directionLink.isDisabled()) {
	    return true;
	}
	return false;
    }

    @Override
    public void check() {
	super.check();
	// Check error if pin identifier is not in chip file identifiers
	final String fvalue = getText();
	// An identifier not in the chip list is an error whether or not it is duplicated. A listed
	// identifier gets an error or warning from the duplicate check.
	if (!fvalue.isEmpty() && !"Not Specified".equals(fvalue)) { //$NON-NLS-1$
	    final StringBuilder errorMessage = new StringBuilder();
	    final String[] identifiers = getPinIdentifiers();
	    boolean identiferFound = false;
	    if (identifiers != null && Arrays.asList(identifiers).contains(fvalue)) {
		identiferFound = true;
	    }
	    if (identiferFound) {
		final int result = validateValue(fvalue, errorMessage);
		if (result == 1) {
		    setError(UtilsText.safeString(errorMessage.toString()));
		} else if (result == 2) {
		    setWarning(UtilsText.safeString(errorMessage.toString()));
		}
	    // Set error about custom pin identifier
	    } else {
		errorMessage.append(getMessages().TPinIdentifierItem_SelectedValueNotSupported);
		setError(UtilsText.safeString(errorMessage.toString()));
	    }
	} // Warn about empty value
	// An empty or "Not Specified" value on a selected pin warns only when the user chose a
	// direction and the preference requires identifiers.
	if (isPinSelected() && (fvalue.isEmpty() || "Not Specified".equals(fvalue))) { //$NON-NLS-1$
	    // Show warning if direction selected by user to generate identifier
	    if (isDirectionSelected() && KEPreferences.isIdentifierRequiredForPins()) {
		setWarning(UtilsText.safeString(
			MessageFormat.format(getMessages().TPinIdentifierItem_SelectIdentifierToGenerateDirection, "#defines"))); //$NON-NLS-1$
	    }
	}
    }
    
    @Override
    public void prepare_destroy() {
	super.prepare_destroy();
	// Invalidate project when extra text is set
	if (getExtraText().isEmpty()) {
	    return;
	}
	final TProject project = getServiceProject();
	if (project != null) {
	    project.invalidate();
	}
    }
    
    /**
     * Appends the new identifier to the pin's stored list, e.g. "A;B" plus "C" becomes "A;B;C".
     * Nothing happens if the processor, project, hardware proxy, pin name or pin is missing.
     */
    private void setPinIdentifier(@NonNull String newIdentifier) {
	final TCpu processor = getTargetProcessor();
	final IPEProject project = (processor != null)
		? (processor.getProject())
		: null;
	final ICpuHWProxy proxy = (project != null)
		? (project.getHWProxy())
		: null;
	final String id = getSelectedPinId();
	final ICpuPin pin = (proxy != null && id != null) ? proxy.getPinFromDefaultName(id) : null;
	if (pin != null) {
	    final String identifier = pin.getLabelIdentifier();
	    if (!identifier.isEmpty()) {
		newIdentifier = identifier + ";" + newIdentifier; //$NON-NLS-1$
	    }
	    pin.setLabelIdentifier(newIdentifier);
	}
    }

    @Override
    public void setText(String newText) {
	String[] items = getPinIdentifiers();
	if (newText != null && newText.startsWith("CustomValue:")) { //$NON-NLS-1$
	    // replace removes every occurrence of the prefix, not only the leading one.
	    newText = newText.replace("CustomValue:", ""); //$NON-NLS-1$ //$NON-NLS-2$
	    if (newText != null 
		    && !newText.isEmpty()
		    && !"n/a".equals(newText) //$NON-NLS-1$
		    && !"Not Specified".equals(newText) //$NON-NLS-1$
		    && (items == null || !Arrays.asList(items).contains(newText))) {
		// Only a hard error (1) rejects the custom value; in that case the current text is kept
		// and still goes through the normalisation below.
		if (validate(newText, null) != 1) {
		    setPinIdentifier(newText);
		    items = getPinIdentifiers();
		} else {
		    newText = getText();
		}
	    }
	}
	// Both placeholders first become empty, then become "Not Specified" whenever an identifier
	// list exists. Without a list they are stored as empty text.
	if ("n/a".equals(newText) || "Not Specified".equals(newText)) { //$NON-NLS-1$ //$NON-NLS-2$
	    newText = ""; //$NON-NLS-1$
	}
	if ("".equals(newText) && items != null) { //$NON-NLS-1$
	  	    // Replace empty value with default value in the dropdown
	    newText = "Not Specified"; //$NON-NLS-1$
	}
	super.setText(newText);
	selectedIndex = -1;
	String fvalue = getText();
	// For "Not Specified" the index lookup uses that literal rather than the stored text, so
	// selectedIndex stays -1 unless the list holds that string.
	if ("Not Specified".equals(newText)) { //$NON-NLS-1$
	    fvalue = "Not Specified"; //$NON-NLS-1$
	}
	// Update selection index
	if (items != null) {
	    for (int i = 0; i < items.length; i++) {
		if (fvalue.equals(items[i])) {
		    selectedIndex = i;
		    return;
		}
	    }
	}
    }
    
    @Override
    public @NonNull String getTextValue() {
	String val = super.getTextValue();
	if ("Not Specified".equals(val)) { //$NON-NLS-1$
	    return ""; //$NON-NLS-1$
	}
	return val;
    }
    
    private boolean isPinSelected() {
	final TPortItem pin = getPinLink();
	if ((pin != null) && pin.isSelectedPin()) {
	    return true;
	}
	return false;
    }
    
    @Override
    public String getHintForUI(boolean htmlFormat, int options) {
	String result = super.getHintForUI(htmlFormat, options);
	if (!isPinSelected() && htmlFormat) {
	    // The hint is only prefixed when neither bit of the 0x8002 mask is set in options and HTML
	    // output is requested.
	    if ((options & 0x8002) == 0) {
		result = UtilsText.htmlB(UtilsText.htmlI(
			MessageFormat.format(getMessages().TPinIdentifierItem_CannotBeConfiguredPinNotSelected, getMessages().TPinIdentifierItem_PinIdentifier))
		) + "<br/>" + result; //$NON-NLS-1$
	    }
	}
	return result;
    }
    
    @Override
    public Types.DisplayItemIn getVisibleIn() {
	// The preference can hide the item entirely, whatever the base class would return.
	if (KEPreferences.isLabelIdentifierVisible())
	    return super.getVisibleIn();
	return Types.DisplayItemIn.NOT_DISPLAYED;
    }
    
    @Override
    public @Nullable Object getUI_StyleRaw() {
	return Types.EnumItemStyle.COMBO;
    }
    
    // Returns 0 when valid, 1 for error, 2 for warning
    public byte validate(String value, StringBuilder message) {
	byte result = 0;
	String msg = null;
	if (!("Not Specified".equals(value) || "n/a".equals(value))) { //$NON-NLS-1$ //$NON-NLS-2$
	    if (!isPinSelected()) {
		// Check if pin is selected
		msg = MessageFormat.format(getMessages().TPinIdentifierItem_CannotBeConfiguredPinNotSelected, getMessages().TPinIdentifierItem_PinIdentifier);
		result = 1;
	    } else if (!UtilsText.isEmpty(value) && !UtilsText.isIdentifier(value)) {
		msg = getMessages().TPinIdentifierItem_InvalidNameMessage;
		result = 1;
	    } else if (value.length() > 128) {
		msg = MessageFormat.format(getMessages().TPinIdentifierItem_ValueCantBeLonger, Integer.toString(128));
		result = 1;
	    } else if (value.length() > 31) {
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
