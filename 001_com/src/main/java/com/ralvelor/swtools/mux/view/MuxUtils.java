package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.graphics.RGB;

public class MuxUtils {

    /**
     * Determines the color of the "Device" block in MUX view.
     * @param devices  the collection of the sub-devices of the block
     * @return  the RGB color of the block
     */
	@Nullable
	@SuppressWarnings("null")
    public static RGB getDevicesColor(@NonNull Collection<? extends @NonNull ICPUDeviceWithImage> devices) {
        RGB rgb = null;

        FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
        IComponent selectedComp = muxView.getSelectedComponent();

        // With no selected component, no color is chosen and null is returned.
        if (selectedComp != null) {
            boolean isTransparent = false;
            boolean isAllDedicated = true;
            // State of the pin is the worst state of any device that is part of the block.
            IStatusForPinsTool status = IStatusForPinsTool.UNUSED;
            for (ICPUDeviceWithImage device : devices) {
                IStatusForPinsTool newStatus = device.getStatus(selectedComp.getIDInt());
                if (newStatus.compareTo(status) > 0) {
                    status = newStatus;
                }
                // With an empty device collection this stays true, and the status stays UNUSED.
                isAllDedicated = isAllDedicated && (newStatus == IStatusForPinsTool.DEDICATED);
            }
            
            // Other components are considered only while the selected component's worst status is
            // no worse than USAGE_REQUIRED. A worse status found there wins and marks the color as
            // transparent.
            if (status.compareTo(IStatusForPinsTool.USAGE_REQUIRED) <= 0) {
                Collection<IComponent> pinComponents = new ArrayList<>(muxView.getConfigurationHelper().getPinComponentList());
                for (IComponent comp : pinComponents) {
                    if (comp.equals(selectedComp)) {
                        continue;
                    }
                    for (ICPUDeviceWithImage device : devices) {
                        IStatusForPinsTool newStatus = device.getStatus(comp.getIDInt());
                        if (newStatus.compareTo(status) > 0) {
                            status = newStatus;
                            isTransparent = true;
                        }
                    }
                }
            }
            
            // isAllDedicated reflects only the selected component's statuses, even if DEDICATED
            // came from another component.
            if ((status == IStatusForPinsTool.DEDICATED) && (!isAllDedicated)) {
                // DEDICATED must be for all peripherals. If only for some then it should be set to UNUSED
                // What if some peripheral has an error and all other are dedicated?
                // dedicated option should not be enabled for peripheral with error, so everything should be disabled
                status = IStatusForPinsTool.UNUSED;
            }

            // UNUSED and any status not listed leave rgb null, so the block gets no color.
            switch (status) {
                case DEDICATED:
                    rgb = ToolsColors.SwToolsColors.DEFAULT_AUTOSELECTED_VALUE_BG.getRgb();
                    break;

                case USED_WITHOUT_PROBLEM:
                case USED_WITH_INFO:
                    rgb = isTransparent ? IOView.ALLOCATED_OK_COLOR_TRANSPARENT_RGB : IOView.ALLOCATED_OK_COLOR_RGB;
                    break;

                case USED_WITH_WARNING:
                    rgb = isTransparent ? IOView.ALLOCATED_WARNING_COLOR_TRANSPARENT_RGB : IOView.ALLOCATED_WARNING_COLOR_RGB;
                    break;

                case USED_WITH_ERROR:
                    rgb = isTransparent ? IOView.ALLOCATED_ERROR_COLOR_TRANSPARENT_RGB : IOView.ALLOCATED_ERROR_COLOR_RGB;
                    break;

                case RELEASE_REQUIRED:
                case USAGE_REQUIRED:
                    // if USAGE or RELEASE is required then it is disabled for editation
                    rgb = ToolsColors.SwToolsColors.DISABLED_BG.getRgb();
                    break;

                case UNUSED:
                default:
                    // no color
            }

            return rgb;
        }
        
       return null;
    }
    
    /**
     * Each whitespace-separated word becomes one lower-case pattern. '?' means any single
     * character and '*' means any run. For example, "gp?o uart*" gives "gp.o" and "uart.*".
     * Leading whitespace yields an empty first word, whose empty pattern matches any text.
     */
    public static @NonNull List<@NonNull Pattern> createPatterns(@Nullable String searchExpression) {
        @NonNull List<@NonNull Pattern> result = new ArrayList<>();
        // '?' and '*' are left out of this list so that they stay unescaped and can be turned into
        // wildcards below.
        char[] specialCharacters = new char[]{'<', '>', '(', ')', '[', ']', '{', '}', '\\', '^', '-', '=', '$', '!', '|', '.', '+'};

        // split the expression into words, each word becomes one pattern
        String[] parts = UtilsText.safeString(searchExpression).split("\\s+");  //$NON-NLS-1$
        for (String part : parts) {
            Pattern pattern = null;
            
            part = UtilsText.safeString(part);
            String regExPart = UtilsText.escapeCharacters(part, specialCharacters);
             
            // regular expressions use '.' and '.*' but filters use '?' and '*'
            regExPart = regExPart.replace("?", ".").replace("*", ".*");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

            try {
                // No CASE_INSENSITIVE flag is used. Matching ignores case only if the text given
                // to textMatches is also lower case.
                pattern = java.util.regex.Pattern.compile(regExPart.toLowerCase());
            } catch (PatternSyntaxException e) {
                // If there is problem in syntax, just added raw pattern
                String quote = Pattern.quote(part.toLowerCase());
                // In the fallback the whole word is matched literally, so '?' and '*' lose their
                // wildcard meaning.
                pattern = Pattern.compile(quote);
            }
            if (pattern != null) {
                result.add(pattern);
            }
        }
        return result;
    }

    /**
     * Every pattern must be found somewhere in the text, as a substring match combined with AND.
     * An empty pattern list matches everything.
     */
    public static boolean textMatches(@NonNull String text, @NonNull List<@NonNull Pattern> patterns) {
        for (java.util.regex.Pattern pattern : patterns) {
            if (!pattern.matcher(text).find()) {
                return false;
            }
        }
        return true;
    }
}
