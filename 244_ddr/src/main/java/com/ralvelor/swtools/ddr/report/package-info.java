/**
 * Parameters, results and fields here are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.report;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
