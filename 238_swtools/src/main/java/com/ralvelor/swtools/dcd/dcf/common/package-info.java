@NonNullByDefault
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
