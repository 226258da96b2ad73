/**
 * Applies the NonNullByDefault annotation to the whole controls package.
 */
@NonNullByDefault
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
