@NonNullByDefault
package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
