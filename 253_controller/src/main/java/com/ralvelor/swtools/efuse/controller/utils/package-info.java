@NonNullByDefault
package com.ralvelor.swtools.efuse.controller.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
