@NonNullByDefault
package com.ralvelor.swtools.tee.gui.domains_overview;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
