/**
 * Parameters, returns and fields in this package are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
