/**
 * Applies the non-null-by-default annotation to this package's declarations.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.ahbsc_rwx;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
