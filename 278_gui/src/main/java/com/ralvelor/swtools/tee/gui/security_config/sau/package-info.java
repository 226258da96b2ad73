@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.sau;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
