/*
 * Cell editor with a "-" and a "+" button; each click turns the cell's integer text into the next
 * lower or higher number. createButtons must have run before the enable setters or openDialogBox,
 * since all of them index the button array.
 */
package com.ralvelor.swtools.ui.inspector.views.editors;

import com.ralvelor.swtools.derivative.swt.DialogCellEditorAdvanced;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Editor to be used for plus/minus buttons.
 *
 */
public class PlusMinusEditor extends DialogCellEditorAdvanced {

  private Button[] btns;

  @Override
  protected Button[] createButtons(Composite parent) {
    // Index 0 is minus and index 1 is plus; the setters and openDialogBox rely on this order.
    btns = new Button[2];
    btns[0] = new Button(parent, SWT.DOWN);
    btns[0].setText("-");
    btns[1] = new Button(parent, SWT.DOWN);
    btns[1].setText("+");
    return btns;
  }

  public void setMinusEnable(boolean minusEnable){
    btns[0].setEnabled(minusEnable);
  }
  public void setPlusEnable(boolean plusEnable){
    btns[1].setEnabled(plusEnable);
  }

  public PlusMinusEditor(Composite parent) {
    super(parent);
  }

  @Override
  protected void doSetFocus() {
  }

  @Override
  protected void focusLost() {
    super.focusLost();
  }

  @Override
  protected Object openDialogBox(Control cellEditorWindow, Button button) {
    // Null or empty counts as "0", so "+" gives "1"; "41" with "-" gives "40". Any other value
    // must be a String holding a decimal integer.
    Object value=getValue();
    if((value==null) || ("".equals(value)))
      value="0";
    if(btns[1].equals(button))
      value=String.valueOf(Integer.parseInt((String)value)+1);
    else
     value=String.valueOf(Integer.parseInt((String)value)-1);
    return value;
  }

}
