/*
 * Reads one collateral manifest, given as a map entry whose key is a file path and whose value is
 * the owning software component, and feeds it into the shared collateral registry. loadFromFile
 * checks its inputs, expands variables in the path and parses the file with a SAX parser driving a
 * CollateralManifestParserHandler. Only after a complete parse does it ask that handler to write
 * the collected links and packs into the registry. Each failure is reported twice, as a logged
 * error and as a marker on the workspace root, and the method then returns without throwing.
 */
package com.ralvelor.s32ds.cle.ide.collateral.internal.core.handlers;

import com.ralvelor.s32ds.cle.ide.collateral.internal.core.CollateralCoreActivator;
import com.ralvelor.s32ds.cle.ide.collateral.internal.core.marker.CollateralManifestMarker;
import com.ralvelor.s32ds.cle.runtime.software.manager.SoftwareManagerComponent;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.xml.sax.SAXException;

/**
 * This class is responsible for loading the collaterals from the manifest file
 */
public class CollateralLoadHandler {

    /**
     * Preconditions are checked in order: registry present, path key non-null, component value
     * non-null. The first that fails is logged, marked and ends the call. The component itself is
     * used only for this null check and for the error text.
     */
    public static void loadFromFile(Map.Entry<String, SoftwareManagerComponent> entry) {

        final IWorkspaceRoot ROOT = ResourcesPlugin.getWorkspace().getRoot();
        CollateralRegistry collateralRegistry = CollateralCoreActivator.getDefault().getCollateralRegistry();
        if (collateralRegistry == null) {
            CollateralCoreActivator.getDefault().logError(Messages.CollateralLoadHandler_NotExistCollateralService);
            CollateralManifestMarker.createMarker(ROOT, Messages.CollateralLoadHandler_NotExistCollateralService);
            return;
        }
        if (entry.getKey() == null) {
            CollateralCoreActivator.getDefault().logError(Messages.CollateralLoadHandler_PathIsNull);
            CollateralManifestMarker.createMarker(ROOT, Messages.CollateralLoadHandler_PathIsNull);
            return;
        }
        if (entry.getValue() == null) {
            String message = Messages.bind(Messages.CollateralLoadHandler_ManifestInComponentIsNull, entry.getKey());
            CollateralCoreActivator.getDefault().logError(message);
            CollateralManifestMarker.createMarker(ROOT, message);
            return;
        }
        IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();

        SAXParser parser;
        File file = null;

        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // External entities are not resolved while reading the manifest
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            parser = parserFactory.newSAXParser();
            CollateralManifestParserHandler handler = new CollateralManifestParserHandler();
            
        	// The key may contain string variable references such as ${workspace_loc}.
        	// Substitution expands them and throws CoreException on an unknown variable; that
        	// exception is handled by the last catch, and file stays null.
        	file = new File(manager.performStringSubstitution(entry.getKey()));
    		if (file.exists()) {
    			try (InputStream inputStream = new FileInputStream(file)) {
    				// SAXExceptions thrown by the handler's own structural checks leave parse and
    				// reach the outer catch. The link and pack step in updateCollateralRegistry
    				// therefore runs only when the whole document was accepted.
    				parser.parse(inputStream, handler);
                    handler.updateCollateralRegistry();
                } catch (IOException e) {
                    CollateralManifestMarker.createMarker(ROOT, e.getMessage());
                    CollateralCoreActivator.getDefault().logError(e.getMessage());
                }
    		} else {
    			String message = Messages.bind(Messages.CollateralLoadHandler_PathIsNotExist, entry.getKey());
                CollateralCoreActivator.getDefault().logError(message);
                CollateralManifestMarker.createMarker(ROOT, message);
                return;
    		}
    		
        } catch (ParserConfigurationException | SAXException e) {
            // When file is set, the failure came from parsing, so the marker carries the
            // manifest's absolute path. When it is null, the factory feature or parser setup
            // failed before any file was opened.
            if (file != null) {
                CollateralManifestMarker.createMarker(ROOT, file.getAbsolutePath(), e.getMessage());
                CollateralCoreActivator.getDefault().logError(file + e.getMessage());
            } else {
                CollateralCoreActivator.getDefault().logError(e.getMessage());
                CollateralManifestMarker.createMarker(ROOT, e.getMessage());
            }
        } catch (CoreException e) {
            CollateralManifestMarker.createMarker(ROOT, e.getMessage());
            CollateralCoreActivator.getDefault().logError(e.getMessage());
        }
    }
}
