/*
 * Wraps one peripheral signal description from the pins model, ties it to its owning CPU
 * peripheral, and answers routing and status queries for the pins tool. Identity, modes,
 * directions and features come from the IPeripheralSignal. Allocation data comes from the parent's
 * componentsSignalsStatus map, which is keyed by component id and then by signal channel UI id;
 * every lookup into it here uses this signal's getSignalChannelUiId. getHint combines the
 * description with getHintDetails, and getExtendedHint adds allocated pins, functions and status
 * messages. Pin and route lists are queried from the processor's pins model using the peripheral
 * instance, signal and channel ids.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PeripheralSignal implements IProcessorRoutableDevice {

	/**
	 * Owning peripheral. Its componentsSignalsStatus map, project and processor are read again on
	 * every status, pin and hint query, so results reflect whatever they hold at call time.
	 */
	@NonNull
	final CPUPeripheral parent;
	
	/** Object holding info about the signal */
	@NonNull
	final IPeripheralSignal prphSignalInfo;

	/**
	 * Package-private, so only code in this package creates instances; both arguments are stored
	 * as given.
	 */
	PeripheralSignal(@NonNull CPUPeripheral parent, @NonNull IPeripheralSignal prphSignalInfo){
		this.parent = parent;
		this.prphSignalInfo = prphSignalInfo;
	}
		
	public @NonNull ICPUDeviceAllocable getParentDevice() {
		return parent;
	}

	public @NonNull String getPeripheralId(){
		return prphSignalInfo.getPeripheralInstanceId();
	}
	
	public String getName() {
		return prphSignalInfo.getSignalChannelUiText();
	}
		
	@Override
	public @NonNull String getId() {
		return prphSignalInfo.getSignalChannelUiId();
	}

	public @Nullable Collection<@NonNull String> getUnifiedIds() {
		return prphSignalInfo.getPeripheralSignalUnifiedIds();
	}
	
	/**
	 * Chooses the capitalized or lower-case dictionary word from the processor's messages;
	 * safeString is applied to the chosen text.
	 */
	public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital){
		return UtilsText.safeString(
			isStartingWithCapital ? parent.processor.getMessages().Dictionary_Signal
				                  : parent.processor.getMessages().Dictionary_signal
		);
	}
	
	@Override
	public String getPartName() {
		return "";
	}

	@Override
	public String getNameWithPeripheralId() {
		// Peripheral instance id and display name joined by a comma, then all whitespace is
		// removed. For example, instance "UART0" and name "TX data" give "UART0,TXdata".
		String nameWithPeripheralId = prphSignalInfo.getPeripheralInstanceId() + "," + getName();
		return UtilsText.safeString(nameWithPeripheralId.replaceAll("\\s",""));
	}

	/**
	 * Hint going to pins tool
	 */
	@Override
	public String getHint(){
		// Bold "Signal <id>" heading, a line break, then the description. Details are appended
		// after "; " only when getHintDetails returns non-empty text.
		StringBuilder result = new StringBuilder();
		result
			.append(UtilsText.htmlB(parent.processor.getMessages().Dictionary_Signal + " " + getId()))
			.append("<br/>")
			.append(prphSignalInfo.getDescription());

		String details = getHintDetails(this, true);
		if (!details.isEmpty()){
			result.append("; ").append(details);
		}
		return result.toString();
	}
	
	/**
	 * Generates hint details for modes, directions, features, dedicated and default routing
	 */
	static @NonNull String getHintDetails(@NonNull IProcessorRoutableDevice prphSignal, boolean longerFormat){
		// Sections are added in a fixed order (modes, directions, features, dedicated, default),
		// and each one after the first is preceded by "; ". For example, one mode, no directions
		// and features ["f1","f2"] give "<mode text>; " followed by CpuPin_Features formatted with
		// "f1, f2".
		StringBuilder details = new StringBuilder();
		Collection<@NonNull SignalMode> modes = prphSignal.getSignalModes();
		// A null, empty or NOT_SPECIFIED-containing collection skips the whole section rather than
		// listing partial values; the same holds for directions below.
		if ((modes != null) && !modes.isEmpty() && !modes.contains(SignalMode.NOT_SPECIFIED)){
			details.append(String.join(", ", 
					modes.stream().map(d -> d.getUserText()).collect(Collectors.toList())));				
		}
		Collection<@NonNull SignalDirection> directions = prphSignal.getSignalDirections();
		if ((directions != null) && !directions.isEmpty() && !directions.contains(SignalDirection.NOT_SPECIFIED)){
			if (details.length() > 0) { details.append("; "); }
			details.append(String.join(", ", 
					directions.stream().map(d -> d.getUserText()).collect(Collectors.toList())));				
		}
		List<String> featureIds = prphSignal.getSignalFeatureIds();
		// A null feature list and an empty one are treated alike, so getSignalFeatureIds returning
		// null simply omits this section.
		if ((featureIds != null) && !featureIds.isEmpty()) {
			if (details.length() > 0) { details.append("; "); }
			details.append(MessageFormat.format(
					com.ralvelor.swtools.core.service.Messages.get().CpuPin_Features,
					String.join(", ", featureIds))
				);
		}
		// Dedicated is reported only in the longer format; the short format leaves it out.
		if (longerFormat && prphSignal.isDedicated()){
			if (details.length() > 0) { details.append("; "); }
			details.append(UtilsText.htmlB(
					com.ralvelor.swtools.core.service.Messages.get().Dictionary_dedicated)
			);
		}		
		if (prphSignal.isDefault()){
			// Only a PeripheralSignal in longer format gets the full list of default pins and
			// signal routes, two line breaks down and one per line. Other devices, or the short
			// format, get just the bold "routed after reset" text.
			if ((prphSignal instanceof PeripheralSignal) && longerFormat){  // Note: PeripheralSignal type is checked due to downcasting
				Collection<String> defRoutes = new ArrayList<>();
				Collection<@NonNull String> defPins = ((PeripheralSignal)prphSignal).getDefaultPins();
				Collection<@NonNull String> defSignalRoutes = ((PeripheralSignal)prphSignal).getDefaultSignalRoutes();
				// Pins are rendered with coordinates, and they come before signal routes, which
				// are listed by id as returned.
				defRoutes.addAll(defPins.stream().map(p -> PeripheralsPinsUtils.getPinWithCoords(p)).collect(Collectors.toList()));	
				defRoutes.addAll(defSignalRoutes);
				if (details.length() > 0) { details.append("<br/>").append("<br/>"); }
				details.append(UtilsText.htmlB(
					com.ralvelor.swtools.core.service.Messages.get().PeripheralSignal_RoutedAfterResetPins)
				);
				details.append("<br/>");
				details.append(String.join("<br/>", defRoutes));
			} else {
				if (details.length() > 0) { details.append("; "); }
				details.append(UtilsText.htmlB(
					com.ralvelor.swtools.core.service.Messages.get().CpuSignalRoute_RoutedAfterReset)
				);
			}
		}
		
		return details.toString();
	}
	
	/**
	 * Returns description of signal/function
	 */
	String getDescription(){
		return prphSignalInfo.getDescription();
	}

	public String getExtendedHint() {
		// Starts from the plain hint. The allocation section is added only when at least one
		// function uses this signal; otherwise a "not pin routed" note is added for signals that
		// are neither dedicated nor default.
		StringBuilder result = new StringBuilder(UtilsText.safeString(getHint()));
		
		@NonNull Collection<@NonNull String> allocatedFuncNames = getAllocatedFunctions();
		if (!allocatedFuncNames.isEmpty()){
			
			result.append("<br/>");

			Collection<@NonNull String> allocatedPinsNames = CPUPeripheral.getPinsWithCoords(parent, getAllocatedPins());
			if (!allocatedPinsNames.isEmpty()){
				// More than MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP pins are joined with commas to keep
				// the tooltip short; fewer are listed one per line.
				String pinsNames = String.join(
					allocatedPinsNames.size() > CpuDeviceAllocable.MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP ? ", " : "<br/>", allocatedPinsNames
				);
				result.append("<br/>");
				result.append(UtilsText.htmlB(
					MessageFormat.format(
							parent.processor.getMessages().CPUPeripheral_DeviceRoutedToPins,
							parent.processor.getMessages().Dictionary_Signal
					)
				));
				result.append("<br/>").append(pinsNames);
			}

			String funcNames = String.join("; ", allocatedFuncNames);
			result.append("<br/>");
			result.append(UtilsText.htmlB(
				MessageFormat.format(
						parent.processor.getMessages().CpuPin_DeviceRoutedInFunctions,
						parent.processor.getMessages().Dictionary_Signal
					)
			));
			result.append("<br/>").append(funcNames);
			
			// The id -1 gathers messages from every component, the selected one first.
			Collection<@NonNull String> errors   = getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR,   -1);
			Collection<@NonNull String> warnings = getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING, -1);
			Collection<@NonNull String> infos    = getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO,    -1);
			result.append(
					CpuDeviceAllocable.buildStatusMessagesTooltip(errors, warnings, infos, parent.processor.getMessages())
			);
		}else if ( !(isDedicated() || isDefault()) ){
			//not routed in any function, not dedicated and not routed after reset
			result.append("<br/>").append("<br/>");
			result.append(UtilsText.htmlB(
					com.ralvelor.swtools.core.service.Messages.get().CPUPeripheral_NonPinRouted)
			);
		}
		
		if ( result.length() > 0 ){
			// Under RAP the HTML is converted to that platform's format. The null branch is
			// reached only if the builder is empty.
			return Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(result.toString()) : result.toString();
		} else {
			return null;
		}
	}
	
	/**
	 * With compId -1, messages from the project's selected component come first, then the
	 * remaining components in ascending id order, skipping the selected id so it isn't repeated.
	 * Any other id reads only that component. Without a status map the result is empty.
	 */
	public Collection<@NonNull String> getStatusMessages(ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity, int compId) {
		List<@NonNull String> result = new ArrayList<>();
		Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
		if(compsSignalsStatus != null){
			if (compId == -1){
				IPEProject prj = parent.project;
				IComponent selectedComp = prj != null ? prj.getSelectedComponent() : null;
				int selCompId = -1;
				if (selectedComp != null){
					selCompId = selectedComp.getIDInt();
					result.addAll(getStatusMessages(compsSignalsStatus, severity, selCompId));
				}
				for (Integer id : compsSignalsStatus.keySet().stream().sorted().collect(Collectors.toList())){ 
					if (id != selCompId){ 
						result.addAll(getStatusMessages(compsSignalsStatus, severity, id));
					}
				}
			} else {
				result.addAll(getStatusMessages(compsSignalsStatus, severity, compId));
			}
		}
		return result;
	}
	
	/**
	 * Reads one component's status entry for this signal. A missing component or missing signal
	 * entry yields an empty list.
	 */
	private @NonNull Collection<@NonNull String> getStatusMessages(Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus, 
						ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity, int compId) {
		List<@NonNull String> result = new ArrayList<>();
		Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
		if (compSignals != null){
			DeviceSettingsStatus devStatus = compSignals.get(prphSignalInfo.getSignalChannelUiId());
			if (devStatus != null){
				result.addAll(devStatus.getStatusMessages(severity));
			}
		}
		return result;
	}

	public @NonNull Collection<@NonNull String> getAllocatedPins() {
		// A HashSet merges the same pin from several components into one entry, and the result is
		// sorted by name. For example, component 1 with {P2, P1} and component 2 with {P1} gives
		// [P1, P2].
		Collection<@NonNull String> names = new HashSet<>();
		@Nullable Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
		if (compsSignalsStatus != null){
			for (Map<@NonNull String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values()){
				if (compSignals != null){
					DeviceSettingsStatus signalPinsStatus = compSignals.get(prphSignalInfo.getSignalChannelUiId());
					if (signalPinsStatus != null){
						names.addAll(signalPinsStatus.getPinNames());
					}
				}
			}
		}
		return names.stream()
				.sorted()
				.collect(CollectorsUtils.<@NonNull String>toList());
	}
	
	@Override
	public List<String> getSignalFeatureIds(){
		// Returns null, not an empty list, when the signal has no feature list; ids keep the
		// model's order.
		List<ISignalFeatureType> signalFeatures = prphSignalInfo.getAllSignalFeatures();
        if ((signalFeatures != null)) {
        	ArrayList<String> featureIds = new ArrayList<>();
	        for (ISignalFeatureType signalFeature : signalFeatures) {
	            featureIds.add(signalFeature.getId());
	        }
	        return featureIds;	        
        }
        return null;
	}
	
	@Override
	public @Nullable Collection<@NonNull SignalDirection> getSignalDirections() {
		return prphSignalInfo.getDirections();
	}

	@Override
	public @Nullable Collection<@NonNull SignalMode> getSignalModes() {
		return prphSignalInfo.getModes();
	}
	
	/**
	 * Returns the name of the first feature whose id matches, or null when none matches or there
	 * are no features.
	 */
	public String getSignalFeatureName(@NonNull String signalFeatureId){
		List<ISignalFeatureType> signalFeatures = prphSignalInfo.getAllSignalFeatures();
        if ((signalFeatures != null)) {
	        for (ISignalFeatureType signalFeature : signalFeatures) {
	            if (signalFeatureId.equals(signalFeature.getId())){
	            	return signalFeature.getName(); 
	            }
	        }        	
        }
        return null;
	}
	
	/**
	 * Same search as getSignalFeatureName but returns the description, with null in the same
	 * cases.
	 */
	public String getSignalFeatureDescription(@NonNull String signalFeatureId){
		List<ISignalFeatureType> signalFeatures = prphSignalInfo.getAllSignalFeatures();
        if ((signalFeatures != null)) {
	        for (ISignalFeatureType signalFeature : signalFeatures) {
	            if (signalFeatureId.equals(signalFeature.getId())){
	            	return signalFeature.getDescription(); 
	            }
	        }
        }
        return null;		
	}
	
	@Override
	public ICPUDeviceWithImage.IStatusForPinsTool getStatus(int compId) {
		// The starting status is DEDICATED or UNUSED, and it stays that way when no component
		// holds a status for this signal.
		ICPUDeviceWithImage.@NonNull IStatusForPinsTool status = isDedicated()
				? ICPUDeviceWithImage.IStatusForPinsTool.DEDICATED : ICPUDeviceWithImage.IStatusForPinsTool.UNUSED;
		Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
		if (compsSignalsStatus != null){
			// Keeps the highest status by its compareTo order across components, and stops as soon
			// as USED_WITH_ERROR is reached because nothing ranks above it for this purpose.
			if (compId == -1){  // All components
				for (Map<@NonNull String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values()){
					DeviceSettingsStatus signalPinsStatus = compSignals.get(prphSignalInfo.getSignalChannelUiId());
					if (signalPinsStatus != null){
						ICPUDeviceWithImage.IStatusForPinsTool s = signalPinsStatus.getStatus();
						status = s.compareTo(status) > 0 ? s : status;
			 			if (ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR.equals(status)){
							break;  //no need to continue after error						
						}
					}
				}
			}else {
				Map<@NonNull String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
				if (compSignals != null){
					DeviceSettingsStatus signalPinsStatus = compSignals.get(prphSignalInfo.getSignalChannelUiId());
					if (signalPinsStatus != null){
						// For a single component its status replaces the starting value outright,
						// even when it ranks lower than DEDICATED.
						status = signalPinsStatus.getStatus();
					}
				}
			}
		}
		return status;
	}
	
	@Override
	public boolean isDedicated() {
		return prphSignalInfo.isDedicated();
	}
	
	@Override
	public boolean isDefault() {
		return prphSignalInfo.isDefault();
	}
		
	/**
	 * Returns list of custom names of all allocated functions / BeanModels on device
	 */
	public @NonNull Collection<@NonNull String> getAllocatedFunctions() {
		// Works in two passes: first it collects ids of components whose signal map contains this
		// signal's key, then it takes function names from the project's bean copy for those ids.
		// Names follow the bean copy's order and may repeat if beans share a name. The result is
		// empty when there is no project.
		Collection<@NonNull String> names = new ArrayList<>();
		Collection<@NonNull Integer> allocatedCompIds = new ArrayList<>();
		@Nullable Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
		IPEProject proj = parent.getProject();
		if ( (compsSignalsStatus != null) && !compsSignalsStatus.isEmpty() ) {
			for (Map.Entry<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compSignalsEntry : compsSignalsStatus.entrySet()){
				Map<@NonNull String, DeviceSettingsStatus> compSignals = compSignalsEntry.getValue();
				Set<String> signals = compSignals != null ? compSignals.keySet() : null;
				if( (signals != null) && (signals.contains(prphSignalInfo.getSignalChannelUiId()))){
					allocatedCompIds.add(compSignalsEntry.getKey());
				}
			}
		}
		if ( !allocatedCompIds.isEmpty() && (proj != null) ){
			proj.getBeansCopy().stream()
					.filter(c -> allocatedCompIds.contains(c.getCompID()))
					.forEach(c -> names.add(c.getFunctionName()));
		}
		
		return names;
	}
	
	/**
	 * Returns list of pins allocated by specified component (BeanModel) Id
	 */
	public @NonNull Collection<@NonNull String> getAllocatedPins(int compId) {
		// Returns the pin names stored for this signal under the given component, or an empty list
		// when the map, the component or the signal entry is missing.
		Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
		if (compsSignalsStatus != null){
			Map<@NonNull String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
			if (compSignals != null){
				DeviceSettingsStatus signalPinsStatus = compSignals.get(prphSignalInfo.getSignalChannelUiId());
				if (signalPinsStatus != null){
					return signalPinsStatus.getPinNames();
				}
			}
		}
		return CollectionsUtils.<@NonNull String>emptyList();
	}
	
	public Collection<@NonNull String> getApplicablePins(){
		// Without a pins model there is nothing to query, so an empty unmodifiable list is
		// returned.
		IPinsModel pinsModel = parent.processor.getPinsModel();
		if (pinsModel == null){
			return CollectionsUtils.<@NonNull String>emptyUnmodifiableList();
		}
		// Mask 1 is the same value getDefaultPins passes. The last filter argument is null, and
		// each matching pin signal contributes its id.
		Collection<IPinSignal> pins = pinsModel.getPinSigList(1, 
				prphSignalInfo.getPeripheralInstanceId(), prphSignalInfo.getPeripheralSignalId(), prphSignalInfo.getChannelId(), null);
		ArrayList<@NonNull String> result = new ArrayList<>();
		for (IPinSignal pin : pins){
			result.add(pin.getId());
		}
		return result;
	}
	
	public Collection<@NonNull String> getApplicableSignalRoutes(){
		IPinsModel pinsModel = parent.processor.getPinsModel();
		if (pinsModel == null){
			return CollectionsUtils.<@NonNull String>emptyUnmodifiableList();
		}
		// Identical to getApplicablePins except that it passes mask 4, the same value
		// getDefaultSignalRoutes uses.
		Collection<IPinSignal> signalRoutes = pinsModel.getPinSigList(4, 
				prphSignalInfo.getPeripheralInstanceId(), prphSignalInfo.getPeripheralSignalId(), prphSignalInfo.getChannelId(), null);
		ArrayList<@NonNull String> result = new ArrayList<>();
		for (IPinSignal signalRoute : signalRoutes){
			result.add(signalRoute.getId());
		}
		return result;	
	}

	private @NonNull Collection<@NonNull String> getDefaultPins(){
		return getDefaultRoutes(1);
	}

	private @NonNull Collection<@NonNull String> getDefaultSignalRoutes(){
		return getDefaultRoutes(4);
	}
	
	/**
	 * Among the routes matching this signal's ids under the given mask, keeps those whose default
	 * routing info contains an entry with this signal's routing vector.
	 */
	private @NonNull Collection<@NonNull String> getDefaultRoutes(int pinTypeMask){
		ArrayList<@NonNull String> result = new ArrayList<>();
		IPinsModel pinsModel = parent.processor.getPinsModel();
		if (pinsModel == null){
			return CollectionsUtils.<@NonNull String>emptyUnmodifiableList();
		}
		Collection<IPinSignal> routes = pinsModel.getPinSigList(pinTypeMask, prphSignalInfo.getPeripheralInstanceId(), 
								prphSignalInfo.getPeripheralSignalId(), prphSignalInfo.getChannelId(), null);

		for (IPinSignal route : routes){
			IPinSignal.IPinSigPeripheralSignalWithSelectedDirection @Nullable [] defSignals = route.getDefaultPinSigRoutingInfo();
			if (defSignals != null){
				for (IPinSignal.IPinSigPeripheralSignalWithSelectedDirection defSignal : defSignals){
					if (prphSignalInfo.getRoutingVector().equals(defSignal.getRoutingVector())){
						result.add(route.getId());
						// Stops at the first matching entry so each route id is added at most
						// once.
						break;
					}
				}
			}
		}
		return result;
	}

	public @NonNull String getPeripheralSignalId(){
		return prphSignalInfo.getPeripheralSignalId();
	}

	public @Nullable String getChannelId(){
		return prphSignalInfo.getChannelId();
	}

	/**
	 * Collects inspector items from every InspList of this signal's pin settings for the given
	 * component whose id symbol contains itemSymbol as a substring.
	 */
	public @Nullable List<@NonNull InspItem> getSettingsItems(@NonNull Integer compId, @NonNull String itemSymbol){
		if (parent.componentsSignalsStatus == null){
			return null;
		}
		assert(parent.componentsSignalsStatus != null);

		Map<@NonNull String, DeviceSettingsStatus> deviceStatusCurrentFunction = parent.componentsSignalsStatus.get(compId);
		List<@NonNull InspItem> result = new ArrayList<>();
		if (deviceStatusCurrentFunction != null){
			// Looked up by the signal channel UI id, like the other lookups in this class.
			DeviceSettingsStatus periphSignalSettingsStatus = deviceStatusCurrentFunction.get(prphSignalInfo.getSignalChannelUiId());
			if (periphSignalSettingsStatus != null){
				Set<InspList> inspList = periphSignalSettingsStatus.getPinSettings();
				if (inspList != null ){
					for (InspList insp : inspList){
						for (InspItem item : insp.getChildren()){
							if(item.getIdSymbol().contains(itemSymbol)){
								result.add(item);
							}
						}
					}
				}
			}
		}
		// Returns null instead of an empty list when nothing matched, as it does when there is no
		// status map, component or signal entry.
		return !result.isEmpty() ? result : null;
	}

	@Override
	public boolean isConfiguredByCore(@NonNull String coreId) {
		return prphSignalInfo.isConfiguredByCore(coreId);
	}

	@Override
	public @Nullable Set<@NonNull String> getConfiguredByCore() {
		return prphSignalInfo.getConfiguredByCore();
	}

}
