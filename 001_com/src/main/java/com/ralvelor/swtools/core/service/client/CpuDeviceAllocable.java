/*
 * Tracks per-component allocation status for a CPU device and turns it into an HTML tooltip.
 * setStatus, updateSignalStatus and updateRequiredSignalStatus fill two maps keyed by component
 * id, and clearStatus empties them. getStatus, getStatusMessages, getAllocatedFunctions and
 * getExtendedHint read those maps, and the project must be set for function names and for putting
 * the selected component first. Subclasses supply the routable signals and routed-device hints,
 * which are empty by default. buildStatusMessagesTooltip and joinFirstN cap how many status
 * messages the tooltip shows.
 */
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
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.RGB;

///
/// LONG_TOOLTIP_CONDITION
///
/// If number of routed devices is greater than MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP,
/// then use short format for the tooltip: list line-separated devices only if no more than N=MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP,
/// otherwise add them in a single comma-separated string to make the tooltip shorter.
///

public abstract class CpuDeviceAllocable implements ICPUDeviceAllocable
{
	/**
	 * With 6 routed-device hints and a threshold of 5, the hints are joined with ", " instead of
	 * "<br/>".
	 */
	protected static int MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP = 5;//> (see LONG_TOOLTIP_CONDITION)
	/**
	 * Base message budget for the tooltip; buildStatusMessagesTooltip adds two to it for each
	 * "<ul>" element in each severity list.
	 */
	private static int MAX_COUNT_OF_ERROR_MSGS_IN_TOOLTIP = 7;

	protected @Nullable IPEProject project;
	protected @NonNull TCpu processor;

	/**
	 * Worst status per component id: setStatus only ever raises an entry. It stays null until the
	 * first setStatus call and is reset by clearStatus.
	 */
	protected @Nullable Map<Integer,IStatusForPinsTool> componentsStatus = null;//key = component id
	/**
	 * Accumulated settings per component id and then per peripheral signal id, created lazily by
	 * the two update methods.
	 */
	protected @Nullable Map<@NonNull Integer,Map<@NonNull String,DeviceSettingsStatus>> componentsSignalsStatus = null;//key = component id //key = peripheralsSignalId
	/**
	 * Computed once from getRoutableSignals; clearStatus leaves it untouched.
	 */
	private @Nullable Boolean isDedicated = null;//cached isDedicated() value
	/**
	 * Set by setBeansAllocation and returned as-is by allocatedByBeans; it is independent of the
	 * status maps.
	 */
	private Bean[] beans;
	protected @NonNull RGB @Nullable [] routingColors;

	public CpuDeviceAllocable(@NonNull TCpu processor)
	{
		this.processor = processor;
	}

	/**
	 * Starts from getHint, with null made safe. When some function uses the device, it adds the
	 * routed devices, the function names and the status messages, plus a generic red error if the
	 * worst status is at error level but no messages exist. Otherwise it adds a "not routed" note
	 * when no routable signal is dedicated or default. It returns null only if nothing at all was
	 * written.
	 */
	public String getExtendedHint()
	{
		StringBuilder result = new StringBuilder(UtilsText.safeString(getHint()));

		@NonNull Collection<@NonNull String> allocatedFuncNames = getAllocatedFunctions();
		if ( !allocatedFuncNames.isEmpty() )
		{
			//add allocated devices
			Collection<@NonNull String> allocatedDevicesHints = getRoutedDevicesHints();
			if ( !allocatedDevicesHints.isEmpty() )
			{
				boolean isShort = allocatedDevicesHints.size() > CpuDeviceAllocable.MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP;//see LONG_TOOLTIP_CONDITION
				// Peripherals are described as routed to pins; every other subclass is described
				// as routed to signals.
				String deviceRoutedTo = this instanceof CPUPeripheral ? processor.getMessages().CPUPeripheral_DeviceRoutedToPins : processor.getMessages().CpuPin_DeviceRoutedToSignals;
				result.append( "<br/>" ).append( "<br/>" );
				result.append( UtilsText.htmlB( MessageFormat.format( deviceRoutedTo, getDeviceTypeLabel( true ) ) ) );
				result.append( "<br/>" ).append( String.join(isShort ? ", " : "<br/>", allocatedDevicesHints) );//see LONG_TOOLTIP_CONDITION
			}

			//add allocated functions
			String funcNames = String.join("; ", allocatedFuncNames);
			result.append( "<br/>" );
			result.append( UtilsText.htmlB( MessageFormat.format(processor.getMessages().CpuPin_DeviceRoutedInFunctions, getDeviceTypeLabel( true ) ) ) );
			result.append( "<br/>" ).append( funcNames );

			//add status messages
			Collection<@NonNull String> errors = getStatusMessages(IStatusForPinsTool.USED_WITH_ERROR, -1);
			Collection<@NonNull String> warnings = getStatusMessages(IStatusForPinsTool.USED_WITH_WARNING, -1);
			Collection<@NonNull String> infos = getStatusMessages(IStatusForPinsTool.USED_WITH_INFO, -1);
			result.append(buildStatusMessagesTooltip(errors, warnings, infos, processor.getMessages()));
			// getStatus(-1) takes the maximum over all components, so a single component at error
			// level or above triggers the generic error.
			if( warnings.isEmpty() && errors.isEmpty() && infos.isEmpty() && (getStatus( -1 ).compareTo( IStatusForPinsTool.USED_WITH_ERROR ) >= 0) )
			{
				//if no more detailed messages are available, but device status is BAD => show also a generic error in red
				result.append( "<br/>" ).append( "<br/>" );
				result.append( PeripheralsPinsUtils.htmlColorize( UtilsText.htmlB( processor.getMessages().TInspItem_ERRORSColonSpace ), "red" ) );
				// Lists only functions whose recorded component status is at USED_WITH_ERROR or
				// above.
				String functionsList = String.join( ", ", getAllocatedFunctionsWithErrors() );
				result.append( "<br/>" )
						.append( UtilsText.htmlB(
								MessageFormat.format(
										processor.getMessages().DeviceSettingsStatus_IdSettingInFunctionColon , "# ", functionsList ) ) );
				result.append( "<br/>" )
						.append( UtilsText.htmlUl( UtilsText.htmlLi( MessageFormat.format( processor.getMessages().CpuDeviceAllocable_SettingWithDeviceNotComplete , getDeviceTypeLabel( false ) ) ) ) );
			}
		}
		else if( getRoutableSignals().stream().filter( (s) -> s.isDedicated() || s.isDefault() ).count() == 0 )
		{
			//no function uses this device and no signal is dedicated or default
			result.append( "<br/>" ).append( "<br/>" );
			// With the default empty getRoutableSignals, the filtered count is 0, so this note
			// appears whenever no function uses the device.
			String routableDevicesType = (this instanceof CPUPeripheral) ? com.ralvelor.swtools.core.service.Messages.get().Dictionary_pin : com.ralvelor.swtools.core.service.Messages.get().Dictionary_signal;
			result.append( UtilsText.htmlB( MessageFormat.format( processor.getMessages().CpuDeviceAllocable_NonDeviceRouted, routableDevicesType ) ) );
		}

		// An empty builder means no base hint and no section appended, which yields null.
		if (result.length() > 0)
		{
			//convert the format to let RAP display the tooltip using this string
			return Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(result.toString()) : result.toString();
		}
		return null;
	}

	/**
	 * For compId -1, the selected component's messages come first, then the other components in
	 * ascending id order, skipping the selected one. For example, ids {3,1,2} with 2 selected give
	 * the order 2,1,3. If no signal status has been recorded, the result is empty.
	 */
	public Collection<@NonNull String> getStatusMessages(@NonNull IStatusForPinsTool severity, int compId)
	{
		List<@NonNull String> result = new ArrayList<>();
		Map<Integer, Map<String,DeviceSettingsStatus>> compsSignalsStatus = componentsSignalsStatus;
		if( compsSignalsStatus != null )
		{
			if( compId == -1 )
			{
				IPEProject prj = project;
				IComponent selectedComp = prj != null ? prj.getSelectedComponent() : null;
				int selCompId = -1;
				if( selectedComp != null )
				{
					selCompId = selectedComp.getIDInt();
					result.addAll(getStatusMessages(compsSignalsStatus, severity, selCompId));
				}

				// Sorting gives a stable order, since the map's own iteration order is not
				// defined.
				for( Integer id : compsSignalsStatus.keySet().stream().sorted().collect( Collectors.toList() ) )
				{
					if( id == selCompId ) continue;
					result.addAll(getStatusMessages(compsSignalsStatus, severity, id));
				}
			}
			else
			{
				result.addAll(getStatusMessages(compsSignalsStatus, severity, compId));
			}
		}
		return result;
	}

	/**
	 * Concatenates the messages of one severity from every signal of one component, in the signal
	 * map's iteration order. An unknown component id yields an empty list.
	 */
	private @NonNull static Collection<@NonNull String> getStatusMessages(@NonNull Map<Integer, Map<String,DeviceSettingsStatus>> compsSignalsStatus, @NonNull IStatusForPinsTool severity, int compId)
	{
		List<@NonNull String> result = new ArrayList<>();
		final Map<String,DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
		if( compSignals != null )
		{
			for( DeviceSettingsStatus devStatus : compSignals.values() )
			{
				if( devStatus != null )
				{
					result.addAll(devStatus.getStatusMessages(severity));
				}
			}
		}
		return result;
	}

	/**
	 * Collects the function names of beans whose component id is a key in componentsStatus,
	 * whatever status it holds. The result is empty without a project or without any recorded
	 * status.
	 */
	public @NonNull Collection<@NonNull String> getAllocatedFunctions()
	{
		Collection<@NonNull String> names = new ArrayList<>();
		final IPEProject proj = this.project;
		Map<Integer,IStatusForPinsTool> compsStatus = componentsStatus;
		if( compsStatus != null && !compsStatus.isEmpty() && proj != null )
		{
			proj.getBeansCopy()
				.stream()
				.filter( c -> compsStatus.keySet().contains( c.getCompID() ) )//functions whose component id is found in compsStatus
				.forEach( c -> names.add( c.getFunctionName() ) );
		}

		return names;
	}

	/**
	 * Same bean scan as getAllocatedFunctions, but it keeps only components whose status compares
	 * at or above USED_WITH_ERROR.
	 */
	private @NonNull Collection<@NonNull String> getAllocatedFunctionsWithErrors()
	{
		Collection<@NonNull String> names = new ArrayList<>();
		final IPEProject proj = this.project;
		Map<Integer,IStatusForPinsTool> compsStatus = componentsStatus;
		if( compsStatus != null && !compsStatus.isEmpty() && proj != null )
		{
			for( Bean comp : proj.getBeansCopy() )
			{
				IStatusForPinsTool status = compsStatus.get( comp.getCompID() );
				// Collects components at error level or above.
				if( status != null && status.compareTo( IStatusForPinsTool.USED_WITH_ERROR ) >= 0 )
				{
					//component (=function) has an error
					names.add( comp.getFunctionName() );
				}
			}
		}
		return names;
	}

	/**
	 * Keeps the most restrictive status per component. A newStatus that compares equal to or lower
	 * than the stored one is ignored, so the only way to lower a status is clearStatus. newStatus
	 * must be non-null once an entry exists, because compareTo is called on it.
	 */
	public void setStatus(int compId, IStatusForPinsTool newStatus)
	{
		Map<Integer,IStatusForPinsTool> compsStatus = componentsStatus;
		if( compsStatus == null )
		{
			compsStatus = componentsStatus = new HashMap<>();
		}
		Integer compIdInteger = compId;
		IStatusForPinsTool compStatus = compsStatus.get( compIdInteger );
		if( compStatus == null || newStatus.compareTo( compStatus ) > 0 )
		{
			compsStatus.put( compIdInteger, newStatus );//update only if more restrictive status
		}
	}

	/**
	 * Builds the nested maps lazily. The first setting for a component or signal creates a
	 * DeviceSettingsStatus, and later settings for the same signal are added to it.
	 */
	public void updateSignalStatus(int compId, String peripheralSignalId, InspList inspList, @NonNull IStatusForPinsTool newSignalStatus)
	{
		Map<Integer, Map<String,DeviceSettingsStatus>> compsSignalsStatus = componentsSignalsStatus;
		if( compsSignalsStatus == null )
		{
			compsSignalsStatus = componentsSignalsStatus = new HashMap<>();
		}
		Integer compIdInteger = compId;
		Map<String,DeviceSettingsStatus> compSignals = compsSignalsStatus.get( compIdInteger );
		if( compSignals == null )
		{
			// this is first setting for this component
			compSignals = new HashMap<>();
			DeviceSettingsStatus devStatus = new DeviceSettingsStatus(inspList,newSignalStatus);
			compSignals.put( peripheralSignalId, devStatus );
			compsSignalsStatus.put( compIdInteger, compSignals );
		}
		else
		{
			//other settings have been processed for this component
			DeviceSettingsStatus devStatus = compSignals.get( peripheralSignalId );
			if( devStatus == null)
			{
				//this is first setting for this signal
				devStatus = new DeviceSettingsStatus(inspList,newSignalStatus);
				compSignals.put( peripheralSignalId, devStatus );
			}
			else
			{
				devStatus.addSetting(inspList,newSignalStatus);
			}
		}
	}

	/**
	 * Records a USAGE_REQUIRED setting without an inspection list. A remove operation never
	 * creates maps or entries and returns early when nothing is recorded; otherwise it removes the
	 * setting tied to pinId.
	 */
	public void updateRequiredSignalStatus(int compId, String peripheralSignalId, String pinId, boolean isRemoveOperation)
	{
		Map<Integer,Map<String,DeviceSettingsStatus>> compsSignalsStatus = componentsSignalsStatus;
		if( compsSignalsStatus == null )
		{
			if (isRemoveOperation ) return;
			compsSignalsStatus = componentsSignalsStatus = new HashMap<>();
		}
		Integer compIdInteger = compId;
		Map<String,DeviceSettingsStatus> compSignals = compsSignalsStatus.get( compIdInteger );
		if( compSignals == null )
		{
			if (isRemoveOperation ) return;
			// this is first setting for this component
			compSignals = new HashMap<>();
			DeviceSettingsStatus devStatus = new DeviceSettingsStatus(null, IStatusForPinsTool.USAGE_REQUIRED);
			compSignals.put( peripheralSignalId, devStatus );
			compsSignalsStatus.put( compIdInteger, compSignals );
		}
		else
		{
			//other settings have been processed for this component
			DeviceSettingsStatus devStatus = compSignals.get( peripheralSignalId );
			if( devStatus == null)
			{
				if (isRemoveOperation ) return;
				//this is first setting for this signal
				devStatus = new DeviceSettingsStatus(null, IStatusForPinsTool.USAGE_REQUIRED);
				compSignals.put( peripheralSignalId, devStatus );
			}
			else
			{
				if( !isRemoveOperation )
				{
					devStatus.addSetting(null, IStatusForPinsTool.USAGE_REQUIRED );
				}
				else
				{
					// remove operation
					devStatus.removeSetting( pinId );
				}
			}
		}
	}

	/**
	 * Resets only the two status maps; the cached isDedicated value, the beans and the routing
	 * colors are kept.
	 */
	public void clearStatus()
	{
		componentsSignalsStatus = null;
		componentsStatus = null;
	}

	/**
	 * The default is DEDICATED when isDedicated() is true, otherwise UNUSED. For -1, the result is
	 * the maximum of that default and every stored component status. For a specific id, a stored
	 * status replaces the default even if it compares lower.
	 */
	public IStatusForPinsTool getStatus(int compId)
	{
		//START DEFAULT TO "DEDICATED OR UNUSED":
		IStatusForPinsTool status = isDedicated() ? IStatusForPinsTool.DEDICATED : IStatusForPinsTool.UNUSED;

		//SETTINGS USED FOR THIS COMPONENT: use settings associated with componentId if any, otherwise keep default
		Map<Integer,IStatusForPinsTool> compsStatus = componentsStatus;
		if( compsStatus != null )
		{
			if( compId == -1 )//no specific component: use most restrictive status of all components = max status
			{
				for( IStatusForPinsTool s : compsStatus.values() )
				{
					status = s.compareTo(status) > 0 ? s : status;
				}
			}
			else
			{
				IStatusForPinsTool compStatus = compsStatus.get( compId );//this may be null => use default
				if( compStatus != null )
				{
					status = compStatus;
				}
			}
		}

		return status;
	}

	/**
	 * allMatch on an empty stream is true, so a device with no routable signals counts as
	 * dedicated. The value is cached after the first call.
	 */
	public boolean isDedicated()
	{
		//use cached value if present
		if( isDedicated != null)
		{
			return isDedicated.booleanValue();
		}

		//else compute new value
		Boolean value = getRoutableSignals().stream().allMatch( (s) -> s.isDedicated() );
		isDedicated = value;
		return value;
	}

	public IPEProject getProject()
	{
		return project;
	}
	public void setProject(IPEProject project)
	{
		this.project = project;
	}

	public Bean[] allocatedByBeans()
	{
		return this.beans;
	}

	/**
	 * True only for a non-null, non-empty beans array.
	 */
	public boolean isAllocated()
	{
		if( beans != null && beans.length > 0 )
		{
			return true;
		}

		return false;
	}

	@Override
	public void setBeansAllocation(Bean[] beans)
	{
		this.beans = beans;
	}

	public RGB[] getPinSigRoutingColors()
	{
		// An empty array is treated the same as no colors and yields null.
		if( routingColors == null || routingColors.length == 0 ) return null;
		return routingColors;
	}

	@Override
	public void setPinSigRoutingColors( @NonNull RGB[] routingColors )
	{
		// Null is accepted despite the annotation; otherwise the array must be non-empty with a
		// non-null first element.
		assert routingColors == null || routingColors.length > 0 && routingColors[0] != null;
		this.routingColors = routingColors;
	}

	/**
	 * Default for subclasses: no routable signals, which makes isDedicated() true.
	 */
	public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals()
	{
		return CollectionsUtils.emptyList();
	}

	/**
	 * Default for subclasses: no hints, so getExtendedHint skips the routed-devices section.
	 */
	protected @NonNull Collection<@NonNull String> getRoutedDevicesHints()
	{
		return CollectionsUtils.emptyList();
	}

	/**
	 * Utility method to join the first n elements of the specified collection, or nothing if n <= 0.
	 * If the total number of elements of the collection is greater than n, then an open list is closed when needed
	 * and a "more" message is appended to indicate that there are more elements.
	 * @param elements any string collection - can't be null
	 */
	static @NonNull String joinFirstN(@NonNull Collection<@NonNull String> elements, int n, com.ralvelor.swtools.core.service.@NonNull Messages messages)
	{
		// A non-positive n yields an empty string.
		StringBuilder result = new StringBuilder();

		if( n > 0 )
		{
			// Elements are joined without a separator because each one carries its own HTML.
			result.append( String.join( "", CollectionsUtils.firstN( elements, n ) ) );
			// The remaining elements are scanned for the next list marker. If "</ul>" comes before
			// any "<ul>", it is appended to close the list left open by the cut. For example,
			// [a,<ul>,b,c,</ul>] with n=3 gives "a<ul>b</ul>" followed by the "more" text.
			if( elements.size() > n )
			{
				ArrayList<String> elems = new ArrayList<>(elements);
				for( int i = n; i < elems.size(); i++ )
				{
					String elem = elems.get( i );
					if( "<ul>".equals( elem ) )
					{
						break;
					}
					if( "</ul>".equals( elem ) )
					{
						result.append( "</ul>" );
						break;
					}
				}
				result.append( UtilsText.htmlI( messages.CpuDeviceAllocable_more ) );
			}
		}
		return result.toString();
	}

	/**
	 * Errors are shown up to the budget. Warnings appear only while errors.size() is below the
	 * budget and are limited to the remainder, and infos likewise after errors and warnings. For
	 * example, 5 plain errors and 4 warnings give a budget of 7: all errors, 2 warnings plus
	 * "more", and no infos. Only the first section shown gets a leading blank line.
	 */
	public static @NonNull String buildStatusMessagesTooltip( @NonNull Collection<@NonNull String> errors, @NonNull Collection<@NonNull String> warnings, @NonNull Collection<@NonNull String> infos, com.ralvelor.swtools.core.service.@NonNull Messages messages )
	{
		StringBuilder result = new StringBuilder();
		int numMsgs = MAX_COUNT_OF_ERROR_MSGS_IN_TOOLTIP;
		// Each "<ul>" element adds two to the budget, offsetting the opening and closing tag
		// entries that use slots without showing a message.
		numMsgs += 2 * errors.stream().filter( (m) -> "<ul>".equals( m ) ).count();
		if( !errors.isEmpty() )
		{
			result.append( "<br/>" ).append( "<br/>" );
			result.append( PeripheralsPinsUtils
					.htmlColorize( UtilsText.htmlB( messages.TInspItem_ERRORSColonSpace ), "red" ) );
			result.append( "<br/>" ).append( joinFirstN( errors, numMsgs, messages ) );
		}
		numMsgs += 2 * warnings.stream().filter( (m) -> "<ul>".equals( m ) ).count();
		// The sizes compared here include markup entries, because they are taken from the raw
		// collections.
		if( !warnings.isEmpty() && (errors.size() < numMsgs) )
		{
			if( errors.isEmpty() )
			{
				result.append( "<br/>" ).append( "<br/>" );
			}
			result.append(
					PeripheralsPinsUtils.htmlColorize( UtilsText.htmlB( messages.TInspItem_WARNINGSColonSpace ), "orange" ) );
			result.append( "<br/>" ).append( joinFirstN( warnings, numMsgs - errors.size(), messages ) );
		}
		numMsgs += 2 * infos.stream().filter( (m) -> "<ul>".equals( m ) ).count();
		if( !infos.isEmpty() && (errors.size() + warnings.size()) < numMsgs )
		{
			if( errors.isEmpty() && warnings.isEmpty() )
			{
				result.append( "<br/>" ).append( "<br/>" );
			}
			result.append( PeripheralsPinsUtils.htmlColorize( UtilsText.htmlB( messages.TInspItem_INFOColonSpace ), "blue" ) );
			result.append( "<br/>" ).append( joinFirstN( infos, numMsgs - errors.size() - warnings.size(), messages ) );
		}
		return result.toString();
	}


}
