@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
