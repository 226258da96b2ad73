/**
 * Makes non-null the default for all types in this adapter package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.codegen.adapter.gui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
