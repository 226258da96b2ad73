@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.apu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
