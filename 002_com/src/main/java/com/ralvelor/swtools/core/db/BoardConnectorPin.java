/*
 * A connector pin backed by an attached expansion board rather than by the header alone. Each
 * name, description and signal-type getter looks up the board's storage entry for the inherited
 * connector id and pin id on every call. When the board has no entry for that pin, it falls back
 * to an empty name or a null description or signal type. Routing, the routable-pin lookup and all
 * processor-pin delegation are inherited from ConnectorPin and work through the header of the
 * connected board.
 */
package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;

import java.text.MessageFormat;

/**
 * Class to be used for a {@link ConnectorPin} that is connected to an expansion board and the signal type is searched on
 * the connected expansion board connection.
 */
@NonNullByDefault
public class BoardConnectorPin extends ConnectorPin
{

	ConnectedExpansionBoard connectedBoard;

	public BoardConnectorPin(ConnectedExpansionBoard connectedBoard, String connectorId, int pinId, ICpuPin irpin)
	{
		// The header passed up is the one the board sits on, so the parent's routable-pin lookup
		// follows that header and any adapter reference it holds.
		super(connectedBoard.getHeader(), connectorId, pinId, irpin);
		this.connectedBoard = connectedBoard;
	}

	@Override
	public boolean isExpansionBoardPin()
	{
		// True only when the board's storage has an entry for this exact connector id and pin id.
		return connectedBoard.getBoardConnectorPin(connectorId, pinId) != null;
	}

	@Override
	public String getConnectorPinName()
	{
		// Because this and the description getter are overridden, the label and description line
		// built by the inherited hint comes from board storage, not from the header.
		return getConnectorBoardPinName();
	}

	@Override
	public String getConnectorBoardPinName()
	{
		StorageBoardConnectorPin pinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId);
		return pinStorage != null ? pinStorage.getName() : "";
	}

	@Override
	public @Nullable String getConectorPinDescription()
	{
		StorageBoardConnectorPin pinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId);
		return pinStorage != null ? pinStorage.getDescription() : null;
	}

	@Override
	public @Nullable String getSignalType()
	{
		StorageBoardConnectorPin boardPinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId);
		return boardPinStorage != null ? boardPinStorage.getSignalType() : null;
	}

	@Override
	String getConnectorPinHint()
	{
		StringBuilder hint = new StringBuilder();
		// The parent part already holds the bold connector pin title and the board label and
		// description; the signal type is added on its own line only when the board entry exists.
		hint.append(super.getConnectorPinHint());

		StorageBoardConnectorPin boardPinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId);
		if (boardPinStorage != null)
		{
			hint.append("<br/>");
			hint.append(MessageFormat.format(Messages.get().BoardConnectorPin_SignalType,
					UtilsText.htmlB(boardPinStorage.getSignalType())));
		}
		
		return hint.toString();		
		
	}

	@Override
	public String toString()
	{
		return MessageFormat.format("BoardConnectorPin [{0} - {1} {2}[{3}] - processor pin {4}", //$NON-NLS-1$
				getHeaderFullName(), connectedBoard.getName(), getConnectorName(),
				String.valueOf(getConnectorPinId()), getCoords());
	}

}
