/*
 * Models a pin on an external connector header that stands for a processor pin. Connector-side
 * data, meaning header name, connector name, pin label and description, is read from the
 * ExpansionHeader, while the processor-facing queries and status updates are forwarded unchanged
 * to the wrapped ICpuPin. The public constructor has the parent resolve a routable pin, which
 * calls createRoutableConnectorPin to build a second instance through the private constructor with
 * lookup turned off, so resolution stops after one level. Other methods build HTML hint text and a
 * C identifier from the pin names, and the static getProcPinId resolves a processor pin id
 * directly or through an adapter header.
 */
package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Class representing a pin on an external connector
 */
@NonNullByDefault
public class ConnectorPin extends AConnectorPin<ConnectorPin>{

	/**
	 * The processor pin that every delegation method forwards to; it is assigned only after the
	 * parent constructor has returned.
	 */
	ICpuPin cpuPin;


	/**
	 * <p>Constructs an object based on the parameters and looks up the routable connector pin.</p>
	 * 
	 * @param header the expansion header object
	 * @param connectorId The external connector id
	 * @param pinId The external connector pin id
	 * @param irCpuPin The internal CPU pin corresponding the external one
	 */
	public ConnectorPin(ExpansionHeader header, String connectorId, int pinId, ICpuPin irCpuPin) {
		// Passing true makes the parent resolve the routable pin inside its own constructor,
		// before cpuPin is set, so that lookup relies on the irCpuPin argument passed along and
		// not on the field.
		super(header, connectorId, pinId, irCpuPin, true);
		this.cpuPin = irCpuPin;
	}
	
	/**
	 * The parameter order differs from the public constructor so the two signatures stay distinct.
	 * Passing false means the created pin does no lookup of its own and its connectablePin stays
	 * null.
	 */
	private ConnectorPin(String connectorId, int pinId, ICpuPin irCpuPin, ExpansionHeader header ) {
		super(header, connectorId, pinId, irCpuPin, false);
		this.header = header;
		this.connectorId = connectorId;
		this.pinId = pinId;
		this.cpuPin = irCpuPin;
	}
	
	/**
	 * Obtains the processor pin id that corresponds to a given connector pin
	 * 
	 * @param expHeader
	 *            the expansion header that contains the reference (direct or via an adapter board)
	 * @param externalConnectorId
	 *            the external connector id for which processor pin needs to be found
	 * @param connectorPinId
	 *            the connector pin id for which processor pin needs to be found
	 * @return the processor id the the desired pin or <code>null</code> if the id could not be determined either
	 *         directly or via an adapter board
	 */
	public static @Nullable String getProcPinId(ExpansionHeader expHeader, String externalConnectorId,
			int connectorPinId)
	{
		// Remains null when the adapter reference cannot be followed or the header has no such
		// pin, and the method then returns null.
		StorageConnectorPin headerPinStorage = null;
		if (expHeader.isAdapterHeader())
		{
			ExpansionHeaderPin referencedPin = expHeader.getReferencedConnectorAndPin(externalConnectorId,
					connectorPinId);
			if (referencedPin != null)
			{
				StorageConnector referencedConnector = referencedPin.getConnector();
				int referencedPinId = referencedPin.getPinId();
				// The referenced connector's stored pins are scanned for the first one whose id
				// matches. For example, if an adapter pin refers to pin 7 of another connector,
				// the stored pin with id 7 on that connector gives the processor pin id.
				headerPinStorage = CollectionsUtils.findFirst(referencedConnector.getPins(),
						p -> p.getId() == referencedPinId);
			}
		} else
			headerPinStorage = expHeader.getConnectorPin(externalConnectorId, connectorPinId);

		return headerPinStorage != null ? headerPinStorage.getProcPinId() : null;
	}

	@Override
	public boolean isExpansionBoardPin() {
		// Plain header pins are not backed by a board; BoardConnectorPin overrides this with a
		// storage check.
		return false;
	}

	@Override
	public String getHeaderFullName() {
		return header.getFullName();
	}

	@Override
	public String getConnectorName() {
		// The connector name is looked up by id from the header on each call, so it reflects the
		// header's current data.
		return header.getConnectorNameById(connectorId);
	}

	@Override
	public int getConnectorPinId() {
		return pinId;
	}

	@Override
	public String getConnectorPinName()
	{
		return getConnectorHeaderPinName();
	}

	@Override
	public String getConnectorHeaderPinName() {
		return header.getConnectorHeaderPinName(connectorId, pinId);
	}

	@Override
	public String getConnectorBoardPinName() {
		// Because this is empty, BOARD mode in getExpansionBoardIdentifier always falls back to
		// the connector name and pin id for plain header pins.
		return ""; // No information in storage
	}

	@Override
	public @Nullable String getConectorPinDescription()
	{
		return header.getConnectorHeaderPinDescription(connectorId, pinId);
	}

	@Override
	public @Nullable String getExtendedHint() {
		StringBuilder pinHint = new StringBuilder();
		// Subclasses that override the hint, name or description getters change this first section
		// too.
		pinHint.append(getConnectorPinHint());
		pinHint.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
		pinHint.append(Messages.get().ConnectorPin_ConnectorPinIsConnected);
		
		// Processor pin info
		pinHint.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
		pinHint.append(UtilsText.htmlB(Messages.get().ConnectorPin_Processor + " ")); //$NON-NLS-1$
		// The processor pin's own extended hint is appended after the bold processor label, so
		// this text depends on the wrapped pin.
		return pinHint.toString() + cpuPin.getExtendedHint();
	}

	String getConnectorPinHint() {
		StringBuilder pinHint = new StringBuilder();
		// For example, connector "J1" pin 3 gives "J1[3]", which is then placed in the localized
		// title and made bold.
		String pinName = MessageFormat.format("{0}[{1}]", getConnectorName(),
				Integer.toString(getConnectorPinId()));
		pinHint.append(UtilsText.htmlB(MessageFormat.format(Messages.get().ConnectorPin_ConnectorPin, pinName)));

		// Connector pin labels and descriptions (if available)
		List<String> labelDescriptionList = new ArrayList<>();
		String pinLabel = getConnectorPinName();
		// Empty labels and empty or null descriptions are skipped. For example, label "SDA" and
		// description "I2C data" give a second line "SDA, I2C data"; when neither is present, no
		// line break is added.
		if (!pinLabel.isEmpty()) {
			labelDescriptionList.add(pinLabel);
		}

		String pinDescription = (getConectorPinDescription());
		if (pinDescription != null)
		{
			if (!pinDescription.isEmpty())
			{
				labelDescriptionList.add(pinDescription);
			}
		}

		if (!labelDescriptionList.isEmpty())
		{
			pinHint.append("<br/>"); //$NON-NLS-1$
			pinHint.append(String.join(", ", labelDescriptionList)); //$NON-NLS-1$
		}
		
		return pinHint.toString();
	}

	@Override
	public @NonNull ICpuPin getProcessorPin() {
		// Always the pin given at construction, so routable copies share the same processor pin as
		// the pin that created them.
		return cpuPin;
	}

	@Override
	public @Nullable List<String> getExternalSignalTypes()
	{
		// Not Used: To be implemented if details are added to the connector pin storage
		return null;
	}

	@Override
	public @Nullable String getSignalType()
	{
		// Not Used: To be implemented if details are added to the connector pin storage
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Returns an empty string for {@code NONE}. Otherwise the board pin name (for {@code BOARD}) or the header pin
	 * name is used; if that is empty, the naming will be {connector.name}_{connector.pin.id}. The result is
	 * converted to a C identifier.
	 **/
	@Override
	public String getExpansionBoardIdentifier(PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode mode) {
		String identifier = ""; //$NON-NLS-1$
		// Example: in header mode with an empty header pin name on connector "J2" pin 5, the name
		// becomes "J2_5" before conversion to a C identifier.
		if (!mode.equals(PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode.NONE)) {
			identifier = (mode.equals(PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode.BOARD))
					? getConnectorBoardPinName()
					: getConnectorHeaderPinName();
			if (identifier.isEmpty()) {
				identifier = getConnectorName() + "_" + getConnectorPinId(); //$NON-NLS-1$
			}
			identifier = UtilsText.toCIdentifier(identifier);
		}
		return identifier;
	}

	@Override
	public String toString() {
		return MessageFormat.format("ConnectorPin [{0} {1}[{2}] - processor pin {3}", //$NON-NLS-1$
				getHeaderFullName(), getConnectorName(), String.valueOf(getConnectorPinId()), getCoords());
	}

	// --- Processor Pin delegation methods
	@Override
	public @NonNull String getCoords() {
		// The processor pin's coordinates are reported as this pin's own, and toString shows them
		// as the processor pin.
		return cpuPin.getCoords();
	}

	@Override
	public @NonNull String getSide() {
		return cpuPin.getSide();
	}

	@Override
	public int getIndex() {
		return cpuPin.getIndex();
	}

	@Override
	public int getAttributes() {
		return cpuPin.getAttributes();
	}

	@Override
	public @NonNull Collection<@NonNull IProcessorRoutableDevice> getPeriperalSignals(@NonNull String periperalType) {
		return cpuPin.getPeriperalSignals(periperalType);
	}

	@Override
	public @NonNull Collection<@NonNull String> getFunctionalProperties() {
		return cpuPin.getFunctionalProperties();
	}

	@Override
	public @NonNull String getName(int processorIndex) {
		// processorIndex is not used; the name always comes from the processor pin's no-argument
		// getName.
		return cpuPin.getName();
	}

	@Override
	public @NonNull String getLabel() {
		return cpuPin.getLabel();
	}

	/**
	 * Labels and comments are stored on the processor pin, so every connector pin wrapping the
	 * same processor pin sees the change.
	 */
	@Override
	public boolean setLabel(@Nullable String label) {
		return cpuPin.setLabel(label);
	}

	@Override
	public @NonNull String getLabelIdentifier() {
		return cpuPin.getLabelIdentifier();
	}

	@Override
	public boolean setLabelIdentifier(@Nullable String labelIdentifier)
	{
		return cpuPin.setLabelIdentifier(labelIdentifier);
	}

	@Override
	public @NonNull String getExpansionHeaderPinsText(@NonNull String headerName)
	{
		return cpuPin.getExpansionHeaderPinsText(headerName);
	}

	@Override
	public boolean setExpansionHeaderPins(@NonNull String headerName, @NonNull Collection<@NonNull ExpansionHeaderPin> pinDescriptors)
	{
		return cpuPin.setExpansionHeaderPins(headerName, pinDescriptors);
	}

	@Override
	public @NonNull Collection<@NonNull String> getConnectedExpansionHeaders()
	{
		return cpuPin.getConnectedExpansionHeaders();
	}

	@Override
	public @NonNull String getExpansionBoardPinsText(@NonNull String headerName)
	{
		return cpuPin.getExpansionBoardPinsText(headerName);
	}

	@Override
	public @NonNull String getComment()
	{
		return cpuPin.getComment();
	}

	@Override
	public boolean setComment(@Nullable String comment)
	{
		return cpuPin.setComment(comment);
	}


	@Override
	public @NonNull Collection<@NonNull String> getAllocatedPeripherals(int processorIndex) {
		return cpuPin.getAllocatedPeripherals(processorIndex);
	}

	@Override
	public @NonNull Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
		return cpuPin.getRoutableSignals();
	}

	@Override
	public @Nullable Collection<@NonNull String> getRoutablePeriperalTypes() {
		return cpuPin.getRoutablePeriperalTypes();
	}

	@Override
	public boolean isPotentialRoutingConflict(@NonNull IComponent ipComponent, @NonNull IProcessorRoutableDevice routableSig)
	{
		return cpuPin.isPotentialRoutingConflict(ipComponent, routableSig);
	}

	@Override
	public @Nullable IPEProject getProject() {
		return cpuPin.getProject();
	}

	@Override
	public void setStatus(int processorIndex, ICPUDeviceWithImage.@NonNull IStatusForPinsTool newStatus)
	{
		cpuPin.setStatus(processorIndex, newStatus);
	}

	@Override
	public void clearStatus()
	{
		cpuPin.clearStatus();
	}
	
	@Override
	public void updateSignalStatus(int processorIndex,@NonNull String ipName, @NonNull InspList signalList, ICPUDeviceWithImage.@NonNull IStatusForPinsTool newSignalStatus)
	{
		cpuPin.updateSignalStatus(processorIndex, ipName, signalList, newSignalStatus);
	}
	
	@Override
	public void updateRequiredSignalStatus(int processorIndex, @NonNull String ipName, @NonNull String signalName, boolean remove)
	{
		cpuPin.updateRequiredSignalStatus(processorIndex, ipName, signalName, remove);
	}

	@Override
	public ICPUDeviceWithImage.@NonNull IStatusForPinsTool getStatus(int processorIndex) {
		return cpuPin.getStatus(processorIndex);
	}

	@Override
	public boolean isDedicated() {
		return cpuPin.isDedicated();
	}

	@Override
	public @NonNull String getId() {
		return cpuPin.getId();
	}

	@Override
	public @NonNull Collection<@NonNull String> getAllocatedFunctions() {
		return cpuPin.getAllocatedFunctions();
	}

	@Override
	public boolean isRouted() {
		return cpuPin.isRouted();
	}

	@Override
	public @NonNull String getDeviceTypeLabel(boolean firstCap) {
		return cpuPin.getDeviceTypeLabel(firstCap);
	}

	@Override
	public @NonNull Collection<@NonNull String> getStatusMessages(ICPUDeviceWithImage.@NonNull IStatusForPinsTool status, int processorIndex)
	{
		return cpuPin.getStatusMessages(status, processorIndex);
	}

	@Override
	public @NonNull String getName() {
		return cpuPin.getName();
	}
	
	@Override
	public @Nullable String getHint() {
		return cpuPin.getHint();
	}

	@Override
	protected @Nullable ConnectorPin createRoutableConnectorPin(String connectorIdLoc, int pinIdLoc, @Nullable ICpuPin irpinIn, ExpansionHeader headerLoc)
	{
		// With no processor pin nothing is created, so connectablePin stays null, isConnectable
		// returns false and the connectable getters fall back to this pin's own header, connector
		// and id.
		if (irpinIn != null) {
			// The result carries the header, connector id and pin id reached through the adapter,
			// if there is one, while keeping the original processor pin.
			return new ConnectorPin(connectorIdLoc, pinIdLoc, irpinIn, headerLoc);
		} else
		{
			return null;			
		}
	}


	@Override
	public @Nullable Set<String> getConfiguredByCore()
	{
		return this.cpuPin.getConfiguredByCore();
	}

	@Override
	public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector selectedVector)
	{
		return this.cpuPin.getConfiguredByCore(selectedVector);
	}

	@Override
	public @NonNull CollectionMap<@NonNull String, @NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IRoutingVector routingVector, @Nullable String core)
	{
		return this.cpuPin.getConnectionSpecificPropertiesStates(routingVector, core);
	}

	@Override
	public boolean isInternalPin()
	{
		// Pins on external connectors are never reported as internal, whatever the wrapped
		// processor pin reports.
		return false;
	}
}
