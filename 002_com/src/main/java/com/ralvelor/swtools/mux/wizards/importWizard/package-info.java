@NonNullByDefault
package com.ralvelor.swtools.mux.wizards.importWizard;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
