/**
 * Types in this package are non-null unless they are marked otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.efuse.gui.perspective;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
