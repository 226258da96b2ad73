/**
 * Puts the project's non-null-by-default annotation on the controls package.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.uct.controls;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
