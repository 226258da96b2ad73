/*
 * Wraps one pin-signal model entry as an allocatable processor device that can be routed to
 * peripheral signals. Its routable signals are rebuilt from the model's routing info on each call
 * as PinSigPeripheralSignal objects. These feed the tooltip text, the routed-device hints and the
 * conflict check. A route whose model had no routing entries at construction is marked unusable
 * and reports that status instead of the base-class status.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal.IPinSigPeripheralSignalWithSupportedDirections;
import com.ralvelor.swtools.core.service.inspector.TInspItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class CpuSignalRoute extends CpuDeviceAllocable implements ICpuSignalRoute {
  
  /**
   * Copied from the model at construction and used for hashing and equality, so later changes to
   * the model's id are not followed.
   */
  final @NonNull String id;
  @NonNull IPinSignal pinSignalModel;
  /**
   * Set once in the constructor from the routing info; getStatus depends on it.
   */
  protected boolean isUsable = false; 
  
  public CpuSignalRoute(@NonNull IPinSignal sigRoute,  @NonNull TCpu processor) {
    super (processor);
    this.id = sigRoute.getId();
    this.pinSignalModel = sigRoute;
    if (!pinSignalModel.getPinSigRoutingInfo().isEmpty())
      this.isUsable = true;
    
  }

  /**
   * Shows the bold name, an optional description and a dedicated marker, then the signals that are
   * dedicated or routed by default. When there are more of these than
   * MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP, each is shortened by getDeviceShortHint and joined with
   * commas; otherwise full hints are joined by line breaks.
   */
  @Override
  public String getHint() { 
    StringBuilder result = new StringBuilder();
    result.append (UtilsText.htmlB (pinSignalModel.getName()));
    String descr = pinSignalModel.getDescription();
    if (!UtilsText.isEmpty(descr))
        result.append ("<br/>").append (descr);
    
    if (isDedicated()) {
      result.append("<br/>").append (UtilsText.htmlB(com.ralvelor.swtools.core.service.Messages.get().Dictionary_dedicated)); //$NON-NLS-1$
    } 
    
    List<@NonNull IProcessorRoutableDevice> dedicatedDefaultSignals = 
        getRoutableSignals().stream().filter(s -> s.isDedicated() || s.isDefault()).collect(Collectors.toList());
    if (null != dedicatedDefaultSignals && !dedicatedDefaultSignals.isEmpty()) {
      boolean isShort = dedicatedDefaultSignals.size() > MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP;
      List<@Nullable String> sigHints = 
          dedicatedDefaultSignals.stream().map(s -> isShort ? getDeviceShortHint(s) : s.getHint()).collect(Collectors.toList());
      result.append("<br/>").append("<br/>");
      result.append(UtilsText.htmlB(com.ralvelor.swtools.core.service.Messages.get().CpuSignalRoute_RoutedAfterResetAndDedicated)); 
      result.append("<br/>").append(String.join(isShort ? ", " : "<br/>", sigHints)); 
    }

    return result.toString();
  }
  
  /**
   * Joins the part name, a space and the peripheral-qualified name in parentheses produced by
   * MessageFormat.
   */
  private static @NonNull String getDeviceShortHint  (@NonNull IProcessorRoutableDevice device) {
    return
        device.getPartName() + " " + MessageFormat.format(" ({0})", device.getNameWithPeripheralId());
  }
  
  @Override
  protected @NonNull Collection<@NonNull String> getRoutedDevicesHints(){
    Collection<@NonNull String> names = new ArrayList<>();
    // Keeps the signals whose status for -1 ranks at or above USED_WITHOUT_PROBLEM in the status
    // type's ordering.
    List<@NonNull IProcessorRoutableDevice> routedSignals = 
        getRoutableSignals().stream().filter(s -> s.getStatus(-1).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0).collect(Collectors.toList());
    // Uses the same size threshold as getHint to choose short or full hints for each routed
    // signal.
    routedSignals.forEach(s -> names.add(
        routedSignals.size() > MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP  
        ? getDeviceShortHint(s) 
        : UtilsText.safeString(s.getHint())));
    
    return names;
  }
  
  @Override
  public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital) {
    return UtilsText.safeString(
      isStartingWithCapital ? processor.getMessages().Dictionary_SignalRoute : processor.getMessages().Dictionary_signalRoute);
  }

  @Override
  public String getName() {
    // Returns an empty name while the processor is being destroyed or the project is loading.
    if ((processor.Destroing) 
        || project != null && project.isProjectLoading()) {
      return ""; //$NON-NLS-1$
    } else {
      return pinSignalModel.getName();
    }
  }

  @Override
  public ICPUDeviceWithImage.IStatusForPinsTool getStatus(int compId) {
    // An unusable route skips the allocation status of the base class.
    if (!isUsable)
      return ICPUDeviceWithImage.IStatusForPinsTool.UNUSABLE;
    
    return super.getStatus(compId);
  }

  @Override
  public String toString() {
    return MessageFormat.format("Name: {0}, Allocated: {1}, ID: {2}", //$NON-NLS-1$
     getName(), isAllocated(), getId()); //$NON-NLS-1$
  }
  
  public String getId() {
    return id;
  }
  
  @Override
  public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
    Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> prphSignals = pinSignalModel.getPinSigRoutingInfo();
    List<@NonNull IProcessorRoutableDevice> prphSignalChannels = new ArrayList<>();
        for (@NonNull IPinSigPeripheralSignalWithSupportedDirections prphSignal : prphSignals) {
          PinSigPeripheralSignal pinPrphSignal = new PinSigPeripheralSignal(this, prphSignal);
          prphSignalChannels.add (pinPrphSignal);
        }
      return prphSignalChannels;
  }

  public Collection<String> getRoutablePeriperalTypes() {
    Collection<String> prphTypes = null;
    prphTypes = pinSignalModel.getRoutablePeriperalTypes(); 
    return (null == prphTypes) || prphTypes.isEmpty () ? null : prphTypes;
  }

  /**
   * Gets the peripheral signal info from either of the two known routable signal classes; any
   * other class fails the assertion and, with assertions off, returns false. Only a Bean component
   * whose "FunctionName" item is a TInspItem is checked at all.
   */
  public boolean isPotentialRoutingConflict(IComponent component, IProcessorRoutableDevice signal) {
    IPeripheralSignal prphSignal = null;
    if (signal instanceof PeripheralSignal) {
      prphSignal = ((PeripheralSignal) signal).prphSignalInfo;
    } else {
      if (signal instanceof PinSigPeripheralSignal) {
        prphSignal = ((PinSigPeripheralSignal) signal).pinSigPrphSignalInfo;
      } else {
        assert false:"Incorrect instance of the routable signal." ;
        return false;
      }
    }
    if (component instanceof Bean) {
      Bean bean = (Bean) component;
      InspItem itm = bean.findBySymbol("FunctionName"); //$NON-NLS-1$

      if (itm instanceof TInspItem) {
        int conflict = pinSignalModel.getPotentialPinSigRoutingConflictType((TInspItem) itm,
            prphSignal.getPeripheralInstanceId(), prphSignal.getPeripheralSignalId(),
            prphSignal.getChannelId(), signal.getSignalFeatureIds(), 1);
        // Any bit inside the 0xf0 mask of the returned conflict type counts as a conflict, so 0x12
        // gives true and 0x03 gives false.
        if ((conflict & 0xf0) != 0) {
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Hashes only the id; equals also requires the same processor, which still gives equal objects
   * equal hashes.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + id.hashCode();
    return result;
  }

  /**
   * Needs the exact same runtime class, so a CpuSignalRoute never equals a CpuPin with the same
   * id.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    if (getClass() != obj.getClass()) {
      return false;
    }

    CpuSignalRoute other = (CpuSignalRoute) obj;
    if (!id.equals(other.id)) {
      return false;
    }
    if (processor != other.processor) {
      return false;
    }

    return true;
  }
}
