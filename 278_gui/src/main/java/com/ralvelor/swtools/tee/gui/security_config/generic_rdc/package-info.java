/**
 * Marks the package with NonNullByDefault; nullable references here carry an explicit Nullable
 * annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.generic_rdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
