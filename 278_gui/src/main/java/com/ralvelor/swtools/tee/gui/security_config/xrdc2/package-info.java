@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.xrdc2;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
