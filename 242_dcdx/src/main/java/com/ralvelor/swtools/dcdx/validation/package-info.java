/**
 * Makes every type in this package non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcdx.validation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
