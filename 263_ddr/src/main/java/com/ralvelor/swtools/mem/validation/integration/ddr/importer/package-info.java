@NonNullByDefault
package com.ralvelor.swtools.mem.validation.integration.ddr.importer;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
