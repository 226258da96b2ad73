/**
 * Makes non-null the default nullness for this package's types.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.rdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
