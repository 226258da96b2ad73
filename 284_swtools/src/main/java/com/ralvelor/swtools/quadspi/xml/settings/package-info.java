/**
 * Parameters, returns and fields in this package are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.quadspi.xml.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
