/*
 * Dialog that collects a function name, which kinds of items to include (pins, signals) and
 * whether to route all items or only unrouted ones, then asks the project to create a default
 * routing function. createDialogArea builds the widgets and keeps the name field and both
 * checkboxes in fields. Listeners on those widgets call validateControls, which marks bad input
 * and enables or disables OK. The routing-set combo keeps routeNotRoutedOnly in step with its
 * selection. okPressed reads these fields and wraps the creation call in an undo point before the
 * dialog closes.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.undo.ConfigOperation;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

@NonNullByDefault
public class CreateDefaultRoutingDialog extends Dialog {
    static final Logger LOGGER = LogManager.getLogger(CreateDefaultRoutingDialog.class);
    protected static final long serialVersionUID = 1L;

    /**
     * Used both to check function names for uniqueness while editing and to carry out the routing
     * creation when OK is pressed.
     */
    private transient ProjectPE project;

    /**
     * Null until createDialogArea runs; validateControls and okPressed read it through a local
     * copy so the null checks apply to one value.
     */
    @Nullable
    Text functionText = null;
    @Nullable
    Button pinsButton = null;
    @Nullable
    Button signalsButton = null;

    /**
     * These labels serve as the combo items and as the value updateRoutingSet compares against, so
     * both places depend on the same strings.
     */
    private static final String ITEMS_ALL = Messages.get().CreateDefaultRoutingDialog_RoutingSetAll;
    private static final String ITEMS_NOT_ROUTED = Messages.get().CreateDefaultRoutingDialog_RoutingSetNotRouted;
    /**
     * True only when the combo text equals ITEMS_NOT_ROUTED; any other text, including ITEMS_ALL,
     * leaves it false.
     */
    boolean routeNotRoutedOnly = false;

    public CreateDefaultRoutingDialog(@Nullable final Shell parentShell, ProjectPE project) {
        super(parentShell);
        this.project = project;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().CreateDefaultRoutingDialog_Title);
        SWTFactoryProxy.INSTANCE.setTestId(newShell, "pinsCreateDefaultRoutingDialogId");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The container from the superclass uses a GridLayout, which is why every child below is
        // given GridData.
        Composite container = (Composite) super.createDialogArea(parent);

        Composite composite = new Composite(container, SWT.NONE);
        GridData compositeLayoutData = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
        // The width hint limits the width the composite asks for, so the wrapping description
        // label breaks into lines instead of widening the dialog.
        compositeLayoutData.widthHint = 300;
        composite.setLayoutData(compositeLayoutData);
        // Two columns give each row a label on the left and its control on the right; the
        // description spans both columns.
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        Label descriptionLabel = new Label(composite, SWT.WRAP);
        descriptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 2, 1));
        descriptionLabel.setText(Messages.get().CreateDefaultRoutingDialog_Description);

        // Routing set widget
        Label routingSetLabel = new Label(composite, SWT.NONE);
        routingSetLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        routingSetLabel.setText(Messages.get().CreateDefaultRoutingDialog_RoutingSetLabel);

        InstantSearchList routingSetCombo = new InstantSearchList(composite, SWT.BORDER);
        routingSetCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        SWTFactoryProxy.INSTANCE.setTestId(routingSetCombo, "pinsCreateDefaultRoutingFunctionRouteComboBox");

        String[] comboItems = new String[] { ITEMS_ALL, ITEMS_NOT_ROUTED };
        routingSetCombo.setItems(comboItems);
        routingSetCombo.select(ITEMS_ALL);
        routingSetCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                updateRoutingSet(routingSetCombo);
            }
        });
        // The selection listener fires only on later user changes, so this call sets the field
        // from the initial ITEMS_ALL selection, giving false.
        updateRoutingSet(routingSetCombo);

        // Text for function name.
        Label functionLabel = new Label(composite, SWT.NONE);
        functionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        functionLabel.setText(Messages.get().CreateDefaultRoutingDialog_FunctionLabel);

        // The chained assignment stores the field and keeps a local that cannot be null, which the
        // code below uses directly.
        Text functionTextLoc = functionText = new Text(composite, SWT.BORDER);
        functionTextLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        SWTFactoryProxy.INSTANCE.setTestId(functionTextLoc, "pinsCreateDefaultRoutingFunctionName");
        String functionName = "SetDefaultRouting";
        // With "SetDefaultRouting" already used, the project is asked for the next unique name
        // built from the prefix "SetDefaultRouting_"; otherwise the plain name is kept.
        if (project.isFunctionNameUsed(functionName)) {
            functionName = project.getNextUniqueFunctionName(functionName + "_"); //$NON-NLS-1$
        }
        functionTextLoc.setText(functionName);

        // Stays hidden until validateControls finds a problem; its description text is set then,
        // because it depends on which check failed.
        ControlDecoration functionDecorator = new ControlDecoration(functionTextLoc, SWT.TOP | SWT.LEFT);
        functionDecorator.hide();
        functionDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));

        Label itemsTypeLabel = new Label(composite, SWT.NONE);
        itemsTypeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        itemsTypeLabel.setText(Messages.get().CreateDefaultRoutingDialog_ItemsToRouteLabel);

        Composite itemsTypeComposite = new Composite(composite, SWT.NONE);
        itemsTypeComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        itemsTypeComposite.setLayout(new RowLayout(SWT.VERTICAL));

        Button pinsButtonLoc = pinsButton = new Button(itemsTypeComposite, SWT.CHECK);
        SWTFactoryProxy.INSTANCE.setTestId(pinsButtonLoc, "pinsCreateDefaultRoutingFunctionPinsCheckBox");
        pinsButtonLoc.setText(Messages.get().CreateDefaultRoutingDialog_ItemsToRoutePins);
        pinsButtonLoc.setToolTipText(Messages.get().CreateDefaultRoutingDialog_ItemsToRoutePinsToolTip);
        // Both checkboxes start selected and the initial name is chosen to be unused, so the
        // dialog opens with input that passes the checks in validateControls.
        pinsButtonLoc.setSelection(true);

        ControlDecoration pinsDecorator = new ControlDecoration(pinsButtonLoc, SWT.TOP | SWT.LEFT);
        pinsDecorator.hide();
        pinsDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));
        pinsDecorator.setDescriptionText(Messages.get().CreateDefaultRoutingDialog_ItemsToRouteError);

        Button signalsButtonLoc = signalsButton = new Button(itemsTypeComposite, SWT.CHECK);
        SWTFactoryProxy.INSTANCE.setTestId(signalsButtonLoc, "pinsCreateDefaultRoutingFunctionSignalsCheckBox");
        signalsButtonLoc.setText(Messages.get().CreateDefaultRoutingDialog_ItemsToRouteSignals);
        signalsButtonLoc.setToolTipText(Messages.get().CreateDefaultRoutingDialog_ItemsToRouteSignalsToolTip);
        signalsButtonLoc.setSelection(true);

        ControlDecoration signalsDecorator = new ControlDecoration(signalsButtonLoc, SWT.TOP | SWT.LEFT);
        signalsDecorator.hide();
        signalsDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));
        signalsDecorator.setDescriptionText(Messages.get().CreateDefaultRoutingDialog_ItemsToRouteError);

        // Each change to either checkbox or to the name reruns the whole validation, so every
        // decoration and the OK state reflect all inputs together.
        pinsButtonLoc.addListener(SWT.Selection, e -> validateControls(pinsDecorator, signalsDecorator, functionDecorator));
        signalsButtonLoc.addListener(SWT.Selection, e -> validateControls(pinsDecorator, signalsDecorator, functionDecorator));
        functionTextLoc.addModifyListener(e -> validateControls(pinsDecorator, signalsDecorator, functionDecorator));

        return container;
    }

    protected void updateRoutingSet(InstantSearchList combo) {
        // Reads the combo's current text rather than an index, so the result depends on exact
        // string equality with the label.
        routeNotRoutedOnly = combo.getText().equals(ITEMS_NOT_ROUTED);
    }

    protected void validateControls(final ControlDecoration pinsDecorator, final ControlDecoration signalsDecorator,
            final ControlDecoration functionDecorator) {
        final Button pinsButtonLoc = pinsButton;
        final Button signalsButtonLoc = signalsButton;
        final Text functionTextLoc = functionText;
        // getButton returns null until the button bar exists; the listeners that call this method
        // fire only after the dialog is open, when OK is available.
        final Button okButton = getButton(IDialogConstants.OK_ID);
        // These assertions run only when the JVM has assertions enabled; otherwise a null here
        // would surface later as an exception.
        assert (pinsButtonLoc != null);
        assert (signalsButtonLoc != null);
        assert (functionTextLoc != null);
        assert (okButton != null);

        boolean okEnabled = true;

        String functionName = functionTextLoc.getText();
        // The identifier check comes first, so a name such as "1abc" reports the identifier error
        // and uniqueness is never checked for it.
        if (!UtilsText.isIdentifier(functionName)) {
            functionDecorator.setDescriptionText(Messages.get().CreateDefaultRoutingDialog_FunctionNotCIdentifierError);
            functionTextLoc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
            functionDecorator.show();
            okEnabled = false;
        } else if (project.isFunctionNameUsed(functionName)) {
            functionDecorator.setDescriptionText(Messages.get().CreateDefaultRoutingDialog_FunctionNotUniqueError);
            functionTextLoc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
            functionDecorator.show();
            okEnabled = false;
        } else {
            // Passing null restores the default background after an earlier error color.
            functionTextLoc.setBackground(null);
            functionDecorator.hide();
        }

        // Only the case where both boxes are cleared is an error; both decorations show so the
        // user sees the problem on either control.
        if (!pinsButtonLoc.getSelection() && !signalsButtonLoc.getSelection()) {
            pinsDecorator.show();
            signalsDecorator.show();
            okEnabled = false;
        } else {
            pinsDecorator.hide();
            signalsDecorator.hide();
        }

        if (!pinsButtonLoc.getSelection() && !signalsButtonLoc.getSelection()) {
            pinsDecorator.show();
            signalsDecorator.show();
            okEnabled = false;
        } else {
            pinsDecorator.hide();
            signalsDecorator.hide();
        }

        // OK is enabled only if no check above cleared okEnabled.
        okButton.setEnabled(okEnabled);
    }

    @Override
    protected void okPressed() {
        Text functionTextLoc = functionText;
        Button pinsButtonLoc = pinsButton;
        Button signalsButtonLoc = signalsButton;
        // Guards against the fields not being created; in that case nothing is created and the
        // dialog still closes.
        if ((functionTextLoc != null) && (pinsButtonLoc != null) && (signalsButtonLoc != null)) {

            String name = functionTextLoc.getText();
            // The undo point groups everything createDefaultRoutingFunction changes so it can be
            // undone as one step named after the dialog title.
            ConfigOperation configOperation = project.startUndoPointForMultiOp(Messages.get().CreateDefaultRoutingDialog_Title);

            Shell shell = getShell();
            // Passes the current checkbox states and the routing-set flag as read at the moment OK
            // is pressed.
            project.createDefaultRoutingFunction(shell, name, pinsButtonLoc.getSelection(), signalsButtonLoc.getSelection(),
                    routeNotRoutedOnly);

            // Makes the newly named function the working function in the peripherals pins
            // utilities.
            PeripheralsPinsUtils.setWorkingFunction(name);
            // The undo point is finished only when starting it returned an operation.
            if (configOperation != null)
                project.finishUndoPointForMultiOp();
        }

        // Called whether or not the fields existed, so the dialog always closes with the OK return
        // code.
        super.okPressed();
    }

}
