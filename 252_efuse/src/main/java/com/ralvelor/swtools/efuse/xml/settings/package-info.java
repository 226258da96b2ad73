/**
 * Applies the NonNullByDefault annotation to all types in this settings package.
 */
@NonNullByDefault
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
