/**
 * Marks every type in this utilities package as non-null by default.
 */
@NonNullByDefault
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
