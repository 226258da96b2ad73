/**
 * Package-wide: references are non-null unless explicitly marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
