@NonNullByDefault
package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
