@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.mpu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
