@NonNullByDefault
package com.ralvelor.swtools.tee.gui.perspective;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
