package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Class implementing Pins Signal Peripheral interface which identifies
 * a signal allocated as part of a CPU component.
 */
public class PinSigPeripheralSignal implements IProcessorRoutableDevice
{
   
   /**
    * Route owning this signal; its status map and project feed all per-component queries here.
    */
   final @NonNull CpuSignalRoute parent;
   final IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections pinSigPrphSignalInfo; // signal info
   
   /**
    * Constructor, initializing pin signal.
    */
   PinSigPeripheralSignal(@NonNull CpuSignalRoute parentPinSig, IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections prphSignalInfo)
   {
      this.parent = parentPinSig;
      this.pinSigPrphSignalInfo = prphSignalInfo;
   }

   public @NonNull ICPUDeviceAllocable getParentDevice()
   {
      return parent;
   }

   public @NonNull String getPeripheralTypeId()
   {
      return pinSigPrphSignalInfo.getPeripheralTypeId();
   }
   
   @Override
   public @NonNull String getPeripheralId()
   {
      return pinSigPrphSignalInfo.getPeripheralInstanceId();
   }
   
   public String getName()
   {
      return pinSigPrphSignalInfo.getSignalChannelUiText();
   }
   
   public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital)
   {
      // Label is chosen by capitalization and passed through safeString.
      return UtilsText.safeString( isStartingWithCapital ? parent.processor.getMessages().Dictionary_Signal : parent.processor.getMessages().Dictionary_signal);
   }
   
   /**
    * Returns the unique identifier of the signal. If signal is defined within the peripheral, 
    *    this ID is based on sig channel ID, i.e. the returned ID is equal to the ID of the channel in which the signal is defined. 
    *    If signal is allocated on an external peripheral, the ID has a prefix, to be able to distinguish between several peripherals
    *    with same name.
    *    
    * @return Unique identifier of the signal.
    */
   @Override
   public @NonNull String getId()
   {
      // This is also the second half of the status-map key built by getPrphSigChannelId.
      return pinSigPrphSignalInfo.getSignalChannelUiId();
   }
   
   public @Nullable Collection<@NonNull String> getUnifiedIds()
   {
      return pinSigPrphSignalInfo.getPeripheralSignalUnifiedIds();
   }
   
   public String getPartName()
   {
      return UtilsText.safeString(pinSigPrphSignalInfo.getNamePart());
   }

   /**
    * Returns a full name of the signal in the following format:<br>
    *    "Peripheral_instance_name:Signal_name", e.g. "FTM0_CH2:FTM0_CH2"
    */
   public String getNameWithPeripheralId()
   {
      final String nameWithPeripheralId = pinSigPrphSignalInfo.getPeripheralInstanceId() + ":" + getName();
      // Strips every whitespace character, so "FTM0" + ":" + "FTM0 CH2" becomes "FTM0:FTM0CH2".
      return UtilsText.safeString(nameWithPeripheralId.replaceAll("\\s+", "")); // remove all white spaces
   }
   
   @Override
   public String getHint()
   {
      StringBuilder result = new StringBuilder();
      
      // "FTM0_CH2:FTM0_CH2  (part)"
      result.append( getNameWithPeripheralId() );
      final String partName = getPartName();
      if (!partName.isEmpty())
      {
         // Together with the leading space in the format this yields two spaces before the
         // parenthesis, as in "X:Y  (part)".
         result.append(" ");
         result.append( MessageFormat.format( " ({0})", partName  ) );
      }
      
      // description
      String description = pinSigPrphSignalInfo.getDescription();
      if (description != null)
      {
         result.append( " - " );
         result.append( description );
      }
      
      // details
      String details = PeripheralSignal.getHintDetails(this, true);
      if (!details.isEmpty())
      {
         result.append("; ");
         result.append(details);
      }
      
      // Show cores which can/can-not configure this peripheral signal.
      // Value null means there is no multicore device for which this signal is defined
      final Set<@NonNull String> cores = parent.getConfiguredByCore(pinSigPrphSignalInfo.getRoutingVector());
      // null means no multicore device defines this signal. An empty set means no core can
      // configure it, and that gets its own message.
      if (cores != null)
      {
         result.append("<br/>");
         final String label = getDeviceTypeLabel(false);
         if (cores.isEmpty())
         {
            result.append( UtilsText.htmlB(MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().CannotConfigureByCores, label)) );
         }
         else
         {
            result.append(UtilsText.htmlB(MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().ConfiguredByCores, label)));
            // Cores are listed in the set's iteration order.
            result.append("<br/>").append(String.join(", ", cores));
         }
      }
      
      return result.toString();
   }
   
   public String getExtendedHint()
   {
      // build extended hint based on hint
      StringBuilder result = new StringBuilder( UtilsText.safeString( getHint() ) );

      // status
      @NonNull Collection<@NonNull String> allocatedFuncNames = getAllocatedFunctions();
      if (!allocatedFuncNames.isEmpty())
      {
         result.append("<br/>").append("<br/>");
         result.append( UtilsText.htmlB( MessageFormat.format(parent.processor.getMessages().CpuPin_DeviceRoutedInFunctions, parent.processor.getMessages().Dictionary_Signal) ) ); 
         result.append("<br/>").append(String.join("; ", allocatedFuncNames)); // signal allocated in names of functions separated by "; "

         // -1 collects messages from all components, selected component first.
         final Collection<@NonNull String> errors = getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR,-1);
         final Collection<@NonNull String> warnings = getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING,-1);
         final Collection<@NonNull String> infos = getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO,-1);
         result.append(CpuDeviceAllocable.buildStatusMessagesTooltip(errors, warnings, infos, parent.processor.getMessages()));
      }

      if (result.length() > 0)
         return Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(result.toString()) : result.toString();
      else
         return null;
   }
   
   /**
    * Gets list of status messages for all allocations of this device type in a processor component.
    *    The result can be optionally filtered by component id and message severity.
    *    Status messages originates from errors, warnings or information messages specified in device
    *    settings vectors processed by device settings modules.
    * 
    * @param severity IStatusForPinsTool : Constraints result collection to messages with exactly given severity.
    * @param compId : ComponentId. If specified, only messages for device settings modules 
    *                    responsible within the same component are returned. If "-1", messages
    *                    for all components are provided, but first for active component and then 
    *                    for other components. 
    * @return Returns a collection of status messages as set by device settings modules.
    */
   public @NonNull Collection<@NonNull String> getStatusMessages(ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity, int compId)
   {
      final List<@NonNull String> result = new ArrayList<@NonNull String>();
      final Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
      // Without a status map the result is an empty list.
      if (compsSignalsStatus != null)
      {
         // -1 means no component. The selected component's messages come first, then the rest.
         if (compId == -1) // if no component specified - fetch for active component first, then for others
         {
            IPEProject prj = parent.project;
            IComponent selectedComp = prj!=null ? prj.getSelectedComponent() : null;

            // Stays -1 when there is no project or no selected component, so only the sorted loop
            // below contributes.
            int selCompId = -1;
            if (selectedComp != null)
            {
               selCompId = selectedComp.getIDInt();
               result.addAll( getStatusMessages(compsSignalsStatus, severity, selCompId) );
            }
            
            // Keys are sorted into a copy so messages follow ascending component id, not map
            // iteration order. The selected component is skipped because its messages were already
            // added first.
            for (final Integer id : compsSignalsStatus.keySet().stream().sorted().collect(Collectors.toList()))
            {
               if (id == selCompId)
                  continue;
               result.addAll( getStatusMessages(compsSignalsStatus, severity, id) );
            }
            return result;
         }
            
         result.addAll( getStatusMessages(compsSignalsStatus, severity, compId) );
      }

      return result;
   }
   
   private @NonNull Collection<@NonNull String> getStatusMessages(Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus, ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity, int compId)
   {
      final List<@NonNull String> result = new ArrayList<@NonNull String>();
      
      // A component with no entry, or no entry for this signal, contributes nothing.
      Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
      if (compSignals != null)
      {
         final DeviceSettingsStatus devStatus = compSignals.get( getPrphSigChannelId() );
         if (devStatus != null)
         {
            result.addAll( devStatus.getStatusMessages(severity) );
         }
      }

      return result;
   }

   @Override
   public List<String> getSignalFeatureIds()
   {
      return pinSigPrphSignalInfo.getPinSignalFeatureIds();
   }
 
   /**
    * Gets list of directions supported by this signal.
    * 
    * @return List of supported signal directions. Can be null, if signal supports direction routing  but is not routed (can be selected in UI).
    */
   @Override
   public @Nullable Collection<@NonNull SignalDirection> getSignalDirections()
   {
      return pinSigPrphSignalInfo.getSupportedDirections();
   }

   /**
    * Gets a direction of signal selected in PinsTool UI 
    * (returns null if there are multiple signal settings with different selected signal direction).
    * 
    * @param compId : ComponentId. If relevant, specifies component for which we query options.
    * 
    * @return Pins Signal direction selected in UI for current component.
    */
   public @Nullable SignalDirection getSelectedSignalDirection(int compId)
   {
      final DeviceSettingsStatus signalPins = getDeviceSettingsStatus(compId);
      if (signalPins != null)
      {
         return signalPins.getSelectedSignalDirection();
      }
      return null;
   }

   /**
    * Returns null when there is no status map, no map for compId, or no entry for this signal's
    * key.
    */
   @Nullable DeviceSettingsStatus getDeviceSettingsStatus(int compId)
   {
      final Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
      if (compsSignalsStatus != null)
      {
         final Map<@NonNull String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
         if (compSignals != null)
         {
            return compSignals.get( getPrphSigChannelId() );
         }
      }
      return null;
   }
   
   /**
    * Returns list of modes supported by this signal.
    * @return List of modes supported by this signal.
    */
   @Override
   public @Nullable Collection<@NonNull SignalMode> getSignalModes()
   {
      return pinSigPrphSignalInfo.getModes();
   }

   /**
    * Method translating signal feature Id into signal feature name.
    * @param signalFeatureId Identifier of signal feature.
    * @return Returns translated signal feature name to be displayed in UI.
    */
   public String getSignalFeatureName(@NonNull String signalFeatureId) 
   {
      // The first feature whose id matches wins. Returns null when there is no feature list or no
      // match.
      final List<ISignalFeatureType> signalFeatures = pinSigPrphSignalInfo.getAllSignalFeatures();
      if (signalFeatures != null)
      {
         for (final ISignalFeatureType signalFeature : signalFeatures)
         {
            if ( signalFeatureId.equals(signalFeature.getId()) )
            {
               return signalFeature.getName();
            }
         }
      }
      return null;
   }

   /**
    * Method translating signal feature Id into signal feature description.
    * @param signalFeatureId Identifier of signal feature.
    * @return Returns signal feature description.
    */
   public String getSignalFeatureDescription(@NonNull String signalFeatureId) 
   {
      // Same lookup as getSignalFeatureName. Returns null when the list is absent or nothing
      // matches.
      final List<ISignalFeatureType> signalFeatures = pinSigPrphSignalInfo.getAllSignalFeatures();
      if (signalFeatures != null)
      {
         for (final ISignalFeatureType signalFeature : signalFeatures)
         {
            if ( signalFeatureId.equals(signalFeature.getId()) )
            {
               return signalFeature.getDescription();
            }
         }
      }
      return null;
   }
   
   private @NonNull String getPrphSigChannelId()
   {
      // Key used for every lookup in the per-component status maps in this class. For instance
      // "FTM0" and channel "CH2" it gives "FTM0, CH2". Entries stored under any other format are
      // never found, so the signal then reads as unrouted and without status.
      return pinSigPrphSignalInfo.getPeripheralInstanceId() + ", " + pinSigPrphSignalInfo.getSignalChannelUiId();
   }
   
   /**
    * Returns route status - whether and how peripheral signal is routed.
    * @param compId : ComponentId. If relevant, specifies component id from which we ask.
    *                   In multi-component environment, information is provided per component.
    * @return Route status.
    */
   @Override
   public ICPUDeviceWithImage.IStatusForPinsTool getStatus(int compId) 
   {
      // Fallback when no component holds this signal. With a specific compId, a found entry
      // replaces it outright, even with a lower status.
      ICPUDeviceWithImage.@NonNull IStatusForPinsTool status = isDedicated() ? ICPUDeviceWithImage.IStatusForPinsTool.DEDICATED : ICPUDeviceWithImage.IStatusForPinsTool.UNUSED;

      final Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
      // Without a status map only the dedicated/unused fallback is reported.
      if (compsSignalsStatus != null)
      {
         if (compId == -1) // if no component specified - fetch for all, returning most severe status
         {
            for (final Map<String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values())
            {
               final @Nullable DeviceSettingsStatus devStatus = compSignals.get( getPrphSigChannelId() );
               final ICPUDeviceWithImage.@Nullable IStatusForPinsTool s = (devStatus != null) ? devStatus.getStatus() : null;
               if (s != null)
               {
                  // Keeps the greater of the two by the natural order of IStatusForPinsTool. The
                  // starting DEDICATED or UNUSED value acts as a floor that a lower component
                  // status cannot replace. USED_WITH_ERROR is taken as the top, so the loop stops
                  // on it.
                  status = s.compareTo(status) > 0 ? s : status;
                  if ( ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR.equals(status) ) // return immediately if error detected
                     return status;
               }
            }
            return status;
         }
         
         // get status for specified component
         final Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
         if (compSignals != null)
         {
            final DeviceSettingsStatus devStatus = compSignals.get( getPrphSigChannelId() );
            if (devStatus != null)
            {
               status = devStatus.getStatus();
            }
         }
      }

      return status;
   }

   @Override
   public boolean isDedicated()
   {
      return pinSigPrphSignalInfo.isDedicated();
   }

   @Override
   public boolean isDefault()
   {
      return pinSigPrphSignalInfo.isDefault();
   }

   /**
    * Gets names of functions of the components to which the signal is allocated.
    * 
    * @return A collection with function names of the components.
    */
   public @NonNull Collection<@NonNull String> getAllocatedFunctions()
   {
      Collection<@NonNull String> names = new ArrayList<>();
      Collection<@NonNull Integer> allocatedCompIds = new ArrayList<>();
      final Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
      IPEProject proj = parent.getProject();
      
      if (compsSignalsStatus != null) 
      {
         for( final Map.Entry<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compSignalsEntry : compsSignalsStatus.entrySet())
         {
            final Map<@NonNull String, DeviceSettingsStatus> compSignals = compSignalsEntry.getValue();
            // A component whose inner map is null is skipped rather than failing.
            final Set<@NonNull String> signals = compSignals != null ? compSignals.keySet() : null;
            if ( signals != null && signals.contains( getPrphSigChannelId() ))
            {
               Integer compId = compSignalsEntry.getKey();
               if ( compId != null ) 
                  allocatedCompIds.add( compId );
            }
         }
      }
      
      // Names are filled only when a project is present. There is one name per bean whose
      // component id holds the signal, in bean list order.
      if ( !allocatedCompIds.isEmpty() && proj!= null ) 
      {
         /* fill collection with components names which have allocated signal */
         Collection<Bean> beansList = proj.getBeansCopy();
         beansList.stream().
                   filter( c -> allocatedCompIds.contains( c.getCompID() )).
                   forEach( c -> names.add( c.getFunctionName() ));
      }
      
      return names;
   }
   
   /**
    * Returns true if at least one component has routed this signal.
    * 
    * @return True if at least one component has routed this signal.
    */
   public boolean isRouted()
   {
      final Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
      if (compsSignalsStatus != null)
      {
         // iterate over all components (which may have this signal routed)
         for (final Map<@NonNull String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values())
         {
            // Returns on the first component holding the signal key. Components with a null inner
            // map are ignored.
            final Set<@NonNull String> signals = compSignals != null ? compSignals.keySet() : null;
            if ( signals != null && signals.contains( getPrphSigChannelId() ))
            {
               return true; // this signal is routed in at least one component
            }
         }
      }
      return false;
   }
   
   /**
    * Gets a list of pin UI names to which the signal was routed using the given component.
    * 
    * @param compId An identifier of component, for which we request the allocation.
    * @return Returns a list of routed pins. The collection is empty if the signal is not routed 
    *          using the specified component.
    */
   public @NonNull Collection<@NonNull String> getAllocatedPins(int compId)
   {
      // return a list of pins only when signal is routed in the component
      return getStatus( compId ).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0 // more or equal to
         ? CollectionsUtils.asList( parent.getId() )
         : CollectionsUtils.<@NonNull String>emptyList();
   }

   /**
    * Returns a collection of CPU pins which has provided set of features by some functions assigned to it.
    * The method works only for pin signal peripheral signals.
    * 
    * @param features A set of features to be matched with signal features.
    * @return Returns a collection of CPU pins having all needed features assigned in some function.
    */
   public @NonNull Collection<@NonNull String> getApplicablePins( @NonNull Collection<@NonNull String> features )
   {
      // only pin signal peripheral signals may be routed on the pins
      if ( parent instanceof CpuPin &&
           CollectionsUtils.safeCollection( getSignalFeatureIds() ).containsAll( features )) // the signal available for all search features
      {
         // An empty features collection always passes containsAll. In that case any signal whose
         // parent is a CpuPin yields its parent name.
         ArrayList<String> result = new ArrayList<String>();
         result.add( parent.getName() ); 
         return result;
      }
      // else:
      return Collections.emptyList();
   }

   /**
    * Returns a collection of CPU Signal Routes which has provided set of features by some functions assigned to it.
    * The method works only for signals whose parent is not a pin.
    * 
    * @param features A set of features to be matched with signal features.
    * @return Returns a collection of CPU Signal Routes having all needed features assigned in some function.
    */
   public @NonNull Collection<@NonNull String> getApplicableSignalRoutes( @NonNull Collection<@NonNull String> features )
   {
      // only signals of non-pin signal routes are applicable
      if ( !(parent instanceof CpuPin) &&
           CollectionsUtils.safeCollection( getSignalFeatureIds() ).containsAll( features )) // the signal available for all search features
      {
         // Mirror of getApplicablePins for parents that are not CpuPin. An empty features
         // collection again matches.
         ArrayList<String> result = new ArrayList<String>();
         result.add( parent.getName() ); 
         return result;
      }
      // else:
      return Collections.emptyList();
   }

   @Override
   public String toString()
   {
      return MessageFormat.format(  "{0}: {1}, Peripheral: {2}, Signal: {3}", 
                                    /*0=*/parent.getDeviceTypeLabel(false),
                                    /*1=*/parent.getName(),
                                    /*2=*/pinSigPrphSignalInfo.getPeripheralInstanceId(),
                                    /*3=*/getName());
   }

   /**
    * Returns identifier of the signal within the peripheral (but without peripheral_instance prefix).
    * 
    * @return Returns identifier of the signal within the peripheral (but without peripheral_instance prefix).
    */
   @Override
   public @NonNull String getPeripheralSignalId()
   {
      return pinSigPrphSignalInfo.getPeripheralSignalId();
   }

   /**
    * Returns oprionally, if defined, the ID of the channel (pin or signal) 
    * in which the peripheral signal is defined. 
    *    If ID of peripheral_instance prefix is part of the ID, chanel id has identation too.
    * 
    * @return If defined, the ID of the channel (pin or signal) in which the peripheral signal is defined, null otherwise.
    */
   @Override
   public @Nullable String getChannelId()
   {
      return pinSigPrphSignalInfo.getChannelId();
   }

   public boolean isConfiguredByCore(@NonNull String coreId)
   {
      return pinSigPrphSignalInfo.isConfiguredByCore(coreId);
   }

   public Set<@NonNull String> getConfiguredByCore()
   {
      return pinSigPrphSignalInfo.getConfiguredByCore();
   }

   /**
    * Returns a collection of internal CPU pins which has routable signal for provided set of features.
    * 
    * <b>Internal pins</b> are package pins not physically present on the package, 
    * but available from the CPU on some high-speed interfaces, such as PCIe or LVDS (like SW-MUX ports). 
    * For such pins there are also only those routes suggested, which are available through 
    * IPinsToolAPI.getSuggestedRoutableSignals() method, which may not be for some pins all available
    * routes available in the CPU package.
    * 
    * @param features A set of features to be matched with signal features.
    * @return Returns a collection of CPU pins having all needed features assigned in some function.
    */
   public @NonNull Collection<@NonNull String> getApplicableInternalPins( @NonNull Collection<@NonNull String> features )
   {
      // Only internal CpuPin parents qualify here. The result is at most the single parent name.
      final boolean isApplicable = parent instanceof CpuPin // a pin...
                                   && ((CpuPin)parent).isInternalPin()
                                   && CollectionsUtils.safeCollection( getSignalFeatureIds() ).containsAll( features ); // the signal available for all search features
      if ( isApplicable )
      {
         ArrayList<String> result = new ArrayList<String>();
         result.add( parent.getName() ); 
         return result;
      }
      // else:
      return Collections.emptyList();
   }
}
