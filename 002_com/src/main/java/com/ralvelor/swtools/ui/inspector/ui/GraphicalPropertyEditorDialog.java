/*
 * Shows a graphical property editor for one property in a resizable modal dialog, with the
 * property's hint as styled text below it. The editor's control is created in the dialog area and
 * given the property, and its dirty listener enables Restore and Apply. The buttons forward to the
 * editor's restore and apply, with OK applying and then closing. Shell position and size are kept
 * in plugin preferences under a key built from the property's custom editor id; they are written
 * on close and read back when the contents are built, never smaller than the computed minimum.
 */
package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;

import java.util.Objects;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Graphical property editor dialog in modal mode.
 */
public class GraphicalPropertyEditorDialog extends TitleAreaDialog {

    private IPropertyView fProperty;
    private IInspectorGraphicalPropertyEditorModal fEditor;

    private final String fShellBoundsPrefName;

    /**
     * Custom ids 1 to 4, each dispatched by the overridden buttonPressed;
     * createButtonsForButtonBar replaces the standard buttons.
     */
    private static final int BUTTON_ID_RESTORE = 1;
    private static final int BUTTON_ID_APPLY = BUTTON_ID_RESTORE + 1;
    private static final int BUTTON_ID_OK = BUTTON_ID_APPLY + 1;
    private static final int BUTTON_ID_CANCEL = BUTTON_ID_OK + 1;

    Button fRestoreDlgButton; // dialog button reference
    Button fApplyDlgButton; // dialog button reference

    
    
    /**
     * Creates a new editor in modal dialog.
     * @param shell shell to use
     * @param graphicalPropertyEditorModal graphical property editor instance
     * @param property property instance
     */
    @SuppressWarnings("null")
    public GraphicalPropertyEditorDialog(Shell shell, IInspectorGraphicalPropertyEditorModal graphicalPropertyEditorModal,
            IPropertyView property) {
        super(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        fProperty = property;
        fEditor = graphicalPropertyEditorModal;
        assert property != null && fEditor != null;
        // One key per custom editor id: editor id "abc" gives
        // "graphicalPropertyEditorDlg.posAndSize.abc", so properties sharing an editor id share
        // stored bounds.
        fShellBoundsPrefName = new StringBuilder("graphicalPropertyEditorDlg.posAndSize.")//$NON-NLS-1$
                .append(property.getCustomEditorId()).toString();
    }

    /**
     * 
     * @param parent parent control
    */
    @SuppressWarnings({ "null", "unused" })
    @Override
    protected Control createContents(Composite parent) {
        // Dialog.createContents builds the dialog area and then the button bar, so the editor's
        // init from createButtonsForButtonBar has already run before createControl and setInput.
        Control control = super.createContents(parent);
        fEditor.createControl((Composite) dialogArea);
        fEditor.setInput(fProperty);

        // minimal size of the contents plus the shell trim
        Point size= control.computeSize (SWT.DEFAULT, SWT.DEFAULT);
        Shell shell = getShell();
        assert shell != null;
        // Adds window trim to the content size: a 500x400 shell with a 484x362 client area adds 16
        // and 38.
        size.x += shell.getSize().x - shell.getClientArea().width;
        size.y += shell.getSize().y - shell.getClientArea().height;

        // The hint box is created after the size was measured, so its space is covered by the
        // fixed 50 pixels added below rather than by measurement.
        Composite textComp = new Composite((Composite)dialogArea, SWT.BORDER);
        textComp.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, true));
        textComp.setLayout(new GridLayout());

        StyledText styledText = new StyledText(textComp, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        styledText.setBackground(textComp.getBackground());

        String htmlString = fProperty.getHint();
        // Plain text and style ranges both come from this one helper, so the ranges match the text
        // offsets.
        HtmlStyledText styledHelper = new HtmlStyledText(parent.getDisplay());
        styledHelper.setBlack(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        styledHelper.setText(htmlString);
        styledText.setText(styledHelper.toPlainText());
        styledText.setStyleRanges(styledHelper.getStyleRanges());
        // add minimal space for the box of property hint - start
        size.y += 50;
        // add minimal space for the box of property hint - end
        
        String bounds = InspectorActivator.getDefault().getPluginPreferences().getString(fShellBoundsPrefName);
        // Stored format is "x,y,width,height"; position is used as stored while width and height
        // are raised to the minimum, so "10,20,300,200" with a minimum of 420x310 gives bounds
        // 10,20,420,310.
        if (bounds.length() > 0) {
            try {
                StringTokenizer tokener = new StringTokenizer(bounds, ""+','); //$NON-NLS-1$
                Rectangle r = new Rectangle(
                        Integer.parseInt(tokener.nextToken()),
                        Integer.parseInt(tokener.nextToken()),
                        Math.max(Integer.parseInt(tokener.nextToken()), size.x),
                        Math.max(Integer.parseInt(tokener.nextToken()), size.y));
                shell.setBounds(r);
            } catch (Exception exc) {
                // A missing token or non-numeric part ends up here; it is logged and the shell
                // falls back to the minimum size at its default position.
                InspectorActivator.log(exc);
                shell.setSize(size);
            }
        } else {
            shell.setSize(size);
        }
        
        shell.setText("Processor Expert - Property Editor");
        setTitle(fProperty.getLabel());

        return control;
    }

    @Override
    public boolean close() {
        // Bounds are saved on every close, including Cancel, so the next dialog for the same
        // editor id reopens where this one was.
        Rectangle r = Objects.requireNonNull(getShell()).getBounds();
        InspectorActivator.getDefault().getPluginPreferences()
                .setValue(fShellBoundsPrefName, new StringBuilder().append(r.x).append(',').append(r.y).append(',')
                        .append(r.width).append(',').append(r.height).toString());
        return super.close();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        fRestoreDlgButton = createButton(parent, BUTTON_ID_RESTORE, "Restore", false);
        fApplyDlgButton = createButton(parent, BUTTON_ID_APPLY, "Apply", false);
        createButton(parent, BUTTON_ID_OK, "OK", true);
        createButton(parent, BUTTON_ID_CANCEL, "Cancel", false);

        // Both stay disabled until the editor reports a dirty state through the listener.
        fRestoreDlgButton.setEnabled(false);
        fApplyDlgButton.setEnabled(false);

        fEditor.init(new IInspectorPropertyDirtyListener() {

            @Override
            public void markDirty(boolean dirty) {
                // The disposed checks let the editor fire markDirty after the button bar is gone
                // without failing.
                if (!fRestoreDlgButton.isDisposed()) {
                    fRestoreDlgButton.setEnabled(dirty);

                }
                if (!fApplyDlgButton.isDisposed()) {
                    fApplyDlgButton.setEnabled(dirty);
                }
            }
        });
    }

    @Override
    protected void buttonPressed(int buttonId) {
        switch (buttonId) {
        case BUTTON_ID_RESTORE:
            fEditor.restore();
            break;
        case BUTTON_ID_APPLY:
            fEditor.apply();
            break;
        case BUTTON_ID_OK:
            // OK applies and then closes; Cancel only closes, and changes already applied through
            // Apply stay in effect.
            fEditor.apply();
            close();
            break;
        case BUTTON_ID_CANCEL:
            close();
            break;
        default:
            // Any other id trips the assertion only when assertions are enabled; otherwise it is
            // ignored.
            assert false : new StringBuilder("unexpected button id") //$NON-NLS-1$
                    .append(buttonId).toString();
            break;
        }
    }

}
