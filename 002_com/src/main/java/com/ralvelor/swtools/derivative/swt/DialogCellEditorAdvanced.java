package com.ralvelor.swtools.derivative.swt;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * This class represents cell editor for running dialog.
 * 
 */

public abstract class DialogCellEditorAdvanced extends DialogCellEditor
{
    /** Serialization ID */
    static final long serialVersionUID = 1L;
    /** escape key */
    static final char ESC_CHAR = (char) 0x1B;
    /**
     * This is null unless createButtons is overridden, so every loop over it checks for null
     * first.
     */
    @SuppressWarnings("javadoc")
    protected Button[] buttons;

    /** Listener to react correctly on focus losing */
    private FocusListener buttonFocusListener;

    /*
     * The composite wrapper around contents and all buttons.
     */
    private Composite editor;

    /** Current active contents. Child of editor*/
    Control contents;
    
    /* Cached value */
    private Object value = null;

    /**
     * Constructs new instance of cell editor
     * @param parent parent composite to use
     */
    public DialogCellEditorAdvanced(Composite parent)
    {
        super(parent);
    }
    
    /**
     * private class for handling escape key press (dismissing dialog) 
     *
     */
    class DlgCellEditKeyAdapter extends KeyAdapter
    {
        // Constants -------------------------------------------------------------

        /** Serialization ID */
        static final long serialVersionUID = 1L;

        // Methods ---------------------------------------------------------------
        @Override
        public void keyReleased(KeyEvent e)
        {
            // Releasing Escape on any button cancels the edit.
            if (e.character == ESC_CHAR) 
            {
                fireCancelEditor();
            }          
        }
    }

    /**
     * activate editor. 
     *
     */
    class DlgCellEditSelectionAdapter extends SelectionAdapter
    {
        // Constants -------------------------------------------------------------

        /** Serialization ID */
        static final long serialVersionUID = 1L;

        // Methods ---------------------------------------------------------------
        @SuppressWarnings("cast")
        @Override
        public void widgetSelected(SelectionEvent event) 
        {
            // The cast holds because this adapter is only added to the buttons in createControl.
            Button button = (Button)event.widget;
            // temporarily remove focus listener
            button.removeFocusListener(getButtonFocusListener());
            
            // Opening the dialog takes focus from the button. Without removing the listener first,
            // that focus loss would end the edit before the dialog returns.
            Object newValue = openDialogBox(editor, button);
            
            // restore button focus listener
            button.addFocusListener(getButtonFocusListener());
            
            // A null result means the dialog gave no value, so nothing is set or applied.
            if (null != newValue)
            {
                if(DialogCellEditorAdvanced.this.isCorrect(newValue)) {
                    markDirty();
                    doSetValue(newValue);
                } else {
                    // The error message is used as a MessageFormat pattern, and {0} receives the
                    // rejected value's text.
                    setErrorMessage(MessageFormat.format(getErrorMessage(), 
                            new Object[] { newValue.toString() }));
                }
                // Apply fires for both accepted and rejected values once the dialog returns a
                // value.
                fireApplyEditorValue();
            }
        }
    }

    /**
     * Creates the controls used to show the value and launch the dialog.
     * @param parent parent composite to use
     */
    @Override
    protected Control createControl(Composite parent)
    {
        Font font = parent.getFont();
        Color bg = parent.getBackground();
        
        editor = new Composite(parent, getStyle());
        editor.setFont(font);
        editor.setBackground(bg);
        editor.setLayout(new MyDialogCellLayout());
        
        contents = createContents(editor);
        updateContents(value);

        buttons = createButtons(editor);
        if (buttons != null)
        {
            for (int i=0; i<buttons.length; i++)
            {
                Button btn = buttons[i];
                btn.setFont(parent.getFont());
                
                btn.addFocusListener(getButtonFocusListener());
                btn.addKeyListener(new DlgCellEditKeyAdapter());
                btn.addSelectionListener(new DlgCellEditSelectionAdapter());
            }
        }

        editor.setLayout(new MyDialogCellLayout());

        return editor;
    }

    /**
     * Creates the buttons of the editor.
     * @param parent parent composite to use
     */
    protected Button[] createButtons(Composite parent)
    {
       // By default there are no buttons, and the contents fill the whole client area.
       return null;
    }

    /**
     * Creates the main button.
     * @param parent parent composite to use
     */
    @Override
    protected Button createButton(Composite parent)
    {
        return super.createButton(parent);
    }

    /**
     * Gives focus to the first button, or to the contents when there are no buttons.
     */
    @Override
    protected void doSetFocus()
    {
        if (buttons != null && buttons.length > 0)
            buttons[0].setFocus();
        else if (contents != null)
            contents.setFocus();
    }

    /**
     * Layout engine for top level container
     */
    class MyDialogCellLayout extends Layout
    {
        /**
         *  Serialization ID
         */
        static final long serialVersionUID = 1L;

        @Override
        public void layout(Composite composite, boolean force)
        {

            // Buttons are placed right to left. With a width of 100 and buttons 20 and 30 wide,
            // button 0 sits at x=80, button 1 at x=50, and the contents get width 50.
            Rectangle bounds = composite.getClientArea();
            if (buttons != null)
            {
                for (int i=0; i<buttons.length; i++)
                {
                    Point size = buttons[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
                    bounds.width -= size.x;
                    buttons[i].setBounds(bounds.width, 0, size.x, bounds.height);
                }
            }
            // The contents get whatever strip is left at the left, at full height.
            if (contents != null)
                contents.setBounds(bounds);
        }

        @Override
        public Point computeSize(Composite composite, int wHint, int hHint,
        		boolean force)
        {
            // When both hints are given, they are returned unchanged.
            if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT)
                return new Point(wHint, hHint);

            // Width is the sum of the button widths and height is the tallest button; the contents
            // add nothing. Buttons of 20x15 and 30x18 give 50x18.
            int xSize = 0, ySize = 0; 
            if (buttons != null)
            {
                for (int i=0; i<buttons.length; i++)
                {
                    Point size = buttons[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, force);

                    xSize += size.x;
                    ySize = Math.max(ySize, size.y);
                }
            }
            return new Point(xSize, ySize);
        }
    }

    /**
     * private class for handling focus loss (dismissing dialog 
     * but making buttons visible if hit in some button) *
     */
    class DlgCellEditFocusListener implements FocusListener
    {

        /**
         * Serialization ID
         */
        static final long serialVersionUID = 1L;


        @SuppressWarnings("unused")
        public void focusGained(FocusEvent e)
        {
            // nothing here ...
        }

        public void focusLost(FocusEvent e)
        {
            DialogCellEditorAdvanced.this.focusLost();
        }    
    }

    /**
     * get one button focus listener.
     * @return one button focus listener.
     */
    private FocusListener getButtonFocusListener()
    {
        // One shared instance is created lazily, because removeFocusListener in the selection
        // handler only works when given the same object that was added.
        if (this.buttonFocusListener == null)
            this.buttonFocusListener = new DlgCellEditFocusListener();
        return this.buttonFocusListener;
    }

    /**
     * Open dialog to get new value for the cell
     * @param cellEditorWindow cell editor window to open dialog
     * @param pushedButton current pushed button
     * @return new value for the cell.
     */
    protected abstract Object openDialogBox(Control cellEditorWindow, Button pushedButton);

    /**
     * Open dialog to get new value for the cell
     * @param cellEditorWindow cell editor window to open dialog
     * @return new value for the cell.
     */
    @Override
    protected Object openDialogBox(Control cellEditorWindow)
    {
        // createControl is overridden without calling super, so the inherited button that would
        // call this method is never created.
        assert false : "not expecting this to ever get called; the " +
        		       "variant that takes a Button is the operative method";
        return null;
    }
}
