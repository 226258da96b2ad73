/**
 * Makes every type in this package non-null by default unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.gtm.gui.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
