/**
 * Sets the package-wide non-null default, and Nullable marks the exceptions.
 */
@NonNullByDefault
package com.ralvelor.swtools.asr.convertor;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
