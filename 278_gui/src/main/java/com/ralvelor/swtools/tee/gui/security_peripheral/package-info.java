/**
 * Applies the NonNullByDefault annotation to this package; possibly-null declarations carry
 * Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_peripheral;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
