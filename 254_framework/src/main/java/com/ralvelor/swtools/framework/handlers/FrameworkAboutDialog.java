/*
 * Extends the shared about dialog with a row of flat icon buttons, one for each registered tool
 * product that is not headless; each button opens that product's own about dialog. It also adds a
 * Details button to the button bar, which opens a system-information dialog. The Details button is
 * created with DETAILS_BUTTON_ID in createButtonsForButtonBar, and buttonPressed recognizes that
 * id; every other id goes to the superclass.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.utils.about.SwToolsAboutDialog;

import java.util.Collection;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.about.AboutSystemPage;
import org.eclipse.ui.internal.about.ProductInfoDialog;

/**
 * A customization of SwToolsAboutDialog for the SwToolsFramework product.
 * Adds option to show information/icons about all installed tool products.
 */
public class FrameworkAboutDialog extends SwToolsAboutDialog {

    /**
     * CLIENT_ID marks the start of client-defined JFace button ids, so adding 1 keeps this id
     * apart from the standard OK and Cancel ids that the superclass handles.
     */
    static final int DETAILS_BUTTON_ID = IDialogConstants.CLIENT_ID + 1;

    public FrameworkAboutDialog(Shell parentShell, @NonNull String productName, @NonNull String productVersion, @NonNull String productDescription,
            @Nullable Image productImage) {
        super(parentShell, productName, productVersion, productDescription, productImage);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (DETAILS_BUTTON_ID == buttonId) {
            // show detailed information dialog.
            Shell parentShell = getShell();
            // Assumes the dialog is already open; buttonPressed is only reached from a button on
            // the open shell.
            assert parentShell != null;
            // showWhile displays a busy cursor on this display while the runnable builds and opens
            // the details dialog on the calling thread.
            BusyIndicator.showWhile(parentShell.getDisplay(), new Runnable() {
                @Override
                public void run() {
                    SwToolsDetailDialog dialog = new SwToolsDetailDialog(getShell());
                    // The system page supplies the content shown in the details dialog; the
                    // dialog's title is the same text as the Details button label.
                    AboutSystemPage systemPage = new AboutSystemPage();
                    dialog.initializeDialog(systemPage, Messages.get().FrameworkAboutDialog_Details, null);
                    dialog.open();
                }
            });
        } else {
            // All other ids, such as OK, keep the behaviour of the base about dialog.
            super.buttonPressed(buttonId);
        }
    }

    /**
     * Override createDialogArea in order to show icons of the installed products.
     *
     * @see com.ralvelor.swtools.utils.about.SwToolsAboutDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // The superclass builds the standard about content first; the product buttons are then
        // added to the same composite after it.
        Composite area = (Composite) super.createDialogArea(parent);

        // create a Composite to contain All Tool launch buttons
        Composite compooste = new Composite(area, SWT.NONE);
        RowLayout rl = new RowLayout();
        // With wrap enabled, buttons that do not fit the dialog's width move onto a new row. With
        // fill enabled, the buttons in a row share one height.
        rl.wrap = true;
        rl.fill = true;
        compooste.setLayout(rl);

        // collect all registered tool products
        @NonNull
        Collection<@NonNull SwToolsProduct> toolProducts = SwToolsProductConfiguration.getRegisteredProducts();

        // iterate over all products and create buttons with their icon
        for (SwToolsProduct product : toolProducts) {
            // Headless products get no button at all, so they cannot be opened from this dialog.
            if (!product.isHeadless()) {
                Button button = new Button(compooste, SWT.PUSH | SWT.FLAT);
                // A null icon means none could be loaded from the product's location, and the
                // dialog's default image is shown instead.
                Image icon = getToolIcon(product.getIconLocation());

                button.setImage((icon != null) ? icon : getDefaultImage());
                button.setToolTipText(product.getProductNameWithVersion());

                // The listener captures this iteration's product, so each button opens the about
                // dialog of its own product rather than the last one in the loop.
                button.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // open detailed information dialog for the selected product
                        SwToolsAboutDialog.open(getShell(), product, false);
                    }
                });
            }
        }
        return area;
    }

    /**
     * Override createButtonsForButtonBar in order to add Details button
     *
     * @see com.ralvelor.swtools.utils.about.SwToolsAboutDialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Created before the filler label and the superclass buttons, so Details is the leftmost
        // control in the button bar.
        createButton(parent, DETAILS_BUTTON_ID, Messages.get().FrameworkAboutDialog_Details, false);

        // This empty label stretches horizontally to take up the spare width, which pushes the
        // superclass buttons to the right edge.
        Label label = new Label(parent, SWT.NONE);
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // createButton already adds a column for each button it creates, but a plain label does
        // not, so one column is added here for the filler. Equal column widths are turned off so
        // that only the filler grows. The cast relies on the button bar using a GridLayout.
        GridLayout layout = (GridLayout) parent.getLayout();
        layout.numColumns++;
        layout.makeColumnsEqualWidth = false;

        super.createButtonsForButtonBar(parent);
    }

    /**
     * A concrete subclass that buttonPressed uses to create the details dialog; it passes the
     * parent shell straight through and adds no behaviour.
     */
    public static class SwToolsDetailDialog extends ProductInfoDialog {
        protected SwToolsDetailDialog(Shell parentShell) {
            super(parentShell);
        }
    }
}
