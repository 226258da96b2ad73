/**
 * Makes non-null the default throughout this package unless something is marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
