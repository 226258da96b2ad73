/**
 * Treats parameters and results in this package as non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.interrupt;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
