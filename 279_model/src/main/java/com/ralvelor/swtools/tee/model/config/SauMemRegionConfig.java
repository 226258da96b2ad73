/*
 * Defines a TrustZone SAU memory region that can be disabled and carries a numeric index; regions
 * made from an address and size start disabled and have no slave area. It can load its state from
 * storage in two ways: the generic override only asserts that the index matches and delegates,
 * while the SAU-specific overload sets start, size, enable state and security level before
 * delegating. The label and region type come from the TZ_SAU attribution unit.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDisableableMemoryRegionConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSauMemoryRegionConfig;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelsProvider;
import com.ralvelor.swtools.tee.model.data.checker.SauIdauChecker;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptIndexableRegionConfig;

import java.math.BigInteger;
import java.text.MessageFormat;

public class SauMemRegionConfig extends DisableableMemRegionConfig implements IScriptIndexableRegionConfig
{
    /**
     * Only the address-and-size constructor uses it, so new regions start disabled.
     */
    private static final boolean DEFAULT_ENABLED_STATE = false;
    private static final String REGION_TYPE = AttributionUnitType.TZ_SAU.getName();

    public SauMemRegionConfig(BigInteger startAddr, BigInteger size, ISecurityLevel securityLevel, int index)
    {
        super(AttributionUnitType.TZ_SAU, startAddr, size, securityLevel, null, DEFAULT_ENABLED_STATE, index);
    }

    public SauMemRegionConfig(MemRegionConfig memRegionConfig, int index)
    {
        super(memRegionConfig, index);
    }

    public SauMemRegionConfig(SauMemRegionConfig objectToCopy)
    {
        super(objectToCopy, objectToCopy.getIndex());
    }

    @Override
    public void updateFromStorage(StorageTeeDisableableMemoryRegionConfig storageConfig,
            ISecurityLevelsProvider<ISecurityLevel> securityLevelProvider)
    {
        if (storageConfig instanceof StorageTeeSauMemoryRegionConfig)
        {
            // Applies only when the storage is a SAU region; mismatched indexes fail here when
            // assertions are on, and the data is loaded anyway.
            assert getIndex() == ((StorageTeeSauMemoryRegionConfig)storageConfig).getIndex();
        }
        super.updateFromStorage(storageConfig, securityLevelProvider);
    }

    public void updateFromStorage(StorageTeeSauMemoryRegionConfig storageConfig)
    {
        // An index mismatch only fails the assertion; with assertions off the update goes on.
        if (getIndex() != storageConfig.getIndex())
        {
            assert false;
        }

        setStartAddr(storageConfig.getStart());
        setSize(storageConfig.getSize());
        setEnabled(storageConfig.isEnabled());

        SauIdauChecker sauIdauChecker = new SauIdauChecker();
        String storageSecurity = storageConfig.getSecurity();
        // Looks up the stored security id; an unknown id becomes the checker's default level and
        // logs a severe message instead of throwing.
        ISecurityLevel state = sauIdauChecker.findLevelById(storageSecurity);
        if (state == null)
        {
            state = sauIdauChecker.getDefaultLevel();
            LOGGER.severe(() -> new StringBuilder("Trying to update from storage with invalid security level: ")
                                     .append(storageSecurity).append(". Using: ").append(sauIdauChecker.getDefaultLevel())
                                     .append(" instead.").toString());
        }
        setSecurityLevel(state);
        // The call picks the two-argument overload above, which repeats the index assertion and
        // passes a new SauIdauChecker to the superclass as the level provider.
        this.updateFromStorage(storageConfig, new SauIdauChecker());

    }

    @Override
    public String getRegionType()
    {
        return REGION_TYPE;
    }

    @Override
    public String getLabel()
    {
        // The label uses the attribution unit's name and the region index, not an address.
        return MessageFormat.format(Messages.get().MemoryRegionAtIndex, getAttrUnitType().getName(), String.valueOf(getIndex()));
    }

    @Override
    public final TeeGenericProblem.ViewKind getProblemViewKind()
    {
        return TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION;
    }

}
