/**
 * Applies the NonNullByDefault annotation to the whole preferences package.
 */
@NonNullByDefault
package com.ralvelor.swtools.utils.preferences;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
