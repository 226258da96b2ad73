package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

/**
 * Adds nothing to EditboxWithButtonArrayEditor; only the type differs: the bits are shown as check
 * boxes next to the edit box.
 */
public class EditBoxWithCheckBoxArrayEditor extends EditboxWithButtonArrayEditor {

}
