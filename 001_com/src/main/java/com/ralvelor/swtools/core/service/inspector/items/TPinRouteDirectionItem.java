/*
 * Keeps the routing direction a user requires for a linked port item, where a null direction means
 * the automatic value, and keeps the port item's back reference to this item in step.
 * checkPinRoutingDir, run from check(), works out two flags from the linked pin's supported
 * directions and assigned signal: whether a direction applies, and whether the item is disabled
 * for the pins tool. It also sets the error, warning or OK text. getItems, isDisabled,
 * getAutoSelectedText and the hint methods read those flags, so they show the state of the last
 * check. The after-reset methods build a Context, find the mode specifics whose register assign
 * equals the register's after-reset value, and use their applicable modes to set or clear the
 * direction.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRouteDirectionItem;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.client.CpuHWProxyClient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinSigAndRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

/**
 * Item holding the required routing direction of the linked {@link TPortItem}.
 */
public class TPinRouteDirectionItem extends TVrntItem implements IPEInspectorPinRouteDirectionItem {

	/**
	 * The field initializer has already set reqDir to null by this point, so setting the automatic
	 * text finds no change and does not call do_changed.
	 */
	public TPinRouteDirectionItem(@NonNull TInspList APrList) {
		super(APrList);
		setText(CommonStrings.AUTOMATIC_ITEM_VALUE);
		this.itemClassName = "PinRouteDirectionItem";
	}

	@Override
	public void prepare_destroy() {
		super.prepare_destroy();
		setPinLink(null);
	}

	@Nullable
	SignalDirection reqDir = null;

	public SignalDirection getRequiredDirection() {
		return this.reqDir;
	}

	/**
	 * Linked {@link TPortItem} whose routing direction is configured by this item.
	 */
	@Nullable
	TPortItem pinLink = null;

	public @Nullable TPortItem getPinLink() {
		return this.pinLink;
	}

	/**
	 * The old port item is detached only if it still points back at this item. pinLink is cleared
	 * before that call, so if the call comes back into this setter with null, it finds no change
	 * and returns.
	 */
	public void setPinLink(TPortItem link) {
		if (link != this.pinLink) {
			TPortItem wasPinLink = this.pinLink;
			this.pinLink = null;
			if (wasPinLink != null && wasPinLink.getPinsModel_RouteDirectionLink() == this)
				wasPinLink.setPinsModel_RouteDirectionLink(null);
			this.pinLink = link;
			if (link != null)
				link.setPinsModel_RouteDirectionLink(this);
		}
	}

	@Override
	public void loadLinks(TAbstractStorage storage) {
		super.loadLinks(storage);
		// The loaded link goes through setPinLink, so the port item's back reference is set as
		// well.
		setPinLink((TPortItem) loadLink(storage, "PinLink", pinLink));
	}

	/**
	 * Both flags are written only at the end of checkPinRoutingDir and keep the values of the last
	 * check until the next one.
	 */
	private boolean isPinDirDisabledInPinsTool = false;
	private boolean isPinDirApplicable = false;

	@Override
	public boolean isDisabled() {
		if (this.isPinDirDisabledInPinsTool || super.isDisabled()) {
			return true;
		}
		return false;
	}

	@Override
	public TStringList getItems(TImgIndxsArr imageIndexes) {
		TStringList result = new TStringList();
		// A direction that does not apply leaves the list empty apart from the "n/a" fallback.
		// Otherwise the order is Automatic, then each supported direction, then possibly
		// NOT_SPECIFIED. Example: with Input and Output supported and a signal whose routing does
		// not depend on direction, the list is Automatic, Input, Output, Not specified. A
		// direction-dependent signal never gets NOT_SPECIFIED.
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
				// always allow use the NOT_SPECIFIED direction except possibly in these cases:
				if ((assignedSignalInfo == null)
						|| ((!assignedSignalInfo.isRoutingDependentOnDirection()) // routing is not dependent on direction by
																					// default
								&& (directions != null && directions.size() > 1))) // item doesn't have exactly one direction
				{
					result.add(SignalDirection.NOT_SPECIFIED.getUserText());
				}
			}
		}
		// Keeps the list from ever being empty, so the combo always has at least one entry.
		if (result.count() == 0) {
			result.add("n/a");
		}
		if (imageIndexes != null) {
			// The image index array is resized to the list length so each entry has an index.
			imageIndexes.setLen(result.getCount());
		}
		return result;
	}

	@Override
	public String getTextValue() {
		SignalDirection requestedDir = this.reqDir;
		// The stored value is the direction's string id, or an empty string for the automatic
		// value.
		return requestedDir == null ? "" : requestedDir.getStrId();
	}

	@Override
	public void setText(String txt) {
		SignalDirection setReqDir = null;
		// Choosing NOT_SPECIFIED is treated the same as choosing Automatic, so both leave reqDir
		// null.
		if (SignalDirection.NOT_SPECIFIED.getUserText().equals(txt)) {
			txt = CommonStrings.AUTOMATIC_ITEM_VALUE;
		}
		if (!CommonStrings.AUTOMATIC_ITEM_VALUE.equals(txt)) {
			setReqDir = (txt != null) ? SignalDirection.findByUserText(txt) : null;
		}
		// do_changed fires only on a real change, so setting the same text twice notifies once.
		if (this.reqDir != setReqDir) {
			this.reqDir = setReqDir;
			do_changed();
		}
	}

	@Override
	public String getText() {
		SignalDirection requestedDir = this.reqDir;
		return requestedDir == null ? CommonStrings.AUTOMATIC_ITEM_VALUE : requestedDir.getUserText();
	}

	/**
	 * Builds the text shown when the direction is picked by the pins tool: the supported
	 * directions' user texts joined with " or ", for example two directions give "A or B".
	 * NOT_SPECIFIED is used when there is no link or no direction set.
	 */
	private @NonNull String getDisabledDirectionAutoSelText() {
		TPortItem pinItem = getPinLink();
		if (pinItem == null) {
			return SignalDirection.NOT_SPECIFIED.getUserText();
		}
		Collection<SignalDirection> directions = pinItem.getSupportedRoutingDirections();
		if (directions == null) {
			return SignalDirection.NOT_SPECIFIED.getUserText();
		}
		return CollectionsUtils.formatList(directions, " or ", (SignalDirection dir) -> dir.getUserText());
	}

	/**
	 * Checks validity of the selected pin routing direction. Updates {@link #isPinDirDisabledInPinsTool} and
	 * {@link #isPinDirApplicable}.
	 */
	@SuppressWarnings("null")
	void checkPinRoutingDir() {
		// default values
		boolean setPinDirDisabledForPinsTool = this.isAutomaticValueAssigned();
		boolean setPinDirApplicable = false;

		TCpu targetCpu = getTargetProcessor();
		TPortItem pinItem = getPinLink();

		// These three errors take priority. When one of them hits, both flags keep their defaults
		// and the direction counts as not applicable.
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

			// A direction applies only when a peripheral is selected, a signal is assigned and at
			// least one direction is supported.
			if (!selPin.isEmpty() && (assignedSignalInfo != null) && (directions != null) && (!directions.isEmpty())) {
				setPinDirApplicable = true;
				if (directions.size() > 1) {
					setPinDirDisabledForPinsTool = false;
				}
			}

			SignalDirection requiredDir = this.reqDir;

			// The first matching case sets the message. With no pin routed, an explicit direction
			// only gives a warning; otherwise the item is OK with a note.
			if (selPin.isEmpty()) {
				if (requiredDir != null) {
					setWarning(UtilsText.safeString(getMessages().TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE));
				} else {
					setExtraTextOK("No pin routed"); // NOI18N
				}
			} else if ((requiredDir != null) && !setPinDirApplicable) {
				setWarning(UtilsText.safeString(getMessages().TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE3));
			} else if ((requiredDir != null) && (directions != null) && (!directions.contains(requiredDir))) {
				setWarning(UtilsText.safeString(MessageFormat.format(
						getMessages().TPinRouteDirectionItem_WARN_DIRECTION_NOT_SUPPORTED, requiredDir.getUserText())));

			} else if (pinItem.isAutomaticValueAssigned() && (requiredDir != null)
					&& pinItem.isRoutingDependentOnTheDirection()) {
				setWarning(UtilsText.safeString(getMessages().TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE2));
			} else {
				SignalDirection selDir = pinItem.getPinsModel_selectedDirection();
				if (selDir == null) {
					setExtraTextOK(
							UtilsText.safeString(getMessages().TPinRouteDirectionItem_EXTRATEXT_DIR_NOT_SELECTED));
				} else {
					// When the pins tool picks the direction and reports NOT_SPECIFIED, the OK
					// text lists the candidate directions instead.
					if (setPinDirDisabledForPinsTool && selDir.equals(SignalDirection.NOT_SPECIFIED)) {
						setExtraTextOK(getDisabledDirectionAutoSelText());
					} else {
						setExtraTextOK(selDir.getUserText());
					}
				}
				// Routing that depends on direction can't be left to Automatic, so the user must
				// choose a direction explicitly.
				if ((assignedSignalInfo != null) && isAutomaticValueAssigned()
						&& assignedSignalInfo.isRoutingDependentOnDirection()) {
					setError(UtilsText
							.safeString(getMessages().TPinRouteDirectionItem_ERR_DIRECTION_MUST_BE_SELECTED));
				}
			}
		}

		// The flags are stored last, so any calls made during this check still see the values from
		// the previous check.
		this.isPinDirDisabledInPinsTool = setPinDirDisabledForPinsTool;
		this.isPinDirApplicable = setPinDirApplicable;
	}

	@Override
	public void check() {
		super.check();
		// Runs after the base checks, so the messages set here are applied after those from
		// super.check.
		checkPinRoutingDir();
	}

	@Override
	public boolean isAutomaticValueAssigned() {
		// getText returns the automatic text exactly when reqDir is null, so this is the same as
		// testing reqDir for null.
		return CommonStrings.AUTOMATIC_ITEM_VALUE.equals(getText());

	}

	@Override
	public boolean isAutomaticValueAssignable() {
		return true;
	}

	@Override
	public boolean isDefaultValueAutoSelected() {
		// An item disabled for the pins tool counts as auto-selected even if the base class says
		// otherwise.
		if (this.isPinDirDisabledInPinsTool || super.isDefaultValueAutoSelected()) {
			return true;
		}

		return false;
	}

	@Override
	public String getAutoSelectedValue() {
		return getTextValue();
	}

	@Override
	public String getAutoSelectedText() {
		// Returns "n/a" when no direction applies. A disabled item shows the list of candidate
		// directions; otherwise it shows the required direction, or NOT_SPECIFIED when automatic.
		if (!isPinDirApplicable) {
			return "n/a";
		} else if (this.isPinDirDisabledInPinsTool) {
			return getDisabledDirectionAutoSelText();
		} else {
			SignalDirection requestedDir = this.reqDir;
			return requestedDir == null ? SignalDirection.NOT_SPECIFIED.getUserText() : requestedDir.getUserText();
		}
	}

	/**
	 * Maps a direction's string id to its user text. It returns null for an unknown id, which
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
		// Automatic can be turned off only when a link exists and the pin's selected direction is
		// one of its supported directions.
		if (!super.canBeAutomaticValueTurnedOff()) {
			return false;
		}

		TPortItem pinItem = getPinLink();
		if (pinItem == null) {
			return false;
		}

		SignalDirection selDir = pinItem.getPinsModel_selectedDirection();

		Collection<SignalDirection> directions = pinItem.getSupportedRoutingDirections();
		if (directions == null) {
			return false;
		}

		return directions.contains(selDir);
	}

	@Override
	protected TStringList getHintList(TStringList AItems) {
		// Builds one hint per item in the same order. Texts that match no direction get an empty
		// string, so hints and items stay aligned.
		TStringList result = new TStringList();

		for (String item : AItems) {
			SignalDirection dir = (item != null) ? SignalDirection.findByUserText(item) : null;
			if (dir != null) {
				result.add(getDirectionTooltip(dir, getMessages()));
			} else {
				result.add("");
			}
		}

		return result;
	}

	public static @NonNull String getDirectionTooltip(@NonNull SignalDirection dir, @NonNull Messages messages) {
		String text;
		// Any id not listed, including NOT_SPECIFIED, gets the unspecified tooltip.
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

	private boolean isPinSelected() {
		TPortItem pin = getPinLink();
		// A pin counts as selected when the linked port item has a non-empty text value.
		if (pin != null && !pin.getTextValue().isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public String getHintForUI(boolean asHTML, int ignoreErrorScope) {
		String result = super.getHintForUI(asHTML, ignoreErrorScope);
		// the "pin not selected" note is prepended only when none of the 0x8002 option bits is set
		if (!isPinSelected() && asHTML && (ignoreErrorScope & 0x8002) == 0) {
			result = UtilsText.htmlB(
					UtilsText.htmlI(MessageFormat.format(getMessages().TPinIdentifierItem_CannotBeConfiguredPinNotSelected,
							getMessages().TPinRouteDirectionItem_Direction)))
					+ "<br/>" + result;
		}
		return result;
	}

	@Override
	public String getInternHintForUI(boolean asHTML, int ignoreErrorScope) {
		// Disabled items get a note in front of the base hint. The note depends on whether the pin
		// has more than one supported direction.
		if (!this.isPinDirDisabledInPinsTool) {
			return super.getInternHintForUI(asHTML, ignoreErrorScope);
		}
		StringBuilder result = new StringBuilder();

		TPortItem pin = getPinLink();
		if (pin != null && !pin.getTextValue().isEmpty()) {
			String message;
			Collection<SignalDirection> directions = pin.getSupportedRoutingDirections();
			if (directions != null && directions.size() > 1) {
				message = getMessages().TPinRouteDirectionItem_TOOLTIP_DIRECTION_NOT_CONFIGURABLE;
			} else {
				message = getMessages().TPinRouteDirectionItem_TOOLTIP_DIRECTION_NOT_CONFIGURABLE2;
			}
			if (asHTML) {
				result.append(UtilsText.htmlB(UtilsText.htmlI(message)));
				result.append("<br/>");
			} else {
				result.append(message);
			}
		}
		// The base hint is asked with bit 2 added to the scope; bit 2 is also part of the 0x8002
		// mask that getHintForUI tests.
		result.append(super.getInternHintForUI(asHTML, ignoreErrorScope | 2));

		return UtilsText.safeToString(result);
	}

	/** {@inheritDoc} */
	@Override
	public boolean setYamlValue(@NonNull String symbol, @NonNull StringBuffer error) {
		@Nullable
		String textToSet = convertStateToText(symbol);
		if (textToSet == null) {
			error.append(MessageFormat.format(getMessages().TPinFuncPropItem_Error_InvalidValueForItem, symbol,
					getSymbol()) + "\r\n");
			return false;
		}
		setEditedText(textToSet);
		return true;
	}

	/**
	 * Switches an automatic item to the after-reset direction of the routed pin. An explicit value
	 * is kept.
	 */
	public void switchToAfterResetState() {
		// An explicit direction is kept; only an automatic item is moved to the after-reset
		// direction.
		if (this.reqDir != null)
			return;	//there is some value (not an after reset state)

		forceAfterResetState();
	}

	/**
	 * Turns the item back to automatic when its required direction is one of the after-reset
	 * directions of the routed pin.
	 */
	public void switchToDefaultState() {
		// Disabled or automatic items are left as they are. An explicit direction is cleared when
		// any direction of a matching reset mode equals it, and returning true stops the scan at
		// the first match.
		if (isDisabled())
			return; //fastfinish

		final SignalDirection reqDirLoc = this.reqDir;

		if (reqDirLoc == null)
			return; //fast finish - value should be already auto selected

		applyPredicateForResetApplicableModes(mode -> {
			for (Direction dir : mode.getDirections()) {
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
	 * Forcibly switches the item value to the after-reset direction of the routed pin, even when
	 * some value is already set. A disabled item is left as it is.
	 */
	public void forceAfterResetState() {
		// The disabled flag may be stale, so it is worked out again before isDisabled is
		// consulted.
		if (this.isPinDirDisabledInPinsTool)
			checkPinRoutingDir(); //re-evaluate the disabled flag first

		if (isDisabled())
			return; //fastfinish

		// reqDir is cleared without do_changed, so the null test after the scan shows whether the
		// reset mode set a direction.
		this.reqDir = null;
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

		// If no reset mode gave a direction, the first supported direction in the collection's
		// iteration order is used.
		if (this.reqDir == null) {
			TPortItem pinLinkLoc = getPinLink();
			if (pinLinkLoc != null) {
				Collection<SignalDirection> supportedDirections = pinLinkLoc.getSupportedRoutingDirections();
				if (supportedDirections != null) {
					for (SignalDirection d : supportedDirections) {
						//fall back to the first supported direction
						setEditedText(d.getUserText());
						break;
					}
				}
			}
		}
	}

	/**
	 * Applies the {@code predicate} until it returns {@code true}.
	 * @param predicate the filter applied to individual applicable modes according to which the predicate is applied
	 */
	protected void applyPredicateForResetApplicableModes(@NonNull Predicate<IApplicableModeType> predicate) {
		// A null Context gives an empty mode list, so the predicate never runs.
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
		// Walks the mode specifics for the linked pin's selected signal and routing vector. For
		// each constant assign with a register, it reads that register's after-reset value through
		// the hardware proxy. The first assign whose value equals it returns the non-null
		// applicable modes of its mode specific. Assigns with no register or no after-reset value
		// are skipped, and a match with a null mode list keeps the scan going.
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
				// Both sides are cut to int the same way. Example: an assign value of 2 and an
				// after-reset value of 2 match, and the modes of that specific are returned.
				int afterResetValue = tmpAfterResetValue.intValue();
				int assignValue = assign.getBitFieldValue().intValue();
				if (assignValue == afterResetValue) {
					EList<IApplicableModeType> applicableModes = modeSpecific.getApplicableMode();
					if (applicableModes != null) {
						return applicableModes.stream().filter(Objects::nonNull).collect(Collectors.toList());
					}
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public @Nullable Object getUI_StyleRaw() {
		// The item is edited as a combo box filled from getItems.
		return Types.EnumItemStyle.COMBO;
	}

	/**
	 * Everything the after-reset lookup needs: processor, pins model, linked pin, project, hardware
	 * proxy and routing vector of the linked pin.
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
		 * Returns null if the processor, pins model, link, project or routing vector is missing,
		 * or if the project's hardware proxy is not a CpuHWProxyClient.
		 */
		protected static @Nullable Context get(TPinRouteDirectionItem item) {
			TCpu processorLoc = item.getTargetProcessor();
			if (processorLoc == null) return null;
			IPinsModel pinsModelLoc = processorLoc.getPinsModel();
			if (pinsModelLoc == null) return null;
			TPortItem pinLinkLoc = item.getPinLink();
			if (pinLinkLoc == null) return null;
			IPEProject projectLoc = processorLoc.getProject();
			if (projectLoc == null) return null;
			ICpuHWProxy tmpHwProxy = projectLoc.getHWProxy();
			if (!(tmpHwProxy instanceof CpuHWProxyClient)) return null;
			CpuHWProxyClient hwProxyLoc = (CpuHWProxyClient) tmpHwProxy;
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
