/*
 * A processor component bean that restores its saved state from XML and looks up its family and
 * sub-family in the supported-derivatives table. It shows the chosen variant as its display type.
 * loadListsState reads the data ID and the used-resource array, then runs error detection.
 * validate and getTooltip copy getCpuVariant into header.uiType, and getLabel joins the name with
 * that same variant.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

/**
 * The Class CPU.
 */
public class CPU extends Bean { 

  @NonNull
  public static final String CPU_SYMBOL = "CPU";
  
  /** The _ family. */
  private String _Family;
  
  /** The _ sub family. */
  private String _SubFamily;
  
  public String[] usedResources;
  
  public CPU() {
    super();

    // getCpuFamily, getCpuVariant and validate all read header, so the no-argument constructor
    // must create one.
    header = new BeanHeader();

  }

  public CPU(@NonNull IPEProjectObject  superClassHelper, @NonNull IComponentReference componentRef) {
    super(superClassHelper, componentRef);
  }
  
  @Override
  public void loadLists(Element root) {
    super.loadLists(root);
  }

  @Override
  public void loadListsState(Element root ) {
    Element el;

    super.loadListsState(root);

    // read MCU_DATA
   String swToolsDataID = root.getChildTextTrim("mcu_data");
    // A null or empty mcu_data text leaves the current data ID unchanged.
    if(!UtilsText.isEmpty(swToolsDataID)) {
      assert swToolsDataID != null;
      setSwToolsDataID(swToolsDataID);
    }

    // read Cpu_State
    el = root.getChild("Cpu_State");

    // Without a Cpu_State element, usedResources keeps its previous value, which is null on a new
    // object.
    if (el != null) {
      usedResources = UtilsXML.loadArray(el, "UsedResources");
    }

    // Runs last so that the checks see the restored data ID and resources.
    detectErrors();

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralvelor.swtools.core.Bean#setComponentEnabled(boolean)
   */
  @Override
  public void setComponentEnabled(final boolean compEnabled) {
    // do nothing (disable)

    if (!compEnabled) {
      // A false argument returns before super is called, so this override never disables the
      // component.
      return;
    }

    super.setComponentEnabled(compEnabled);

    if (compEnabled) {
      IPEProject projectPE = project;
      if (projectPE != null) {
        // Enabling the CPU discards the project's peripheral allocation, but only when a project
        // is attached.
        projectPE.invalidatePeripheralAllocation();
      }
    }
  }

  @Override
  public Element setValue(String itemSymbol, Object value, boolean forceProjectChanged) {
    return super.setValue(itemSymbol, value, forceProjectChanged);
  }


  /**
   * Shared by all instances: add returns true only the first time a processor type is seen, so
   * each unknown type is logged once.
   */
  private static Set<String> reportedProcessorsWithMissingFamily = Collections.synchronizedSet(new HashSet<>());

  /**
   * Gets the cpu family.
   *
   * @return the cpu family
   */
  public String getCpuFamily() {
    if (_Family == null) {
      final String fam = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getCpuFamily(header.type,
        getSwToolsDataID());

      if (fam == null) {
        // fall-back - in case of missing family
        // because SupportedDerivatives.xml is not updated
        if (reportedProcessorsWithMissingFamily != null && reportedProcessorsWithMissingFamily.add(header.type)) {
          Logging.log(MessageFormat
            .format("Unknown family for processor {0} - the SupportedDerivatives.xml is not up-to-date.", header.type),
                  "com.ralvelor.swtools.core");
        }
        // "unknown" is not stored in _Family, so the lookup is tried again on the next call.
        return "unknown";
      }
      return _Family = fam;
    }

    return _Family;
  }

  /**
   * Gets the cpu sub family.
   *
   * @return the cpu sub family
   */
  public String getCpuSubFamily() {
    if (_SubFamily != null) {
      return _SubFamily;
    }

    final String fam = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools()
      .getCpuSubFamily(header.type, getSwToolsDataID());

    // As with the family, a failed lookup returns "unknown" without caching it.
    return (fam != null) ? (_SubFamily = fam) : "unknown";
  }
  
  /**
   * Gets the cpu variant ( e.g. MK20DN64FVFT5)
   *
   * @return the setting CPU variant or type if no setting found
   */
  public @NonNull String getCpuVariant() {
    // If the CPU property holds text such as MK20DN64FVFT5, that text is returned; missing or
    // empty text falls back to header.type.
    if(properties != null) {
      InspItem item = properties.findBySymbol(CPU_SYMBOL);
      if(item != null) {
        String variant = item.getText();
        if(!UtilsText.isEmpty(variant)) {
          return variant;
        }
      }
    }
    
    return header.type;
  }

  public boolean getGenerateLinkFile() {
    return true;
  }

  public String getLinkFileExtension() {
    return null;
  }

  
  /**
   * Returns the field itself rather than a copy, and it may be null.
   */
  public String[] getUsedResources() {
    return usedResources;
  }

  
  @Override
  public void validate(boolean force) {
    super.validate(force);

    // Refreshes the display type after validation, since the CPU property may have changed.
    header.uiType = getCpuVariant();
  }

  @Override
  public String getTooltip() {
    // Fills uiType only when it is still empty, so it works even if validate has not run.
    if(UtilsText.isEmpty(header.uiType)) {
      header.uiType = getCpuVariant();
    }
    
    return super.getTooltip();
  }
  
  @Override
  public @NonNull String getLabel() {
	// A component named Cpu with variant MK20DN64FVFT5 gives the label "Cpu:MK20DN64FVFT5".
	return getName()+":"+getCpuVariant();
  }
}
