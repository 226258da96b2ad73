/*
 * Holds an optional requested routing direction for one linked pin item, where null means the
 * automatic value. check() runs checkPinRoutingDir to compute the applicable and disabled flags
 * and report errors, warnings or extra text. It then runs updateRequiredValue to force or clear
 * the stored direction, then the base check, then a direction check against connected expansion
 * boards. The after-reset and default helpers derive a direction from pins-model mode entries
 * whose register assignments equal the hardware's after-reset register values, using a Context
 * snapshot. The pin link is two-way: setPinLink also registers this item on the linked port item.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRouteDirectionItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalRef;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.client.CpuHWProxyClient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinSigAndRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

/**
 * Inspector item holding the requested routing direction of a pin.
 */
public class TPinRouteDirectionItem extends TVrntItem implements IPEInspectorPinRouteDirectionItem {

	/**
	 * Passing the automatic text leaves reqDir null, and because reqDir already starts null, no
	 * change notification is fired during construction.
	 */
	public TPinRouteDirectionItem(@NonNull TInspList ownerList) {
		super(ownerList);
		setText(CommonStrings.AUTOMATIC_ITEM_VALUE);
		itemClassName = "PinRouteDirectionItem";
	}

	@Override
	public void prepare_destroy() {
		super.prepare_destroy();
		// Going through setPinLink rather than nulling the field also clears the back-reference
		// held by the linked port item.
		setPinLink(null);	//Erase property->pin link
	}

	/** Requested pin routing direction */
	@Nullable
	SignalDirection reqDir = null;


	/**
	 * Returns null while the automatic value is assigned.
	 */
	public SignalDirection getRequiredDirection() {
		return reqDir;
	}

	/**
	 * Should be changed only through setPinLink so that the port item's back-reference stays in
	 * step with this field.
	 */
	@Nullable
	TPortItem pinLink = null;

	/** Linked pin item */
	public @Nullable TPortItem getPinLink() {
		return pinLink;
	}

	/**
	 * The identity check stops repeated notification when the same link is set again. A non-null
	 * link receives this item as its route-direction link. When the link is set to null, the
	 * previous port item's back-reference is cleared.
	 */
	public void setPinLink(TPortItem pinLink) {
		if (pinLink == this.pinLink)
			return;

		TPortItem wasPinLink = this.pinLink;
		this.pinLink = pinLink;
		if (pinLink != null) {
			pinLink.setPinsModel_RouteDirectionLink(this);
		} else if (wasPinLink != null) {
			wasPinLink.setPinsModel_RouteDirectionLink(null);
		}
	}
	@Override
	public void loadLinks(TAbstractStorage strg) {
		super.loadLinks(strg);
		// Restores the link stored under "PinLink" through setPinLink, so the back-reference on
		// the port item is rebuilt after loading.
		setPinLink((TPortItem) loadLink(strg, "PinLink", pinLink));
	}


	/**
	 * <code>true</code>, if direction cannot be edited because it is already determined for the pin.
	 */
	private boolean isPinDirDisabledInPinsTool = false;
	/**
	 * <code>true</code>, if direction can be applicable for the pin, otherwise <code>false</code>.
	 */
	private boolean isPinDirApplicable = false;


	@Override
	public boolean isDisabled() {
		// isPinDirDisabledInPinsTool is refreshed only by checkPinRoutingDir, so this result
		// reflects the most recent check.
		if (isPinDirDisabledInPinsTool || super.isDisabled()) {
			return true;
		}
		return false;
	}


	/**
	 * Builds the combo choices. When the direction does not apply, the list is just "n/a".
	 * Example: supported directions Input and Output, with routing not dependent on direction,
	 * gives Automatic, Input, Output, then the "not specified" entry.
	 */
	@Override
	public TStringList getItems(TImgIndxsArr imageIndexes) {
		TStringList result = new TStringList();

		if (isPinDirApplicable) {
			result.add(CommonStrings.AUTOMATIC_ITEM_VALUE);
			TPortItem pinItem = getPinLink();
			if (pinItem != null) {
				Collection<SignalDirection> directions = pinItem.getSupportedRoutingDirections();
				if (directions != null) {
					for (SignalDirection dir : directions) {
						result.add(dir.getUserText());
					}
				}

				IPinSignal.IPinSigPeripheralSignal assignedSignalInfo = pinItem.getAssignedPinSigRoutingInfo();
				// The "not specified" choice is offered when the pin has no assigned signal info,
				// or when routing ignores direction and more than one direction is supported. With
				// a single supported direction it is left out.
				if (assignedSignalInfo==null || (!assignedSignalInfo.isRoutingDependentOnDirection() &&directions != null && directions.size() > 1)) {
					result.add(SignalDirection.NOT_SPECIFIED.getUserText());
				}
			}
		}

		if (result.count() == 0) {
			result.add("n/a");
		}

		// Keeps the image-index array the same length as the item list so each entry has a slot.
		if (imageIndexes != null)
			imageIndexes.setLen(result.getCount());

		return result;
	}

	@Override
	public String getTextValue() {
		SignalDirection requestedDir = reqDir;
		// The stored value is the direction's string id, not its user text, and it is empty for
		// the automatic value.
		return requestedDir == null ? "" : requestedDir.getStrId();
	}

	@Override
	public void setText(String text) {
		// Find direction corresponding to user text
		SignalDirection setReqDir = null;

		// List may contain also "not specified" item in addition to automatic item.
		if (SignalDirection.NOT_SPECIFIED.getUserText().equals(text)) {
			// Choosing "not specified" is stored the same way as automatic, as a null reqDir.
			text = CommonStrings.AUTOMATIC_ITEM_VALUE;
		}

		if (!CommonStrings.AUTOMATIC_ITEM_VALUE.equals(text)) {
			setReqDir = (text != null) ? SignalDirection.findByUserText(text) : null;
		}

		// do_changed fires only on a real change, so setting the same value again sends no
		// notification.
		if (reqDir != setReqDir) {
			reqDir = setReqDir;
			do_changed();
		}
	}

	@Override
	public String getText() {
		SignalDirection requestedDir = reqDir;
		return requestedDir == null ? CommonStrings.AUTOMATIC_ITEM_VALUE : requestedDir.getUserText();
	}

	/**
	 * Text shown when the pins tool fixes the direction. Example: supported directions Input and
	 * Output are formatted with the separator " or ", giving something like "Input or Output".
	 * With no link or no direction data, the "not specified" text is returned.
	 */
	private @NonNull String getDisabledDirectionAutoSelText() {
		TPortItem pinItem = getPinLink();
		if (pinItem == null)
			return SignalDirection.NOT_SPECIFIED.getUserText();

		Collection<SignalDirection> directions = pinItem.getSupportedRoutingDirections();
		if (directions == null)
			return SignalDirection.NOT_SPECIFIED.getUserText();

		return CollectionsUtils.formatList(directions, " or " , d -> d.getUserText());
	}


	/**
	 * Performs check of the pin configuration in the Pins Model and updates the disabled and applicable flags
	 */
	void checkPinRoutingDir() {
		// The new flags are built in locals and written to the fields only at the end. The
		// disabled flag starts as "automatic value assigned", and it keeps that value whenever no
		// branch below overrides it, including every error branch.
		boolean setPinDirDisabledForPinsTool = isAutomaticValueAssigned();
		boolean setPinDirApplicable = false;

		TCpu targetCpu = getTargetProcessor();
		TPortItem pinItem = getPinLink();
		if (pinItem == null) {
			setError(UtilsText.safeString(getMessages().TPinRouteDirectionItem_ERR_PINLINK_NOT_SPECIFIED));
		} else if (targetCpu == null) {
			setError(UtilsText.safeString(getMessages().TPinRouteDirectionItem_ERR_TARGET_PROCESSOR_NOT_SELECTED));
		} else if (!targetCpu.isPinsModelSupported()) {
			setError(UtilsText.safeString(getMessages().TPinRouteDirectionItem_ERR_PINS_MODEL_NOT_SUPPORTED));
		} else {
			String selPin = pinItem.getSelPeripheral();
			Collection<SignalDirection> directions = pinItem.getSupportedRoutingDirections();
			IPinSignal.IPinSigPeripheralSignal assignedSignalInfo = pinItem.getAssignedPinSigRoutingInfo();
			// The direction applies only when a peripheral is selected, the pin has assigned
			// routing info and at least one supported direction.
			if (!selPin.isEmpty() && assignedSignalInfo != null && directions != null && !directions.isEmpty()) {
				setPinDirApplicable = true;
				// Example: if the only supported direction is Output and reqDir is Output, the
				// text matches and the item is disabled. If the item is automatic, the text does
				// not match, and the flag stays at its initial true.
				if (directions.size()>1)
					setPinDirDisabledForPinsTool = false;	//direction can be edited when multiple sup. directions
				else {
					//direction can't be edited in Inspector
					//check if the requested direction is already selected
					if (CollectionsUtils.findFirst(directions, d->d.getUserText().equals(getText()))!=null)
						setPinDirDisabledForPinsTool = true; //direction supported and already selected
				}
			}

			SignalDirection requiredDir = reqDir;

			// Only the first matching condition in this chain is reported, so the order decides
			// which warning the user sees.
			if (selPin.isEmpty()) {
				if (requiredDir!=null) {
					setWarning(UtilsText.safeString(getMessages().TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE));
				} else {
					setExtraTextOK("No pin routed");
				}
			} else if (requiredDir!=null && !setPinDirApplicable) {
				setWarning(UtilsText.safeString(getMessages().TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE3));
			} else if (requiredDir!=null && directions!=null && !directions.contains(requiredDir)) {
				setWarning(UtilsText.safeString(MessageFormat.format(getMessages().TPinRouteDirectionItem_WARN_DIRECTION_NOT_SUPPORTED, requiredDir.getUserText())));
			} else if (pinItem.isAutomaticValueAssigned() && requiredDir!=null && pinItem.isRoutingDependentOnTheDirection()) {
				setWarning(UtilsText.safeString(getMessages().TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE2));
			} else {

				// No warning applies, so the extra text shows the direction the pins tool actually
				// selected. A "not specified" selection on a disabled item is shown as the list of
				// supported directions instead.
				SignalDirection selDir = pinItem.getPinsModel_selectedDirection();
				if (selDir == null)
					setExtraTextOK(UtilsText.safeString(getMessages().TPinRouteDirectionItem_EXTRATEXT_DIR_NOT_SELECTED));
				else if (setPinDirDisabledForPinsTool && selDir.equals(SignalDirection.NOT_SPECIFIED))
					setExtraTextOK(getDisabledDirectionAutoSelText());
				else
					setExtraTextOK(selDir.getUserText());

				// Automatic is an error when the assigned signal's routing depends on direction,
				// because a concrete direction must then be chosen.
				if (assignedSignalInfo !=null && isAutomaticValueAssigned() && assignedSignalInfo.isRoutingDependentOnDirection()) {
					setError(UtilsText.safeString(getMessages().TPinRouteDirectionItem_ERR_DIRECTION_MUST_BE_SELECTED));
				}
			}
		}

		// Fields are committed last, so the disabled and applicable flags always reflect one
		// complete evaluation.
		isPinDirDisabledInPinsTool = setPinDirDisabledForPinsTool;
		isPinDirApplicable = setPinDirApplicable;
	}

	/**
	 * Force required value if needed
	 */
	protected void updateRequiredValue() {
		// Reads isPinDirApplicable, so it must run after checkPinRoutingDir. When the direction
		// data is null, the pin is treated as single-direction with no known direction, and the
		// clearing step below then has nothing to match.
		boolean singleDirectionsSupported = false;
		SignalDirection supportedDirection = null;

		if (isPinDirApplicable) {
			TPortItem pinItem = getPinLink();
			if (pinItem != null) {

				Collection<SignalDirection> directions = pinItem.getSupportedRoutingDirections();
				if (directions != null) {
					singleDirectionsSupported = directions.size()==1;
					// Takes only the first element in the collection's iteration order.
					for(SignalDirection direction:directions) {
						supportedDirection = direction;
						break;	//first supported direction
					}
				} else {
					singleDirectionsSupported = true;
				}


				// With several directions and no requested value, a direction-dependent or unknown
				// routing forces the after-reset direction, because automatic is not allowed
				// there.
				if (reqDir == null && !singleDirectionsSupported) {
					// automatic value is not allowed when the routing depends on the direction
					IPinSignal.IPinSigPeripheralSignal assignedSignalInfo = pinItem.getAssignedPinSigRoutingInfo();
					if (assignedSignalInfo==null || assignedSignalInfo.isRoutingDependentOnDirection() ) {
						forceAfterResetState();
					}
				}
			}
		}

		if (singleDirectionsSupported) {
			// Example: if the only supported direction is Input and reqDir is Input, the value is
			// reset to automatic, since that direction would be chosen anyway.
			if (reqDir!=null && reqDir.equals(supportedDirection)) { //when supported direction is set as required
				setText(CommonStrings.AUTOMATIC_ITEM_VALUE);	//erase required value and turn to automatic 
			}
		}
	}


	@Override
	public void check() {
		// This order is required: the flags from checkPinRoutingDir feed updateRequiredValue, and
		// the expansion-board warning is added only when the base check leaves status 0.
		checkPinRoutingDir();
		updateRequiredValue();
		super.check();
		if (getStatus() == 0) {
			//check if pin direction matches to expansion boards connections
			String warnMsg = validateValueOnExpansionBoard();
			if (warnMsg != null) {
				setWarning(warnMsg);
			}
		}
	}


	@Override
	public boolean isAutomaticValueAssigned() {
		// Holds whenever reqDir is null, because getText then returns the automatic text.
		return CommonStrings.AUTOMATIC_ITEM_VALUE.equals(getText());
	}

	@Override
	public boolean isAutomaticValueAssignable() {
		// Automatic is always offered, even where checkPinRoutingDir later reports it as an error.
		return true;
	}

	@Override
	public boolean isDefaultValueAutoSelected() {
		// An item fixed by the pins tool is treated as auto-selected in addition to the base rule.
		if (isPinDirDisabledInPinsTool || super.isDefaultValueAutoSelected())
			return true;

		return false;
	}

	@Override
	public String getAutoSelectedValue() {
		return getTextValue();
	}

	@Override
	public String getAutoSelectedText() {
		// Order: "n/a" when the direction does not apply, the list of supported directions when
		// the pins tool fixes it, and otherwise the requested direction, with null shown as "not
		// specified".
		if (!isPinDirApplicable)
			return "n/a";

		if (isPinDirDisabledInPinsTool)
			return getDisabledDirectionAutoSelText();

		SignalDirection requestedDir = reqDir;
		return requestedDir == null ? SignalDirection.NOT_SPECIFIED.getUserText() : requestedDir.getUserText();
	}


	/**
	 * Linear scan over every SignalDirection constant. Returns null for an unknown id, which
	 * setYamlValue reports as an error.
	 */
	public String convertStateToText(String stateId) {
		for (SignalDirection dir : SignalDirection.values()) {
			if (dir.getStrId().equals(stateId)) {
				return dir.getUserText();
			}
		}
		return null;
	}

	@Override
	public boolean canBeAutomaticValueTurnedOff() {
		// Turning automatic off requires a link, known supported directions and a pins-tool
		// selected direction that is one of them. The inline note marks this test as necessary but
		// not sufficient.
		if (!super.canBeAutomaticValueTurnedOff())
			return false;

		TPortItem pinItem = getPinLink();
		if (pinItem == null)
			return false;

		SignalDirection selDir = pinItem.getPinsModel_selectedDirection();
		Collection<SignalDirection> directions = pinItem.getSupportedRoutingDirections();
		if (directions == null) {
			return false;
		}
		return directions.contains(selDir);	//necessary, but not sufficient
	}

	@Override
	protected TStringList getHintList(TStringList items, boolean pureItemHints) {
		TStringList hints = new TStringList();
		for (String item : items) {
			SignalDirection dir = (item != null) ? SignalDirection.findByUserText(item) : null;
			if (dir != null) {
				hints.add(getDirectionTooltip(dir, getMessages()));
			} else {
				hints.add("");
			}
		}
		return hints;
	}

	/**
	 * Method validates pin signal direction is matching to expansion boards connection.
	 *
	 * @return warning message
	 */
	@Nullable
	String validateValueOnExpansionBoard() {
		// Returns null when there is no client project or no pin link, or when no board pin
		// disagrees. Otherwise it returns one message per mismatching board, joined by spaces.
		ProjectPE project = null;
		TProject servicePrj = getServiceProject();
		if (servicePrj != null) {
			project = servicePrj.getClientProject();
		}
		// Works on a local copy of the link so that the field is read only once for the whole
		// scan.
		TPortItem pinLinkLoc = this.pinLink;
		if (project == null || pinLinkLoc == null) {
			return null;
		}

		List<String> warnings = new ArrayList<>();
		for (ConnectedExpansionBoard connectedBoard : project.getConnectedExpansionBoards()) {
			// Each triplet holds the connector id, the pin number and the signal type id for a
			// board connector wired to this pin's text.
			List<@NonNull Triplet<@NonNull String, @NonNull Integer, @NonNull String>> connectorPins = connectedBoard.getConnectorPins(pinLinkLoc.getText());
			List<String> allPinReqs = new ArrayList<>();
			for (Triplet<@NonNull String, @NonNull Integer, @NonNull String> connectorPin : connectorPins) {
				@Nullable String sigType = connectorPin.getThird();
				// "*" means no specific signal type, so that connector pin is skipped.
				SignalType signalType = !"*".equals(sigType) ? project.getCommonSignalType(sigType) : null;
				IPeripheralSignal rv = pinLinkLoc.getRoutingVector();
				if (signalType != null && rv != null) {
					SignalRef sigRef = PeripheralsPinsUtils.getMatchingSignalReference(
						rv.getPeripheralTypeId(),
						rv.getPeripheralSignalId(),
						rv.getPeripheralSignalUnifiedIds(),
						rv.getModes(),
						signalType);
					SignalDirection requiredDir = sigRef != null ? sigRef.getSignalDirection() : null;
					// A mismatch is reported only when the matching signal reference defines a
					// direction and that direction differs from the pin's selected direction.
					if (requiredDir != null && !requiredDir.equals(pinLinkLoc.getSelectedDirection())) {
						String connectorName = connectedBoard.getHeader().getConnectorNameById(connectorPin.getFirst());
						// Example: the connector name with pin number 5 gives "name[5]".
						// MessageFormat applies locale number formatting to the Integer.
						String conPinText = MessageFormat.format("{0}[{1}]", connectorName, connectorPin.getSecond());
						allPinReqs.add(
							MessageFormat.format(
								Messages.get().TPinRouteDirectionItem_pinRequires,
								requiredDir.getUserText(),
								conPinText
							)
						);
					}
				}
			}
			// All mismatching pins of one board are gathered into a single message, separated by
			// ", ".
			if (!allPinReqs.isEmpty()) {
				warnings.add(
					MessageFormat.format(
						Messages.get().TPinRouteDirectionItem_ConnectedExpansionBoard,
						connectedBoard.getName(),
						String.join(", ", allPinReqs),
						connectedBoard.getHeaderName()
					)
				);
			}
		}

		if (!warnings.isEmpty()) {
			return warnings.stream().collect(Collectors.joining(" "));
		} else {
			return null;
		}
	}

	/**
	 * Maps by string id. "NOT_SPECIFIED" and any id not listed both fall through to the
	 * unspecified tooltip.
	 */
	public static @NonNull String getDirectionTooltip(@NonNull SignalDirection dir,@NonNull Messages messages) {
		String text;
		switch (dir.getStrId()) {
		case "INPUT":
			text = messages.IPinSignal_PinRoutingDirection_Tooltip_Input;
			break;
		case "OUTPUT":
			text = messages.IPinSignal_PinRoutingDirection_Tooltip_Output;
			break;
		case "INPUT/OUTPUT":
			text = messages.IPinSignal_PinRoutingDirection_Tooltip_InOut;
			break;
		case "NOT_SPECIFIED":
		default:
			text = messages.IPinSignal_PinRoutingDirection_Tooltip_Unspecified;
			break;
		}
		return UtilsText.safeString(text);
	}

	/**
	 * A pin counts as selected only when a link exists and its text value is non-empty.
	 */
	private boolean isPinSelected() {
		TPortItem pin = getPinLink();
		if (pin != null && !pin.getTextValue().isEmpty())
			return true;
		return false;
	}


	@Override
	public String getHintForUI(boolean htmlFormat,int options) {
		String result = super.getHintForUI(htmlFormat, options);
		// The "cannot be configured" notice is prefixed only for HTML output, when no pin is
		// selected and neither bit 0x2 nor bit 0x8000 is set in options.
		if (!isPinSelected() && htmlFormat && (options & 0x8002)==0)
			result = UtilsText.htmlB(UtilsText.htmlI(MessageFormat.format(
					getMessages().TPinIdentifierItem_CannotBeConfiguredPinNotSelected,
					getMessages().TPinRouteDirectionItem_Direction)
					))+"<br/>" + result;
		return result;
	}

	@Override
	public String getInternHintForUI(boolean htmlFormat, int options) {

		// The extra note is added only when the pins tool has fixed the direction. Otherwise the
		// base hint is returned unchanged.
		if (!isPinDirDisabledInPinsTool)
			return super.getInternHintForUI(htmlFormat, options);

		StringBuilder result = new StringBuilder();
		TPortItem pin = getPinLink();
		if (pin!=null && !pin.getTextValue().isEmpty()) {
			Collection<SignalDirection> directions = pin.getSupportedRoutingDirections();
			// Picks the first message when the pin supports several directions, and the second
			// message when it supports one or none.
			String message = (directions != null && directions.size() > 1) ?
					getMessages().TPinRouteDirectionItem_TOOLTIP_DIRECTION_NOT_CONFIGURABLE :
					getMessages().TPinRouteDirectionItem_TOOLTIP_DIRECTION_NOT_CONFIGURABLE2;
			if (htmlFormat) {
				result.append(UtilsText.htmlB(UtilsText.htmlI(message)));
				result.append("<br/>");
			} else {
				result.append(message);
			}

		}
		// Adds bit 2 to options for the base hint, the same bit that suppresses the "pin not
		// selected" prefix in getHintForUI.
		result.append(super.getInternHintForUI(htmlFormat, options|2));
		return UtilsText.safeToString(result);
	}



	/**
	 * The YAML value is a direction string id, such as the "INPUT" id handled in
	 * getDirectionTooltip. It is converted to user text before editing. An unknown id appends an
	 * error line ending in CRLF and returns false.
	 */
	@Override
	public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage) {
		String textToSet = this.convertStateToText(value);
		if (textToSet == null) {
			errorMessage.append(MessageFormat.format(getMessages().TPinFuncPropItem_Error_InvalidValueForItem, value,getSymbol()) + "\r\n" );
			return false;
		}
		setEditedText(textToSet);
		return true;
	}


	@Override
	public @Nullable Object getUI_StyleRaw() {
		return  Types.EnumItemStyle.COMBO;
	}


	/**
	 * Does nothing once a direction is requested, so only an automatic value is moved to the
	 * after-reset state.
	 */
	public void switchToAfterResetState() {

		if (reqDir!=null)
			return;	//there is some value (not an after reset state)

		forceAfterResetState();
	}

	/**
	 * This function will forcibly switch item value to after-reset state
	 * <p> Use it instead of {@link #switchToAfterResetState()} in cases there
	 * is explicit need to force the after-reset value even when some value is already set.
	 */
	public void forceAfterResetState() {
		// The disabled flag may be stale, so it is recomputed before the isDisabled test decides
		// whether the value may change.
		if (isPinDirDisabledInPinsTool)
			checkPinRoutingDir(); //re-evaluate the disabled flag first

		if (isDisabled())
			return; //fastfinish

		// Clearing the field directly fires no change notification. Notification comes only from
		// the setEditedText calls below.
		reqDir = null;
		applyPredicateForResetApplicableModes(mode -> {
			// Only the first reset mode is used, and only its first direction. A mode without
			// directions leaves the value for the fallback below.
			Direction firstDir = CollectionsUtils.firstOrNull(mode.getDirections());
			if (firstDir == null)
				return true;
			SignalDirection direction = PinsModelQuery.convertModelToToolDirection(firstDir);
			setEditedText(direction.getUserText());
			return true;
		});

		// This fallback runs when reqDir is still null after the mode step, and it uses the first
		// supported direction in iteration order.
		if(reqDir == null) {
            TPortItem pinLinkLoc = getPinLink();
            if (pinLinkLoc != null) {
                Collection<SignalDirection> supportedDirections = pinLinkLoc.getSupportedRoutingDirections();
                if (supportedDirections != null) {
                    for(SignalDirection d: supportedDirections) {
                        //fall back to the first supported direction
                        setEditedText(d.getUserText());
                        break;
                    }
                }
            }
        }
	}

	public void switchToDefaultState() {
		if (isDisabled())
			return; //fastfinish

		// Copied into a final local so the lambda below can read it.
		final SignalDirection reqDirLoc = reqDir;

		if (reqDirLoc == null)
			return; //fast finish - value should be already auto selected

		// Scans the reset modes until one lists the requested direction. That value is then erased
		// so the default applies, and no further modes are checked.
		applyPredicateForResetApplicableModes(mode -> {

			for(Direction dir:mode.getDirections()) {
				SignalDirection direction = PinsModelQuery.convertModelToToolDirection(dir);
				if (reqDirLoc.equals(direction)) {
					//item value must be erased (default value selected)
					setEditedText("");
					return true;	//main purpose reached - Item value erased
				}
			}

			return false;
		});
	}

	/**
	 * Returns the default direction, if there exists any, otherwise {@code null}.
	 * <p> The default direction corresponds to the direction defined in the PinsModel rules
	 * for the current combination of pin muxing and available peripheral signals.
	 * @return the PinsModel default direction, if it exists, otherwise {@code null}
	 */
	protected @Nullable SignalDirection getDefaultDirection() {
		// Returns the first direction of the first reset mode that has any directions. Unlike
		// forceAfterResetState, it does not stop at a first mode that has none.
		List<IApplicableModeType> modes = getResetApplicableModes(Context.get(this));
		for (IApplicableModeType mode : modes) {
			Direction directions = CollectionsUtils.firstOrNull(mode.getDirections());
			if (directions != null)
				return PinsModelQuery.convertModelToToolDirection(directions);
		}
		return null;
	}

	@Override
	public boolean isDefaultValueDefined() {
		return getDefaultDirection() != null;
	}

	@Override
	public boolean isDefaultValueSelected() {
		SignalDirection defaultDirection = getDefaultDirection();
		// A null reqDir, meaning automatic, never counts as the default being selected.
		return defaultDirection != null && defaultDirection.equals(reqDir);
	}

	/**
	 * Applies the {@code predicate} until it returns {@code true}.
	 * @param predicate the filter applied to individual applicable modes according to which the predicate is applied
	 */
	protected void applyPredicateForResetApplicableModes(@NonNull Predicate<IApplicableModeType> predicate) {
		// When Context.get returns null there are no modes, so the predicate is never called.
		for (IApplicableModeType mode : getResetApplicableModes(Context.get(this))) {
			if (predicate.test(mode))
				break;
		}
	}

	/**
	 * Returns applicable modes corresponding to the after-reset pin configuration. If unclear,
	 * returns empty list.
	 * @return applicable modes corresponding to the default pin configuration
	 */
	protected List<IApplicableModeType> getResetApplicableModes(@Nullable Context context) {
		// For each non-null mode entry, each register assignment is compared with the hardware
		// after-reset value of that bitfield. Assignments with no register name or no after-reset
		// value are skipped. The first equal pair returns that entry's non-null applicable modes.
		// Example: an assigned value of 2 against an after-reset value of 2 matches, while 0 does
		// not.
		List<IApplicableModeType> result = Collections.emptyList();
		if (context == null)
			return result;

		IPinSignal pinSignal = context.getPinLink().getSelectedPinSignal();
		List<IModeSpecificType> modeSpecifics =
				context.getPinsModel().getModeSpecifics(context.getRoutingVector(), pinSignal).stream()
				.filter(Objects::nonNull)
				.collect(Collectors.toList());

		for (IModeSpecificType modeSpecific : modeSpecifics) {
			for (IConstAssign assign : modeSpecific.getAssign()) {
				String register = assign.getRegister();
				if (register == null)
					continue;
				BigInteger bitFieldMask = assign.getBitFieldMask();
				String bitFieldName = assign.getBitField();
				Long tmpAfterResetValue = context.getHwProxy()
						.getRegisterAfterResetValue(register, bitFieldName, bitFieldMask, context.getProject(),
								context.getProcessor());
				if (tmpAfterResetValue == null)
					continue;
				// Both values are narrowed to int before comparing.
				int afterResetValue = tmpAfterResetValue.intValue();
				int assignValue = assign.getBitFieldValue().intValue();
				if (assignValue == afterResetValue) {
					EList<IApplicableModeType> applicableModes = modeSpecific.getApplicableMode();
					// A match with no applicable-mode list does not end the search, and later
					// assignments are still checked.
					if (applicableModes != null) {
						return applicableModes.stream().filter(Objects::nonNull).collect(Collectors.toList());
					}
				}
			}
		}
		return result;
	}


	/**
	 * Snapshot of everything the reset-mode lookup needs. The constructor is private, so instances
	 * come only from get, and every field is then non-null.
	 */
	@NonNullByDefault
	protected static class Context {
		private IPinsModel pinsModel;
		private TCpu processor;
		private TPortItem pinLink;
		private IPEProject project;
		private CpuHWProxyClient hwProxy;
		private PinSigAndRoutingVector routingVector;

		private Context(IPinsModel pinsModel, TCpu processor, TPortItem pinLink, IPEProject project, CpuHWProxyClient hwProxy, PinSigAndRoutingVector routingVector) {
			this.pinsModel = pinsModel;
			this.processor = processor;
			this.pinLink = pinLink;
			this.project = project;
			this.hwProxy = hwProxy;
			this.routingVector = routingVector;
		}

		/**
		 * Returns null as soon as any piece is missing: target processor, its pins model, the pin
		 * link, the processor's project, a HW proxy of the client type, or the pin's routing
		 * vector.
		 */
		protected static @Nullable Context get(TPinRouteDirectionItem item) {
			IPinsModel pinsModelLoc = null;
			TCpu processorLoc = item.getTargetProcessor();
			if (processorLoc == null) return null;
			pinsModelLoc = processorLoc.getPinsModel();
			if (pinsModelLoc == null) return null;
			TPortItem pinLinkLoc = item.getPinLink();
			if (pinLinkLoc == null) return null;
			IPEProject projectLoc = processorLoc.getProject();
			if (projectLoc == null) return null;
			CpuHWProxyClient hwProxyLoc = null;
			ICpuHWProxy tmpHwProxy = projectLoc.getHWProxy();
			// The instanceof test also rejects a null proxy.
			if (!(tmpHwProxy instanceof CpuHWProxyClient)) return null;
			hwProxyLoc = (CpuHWProxyClient) tmpHwProxy;
			PinSigAndRoutingVector routingVectorLoc = pinLinkLoc.getPinsModel_routingVector();
			if (routingVectorLoc == null) return null;

			return new Context(pinsModelLoc, processorLoc, pinLinkLoc, projectLoc, hwProxyLoc, routingVectorLoc);
		}

		protected IPinsModel getPinsModel() {
			return pinsModel;
		}

		protected TCpu getProcessor() {
			return processor;
		}

		protected TPortItem getPinLink() {
			return pinLink;
		}

		protected IPEProject getProject() {
			return project;
		}

		protected CpuHWProxyClient getHwProxy() {
			return hwProxy;
		}

		protected PinSigAndRoutingVector getRoutingVector() {
			return routingVector;
		}
	}


}
