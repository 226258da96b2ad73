/*
 * Holds the editable settings of one MPU bank: enable flags, a list of memory attribute configs,
 * and the region configs kept in an MpuMemConfig, all tied to a memory map and to the MPU model
 * reached through the extender. createDefaultConfig builds attribute slots from the model and
 * seeds the region config from them. applyToStorage and updateFromStorage copy this state to and
 * from a StorageTeeMpuBank, handling attributes before regions. getMemConfigProblems gathers
 * region, attribute-identifier and model-limit problems. getResultingMemConfig derives the
 * effective region list by splitting, merging and filling gaps from the memory map, and
 * updateResultingMemConfig caches that list for the no-argument getter.
 */
package com.ralvelor.swtools.tee.model.config.mpu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuBank;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuMemoryAttrConfig;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ADisableableConfig;
import com.ralvelor.swtools.tee.model.config.AccessPermissions;
import com.ralvelor.swtools.tee.model.config.AccessPrivileges;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.MpuModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.MpuChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryType;
import com.ralvelor.swtools.tee.model.data.memorymap.Shareability;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuAttributes;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuConfigType;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuNormalMemoryAttr;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuRegions;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuBankConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuMemAttrConfig;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.tee.model.utils.TeeValidators;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class MpuBankConfig extends ADisableableConfig implements IScriptMpuBankConfig {

	  /** Logger for this class */
	  private static final Logger      LOGGER = LogManager.getLogger (MpuBankConfig.class);                                        // NOSONAR

	  /**
	   * Cleared and refilled in place by createDefaultConfig, and handed out directly by both
	   * getters, so callers share this list with the bank.
	   */
	  private List<MemAttrConfig>      memoryAttributes = new ArrayList<> ();
	  private MpuMemConfig             mpuMemConfig;
	  /**
	   * These three flags start false and are written to and read from storage, and the first also
	   * controls gap filling in getResultingMemConfig.
	   */
	  private boolean                  defaultPrivilegedAccessEnabled = false;
	  private boolean                  handlerOperationEnabled = false;
	  private boolean                  generateCodeForDisabledRegions = false;
	  /**
	   * Used by updateResultingMemConfig as the map whose areas fill unconfigured address space.
	   */
	  private final MemoryMap          memoryMap;
	  /**
	   * Supplies both the MPU model and the model link whose master ids are stored with the bank.
	   */
	  private final MpuModelExtender mpuModelExtender;

	  /**
	   * Stays empty until updateResultingMemConfig runs, and is not refreshed automatically when
	   * settings change.
	   */
	  private MemConfig<MpuMemRegionConfig> resultingMemConfig = new MemConfig<> (Collections.emptyList());
	  /**
	   * Passed to the default region config, to regions created for gaps, and to the
	   * enabled-button problem.
	   */
	  private String name;

	  /**
	   * No attributes are created here, so createDefaultConfig or updateFromStorage on a prepared
	   * list is needed before the attribute list has content.
	   */
	  public MpuBankConfig(final MpuMemConfig mpuMemConfig, final MemoryMap memoryMap, final MpuModelExtender mpuModelLink,
				String name) {
	    this.mpuMemConfig = mpuMemConfig;
	    this.memoryMap = memoryMap;
	    this.mpuModelExtender = mpuModelLink;
		this.name = name;
	  }

	  public MemoryMap getMemoryMap () {
	    return memoryMap;
	  }

	  public MpuModel getMpuModel () {
	    // Looked up through the extender on each call instead of being cached.
	    return mpuModelExtender.getMpuModel ();
	  }

	  @Override
	  public void createDefaultConfig () {
	    super.createDefaultConfig ();
	    // Clearing first means repeated calls rebuild the slots instead of appending duplicates.
	    memoryAttributes.clear ();
	    MpuModel mpuModel = getMpuModel ();
	    MpuAttributes attributes = mpuModel.getAttributes ();
	    Integer attrNum = attributes.getAttributesNum ();
	    // Falls back to the region count when the model gives no attribute count, so a model with
	    // a null count and 8 regions yields attributes indexed 0 to 7.
	    int numberOfAttributes = (attrNum != null) ? attrNum.intValue () : mpuModel.getRegions ().getRegionsMax ();
	    for (int i = 0; i < numberOfAttributes; ++i) {
	      MemAttrConfig attribute = new MemAttrConfig (mpuModel, i);
	      memoryAttributes.add (attribute);
	    }
	    boolean useAllAttrs = attributes.getConfigType () == MpuConfigType.BOUND_TO_REGION;
	    // With region-bound attributes every slot goes to the default region config, otherwise
	    // only the first one, so at least one attribute must exist here.
	    mpuMemConfig.setDefaultConfig (useAllAttrs ? memoryAttributes : Arrays.asList (memoryAttributes.get (0)), name);
	  }

	  // ----------- GETTERS AND SETTERS ---------------------------------------------------------------------------------------

	  public List<MemAttrConfig> getMemoryAttributes () {
	    // Returns the live list, so edits by the caller change this bank.
	    return memoryAttributes;
	  }

	  public void setMemoryAttributes (List<MemAttrConfig> memoryAttributes) {
	    // Stores the given reference, replacing the list that updateFromStorage matches indices
	    // against.
	    this.memoryAttributes = memoryAttributes;
	  }

	  @Override
	  public boolean isDefaultPrivilegedAccessEnabled () {
	    return defaultPrivilegedAccessEnabled;
	  }

	  public void setDefaultPrivilegedAccessEnabled (boolean defaultPrivilegedAccessEnabled) {
	    this.defaultPrivilegedAccessEnabled = defaultPrivilegedAccessEnabled;
	  }

	  @Override
	  public boolean isHandlerOperationEnabled () {
	    return handlerOperationEnabled;
	  }

	  public void setHandlerOperationEnabled (boolean handlerOperationEnabled) {
	    this.handlerOperationEnabled = handlerOperationEnabled;
	  }

	  @Override
	  public MpuMemConfig getMpuMemConfig () {
	    return mpuMemConfig;
	  }

	  public void setMpuMemConfig (MpuMemConfig mpuMemConfig) {
	    this.mpuMemConfig = mpuMemConfig;
	  }

	  /**
	   * The id is written as given and may be null.
	   */
	  public void applyToStorage (StorageTeeMpuBank mpuStorage, @Nullable String id) {
	    mpuStorage.setId (id);
	    mpuStorage.setMastersIds (mpuModelExtender.getMpuModelLink ().getMastersIds ());

	    mpuStorage.setEnabled (isEnabled ());
	    mpuStorage.setDefaultPrivilegedAccessEnabled (isDefaultPrivilegedAccessEnabled ());
	    mpuStorage.setHandlerOperationEnabled (isHandlerOperationEnabled ());
	    mpuStorage.setGenerateCodeForDisabledRegions (isGenerateSourcesForDisabledRegionsOn ());

	    MpuModel mpuModel = getMpuModel ();
	    List<MpuNormalMemoryAttr> availAttrs = mpuModel.getAttributes ().getNormalMemory ();
	    List<StorageTeeMpuMemoryAttrConfig> storageTeeMpuMemoryAttrConfigs = new ArrayList<> ();
	    memoryAttributes.forEach (memAttribute -> {
	      StorageTeeMpuMemoryAttrConfig storageTeeMpuMemoryAttrConfig = new StorageTeeMpuMemoryAttrConfig ();
	      // Each attribute is written against the model's normal-memory choices plus a flag
	      // telling whether the model offers any device memory types.
	      memAttribute.applyToStorage (storageTeeMpuMemoryAttrConfig, availAttrs, !mpuModel.getAttributes ().getDeviceMemory ().isEmpty ());
	      storageTeeMpuMemoryAttrConfigs.add (storageTeeMpuMemoryAttrConfig);
	    });

	    // Attribute configs are attached before the region configs are delegated to the
	    // MpuMemConfig.
	    mpuStorage.setStorageMemoryAttributeConfigs (storageTeeMpuMemoryAttrConfigs);
	    getMpuMemConfig ().applyToStorage (mpuStorage);
	  }

	  public void updateFromStorage (StorageTeeMpuBank mpuStorage) {
	    setEnabled (mpuStorage.isEnabled ());
	    setDefaultPrivilegedAccessEnabled (mpuStorage.isDefaultPrivilegedAccessEnabled ());
	    setHandlerOperationEnabled (mpuStorage.isHandlerOperationEnabled ());
	    setGenerateCodeForDisabledRegions (mpuStorage.isGenerateCodeForDisabledRegions ());
	    List<StorageTeeMpuMemoryAttrConfig> storageMemoryAttributes = mpuStorage.getStorageMemoryAttributeConfigs ();
	    // Storage entries are matched by their stored index, not by list position, so order in
	    // storage does not matter and local attributes absent from storage keep their current
	    // values.
	    if(!storageMemoryAttributes.isEmpty ()){
	      for(int listIndex = 0; listIndex < storageMemoryAttributes.size (); listIndex++){
	        StorageTeeMpuMemoryAttrConfig storageMemoryAttribute = storageMemoryAttributes.get (listIndex);
	          MemAttrConfig memAttrConfig= CollectionsUtils.findAny (memoryAttributes,memoryAttribute->memoryAttribute.getIndex ()==storageMemoryAttribute.getIndex ());
	          if (memAttrConfig != null) {
	            memAttrConfig.updateFromStorage (storageMemoryAttribute);
	          } else {
	              // An unmatched storage entry is only logged and skipped, so the load continues.
	              LOGGER.warning ("Updating MemAttrConfig from storage: could not find attributes with index " + storageMemoryAttribute.getIndex () + " in the local configuration");
	          }
	      }
	    }
	    // Regions are restored after attributes and receive the updated attribute list, so their
	    // attribute references resolve against current values.
	    getMpuMemConfig ().updateFromStorage (mpuStorage.getStorageRegionConfigs (), getMemoryAttributes ());
	  }

	  // ----------- VALIDATION FUNCTIONS --------------------------------------------------------------------------------------

	  @Override
	  public Collection<TeeProblemWithResource> getMemConfigProblems (IMcu mcu) {
	    // addAll appends to the collection returned by collectProblems, so that collection must
	    // accept additions.
	    Collection<TeeProblemWithResource> problems = getMpuMemConfig ().collectProblems ();
	    problems.addAll (validateMemoryAttributes ());
	    problems.addAll (validateMemoryRegions ());
	    return problems;
	  }


	  /**
	   * Checks only enabled regions, and each problem is tied to the region's origin config so it
	   * reports against the user-edited entry.
	   */
	  protected Collection<TeeProblemWithResource> validateMemoryRegions () {
	    MpuModel mpuModel = getMpuModel ();
	    Collection<TeeProblemWithResource> result = new ArrayList<> ();
	    for (MpuMemRegionConfig regionConfig : getMpuMemConfig ().getEnabledMemRegionConfigs ()) {
	      IMemRegionConfig origin = regionConfig.getOriginMemRegionConfig ();
	      // strongly ordered memory is always shareable
	      MemoryType memoryType = regionConfig.getSelectedAttrConfig ().getMemoryType ();
	      // A strongly ordered region marked non-shareable is reported regardless of the model's
	      // subregion support.
	      if (memoryType == MemoryType.STRONGLY_ORDERED && regionConfig.getShareability () == Shareability.NON_SHAREABLE) {
	        result.add (new TeeProblemWithResource(origin, new TeeMemoryProblem(origin, 1, TeeGenericProblem.TeeProblemType.SHAREABLE, Messages.get ().MpuBankConfig_ProblemShareability_StronglyOrderedMemoryAlwaysShareable)));
	      }
	      MpuRegions modelRegions = mpuModel.getRegions ();
	      // Subregion checks apply only when the model supports subregions, and at most one of the
	      // two subregion problems is raised per region.
	      if (modelRegions.hasSubRegions ()) {
	        if (!regionConfig.areSubRegionsValid ()) {
	          // When subregions are not valid for the region, the suggested fix is a size that is
	          // a multiple of the model's SRD-applicable size, shown in hex in the message.
	          BigInteger multipleBigInt = modelRegions.getSrdApplicableForSizeMultiples ();
	          String multiply = RegionConfigUtils.sizeToHex (multipleBigInt);
	          ProblemResolution resolution = new TeeMemoryProblemResolution (null, multipleBigInt, 
	        		  Messages.get ().MemoryProblem_Source_Size, TeeGenericProblem.TeeProblemType.MEMORY_SIZE);
	          result.add (new TeeProblemWithResource(origin, new TeeMemoryProblem (origin, 1, TeeGenericProblem.TeeProblemType.SUB_REGION_DISABLE, 
	        		  MessageFormat.format (Messages.get ().MpuBankConfig_ProblemSrd_SrdNotApplicable, multiply), resolution)));
	        } else if (regionConfig.getSubRegionDisable().andNot (modelRegions.getSrdMask () ).compareTo (BigInteger.ZERO) != 0) {
	            Integer regionsNum= modelRegions.getSubregionsMax ();
	            // The proposed fix keeps only the bits inside the mask, so the 0x1F0 example
	            // becomes 0xF0.
	            BigInteger fixValue = regionConfig.getSubRegionDisable ().and (modelRegions.getSrdMask ());
	            ProblemResolution resolution = new TeeMemoryProblemResolution (null, fixValue, Messages.get ().MpuBankConfig_ProblemSource_Srd, 
	            		TeeGenericProblem.TeeProblemType.SUB_REGION_DISABLE);
	            String message= MessageFormat.format (Messages.get ().MpuBankConfig_ProblemMessage_SrdTooManyBitsSpecified, regionsNum);
	            result.add (new TeeProblemWithResource(origin, new TeeMemoryProblem (origin, 1, TeeGenericProblem.TeeProblemType.SUB_REGION_DISABLE, message, resolution)));
	        }
	      }
	    }
	    return result;
	  }

	  protected Collection<TeeProblemWithResource> validateMemoryAttributes () {
	    // Duplicate identifiers are collected first over a read-only view of the attribute list,
	    // then each identifier's form is checked separately.
	    Collection<TeeProblemWithResource> result = TeeValidators.validateUniqueIds (Collections.unmodifiableList (getMemoryAttributes ()), 
	    		Messages.get ().MemoryAttributes_ProblemResource, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
	    for (MemAttrConfig attrCfg : memoryAttributes) {
	      TeeProblemWithResource problem = TeeValidators.validateIdentifier (attrCfg.getId (), attrCfg, 
	    		  Messages.get ().MemoryAttributes_ProblemResource, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION, true);
	      // A null result means that identifier passed, so only real problems are added.
	      if (problem != null)
	        result.add (problem);
	    }
	    return result;
	  }

	  // -----------------------------------------------------------------------------------------------------------------------

	  @Override
	  public @Nullable TeeGenericProblem getEnabledButtonProblem () {
	    // A problem is reported only when the bank is disabled while at least one region is still
	    // enabled, telling the user those regions have no effect.
	    boolean isAnyRegionEnabled = !getMpuMemConfig ().getEnabledMemRegionConfigs ().isEmpty ();
	    if (!isEnabled () && isAnyRegionEnabled) {
			String periph = name;
	        return createEnabledButtonProblem (periph);
	    }
	    return null;
	  }

	  @Override
	  public List<MpuMemRegionConfig> getResultingMemConfig (MemoryMap memMap) {
	    if (isEnabled ()) {
	      // Works on a copy so the split, merge and fill steps never alter the list held by the
	      // MpuMemConfig.
	      List<MpuMemRegionConfig> regionConfigs = new ArrayList<> (mpuMemConfig.getEnabledMemRegionConfigs ());
	      MpuRegions regions = getMpuModel ().getRegions ();
	      // split all memory regions at subregion boundary
	      if (regions.hasSubRegions ()) {
	        // Splitting happens before merging, so overlap resolution sees subregion-sized pieces
	        // instead of whole regions with disabled parts.
	        regionConfigs = splitBySrd (regionConfigs);
	      }
	      // merge overlaps
	      if (regions.areOverlapsAllowed ()) {
	        regionConfigs = mergeOverlaps (regionConfigs, regions.getOverlapResolution (), MpuMemRegionConfig::new);
	      }
	      // fill the space between the defined regions with privileged-only access
	      if (isDefaultPrivilegedAccessEnabled ()) {
	        // Gaps between regions are covered with privileged-only default configs built from the
	        // memory map areas.
	        regionConfigs = RegionConfigUtils.fillAddressSpace (regionConfigs, 
	        		memMap.getAllAreas ().stream ().map (IMemoryArea::getRegion).collect (Collectors.toList ()), 
	        		region -> createDefaultMapConfigFor (region, memMap, true));
	      }
	      return regionConfigs;
	    }
	    // A disabled bank yields no configured regions, so the whole memory map is covered with
	    // user-level default configs.
	    List<MpuMemRegionConfig> regions = Collections.emptyList ();
	    return RegionConfigUtils.fillAddressSpace (regions, 
	    		memMap.getAllAreas ().stream ().map (IMemoryArea::getRegion).collect (Collectors.toList ()), 
	    		region -> createDefaultMapConfigFor (region, memMap, false));
	  }

	  /**
	   * Flattens each region into the pieces returned by splitBySubRegions, keeping input order.
	   */
	  private static List<MpuMemRegionConfig> splitBySrd (Iterable<MpuMemRegionConfig> regions) {
	    List<MpuMemRegionConfig> splitRegions = new ArrayList<> ();
	    for (MpuMemRegionConfig regionCfg : regions) {
	      splitRegions.addAll (regionCfg.splitBySubRegions ());
	    }
	    return splitRegions;
	  }

	  /**
	   * Returns the cached result, which may be stale until updateResultingMemConfig is called.
	   */
	  public MemConfig<MpuMemRegionConfig> getResultingMemConfig () {
	    return resultingMemConfig;
	  }

	  public void updateResultingMemConfig () {
	    // Recomputes from the bank's own memory map and replaces the cached MemConfig.
	    this.resultingMemConfig = new MemConfig<> (getResultingMemConfig (memoryMap));
	  }

	  private MpuMemRegionConfig createDefaultMapConfigFor (BigIntRegion region, final MemoryMap memMap, final boolean forcePrivilegedOnly) {
	    IMemoryArea area = memMap.getArea (region);
	    // A region with no matching area is logged and still gets a config, built from an empty
	    // MemoryArea.
	    if (area == null) {
	      area = new MemoryArea ();
	      LOGGER.severe ( () -> "Memory area for the given region not found: " + region);
	    }
	    // PRIV is used for gap filling on an enabled bank and USER for a disabled bank.
	    ISecurityLevel securityLevel = forcePrivilegedOnly ? MpuChecker.PRIV : MpuChecker.USER;
	    boolean executable = area.isExecutable ();
	    Shareability areaShareability = area.getShareability ();
	    // regions 0x00000000-0x3FFFFFFF and 0x60000000-0x9FFFFFFF default to non-shareable
	    Shareability defaultShareability = !new BigIntRegion (0L, 0x3FFFFFFFL).contains (region.getStart ())
	        && !new BigIntRegion (0x60000000L, 0x9FFFFFFFL).contains (region.getStart ())
	        ? Shareability.INNER_SHAREABLE : Shareability.NON_SHAREABLE;
	    // The area's own shareability wins over the address-based default; for example, with no
	    // area value, a start of 0x20000000 falls in the first range and is non-shareable, while
	    // 0x40000000 is inner shareable.
	    Shareability shareability = (areaShareability != null) ? areaShareability : defaultShareability;
	    // The area's read-only flag sets the permission, and executability also comes from the
	    // area.
	    AccessPermissions accessPermissions = AccessPermissions.fromBoolean (area.isReadOnly ());
	    AccessPrivileges accessPrivileges = AccessPrivileges.fromSecurityLevel (securityLevel);
	    
	    // The attribute config is derived from the memory area rather than taken from the bank's
	    // attribute list.
	    MemAttrConfig memAttrConfig = new MemAttrConfig(getMpuModel (), area);
	    return new MpuMemRegionConfig (region.getStart (), region.getSize (), securityLevel, 
	    		-1, executable, shareability, accessPermissions, accessPrivileges, memAttrConfig, BigInteger.ZERO, name, getMpuModel());
	  }

	  @Override
	  public boolean isGenerateSourcesForDisabledRegionsOn () {
	    return generateCodeForDisabledRegions;
	  }

	  public void setGenerateCodeForDisabledRegions (boolean generateCodeForDisabledRegions) {
	    this.generateCodeForDisabledRegions = generateCodeForDisabledRegions;
	  }

	  @Override
	  public List<? extends IScriptMpuMemAttrConfig> getMemoryAttributesConfigs () {
	    // Exposes the same live attribute list as getMemoryAttributes through the scripting
	    // interface.
	    return memoryAttributes;
	  }
}
