/*
 * Represents one processor pin as a routable signal endpoint, built on a pin model from the CPU
 * model and on the processor that owns it. Routing, property and core queries are passed through
 * to that pin model. Coordinates and side come from the processor. Expansion-header and
 * external-user-signal data come from the project, but only when it is a ProjectPE. Labels, label
 * identifiers and comments are kept in one StoragePinLabel record per pin id, reached through the
 * processor when it implements IProjectProcessorComponent. Tooltips are built as HTML fragments
 * joined by line breaks, and most getters return an empty or false result while the processor's
 * Destroing flag is set.
 */
package com.ralvelor.swtools.core.service.client;

import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.emptyList;
import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.formatList;
import static com.ralvelor.swtools.common.utils.text.UtilsText.htmlB;
import static com.ralvelor.swtools.common.utils.text.UtilsText.isEmpty;
import static com.ralvelor.swtools.common.utils.text.UtilsText.safeString;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal.IPinSigPeripheralSignalWithSupportedDirections;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The pin id and the processor are inherited from CpuSignalRoute; equality is defined by that id,
 * the index and the processor instance.
 */
public class CpuPin extends CpuSignalRoute implements ICpuPin{

	/******************************************/
	/* Member variables                       */
	/******************************************/

	private final int index; // Pin index in CPU model
	/**
	 * This is the same object handed to the superclass constructor, kept here with its pin-model
	 * type for the pin-specific queries below.
	 */
	@NonNull IPinModel pinModel;
	private int attributes = 0;
		
	/******************************************/
	/* Constructor                            */
	/******************************************/

	public CpuPin(@NonNull IPinModel pin, @NonNull TCpu processor, int index) {
		super(pin, processor);
		this.index = index;
		pinModel = pin;
	}

	/******************************************/
	/* Methods                                */
	/******************************************/

	@Override
	public String getCoords() {
		// using method processor.getPinCoord for delivering pin coordinates.
		if (processor.Destroing)
			return "";
		// Returns an empty string instead of querying the processor once it is being destroyed.
		return processor.getPinCoord(getId());
	}

	@Override
	public @NonNull CollectionMap<@NonNull String, @NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IRoutingVector routingVector, @Nullable String core) {
		return pinModel.getConnectionSpecificPropertiesStates(routingVector, core);
	}
	
	public @NonNull Collection<@NonNull SignalDirection> getPinSigFunctionalPropertyApplicableDirections(@NonNull String elProperty) {
		return pinModel.getPinSigFunctionalPropertyApplicableDirections(elProperty);
	}
	
	@Override
	public String getSide() {
		return processor.getPinSide(getId());
	}
	
	@Override
	public String getHint()
	{
		// Internal pins get only a generic pin caption. Other pins get the numbered caption
		// followed by their coordinates and a comma. Either caption is bolded and placed before
		// the superclass hint.
		StringBuilder result = new StringBuilder();
		StringBuilder coordsName = new StringBuilder();

		if (isInternalPin()) {
			coordsName.append(com.ralvelor.swtools.utils.Messages.get().CommonMessage_Pin).append(" ");
		}
		else {
			coordsName.append(com.ralvelor.swtools.core.service.Messages.get().CpuPin_PinNo);
			coordsName.append(getCoords());
			coordsName.append(", ");
		}
		
		result.append(htmlB(coordsName.toString()));
		result.append(super.getHint());
		return result.toString();
	}

	/**
	 * Method appendConfiguredByCoreHint is used for append core hint
	 * @param result - Input StringBuilder for update with configuredByCore values
	 */
	@Override
	protected void appendConfiguredByCoreHint(@NonNull StringBuilder result) {
		// A null set adds nothing at all. An empty set adds a bold "cannot configure" line.
		// Otherwise a bold caption is followed by the core names on the next line, so cores A and
		// B give "A, B".
		Set<@NonNull String> configuredByCores = pinSignalModel.getConfiguredByCore();
		
		if (configuredByCores != null) {
			result.append("<br/>").append("<br/>");
			String label = getDeviceTypeLabel(false);
			
			if (configuredByCores.isEmpty()) {
				result.append(htmlB(MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().CannotConfigureByCores, label)));
			}
			else {
				result.append(htmlB(MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().ConfiguredByCores, label)));
				result.append("<br/>").append(String.join(", ", configuredByCores));
			}
		}
	}		

	@Override
	public String getExtendedHint() {
		IPEProject proj = getProject();
		// safeString keeps the builder from starting with a null superclass hint.
		StringBuilder result = new StringBuilder(safeString(super.getExtendedHint()));		
		
		if (proj instanceof ProjectPE) {
			ProjectPE project = (ProjectPE)proj;
			List<String> headersLines = new ArrayList<>();
			
			// Headers with no pins mapped to this pin id give empty text and are skipped. The bold
			// heading is put at index 0 only when at least one header matched, so an unconnected
			// pin adds no header section.
			for (ExpansionHeader header : project.getExpansionHeaders()) {
				String pinsText = project.getExpansionHeaderPinsText(header.getName(), id);
	
				if (!pinsText.isEmpty())
					headersLines.add(header.getName() + ": " + pinsText);
			}
	
			if (!headersLines.isEmpty()) {
				headersLines.add(0, htmlB(com.ralvelor.swtools.core.service.Messages.get().CpuPin_PinConnectedToExpansionHeaderPins));
				appendToolTipText(result, headersLines);
			}
			
			// External user signals are looked up whether or not any header matched. The helper
			// below adds nothing for an empty list.
			List<@NonNull ExternalUserSignal> signals = project.getExternalUserSignals().getConnectedSignals(this);
			appendExternalUserSignalsToolTip(result, signals);
		}
		
		return result.toString();
	}
	
	/**
	 * Gives the connected external user signal ids separated by ", ". Outside a ProjectPE it
	 * returns an empty string.
	 */
	public @NonNull String getExternalUserSignalsText() {
		IPEProject proj = getProject();
		
		if (proj instanceof ProjectPE) {
			ProjectPE project = (ProjectPE)proj;
			List<@NonNull ExternalUserSignal> signals = project.getExternalUserSignals().getConnectedSignals(this);
			List<@NonNull String> signalsIds = signals.stream().map(ExternalUserSignal::getId).collect(Collectors.toList());
			
			return UtilsText.join(signalsIds, ", ");
		}
		
		return "";
	}
	
	/**
	 * Puts all signal ids on a single line, separated by "; ", under a bold heading. The
	 * plain-text variant above uses ", " instead.
	 */
	public void appendExternalUserSignalsToolTip(StringBuilder toolTipBuilder, List<@NonNull ExternalUserSignal> signals) {
		if (!signals.isEmpty()) {
			List<String> signalsLines = new ArrayList<>();
			
			signalsLines.add(0, htmlB(com.ralvelor.swtools.core.service.Messages.get().CpuPin_PinConnectedToExternalUserSignals));
			signalsLines.add(signals.stream().map(ExternalUserSignal::getId).collect(Collectors.joining("; ")));
			
			appendToolTipText(toolTipBuilder, signalsLines);
		}
	}
	
	/**
	 * Joins the lines with HTML breaks and converts the markup when running under RAP. It then
	 * prefixes two breaks so the block is set apart from the hint text already in the builder.
	 */
	private static void appendToolTipText(StringBuilder stringBuilder, List<String> lines) {
		if (!lines.isEmpty()) {
			String headersHint = formatList(lines, "<br/>", null);
			headersHint = Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(headersHint) : headersHint;

			stringBuilder.append("<br/>").append("<br/>");
			stringBuilder.append(headersHint);
		}
	}

	@Override
	public String getLabelHint() {
		// The label and the identifier each give a captioned line, and only when they are
		// non-empty. The lines are joined with HTML breaks.
		List<String> lines = new ArrayList<>();
		String label = getLabel();
		
		if (!label.isEmpty()) {
			lines.add(htmlB(com.ralvelor.swtools.core.service.Messages.get().TPinLabelItem_PinLabel + ": ") + label);
		}
		
		String identifier = getLabelIdentifier();
		
		if (!identifier.isEmpty()) {
			lines.add(htmlB(com.ralvelor.swtools.core.service.Messages.get().TPinIdentifierItem_PinIdentifier + ": ") + identifier);
		}
		
		return formatList(lines, "<br/>", null);
	}
	
	public int getIndex() {
		return index;
	}
	
	
	@Override
	public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital) {
		// The capitalised or lower-case dictionary word is chosen by the flag. safeString stops a
		// missing message from becoming null.
		return safeString(isStartingWithCapital ? processor.getMessages().Dictionary_Pin : processor.getMessages().Dictionary_pin);
	}
	
	@Override
	public String getName() {
		// -1 means "no component filter", so name parts from every owning component are used.
		return getName(-1);
	}
	
	/**
	 * Builds the display name from the name parts chosen by TPinNumItem owners of the pin signals.
	 * With a component id other than -1, only owners belonging to that component count. Parts are
	 * kept unique in first-seen order and joined by "/", so parts "TX", "GPIO1", "TX" give
	 * "TX/GPIO1". It returns "" during destruction or project loading, and the bare pin id when no
	 * part was found.
	 */
	public String getName(int componentId) {
		IPEProject projectTmp = getProject();
		if (processor.Destroing || ((projectTmp != null && projectTmp.isProjectLoading())))
			return "";
		List<IReqOwner> owners = pinModel.getAllPinSigOwners();
		StringBuilder namePart = new StringBuilder("");
		// list of namePartials of all pinSignals / properties, to avoid duplication of the same signal/property
		ArrayList<String> nameParts = new ArrayList<String>();
		for (IReqOwner owner : owners) {
			if (owner instanceof TPinNumItem) {
				// Without a filter comp stays null, and the next condition short-circuits on
				// componentId before comp is examined.
				IComponent comp =  componentId != -1 ? owner.getComponent() : null;
				if (componentId != -1 && (comp == null || comp.getIDInt() != componentId))
					continue;
				String pinNamePart = ((TPinNumItem) owner).getSelectedPinNamePartForUI(false);
				if (pinNamePart != null) {
					if (!nameParts.contains(pinNamePart))  {
						nameParts.add(pinNamePart);
					}
				}
			}
		}
		// create full name
		for (String pinNamePart : nameParts) {
			// The separator is added only once the builder already holds a part, so there is no
			// leading "/".
			namePart.append((isEmpty(namePart.toString()) ? "" : "/") + pinNamePart);
		}
		// don't return empty name if some signal/property was found
		if (!nameParts.isEmpty())
			return safeString(namePart.toString());
		else
			return id;
	}
	
	/**
	 * Gives null while the processor is being destroyed, or when the processor does not implement
	 * IProjectProcessorComponent and so has no per-pin label storage.
	 */
	private @Nullable StoragePinLabel getStoragePinLabel() {
		if (processor.Destroing)
			return null;
		
		if (processor instanceof IProjectProcessorComponent) {
			IProjectProcessorComponent prjProcessor = (IProjectProcessorComponent)processor;
			return prjProcessor.getPinLabel(id);
		}
		
		return null;
	}

	public String getLabel() {
		StoragePinLabel pinLabel = getStoragePinLabel();
		
		if (pinLabel != null)
			return pinLabel.label;
		
		return "";
	}

	/**
	 * Returns true only when the stored record was changed. An empty label on a record that is not
	 * defined in a board or kit and has no comment removes the record. A different label
	 * overwrites the old one and marks it user-defined. A board-defined record relabelled to "" is
	 * kept with an empty label. With no record, a new one is created only for a non-empty label.
	 */
	public boolean setLabel(@Nullable String label) {
		if (processor.Destroing)
			return false;
			
		if (processor instanceof IProjectProcessorComponent) {
			IProjectProcessorComponent prjProcessor = (IProjectProcessorComponent)processor;
			StoragePinLabel pinLabel = prjProcessor.getPinLabel(id);
			
			if (pinLabel != null) {
				if (isEmpty(label) && !pinLabel.definedInBoardOrKit && isEmpty(pinLabel.getComment())) {
					// Do not keep an empty StoragePinLabel
					prjProcessor.setPinLabel(id, null);
					return true;
				} else if (!pinLabel.label.equals(label)) {
					pinLabel.label = safeString(label);
					pinLabel.definedByUser = true;
					prjProcessor.setPinLabel(id, pinLabel);
					return true;
				}
			} else if (label != null && !label.isEmpty()) {
				// The new record stores the pin coordinates and id with the label. Both the
				// identifier and the comment are left null.
				pinLabel = new StoragePinLabel(getCoords(), id, label, null, null);
				prjProcessor.setPinLabel(id, pinLabel);	
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public String getLabelIdentifier() {
		StoragePinLabel pinLabel = getStoragePinLabel();
		
		if (pinLabel != null && pinLabel.labelIdentifier != null)
			return pinLabel.labelIdentifier;
		
		return "";
	}
	
	/**
	 * A change is a new non-empty identifier that differs from the stored one, or the clearing of
	 * a stored non-empty identifier. Setting the same value, or clearing an already empty one,
	 * returns false and leaves storage as it is.
	 */
	@Override
	public boolean setLabelIdentifier(@Nullable String labelIdentifier) {
		if (processor.Destroing)
			return false;
			
		if (processor instanceof IProjectProcessorComponent) {
			IProjectProcessorComponent prjProcessor = (IProjectProcessorComponent)processor;
			StoragePinLabel pinLabel = prjProcessor.getPinLabel(id);
		
			if (pinLabel != null) {
				if ((labelIdentifier != null && !labelIdentifier.isEmpty() && !labelIdentifier.equals(pinLabel.labelIdentifier))
					|| (isEmpty(labelIdentifier) && !isEmpty(pinLabel.labelIdentifier))) {
					// A record with an empty label takes the identifier as its label, so the pin
					// still shows a label. Clearing the identifier never removes the record.
					if (isEmpty(pinLabel.label) && !isEmpty(labelIdentifier)) {
						assert labelIdentifier != null;
						pinLabel.label = labelIdentifier;
					}
					
					pinLabel.labelIdentifier = labelIdentifier;
					pinLabel.definedByUser = true;
					prjProcessor.setPinLabel(id, pinLabel);
					return true;
				}
			} else if (labelIdentifier != null && !labelIdentifier.isEmpty()) {
				// A newly created record uses the identifier as both the label and the identifier.
				pinLabel = new StoragePinLabel(getCoords(), id, labelIdentifier, labelIdentifier, null);
				prjProcessor.setPinLabel(id, pinLabel);
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public @NonNull String getExpansionHeaderPinsText(@NonNull String headerName) {
		IPEProject proj = getProject();
		
		if (proj instanceof ProjectPE)
			return ((ProjectPE)proj).getExpansionHeaderPinsText(headerName, id);
		
		return "";
	}
	
	/**
	 * The pin coordinates from the pin model are stored along with the connection. safeString
	 * replaces a null coordinate string with a non-null one.
	 */
	public boolean setExpansionHeaderPins(@NonNull String headerName, @NonNull Collection<@NonNull ExpansionHeaderPin> headerPins) {
		IPEProject proj = getProject();
		
		if (proj instanceof ProjectPE)
			return ((ProjectPE)proj).setExpansionHeaderConnectorPins(headerName, id, safeString(pinModel.getPinCoordinates()), headerPins);
		
		return false;
	}
	
	/**
	 * Lists each expansion header that has a connector pin wired to this pin's id. The break stops
	 * the connector loop at the first match, so a header appears once even when several of its
	 * connectors reference the pin.
	 */
	public @NonNull Collection<@NonNull String> getConnectedExpansionHeaders() {
		Collection<@NonNull String> names = new ArrayList<>();
		IPEProject proj = getProject();
		
		if (proj instanceof ProjectPE) {
			for (ExpansionHeader expHeader : ((ProjectPE)proj).getExpansionHeaders()) {
				for (StorageConnector connector : expHeader.getConnectors()) {
					if (connector.getPins().stream().anyMatch(p -> id.equals(p.getProcPinId()))) {
						names.add(expHeader.getName());
						break;
					}
				}
			}
			
			return names;
		}
		
		return names;
	}
	
	public @NonNull String getExpansionBoardPinsText(@NonNull String headerName) {
		IPEProject proj = getProject();
		
		if (proj instanceof ProjectPE)
			return ((ProjectPE)proj).getExpansionBoardPinsText(headerName, id);
		
		return "";
	}
	
	@Override
	public @NonNull String getComment() {
		StoragePinLabel pinLabel = getStoragePinLabel();
		
		if (pinLabel != null)
			return safeString(pinLabel.getComment());
		
		return "";
	}

	/**
	 * Uses the same change rules as setLabelIdentifier and marks a changed record as user-defined.
	 * Clearing the comment keeps the record even when its label is empty. Only setLabel removes
	 * records. A new record has an empty label and a null identifier.
	 */
	public boolean setComment(@Nullable String comment) {
		if (processor.Destroing)
			return false;
			
		if (processor instanceof IProjectProcessorComponent) {
			IProjectProcessorComponent prjProcessor = (IProjectProcessorComponent)processor;
			StoragePinLabel pinLabel = prjProcessor.getPinLabel(id);
			
			if (pinLabel != null) {
				if ((comment != null && !comment.isEmpty() && !comment.equals(pinLabel.getComment()))
					|| (isEmpty(comment) && !isEmpty(pinLabel.getComment()))) {
					pinLabel.setComment(comment);
					pinLabel.definedByUser = true;
					prjProcessor.setPinLabel(id, pinLabel);
					return true;
				}
			} else if (!isEmpty(comment)) {
				pinLabel = new StoragePinLabel(getCoords(), id, "", null, comment);
				prjProcessor.setPinLabel(id, pinLabel);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Reads the inherited map from component id to status entries once into a local, then takes
	 * the text before the first comma of each key of that component. Keys "UART0,TX" and
	 * "UART0,RX" give the single name "UART0", because the HashSet drops duplicates. A key with no
	 * comma is added whole, and an unknown component gives an empty set.
	 */
	public @NonNull Collection<@NonNull String> getAllocatedPeripherals(int compId) {
		Collection<@NonNull String> names = new HashSet<>();
		Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = componentsSignalsStatus;
		
		if (compsSignalsStatus != null) {
			Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
			
			if (compSignals != null) {
				for (String prphSigId : compSignals.keySet()) {
					if (prphSigId != null) {
						String[] parts = prphSigId.split(",");
						names.add(parts[0]);
					}
				}
				
				return names;
			}
		}
		
		return names;
	}
	
	public int getAttributes() {
		return attributes;
	}
	
	@Override
	public String toString() {
		// The name part uses getName(), which can be empty while the project is loading.
		return MessageFormat.format("Name: {0}, Coords: {1}, ID: {2}", getName(), getCoords(), getId());
	}
	
	@Override
	public Collection<String> getRoutablePeriperalTypes() {
		Collection<@NonNull String> prphTypes = null;
		prphTypes = pinModel.getRoutablePeriperalTypes();
		// An empty collection from the pin model is turned into null, so callers see null for "no
		// routable types".
		return (prphTypes != null && !prphTypes.isEmpty() ) ? prphTypes : null;
	}
	
	public @NonNull Collection<@NonNull String> getFunctionalProperties() {
		Collection<@NonNull String> funcProperties = null;
		funcProperties = pinModel.getFunctionalPropertyIds();
		// Never returns null; a missing property list becomes an empty list.
		return funcProperties != null ? funcProperties : CollectionsUtils.emptyList();
	}
	
	@Override
	public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
		// returns all pin signals with supported directions(IN/OUT)
		Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> prphSignals = pinModel.getPinSigRoutingInfo();
         List<@NonNull IProcessorRoutableDevice> prphSignalChannels = new ArrayList<>();
		for (@NonNull final IPinSigPeripheralSignalWithSupportedDirections prphSignal : prphSignals) {
			PinSigPeripheralSignal pinPrphSignal = new PinSigPeripheralSignal(this, prphSignal);
			prphSignalChannels.add(pinPrphSignal);
		}
		return prphSignalChannels;
	}
	
	// returns an empty list, if no such signals are supported for the peripheral type
	public Collection<IProcessorRoutableDevice> getPeriperalSignals(String peripheralType) {
		// A null result from the pin model means there is no routing info for this peripheral
		// type, and it is returned as an empty list, never as null.
		Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> prphSignals = pinModel.getPinSigRoutingInfo(peripheralType);

		if (prphSignals != null) {
			List<@NonNull IProcessorRoutableDevice> prphSignalChannels = new ArrayList<>();
			for (@Nullable final IPinSigPeripheralSignalWithSupportedDirections prphSignal : prphSignals) {
				assert prphSignal != null;
				@NonNull
				PinSigPeripheralSignal pinPrphSignal = new PinSigPeripheralSignal(this, prphSignal);
				prphSignalChannels.add(pinPrphSignal);
			}
			return prphSignalChannels;
		} else {
			// return empty list if no routing info is available
			return emptyList();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id and the index are hashed. Equal pins always have both, so the extra
		// processor check in equals cannot break the hash contract.
		result = prime * result + id.hashCode();
		result = prime * result + index;
		return result;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CpuPin other = (CpuPin) obj;
		if (!id.equals(other.id))
			return false;
		if (index != other.index)
			return false;
		// The processor is compared by reference, so pins with the same id and index on two
		// different processor instances are not equal.
		if (processor != other.processor)
			return false;
		return true;
	}

	/**
	 * Returns the states of all functional properties, optionally for one core, as reported by the
	 * pin model.
	 */
	public @NonNull CollectionMap<@NonNull String, @NonNull Pair<@NonNull String, @NonNull String>> getFunctionalPropertyStates(@Nullable String core) {
		return pinModel.getAllPropertiesStates(core);
	}
	
	@Override
	public Set<@NonNull String> getConfiguredByCore() {
		return pinModel.getConfiguredByCore();
	}

	@Override
	public boolean isInternalPin() {
		// Internal pins have no package coordinates; getHint relies on this flag to drop the
		// numbered caption.
		return pinModel.isInternalPin();
	}
}
