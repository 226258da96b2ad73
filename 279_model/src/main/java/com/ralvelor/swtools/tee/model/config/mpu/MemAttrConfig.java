/*
 * Holds one MPU memory attribute configuration: an index, an id, a memory type, device attributes,
 * and a list of shared cache attributes keyed by the ids "inner" and "outer". The constructors
 * build this list either from the MPU model's defaults or from a single memory area.
 * updateFromStorage and applyToStorage copy these values from and to a storage object, and
 * applyToStorage leaves out the parts that updateFromStorage can rebuild. The shared-attribute
 * list is handed out without copying, so the scripting getters and callers all work on the same
 * entries this object saves and compares.
 */
package com.ralvelor.swtools.tee.model.config.mpu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuMemoryAttrConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuSharedAttributes;
import com.ralvelor.swtools.tee.model.config.IId;
import com.ralvelor.swtools.tee.model.config.IIndexable;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.data.memorymap.DeviceMemoryAttributes;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryType;
import com.ralvelor.swtools.tee.model.data.memorymap.Shareability;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuNormalMemoryAttr;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuMemAttrConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuSharedAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * @see StorageTeeMpuMemoryAttrConfig
 */
public class MemAttrConfig implements IScriptMpuMemAttrConfig, IIndexable, IId, IProblematicConfig {

	// =================================================================================================================
	// Fields
	// =================================================================================================================

	private static final Logger LOGGER = LogManager.getLogger(MemAttrConfig.class);
	/**
	 * Starts at 0; the memory-area constructor sets it to -1 instead.
	 */
	private int					index	= 0;
	/**
	 * Starts empty, so getLabel shows only the index until an id is set.
	 */
	private String				id		= "";
	private MemoryType			memoryType;
	private DeviceMemoryAttributes	deviceAttributes;

	/**
	 * Entries are looked up by id ("inner" or "outer"), not by position, in the getters and in
	 * updateFromStorage.
	 */
	private List<MpuSharedAttributes> mpuAttributes;
	private final MpuModel mpuModel;

	/**
	 * Default entries are created in this order, so a default list is [inner, outer].
	 */
	private final String[] MPU_ATTRIBUTE_IDS = { "inner", "outer" };

	// =================================================================================================================
	// Methods
	// =================================================================================================================

	/**
	 * Create a Memory Attribute configuration with default values
	 * 
	 * @param mpuModel : the mpu model associated with the memory attribute
	 */
	public MemAttrConfig(MpuModel mpuModel) {
		this.mpuModel = mpuModel;
		this.memoryType = MemoryType.DEVICE;
		this.deviceAttributes = DeviceMemoryAttributes.nGnRE;
		
		this.mpuAttributes = new ArrayList<>();

		// Default entries exist only when the model lists CACHEABILITY. Otherwise the list stays
		// empty and both the inner and outer lookups find nothing.
		List<MpuNormalMemoryAttr> availableAttributes = mpuModel.getAttributes().getNormalMemory();
		if(availableAttributes.contains(MpuNormalMemoryAttr.CACHEABILITY)) {
			for(int i=0; i < this.MPU_ATTRIBUTE_IDS.length;++i) {
				this.mpuAttributes.add(MpuSharedAttributes.createDefault(MPU_ATTRIBUTE_IDS[i]));
				
			}
		}
	}

	/**
	 * Create a Memory Attribute configuration for the given index, @see {@link #MemAttrConfig(MpuModel)}
	 * 
	 * @param mpuModel : the mpu model associated with the memory attribute
	 * @param index    : the index of the memory attribute
	 */
	public MemAttrConfig(MpuModel mpuModel,int index) {
		// The id becomes the index as decimal text: index 3 gives id "3" and the label "3 (3)".
		this(mpuModel);
		setIndex(index);
		setId(String.valueOf(index));
	}

	/**
	 * Create a Memory Attribute configuration that corresponds to the given memory area, @see {@link #MemAttrConfig(MpuModel)}
	 * 
	 * @param mpuModel : the mpu model associated with the memory attribute
	 * @param area     : a memory area with memory attributes
	 */
	public MemAttrConfig(MpuModel mpuModel,IMemoryArea area) {
		this(mpuModel);

		// Any of these Boolean getters may return null, and null is stored as false in the new
		// entry.
		Boolean cacheable = area.getCacheable();
		Boolean writeBacked = area.getWriteBacked();
		Boolean transientness = area.getTransientness();
		Shareability shareability = area.getShareability();
		Boolean readAllocated = area.isReadAllocated();
		Boolean writeAllocated = area.isWriteAllocated();

		// Drops the defaults built by this(mpuModel), so at most one entry is left, matching the
		// area's shareability; a null shareability leaves the list empty.
		this.mpuAttributes.clear();

		// -1 marks a configuration built from an area rather than placed at a real slot.
		this.index = -1; // index for a memory attribute configuration created from a memory area
		if (shareability != null) {
			switch (shareability) {
			// An outer-shareable area yields the single entry [outer] with the area's flags.
			case OUTER_SHAREABLE:
				this.mpuAttributes.add((new MpuSharedAttributes("outer",
						cacheable == null ? false : cacheable,
								writeBacked == null ? false : writeBacked,
								readAllocated == null ? false : readAllocated,
								writeAllocated == null ? false : writeAllocated,
								transientness == null ? false : transientness)));
				
				break;
			case INNER_SHAREABLE:
				this.mpuAttributes.add((new MpuSharedAttributes("inner",
						cacheable == null ? false : cacheable,
								writeBacked == null ? false : writeBacked,
								readAllocated == null ? false : readAllocated,
								writeAllocated == null ? false : writeAllocated,
								transientness == null ? false : transientness)));
			// Shareability values other than the two cases above add no entry.
			default:
				break;
			}
		}
		// The area's device attributes replace the nGnRE default only when present, and the memory
		// type stays DEVICE whatever the area says.
		DeviceMemoryAttributes deviceAttrs = area.getDeviceAttributes();
		if (deviceAttrs != null) {
			this.deviceAttributes = deviceAttrs;
		}
	}

	/**
	 * @return a string suitable for UI display
	 */
	public String getLabel() {
		// Index 2 with id "ram" gives "2 (ram)"; index 2 with an empty id gives "2".
		String label = String.valueOf(this.index);
		if (!UtilsText.isEmpty(id)) {
			label += " (" + id + ")";
		}
		return label;
	}


	@Override
	public int getIndex() {
		return index;
	}


	@Override
	public void setIndex(int index) {
		this.index = index;
	}


	@Override
	public MemoryType getMemoryType() {
		return memoryType;
	}


	@Override
	public DeviceMemoryAttributes getDeviceAttributes() {
		return deviceAttributes;
	}
	
	@Override
	public @Nullable MpuSharedAttributes getOuterAttributes() {
		// Searches the current list each time, so it reflects any change made through
		// getMpuAttributes or setMpuAttributes.
		return CollectionsUtils.findAny(this.getMpuAttributes(), attr-> attr.getId().equals("outer"));
	}
	
	@Override
	public @Nullable MpuSharedAttributes getInnerAttributes() {
		return CollectionsUtils.findAny(this.getMpuAttributes(), attr-> attr.getId().equals("inner"));
	}

	@Override
	public List<? extends IScriptMpuSharedAttributes> getAttributes(){
		// Returns the same live list as getMpuAttributes, typed for the scripting API.
		return this.getMpuAttributes();
	}
	
	public MpuModel getMpuModel() {
		return mpuModel;
	}

	public void setMemoryType(MemoryType memoryType) {
		this.memoryType = memoryType;
	}

	public void setDeviceAttributes(DeviceMemoryAttributes deviceAttributes) {
		this.deviceAttributes = deviceAttributes;
	}

	// =================================================================================================================
	// Methods
	// =================================================================================================================

	/**
	 * Update this feature's configuration
	 * 
	 * @param storageAttrCfg: the storage configuration to apply to this object
	 * @see #applyToStorage(StorageTeeMpuMemoryAttrConfig, List, boolean)
	 */
	public void updateFromStorage(StorageTeeMpuMemoryAttrConfig storageAttrCfg) {
		// An unknown memory type id gives null here, which is replaced after the shared attributes
		// are processed.
		MemoryType memoryTypeLoc = MemoryType.findById(storageAttrCfg.getMemoryType());
		DeviceMemoryAttributes deviceLoc = null;

		// A null device means none was saved (applyToStorage may leave it out); both that case and
		// an unknown id fall back to nGnRnE further down.
		String deviceFromStorage = storageAttrCfg.getDevice();
		if (deviceFromStorage != null) {
			deviceLoc = DeviceMemoryAttributes.findById(deviceFromStorage);
			if (deviceLoc == null) {
				LOGGER.severe(() -> "Updating from storage: device attributes not found: " + deviceFromStorage);
			}
		}
		
		// Storage entries only update local entries with the same id. Entries are never added or
		// removed here, so the list keeps the shape set by the constructor, and local entries
		// missing from storage keep their values.
		List<StorageTeeMpuSharedAttributes> storageMpuSharedAttributes = storageAttrCfg.getStorageMpuSharedAttributes();
		if (storageMpuSharedAttributes != null && !storageMpuSharedAttributes.isEmpty()) {
			for(int listIndex = 0;listIndex<storageMpuSharedAttributes.size();++listIndex) {
				StorageTeeMpuSharedAttributes storageMpuSharedAttribute = storageMpuSharedAttributes.get(listIndex);						
				// find the local attributes with the same id
				MpuSharedAttributes mpuSharedAttribute = CollectionsUtils.findAny(this.mpuAttributes, mpuAttribute->mpuAttribute.getId().equals(storageMpuSharedAttribute.getId()));
				// An unmatched id, such as "outer" when the model has no cacheability, is only
				// logged.
				if(mpuSharedAttribute != null)
					mpuSharedAttribute.updateFromStorage(storageMpuSharedAttribute);
				else {
					LOGGER.warning(()->"[TOOL] Updating MPU shared attributes from storage: could not find attributes with id "+storageMpuSharedAttribute.getId()+" in the local configuration");
				}
			}
		}

		// Falls back to the first declared memory type so the object never holds a null type.
		if (memoryTypeLoc == null) {
			memoryTypeLoc = MemoryType.values()[0];
			LOGGER.severe("[TOOL] Updating from storage: memoryType attribute not found: " + storageAttrCfg.getMemoryType());
		}

		// Index and id are copied as stored, with no check, and may differ from the constructor's
		// values.
		this.setIndex(storageAttrCfg.getIndex());
		this.setId(storageAttrCfg.getId());
		this.setMemoryType(memoryTypeLoc);
		// The fallback here is nGnRnE, not the nGnRE default set by the constructor.
		this.setDeviceAttributes(deviceLoc == null ? DeviceMemoryAttributes.nGnRnE : deviceLoc);

	}

	/**
	 * Writes a new storage entry for each local shared attribute, with the same id and in the same
	 * order. availAttrs is passed through to each entry's own applyToStorage.
	 */
	public void applyToStorage(StorageTeeMpuMemoryAttrConfig mpuMemAttrConfigStorage,List<MpuNormalMemoryAttr> availAttrs,boolean hasDeviceAttrs) {
		List<StorageTeeMpuSharedAttributes> storageTeeMpuSharedAttributes = new ArrayList<>();
		
		this.mpuAttributes.forEach(mpuAttribute->{
			StorageTeeMpuSharedAttributes storageAttrs = new StorageTeeMpuSharedAttributes(mpuAttribute.getId());
			mpuAttribute.applyToStorage(storageAttrs,availAttrs);
			storageTeeMpuSharedAttributes.add(storageAttrs);
		});

		mpuMemAttrConfigStorage.setIndex(index);
		mpuMemAttrConfigStorage.setId(id);
		// When hasDeviceAttrs is false, the storage device is left as it was rather than cleared.
		if(hasDeviceAttrs)
			mpuMemAttrConfigStorage.setDevice(deviceAttributes.getId());
		mpuMemAttrConfigStorage.setMemoryType(memoryType.getId());
		// An empty list is stored as null; updateFromStorage treats null and empty the same way.
		mpuMemAttrConfigStorage.setStorageMpuSharedAttributes(storageTeeMpuSharedAttributes.isEmpty()?null:storageTeeMpuSharedAttributes);
	}

	/**
	 * Returns the internal list itself, so changes made through it change this configuration and
	 * its equality.
	 */
	public List<MpuSharedAttributes> getMpuAttributes() {
		return mpuAttributes;
	}

	/**
	 * Takes the given list as is. Later lookups and saves use it, even if it has no "inner" or
	 * "outer" entry.
	 */
	public void setMpuAttributes(List<MpuSharedAttributes> mpuAttributes) {
		this.mpuAttributes = mpuAttributes;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	// =================================================================================================================
	// inherited methods
	// =================================================================================================================

	@Override
	public int hashCode() {
		// Uses only id and index, both of which equals also compares, so equal objects hash the
		// same. Calling setId or setIndex changes the hash while the object sits in a hash
		// collection.
		return id.hashCode()+index;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MemAttrConfig other = (MemAttrConfig) obj;
		// The shared-attribute lists are compared with List.equals, so [inner, outer] and [outer,
		// inner] count as different. mpuModel uses Objects.equals so that two null models match.
		if (id.equals(other.id) 
				&& deviceAttributes.equals(other.deviceAttributes)
				&& index == other.index
				&& mpuAttributes.equals(other.mpuAttributes)
				&& memoryType.equals(other.memoryType)
				&& Objects.equals(mpuModel, other.mpuModel)) {
			return true;
		} else {
			return false;
		}
	}

}
