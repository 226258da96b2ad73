/*
 * Base for paste-row command handlers. It reads YAML text from the clipboard and appends the first
 * parsed function to a target project object. The handler counts as handled only while a Table has
 * focus and the clipboard text parses to at least one function, so the clipboard is read and
 * parsed on every check. Each public method opens its own Clipboard and disposes it in a finally
 * block. getYamlListFromClipboard prepends a generated profile header so the converter can parse
 * the pasted text as a complete document.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;

public abstract class APasteRowHandler extends AbstractHandler {
    @NonNull final static Logger LOGGER = LogManager.getLogger(APasteRowHandler.class);

    /**
     * Only plain text content is considered. This is the same transfer type CopyRowHandler writes.
     */
    final static Transfer expectedClipboardType = TextTransfer.getInstance();

    @Override
    public boolean isHandled() {
        if (Display.getDefault().getFocusControl() instanceof Table && isCopiedContentAvailable()) {
            return true;
        }
        return false;
    }

    public static boolean isCopiedContentAvailable() {
        Display display = Display.getDefault();
        Clipboard clipboard = new Clipboard(display);
        try {
            // Outside RAP, a missing text entry ends the check early. Under RAP, the check goes
            // straight to parsing.
            if (!Rap.isActive() && clipboard.getContents(expectedClipboardType) == null) {
                return false;
            }
            return !getYamlListFromClipboard(clipboard).isEmpty();
        }
        catch (YamlNotFoundException e) {
            // Text that yields no YAML counts as nothing to paste.
            return false;
        }
        finally {
			clipboard.dispose();
		}
    }

    public static void addItemsfromClipboard(@Nullable Display display, @NonNull IPEProjectObject selectedFunction) {
        Clipboard clipboard = new Clipboard(display);
        try {
            List<IYamlStorable> funcYamlList = getYamlListFromClipboard(clipboard);
            // only the first function item is pasted into the destination
            if (!funcYamlList.isEmpty()) {
                // The target must be a Comp, or the cast throws ClassCastException.
                IYamlStorable funcYaml = CollectionsUtils.first(funcYamlList);
                ((Comp)selectedFunction).appendStateFromYaml(funcYaml);
            }
        }
        catch (YamlNotFoundException e) {
            // A parse failure is logged and nothing is pasted. The exception is not passed on.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        finally {
            clipboard.dispose();
        }
    }

    /**
     * Empty text, an IOException or a null parse result all give an empty list.
     * YamlNotFoundException is passed on to callers, which treat it as no content.
     */
    protected static List<IYamlStorable> getYamlListFromClipboard(Clipboard clipboard) throws YamlNotFoundException {
        String content = (String) clipboard.getContents(expectedClipboardType);
        if (UtilsText.isEmpty(content))
        {
            return CollectionsUtils.emptyList();
        }
        PinsYamlConverter pinYamConv = new PinsYamlConverter();
        FileYamlContent<PinsProfileInfo, IYamlStorable> parsedYaml = null;
        PinsProfileInfo pProfile = new PinsProfileInfo();
        // The product ID with version goes into the header only when a product named "Pins" is
        // registered.
        SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins");
        if (product != null) {
            pProfile.setProduct(product.getProductIDWithVersion());
        }
        // The newline keeps the generated header and the pasted text on separate lines.
        content = pinYamConv.createYamlProfile(pProfile) + "\n" + content;
        try (InputStream inputStream = new ByteArrayInputStream(content.getBytes(Charset.defaultCharset()))) 
        {
            parsedYaml = pinYamConv.parse(inputStream);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return CollectionsUtils.emptyList();
        }
        if (parsedYaml == null)
        {
            return CollectionsUtils.emptyList();
        }
        return parsedYaml.getFunctions();
    }

}
