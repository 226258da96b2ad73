/*
 * Fits the APU graph model to the SimplePackageDelegate versioning contract. Any graph element is
 * first resolved to its owning ApuGraph through an Apex2GraphExtractor, and the version string
 * stored on that graph is then read, written or checked. validateVersion reports a graph whose
 * version parses to 0.0.0 as needing conversion. convertModel performs that conversion by
 * resolving the graph through Apex2PluginVsdkUriConverter and saving it back to its own resource.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.converter.Apex2PluginVsdkUriConverter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.Version;

/**
 * Package delegate for apu graph
 *
 */
public class Apex2GraphPackageDelegate extends SimplePackageDelegate {
	/**
	 * Stateless extractor that getSemanticRoot reuses on every call.
	 */
	private final Apex2GraphExtractor extractor = new Apex2GraphExtractor();
	/**
	 * Version that getCurrentVersion reports, 1.0.0.
	 */
	private static final Version currentVersion = new Version(1, 0, 0);
	
	/**
	 * Apex2GraphPackageDelegate constructor.
	 */
	public Apex2GraphPackageDelegate() {
		// Binds this delegate to the ApuGraph EMF package.
		super(ApuGraphPackage.eINSTANCE);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#getSemanticRoot(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public EObject getSemanticRoot(EObject eObject) {
		return extractor.extract(eObject);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#getModelVersion(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public Version getModelVersion(EObject eObject) {
		EObject root = getSemanticRoot(eObject);
		Version version = Version.emptyVersion;
		if (root instanceof ApuGraph) {
			ApuGraph graph = (ApuGraph) root;
			// The OSGi Version constructor parses the stored string and throws
			// IllegalArgumentException if the text is not a valid version; when no graph is found,
			// the result stays Version.emptyVersion (0.0.0).
			version = new Version(graph.getVersion());
		}
		return version;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#getCurrentVersion()
	 */
	@Override
	public Version getCurrentVersion() {
		return currentVersion;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#setModelVersion(org.eclipse.emf.ecore.EObject, org.osgi.framework.Version)
	 */
	@Override
	public void setModelVersion(EObject eObject, Version version) {
		EObject root = getSemanticRoot(eObject);
		if (root instanceof ApuGraph) {
			ApuGraph graph = (ApuGraph) root;
			// Writes the string form, e.g. 1.0.0, so that getModelVersion can parse it back;
			// elements with no owning graph are silently ignored.
			graph.setVersion(version.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#convertModel(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public IStatus convertModel(EObject eObject) {
		// Only a graph passed directly is converted, not a port or kernel, and it must belong to a
		// resource, because that resource's URI is where it is saved.
		if (eObject instanceof ApuGraph) {
			ApuGraph graph = (ApuGraph) eObject;
			Apex2PluginVsdkUriConverter.resolveGraph(graph);
			EmfResources.save(graph.eResource().getURI(), graph);
			return Status.OK_STATUS;
		}
		return Status.CANCEL_STATUS;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#validateVersion(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public IStatus validateVersion(EObject eObject) {
		if (!(eObject instanceof ApuGraph)) {
			return Apex2CoreActivator.getInstance().createError(Messages.notApexGraph);
		}
		ApuGraph graph = (ApuGraph) eObject;
		Version graphVersion = getModelVersion(graph);
		// A stored version of 1.0.0 passes, while one that parses to 0.0.0 is flagged for
		// conversion.
		if (graphVersion.equals(Version.emptyVersion)) {
			return Apex2CoreActivator.getInstance().createError(Messages.kernelURIsConversionNeeded);
		}
		return Status.OK_STATUS;
	}

}
