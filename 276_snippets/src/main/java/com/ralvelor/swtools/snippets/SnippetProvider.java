/*
 * Builds the snippet categories for the registered tools, with one category for each tool that
 * offers at least one snippet. getSnippets delegates to getRefreshedSnippets, which builds a new
 * list on each call by walking Tools.getTools(). For each tool it looks up the registered product,
 * which gives the category name. Tools with an empty snippet list are skipped, so the result can
 * be empty.
 */
package com.ralvelor.swtools.snippets;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.utils.snippets.SnippetCategory;
import com.ralvelor.swtools.utils.snippets.SnippetNode;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides Tools snipets for all registered tools.
 */
public class SnippetProvider {

    public static List<@NonNull SnippetCategory> getSnippets() {
        return getRefreshedSnippets();
    }

    static List<@NonNull SnippetCategory> getRefreshedSnippets() {
        List<@NonNull SnippetCategory> snps = new ArrayList<@NonNull SnippetCategory>();

        for (ITool tool : Tools.getTools()) {
            List<SnippetNode> snp = tool.getSnippets();
            if (!snp.isEmpty()) {
                SwToolsProduct toolProduct = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
                assert toolProduct != null : MessageFormat.format("Tool {0} is not registrated in product.", //$NON-NLS-1$
                        tool.getToolId());
                String toolName = toolProduct.getProductName();
                // The localized description pattern gets the product name as its {0} argument, and
                // the tool's own snippet list becomes the category's children.
                SnippetCategory sn = new SnippetCategory(toolName, MessageFormat.format(
                        Messages.get().SnippetProvider_CategoryToolDescription, toolName));
                sn.setChildren(snp);
                snps.add(sn);
            }
        }

        return snps;
    }
}
