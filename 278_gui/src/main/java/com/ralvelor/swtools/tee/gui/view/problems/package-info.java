@NonNullByDefault
package com.ralvelor.swtools.tee.gui.view.problems;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
