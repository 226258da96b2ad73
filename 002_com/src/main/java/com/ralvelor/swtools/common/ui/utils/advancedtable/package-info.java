/**
 * Annotates the whole advancedtable package with the project's NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.ui.utils.advancedtable;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
