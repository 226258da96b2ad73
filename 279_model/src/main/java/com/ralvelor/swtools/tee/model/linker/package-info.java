/**
 * Declarations in this package are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.linker;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
