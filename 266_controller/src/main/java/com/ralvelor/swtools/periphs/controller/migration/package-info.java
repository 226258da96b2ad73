@NonNullByDefault
package com.ralvelor.swtools.periphs.controller.migration;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
