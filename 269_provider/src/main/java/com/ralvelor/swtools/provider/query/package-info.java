/**
 * Applies the NonNullByDefault annotation to every type in this query package.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.query;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
