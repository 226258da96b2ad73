@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.crossbar;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
