/**
 * Makes every type reference in this package non-null unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.views;

import com.ralvelor.annotation.NonNullByDefault;
