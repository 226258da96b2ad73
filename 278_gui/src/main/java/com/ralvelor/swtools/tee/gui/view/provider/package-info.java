@NonNullByDefault
package com.ralvelor.swtools.tee.gui.view.provider;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
