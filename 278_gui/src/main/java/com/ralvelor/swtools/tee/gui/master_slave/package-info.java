@NonNullByDefault
package com.ralvelor.swtools.tee.gui.master_slave;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
