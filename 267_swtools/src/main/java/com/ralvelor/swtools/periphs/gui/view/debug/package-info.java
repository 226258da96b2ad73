@NonNullByDefault
package com.ralvelor.swtools.periphs.gui.view.debug;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
