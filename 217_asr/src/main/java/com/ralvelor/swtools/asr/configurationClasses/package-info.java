/**
 * Puts NonNullByDefault on the whole package; members that may be null, such as the variant
 * location getter, carry an explicit Nullable mark.
 */
@NonNullByDefault
package com.ralvelor.swtools.asr.configurationClasses;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
