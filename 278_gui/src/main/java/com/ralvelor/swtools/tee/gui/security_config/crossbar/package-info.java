/**
 * Makes every type in this crossbar GUI package non-null by default.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.crossbar;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
