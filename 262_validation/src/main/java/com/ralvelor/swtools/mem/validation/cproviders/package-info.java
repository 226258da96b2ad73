/**
 * Makes types in this package non-null unless marked nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.cproviders;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
