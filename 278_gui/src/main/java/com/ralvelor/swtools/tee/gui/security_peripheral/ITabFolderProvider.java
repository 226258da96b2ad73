package com.ralvelor.swtools.tee.gui.security_peripheral;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.widgets.StructuredName;

import java.util.Collection;

/**
 * Supplies the tab labels and the mapping from tab positions to resource domain indexes.
 */
public interface ITabFolderProvider {
    public abstract Collection<StructuredName> getTabNames();

    /**
     * tabIdx is a position in the tab folder, not a domain number.
     */
    public abstract int getDomainIdx(int tabIdx);

    /**
     * Gets domain indexes from a given Resource Domain Controller
     * 
     * @param trdcNumber
     *            given to indicate from which resource domain controller we
     *            should read domain indexes
     * @param docnRds
     *            given to indicate the source of the domains to choose
     * @return array of resource domain indexes
     */
    public abstract int[] getDomainIdxs(@Nullable String trdcNumber, int... docnRds);

}
