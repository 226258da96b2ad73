/**
 * Declares this package's types non-null by default, unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.gui.dialogs.initializationorder;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
