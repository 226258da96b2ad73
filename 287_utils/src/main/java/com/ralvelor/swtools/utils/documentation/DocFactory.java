package com.ralvelor.swtools.utils.documentation;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.swt.program.Program;

/**
 * Documentation factory
 */
public class DocFactory implements IDocFactory {

    /**
     * Memorize path for each registered tool.
     */
    public @NonNull Map<String, String> docResourcesPaths = new HashMap<String, String>();

    /** Logger */
    static @NonNull Logger LOGGER = LogManager.getLogger(DocFactory.class);

    /**
     * Method used to return factory singleton.
     * @return factory instance
     */
    public static @NonNull IDocFactory getSingletonInstance() {

        // If the proxy throws, the exception is only printed and the assert below is the only
        // check on the result.
        IDocFactory singletonInstance = null;
        try {
            singletonInstance = (IDocFactory) SWTFactoryProxy.INSTANCE.getSingletonInstance(DocFactory.class);
        }
        catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        assert singletonInstance != null;
        return singletonInstance;
    }

    /**
     * Set resources path for a specific toolId.
     * @param toolId
     * @param resourcePath
     * @param registerPath
     */
    @Override
    public void setResources(String toolId, String resourcePath, String registerPath) {
        // The stored path is later joined directly with a language folder, so it must end with a
        // separator, e.g. "/docs/" gives "/docs/en/index.html". A later call for the same toolId
        // replaces the earlier path.
        docResourcesPaths.put(toolId, resourcePath);
    }

    /**
     * Check if documentation exist.
     * @param toolId used for checking
     * @return true is doc exist
     */
    @Override
    public boolean isDocumentationAvailable(@NonNull String toolId) {

        // Availability is checked against the English index only, whatever the default locale is.
        String docResourcesPath = docResourcesPaths.get(toolId);

        if (docResourcesPath != null) {
            // Check the doc availability
            File file = new File(docResourcesPath + "en" + File.separator + "index.html");
            return file.exists();
        }
        return false;
    }

    /**
     * Check if documentation anchor exist.
     * @param toolId used for checking
     * @param anchorId
     * @return true is doc exist
     */
    @Override
    public boolean isDocumentationAnchorAvailable(@NonNull String toolId, @NonNull String anchorId) {

        // anchorId is used as a file name under the English "topics" folder.
        String docResourcesPath = docResourcesPaths.get(toolId);

        if (docResourcesPath != null) {
            // Check the doc availability
            File file = new File(docResourcesPath + "en" + File.separator + "topics/" + File.separator + anchorId);
            return file.exists();
        }
        return false;

    }

    /**
     * Open documentation index.html in external browser.
     * @param toolId used for opening
     */
    @Override
    public void openInExternalBrowser(String toolId) {

        String docResourcesPath = docResourcesPaths.get(toolId);

        if (docResourcesPath != null) {

            // A localized index is used when it exists. Otherwise the error is logged and the
            // English index is opened. An unregistered toolId does nothing.
            String lang = getDocLanguage();

            File file = new File(docResourcesPath + lang + File.separator + "index.html");
            if (!file.exists()) {
                LOGGER.severe(MessageFormat.format("''{0}'' language shall be supported but it is not present in the documentation plugin.", lang));
                file = new File(docResourcesPath + "en" + File.separator + "index.html");
            }
            Program.launch(file.getAbsolutePath());
        }
    }

    /**
     * A missing localized topic page falls back to the English index, not to the English topic
     * page.
     */
    @Override
    public void openAnchorInExternalBrowser(@NonNull String toolkitDocPluginId, @NonNull String anchorId) {

        String docResourcesPath = docResourcesPaths.get(toolkitDocPluginId);

        if (docResourcesPath != null) {
            String lang = getDocLanguage();
            File file = new File(docResourcesPath + lang + File.separator + "topics/" + File.separator + anchorId);
            if (!file.exists()) {
                LOGGER.severe(MessageFormat.format("''{0}'' page it is not present on expected location within the documentation plugin.", anchorId));
                file = new File(docResourcesPath + "en" + File.separator + "index.html");
            }
            Program.launch(file.getAbsolutePath());
        }
    }

    /**
     * Get documentation language. If language not set or undefined,
     * default "en" returned
     * @return String of two letters
     */
    private static @NonNull String getDocLanguage() {
        String result = null;

        // Only languages in SUPPORTED_LANGUAGES are returned. Any other default locale language
        // yields "en".
        result = Locale.getDefault().getLanguage();
        if (SUPPORTED_LANGUAGES.contains(result)) {
            return result;
        }
        return "en";
    }
}
