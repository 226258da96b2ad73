package com.ralvelor.s32ds.rcp.collateral.branding;

import java.util.Map;

import org.eclipse.ui.internal.intro.impl.IntroPlugin;
import org.eclipse.ui.internal.intro.impl.model.AbstractIntroPartImplementation;
import org.eclipse.ui.internal.intro.impl.presentations.BrowserIntroPartImplementation;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IntroConfigurer;
import org.eclipse.ui.intro.config.IntroElement;

/**
 * The path, variable and group hooks all return defaults; only init changes behaviour.
 */
public class Configurer extends IntroConfigurer {

    public Configurer() { }

    /* (non-Javadoc)
     * @see org.eclipse.ui.intro.config.IntroConfigurer#resolvePath(java.lang.String, java.lang.String)
     */
    public String resolvePath(String pluginId, String specialPath) {
        return null; // will use the path as specified in plugin.xml
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.intro.config.IntroConfigurer#getVariable(java.lang.String)
     */
    public String getVariable(String handle) {
        // Null is returned for every handle, so no variable gets a value here.
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.intro.config.IntroConfigurer#getGroupChildren(java.lang.String, java.lang.String)
     */
    public IntroElement[] getGroupChildren(String pageId, String groupId) {
        return new IntroElement[0]; 	// will use the children as specified in plugin.xml
    }

    /** Called when initialized with the site reference. 
     * Executed before most of the initialization in the framework.
     */
    public void init(IIntroSite site, Map<String,String> themeProperties) {
        // The base init runs first so the site and theme properties are stored before the
        // presentation is inspected.
        super.init(site, themeProperties);
        // Only the browser presentation has its history cleared; any other implementation type is
        // left unchanged because only that one is cast.
        AbstractIntroPartImplementation presentation = IntroPlugin.getDefault().getIntroModelRoot().getPresentation().getIntroPartImplementation();
        if (presentation instanceof BrowserIntroPartImplementation) {
            BrowserIntroPartImplementation browserPresentation = (BrowserIntroPartImplementation)presentation;
            // clear the history so Back-button in Welcome view doesn't do anything
            browserPresentation.getHistory().clear();
        }
    }
}
