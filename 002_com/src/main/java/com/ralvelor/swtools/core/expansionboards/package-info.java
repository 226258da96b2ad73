/**
 * Marks the expansion boards package with the NonNullByDefault annotation from common utils.
 */
@NonNullByDefault
package com.ralvelor.swtools.core.expansionboards;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
