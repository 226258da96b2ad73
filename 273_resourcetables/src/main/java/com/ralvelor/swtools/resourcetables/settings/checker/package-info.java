/**
 * Applies the NonNullByDefault annotation across this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.resourcetables.settings.checker;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
