@NonNullByDefault
package com.ralvelor.swtools.periphs.controller.report;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
