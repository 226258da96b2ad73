/**
 * Makes non-null the default for types declared in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcf.codegen.adapter.gui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
