/**
 * Declarations in this package are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
