/*
 * Table regions; MenuHelper keeps a separate menu manager for each of them.
 */
package com.ralvelor.swtools.common.ui.utils.advancedtable;

public enum TableArea {
  FIXED, PINNED, OTHER
}
