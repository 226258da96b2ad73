/**
 * Every type use in this package defaults to non-null unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.gtm.gui.perspective;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
