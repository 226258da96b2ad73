@NonNullByDefault
package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
