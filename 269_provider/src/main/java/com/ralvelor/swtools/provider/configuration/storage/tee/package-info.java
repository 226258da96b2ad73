@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
