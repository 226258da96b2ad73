/**
 * Marks the expansion board definition package with the NonNullByDefault annotation from common
 * utils.
 */
@NonNullByDefault
package com.ralvelor.swtools.core.expansionboards.definition;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
