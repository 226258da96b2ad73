/*
 * Wraps one peripheral signal that can be routed to a CPU pin or signal route, answering identity,
 * name, hint and status questions. It answers them from the signal description and from the parent
 * route's per-component status map. That map, componentsSignalsStatus, maps a component ID to a
 * map keyed by "peripheralInstanceId, signalChannelUiId". getStatus, getStatusMessages and
 * getAllocatedFunctions all look this key up in it. A component ID of -1 means all components: the
 * status becomes the greatest one found, and the messages list the selected component first.
 * getExtendedHint combines the hint, the allocated function names and the status messages into
 * HTML.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Represents signal instance on the pin: function meaning on the pin.
 *
 * CPU signal is CPU pin connected to peripheral signal.
 *
 * Object with pin function meaning connection to peripheral function:
 * <ul>
 * <li>ID and name of peripheral and signal</li>
 * </ul>
 *
 * Immutable object.
 */
public class PinSigPeripheralSignal implements IProcessorRoutableDevice {

    /**
     * Owning route; supplies the processor messages, the project and the per-component status map
     * read by the status methods.
     */
    @NonNull
    final CpuSignalRoute parent;
    /**
     * Description of the peripheral signal (IDs, UI texts, features, directions, modes) to which
     * most getters delegate.
     */
    @NonNull
    final IPinSignal.IPinSigPeripheralSignalWithSupportedDirections pinSigPrphSignalInfo;

    /**
     * Both arguments are stored as given, with no null check.
     */
    PinSigPeripheralSignal( @NonNull CpuSignalRoute parentPinSig, IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections prphSignalInfo) {
        this.parent = parentPinSig;
        this.pinSigPrphSignalInfo = prphSignalInfo;
    }

    public @NonNull ICPUDeviceAllocable getParentDevice() {
        return parent;
    }

    public @NonNull String getPeripheralId() {
        return pinSigPrphSignalInfo.getPeripheralInstanceId();
    }

    public String getName() {
        return pinSigPrphSignalInfo.getSignalChannelUiText();
    }

    public @NonNull String getDeviceTypeLabel( boolean isStartingWithCapital ) {
        return UtilsText.safeString( isStartingWithCapital ? parent.processor.getMessages().Dictionary_Signal : parent.processor.getMessages().Dictionary_signal );
    }

    @Override
    public @NonNull String getId() {
        return pinSigPrphSignalInfo.getSignalChannelUiId();
    }

    public @Nullable Collection<@NonNull String> getUnifiedIds() {
        return pinSigPrphSignalInfo.getPeripheralSignalUnifiedIds();
    }

    /**
     * Peripheral signal name used as part of pin function name.
     *
     * @return name
     */
    @Override
    public String getPartName() {
        return UtilsText.safeString( pinSigPrphSignalInfo.getNamePart() );
    }

    @Override
    public String getNameWithPeripheralId() {
        // Example: peripheral ID "GPIO A" and name "pin 3" give "GPIOA,pin3", because all
        // whitespace is removed, including spaces inside the ID.
        String nameWithPeripheralId = pinSigPrphSignalInfo.getPeripheralInstanceId() + "," + getName();
        return UtilsText.safeString( nameWithPeripheralId.replaceAll( "\\s", "" ) );
    }

    /**
     * Peripheral signal hint provides information about peripheral signal.
     *
     * @return part name, name with peripheral ID, description and details
     */
    @Override
    public String getHint() {
        // Resulting layout: "partName  (nameWithId) - description; details", with two spaces
        // before the parenthesis; the description and details parts are left out when absent or
        // empty.
        StringBuilder result = new StringBuilder();
        result.append( getPartName() );
        result.append( " " );
        result.append( MessageFormat.format( " ({0})", getNameWithPeripheralId() ) );
        String description = pinSigPrphSignalInfo.getDescription();
        if ( description != null ) {
            result.append( " - " );
            result.append( description );
        }
        String details = PeripheralSignal.getHintDetails( this, true );
        if ( !details.isEmpty() ) {
            result.append( "; " );
            result.append( details );
        }
        return result.toString();
    }

    public String getExtendedHint() {
        // The plain hint always starts the extended hint.
        StringBuilder result = new StringBuilder( UtilsText.safeString( getHint() ));

        @NonNull
        Collection<@NonNull String> allocatedFuncNames = getAllocatedFunctions();

        // The routed-functions section and its status messages are added only when at least one
        // component uses this signal.
        if ( !allocatedFuncNames.isEmpty() ) {
             result.append("<br/>").append("<br/>");
             result.append( UtilsText.htmlB(MessageFormat.format( parent.processor.getMessages().CpuPin_DeviceRoutedInFunctions, parent.processor.getMessages().Dictionary_Signal)));
                 result.append("<br/>").append( String.join( "; ", allocatedFuncNames ));
                 // status messages of all components, the selected component first
                 Collection<@NonNull String> errors = getStatusMessages( ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR, -1 );
                 Collection<@NonNull String> warnings = getStatusMessages( ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING, -1 );
                 Collection<@NonNull String> infos = getStatusMessages( ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO, -1 );
                 // Messages are passed grouped by severity: errors, warnings, then infos.
                 result.append( CpuDeviceAllocable.buildStatusMessagesTooltip( errors, warnings, infos, parent.processor.getMessages() ) );
         }
        // Null is returned only when nothing at all was appended.
        if ( result.length() > 0 ) {
            // Under RAP the HTML is converted to the RAP markup format.
            return Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat( result.toString() ) : result.toString();
        }
        return null;
    }

    /**
     * With compId -1, returns messages of the selected component first, then those of every other
     * component in ascending ID order. Otherwise it returns only that component's messages. An
     * empty list is returned when the status map is null.
     */
    public Collection<@NonNull String> getStatusMessages( ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity, int compId ) {
        List<@NonNull String> result = new ArrayList<>();

        Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = this.parent.componentsSignalsStatus;
        if ( compsSignalsStatus != null ) {
            if ( compId == -1 ) {
                // first - messages for selected component; important for peripheral signals used and/or available for more than 1 component
                int selCompId = -1;
                IPEProject prj = parent.project;
                // With no project or no selected component, selCompId stays -1 and every component
                // is listed in plain ID order.
                IComponent selectedComp = prj != null ? prj.getSelectedComponent() : null;
                if ( selectedComp != null ) {
                    selCompId = selectedComp.getIDInt();
                    result.addAll( getStatusMessages( compsSignalsStatus, severity, selCompId ) );
                }

                @SuppressWarnings( "null" )
                List<Integer> compIdsSorted = compsSignalsStatus.keySet().stream().sorted().collect( Collectors.toList() );
                for ( Integer id : compIdsSorted ) {
                    // The Integer is unboxed, so this compares values; it skips the selected
                    // component, which was already added.
                    if ( id == selCompId ) {
                        continue;
                    }
                    result.addAll( getStatusMessages( compsSignalsStatus, severity, id.intValue() ) );
                }
                return result;
            }

            result.addAll( getStatusMessages( compsSignalsStatus, severity, compId ) );
        }
        return result;
    }

    private @NonNull Collection<@NonNull String> getStatusMessages(
        Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus,
        ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity,
        int compId)
    {
        List<@NonNull String> result = new ArrayList<>();
        // A missing component entry or a missing signal key yields an empty list.
        Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get( Integer.valueOf( compId ) );
        if ( compSignals != null ) {
            DeviceSettingsStatus devStatus = compSignals.get( getPrphSigChannelId() );
            if ( devStatus != null ) {
                result.addAll( devStatus.getStatusMessages( severity ) );
            }
        }
        return result;
    }

    @Override
    public List<String> getSignalFeatureIds() {
        return pinSigPrphSignalInfo.getPinSignalFeatureIds();
    }

    @Override
    public @Nullable Collection<@NonNull SignalDirection> getSignalDirections() {
        return pinSigPrphSignalInfo.getSupportedDirections();
    }

    @Override
    public @Nullable Collection<@NonNull SignalMode> getSignalModes() {
        return pinSigPrphSignalInfo.getModes();
    }

    /**
     * Linear search by feature ID; the first match wins, and null is returned when there are no
     * features or no match.
     */
    public String getSignalFeatureName( @NonNull String signalFeatureId ) {
        List<ISignalFeatureType> signalFeatures = pinSigPrphSignalInfo.getAllSignalFeatures();
        if ( signalFeatures != null ) {
            for ( ISignalFeatureType signalFeature : signalFeatures ) {
                if ( signalFeatureId.equals( signalFeature.getId() ) ) {
                    return signalFeature.getName();
                }
            }
        }
        return null;
    }

    /**
     * Same search as getSignalFeatureName, but returns the description.
     */
    public String getSignalFeatureDescription( @NonNull String signalFeatureId ) {
        List<ISignalFeatureType> signalFeatures = pinSigPrphSignalInfo.getAllSignalFeatures();
        if ( signalFeatures != null ) {
            for ( ISignalFeatureType signalFeature : signalFeatures ) {
                if ( signalFeatureId.equals( signalFeature.getId() ) ) {
                    return signalFeature.getDescription();
                }
            }
        }
        return null;
    }

    /**
     * Builds the key "peripheralId, channelId" with a comma and a space; it must match the status
     * map keys. It differs from getNameWithPeripheralId, which strips whitespace. A null
     * peripheral ID becomes "null".
     */
    private @NonNull String getPrphSigChannelId() {
        return new StringBuilder( String.valueOf( pinSigPrphSignalInfo.getPeripheralInstanceId() ) )
            .append( "," )
            .append( " " )
            .append( pinSigPrphSignalInfo.getSignalChannelUiId() ).toString();
    }

    /**
     * Starts from DEDICATED or UNUSED, then lets the status map override it.
     */
    @Override
    public ICPUDeviceWithImage.IStatusForPinsTool getStatus( int compId ) {
        // initial status: DEDICATED for a dedicated signal, otherwise UNUSED
        ICPUDeviceWithImage.@NonNull IStatusForPinsTool status = isDedicated()
                ? ICPUDeviceWithImage.IStatusForPinsTool.DEDICATED : ICPUDeviceWithImage.IStatusForPinsTool.UNUSED;

        Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = this.parent.componentsSignalsStatus;
        if ( compsSignalsStatus != null ) {
            if ( compId == -1 ) {
               // For all components, keeps the greatest status by compareTo order and stops
               // scanning once USED_WITH_ERROR is held.
               for ( Map<String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values() ) {
                   @Nullable DeviceSettingsStatus devStatus = compSignals.get( getPrphSigChannelId() );
                   ICPUDeviceWithImage.@Nullable IStatusForPinsTool s = devStatus != null ? devStatus.getStatus() : null;
                   if ( s != null ) {
                       status = s.compareTo( status ) > 0 ? s : status;
                       if ( ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR.equals( status ) ) {
                           break;
                       }
                   }
               }
            } else {
                Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get( Integer.valueOf( compId ) );
                if ( compSignals != null ) {
                    DeviceSettingsStatus devStatus = compSignals.get( getPrphSigChannelId() );
                    if ( devStatus != null ) {
                        // For a single component, the stored status replaces the initial one
                        // outright, even when it orders below DEDICATED.
                        status = devStatus.getStatus();
                    }
                }
            }
        }
        return status;
    }

    @Override
    public boolean isDedicated() {
        return pinSigPrphSignalInfo.isDedicated();
    }

    @Override
    public boolean isDefault() {
        return pinSigPrphSignalInfo.isDefault();
    }

    /**
     * Collects the IDs of components whose signal map holds this key, then returns the function
     * names of project beans with those IDs. The result is empty when there is no status map, no
     * project or no match.
     */
    public @NonNull Collection<@NonNull String> getAllocatedFunctions() {
        Collection<@NonNull String> names = new ArrayList<>();
        Collection<@NonNull Integer> allocatedCompIds = new ArrayList<>();

        Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = this.parent.componentsSignalsStatus;
        IPEProject proj = parent.getProject();

        if ( compsSignalsStatus != null ) {
            for ( Map.Entry<Integer, Map<String, DeviceSettingsStatus>> compSignalsEntry : compsSignalsStatus.entrySet() ) {
                Map<String, DeviceSettingsStatus> compSignals = compSignalsEntry.getValue();
                // Null inner maps are skipped.
                Set<String> signals = compSignals != null ? compSignals.keySet() : null;
                if ( signals != null && signals.contains( getPrphSigChannelId() ) ) {
                    Integer compId = compSignalsEntry.getKey();
                    if ( compId != null ) {
                        allocatedCompIds.add( compId );
                    }
                }
            }
        }
        if ( !allocatedCompIds.isEmpty() && proj != null ) {
            // Names come out in bean order, not in component ID order.
            proj.getBeansCopy().stream()
                    .filter( c -> allocatedCompIds.contains( c.getCompID() ))
            .forEach( c -> names.add( c.getFunctionName() ) );
        }

        return names;
    }

    /**
     * Returns the parent's ID when the status orders at or above USED_WITHOUT_PROBLEM; with compId
     * -1, use by any component counts.
     */
    public @NonNull Collection<@NonNull String> getAllocatedPins( int compId ) {
        return getStatus( compId ).compareTo( ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM ) >= 0
            ? CollectionsUtils.asList( this.parent.getId() )
            : CollectionsUtils.emptyList();
    }

    /**
     * @return name of the parent, if the parent is a CpuPin; otherwise an empty collection
     */
    public Collection<String> getApplicablePins() {
        // Exactly one of getApplicablePins and getApplicableSignalRoutes returns the parent name,
        // depending on whether the parent is a CpuPin.
        if ( this.parent instanceof CpuPin ) {
            ArrayList<String> result = new ArrayList<>();
            result.add( this.parent.getName() );
            return result;
        }
        return CollectionsUtils.emptyList();
    }

    /**
     * @return name of the parent, if the parent is not a CpuPin; otherwise an empty collection
     */
    public Collection<String> getApplicableSignalRoutes() {
        if ( this.parent instanceof CpuPin ) {
            return CollectionsUtils.emptyList();
        }
        ArrayList<String> result = new ArrayList<>();
        result.add( this.parent.getName() );
        return result;
    }

    @Override
    public String toString() {
        // Debug text built from the parent's lower-case type label and name, the peripheral ID and
        // the signal name.
        return MessageFormat.format( "{0}: {1}, Peripheral: {2}, Signal: {3}",
            this.parent.getDeviceTypeLabel( false ), this.parent.getName(), this.pinSigPrphSignalInfo.getPeripheralInstanceId(), getName() );
    }

    public @NonNull String getPeripheralSignalId() {
        return this.pinSigPrphSignalInfo.getPeripheralSignalId();
    }
    
    public @Nullable String getChannelId() {
        return this.pinSigPrphSignalInfo.getChannelId();
    }
}
