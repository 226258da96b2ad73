/*
 * Keeps an editable label for the pin chosen in a linked TPinNumItem, while the label itself is
 * stored by the project's TProcessorForPinsTool. loadLinks resolves the link from storage.
 * itemChanged then copies the stored label for the linked pin name into FValue. setText writes
 * edits back by updating, creating or removing the processor's StoragePinLabel before setting the
 * local text. While no pin with coordinates is selected, the item reports "n/a" as its automatic
 * value and puts a warning in front of its HTML hint.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinLabeltem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.text.MessageFormat;

public class TPinLabelItem extends TStrgItem implements IPEInspectorPinLabeltem  {
	
	public TPinLabelItem(@NonNull TInspList parent) {
		super(parent);
		itemClassName = "PinLabelItem"; //$NON-NLS-1$
	}

    /**
     * Pin number item whose text is the key for the processor's label lookup; it is null until
     * loadLinks or setPinLink assigns it, and itemChanged and setText return early while it is
     * null.
     */
    @Nullable TPinNumItem pinLink = null;
	
	@Override
	public void loadItem(TAbstractStorage strg) {
	    super.loadItem(strg);
	}
	
    /**
     * @return the pinLink
     */
    public @Nullable TPinNumItem getPinLink() {
        return pinLink;
    }

    /**
     * @param link the pinLink to set
     */
    public void setPinLink(@Nullable TPinNumItem link) {
        // Only stores the reference; unlike the links in TPinNumItem, no back-reference or
        // listener is set up here.
        if (pinLink == link)
            return;
        pinLink = link;
    }

    @Override
	public void loadLinks(TAbstractStorage strg) {
	    super.loadLinks(strg);
	    // Runs after super has loaded its own links and resolves the stored "PinLink" reference,
	    // passing the current link to loadLink.
	    setPinLink((TPinNumItem)loadLink(strg, "PinLink", pinLink)); //$NON-NLS-1$
	}
	
    /**
     * Synchronize the value of the item with the corresponding Pin Label if exists in storage. 
     */
    @Override
    public void itemChanged(TInspItem item) {
        super.itemChanged(item);

        // shared item changed
        if ((item != null) && !(item instanceof TPinNumItem))
            return;
        
        // A null item means a general refresh. Otherwise only pin number items get through: one
        // owned by a component must be the linked item itself, and a shared one must carry the
        // same pin name text.
        TPinNumItem pinLinkTmp = pinLink;
        if (pinLinkTmp == null)
            return;

        // shared item changed
        if (item != null) {
            // Message was sent by component
            if (item.getOwnerComponent() != null) {
                if (item != pinLinkTmp)
                    return;
            }
            // Message was sent by shared item
            else if (!item.getText().equals(pinLinkTmp.getText()))
                return;
        }

        TProject project = getServiceProject();
        if (project == null)
            return;

        TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool)project.getTargetProcessor();
        if (pinsToolProc == null)
            return;

        String pinName = pinLinkTmp.getText();
        StoragePinLabel pinLabel = pinsToolProc.getPinLabel(pinName);
        // The value is cleared before copying, so a pin with no stored label ends with an empty
        // value instead of keeping the previous pin's label.
        FValue.setLength(0);

        // Pin Label was found
        if (pinLabel != null) 
            FValue.append(pinLabel.label);
    }

    @Override
    public void setText(String newText) {
	    // Returns without calling super when the project, the processor, the link or the pin name
	    // is missing, so in those cases the edit is dropped and the shown text stays as it was.
	    TProject project = getServiceProject();
	    if (project == null)
	        return;

	    TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool)project.getTargetProcessor();
	    if (pinsToolProc == null)
	        return;

	    // Get Pin ID
	    TPinNumItem pinLinkTmp = pinLink;
	    if (pinLinkTmp == null)
	        return;
        String pinName = pinLinkTmp.getText();
        if (pinName.isEmpty())
            return;

        StoragePinLabel pinLabel = pinsToolProc.getPinLabel(pinName);
        // Pin Label already exists in storage
        if (pinLabel != null) {
            // An existing entry is updated in place and marked user-defined. An empty result
            // removes the entry unless it is also defined in the board or kit, in which case only
            // its identifier is cleared and the entry is kept.
            pinLabel.label = UtilsText.safeString(newText);
            pinLabel.definedByUser = true;
            // Store label
            if (UtilsText.isEmpty(pinLabel.label)) {
                // EMPTY and DELETE - if Pin Label identifier empty remove whole storage.pinLabel items
                if (!pinLabel.definedInBoardOrKit)
                    pinsToolProc.setPinLabel(pinName, null);
                else {
                    pinLabel.labelIdentifier = ""; //$NON-NLS-1$
                    pinsToolProc.setPinLabel(pinName, pinLabel);
                }
            }
            // Set Label to storage
            else 
                pinsToolProc.setPinLabel(pinName, pinLabel);
        }
        // Create and set new item to storage
        else {
            // There is no stored label yet, so a new entry is built from the linked pin's selected
            // coordinates, the pin name and the new text, then registered under the pin name.
            pinLabel = new StoragePinLabel(pinLinkTmp.getSelectedPinCoordinates(), pinName, UtilsText.safeString(newText), null);
            pinLabel.definedByUser = true;
            pinsToolProc.setPinLabel(pinName, pinLabel);
        }

        // The local text is set only after the processor storage has been updated.
        super.setText(newText);
	}

    /**
     * Returns the ID of the linked pin.
     * Otherwise returns null.
     * @return pin id - linked Pin number
     */
    public @Nullable String getSelectedPinId() {
        TPinNumItem pinLinkTmp = pinLink;
        if(pinLinkTmp != null) {
            return pinLinkTmp.getText();
        }
        return null;
    }
	
    /**
     * @return true if a Pin Number with coordinates is selected, false otherwise. 
     */
    private boolean isPinSelected() {
        // A pin counts as selected only when the link exists and both its text value and its
        // selected coordinates are non-empty; for example, a pin name with empty coordinates still
        // gives false.
        TPortItem pin = getPinLink();
        if (pin == null)
            return false;
        @NonNull String coords = pin.getSelectedPinCoordinates();
        if (pin.getTextValue().isEmpty() || UtilsText.isEmpty(coords))
            return false;
        return true;
    }

    @Override
    public String getHintForUI(boolean htmlFormat, int options) {
        // The warning prefix is added only for HTML hints with no pin selected and neither bit of
        // the 0x8002 mask set in options; for example, options 0 adds it, while options 2 returns
        // the super hint unchanged.
        String result = super.getHintForUI(htmlFormat, options);
        // Pin Number is selected. Nothing to append to Pin Label hint. 
        if (isPinSelected() || !htmlFormat || (options & 0x8002) != 0) {
            return result;
        }

        result = UtilsText.htmlB(UtilsText.htmlI(MessageFormat.format(getMessages().TPinIdentifierItem_CannotBeConfiguredPinNotSelected, getMessages().TPinLabelItem_PinLabel)))
                + "<br/>" + result; //$NON-NLS-1$
        return result;
    }

    @Override
    public boolean isDefaultValueAutoSelected() {
        // Without a selected pin the value always counts as auto-selected; otherwise super
        // decides.
        if (!isPinSelected())
            return true;
        return super.isDefaultValueAutoSelected();
    }

    @Override
    public boolean isAutomaticValueAssigned() {
        return !isPinSelected();
    }

    @Override
    public @NonNull String getAutoSelectedText() {
        // True exactly when no pin is selected, so "n/a" stands in for the label until a pin with
        // coordinates is chosen.
        if (isAutomaticValueAssigned()) {
            return "n/a";  //$NON-NLS-1$
        }
        return super.getAutoSelectedText();
    }
    
    @Override
    public void check() {
        super.check();
        // Up to 128 characters pass; a 129-character label sets the error after super's own checks
        // have run.
        if (getText().length() > 128) {
            setError(UtilsText.safeString(MessageFormat.format(Messages.get().ToolProperties_ValueCantBeLonger
                    , Integer.toString(128)))); 
        }
    }

    @Override
    public boolean hasYamlState() {
        // The item contains only one value
        return false;
    }
    
    @Override
    public boolean setYamlValue(@NonNull String text, @NonNull StringBuffer warnings) {
        // The YAML text becomes the edited value without validation, so importing this item always
        // reports success.
        setEditedText(text);
        return true;
    }

    @Override
    public Types.@Nullable StringItemStyle getUI_StringStyle() {
        return Types.StringItemStyle.EDITBOX;
    }
	
	@Override
	public Types.DisplayItemIn getVisibleIn() {
	    // Hidden unless the label-identifier preference is enabled, in which case super's
	    // visibility applies.
	    if (KEPreferences.isLabelIdentifierVisible())
	        return super.getVisibleIn();
	    return Types.DisplayItemIn.NOT_DISPLAYED;
	}
}
