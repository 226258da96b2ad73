@NonNullByDefault
package com.ralvelor.swtools.tee.gui.widgets;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
