@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
