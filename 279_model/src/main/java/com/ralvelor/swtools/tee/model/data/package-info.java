/**
 * Applies NonNullByDefault to this package, so its types mark possibly-null values with Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
