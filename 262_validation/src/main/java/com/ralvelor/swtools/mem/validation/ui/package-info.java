/**
 * Fields, parameters and return values in this package are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.annotation.NonNullByDefault;
