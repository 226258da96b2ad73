/**
 * Applies the NonNullByDefault annotation to every type declared in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.model.data.mcu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
