/**
 * Applies the NonNullByDefault annotation to this package's types.
 */
@NonNullByDefault
package com.ralvelor.swtools.resourcetables.table;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
