/**
 * Types in this package are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
