/*
 * Builds tab-indented HTML text for a report. Static helpers write and measure tab indentation,
 * and a static map binds placeholder tokens such as $DATE$ to suppliers that are evaluated only
 * when called. UIHtmlNode forms a tree from setting configurations and renders itself recursively.
 * Callers build nodes with the constructor, link them with addChild, then call toHtml on the root.
 * Struct nodes become nested list items, and array nodes become a table whose header comes from
 * the array's instance settings and whose rows come from its children.
 */
package com.ralvelor.swtools.ddr.report;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.ACollectionSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class HtmlUtils {
    
    /**
     * Writes indentLevel tabs, then the line, then the platform line ending, and returns the same
     * builder so calls can be chained.
     */
    public static StringBuilder addLine(StringBuilder sb, String line, int indentLevel) {
        return sb.append(getIndent(indentLevel)).append(line).append(UtilsText.platformEOL);
    }
    
    /**
     * Counts only the leading tabs and stops at the first other character, so "\t\tx\t" gives 2
     * and an empty string gives 0.
     */
    public static int getTabsLevel(String line) {
        int tabsLevel = 0; 
        for (char c : line.toCharArray()) {
            if (!"\t".equals(String.valueOf(c))) {
                break ;
            }
            tabsLevel++;
        }
        return tabsLevel;
    }
    
    /**
     * Joins indentLevel tab characters, so 3 gives "\t\t\t"; zero or a negative level gives an
     * empty string because the range is empty.
     */
    public static String getIndent(int indentLevel) {
        return IntStream.range(0, indentLevel).mapToObj( i -> "\t").collect(Collectors.joining(""));
    }
    
    /**
     * Keys are the literal placeholder tokens. Suppliers run at lookup time, so values such as the
     * date or MCU reflect the moment of the call. A supplier may return null, as $TOOL$ does when
     * the bundle is absent. The map is filled once by the static initializer below.
     */
    static Map<String, Supplier<@Nullable String>> templateVariablesResolver = new HashMap<>();
    static {
        initTemplateVariablesResolver();
    }
    
    private static void initTemplateVariablesResolver() {
        // A new formatter is created on each call; the pattern gives the full weekday, short
        // month, day, year and 24-hour time.
        templateVariablesResolver.put("$DATE$", () -> new SimpleDateFormat("EEEE, MMM dd yyyy, HH:mm:ss").format(new Date()).toString() );
        // Reads the controller singleton's current MCU each time, so the value follows whichever
        // MCU is active when resolved.
        templateVariablesResolver.put("$SDK$", () -> DDRController.getInstance().getMcu().getSdkVersion() );
        templateVariablesResolver.put("$DATA$", () -> KExProcessorsProvider.getRestApiDataVersion() );
        templateVariablesResolver.put("$MCU$", () -> DDRController.getInstance().getMcu().getMcu() );
        // Yields only the qualifier part of the framework bundle's version, or null when that
        // bundle is not installed.
        templateVariablesResolver.put("$TOOL$", () -> {
            Bundle bundle = Platform.getBundle("com.ralvelor.swtools.framework");
            if (bundle == null) {
                return null;
            }
            return bundle.getVersion().getQualifier();
        });
    }
    
    /**
     * For arrays and structs, value holds the config itself, which toHtml inspects to choose
     * between table and list output; for scalars it holds the text to display. children stays null
     * for scalars until addChild is called.
     */
    public static class UIHtmlNode {
        @Nullable private Object value;
        @Nullable private String name;
        @Nullable private List<UIHtmlNode> children;
        @Nullable private UIHtmlNode parent;
        
        /**
         * An ISettingConfig of any other type leaves every field null, so the node renders as
         * "null" for both its name and its value.
         */
        public UIHtmlNode(ISettingConfig settingConfig) {
            if (settingConfig instanceof ArrayConfig) {
                initArrayConfig((ArrayConfig)settingConfig);
            } else if (settingConfig instanceof StructConfig) {
                initStructConfig((StructConfig)settingConfig);
            } else if (settingConfig instanceof ScalarConfig) {
                initScalarConfig((ScalarConfig)settingConfig);
            }
        }

        public void initArrayConfig(ArrayConfig arrayConfig) {
            value = arrayConfig;
            name = arrayConfig.getUiName();
            children = new ArrayList<UIHtmlNode>();
        }

        public void initScalarConfig(ScalarConfig scalarConfig) {
            // For enums the UI name of the selected item is stored in place of the raw value.
            if (ScalarConfig.Type.ENUM.equals(scalarConfig.getType())) {
                value = scalarConfig.getEnumItemUiName();
            } else {
                value = scalarConfig.getValue();
            }
            name = scalarConfig.getUiName();
        }

        public void initStructConfig(StructConfig structConfig) {
            value = structConfig;
            name = structConfig.getUiName();
            children = new ArrayList<UIHtmlNode>();
        }
        
        /**
         * Returns false both for a null list and for an empty one, so an array or struct with no
         * children renders as a leaf that prints its config object's string form.
         */
        public boolean hasChildren() {
            if (children == null || children.size() == 0) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Creates the list lazily, so even a scalar node can gain children, and sets the back-link
         * to this parent. Adding the same child twice adds it twice.
         */
        public void addChild(UIHtmlNode child) {
            if (children == null) {
                children = new ArrayList<>();
            }
            if (children != null) {
                children.add(child);
                child.setParent(this);
            }
        }

        public void setParent(UIHtmlNode parent) {
            this.parent = parent; 
        }
        
        public @Nullable UIHtmlNode getParent() {
            return this.parent; 
        }
        
        /**
         * Always starts with "<b>name</b><span> :</span>". A node without children then gets "
         * <i>value</i>"; otherwise a <ul> block follows. If a node has children but its value is
         * neither an array nor a struct config, the <ul> block is left empty.
         */
        public String toHtml(int indentLevel) {
            StringBuilder builder = new StringBuilder();
            builder.append(getIndent(indentLevel))
                .append("<b>")
                    .append(name)
                .append("</b>")
                .append("<span>")
                    .append(" ").append(":")
                .append("</span>");
            if (this.hasChildren()) {
                builder.append(UtilsText.platformEOL);
                builder.append(getIndent(indentLevel)).append("<ul>").append(UtilsText.platformEOL);
                if (this.hasChildren()) {
                    if (this.value instanceof ArrayConfig) {
                        ArrayConfig arrayConfig = (ArrayConfig)this.value;
                        // The header cells are each setting's UI name, falling back to its id, in
                        // the iteration order of getSettings().values().
                        ACollectionSetting arrayCollectionSetting = (ACollectionSetting)arrayConfig.getInstanceSetting();
                        List<String> uiNames = arrayCollectionSetting.getSettings().values().stream()
                                .map(v -> v.getUINameString() != null? v.getUINameString() : v.getId())
                                .collect(Collectors.toList());
                        builder.append(getIndent(indentLevel)).append("<table class=\"arrayConfig\">").append(UtilsText.platformEOL);
                        builder.append(getIndent(indentLevel + 1)).append("<tbody>").append(UtilsText.platformEOL);
                        builder.append(getIndent(indentLevel + 2)).append("<tr>").append(UtilsText.platformEOL);
                        for (String uiName : uiNames) {
                            builder.append(getIndent(indentLevel + 3)).append("<th>").append(uiName).append("</th>").append(UtilsText.platformEOL);
                        }
                        builder.append(getIndent(indentLevel + 2)).append("</tr>").append(UtilsText.platformEOL);
                        if (children != null) {
                            // Each child is treated as one table row, and each grandchild's value
                            // becomes one cell. Cells line up with the headers only by position.
                            // Children with no children of their own are skipped and produce no
                            // row.
                            for (UIHtmlNode element : children) {
                                if (!element.hasChildren()) {
                                    continue;
                                }
                                builder.append(getIndent(indentLevel + 2)).append("<tr>").append(UtilsText.platformEOL);
                                if (element.children != null) {
                                    for (UIHtmlNode structChild : element.children) {
                                        builder.append(getIndent(indentLevel + 3)).append("<td>").append(structChild.value).append("</td>").append(UtilsText.platformEOL);
                                    }
                                }
                                builder.append(getIndent(indentLevel + 2)).append("</tr>").append(UtilsText.platformEOL);
                            }
                        }
                        builder.append(getIndent(indentLevel + 1)).append("</tbody>").append(UtilsText.platformEOL);
                        builder.append(getIndent(indentLevel)).append("</table>").append(UtilsText.platformEOL);
                    } else if (value instanceof StructConfig) {
                        if (children != null) {
                            for (UIHtmlNode child : children) {
                                builder.append(getIndent(indentLevel)).append("<li>").append(UtilsText.platformEOL);
                                // Each struct child renders one indent level deeper, inside its
                                // own <li>.
                                builder.append(child.toHtml(indentLevel + 1)).append(UtilsText.platformEOL);
                                builder.append(getIndent(indentLevel)).append("</li>").append(UtilsText.platformEOL);
                            }
                        }
                    }
                }
                builder.append(getIndent(indentLevel)).append("</ul>");
            } else {
                builder.append(" ").append("<i>").append(this.value).append("</i>");
            }
            return builder.toString();
        }
        
    }
}
