@NonNullByDefault
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
