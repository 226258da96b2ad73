package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The connector pin connected to external signal, i.e. signal outside of the package
 * 
 */
@NonNullByDefault
public class ExternalSignalConnectorPin extends AConnectorPin<ExternalSignalConnectorPin>
{
	/** In case the connector is connected to external signal via adapter connected to the expansion board */
	@Nullable
	ConnectedExpansionBoard connectedBoard;
	
	/**
	 * When null, getExternalSignalTypes falls back to the header's list for this connector and pin
	 * on every call. So null here does not mean "no types"; it means "ask the header".
	 */
	@Nullable
	List<String> externalSignalTypesList;

	/**
	 * Create outer external signal connector pin associated with given header and parent adapter (connected expansion board)
	 * @param adapterHeader
	 * 		connector adapter header to which board connector pin belongs
	 * @param connectorBoardId
	 * 		the id of connector on the adapter header
	 * @param connectorBoardPinId
	 * 		the id of pin within the connector on the adapter header
	 * @param externalSignalTypes
	 * 		the type(s) of signal which can be connected to the parent, outer, header
	 */
	public ExternalSignalConnectorPin(ExpansionHeader adapterHeader, String connectorBoardId, int connectorBoardPinId, List<String> externalSignalTypes)
	{
		// The outer adapter pin carries no processor pin. It keeps the signal types it is given,
		// so the header is not consulted for them.
		super(adapterHeader, connectorBoardId, connectorBoardPinId, null, true);
		externalSignalTypesList = externalSignalTypes;
	}
	
	/**
	 * Create external signal connector pin associated with given header; the signal types are taken from the header
	 * @param connectorId
	 * 		the id of connector on the header
	 * @param pinId
	 * 		the id of pin within the connector on the header
	 * @param headerCpuPin
	 * 		the processor pin associated with the connector pin, may be null
	 * @param connectedHeader
	 * 		the header to which the connector pin belongs
	 */
	private ExternalSignalConnectorPin(String connectorId, int pinId, @Nullable ICpuPin headerCpuPin, ExpansionHeader connectedHeader)
	{
		// The processor pin passed in is stored as given. Leaving the type list null makes the
		// header supply the accepted signal types.
		super(connectedHeader, connectorId, pinId, headerCpuPin, false);
		header = connectedHeader;
		this.connectorId = connectorId;
		this.pinId = pinId;
		this.externalSignalTypesList = null;
	}	

	/**
	 * Create external signal connector pin associated with given parent adapter (connected expansion board)
	 * @param connBoard
	 * 		connected expansion board to which board connector pin belongs
	 * @param connectorBoardId
	 * 		the id of connector on the expansion board
	 * @param connectorBoardPinId
	 * 		the id of pin within the connector on the expansion board
	 * @param externalSignalTypes
	 * 		the type(s) of signal corresponding to the external signal connector pin
	 */
	public ExternalSignalConnectorPin(ConnectedExpansionBoard connBoard, String connectorBoardId, int connectorBoardPinId, List<String> externalSignalTypes)
	{
		// connBoard must not be null, because its header becomes the header of this pin.
		super(connBoard.getHeader(), connectorBoardId, connectorBoardPinId, null, true);
		this.connectedBoard = connBoard;
		this.externalSignalTypesList = externalSignalTypes;
	}

	@Override
    public boolean isExpansionBoardPin()
    {
	    // True only when a board is attached and that board has a storage pin for this connector
	    // and pin ID. A board alone is not enough.
	    if (connectedBoard != null)
	    {
	    	if (connectedBoard.getBoardConnectorPin(connectorId, pinId) != null)
	    	{
	    		return true;
	    	}
	    }
	    return false;
    }

	@Override
    public String getHeaderFullName()
    {
		return header.getName();
    }

	@Override
    public @NonNull String getConnectorName()
    {
	    return header.getConnectorNameById(connectorId);
    }
	
	@Override
	public int getConnectorPinId()
	{
		return pinId;
	}	

	@Override
    public @NonNull String getConnectorPinName()
    {
		// With a board attached, the board pin name is used even when it is empty. The header pin
		// name is used only when no board is attached.
		if (connectedBoard != null)
		{
			return getConnectorBoardPinName();
		}
		else
		{
			return getConnectorHeaderPinName();
		}
    }

	@Override
    public String getConnectorHeaderPinName()
    {
		return header.getConnectorHeaderPinName(connectorId, pinId);
    }

	@Override
	public String getConnectorBoardPinName()
	{
		// Stays empty when there is no board, or when the board has no pin at this connector and
		// pin ID.
		String pinName = "";
		
		if (connectedBoard != null)
		{
			final StorageBoardConnectorPin pinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId);
			if (pinStorage != null)
			{
				pinName = pinStorage.getName();
			}
		}
		
		return pinName;
	}

	@Override
    public @NonNull String getConectorPinDescription()
    {		
		String desc = null;
		// Description of the board connector pin, if connected to an expansion board
		if (connectedBoard != null)
		{
			final StorageBoardConnectorPin pinStorage = connectedBoard.getBoardConnectorPin(connectorId, pinId);
			if (pinStorage != null)
			{
				// A non-null description from the board wins, even an empty one. In that case the
				// header description is skipped and the generic external-signal text is returned.
				desc = pinStorage.getDescription();
			}
		}
		
		// If none of the above returns description or pin not connected to external signal (i.e. resulting to header),
		// return the connector description
		desc = (desc == null) ? header.getConnectorHeaderPinDescription(connectorId, pinId) : desc;
		
		// Never returns an empty string. An empty description from the board or header is replaced
		// by the generic external-signal text.
		return (desc.isEmpty() ? Messages.get().ExternalSignalConnectorPin_ExternalSignal : desc);
    }

	@Override
	public @Nullable String getSignalType()
	{
		// Null when no board is attached, or the board has no pin here. getStatus then reports
		// UNUSED.
		final StorageBoardConnectorPin boardPinStorage = (connectedBoard != null ? connectedBoard.getBoardConnectorPin(connectorId, pinId) : null);
		return (boardPinStorage != null ? boardPinStorage.getSignalType() : null);
	}

	@Override
	public @NonNull String getHint()
	{
		return getConectorPinDescription();
	}

	@Override
	public @Nullable String getExtendedHint()
	{
		final StringBuilder pinHint = new StringBuilder();
	    // Integer.toString keeps MessageFormat from grouping digits. For example, connector "J4"
	    // with pin 1200 gives "J4[1200]", not "J4[1,200]".
	    final String pinName = MessageFormat.format("{0}[{1}]", getConnectorName(), Integer.toString(getConnectorPinId())); //$NON-NLS-1$
	    pinHint.append(UtilsText.htmlB(MessageFormat.format(Messages.get().NotConnectedConnectorPin_ConnectorPin, pinName)));
	    final String pinLabel = getConnectorPinName();
	    final List<String> labelDescriptionList = new ArrayList<>();
	    if (!pinLabel.isEmpty())
	    {
	    	labelDescriptionList.add(pinLabel);
	    }
		final String pinDescription = getConectorPinDescription();
	    if(pinDescription != null)
	    {
	    	labelDescriptionList.add(pinDescription);
	    }
	    // The label/description line is written only when at least one of the two is present.
	    if (!labelDescriptionList.isEmpty())
	    {
	    	pinHint.append("<br/>"); //$NON-NLS-1$
	    	pinHint.append(String.join(", ", labelDescriptionList)); //$NON-NLS-1$
	    }

	    // if connected to an expansion board, display the signal type
		final StorageBoardConnectorPin boardPinStorage = (connectedBoard != null ? connectedBoard.getBoardConnectorPin(connectorId, pinId) : null);
		if (boardPinStorage != null)
		{
			pinHint.append("<br/>"); //$NON-NLS-1$
			pinHint.append(MessageFormat.format(Messages.get().BoardConnectorPin_SignalType, UtilsText.htmlB(boardPinStorage.getSignalType()))); 
		}

		pinHint.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
		pinHint.append(Messages.get().ExternalSignalConnectorPin_ConnectorPinConnectedTo);
		pinHint.append("<br/>"); //$NON-NLS-1$
		pinHint.append(UtilsText.htmlB(Messages.get().ExternalSignalConnectorPin_ExternalSignal));
		
		pinHint.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// A null list omits the accepted-types section entirely. A "*" anywhere in the list prints
		// the "any type" message and hides the other entries.
		final List<String> externalSignalTypesLoc = getExternalSignalTypes();
		if (externalSignalTypesLoc != null)
		{
			if (externalSignalTypesLoc.contains("*"))
			{
				pinHint.append(Messages.get().ExternalSignalConnectorPin_AnySignalTypeAccepted);				
			}
			else
			{
				pinHint.append(Messages.get().ExternalSignalConnectorPin_FollowingSignalTypesAccepted);
				pinHint.append("<br/>"); //$NON-NLS-1$
				pinHint.append(UtilsText.htmlB(String.join(", ", externalSignalTypesLoc))); //$NON-NLS-1$
			}
		}
		
		// Non-empty only when a board is attached and its signal type is missing from the accepted
		// list. See getStatusMessages.
		final Collection<String> warnings = getStatusMessages(IStatusForPinsTool.USED_WITH_WARNING, ICPUDeviceWithImage.ALL_COMPONENTS_ID);
		if (!warnings.isEmpty())
		{
			pinHint.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
			pinHint.append(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(Messages.get().ExternalSignalConnectorPin_Warnings), "orange")); //$NON-NLS-1$
			pinHint.append("<br/>"); //$NON-NLS-1$
			
			final List<String> warningsLi = warnings.stream().map(UtilsText::htmlLi).collect(Collectors.toList());
			pinHint.append(UtilsText.htmlUl(String.join("", warningsLi)));
		}
		return pinHint.toString();
	 }

	@Override
    public @Nullable ICpuPin getProcessorPin()
    {
		// External signal pins never lead to a processor pin.
		return null;
    }

	@Override
    public @Nullable List<String> getExternalSignalTypes()
    {
		if (externalSignalTypesList == null)
		{
			// May still return null if the header defines no list for this connector and pin.
			return header.getExternalSignalTypesList(connectorId, pinId);
		}
		return externalSignalTypesList;
    }
	
	/**
	 * @return
	 * 		the list of external signal types possible for the connector pin connector ID and pin ID within given expansion header;
	 * 		in case the external signal pin does not reside on the desired board but on an underlying adapter this may be recursively
	 * 		applied on top-down basis
	 */
	public static @Nullable List<String> getExternalSignalTypesList(ExpansionHeader expansionHeader, String connectorId, int pinId)
	{
		// Tries the given header first. For an adapter header with no list, it follows the parent
		// reference to the same lookup on the connected board's header. Recursion stops at the
		// first non-null list, a non-adapter header, or a missing reference.
		List<String> externalSignalTypesList = expansionHeader.getExternalSignalTypesList(connectorId, pinId);
		
		if ((externalSignalTypesList == null) && expansionHeader.isAdapterHeader())
		{
			final CollectionsUtils.Pair<String, Integer> reference = expansionHeader.getParentReferencedConnectorAndPin(connectorId, pinId);
			
			if (reference != null)
			{
				final String referencedConnectorId = reference.getFirst(); 
				final Integer referencedPinId = reference.getSecond();
				
				final ConnectedExpansionBoard connectedBoardLoc = expansionHeader.getConnectedBoard();
				// An adapter header with a parent reference is expected to have a connected board.
				// With assertions disabled, a null board fails with a NullPointerException on the
				// next call.
				assert connectedBoardLoc != null;
				
				externalSignalTypesList = getExternalSignalTypesList(connectedBoardLoc.getHeader(), referencedConnectorId, referencedPinId);
			}
		}
		
		return externalSignalTypesList;
	}
	
	@Override
	public IStatusForPinsTool getStatus(int compId)
	{
		// compId is not used. The status depends only on whether the board signal type is in the
		// accepted list.
		final String boardSigType = getSignalType();
		if (boardSigType != null)
		{
			// A null accepted list counts as a mismatch here, so a board with a signal type yields
			// USED_WITH_WARNING.
			if (!isSignalTypeAccepted(boardSigType))
			{
				return IStatusForPinsTool.USED_WITH_WARNING;
			}
		}
		
		return IStatusForPinsTool.UNUSED;
	}

	@Override
	public Collection<String> getStatusMessages(@NonNull IStatusForPinsTool severity, int compId)
	{
		// Only the USED_WITH_WARNING severity produces a message. The condition matches getStatus,
		// so the hint's warnings and the status agree.
		if (IStatusForPinsTool.USED_WITH_WARNING.equals(severity))
		{
			final String boardSigType = getSignalType();
			// The local copy lets the null check on the field carry over into the message
			// formatting below.
			final ConnectedExpansionBoard connectedBoardLoc = connectedBoard;
			if (boardSigType != null && connectedBoardLoc != null)
			{
				if (!isSignalTypeAccepted(boardSigType))
				{
					final String conPinText = MessageFormat.format("{0}[{1}]", getConnectorName(), Integer.toString(pinId)); //$NON-NLS-1$
					final String message = MessageFormat.format(Messages.get().ExternalSignalConnectorPin_ExpansionBoardRequiresSigType,
							connectedBoardLoc.getName(), conPinText, boardSigType);
					return CollectionsUtils.asList(message);
				}
			}
		}

		return Collections.emptyList();
	}

	/**
	 * Shared by getStatus and getStatusMessages. A null accepted list accepts nothing, and a "*"
	 * entry accepts any signal type.
	 */
	private boolean isSignalTypeAccepted(String boardSigType)
	{
		final List<String> headerSigTypes = getExternalSignalTypes();
		return (headerSigTypes != null) && (headerSigTypes.contains("*") || headerSigTypes.contains(boardSigType)); //$NON-NLS-1$
	}

	/**
	 * Returns information regarding the connection of the pin
	 * 
	 * @return A string presenting the connection of the pin
	 */
	@Override
	public String toString()
	{
		String name = getHeaderFullName();
		
		// Example result: "Header1 - Board2" when a board is attached, otherwise just the header
		// name.
		if (connectedBoard != null)
		{
			name = name + " - " + connectedBoard.getName();
		}	
		
		final List<String> signalTypes = getExternalSignalTypes();
		
		return MessageFormat.format("ExternalSignalConnectorPin [{0} {1}[{2}] - signal types {3}", //$NON-NLS-1$
				name, 
				getConnectorName(),
				Integer.toString(getConnectorPinId()),
				(signalTypes != null ? String.join(", ", signalTypes) : ""));  //$NON-NLS-1$//$NON-NLS-2$
	}

	@Override
	protected @Nullable ExternalSignalConnectorPin createRoutableConnectorPin(String connectorId, int pinId, @Nullable ICpuPin cpuPin, ExpansionHeader connectedHeader)
	{
		// The cpuPin argument is ignored. The created pin has no processor pin and reads its
		// signal types from connectedHeader.
		return new ExternalSignalConnectorPin(connectorId, pinId, null, connectedHeader);
	}

}
