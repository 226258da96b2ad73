/**
 * Applies NonNullByDefault to this package, so unannotated types here count as non-null.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
