@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.sectors;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
