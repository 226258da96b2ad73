/**
 * Members of this commands package are treated as non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcdx.commands;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
