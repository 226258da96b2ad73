package com.ralvelor.swtools.docannotations.macrodefinitions;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.docannotations.documentation.MacroCmdDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MacroSetFeatureDocumentation;
import com.ralvelor.swtools.docannotations.documentation.Undocumented;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class containing mapping macro commands to corresponding Strings
 */
@Undocumented
public class MacroDefinitions {
    /**
     * Percent character preceding all macro commands
     */
    @Undocumented
    @NonNull
    public final static String PERCENT = "%";

    /**
     * Public fields of this class, used to build the macro commands map.
     */
    private static Field[] FIELDS = MacroDefinitions.class.getFields();

    /**
     * Name prefix of the macro set feature fields
     */
    @NonNull
    private final static String MACRO_SET_FEATURE = "MACRO_SET_FEATURE";

    /**
     * Maps each public field's value to its name. If two public fields hold the same value, the
     * one read later replaces the other's name.
     */
    private static final Map<String, String> MACRO_COMMANDS_MAP;
    // DESCR_MODIFICATION_OF_STRING_LIST is a constant expression, so it is already set here
    static {
        // FIELDS is declared above this block, so it is already set when the loop runs. If it were
        // moved below the block, the loop would dereference null.
        HashMap<String, String> map = new HashMap<>();
        for (Field f : FIELDS) {
            try {
                // The argument is ignored for static fields. Every public field must be a String,
                // because a failed cast is not caught and would abort class initialization.
                map.put((String)f.get(MacroDefinitions.class), f.getName());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Callers get a read-only view and cannot change the map.
        MACRO_COMMANDS_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Description of string-list modification command, used in several documentation files for
     * MACRO_SET_*_PROPERTY commands
     */
    @Undocumented
    @NonNull
    public final static String DESCR_MODIFICATION_OF_STRING_LIST = "<a name=\"String_mod\"></a>"
                        + "<b>Modification of string-list</b><br/>"
                + "The following values can be passed to <code>%set</code> command parameter to"
                        + " affect string-list value:" + "<ul>"
                + "<li><b>+string</b> adds a string into the list (if not contained)</li>"
                + "<li><b>-string</b> deletes a string from the list (if contained)</li>"
                + "<li><b>[string1,string2, ...]</b> sets a complete list of strings</li>"
                + "<li><b>[]</b> can be used to assign an empty list</li>"
                + "<li><b>def-list</b> assigns a content of the list to the string-list.<br/>"
                + "def_list is a identifier of existing list</li>" + "</ul>"
                + "<table cellspacing=\"10\">" + "<tr>"
                + "<td nowrap valign=\"top\"><i>Example: </i></td>"
                + "<td><code>%apploc list One<br/>" + "%apploc list Two<br/>"
                + "%apploc list Three<br/>"
                + "%set STRING_PROPERTY_SYMBOL RecommendedDropDownValues"
                + " list</code>" + "</td></tr>" + "</table>";

    /**
     * Returns HTML code containing links to all available macro features.
     *
     * @return a HTML fragment with comma separated links to the sorted macro features.
     */
    @Undocumented
    public static @NonNull String getAllMacroFeaturesList() {
        List<String> list = getAvailableMacroFeatures();
        // Sorting in place is fine because getAvailableMacroFeatures returns a new list on each
        // call.
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(String.format("<a href=\"#%s\">%s</a>", list.get(i), list.get(i)));
            // A separator goes only between entries. For A and B this gives <a
            // href="#A">A</a>,<br/><a href="#B">B</a>, and an empty list gives an empty string.
            if (list.size() - 1 != i)
                builder.append(",<br/>");
        }
        return UtilsText.safeToString(builder);
    }

    /**
     * Returns list of all visible macro features - for settings, utilities, tools and peripherals
     *
     * @return list of all visible macro features
     */
    @Undocumented
    public static @NonNull List<String> getAvailableMacroFeatures() {
        List<String> list = new ArrayList<>();
        // Visibility depends on the debug flag at call time, so the list is built on each call
        // rather than kept.
        Field[] fields = MacroDefinitions.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            // The filter tests the field name, while the list receives the field value.
            if (fields[i].getName().startsWith(MACRO_SET_FEATURE) && isVisible(fields[i])) {
                String cmd_macro;
                try {
                    cmd_macro = (String)fields[i].get(MacroDefinitions.class);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // A field that cannot be read is left out rather than failing the whole list.
                    continue;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    continue;
                }

                list.add(cmd_macro);
            }
        }

        return list;
    }

    /**
     * Returns true if {@link MacroSetFeatureDocumentation#visibility()} returns
     * {@link Visibility#VISIBILITY_PUBLIC} value. If debugging feature is enabled, the method
     * returns true also for {@link Visibility#VISIBILITY_HW_DEVELOPMENT} and
     * {@link Visibility#VISIBILITY_INTERNAL} values
     *
     * @param field to check
     * @return true if field should be made visible
     */
    @Undocumented
    public static boolean isVisible(@Nullable Field field) {
        if (field == null)
            return false;
        MacroSetFeatureDocumentation featureFlags = field
                        .getAnnotation(MacroSetFeatureDocumentation.class);
        if (featureFlags != null) {
            Visibility vis = featureFlags.visibility();
            // Public features are always shown. Hardware-development and internal ones are shown
            // only while PEDebug.isFSLdebug() is true, and any other visibility value is hidden.
            return vis == Visibility.VISIBILITY_PUBLIC
                            || (PEDebug.isFSLdebug() && (vis == Visibility.VISIBILITY_HW_DEVELOPMENT
                                            || vis == Visibility.VISIBILITY_INTERNAL));
        }
        // Fields without MacroSetFeatureDocumentation are never visible.
        return false;
    }

    /**
     * Returns the HTML documentation of a macro command, made from the {@link MacroCmdDocumentation} annotation of
     * its field: description, syntax, parameters, result, example, the version it exists since and, for a
     * deprecated command, the deprecation note.
     *
     * @param fieldName name of the public field of this class holding the command
     * @return HTML fragment, or null if there is no such field or it has no {@link MacroCmdDocumentation}
     */
    @Undocumented
    public static @Nullable String getMacroCommandAnnotation(@Nullable String fieldName) {
        if (fieldName == null) {
            return null;
        }
        final Field field;
        final String command;
        try {
            field = MacroDefinitions.class.getField(fieldName);
            command = String.valueOf(field.get(MacroDefinitions.class));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
        final MacroCmdDocumentation doc = field.getAnnotation(MacroCmdDocumentation.class);
        if (doc == null) {
            return null;
        }
        final StringBuilder html = new StringBuilder();
        if (!doc.deprecated().isEmpty()) {
            html.append("<p><b>Deprecated:</b> ").append(doc.deprecated()).append("</p>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        html.append("<p>").append(doc.description()).append("</p>"); //$NON-NLS-1$ //$NON-NLS-2$
        // The parameters follow the command, separated by spaces, or in brackets separated by commas.
        html.append("<p><b>Syntax:</b> <code>").append(command); //$NON-NLS-1$
        final String[] params = doc.params();
        if (doc.paramsInBrackets()) {
            html.append('(').append(String.join(", ", params)).append(')'); //$NON-NLS-1$
        } else if (params.length > 0) {
            html.append(' ').append(String.join(" ", params)); //$NON-NLS-1$
        }
        html.append("</code></p>"); //$NON-NLS-1$
        final String[] paramsDescription = doc.paramsDescription();
        if (params.length > 0) {
            html.append("<p><b>Parameters:</b><ul>"); //$NON-NLS-1$
            for (int i = 0; i < params.length; i++) {
                html.append("<li><code>").append(params[i]).append("</code>"); //$NON-NLS-1$ //$NON-NLS-2$
                if (i < paramsDescription.length) {
                    html.append(" - ").append(paramsDescription[i]); //$NON-NLS-1$
                }
                html.append("</li>"); //$NON-NLS-1$
            }
            html.append("</ul></p>"); //$NON-NLS-1$
        }
        if (!doc.resultDescription().isEmpty()) {
            html.append("<p><b>Result:</b> ").append(doc.resultDescription()).append("</p>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (!doc.example().isEmpty()) {
            html.append("<p><b>Example:</b><br/><code>").append(doc.example()).append("</code></p>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (!doc.since().isEmpty()) {
            html.append("<p><b>Since:</b> ").append(doc.since()).append("</p>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return html.toString();
    }

    /**
     * Map containing information about the macro commands, mapping values of the public fields of
     * this class to the field names.
     *
     * @return map from field values to field names
     */
    @Deprecated
    @Undocumented
    public static Map<String, String> getMacroCommandsMap() {
        // The same shared read-only map is returned on every call.
        return MACRO_COMMANDS_MAP;
    }
}
