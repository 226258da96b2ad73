@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.options;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
