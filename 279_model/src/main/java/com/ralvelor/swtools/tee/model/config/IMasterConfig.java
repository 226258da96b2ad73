/*
 * Security configuration of one bus master. It covers the levels the master currently has, the
 * levels it could be given, its attribution unit type and whether its security is dynamic.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.ArrayList;
import java.util.List;

public interface IMasterConfig extends IModelSecurityConfig<MasterBase> {

    MasterBase getMaster();

    List<ISecurityLevel> getConfigurableSecurityLevels();

    List<ISecurityLevel> getSecurityLevels();

    boolean hasMultipleSecurityLevels();

    default boolean allSecurityLevelsHaveAttribute(Attribute attr) {
        boolean result = true;
        for (ISecurityLevel state : getSecurityLevels()) {
            // The non-short-circuit &= queries every level. An empty level list leaves the result
            // true.
            result &= state.hasAttribute(attr);
        }
        return result;
    }

    void setSecurityLevels(List<ISecurityLevel> securityLevels);

    default List<ISecurityLevel> getPotentialSecurityLevels() {
        // Copies the configurable levels so that removeAll does not change the list that
        // getConfigurableSecurityLevels returned.
        List<ISecurityLevel> result = new ArrayList<>(getConfigurableSecurityLevels());
        // Removes every assigned level by equals. For example, configurable [A, B, C] minus
        // assigned [B] gives [A, C].
        result.removeAll(getSecurityLevels());
        return result;
    }

    @Override
    ISecurityLevel getSecurityLevel();

    AttributionUnitType getSecAttrUnitType();

    boolean isSecurityDynamic();
}
