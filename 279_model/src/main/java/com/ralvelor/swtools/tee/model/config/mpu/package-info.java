@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.mpu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
