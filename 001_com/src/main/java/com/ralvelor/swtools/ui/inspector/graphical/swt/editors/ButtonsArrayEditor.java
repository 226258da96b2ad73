/*
 * Reuses EditboxWithButtonArrayEditor unchanged, adding no fields or overrides.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

public class ButtonsArrayEditor extends EditboxWithButtonArrayEditor {

}
