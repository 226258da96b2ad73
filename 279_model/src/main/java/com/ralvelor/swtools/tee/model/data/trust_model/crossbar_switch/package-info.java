/**
 * Applies NonNullByDefault to this package; only the equals argument here is marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
