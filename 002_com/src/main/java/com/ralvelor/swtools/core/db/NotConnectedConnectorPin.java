/*
 * Models a connector pin that has no processor pin behind it and answers name, description,
 * signal-type and HTML hint queries for it. It can be built from a header alone or from a
 * ConnectedExpansionBoard. With a board set, the board's storage entry for the same connector id
 * and pin id is looked up first, and the header's data is the fallback. getProcessorPin and
 * getExternalSignalTypes return null for every instance. createRoutableConnectorPin builds a copy
 * through the private constructor, which passes false where the public constructors pass true to
 * the superclass.
 */
package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@NonNullByDefault
public class NotConnectedConnectorPin
	extends AConnectorPin<NotConnectedConnectorPin> {

	/**
	 * Set only by the board constructor and null otherwise, so every board lookup below checks it
	 * before use.
	 */
	@Nullable
	ConnectedExpansionBoard connectedBoard;

	/**
	 * Returned by getConnectorHeaderPinName for every connector and pin, whatever the header
	 * holds.
	 */
	public static final String NOT_CONNECTED_PIN = "NC"; //$NON-NLS-1$

	public NotConnectedConnectorPin(ExpansionHeader header, String connectorId, int pinId) {
		super(header, connectorId, pinId, null, true);
	}

	/**
	 * Reached only from createRoutableConnectorPin; the cpuPin argument is not used and null goes
	 * to the superclass instead.
	 */
	private NotConnectedConnectorPin(String connectorId, int pinId, @Nullable ICpuPin cpuPin, ExpansionHeader header) {
		super(header, connectorId, pinId, null, false);
		this.header = header;
		this.connectorId = connectorId;
		this.pinId = pinId;
	}

	public NotConnectedConnectorPin(ConnectedExpansionBoard connectedBoard, String connectorId, int pinId) {
		// The header comes from the board, so header lookups such as getConnectorName keep working
		// for board-attached pins.
		super(connectedBoard.getHeader(), connectorId, pinId, null, true);
		this.connectedBoard = connectedBoard;
	}

	@Override
	public boolean isExpansionBoardPin() {
		// True only when a board is attached and it has a storage entry for this connector id and
		// pin id.
		if (connectedBoard != null) {
			if (connectedBoard.getBoardConnectorPin(connectorId, pinId) != null)
				return true;
		}
		return false;
	}

	@Override
	public String getHeaderFullName() {
		return header.getName();
	}

	@Override
	public @NonNull String getConnectorName() {
		return header.getConnectorNameById(connectorId);
	}

	@Override
	public int getConnectorPinId() {
		return pinId;
	}

	@Override
	public @NonNull String getConnectorPinName() {
		// With a board attached the board's name is returned even when it is empty, and the
		// header's pin name is not consulted.
		if (connectedBoard != null) {
			return getConnectorBoardPinName();
		}

		return header.getConnectorHeaderPinName(connectorId, pinId);
	}

	@Override
	public String getConnectorHeaderPinName() {
		return NOT_CONNECTED_PIN;
	}

	@Override
	public String getConnectorBoardPinName() {
		// Stays empty when there is no board or the board has no entry for this pin.
		String pinName = "";
		StorageBoardConnectorPin pinStorage;
		if (connectedBoard != null) {
			if ((pinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId)) != null) {
				pinName = pinStorage.getName();
			}
		}
		return pinName;
	}

	@Override
	public @Nullable String getConectorPinDescription() {
		String desc = null;
		if (connectedBoard != null) {
			StorageBoardConnectorPin pinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId);
			desc = (pinStorage != null) ? pinStorage.getDescription() : null;
		}

		// Lookup order is board description, then header description, then the localized
		// not-connected text. For example, a board entry with a null description and a header
		// returning "" ends in the not-connected message.
		desc = (desc != null) ? desc : header.getConnectorHeaderPinDescription(connectorId, pinId);

		return !desc.isEmpty() ? desc : Messages.get().HeaderPinConnectionsDialog_NotConnected;
	}

	@Override
	public @Nullable String getSignalType() {
		if (connectedBoard != null) {

			StorageBoardConnectorPin boardPinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId);
			// Null when the board has no entry for this pin; without a board the method also
			// returns null below.
			return (boardPinStorage != null) ? boardPinStorage.getSignalType() : null;
		}
		return null;
	}

	@Override
	public @Nullable String getExtendedHint() {
		StringBuilder pinHint = new StringBuilder();

		// Integer.toString keeps MessageFormat from grouping digits, so pin 1000 prints as "1000"
		// and not "1,000"; connector "J1" and pin 5 give "J1[5]".
		String pinName = MessageFormat.format("{0}[{1}]", getConnectorName(), Integer.toString(getConnectorPinId())); //$NON-NLS-1$

		pinHint.append(UtilsText.htmlB(MessageFormat.format(Messages.get().NotConnectedConnectorPin_ConnectorPin,
				pinName)));

		String pinLabel = getConnectorPinName();

		List<String> labelDescriptionList = new ArrayList<>();

		// An empty label is left out so the joined text never starts with a separator.
		if (!pinLabel.isEmpty()) {
			labelDescriptionList.add(pinLabel);
		}

		String pinDescription = getConectorPinDescription();
		if (pinDescription != null) {
			labelDescriptionList.add(pinDescription);
		}
		// For example, label "D3" and description "GPIO" append "<br/>D3, GPIO".
		if (!labelDescriptionList.isEmpty()) {
			pinHint.append("<br/>"); //$NON-NLS-1$
			pinHint.append(String.join(", ", labelDescriptionList)); //$NON-NLS-1$
		}

		// The signal-type line is added only when a board entry exists for this pin.
		StorageBoardConnectorPin boardPinStorage = (connectedBoard != null)
				? connectedBoard.getBoardConnectorPin(connectorId, pinId)
				: null;
		if (boardPinStorage != null) {
			pinHint.append("<br/>"); //$NON-NLS-1$
			pinHint.append(MessageFormat.format(Messages.get().BoardConnectorPin_SignalType, UtilsText.htmlB(
					boardPinStorage.getSignalType())));
		}

		// Two breaks leave a blank line before the closing not-connected note.
		pinHint.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
		pinHint.append(Messages.get().NotConnectedConnectorPin_ConnectorPinNotConnected);

		return pinHint.toString();
	}

	@Override
	public @Nullable ICpuPin getProcessorPin() {
		return null;
	}

	@Override
	public @Nullable List<String> getExternalSignalTypes() {
		return null;
	}

	@Override
	public String toString() {
		// String.valueOf avoids digit grouping; header "H", connector "J1" and pin 5 give
		// "NotConnectedConnectorPin [H J1[5]".
		return MessageFormat.format("NotConnectedConnectorPin [{0} {1}[{2}]", //$NON-NLS-1$
				getHeaderFullName(),
				getConnectorName(),
				String.valueOf(getConnectorPinId()));
	}

	@Override
	protected @Nullable NotConnectedConnectorPin createRoutableConnectorPin(String connectorId, int pinId,
			@Nullable ICpuPin cpuPin, ExpansionHeader header) {
		// The incoming cpuPin is dropped and null is passed in its place.
		return new NotConnectedConnectorPin(connectorId, pinId, null, header);
	}

}
