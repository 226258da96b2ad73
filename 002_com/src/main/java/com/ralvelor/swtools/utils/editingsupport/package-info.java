/**
 * Applies the project's NonNullByDefault annotation to the whole editingsupport package
 * declaration.
 */
@NonNullByDefault
package com.ralvelor.swtools.utils.editingsupport;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
