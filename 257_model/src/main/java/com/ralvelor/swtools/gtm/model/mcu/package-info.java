/**
 * Marks the whole package with the NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.gtm.model.mcu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
