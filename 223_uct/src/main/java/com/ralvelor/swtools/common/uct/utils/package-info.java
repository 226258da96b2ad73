@NonNullByDefault
package com.ralvelor.swtools.common.uct.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
