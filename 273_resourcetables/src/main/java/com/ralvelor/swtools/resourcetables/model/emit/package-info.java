/**
 * Makes this package's types non-null unless a member is marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.resourcetables.model.emit;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
