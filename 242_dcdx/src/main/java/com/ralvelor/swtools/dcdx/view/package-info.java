/**
 * Makes this package's references non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
