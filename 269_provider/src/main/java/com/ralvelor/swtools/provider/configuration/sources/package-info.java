@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.sources;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
