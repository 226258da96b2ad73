/**
 * Declares non-null as the default for this package, with Nullable marking the exceptions.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.uct.xml.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
