/**
 * Makes types in this package non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.xtrdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
