/**
 * Applies NonNullByDefault to all declarations in this settings package.
 */
@NonNullByDefault
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
