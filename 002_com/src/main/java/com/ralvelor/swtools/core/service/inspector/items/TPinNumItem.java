package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class TPinNumItem used to hold data about Pin Number shown in selected Chip. This item is used to configure simple pin signal (not channel
 * signal).
 * 
 */
public class TPinNumItem extends TPortItem implements IPinRoutingVectorChanged {

	/**
	 * Keyword in the list of items
	 */
	@NonNull
	private static final String KWD_ITEM_PIN_NUMBER = "PinNumber";

	/**
	 * Keywords returned by getPeripheralName, chosen by what the coordinates link shows.
	 */
	@NonNull
	private static final String KWD_ITEM_PIN_INTERNAL_SIGNAL = "pin/internal signal";

	@NonNull
	private static final String KWD_ITEM_PIN = "pin";

	@NonNull
	private static final String KWD_ITEM_INTERNAL_SIGNAL = "internal signal";

	/**
	 * Two-way links: the setters also point the linked item back at this item and register this
	 * item for its routing vector changes.
	 */
	@Nullable
	private TPinRoutingParamItem signalLink = null;
	@Nullable
	private TPinCoordsItem pinCoordslLink = null;

	/**
	 * Constructor.
	 * 
	 * @param owner:
	 *            list of all items on which the items created are added
	 */
	public TPinNumItem(@NonNull TInspList owner) {
		super(owner);
		itemClassName = "PinNumItem";
	}

	/**
	 * Loads the item from the storage.
	 */
	@Override
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);
		strg.loadCorrectInt32(KWD_ITEM_PIN_NUMBER, -1);
	}

	/**
	 * Pin functional properties are reallocated before super.changed(). Route directions are
	 * collected and switched only after it, so they do not reuse the previous value.
	 */
	@Override
	public void changed() {
		// directions are switched to after-reset state only after this item has been changed
		List<TPinRouteDirectionItem> directionsToChange = new ArrayList<>();

		IPEInspectorGroupPredItem par = getParent();
		boolean isDeInitComponent = false;
		if (par instanceof TGrupPrev) {
			TCompnt component = null;
			boolean fullInit = false;
			component = ((TGrupPrev) par).getOwnerComponent();
			if (component != null) {
				fullInit = component.isFullInit();
				isDeInitComponent = component.isDeInitComponent();
			}

			// Reallocation is skipped when no pin is selected (empty text).
			if (!"".equals(getText())) {
				try {
					if (component != null) {
						// The auto-select flag is set for the whole reallocation and cleared in
						// finally, even if a property throws.
						component.setAutoSelectInProgress(true);
					}
					// reallocate all pin functional properties
					boolean autoSelection = isAutomaticAfterResetStateSelection();
					for (IPEInspectorItem itm : ((TGrupPrev) par).getChildren()) {
						if (itm instanceof TPinFuncPropItem) {
							TPinFuncPropItem item = (TPinFuncPropItem) itm;
							// Deallocating before allocating re-binds each property to the newly
							// selected pin.
							item.do_dealloc();
							item.do_alloc(false);
							// Full initialization takes precedence over automatic after-reset
							// selection.
							if (fullInit) {
								// initialize the state - do not use prev value
								item.switchAutomaticToExplicitState();
							} else if (autoSelection) {
								((TPinFuncPropItem) itm).selectAfterResetState();
							}
						} else
							if (itm instanceof TPinRouteDirectionItem) {
								TPinRouteDirectionItem item = (TPinRouteDirectionItem) itm;
								// store it to change the init state after the changed of this Pin Number is executed
								if (fullInit) {
									directionsToChange.add(item);
								}
							}
					}
				} finally {
					if (component != null) {
						component.setAutoSelectInProgress(false);
					}
				}
			}
		}

		super.changed();

		// call the switch to after-reset state after the links are updated - then prev value is not used
		for (TPinRouteDirectionItem direction : directionsToChange) {
			// De-init components force the after-reset state; other components switch to it.
			if (isDeInitComponent) {
				direction.forceAfterResetState();
			} else {
				direction.switchToAfterResetState();
			}
		}
	}

	/**
	 * Loads the links information about all items stored and saved at the time the data is loaded.<br>
	 * <b>Note:</b>The links must be loaded after all links to other items were loaded.
	 * 
	 * @param strg
	 *            storage the links are loaded from
	 */
	@Override
	public void loadLinks(TAbstractStorage strg) {
		super.loadLinks(strg);
		// setSignalLink also wires the back link and the change listener on the loaded item.
		setSignalLink((TPinRoutingParamItem) loadLink(strg, "SignalLink", signalLink));
	}

	/**
	 * @return reference to a link to be set.
	 */
	@Nullable
	public TPinRoutingParamItem getSignalLink() {
		return signalLink;
	}

	/**
	 * Returns assigned value of a bitfield. The parameter register must contain the name of a register with its bit field e.g.: "PORTB_PCR18.MUX"
	 * or "SIM_SCGC5.PORTB"
	 * 
	 * @param registerWithBitfield name of the register and bit field separated by a dot
	 * @return Value assigned to the bit field parameter; the method return null if does not have any bit field assigned to the register or does not
	 *         support pins model for the currently selected CPU for this TPinNumItem
	 */
	public @Nullable BigInteger getAssignedBitfieldValue(String registerWithBitfield) {
		// Returns ZERO when a pin model is selected but no assignment matches, and null when the
		// pin model or pin is unavailable.
		TCpu targetCpu = getTargetProcessor();
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
		if (pinsModel == null) {
			// CPU or its subFamily does not support pins model - cannot get register with bit field value for such Pin
			return null;
		}
		IPinSignal pinSig = getSelectedPinSignal();
		if ((pinSig != null) && pinSig instanceof IPinModel) {
			// Collects the routing settings owned by this item plus the electrical settings of
			// every functional property of the component.
			RegistersSettings registersSettings = new RegistersSettings();
			// get registers settings used for routing
			RegistersSettings regSettingsTemp = ((IPinModel) pinSig).getRegistersSettingsForConnectionsByOwner(this);
			if (regSettingsTemp != null) {
				registersSettings.add(regSettingsTemp);
			}
			// get the register settings associated with the pin functional properties
			Collection<TPinFuncPropItem> functionalProperties = getPinFunctionalPropertiesFromComponent();
			if (functionalProperties != null) {
				for (TPinFuncPropItem property : functionalProperties) {
					regSettingsTemp = ((IPinModel) pinSig).getElectricalRegistersSettingsByOwner(property, property.getPinFunctionalPropertyId(), property.getRoutingSpecificVectorFromPinParameter());
					if (regSettingsTemp != null) {
						registersSettings.add(regSettingsTemp);
					}
				}
			}
			BigInteger result = BigInteger.ZERO;
			// go through all register settings and OR the values of all assignments of the bit field
			for (IAssign assign : registersSettings.getAssignmentsCopy()) {
				// Exact name match, e.g. register "PORTB_PCR18" and bit field "MUX" give
				// "PORTB_PCR18.MUX". Values 0x1 and 0x2 assigned to it combine by OR into 0x3.
				String fullName = assign.getRegister() + "." + assign.getBitField();
				if (fullName.equals(registerWithBitfield)) {
					result = result.or(assign.getBitFieldValue());
				}
			}
			return result;
		}
		return null; // null signal or not pinModel
	}

	/**
	 * @param link
	 *            reference to a link to be set.
	 */
	public void setSignalLink(@Nullable TPinRoutingParamItem link) {
		// The listener is always removed from the previous link. Its back link is cleared only
		// when the new link is null.
		if (signalLink != link) {
			TPinRoutingParamItem wasSignalLink = signalLink;
			if (wasSignalLink != null) {
				wasSignalLink.removePinRoutingVectorChangeListener(this);
			}

			signalLink = link;

			if (link == null) {
				if (wasSignalLink != null) {
					wasSignalLink.setPinLink(null);
				}
			} else {
				link.setPinLink(this);
				// register for changes of property
				link.registerPinRoutingVectorChangeListener(this);
			}
		}
	}

	/**
	 * Method for accessing private field pinCoordslLink
	 *
	 */
	public @Nullable TPinCoordsItem getPinCoordsLink() {

		return pinCoordslLink;
	}

	/**
	 * Setter implementation
	 * 
	 * @param link:
	 *            the reference
	 *
	 */
	public void setPinCoordsLink(@Nullable TPinCoordsItem link) {
		// Same linking rules as setSignalLink, applied to the coordinates item.
		if (pinCoordslLink != link) {
			TPinCoordsItem wasSignalLink = pinCoordslLink;
			if (wasSignalLink != null) {
				wasSignalLink.removePinRoutingVectorChangeListener(this);
			}

			pinCoordslLink = link;

			if (link == null) {
				if (wasSignalLink != null) {
					wasSignalLink.setPinLink(null);
				}
			} else {
				link.setPinLink(this);
				// register for changes of property
				link.registerPinRoutingVectorChangeListener(this);
			}
		}
	}

	// -------------------- for pin model data -----------------
	@Override
	public String getPinsModel_PrphSignal() {
		// Uses the signal link's selection when it has one, otherwise the inherited value.
		TPinRoutingParamItem signalItem = signalLink;
		if (signalItem != null) {
			String signalId = signalItem.getSelectedPeripheralSignalId();
			if (signalId != null) {
				return signalId;
			}
		}
		return super.getPinsModel_PrphSignal();
	}

	@Override
	public @NonNull String getPinsModel_Channel() {
		TPinRoutingParamItem signalItem = signalLink;
		if (signalItem != null) {
			String channelId = signalItem.getSelectedPeripheralChannelId();
			if (channelId != null) {
				return channelId;
			}
		}
		return super.getPinsModel_Channel();
	}

	@Override
	public String getPinsModelPeripheralInstance(TCpu processor) {
		TPinRoutingParamItem signalParam = signalLink;
		if (signalParam != null) {
			IPeripheralSignal prphSignal = signalParam.getSelectedPeripheralSignalInfo();
			if (prphSignal != null) {
				return prphSignal.getPeripheralInstanceId();
			}
			// Without selected signal info, the peripheral instance is taken from the second
			// parameter link's text.
			TPinRoutingParamItem prphParam = signalParam.getSecondParamLink();
			if (prphParam != null) {
				return prphParam.getTextValue();
			}
		}
		// in case that peripheral signal is not selected yet or it is not defined
		return super.getPinsModelPeripheralInstance(processor);
	}

	@Override
	public String getPinsModel_requestedChannel() {
		if (signalLink != null) {
			IPeripheralSignal prphSignal = signalLink.getSelectedPeripheralSignalInfo();
			if (prphSignal != null) {
				// use channel name assigned to the selected peripheral signal
				return prphSignal.getChannelId();
			}
		}
		return super.getPinsModel_requestedChannel();
	}

	// --------------------------------------------------------

	/**
	 * Reallocates and rechecks this item when the routing vector of a linked item changes.
	 * 
	 * @see com.ralvelor.swtools.core.service.inspector.items.IPinRoutingVectorChanged#pinRoutingVectorChanged(com.ralvelor.swtools.core.defs.IRoutingVector,
	 *      com.ralvelor.swtools.core.defs.IRoutingVector)
	 */
	@Override
	public void pinRoutingVectorChanged(IRoutingVector oldVector, IRoutingVector newVector) {
		// here just deallocate/reallocate this item
		this.dealloc();
		this.alloc();
		this.checkIt_Ex();
	}

	@Override
	boolean isErrorDisplayedInSelectionOfPrphSignalForPinsModel() {
		TPinRoutingParamItem selSignalItem = signalLink;
		// The selection error is reported only when the signal item has a non-script error and its
		// value is not valid.
		if ((selSignalItem != null) && selSignalItem.isNonScriptError() && !selSignalItem.isValidValueSelected()) {
			return true;
		} else {
			return super.isErrorDisplayedInSelectionOfPrphSignalForPinsModel();
		}
	}

	@Override
	IPeripheralSignal getRoutingVector() {
		if (signalLink != null) {
			return signalLink.getSelectedPeripheralSignalInfo();
		} else {
			return super.getRoutingVector();
		}
	}

	// -------------------- YAML Management ----------------------------------

	/**
	 * Returns text value of selected record in YAML file.
	 * 
	 */
	@Override
	public String getYamlValue() {
		return super.getYamlValue();
	}

	/**
	 * Sets text value of selected record in YAML file.
	 * 
	 */
	@Override
	public boolean setYamlValue(@NonNull String textValue, @NonNull StringBuffer errorString) {
		// Strips a bracketed prefix and its trailing space, e.g. "[A12] PTB18" becomes "PTB18".
		String newValue = textValue.replaceFirst("\\[.*\\] ", ""); //$NON-NLS-1$
		// set text
		super.setYamlValue(newValue, errorString);

		// Empty input is accepted as is.
		if (UtilsText.isEmpty(textValue)) {
			return true;
		}
		// The name was not accepted, so the pin is resolved by coordinates instead. The
		// coordinates item is tried first, then the bracketed part of the text.
		if (get_Error() || !newValue.equals(getYamlValue())) {
			// an error occurred in the method TPortItem.setYamlValue
			// try to get selected value from Pin Coordinates item

			TCpu targetCpu = getTargetProcessor();
			IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
			if ((pinsModel == null) || UtilsText.isEmpty(newValue)) {
				errorString.append(MessageFormat.format(getMessages().TPinNumItem_Error_PinWasNotFound, textValue) + "\r\n");
				return false;
			}
			String coords = null;
			TPinCoordsItem pinCoordsItem = getPinCoordsLink();
			if (pinCoordsItem != null) {
				// coordinates of pin is known on its place - use it
				coords = pinCoordsItem.getTextValue();
			}
			if (UtilsText.isEmpty(coords)) {
				// coordinates was not found using the pin coord item - use coordinate written in brackets
				int beginIndex = textValue.indexOf("[") + 1; //$NON-NLS-1$
				int endIndex = textValue.indexOf("]"); //$NON-NLS-1$
				if (beginIndex == 0 || endIndex < beginIndex) {
					return false;
				}
				coords = textValue.substring(beginIndex, endIndex);
			}
			if (UtilsText.isEmpty(coords)) {
				return false;
			}
			assert coords != null;
			String nameByCoords = getValueFromCoordinate(coords);
			// Takes the id of the pin found at these coordinates, if any.
			if (nameByCoords != null) {
				super.setYamlValue(nameByCoords, errorString);
			}
			// A warning is added when the set value differs from the requested name. The result
			// still depends only on the error flag.
			if (!newValue.equals(getYamlValue())) {
				errorString.append(MessageFormat.format(getMessages().TPinNumItem_Error_PinWasNotFoundButSet, textValue, coords) + "\r\n");
			}
			// get error result from super-implementation of set Yaml value
			return !get_Error();
		} else {
			return true;
		}
	}

	// ------------------ end of YAML management --------------------------------
	@Override
	public String getPeripheralName() {
		TPinCoordsItem coordsItem = getPinCoordsLink();
		if (coordsItem != null) {
			String name;
			// Coordinates "n/a" mark an internal signal rather than a physical pin.
			if (!"n/a".equals(coordsItem.getTextValue())) {
				name = KWD_ITEM_PIN;  
			} else {
				name = KWD_ITEM_INTERNAL_SIGNAL;
			}
			return UtilsText.safeString(name);

		} else {
			// not known which pin it is
			return UtilsText.safeString(KWD_ITEM_PIN_INTERNAL_SIGNAL);
		}
	}

	/**
	 * @param coords
	 *            - coordinates of Pin in selected package and chip.
	 * @return id of pin with the given coordinates or null if not found.
	 */
	public @Nullable String getValueFromCoordinate(@NonNull String coords) {
		TCpu targetCpu = getTargetProcessor();
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
		if (pinsModel != null) {
			@NonNull
			List<IPinModel> allPins = pinsModel.getAllPinsByPackageNumber();
			// Returns the first pin whose coordinates equal the given text exactly.
			for (IPinModel pin : allPins) {
				if (coords.equals(pin.getPinCoordinates())) {
					return pin.getId();
				}
			}
		}
		return null;
	}

	@Override
	public @Nullable Object getUI_StyleRaw() {
		return Types.EnumItemStyle.COMBO;
	}

	/**
	 * Returns hint with the pin number, name and comment of the selected pin.
	 * 
	 */
	@Override
	public @NonNull String getInternHintForUI(boolean asHTML, int indent) {
		StringBuilder result = new StringBuilder();
		String newLine = asHTML ? "<br/>" : "\r"; //$NON-NLS-1$

		IPinSignal pinSig = getSelectedPinSignal();
		// The pin number line is added only for physical pins, not for internal ones.
		if ((pinSig instanceof IPinModel) && !((IPinModel) pinSig).isInternalPin()) {
			String pinNo = getMessages().TPinCoordsItem_Hint_PinNo + ((IPinModel) pinSig).getPinCoordinatesLabel() + ", " + ((IPinModel) pinSig).getName();
			if (asHTML) {
				pinNo = UtilsText.htmlB(pinNo);
			}
			result.append(pinNo).append(newLine);
		}

		result.append(super.getInternHintForUI(asHTML, indent));
		String comment = getPinComment();
		if (!comment.isEmpty()) {
			result.append(newLine);
			result.append(UtilsText.htmlB(Messages.get().CpuSignalRoute_CommentColonSpace));
			result.append(comment);
		}
		return result.toString();
	}

	/**
	 * Returns comment defined in the pin label settings for the currently selected pin (in this item).
	 * @return Comment configured for currently selected pin.
	 */
	public @NonNull String getPinComment() {
		// Returns an empty string when the project, pins processor, selected pin or its label
		// record is missing.
		TProject project = getServiceProject();
		if (project != null) {
			TProcessorForPinsTool proc = (TProcessorForPinsTool) project.getTargetProcessor();
			if (proc != null) {
				String pinName = getText();
				if (!pinName.isEmpty()) {
					StoragePinLabel pinLabel = proc.getPinLabel(pinName);
					if (pinLabel != null) {
						return UtilsText.safeString(pinLabel.getComment());
					}
				}
			}
		}
		return "";
	}

	/**
	 * Returns set of registers connected with Pin Number Item.
	 * @return set of registers for this Pin Number Item.
	 */
	public Set<String> getPinConfigurationRegisters() {
		// Includes registers from both assignments and disallows. The set is empty when no pin
		// model or routing settings exist.
		Set<String> configRegisters = new HashSet<>();
		IPinSignal pinSignal = getSelectedPinSignal();
		if ((pinSignal != null) && pinSignal instanceof IPinModel) {
			RegistersSettings registersSettings = ((IPinModel) pinSignal).getRegistersSettingsForConnectionsByOwner(this);
			if (null == registersSettings) {
				return configRegisters;
			}
			for (IAssign assign : registersSettings.getAssignmentsCopy()) {
				configRegisters.add(assign.getRegister());
			}
			for (IDisallow disallow : registersSettings.getDisallows()) {
				configRegisters.add(disallow.getRegister());
			}
			return configRegisters;
		} else {
			return configRegisters;
		}

	}

	/**
	 * Check the item. When the integrity check is passed, the item is marked as valid.
	 * 
	 */
	@Override
	public void check() {
		super.check();

		// check Core accessibility for pin signal
		String errorMessage = validateCoreAccess(getSelectedPinSignal());
		if (!errorMessage.isEmpty()) {
			addError(errorMessage);
		}

		// check Core accessibility for peripheral signal
		errorMessage = validateCoreAccess(getRoutingVector(), getSelectedPinSignal() instanceof IPinModel);
		if (!errorMessage.isEmpty()) {
			addError(errorMessage);
		}

	}

	/**
	 * Changes the item value without assigning the new pin to the project.
	 * 
	 * @param pinName
	 *            - name of Pin for property to be changed to
	 */
	public void setValueDirect(@NonNull String pinName) {
		// Replaces only the stored text, bypassing setText and the project update.
		FValue.setLength(0);
		FValue.append(pinName);

	}
}
