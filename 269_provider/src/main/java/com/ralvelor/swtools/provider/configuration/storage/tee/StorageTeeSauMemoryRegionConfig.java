package com.ralvelor.swtools.provider.configuration.storage.tee;

import java.math.BigInteger;

import org.simpleframework.xml.Root;

/**
 * <p>
 * The SAU memory region storage.
 * </p>
 */
@Root(strict = false, name = "region")
public class StorageTeeSauMemoryRegionConfig extends StorageTeeDisableableMemoryRegionConfig {

    /**
     * <p>
     * Empty constructor.
     * </p>
     */
    public StorageTeeSauMemoryRegionConfig() {
    }

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param start The start of the region.
     * @param size The size of the region.
     * @param security The security state of the region.
     * @param index The index of the SAU entry
     * @param enabled {@code true} if the SAU entry is enabled, {@code false} otherwise.
     */
    public StorageTeeSauMemoryRegionConfig(BigInteger start, BigInteger size, String security, int index, boolean enabled) {
        // All state lives in the base class. This type only fixes the XML element name to
        // "region", which matches the map key that StorageTeeSau removes when loading regions from
        // YAML.
        super(start, size, security, index, enabled);
    }

}
