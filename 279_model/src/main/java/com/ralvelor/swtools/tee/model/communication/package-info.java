/**
 * Makes this package's types non-null by default unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.communication;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
