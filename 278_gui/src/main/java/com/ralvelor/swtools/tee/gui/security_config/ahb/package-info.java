/**
 * Makes this package's types non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.ahb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
