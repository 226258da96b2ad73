package com.ralvelor.swtools.tee.model.config.sau;

import com.ralvelor.swtools.tee.model.config.AMasterConfigBase;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.List;

/**
 * class holding security level configurability for a master
 */
public class AttrUnitMasterConfig extends AMasterConfigBase {

    /**
     * Instantiates a new master configuration.
     *
     * @param inMaster
     *            Master to be configured.
     * @param inConfigurableSecurityLevels
     *            List of levels at which master can be configured
     */
    public AttrUnitMasterConfig(final MasterBase inMaster, final List<ISecurityLevel> inConfigurableSecurityLevels) {
        super(inMaster, inConfigurableSecurityLevels);
        // Starts the selection from empty so it ends up holding exactly the configurable levels
        // given here.
        selectedSecurityLevels.clear();

        // With no configurable levels, the selection holds EMPTY_LEVEL instead of staying empty.
        if (inConfigurableSecurityLevels.isEmpty()) {
            selectedSecurityLevels.add(EMPTY_LEVEL);
        } else {
            selectedSecurityLevels.addAll(inConfigurableSecurityLevels);
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.ralvelor.swtools.tee.model.config.AMasterConfigBase#setSecurityLevels(java.util.List)
     */
    @Override
    public void setSecurityLevels(List<ISecurityLevel> inSelectedSecurityLevels) {
        // Keeps the caller's list itself, so later changes the caller makes to that list show up
        // here.
        selectedSecurityLevels = inSelectedSecurityLevels;
    }

    /*
     *  (non-Javadoc)
     * @see com.ralvelor.swtools.tee.model.config.AMasterConfigBase#isSecurityDynamic()
     */
    @Override
    public boolean isSecurityDynamic() {
        return true;
    }
}
