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

/**
 * Item for configuring a the Pin Label.
 */
public class TPinLabelItem extends TStrgItem implements IPEInspectorPinLabeltem {

	/**
	 * Pin number item whose selected pin name keys this label in the processor's pin label
	 * storage. While it is null, no pin counts as selected, so the item is disabled.
	 */
	@Nullable
	TPinNumItem pinLink = null;

	/**
	 * Contructor of the Pin Label item.
	 * 
	 * @param collection
	 *            the list of item to register the Pin Label item with.
	 */
	public TPinLabelItem(@NonNull TInspList collection) {
		super(collection);
		itemClassName = "PinLabelItem";
	}

	@Override
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);

	}

	@Nullable
	public TPinNumItem getPinLink() {
		return pinLink;
	}

	/**
	 * @param link
	 *            reference to a link to be set
	 */
	public void setPinLink(@Nullable TPinNumItem link) {
		if (pinLink != link) {
			pinLink = link;
		}
	}

	@Override
	public void loadLinks(TAbstractStorage strg) {
		super.loadLinks(strg);
		// Restores the link stored under "PinLink". Links are loaded after the items themselves.
		setPinLink((TPinNumItem) loadLink(strg, "PinLink", pinLink));
	}

	@Override
	public void itemChanged(TInspItem source_) {
		super.itemChanged(source_);
		// A null source means a general refresh. A non-null source is handled only when it is a
		// pin number item; changes from other items are ignored.
		if (source_ != null) {
			if (source_ instanceof TPinNumItem) {
				// is Pin Num Item - can continue
			} else {
				return;
			}
		}
		TPinNumItem pinLinkTmp = pinLink;
		if (pinLinkTmp == null) {
			// nothing to do
			return;
		}
		// A source with an owner component must be the linked item itself. A source without one
		// matches when its text equals the linked pin name.
		if (source_ != null) {
			if (source_.getOwnerComponent() != null) {
				if (source_ != pinLinkTmp) {
					return;
				}
			} else {
				if (!source_.getText().equals(pinLinkTmp.getText())) {
					return;
				}
			}
		}
		TProject project = getServiceProject();
		if (project == null) {
			return;
		}
		TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool) project.getTargetProcessor();
		if (null == pinsToolProc) {
			// pins configuration is not supported for the current CPU
			return;
		}
		String pinName = pinLinkTmp.getText();
		StoragePinLabel pinLabel = pinsToolProc.getPinLabel(pinName);
		// The shown value is replaced by the stored label for the pin, or left empty when the pin
		// has no label record.
		FValue.setLength(0);
		if (pinLabel != null) {
			FValue.append(pinLabel.label);
		}

	}

	/**
	 * @see TInspItem#setText(String)
	 */
	@Override
	public void setText(@NonNull String the_text) {
		// The text is changed only after the pin label storage is written. If there is no project,
		// no pins processor or no linked pin, nothing changes.
		TProject project = getServiceProject();
		if (project == null) {
			return;
		}
		TProcessorForPinsTool pinsToolProc = (TProcessorForPinsTool) project.getTargetProcessor();
		if (null == pinsToolProc) {
			// pins configuration is not supported for the current CPU
			return;
		}
		TPinNumItem pinLinkTmp = pinLink;
		if (pinLinkTmp == null)
			return; // pin is not selected; this should not happen
		String pinName = pinLinkTmp.getText();
		if (pinName.isEmpty()) // pin is not selected; this should not happen
			return;
		StoragePinLabel pinLabel = pinsToolProc.getPinLabel(pinName);
		if (pinLabel != null) {
			pinLabel.label = UtilsText.safeString(the_text);
			pinLabel.definedByUser = true;
			// An empty label keeps the record, with its identifier cleared, when the board or kit
			// defines the pin or a comment exists. Otherwise the record is removed by storing
			// null.
			if (UtilsText.isEmpty(pinLabel.label)) {
				// remove label identifier if label is empty; drop the whole record if nothing else is defined
				if (pinLabel.definedInBoardOrKit || !UtilsText.isEmpty(pinLabel.getComment())) {
					pinLabel.labelIdentifier = "";
					pinsToolProc.setPinLabel(pinName, pinLabel);
				} else {
					pinsToolProc.setPinLabel(pinName, null);
				}
			} else {
				pinsToolProc.setPinLabel(pinName, pinLabel);
			}
		} else {
			// No record exists yet, so a new one is created from the linked pin's coordinates.
			pinLabel = new StoragePinLabel(pinLinkTmp.getSelectedPinCoordinates(), pinName, UtilsText.safeString(the_text), null, null);
			pinLabel.definedByUser = true;
			pinsToolProc.setPinLabel(pinName, pinLabel);
		}
		super.setText(the_text);
	}

	private boolean isPinSelected() {
		TPortItem pin = getPinLink();
		if (pin != null && pin.isSelectedPin()) {
			return true;
		}
		return false;
	}

	@Override
	public @NonNull String getHintForUI(boolean withLink, int lineNr) {
		@NonNull
		String result = super.getHintForUI(withLink, lineNr);
		// The hint is prepended only when output with link is requested and lineNr has neither bit
		// 1 nor bit 15 set (mask 0x8002).
		if (!isPinSelected() && withLink && (lineNr & 0x8002) == 0) {
			result = UtilsText
					.htmlB(UtilsText.htmlI(MessageFormat.format(getMessages().TPinIdentifierItem_CannotBeConfiguredPinNotSelected, getMessages().TPinLabelItem_PinLabel)))
							+ "<br/>" + result;
		}
		return result;
	}

	@Override
	public boolean isDefaultValueAutoSelected() {
		if (!isPinSelected()) {
			// always select empty string if pin is not selected
			return true;
		}
		return super.isDefaultValueAutoSelected();
	}

	@Override
	public boolean isAutomaticValueAssigned() {
		// value is automatically assigned if pin is not selected
		return !isPinSelected();
	}

	@Override
	public @NonNull String getAutoSelectedText() {
		if (isAutomaticValueAssigned()) {
			// "n/a" is shown whenever no pin is selected.
			return "n/a";
		}
		return super.getAutoSelectedText();
	}

	@Override
	public boolean isDisabled() {
		if (isPinSelected() && !super.isDisabled()) {
			// editable only if a pin is selected
			return false;
		}
		return true;
	}

	@Override
	public void check() {
		super.check();
		// Labels are limited to 128 characters, so 129 characters is an error.
		if (getText().length() > 128) {
			setError(UtilsText.safeString(MessageFormat.format(Messages.get().ToolProperties_ValueCantBeLonger, Integer.toString(128))));
		}
		if (!UtilsText.isValidXmlString(getText())) {
			setError(Messages.get().ToolProperties_ValueInvalidXmlChars);
		}
	}

	public @Nullable String getSelectedPinId() {
		TPinNumItem pinLinkTmp = pinLink;
		if (pinLinkTmp != null) {
			return pinLinkTmp.getText();
		} else {
			return null;
		}
	}

	// -------------------- YAML Management ----------------------------------

	@Override
	public boolean hasYamlState() {
		// Label text is not written as YAML state.
		return false;
	}

	/**
	 * Always returns true. Validation happens later in check().
	 */
	@Override
	public boolean setYamlValue(@NonNull String textValue, @NonNull StringBuffer errorString) {
		// set text: it is not checked if the set text is valid here; verification is done deferred
		setEditedText(textValue);
		// value set with success
		return true;
	}

	// ------------------ end of YAML management --------------------------------

	@Override
	public Types.@Nullable StringItemStyle getUI_StringStyle() {
		return Types.StringItemStyle.EDITBOX;
	}

	@Override
	public Types.DisplayItemIn getVisibleIn() {
		// The item is hidden entirely when the label identifier preference is off.
		if (KEPreferences.isLabelIdentifierVisible()) {
			return super.getVisibleIn();
		} else {
			return Types.DisplayItemIn.NOT_DISPLAYED;
		}
	}
}
