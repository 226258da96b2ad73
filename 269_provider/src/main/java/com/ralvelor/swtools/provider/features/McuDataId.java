/*
 * Immutable key made of MCU id, optional MCU version and SDK version, with value-based equals and
 * hashCode so it can serve as a map or set key.
 */
package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * Wrapper class holding the 3 information defining an MCU configuration; the MCU *Id*, the optional MCU *Version* (or null if N/A) and the SDK *Version* to be used with the MCU.
 */
public class McuDataId {

    @NonNull
    private final String mcuId;
    @Nullable
    private final String mcuVersion;
    @NonNull
    private final String sdkVersion;
    
    public McuDataId(
            @NonNull final String mcuId,
            @Nullable final String mcuVersion,
            @NonNull final String sdkVersion) {
        this.mcuId = mcuId;
        this.mcuVersion = mcuVersion;
        this.sdkVersion = sdkVersion;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.mcuId.hashCode();
        // Objects.hashCode gives 0 for null, so with no version the result is 31 * (31 * (31 +
        // mcuId.hashCode())) + sdkVersion.hashCode().
        result = prime * result + Objects.hashCode(this.mcuVersion);
        result = prime * result + this.sdkVersion.hashCode();
        return result;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of any subclass never equals a plain McuDataId.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final McuDataId other = (McuDataId) obj;
        if (!this.mcuId.equals(other.mcuId)) {
            return false;
        }
        // Two null versions count as equal, while null against a non-null version does not.
        if (!Objects.equals(this.mcuVersion, other.mcuVersion)) {
            return false;
        }
        if (!this.sdkVersion.equals(other.sdkVersion)) {
            return false;
        }
        return true;
    }
}
