/**
 * Applies NonNullByDefault to this package, so references count as non-null unless marked
 * Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
