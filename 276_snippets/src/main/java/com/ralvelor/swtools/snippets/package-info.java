@NonNullByDefault
package com.ralvelor.swtools.snippets;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
