/**
 * Declares non-null as the default for the controls package.
 */
@NonNullByDefault
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
