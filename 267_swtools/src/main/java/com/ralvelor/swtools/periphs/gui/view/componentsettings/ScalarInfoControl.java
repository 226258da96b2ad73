/*
 * Shows a scalar setting read-only in one of three forms. If the UI_SETTING_LINK option is set, it
 * shows a hyperlink. If the control options ask for a line break, it shows a horizontal separator,
 * with the value centred between two lines when the value is non-empty. Otherwise it shows wrapped
 * read-only text. createMainControl stores the widget whose text follows the value in
 * controlWhichChanges and the decorated widget in mainControlInternal; updateMainContent later
 * writes the value according to the widget's runtime type. While the link option is set and
 * available, getStatusLevel and getDecoratorStatus merge the linked setting's error, warning or
 * info into this control's decoration.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

/**
 * Control to show information about a scalar.
 * If the option "UI_SETTING_LINK" is provided a link to an already existing setting is shown instead of the text of the scalar.
 */
public class ScalarInfoControl extends ScalarControl {

    /**
     * Widget that updateMainContent writes the value into. It stays null before createMainControl
     * runs, and also for the separator drawn when the value is empty; in both cases updates only
     * refresh decorations.
     */
    @Nullable
    private Control controlWhichChanges;

    /**
     * Create new Control for a {@link ScalarConfig} child
     *
     * @param child                    {@link ScalarConfig} for which to create the Control
     * @param controlOptions           additional information for control (view) creation
     * @param controllerWrapperService service to access all required controllers
     */
    public ScalarInfoControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapperService) {
        super(child, controlOptions, controllerWrapperService);
    }

    /**
     * Returns the wrapping composite, not the inner widget. The branches are tried in order, so a
     * setting with both the link option and a line-break option is shown as a link.
     */
    @Override
    public @NonNull Control createMainControl(@NonNull Composite composite) {
        // Choosing this branch needs only isOptionSet; whether the link is clickable is decided in
        // updateMainContent through isOptionAvailable.
        if (getChild().isOptionSet("UI_SETTING_LINK")) {
            // composite is used to enable a UI which includes link and possible hidden options
            Composite linkComposite = new Composite(composite, SWT.NONE);
            // Zero margins keep the wrapper from adding space around the link.
            GridLayoutComponents linkCompositeLayout = new GridLayoutComponents();
            linkCompositeLayout.marginHeight = 0;
            linkCompositeLayout.marginWidth = 0;
            linkComposite.setLayout(linkCompositeLayout);
            // Fills the cell horizontally and takes extra width but not extra height; it is
            // applied to the link, not to the composite.
            GridDataComponents linktCompositeLayoutData = new GridDataComponents(SWT.FILL, SWT.CENTER, true, false);

            // The link starts empty; updateMainContent gives it its text.
            Link link = new Link(linkComposite, SWT.NONE);
            link.setLayoutData(linktCompositeLayoutData);
            //noinspection MagicNumber
            createErrorDecoration(link, SWT.LEFT | SWT.TOP);
            //noinspection ConstantConditions
            link.setBackground(composite.getBackground());
            // The option value is read at click time, not at creation. A value that is not an
            // IChild makes the click do nothing.
            link.addListener(SWT.Selection, event -> {
                Object optionValue = getChild().getOptionValue("UI_SETTING_LINK");
                if (optionValue instanceof IChild) {
                    handleLinkToSetting((IChild) optionValue, ScalarInfoControl.class);
                }
            });
            // The same link receives both the error decoration and the value updates.
            mainControlInternal = link;
            controlWhichChanges = link;
            //noinspection ConstantConditions
            addScrollListener(link, composite);
            return linkComposite;
        } else if (getControlOptions().isLineBreak()) {
            Composite lineBreakComposite = new Composite(composite, SWT.NONE);
            // The value is read once here, so the choice between a plain and a labelled separator
            // is fixed. A later change between empty and non-empty text does not rebuild this
            // layout.
            String valueString = getChild().getValue().toString();
            if (valueString.isEmpty()) {
                // One column holding a single full-width separator.
                lineBreakComposite.setLayout(new GridLayout(1, false));
                //noinspection MagicConstant
                Label line = new Label(lineBreakComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
                line.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                // controlWhichChanges is not assigned here, so later updates never write text for
                // this form.
                mainControlInternal = line;
            } else {
                // Three columns: left line, label, right line. Both lines take the spare width, so
                // a value such as "Clocks" sits between two lines of equal length.
                lineBreakComposite.setLayout(new GridLayout(3, false));
                //noinspection MagicConstant
                Label lineLeft = new Label(lineBreakComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
                lineLeft.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                // label with the value shown between the lines
                Label label = new Label(lineBreakComposite, SWT.NONE);
                // The label has no layout data and keeps its preferred size; its text arrives
                // through the Label branch of updateMainContent.
                controlWhichChanges = label;
                //noinspection MagicConstant
                Label lineRight = new Label(lineBreakComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
                lineRight.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                mainControlInternal = label;
            }
            return lineBreakComposite;
        } else {
            // composite is used to enable a UI which includes text and possible hidden options
            Composite textComposite = new Composite(composite, SWT.NONE);
            // Same zero-margin wrapper as the link form, here around a text field.
            GridLayoutComponents textCompositeLayout = new GridLayoutComponents();
            textCompositeLayout.marginHeight = 0;
            textCompositeLayout.marginWidth = 0;
            textComposite.setLayout(textCompositeLayout);
            GridDataComponents textCompositeLayoutData = new GridDataComponents(SWT.FILL, SWT.CENTER, true, false);

            // a text is created to show the provided string from the scalar
            //noinspection MagicConstant
            Text text = new Text(textComposite, SWT.READ_ONLY | SWT.WRAP);
            text.setLayoutData(textCompositeLayoutData);
            //noinspection MagicNumber
            createErrorDecoration(text, SWT.LEFT | SWT.TOP);
            controlWhichChanges = text;
            mainControlInternal = text;
            //noinspection ConstantConditions
            addScrollListener(text, composite);
            return textComposite;
        }
    }

    /**
     * A PROBLEM_DECORATION update skips the value refresh and only redraws decorations.
     */
    @Override
    protected void updateMainContent(@NonNull Control contentControl, @NonNull UpdateType updateType) {
        if (updateType != UpdateType.PROBLEM_DECORATION) {
            String valueString = child.getValue().toString();
            // A local copy lets the instanceof checks and casts work on one value of the field.
            @Nullable Control controlWhichChangesLoc = controlWhichChanges;
            // The Text form shows the value after replaceMarksWithMeanings, while the Label form
            // shows the raw string.
            if (controlWhichChangesLoc instanceof Text) {
                ((Text) controlWhichChangesLoc).setText(ScalarConfig.replaceMarksWithMeanings(valueString));
            } else if (controlWhichChangesLoc instanceof Link) {
                // The link is enabled only when the option is available and the setting itself is
                // enabled; a disabled link cannot fire its selection listener.
                boolean linkAvailable = getChild().isOptionAvailable("UI_SETTING_LINK");
                Link link = (Link) controlWhichChangesLoc;
                link.setText(UtilsText.createHyperLinkString(valueString, null));
                link.setEnabled(linkAvailable && getChild().isEnabled());
            } else if (controlWhichChangesLoc instanceof Label) {
                ((Label) controlWhichChangesLoc).setText(valueString);
            }
        }

        // Both the inner widget and the outer content control get their decorations refreshed.
        if (mainControlInternal != null) {
            updateErrorDecoration(mainControlInternal);
        }
        updateErrorDecoration(contentControl);
    }

    /**
     * Severity is error 2, warning 1, info 0, and -1 when the linked setting has none of them. The
     * higher of this control's level and the linked level wins. For example, an own level of 0 and
     * a linked warning give 1.
     */
    @Override
    protected int getStatusLevel() {
        int currentChildLevel = super.getStatusLevel();
        if (child.isOptionSet("UI_SETTING_LINK") && child.isOptionAvailable("UI_SETTING_LINK")) {
            // get linked setting
            Object optionValue = child.getOptionValue("UI_SETTING_LINK");
            // If the option value is not an IChild, only this control's own level counts.
            if (!(optionValue instanceof IChild linkedChild)) {
                return currentChildLevel;
            }
            // use severity of linked setting
            int linkedChildLevel = -1;
            if (linkedChild.getError() != null) {
                linkedChildLevel = 2;
            } else if (linkedChild.getWarning() != null) {
                linkedChildLevel = 1;
            } else if (linkedChild.getInfo() != null) {
                linkedChildLevel = 0;
            }
            return Math.max(currentChildLevel, linkedChildLevel);
        }
        return currentChildLevel;
    }

    /**
     * Selects the linked setting's message for the given level: 2 or higher gives the error, 1 the
     * warning, 0 the info, and a negative level nothing. For example, own text "A" and a linked
     * warning "B" at level 1 give "A\nB". At level 1 with only a linked info, the linked message
     * is null and the own text is returned.
     */
    @Override
    protected String getDecoratorStatus(int statusLevel) {
        String currentChildStatus = super.getDecoratorStatus(statusLevel);
        if (child.isOptionSet("UI_SETTING_LINK") && child.isOptionAvailable("UI_SETTING_LINK")) {
            // get linked child
            Object optionValue = child.getOptionValue("UI_SETTING_LINK");
            if (!(optionValue instanceof IChild linkedChild)) {
                return currentChildStatus;
            }

            // get error, warning or info of the linked setting - based on the severity level
            String linkedChildStatus = null;
            if (statusLevel >= 2) {
                linkedChildStatus = linkedChild.getError();
            } else if (statusLevel == 1) {
                linkedChildStatus = linkedChild.getWarning();
            } else if (statusLevel == 0) {
                linkedChildStatus = linkedChild.getInfo();
            }
            if (linkedChildStatus == null) {
                return currentChildStatus;
            }
            // With no own message, the linked message is used alone rather than joined after
            // "null".
            if (currentChildStatus == null) {
                return linkedChildStatus;
            }
            return currentChildStatus + "\n" + linkedChildStatus;
        }
        return currentChildStatus;
    }
}
