/**
 * Puts the NonNullByDefault annotation on this package as a whole.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
