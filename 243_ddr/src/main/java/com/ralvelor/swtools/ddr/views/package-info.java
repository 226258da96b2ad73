/**
 * Applies NonNullByDefault to the whole package, so unannotated types here count as non-null
 * unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.views;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
