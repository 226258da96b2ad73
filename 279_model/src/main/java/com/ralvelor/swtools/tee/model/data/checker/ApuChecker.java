/*
 * APU checker of type IEE_APC that checks nothing. It has no attributes or levels, uses the empty
 * attribute state as its default level, and returns the incoming level and RWX access. Because its
 * level list is empty, getLevelOrDefault always logs and returns that default. Its uncovered-area
 * strategy replaces the interface's allow-unhandled, deny-uncovered default.
 */
package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.memoryaccess.AllowUncoveredAreaStrategy;
import com.ralvelor.swtools.tee.model.memoryaccess.IUncoveredAreaStrategy;
import com.ralvelor.swtools.tee.model.memoryaccess.MdacMemoryAccess;

import java.util.Collections;
import java.util.List;

/**
 * Checker representing APU.
 * It passes the input security and RWX access through unchanged.
 *
 */
public class ApuChecker implements IAttributeChecker {

    private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Collections.emptyList());
    /**
     * Taken from MdacMemoryAccess.EMPTY_ATTR_STATE, so it is the same object as that constant.
     */
    public static final ISecurityLevel DEFAULT_LEVEL = MdacMemoryAccess.EMPTY_ATTR_STATE;
    private static final List<ISecurityLevel> LEVELS = CollectionsUtils.unmodifiableList(Collections.emptyList());

    @Override
    public CheckerType getType() {
        return CheckerType.IEE_APC;
    }


    @Override
    public List<Attribute> getAttributes() {
        return ATTRS;
    }

    @Override
    public List<ISecurityLevel> getSecurityLevels() {
        return LEVELS;
    }

    @Override
    public ISecurityLevel getDefaultLevel() {
        return DEFAULT_LEVEL;
    }

    @Override
    public IUncoveredAreaStrategy getUncoveredAreaStrategy() {
        return AllowUncoveredAreaStrategy.INSTANCE;
    }

    /**
     * Passes null as the third constructor argument, where the other checkers pass true, a block
     * message or a flag computed from the RWX access; attributableDevice, checker and both configs
     * are ignored.
     */
    @Override
    public IResultingSecurity getResultingSecurity(final IDevice attributableDevice, final ISecurityLevel securityLevel,
            final @Nullable ISecurityLevel transactionSecurity, final @Nullable TemplateRwxAccess rwxAccess, final IDevice checker, final ISecurityLevel checkerConfig,
            final @Nullable TemplateConfig checkerRwxConfig) {

        // Keep input as is
        return new ResultingSecurityLevel(securityLevel, rwxAccess, null);

    }

    @Override
    public String toString() {
        // For this class the output is ApuChecker [type=apc].
        return String.format("%s [type=%s]", this.getClass().getSimpleName(), this.getType().getId());
    }

}
