package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.utils.support.markdown.MarkDownSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Control to show information about a scalar using Markdown formatting.
 */
public class ScalarInfoMarkdownControl extends ScalarControl {
        
    /**
     * Create new Control for a {@link ScalarConfig} child
     *
     * @param child                    {@link ScalarConfig} for which to create the Control
     * @param controlOptions           additional information for control (view) creation
     * @param controllerWrapperService service to access all required controllers
     */
    public ScalarInfoMarkdownControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapperService) {
        super(child, controlOptions, controllerWrapperService);
    }

    @Override
    public @NonNull Control createMainControl(@NonNull Composite composite) {
        Composite textComposite = new Composite(composite, SWT.NONE);
        GridLayoutComponents textCompositeLayout = new GridLayoutComponents();
        textCompositeLayout.marginHeight = 0;
        textCompositeLayout.marginWidth = 0;
        textComposite.setLayout(textCompositeLayout);
        GridDataComponents textCompositeLayoutData = new GridDataComponents(SWT.FILL, SWT.CENTER, true, false);

        // styled text which renders the HTML created from the markdown value
        Control text = SWTFactoryProxy.INSTANCE.createStyledTextWithHtml(textComposite, SWT.WRAP);
        // The factory may return null. The empty composite is then still returned,
        // mainControlInternal stays unset, and updates only decorate the content control.
        if (text != null) {
            // The background is copied from the composite so the styled text blends into the
            // settings page.
            text.setBackground(textComposite.getBackground());
            text.setLayoutData(textCompositeLayoutData);
            
            //noinspection MagicNumber
            createErrorDecoration(text, SWT.LEFT | SWT.TOP);
            mainControlInternal = text;
            //noinspection ConstantConditions
            addScrollListener(text, composite);
        }
        return textComposite;
    }

    @Override
    protected void updateMainContent(@NonNull Control contentControl, @NonNull UpdateType updateType) {
        // A local copy keeps the null check and both uses on the same instance.
        @Nullable Control mainControlInternalLoc = mainControlInternal;
        if (mainControlInternalLoc != null) {
            if (updateType != UpdateType.PROBLEM_DECORATION) {
                // String.valueOf avoids a NullPointerException on a null value. The markdown is
                // converted to HTML on every non-decoration update.
                String htmlContent = MarkDownSupport.markDownToHtml(String.valueOf(getChild().getValue()), null);
                SWTFactoryProxy.INSTANCE.updateStyledTextWithHtml(mainControlInternalLoc, htmlContent);
            }
            // Decorations are refreshed for every update type, including PROBLEM_DECORATION.
            updateErrorDecoration(mainControlInternalLoc);
        }
        updateErrorDecoration(contentControl);
    }     
}
