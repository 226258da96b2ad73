/**
 * Marks the whole cache package with the NonNullByDefault annotation imported from the utils
 * package.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.utils.cache;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
