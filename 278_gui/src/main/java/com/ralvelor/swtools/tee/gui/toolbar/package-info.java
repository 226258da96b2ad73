/**
 * Applies the NonNullByDefault annotation to this package; possibly-null declarations carry
 * Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.toolbar;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
