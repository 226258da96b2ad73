/**
 * Marks the expansion headers package with the NonNullByDefault annotation from common utils.
 */
@NonNullByDefault
package com.ralvelor.swtools.core.expansionheaders;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
