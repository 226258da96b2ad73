/**
 * Treats every type in this package as non-null by default.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcf.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
