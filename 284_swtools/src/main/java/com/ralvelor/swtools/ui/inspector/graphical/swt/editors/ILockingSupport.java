package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import org.eclipse.jface.viewers.ViewerColumn;

/**
 * Locking support for locking a column header
 *
 */
interface ILockingSupport {

    /**
     * Sets the column that is to be locked
     * 
     * @param currentLockedColumn the locked column if any
     */
    public void lockSortingColumn(ViewerColumn currentLockedColumn);

}
