package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.cpu.TCpu;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.RGB;

/**
 * Common class for CPU resources - they can be allocated/routed to/by device functions.
 * Such a resource may implement several interfaces:
 * <li> {@link ICPUDeviceWithImage} if it has animated image (based on status for pins tool)
 * <li> {@link ICPUDeviceWithPropertiesAllocable} if it Is allocable by a device resource (e.g. UART to resource)
 * <li> {@link ICPUDeviceRoutable} if it can be routed to board
 * <li> {@link ICPUDeviceAllocable} if it can be used to allocate a device resource (e.g. UART RX to pin)
 *
 */
public abstract class CpuDeviceAllocable implements ICPUDeviceAllocable {
	/**
	 * Max number of items for separate lines organization in the long tooltip
	 */
	public static final int MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP = 5; 
	private static final int MAX_COUNT_OF_ERROR_MSGS_IN_TOOLTIP = 7; 

	/** project in which the pin is instantiated */
	@Nullable protected IPEProject project;
	/** the processor owning the resource */
	@NonNull protected TCpu processor;
	
	/**
	 * Status of the resource for each component id
	 */
	@Nullable private Map<Integer, IStatusForPinsTool> componentsStatus = null; // for each component !
	
	/**
	 * Aggregates the settings (GUI items and component functions) which have an effect on the signals 
	 * (in case of a peripheral, the signals of the peripheral instance).
	 * The first key is the component id.
	 * The second key is the signal {@link IProcessorRoutableDevice#getName()}
	 */
	@Nullable protected Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> componentsSignalsStatus = null; // for each component !
	
	/** 
	 * Cached result of {@link #isDedicated()}: all routable signals of the resource are dedicated
	 */
	@Nullable private Boolean isDedicated = null;
	
	/** Routing colors of the resource */
	@NonNull protected RGB @Nullable[] routingColors;
	
	/**
	 * Constructor
	 * @param procRef the reference to the processor parent
	 */
	public CpuDeviceAllocable( @NonNull TCpu procRef) {
		super();
		this.processor = procRef;
	}
	
	@Override
	public String getExtendedHint() {
		StringBuilder result = new StringBuilder(UtilsText.safeString(getHint()));
		@NonNull Collection<@NonNull String> allocatedFuncNames = getAllocatedFunctions();
		if (!allocatedFuncNames.isEmpty()) { // this device is allocated !
			Collection<@NonNull String> allocatedDevicesHints = getRoutedDevicesHints();
			if (!allocatedDevicesHints.isEmpty()) {
				// More than 5 routed-device hints are joined with commas on one line instead of
				// one per line.
				boolean isShort = allocatedDevicesHints.size() > MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP;
				final String deviceRoutedTo = (this instanceof CPUPeripheral) ? 
						processor.getMessages().CPUPeripheral_DeviceRoutedToPins : processor.getMessages().CpuPin_DeviceRoutedToSignals;
				result.append("<br/>").append("<br/>");
				result.append(UtilsText.htmlB(MessageFormat.format( deviceRoutedTo, getDeviceTypeLabel( true)))); 
				result.append("<br/>").append(String.join(isShort ? ", " : "<br/>", allocatedDevicesHints));
			}

			final String funcNames = String.join("; ", allocatedFuncNames);
			result.append("<br/>");
			result.append(UtilsText.htmlB(MessageFormat.format(processor.getMessages().CpuPin_DeviceRoutedInFunctions, getDeviceTypeLabel( true)))); 
			result.append("<br/>").append(funcNames);
			
			Collection<@NonNull String> errors   = getStatusMessages(IStatusForPinsTool.USED_WITH_ERROR,-1);
			Collection<@NonNull String> warnings = getStatusMessages(IStatusForPinsTool.USED_WITH_WARNING,-1);
			Collection<@NonNull String> infos    = getStatusMessages(IStatusForPinsTool.USED_WITH_INFO,-1);
			result.append(buildStatusMessagesTooltip(errors,warnings,infos, processor.getMessages()));
			if ( warnings.isEmpty() && errors.isEmpty() && infos.isEmpty() ) {
				// An error or higher status with no message at all still needs an explanation, so
				// this adds a generic "setting not complete" entry for the affected functions.
				if ( getStatus(-1).compareTo(IStatusForPinsTool.USED_WITH_ERROR) >= 0 ) { // error status without any message
					result.append("<br/>").append("<br/>");
					result.append(PeripheralsPinsUtils.htmlColorize(
							UtilsText.htmlB( processor.getMessages().TInspItem_ERRORSColonSpace), "red") );
					// This lists every function whose status for this resource is error or
					// higher.
					final String functionsList = String.join(", ",getAllocatedFunctionsWithErrors()); 
					result.append("<br/>").append(UtilsText.htmlB( MessageFormat.format( processor.getMessages().DeviceSettingsStatus_IdSettingInFunctionColon, "# ", functionsList) ));
					result.append("<br/>").append(UtilsText.htmlUl( UtilsText.htmlLi( MessageFormat.format( processor.getMessages().CpuDeviceAllocable_SettingWithDeviceNotComplete,getDeviceTypeLabel( false)) )) ); 
				}
			}
		} else if ( getRoutableSignals().stream().filter( s -> s.isDedicated() || s.isDefault() ).count() == 0 ){ // no dedicated or default signal
			result.append("<br/>").append("<br/>");
			final String routableDevicesType = (this instanceof CPUPeripheral) ? com.ralvelor.swtools.core.service.Messages.get().Dictionary_pin : com.ralvelor.swtools.core.service.Messages.get().Dictionary_signal;
			result.append(UtilsText.htmlB(MessageFormat.format(processor.getMessages().CpuDeviceAllocable_NonDeviceRouted, routableDevicesType)));
		}
		// null is returned only when the base hint is empty and nothing was appended.
		if (result.length() > 0) {
			// Under RAP the HTML is converted to the format its styled text expects.
			return Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(result.toString()) : result.toString();
		}
		return null;
	}

	@Override
	public @NonNull Collection<@NonNull String> getStatusMessages(IStatusForPinsTool severity, int compId) {
		List<@NonNull String> result = new ArrayList<>(); // list of messages for the already used items, grouped by code
		final Map<Integer, Map<String,DeviceSettingsStatus>> compsSignalsStatus = this.componentsSignalsStatus;
		if (compsSignalsStatus == null) return result;
		
		// -1 selects all components, and with no messages recorded the result is an empty list.
		if (compId == -1) {
			final IPEProject prj = this.project;
			IComponent selectedComp = (prj != null) ? prj.getSelectedComponent() : null;

			int selCompId = -1;
			// Messages of the component selected in the project come first. The others follow
			// sorted by ascending id, so the tooltip order does not depend on hash map order.
			if (selectedComp != null) {
				// messages for the pin allocated to selected peripheral go first
				selCompId = selectedComp.getIDInt();
				result.addAll(getStatusMessages(compsSignalsStatus, severity, selCompId));
			}
			
			// other peripherals go after, in a stable order !
			final List<Integer> sortedCompIdSet = compsSignalsStatus.keySet().stream().sorted().collect(Collectors.toList());
			for (Integer id : sortedCompIdSet) {
				// The selected component was already added above and is skipped to avoid duplicate
				// messages.
				if (id == selCompId) continue;
				
				result.addAll(getStatusMessages(compsSignalsStatus, severity, id));
			}
		} else {
			result.addAll(getStatusMessages(compsSignalsStatus, severity, compId));
		}
		return result;
	}	
	
	/**
	 * @param compsSignalsStatus the status values
	 * @param severity the severity to considere
	 * @param compId the component id
	 * @return the list of status messages with the given severity
	 */
	private static @NonNull Collection<@NonNull String> getStatusMessages(@NonNull Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus, IStatusForPinsTool severity, int compId) {
		List<@NonNull String> result = new ArrayList<>(); // list of messages for the already used items
		
		final Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
		if (compSignals != null ) {
			for (DeviceSettingsStatus devStatus : compSignals.values()) {
				if (devStatus != null) {
					result.addAll(devStatus.getStatusMessages(severity));
				}
			}
		}
		return result;
	}	

	
	/**
	 * @return the project functions names using the resource
	 */
	public @NonNull Collection<@NonNull String> getAllocatedFunctions() {
		Collection<@NonNull String> names = new ArrayList<>(); 

		final IPEProject proj = this.project;
		final Map<Integer, IStatusForPinsTool> compsStatus = getComponentsStatus();
		if (compsStatus != null && !compsStatus.isEmpty() && (proj != null)) {
			// A function is listed if its component id has any stored status. The order follows
			// the project's bean list.
			proj.getBeansCopy().stream().filter(c -> compsStatus.keySet().contains(c.getCompID())).forEach(c -> names.add(c.getFunctionName()));
			
		}
		return names;
	}
	
	/**
	 * @return the project functions names using the resource and having a configuration error
	 */
	private @NonNull Collection<@NonNull String> getAllocatedFunctionsWithErrors() {
		Collection<@NonNull String> names = new ArrayList<>(); 

		final IPEProject proj = this.project;
		final Map<Integer, IStatusForPinsTool> compsStatus = getComponentsStatus();
		if (compsStatus != null && !compsStatus.isEmpty() && (proj != null)) {
			// The project's bean copy is scanned, so names follow the project's order, not the
			// status map's.
			for( Bean comp : proj.getBeansCopy()) {
				final IStatusForPinsTool status = compsStatus.get(comp.getCompID());
				if(status != null && status.compareTo(IStatusForPinsTool.USED_WITH_ERROR)>=0) {
					names.add( comp.getFunctionName());
				}
			};
		}
		return names;
	}
	

	
	/**
	 * Set the status for a component
	 * @param compId the component identifier
	 * @param newStatus the new status for the component to store
	 */
	public synchronized void setStatus(int compId, IStatusForPinsTool newStatus) {
		Map<Integer, IStatusForPinsTool> compsStatus = this.componentsStatus;
		if (compsStatus == null) {
			this.componentsStatus = compsStatus = new HashMap<>();
		}
		
		final Integer compIdInteger = compId;
		IStatusForPinsTool compStatus = compsStatus.get(compIdInteger);
		if (compStatus == null) {
			// no status stored yet for the component
			compsStatus.put(compIdInteger, newStatus);
		} else if (newStatus.ordinal() > compStatus.ordinal()){
			// keep the maximum status for each component
			compsStatus.put(compIdInteger, newStatus);
		}
	}	
	
	/**
	 * Set the updated status for the given signal  of the given component.
	 * @param compId
	 * @param peripheralSignalId
	 * @param inspList
	 * @param newSignalStatus
	 */
	public void updateSignalStatus(int compId, String peripheralSignalId, InspList inspList, IStatusForPinsTool newSignalStatus) {
		Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = this.componentsSignalsStatus;
		if (compsSignalsStatus == null) {
			this.componentsSignalsStatus = compsSignalsStatus = new HashMap<>();
		}
		final Integer compIdInteger = compId;
		Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compIdInteger);
		// Maps are created lazily on first use. The first setting for a signal creates its status
		// holder, and later ones are accumulated through addSetting.
		if( compSignals == null ) {
			compSignals = new HashMap<>();
			DeviceSettingsStatus devStatus = new DeviceSettingsStatus(inspList, newSignalStatus);
			compSignals.put(peripheralSignalId, devStatus);
			compsSignalsStatus.put(compIdInteger, compSignals);
		} else {
			DeviceSettingsStatus devStatus = compSignals.get(peripheralSignalId);
			if (devStatus == null) {
				devStatus = new DeviceSettingsStatus(inspList, newSignalStatus);
				compSignals.put(peripheralSignalId, devStatus);
			} else {
				devStatus.addSetting(inspList, newSignalStatus);
			}
		}
	}	
	
	/**
	 * Adds or removes the required usage of the given signal of the given component.
	 * @param compId the component id
	 * @param peripheralSignalId signal Id
	 * @param pinId the pin id used when removing the setting
	 * @param isRemoveOperation true to remove the setting, false to add it
	 */
	public void updateRequiredSignalStatus(int compId, String peripheralSignalId, String pinId, boolean isRemoveOperation) {
		Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = this.componentsSignalsStatus;
		if (compsSignalsStatus == null) {
			// Removal on an entry that does not exist is a no-op and creates no maps. The same
			// applies at each level below.
			if (isRemoveOperation) {
				// => nothing to do
				return;
			}
			
			this.componentsSignalsStatus = compsSignalsStatus = new HashMap<>();
		}
		
		final Integer compIdInteger = compId;
		Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compIdInteger);
		if( compSignals == null ) {
			if (isRemoveOperation) {
				// => nothing to do
				return;
			}
			
			compSignals = new HashMap<>();
			// A required usage has no inspection list behind it, so it is recorded with null.
			DeviceSettingsStatus devStatus = new DeviceSettingsStatus(null, IStatusForPinsTool.USAGE_REQUIRED);
			compSignals.put(peripheralSignalId, devStatus);
			compsSignalsStatus.put(compIdInteger, compSignals);
		} else {
			DeviceSettingsStatus devStatus = compSignals.get(peripheralSignalId);
			if (devStatus == null) {
				if (isRemoveOperation) {
					// => nothing to do
					return;
				}
				
				devStatus = new DeviceSettingsStatus(null, IStatusForPinsTool.USAGE_REQUIRED);
				compSignals.put(peripheralSignalId, devStatus);
			} else {
				if (!isRemoveOperation) {
					devStatus.addSetting(null, IStatusForPinsTool.USAGE_REQUIRED);
				} else {
					// On removal the pin id, not the status, identifies which setting to drop.
					devStatus.removeSetting(pinId);
				}
			}
		}
	}

	
	/**
	 * removes all settings status
	 */
	public synchronized void clearStatus() {
		// Both maps are dropped together, so later status queries fall back to the
		// DEDICATED/UNUSED base until statuses are set again.
		this.componentsSignalsStatus = null;
		this.componentsStatus = null;
	}

	/**
	 * Note: synchronized with {@link #clearStatus()}
	 * @return a copy of the internal Map
	 */
	protected synchronized @Nullable Map<Integer, IStatusForPinsTool> getComponentsStatus() {
		Map<Integer, IStatusForPinsTool> componentsStatusLoc = this.componentsStatus;
		if (componentsStatusLoc != null) {
			// Callers receive a copy so they can iterate it outside the lock while clearStatus or
			// setStatus run.
			return new HashMap<>(this.componentsStatus);
		}
		
		return null;
	}
	
	
	
	@Override
	public IStatusForPinsTool getStatus(int compId) {
		@NonNull IStatusForPinsTool status = this.isDedicated() ? IStatusForPinsTool.DEDICATED : IStatusForPinsTool.UNUSED;
		final Map<Integer,IStatusForPinsTool> compsStatus = this.getComponentsStatus();
		if (compsStatus != null) {
			// -1 means all components: the result is the highest stored status, but never below
			// the DEDICATED/UNUSED base. For a single component, a stored status replaces the base
			// even if it ranks lower.
			if (compId == -1) {
				// find the maximum status for all components
				for (IStatusForPinsTool s : compsStatus.values()) {
					status = (s.compareTo(status) > 0) ? s : status;
				} 
			} else {
				@Nullable IStatusForPinsTool compStatus = compsStatus.get(compId);
				if (compStatus != null) {
					status = compStatus;
				}
			}
		}
		
		return status;
	}
	
	@Override
	public boolean isDedicated() {
		// The result is computed once and cached. clearStatus does not reset it. An empty list of
		// routable signals makes allMatch true, so such a resource counts as dedicated.
		if (this.isDedicated != null) return this.isDedicated;
		
		// check that the resource is dedicated for each routable signal
		
		Boolean value = this.getRoutableSignals().stream().allMatch( s -> s.isDedicated() );
		this.isDedicated = value;
		return value;
	}
	
	@Override
	public IPEProject getProject() {
		return this.project;
	}
	
	public void setProject(IPEProject project) {
		this.project = project;
	}
	
	public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
		// With this default the resource has no routable signals. Subclasses that route signals
		// supply them.
		return CollectionsUtils.emptyList();
	}
	
	/**
	 * @return the full subset hint to add to the the hints of the allocated devices, empty means no device is routed
	 */
	protected @NonNull Collection<@NonNull String> getRoutedDevicesHints() {
		// An empty result means no device is routed, and getExtendedHint then omits the routed-to
		// section.
		return CollectionsUtils.emptyList();
	}
	
	/**
	 * @param elements the component contributing to the tooltip
	 * @param n max number of elements after which adding an extra "…more" item
	 * @param messages the messages provider 
	 * @return the first n elements joined, followed by a "…more" item when some elements were left out
	 */
	static @NonNull String joinFirstN( @NonNull Collection<@NonNull String> elements, int n, com.ralvelor.swtools.core.service.@NonNull Messages messages) {
		final StringBuilder result = new StringBuilder();
		// A non-positive n yields an empty string, so a fully used budget adds nothing for that
		// severity.
		if( n > 0 ) {
			// Elements are joined without a separator because each already carries its own HTML
			// markup.
			result.append( String.join("",CollectionsUtils.firstN(elements,n) ) );
			if( elements.size() > n ) {
				final ArrayList<String> elems = new ArrayList<>( elements);
				// After truncation, this scan checks whether the cut fell inside an open list. If
				// a "</ul>" comes before the next "<ul>", the list is closed here so the HTML
				// stays balanced. If a "<ul>" comes first, the cut was outside any list.
				for( int i   = n;  i < elems.size(); i++ ) {
					final String elem = elems.get(i);
					if( Objects.equals( elem, "<ul>") ) {
						// do not add more items as markdown/html ul list is being emptied
						break;
					}else if(  Objects.equals( elem, "</ul>") ) {
						result.append( "</ul>");
						break;
					}
				}
				result.append( UtilsText.htmlI( messages.CpuDeviceAllocable_more)  );
			}
		}
		return result.toString();
	}
	
	/**
	 * @param errors erros statuses
	 * @param warnings warnings statuses
	 * @param infos info statuses
	 * @param messages the messages provider
	 * @return a rich markdown for 3 levels of hints ordered by importance, with a limited number of items.
	 */
	public final static @NonNull String buildStatusMessagesTooltip(@NonNull Collection<@NonNull String>errors,@NonNull Collection<@NonNull String>warnings, @NonNull Collection<@NonNull String>infos, 
			com.ralvelor.swtools.core.service.@NonNull Messages messages) {
		final StringBuilder result = new StringBuilder();
		int numMsgs = MAX_COUNT_OF_ERROR_MSGS_IN_TOOLTIP;
		// display errors first !
		numMsgs += 2*errors.stream().filter( m -> Objects.equals(m,"<ul>") ).count() ;
		if (!errors.isEmpty()) {
			result.append("<br/>").append("<br/>");
			result.append(PeripheralsPinsUtils.htmlColorize(
					UtilsText.htmlB( messages.TInspItem_ERRORSColonSpace), "red") ); 
			result.append("<br/>").append( joinFirstN( errors, numMsgs ,messages) );
		}

		numMsgs += 2*warnings.stream().filter( m -> Objects.equals(m,"<ul>") ).count();
		// The budget is shared across severities in the order errors, warnings, infos. Warnings
		// appear only while the errors leave room, and they get what remains: with 3 errors and no
		// lists, 7 - 3 = 4 warnings are shown, followed by the "more" marker.
		if (!warnings.isEmpty() && errors.size() < numMsgs) {
			if (errors.isEmpty()) {
				// The blank-line separator is added only by the first section actually written, so
				// later headers follow directly after the previous list.
				result.append("<br/>").append("<br/>");
			}
			result.append(PeripheralsPinsUtils.htmlColorize(
					UtilsText.htmlB( messages.TInspItem_WARNINGSColonSpace), "orange") ); 
			
			result.append("<br/>").append( joinFirstN( warnings, numMsgs - errors.size(), messages ));
		}

		numMsgs += 2*infos.stream().filter( m -> Objects.equals(m,"<ul>") ).count();
		// Infos are shown only if errors plus warnings together are still under the accumulated
		// budget.
		if (!infos.isEmpty() && errors.size()+warnings.size() < numMsgs) {
			if (errors.isEmpty() && warnings.isEmpty()) {
				result.append("<br/>").append("<br/>");
			}
			result.append(PeripheralsPinsUtils.htmlColorize(
					UtilsText.htmlB( messages.TInspItem_INFOColonSpace), "blue") ); 
			result.append("<br/>").append( joinFirstN(infos, numMsgs -errors.size()-warnings.size(), messages) ); 
		}
		
		return result.toString();
	}
	
	
}
