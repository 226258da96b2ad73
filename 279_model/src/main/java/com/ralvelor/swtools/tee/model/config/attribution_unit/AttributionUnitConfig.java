/*
 * Turns an attribution unit's preconfigured regions into a MemConfig of MemRegionConfig entries,
 * or wraps a list of region configs built elsewhere. Each region keeps its start address and size.
 * Its attribute state becomes a level through a checker picked from the unit's type. These configs
 * report that they offer neither encryption nor locking.
 */
package com.ralvelor.swtools.tee.model.config.attribution_unit;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.config.IMemUnitConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Region;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.IdauChecker;
import com.ralvelor.swtools.tee.model.data.checker.MswChecker;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class AttributionUnitConfig implements IMemUnitConfig {

    private MemConfig<? extends MemRegionConfig> attrUnitMemConfig;

    /**
     * An empty region list skips the conversion entirely, so a unit of unrecognised type with no
     * regions still yields an empty MemConfig instead of reaching the assert in
     * attrUnitToMemRegConfigs.
     */
    public AttributionUnitConfig(IAttributionUnit attrUnit) {
        if (!attrUnit.getPreConfiguredRegions().isEmpty()) {
            attrUnitMemConfig = new MemConfig<>(attrUnitToMemRegConfigs(attrUnit));
        } else {
            attrUnitMemConfig = new MemConfig<>(Collections.emptyList());
        }
    }

    public AttributionUnitConfig(List<? extends MemRegionConfig> memRegionConfigs) {
        attrUnitMemConfig = new MemConfig<>(memRegionConfigs);
    }

    @Override
    public MemConfig<? extends MemRegionConfig> getMemConfig() {
        return attrUnitMemConfig;
    }

    @Override
    public boolean isEncryptEnableable() {
        return false;
    }

    @Override
    public boolean isLockable() {
        return false;
    }

    /**
     * Only the TZ_IDAU and AHBSC_MSW types are converted. The unit's type id also becomes the
     * first argument of each MemRegionConfig, and the level comes from checker.getLevelOrDefault
     * applied to the region's attribute state.
     */
    private static List<MemRegionConfig> attrUnitToMemRegConfigs(IAttributionUnit attrUnit) {
        IAttributeChecker checker;
        if (AttributionUnitType.TZ_IDAU.equalsId(attrUnit.getType())) {
            checker = new IdauChecker();
        } else if (AttributionUnitType.AHBSC_MSW.equalsId(attrUnit.getType())) {
            checker = new MswChecker();
        } else {
            // With assertions enabled an unknown type fails here; with them disabled the method
            // falls back to CollectionsUtils.emptyUnmodifiableList().
            assert false;
            return CollectionsUtils.emptyUnmodifiableList();
        }
        List<Region> regions = attrUnit.getPreConfiguredRegions();
        return regions.stream()
            .map(r -> new MemRegionConfig(attrUnit.getType(), r.getStartAddress(), r.getSize(),
                checker.getLevelOrDefault(r.getAttribute().getState()), null))
            .collect(Collectors.toList());
    }
}
