/**
 * Marks the expansion header definition package with the NonNullByDefault annotation from common
 * utils.
 */
@NonNullByDefault
package com.ralvelor.swtools.core.expansionheaders.definition;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
