/*
 * Represents one processor pin as a routable signal route. On top of CpuSignalRoute it adds the
 * pin's position index, its coordinates and side (both asked of the processor), a display name
 * built from the pin-number items that own its signals, and a user label plus label identifier.
 * The label and identifier are kept in the processor's project pin-label store. Most queries first
 * check processor.Destroing, and for names also project loading, and return an empty or neutral
 * result while either holds. Equality needs the same class, id, index and processor instance.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal.IPinSigPeripheralSignalWithSupportedDirections;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CpuPin extends CpuSignalRoute implements ICpuPin {
  /**
   * Position of the pin; it is the fallback key for the processor's pin name and part of identity
   * in hashCode and equals.
   */
  final private int index;
  @Nullable
  IPinModel pinModel = null;
  private int attributes = 0;

  public CpuPin(@NonNull IPinModel pin, @NonNull TCpu processor, int index) {
    super(pin, processor);
    this.index = index;
    pinModel = pin;
  }

  @Override
  public String getCoords() {
    // Returns empty while the processor is being torn down, so no coordinate lookup runs then.
    if (processor.Destroing) {
      return ""; //$NON-NLS-1$
    } else {  
      return processor.getPinCoord(getId());
    }
  }

  @Override
  public String getSide() {
    return processor.getPinSide(getId());
  }

  @Override
  public String getHint() {
    // Builds a bold prefix of the pin-number caption, the coordinates and a trailing comma, then
    // appends the route hint (name, description, default signals) from CpuSignalRoute.
    StringBuilder result = new StringBuilder();
    StringBuilder coordsName = new StringBuilder();
    coordsName.append(com.ralvelor.swtools.core.service.Messages.get().CpuPin_PinNo);
    coordsName.append(getCoords());
    coordsName.append(", ");
    result.append(UtilsText.htmlB(coordsName.toString()));
    result.append(super.getHint());
    return result.toString();
  }

  public int getIndex() {
    return index;
  }

  @Override
  public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital) {
    return UtilsText.safeString(
      isStartingWithCapital ? processor.getMessages().Dictionary_Pin : processor.getMessages().Dictionary_pin);
  }

  @Override
  public String getName() {
    // -1 turns off the component filter in getName(int).
    return getName(-1 /*no filter*/);
  }
  
  /**
   * Returns an empty string while the processor is destroyed or the project is loading. Otherwise
   * it collects the distinct name parts chosen by the TPinNumItem owners of the pin's signals,
   * keeps them in first-seen order and joins them with "/". Owners of other types are ignored.
   */
  public String getName(int componentId) {
    IPEProject projectTmp = getProject();
    if ((processor.Destroing)
        || null != projectTmp && projectTmp.isProjectLoading()) {
      return ""; //$NON-NLS-1$
    } else {
      
      IPinModel pin = pinModel;
      if (null != pin) {
        List<IReqOwner> owners = pin.getAllPinSigOwners();
        
        StringBuilder namePart = new StringBuilder(""); //$NON-NLS-1$
        ArrayList<String> nameParts  = new ArrayList<String>();

        for( IReqOwner owner : owners ) {
          if (owner instanceof TPinNumItem ) {
            
            // With a filter, an owner is skipped when it has no component or its component's
            // integer id differs from componentId; with -1 the component is not fetched at all.
            IComponent comp =  componentId != -1 ? owner.getComponent() : null;
            if (componentId != -1 && ( (comp == null) || (comp.getIDInt() != componentId)) )
              continue;

            String pinNamePart = ((TPinNumItem) owner).getSelectedPinNamePartForUI(false);
            // The contains check keeps duplicates out while preserving order, so parts "A", "B",
            // "A" produce "A/B".
            if (pinNamePart != null && !nameParts.contains(pinNamePart))
            {
              nameParts.add (pinNamePart);
            }
          }
        }
        
        for (String pinNamePart: nameParts)
          namePart.append(((UtilsText.isEmpty(namePart.toString()) ? "" : "/") + pinNamePart));

        // When no TPinNumItem contributed a part, the pin's id serves as its name.
        if (!nameParts.isEmpty())
          return UtilsText.safeString (namePart.toString());
        else 
          return id;
      } 
      else {
        // Without a pin model, the processor resolves the name from the index, narrowed to short.
        return processor.getPinName((short) getIndex());
      }
    }
  }

  /**
   * Only a processor that is an IProjectProcessorComponent keeps pin labels; for any other
   * processor, and while destroying, there is no label.
   */
  private @Nullable StoragePinLabel getStoragePinLabel() {
    if (processor.Destroing)
      return null;
    if (processor instanceof IProjectProcessorComponent) {
      IProjectProcessorComponent prjProcessor = (IProjectProcessorComponent ) (processor);
      return prjProcessor.getPinLabel(id);
    }
    return null;
  }

  public String getLabel() {
    StoragePinLabel pinLabel = getStoragePinLabel();
    if (null != pinLabel) {
      return pinLabel.label;
    }
    return ""; //$NON-NLS-1$
  }
  
  /**
   * Returns true only when the stored label changes. With no stored entry, a new one (coordinates,
   * id, label, no identifier) is created only for a non-empty value, so clearing an absent label
   * returns false.
   */
  public boolean setLabel(@Nullable String label) {
    if (processor.Destroing) {
      return false;
    }
    if (processor instanceof IProjectProcessorComponent) {
      IProjectProcessorComponent prjProcessor = (IProjectProcessorComponent ) (processor);
      StoragePinLabel pinLabel = prjProcessor.getPinLabel(id);
      if (null != pinLabel) {
        // A label that comes from the board or kit is not removed by an empty value; that case
        // goes on to the text comparison below instead.
        if (((label == null) || label.isEmpty()) && !pinLabel.definedInBoardOrKit) {
          prjProcessor.setPinLabel(id, null);
          return true;
        } else if (!pinLabel.label.equals(label)) {
          // A changed text is marked user-defined before it is stored back.
          pinLabel.label = UtilsText.safeString(label);
          pinLabel.definedByUser = true;
          prjProcessor.setPinLabel(id, pinLabel);
          return true;
        }
      }  else if (label != null && ! label.isEmpty()) {
          pinLabel = new StoragePinLabel (getCoords(), id, label, null);
          prjProcessor.setPinLabel(id, pinLabel);
          return true;
        }
    }
    return false;
  }

  @Override
  public String getLabelIdentifier() {
    StoragePinLabel pinLabel = getStoragePinLabel();
    if (null != pinLabel && pinLabel.labelIdentifier != null) {
      return pinLabel.labelIdentifier;
    }
    return ""; //$NON-NLS-1$
  }

  /**
   * Returns true when the stored identifier changes. An existing entry is updated when a non-empty
   * identifier differs from the stored one, or when an empty value clears a non-empty stored one.
   * Setting the same value, or clearing an already empty one, returns false.
   */
  @Override
  public boolean setLabelIdentifier(@Nullable String labelIdentifier) {
    if (processor.Destroing) {
      return false;
    }
    if (processor instanceof IProjectProcessorComponent) {
      IProjectProcessorComponent prjProcessor = (IProjectProcessorComponent ) (processor);
      StoragePinLabel pinLabel = prjProcessor.getPinLabel(id);
      if (null != pinLabel) {
        if ((((null != labelIdentifier) && (!labelIdentifier.isEmpty())
            && (!labelIdentifier.equals(pinLabel.labelIdentifier)))
            || ((UtilsText.isEmpty(labelIdentifier)) && (!UtilsText.isEmpty(pinLabel.labelIdentifier))))) {
          // An empty label text takes the identifier's value, e.g. label "" with identifier "LED"
          // becomes label "LED".
          if (UtilsText.isEmpty(pinLabel.label) && (!UtilsText.isEmpty(labelIdentifier))) {
            assert labelIdentifier != null;
            pinLabel.label = labelIdentifier;
          }
          pinLabel.labelIdentifier = labelIdentifier;
          pinLabel.definedByUser = true;
          prjProcessor.setPinLabel(id, pinLabel);
          return true;
        }
      } else if (labelIdentifier != null && !labelIdentifier.isEmpty()) {
        // A new entry uses the identifier as both label text and identifier.
        pinLabel = new StoragePinLabel(getCoords (), id, labelIdentifier,  labelIdentifier);
        prjProcessor.setPinLabel(id, pinLabel);
        return true;
      }
    }
    return false;
  }

  /**
   * Reads this component's entry in the inherited componentsSignalsStatus map and keeps only the
   * text before the first comma of each key. The HashSet removes repeats, so keys "P1,S1" and
   * "P1,S2" yield just "P1". A missing map or unknown component gives an empty set.
   */
  public @NonNull Collection<String> getAllocatedPeripherals(int compId) {
    Collection<String> names = new HashSet<String>();
    Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = componentsSignalsStatus;
    if (compsSignalsStatus != null) {
      Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
      if (compSignals != null) {
        for (String prphSigId : compSignals.keySet()) {
          if (prphSigId != null) {
            String[] parts = prphSigId.split(",");
            names.add(parts [0]);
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
    return MessageFormat.format("Name: {0}, Coords: {1}, Allocated: {2}, ID: {3}", //$NON-NLS-1$
     getName(), getCoords(), isAllocated(), getId()); //$NON-NLS-1$
  }
  
  /**
   * Returns null rather than an empty collection when the model lists no peripheral types, so
   * callers must check for null.
   */
  @Override
  public Collection<String> getRoutablePeriperalTypes() {
    Collection<String> prphTypes = null;
    IPinModel pin = pinModel;
    if (null != pin) {
      prphTypes = pin.getRoutablePeriperalTypes(); 
    }
    return (null == prphTypes) || prphTypes.isEmpty () ? null : prphTypes;
  }
  
  /**
   * Unlike getRoutablePeriperalTypes, this never returns null: a missing model or list becomes an
   * empty list.
   */
  public @NonNull Collection<@NonNull String> getFunctionalProperties () {
    Collection<@NonNull String> funcProperties = null;
    IPinModel pin = pinModel;
    if (null != pin)
      funcProperties = pin.getPinFunctionalPropertyIds();
    return (null == funcProperties) ? CollectionsUtils.emptyList () : funcProperties;
  }
  
  
  /**
   * Creates new PinSigPeripheralSignal wrappers bound to this pin on every call, one per routing
   * entry of the pin model.
   */
  @Override
  public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
    IPinModel pin = pinModel;
    if (null != pin) {
      Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> prphSignals = pin.getPinSigRoutingInfo();
      List<@NonNull IProcessorRoutableDevice> prphSignalChannels = new ArrayList<>();
      for (@NonNull IPinSigPeripheralSignalWithSupportedDirections prphSignal : prphSignals) {
        PinSigPeripheralSignal pinPrphSignal = new PinSigPeripheralSignal(this, prphSignal);
        prphSignalChannels.add (pinPrphSignal);
      }
      return prphSignalChannels;
    }
    return CollectionsUtils.emptyList();
  }

  /**
   * Same wrapping as getRoutableSignals, but limited to the model's routing entries for one
   * peripheral type; a null answer from the model yields an empty list.
   */
  public Collection<IProcessorRoutableDevice> getPeriperalSignals(String peripheralType) {
    IPinModel pin = pinModel;
    if (null != pin) {
      Collection<IPinSigPeripheralSignalWithSupportedDirections> prphSignals =
          pin.getPinSigRoutingInfo(peripheralType);
      if (null != prphSignals) {
        List<@NonNull IProcessorRoutableDevice> prphSignalChannels = new ArrayList<>(); 
        
        for (IPinSigPeripheralSignalWithSupportedDirections prphSignal : prphSignals) {
          assert prphSignal != null;
          PinSigPeripheralSignal pinPrphSignal = new PinSigPeripheralSignal(this, prphSignal);
          prphSignalChannels.add(pinPrphSignal); 
        }
        return prphSignalChannels;
      }
    }
    return CollectionsUtils.emptyList();
  }

  /**
   * Combines id and index with the usual multiplier of 31. Leaving out the processor stays
   * consistent with equals, because equal pins share id and index.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + id.hashCode();
    result = prime * result + index;
    return result;
  }

  /**
   * Two pins are equal only when they have the exact same class and share id, index and the same
   * processor instance, compared by reference.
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
    
    CpuPin other = (CpuPin) obj;
    if( !id.equals(other.id) ) {
      return false;
    }
    if( index != other.index ) {
      return false;
    }
    if( processor != other.processor ) {
      return false;
    }
    
    return true;
  }
}
