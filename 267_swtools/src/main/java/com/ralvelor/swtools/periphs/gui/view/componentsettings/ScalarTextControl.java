/*
 * Builds and refreshes a text-box editor for a scalar setting. createMainControl wraps a Text in a
 * margin-free composite; on each edit, the text goes to the model through changeModelValue only
 * when it differs from the model's string value and any string validation function does not return
 * false. getStatus drives the live error state while typing, checking parseability, range for
 * non-string types, and the same validation function. updateMainContent later copies the model
 * value back into the box, sizes multi-line boxes, colors them by warning and error state, and
 * refreshes the error decorations.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import animations.swt.ColorChanger;
import animations.swt.EaseSelector;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.text.TextBoxHelper;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.logging.Level;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Control to configure a {@link ScalarConfig}.
 */
public class ScalarTextControl extends ScalarControl {

    /** Limit of the maximum number of lines for a text control */
    private static final int MAXIMAL_PERMITTED_LINES = 200;
    /** Duration of the background color animation for error and warning indication */
    private static final int ANIMATION_TIME = 1500;

    /**
     * Create new Control for a {@link ScalarConfig} child
     *
     * @param child                    {@link ScalarConfig} for which to create the Control
     * @param controlOptions           additional information for control (view) creation
     * @param controllerWrapperService service to access all required controllers
     */
    public ScalarTextControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapperService) {
        super(child, controlOptions, controllerWrapperService);
    }

    @Override
    public @NonNull Control createMainControl(@NonNull Composite composite) {
        // Zero margins keep the Text flush with this wrapper composite, which is what the method
        // returns to the caller.
        Composite textComposite = new Composite(composite, SWT.NONE);
        GridLayoutComponents textCompositeLayout = new GridLayoutComponents();
        textCompositeLayout.marginHeight = 0;
        textCompositeLayout.marginWidth = 0;
        textComposite.setLayout(textCompositeLayout);
        // Fills and grabs width but not height; updateMainContent later sets heightHint on this
        // same object to size multi-line boxes.
        GridDataComponents textCompositeLayoutData = new GridDataComponents(SWT.FILL, SWT.CENTER, true, false);

        // The style comes from getSwtStyle, so a configured line count makes this a multi-line,
        // vertically scrolling box.
        Text text = new Text(textComposite, getSwtStyle());
        text.setLayoutData(textCompositeLayoutData);
        SWTFactoryProxy.INSTANCE.setTestId(text, "periphsSettCtrl_" + child.getId());
        // Kept so updateMainContent can find and refresh this Text later.
        mainControlInternal = text;
        TextBoxHelper.attachModifyListeners(text, (String value) -> {
            String childValue = getChild().getStringValue();
            // When the box already holds the model's own value, for example right after
            // updateMainContent wrote it in, nothing is written back.
            if (!Objects.equals(value, childValue)) {
                Expression stringValidationExpr = getChild().getStringValidationExpr();
                if (stringValidationExpr != null) {
                    IValue resolvedExpression;
                    try {
                        // If resolving fails, the error is logged and the edit is dropped, so the
                        // model keeps its previous value.
                        resolvedExpression = stringValidationExpr.resolve(getChild().getExpressionContext());
                    } catch (Exception e) {
                        LOGGER.severe(MessageFormat.format("[DATA] Expression resolving caused an error with message: {0}", e.getMessage()));
                        return;
                    }
                    IFunction functionReference;
                    try {
                        // The expression must resolve to a function; if it does not, the exception
                        // is logged and the edit is dropped.
                        functionReference = resolvedExpression.getFunctionReference();
                    } catch (ExpressionException e) {
                        e.log();
                        return;
                    }
                    Object result = functionReference.invokeOn(getChild().getExpressionContext(), value).getValue();
                    // Only an explicit false rejects the value; any non-Boolean result lets it
                    // through to the model.
                    if (result instanceof Boolean) {
                        if (!(Boolean) result) {
                            return;
                        }
                    }
                }
                // Reached when there is no validation expression or when its function did not
                // return false.
                changeModelValue(value);
            }
        });
        // updates the error state of the text box while its content is being edited
        TextBoxHelper.attachModifyErrorListener(() -> getChild().getStringValue(), text, this::getStatus);
        //noinspection MagicNumber
        createErrorDecoration(text, SWT.LEFT | SWT.TOP);
        //noinspection ConstantConditions
        addScrollListener(text, composite);
        // The wrapper composite is returned, not the Text itself; the Text stays reachable through
        // mainControlInternal.
        return textComposite;
    }

    @Override
    public int getSwtStyle() {
        int style = super.getSwtStyle();
        // Any non-null count switches to multi-line, even 0 or a negative number; the count is
        // only clamped later, when the height is computed.
        if (getControlOptions().getNumOfLines() != null) {
            style |= SWT.MULTI | SWT.V_SCROLL;
        }
        return style;
    }

    /**
     * Disabled settings always report OK. Otherwise the checks run in order: a parse failure gives
     * INVALID, an out-of-range non-string value gives VALUE_ERROR, and a validation function
     * returning false gives INVALID.
     */
    private TextBoxHelper.@NonNull Status getStatus(@NonNull String value) {
        if (child.isEnabled()) {
            if (!getChild().isParseable(value)) {
                return TextBoxHelper.Status.INVALID;
            } else if (getChild().getType() != ScalarConfig.Type.STRING && !ScalarUtils.isInRange(getChild(), value)) {
                return TextBoxHelper.Status.VALUE_ERROR;
            } else {
                Expression stringValidationExpr = getChild().getStringValidationExpr();
                if (stringValidationExpr != null) {
                    try {
                        IFunction functionReference;
                        try {
                            // Unlike the modify listener, this path logs the failure and rethrows
                            // the exception instead of dropping it.
                            functionReference = stringValidationExpr.resolve(getChild().getExpressionContext()).getFunctionReference();
                        } catch (ExpressionException e) {
                            String description = "[DATA] Lambda function is required in string valdation expression";
                            LOGGER.severe(description);
                            throw e;
                        }
                        Object result = functionReference.invokeOn(getChild().getExpressionContext(), value).getValue();
                        if (result instanceof Boolean) {
                            if (!(Boolean) result) {
                                return TextBoxHelper.Status.INVALID;
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // An IllegalArgumentException raised while resolving or invoking the
                        // validation marks the text as INVALID.
                        return TextBoxHelper.Status.INVALID;
                    }
                }
            }
        }
        return TextBoxHelper.Status.OK;
    }

    @Override
    protected void updateMainContent(@NonNull Control contentControl, UpdateType updateType) {
        // PROBLEM_DECORATION updates leave the text and its colors as they are and only refresh the
        // decorations below.
        if (updateType != UpdateType.PROBLEM_DECORATION) {
            // The field is null until createMainControl has run, hence the check below.
            Text textControl = (Text) mainControlInternal;
            if (textControl != null) {
                Object data = textControl.getLayoutData();
                if (data instanceof GridDataComponents) {
                    GridDataComponents layoutData = (GridDataComponents) data;
                    Integer multiLine = getControlOptions().getNumOfLines();
                    if (multiLine != null) {
                        // The count is clamped to the range 1 to MAXIMAL_PERMITTED_LINES, so 0
                        // becomes 1 and 350 becomes 200, each with a log entry.
                        int lines = multiLine;
                        if (lines < 1) {
                            lines = 1;
                            LOGGER.log(Level.SEVERE,
                                    () -> MessageFormat.format("[DATA] UI_MULTI_COLUMN option was set to \"{0}\" in setting with ID \"{1}\". Using value 1 instead.", multiLine, //$NON-NLS-1$
                                            getChild().getId()));
                        }
                        if (lines > MAXIMAL_PERMITTED_LINES) {
                            lines = MAXIMAL_PERMITTED_LINES;
                            LOGGER.log(Level.WARNING, () -> MessageFormat.format(
                                    "[DATA] Value of option UI_MULTI_COLUMN exceeds permitted limit of \"{0}\" lines in setting with ID \"{1}\"", //$NON-NLS-1$
                                    MAXIMAL_PERMITTED_LINES, getChild().getId()));
                        }
                        // The height is the line count times the font's line height, e.g. 5 lines
                        // at 15 pixels each gives a hint of 75.
                        layoutData.heightHint = lines * textControl.getLineHeight();
                    }
                }
                String stringValue = getChild().getStringValue();
                // The text is rewritten only when it differs from the model value, and the caret
                // position is saved and restored so the cursor does not jump while the user is
                // typing.
                if (!Objects.equals(stringValue, textControl.getText())) {
                    int caretPos = textControl.getCaretPosition();
                    textControl.setText(stringValue);
                    textControl.setSelection(caretPos);
                }
                
                Color background = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG");
                Color foreground = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG");
                // The "state" data starts as "ok", is overridden by a warning, and is overridden
                // again by an error, so an error wins when both are present.
                textControl.setData("state", "ok");
                if (getChild().getWarning() != null) {
                    background = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_BG");
                    foreground = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG");
                    textControl.setData("state", "warning");
                }
                if (getChild().getError() != null) {
                    background = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
                    foreground = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG");
                    textControl.setData("state", "error");
                }
                // With animations enabled, ColorChanger moves toward the chosen background over
                // ANIMATION_TIME milliseconds with spike easing; otherwise the background is set
                // directly. The foreground is always set at once.
                if (KEPreferences.isAnimationsEnabled()) {
                    ColorChanger cc = new ColorChanger(textControl, background, EaseSelector.SPIKE);
                    cc.play(ANIMATION_TIME);
                } else {
                    textControl.setBackground(background);
                }
                textControl.setForeground(foreground);
            }
        }
        // Decorations are refreshed for every update type, including PROBLEM_DECORATION, on both
        // the Text and the given content control.
        if (mainControlInternal != null) {
            updateErrorDecoration(mainControlInternal);
        }
        updateErrorDecoration(contentControl);
    }
}
