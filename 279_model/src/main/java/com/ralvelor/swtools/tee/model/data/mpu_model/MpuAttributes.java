/*
 * Holds the MPU attribute capabilities that the Simple XML framework reads from and writes to the
 * attributes element, keeping every value as its raw attribute string. Typed getters parse those
 * strings on each call, and setters write them back as joined enum ids. Unknown configuration or
 * shareability ids fall back to the class defaults, BOUND_TO_REGION and INNER_OUTER_NO.
 */
package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryType;
import com.ralvelor.swtools.tee.model.data.memorymap.ShareabilityType;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, the reader ignores XML content that matches no field instead of
 * failing.
 */
@Root(name = "attributes", strict = false)
public class MpuAttributes {
	
	private static final MpuConfigType DEFAULT_CONFIG_TYPE = MpuConfigType.BOUND_TO_REGION;
	private static final ShareabilityType DEFAULT_SHAREABILITY_TYPE = ShareabilityType.INNER_OUTER_NO;
	
    /**
     * Stays null when the XML omits attributes_num, and getAttributesNum then returns null.
     */
    @Attribute(name = "attributes_num", required = false)
    private @Nullable Integer attributeNum;
    
    /**
     * Required attributes must appear in parsed XML, so these initial values matter only for
     * objects built in code.
     */
    @Attribute(name = "configuration_type", required = true)
    private String configType = DEFAULT_CONFIG_TYPE.getId();
    
    @Attribute(name = "normal_memory", required = true)
    private String normalMemory = "";
    
    @Attribute(name = "device_memory", required = true)
    private String deviceMemory = "";
    
    @Attribute(name = "memory_types", required = false)
    private String memoryTypes = MemoryType.join(MemoryType.NORMAL, MemoryType.DEVICE);

    @Attribute(name = "shareability_type", required = false)
    private String shareabilityType = DEFAULT_SHAREABILITY_TYPE.getId();

    @Attribute(name = "allocation_hints_enabled_for_write_trough", required = false)
    private boolean allocationHintsEnabledForWriteThrough = true;

    /**
     * An unrecognised configuration_type string yields the default rather than null, so the stored
     * text and the returned value can differ.
     */
    public MpuConfigType getConfigType() {
        MpuConfigType fromString = MpuConfigType.fromString(configType);
        return fromString != null ? fromString : DEFAULT_CONFIG_TYPE;
    }

    public void setConfigType(MpuConfigType configType) {
        this.configType = configType.getId();
    }
    
    public List<MpuNormalMemoryAttr> getNormalMemory() {
    	return MpuNormalMemoryAttr.split(normalMemory);
    }
    
    public void setNormalMemory(List<MpuNormalMemoryAttr> values) {
    	// The list order decides the order of ids in the stored string, and that order affects
    	// equals.
    	normalMemory = MpuNormalMemoryAttr.join(values.toArray(new MpuNormalMemoryAttr[values.size()]));
    }

    public List<MpuDeviceMemoryAttr> getDeviceMemory() {
    	return MpuDeviceMemoryAttr.split(deviceMemory);
    }
    
    public void setDeviceMemory(List<MpuDeviceMemoryAttr> values) {
    	deviceMemory = MpuDeviceMemoryAttr.join(values.toArray(new MpuDeviceMemoryAttr[values.size()]));
    }
    
    public void setMemoryTypes(List<MemoryType> values) {
        memoryTypes = EnumUtils.joinIds(values.toArray(new MemoryType[values.size()]));
    }
    
    public List<MemoryType> getMemoryTypes() {
        return MemoryType.split(memoryTypes);
    }
    
    /**
     * Has no setter, so the value comes only from the XML or the field default.
     */
    public ShareabilityType getShareabilityType() {
        ShareabilityType fromId = ShareabilityType.fromId(shareabilityType);
        return fromId != null ? fromId : DEFAULT_SHAREABILITY_TYPE;    	
    }
    
    public boolean isAllocationHintsEnabledForWriteThrough() {
    	return allocationHintsEnabledForWriteThrough;
    }
    
    public void setAllocationHintsEnabledForWriteThrough(boolean allocationHintsEnabledForWriteThrough) {
    	this.allocationHintsEnabledForWriteThrough = allocationHintsEnabledForWriteThrough;
    }

    public @Nullable Integer getAttributesNum() {
        return attributeNum;
    }
    
    @Override
    public int hashCode() {
        // Hashes only configType, which equals also compares, so equal objects always share a
        // hash.
        return configType.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MpuAttributes other = (MpuAttributes) obj;
        // Compares the raw strings, so the same ids listed in a different order make two objects
        // unequal.
        if (!configType.equals(other.configType) ||
            !normalMemory.equals(other.normalMemory) ||
            !deviceMemory.equals(other.deviceMemory) ||
            !memoryTypes.equals(other.memoryTypes) ||
            !shareabilityType.equals(other.shareabilityType) ||
            allocationHintsEnabledForWriteThrough != other.allocationHintsEnabledForWriteThrough || 
            !Objects.equals(attributeNum, other.attributeNum)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // attributes_num is left out of this text even though equals compares it.
        return String.format("%s [%s=%s, %s=%s, %s=%s, %s=%s, %s=%s, %s=%s]",
                MpuAttributes.class.getSimpleName(),
                "configuration_type", configType,
                "memory_types", memoryTypes,
                "normal_memory", normalMemory,
                "device_memory", deviceMemory,
        		"shareability_type", shareabilityType,
                "allocation_hints_enabled_for_write_trough", allocationHintsEnabledForWriteThrough);
    }

}
