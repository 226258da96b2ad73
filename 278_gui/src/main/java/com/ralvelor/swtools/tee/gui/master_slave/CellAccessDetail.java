package com.ralvelor.swtools.tee.gui.master_slave;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;

/**
 * Immutable bean with details about access for a master-slave combination
 */
public class CellAccessDetail {
    /**
     * Shared instances for cells whose slave is not connected to the master; they are marked not
     * recommended so the constructor assertions hold.
     */
    public static CellAccessDetail NOT_CONNECTED = createNotConnected();
    public static CellAccessDetail NOT_ACCESSIBLE = createNotAccessible();

    final boolean connected;
    final boolean accessible;
    final boolean notRecommended;
    final boolean jumpAllowed;
    @Nullable
    final TemplateRwxAccess rwxAccess;

    /**
     * Assertions: accessible requires connected, an inaccessible detail must be marked not
     * recommended, and rwx access may be set only on an accessible detail.
     */
    private CellAccessDetail(boolean connected, boolean accessible, boolean accessNotRecommended,
        boolean jumpIsAllowed, @Nullable TemplateRwxAccess rwxAccess) {
        super();
        this.connected = connected;
        this.accessible = accessible;
        this.notRecommended = accessNotRecommended;
        this.jumpAllowed = jumpIsAllowed;
        this.rwxAccess = rwxAccess;

        assert !accessible || connected;
        assert notRecommended || accessible;
        assert rwxAccess == null || accessible;
    }

    private static CellAccessDetail createNotConnected() {
        return new CellAccessDetail(false, false, true, false, null);
    }

    private static CellAccessDetail createNotAccessible() {
        return new CellAccessDetail(true, false, true, false, null);
    }
    
    
    /**
     * Accessible detail that never allows a jump.
     */
    public static CellAccessDetail createAvailable(boolean notRecommended, @Nullable TemplateRwxAccess rwxAccess) {
        return createAccessible(notRecommended, false, rwxAccess);
    }

    public static CellAccessDetail createAccessible(boolean notRecommended, boolean jumpIsAllowed, @Nullable TemplateRwxAccess rwxAccess) {
        return new CellAccessDetail(true, true, notRecommended, jumpIsAllowed, rwxAccess);
    }

    /**
     * Merges {@link CellAccessDetail CellAccessDetails} into a result that will contain the least restrictive option.
     * That is, a cell is considered accessible if <b>at least one of the access details is available</b>. If any
     * detail allows a jump, the result also does.
     */
	public static CellAccessDetail mergeAsLeastRestrictive(CellAccessDetail detail1, @Nullable CellAccessDetail detail2) {
        // A missing second detail leaves the first unchanged.
        if(detail2 == null) { return detail1; }

	    // The result is not recommended only if both inputs are. The assertions still hold after
	    // merging, because any detail that is not "not recommended" is also accessible.
	    return new CellAccessDetail(
	        detail1.connected || detail2.connected,
	        detail1.accessible || detail2.accessible,
	        detail1.notRecommended && detail2.notRecommended,
	        detail1.jumpAllowed || detail2.jumpAllowed,
	        TemplateRwxAccess.mergeAsLeastRestrictive(detail1.rwxAccess, detail2.rwxAccess));
	}
}
