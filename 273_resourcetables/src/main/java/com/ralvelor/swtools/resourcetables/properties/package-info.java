/**
 * Applies the NonNullByDefault annotation to every type in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.resourcetables.properties;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
