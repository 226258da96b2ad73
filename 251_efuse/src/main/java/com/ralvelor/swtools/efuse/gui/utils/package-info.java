/**
 * Unannotated types in this package are non-null; null is allowed only where Nullable is written.
 */
@NonNullByDefault
package com.ralvelor.swtools.efuse.gui.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * Classes in this package are expected to be "non null" annotated by default.
 * 
 * @see NonNullByDefault
 */
