/**
 * Applies the non-null-by-default annotation to this package's declarations.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.apu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
