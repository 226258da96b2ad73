/**
 * Types in this package are non-null by default unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.gui.controller;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
