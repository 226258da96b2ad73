/*
 * Fits the APU program model to SimplePackageDelegate versioning in the same way the graph
 * delegate does for graphs. Any program element is resolved to its ApuProgram by an
 * Apex2ProgramExtractor, and the program's version string is then read, written or checked. A
 * program whose version parses to 0.0.0 fails validation with the kernelURIsConversionNeeded
 * message. convertModel resolves the program via Apex2PluginVsdkUriConverter and then saves it to
 * its own resource.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.converter.Apex2PluginVsdkUriConverter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.Version;

/**
 * Package delegate for apu program
 *
 */
public class Apex2ProgramPackageDelegate extends SimplePackageDelegate {
	/**
	 * Stateless extractor reused for every root lookup.
	 */
	private final Apex2ProgramExtractor extractor = new Apex2ProgramExtractor();
	/**
	 * Reported by getCurrentVersion as 1.0.0.
	 */
	private static final Version currentVersion = new Version(1, 0, 0);
	
	public Apex2ProgramPackageDelegate() {
		// Binds this delegate to the ApuProgram EMF package.
		super(ApuProgramPackage.eINSTANCE);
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
		if (root instanceof ApuProgram) {
			ApuProgram program = (ApuProgram) root;
			// The OSGi Version constructor parses the stored string and rejects malformed text
			// with IllegalArgumentException; without a program, the result stays emptyVersion.
			version = new Version(program.getVersion());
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
		if (root instanceof ApuProgram) {
			ApuProgram program = (ApuProgram) root;
			// Stores the version as text, e.g. 1.0.0; ignored when no owning program is found.
			program.setVersion(version.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate#convertModel(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public IStatus convertModel(EObject eObject) {
		// Only a program passed directly is converted, and it must be attached to a resource,
		// because its URI is where the result is saved; any other object gets CANCEL_STATUS.
		if (eObject instanceof ApuProgram) {
			ApuProgram program = (ApuProgram) eObject;
			Apex2PluginVsdkUriConverter.resolveProgram(program);
			EmfResources.save(program.eResource().getURI(), program);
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
		// Checks the type of the object itself, so a port of a program is rejected even though
		// getModelVersion could resolve it.
		if (!(eObject instanceof ApuProgram)) {
			return Apex2CoreActivator.getInstance().createError(Messages.notApexProgram);
		}
		ApuProgram program = (ApuProgram) eObject;
		Version programVersion = getModelVersion(program);
		// A stored version of 1.0.0 passes, while one that parses to 0.0.0 is flagged.
		if (programVersion.equals(Version.emptyVersion)) {
			return Apex2CoreActivator.getInstance().createError(Messages.kernelURIsConversionNeeded);
		}
		return Status.OK_STATUS;
	}

}
