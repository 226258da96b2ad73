package com.ralvelor.swtools.tee.gui;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.os.OSDetect;

/**
 * Support for sizes related to TEE model
 * 
 */
public final class TeeSizes {

    /**
     * Larger hint on Unix and in RAP, the same cases where TABLE_BUTTON_BACK_COLOR is null.
     */
    public static final int TABLE_BUTTON_SIZE_HINT = OSDetect.isUnix() || Rap.isActive() ? 30 : 22;

    private TeeSizes() {
    }

}
