/**
 * Declares non-null as the default nullness for this whole package.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.storage.bootimage;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
