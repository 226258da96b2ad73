package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Marks objects which contain security state described by ISecurityLevel, which is the result of checking
 * by the ISecurityChecker.
 *
 * Could also contain a hint about address block this result applies to ISecurityLevelBlockReason.
 */
public interface IResultingSecurity extends ISecurityLevelRwxState {

    /**
     * Returns whether access is allowed/blocked.
     * For example:
     * View canRead(): "read level && access allowed"
     * View canWrite(): "write level & access allowed"
     *
     * Having 0 security attributes (and rwxState), may return false.
     * This result can be used in cases when it is easier to allow/block access
     * by some complex logic then by security checking.
     *
     * @return whether access is allowed, by default the result of attributes may not be true.
     */
    boolean isAccessAllowed();

    /**
     * Sets the value later returned by isAccessAllowed.
     */
    void setAccessAllowed(boolean allowed);

    /**
     * Return the name of the block address which determines this security level, may be null.
     *
     * @return the name of the block address
     */
    @Nullable
    String getBlockReason();

    /**
     * null means no block address determines this level.
     */
    void setBlockReason(@Nullable String blockReason);

}
