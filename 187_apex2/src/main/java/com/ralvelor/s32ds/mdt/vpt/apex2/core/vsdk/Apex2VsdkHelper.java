/*
 * Serves VSDK layout settings from one shared helper instance and turns kernel names into
 * variable-prefixed paths. Every accessor goes through getProperties, which calls the inherited
 * init() before returning the current Apex2VsdkProperties. The overridden cleanup resets the
 * settings to defaults, and initializeValues reloads them from the file at
 * getVsdkPropertiesFilePath. The returned operators read the properties when they are applied, not
 * when they are created, so they see any later reload.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.mdt.ide.core.vsdk.MdtV234SdkHelper;

import java.nio.file.Path;
import java.util.function.UnaryOperator;

import org.eclipse.core.runtime.CoreException;

public class Apex2VsdkHelper extends MdtV234SdkHelper {
	
	public static final String ARTIFACT_NAMES_PREFIX = ":"; //$NON-NLS-1$
	
	private static final Apex2VsdkHelper INSTANCE = new Apex2VsdkHelper(); 
	
	private Apex2VsdkProperties properties;
	
	private Apex2VsdkHelper() {
	}
	
	public static Apex2VsdkHelper getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Each public getter and operator body reads the settings only through this method, so init()
	 * is called before properties is used on every call.
	 */
	private Apex2VsdkProperties getProperties() {
		
		init();
		
		return properties;
	}
	
	@Override
	protected void cleanup() {
		
		// Replaces the settings with a default-valued instance rather than null, so the getters
		// still return values after a cleanup.
		properties = new Apex2VsdkProperties();
		
	}
	
	@Override
	protected void initializeValues() throws CoreException {
		
		final Path vsdkPropertiesFilePath = getVsdkPropertiesFilePath();
		
		properties = new Apex2VsdkProperties(vsdkPropertiesFilePath.toString());
		
	}
	
	public String[] getAvailableKernelFolders() {
		return getProperties().getAvailableKernelFolders();
	}
	
	public String getSeparator() {
		return getProperties().getSeparator();
	}
	
	public String getInternalKernelsPath() {
		return getProperties().getInternalKernelsPath();
	}
	
	public String getCompiledResApuFolder() {
		return getProperties().getCompiledResApuFolder();
	}
	
	public String getCompiledResEmuFolder() {
		return getProperties().getCompiledResEmuFolder();
	}
	
	/**
	 * Delegates to getCompiledResLibPrefix, which holds the value read under the emu lib prefix
	 * key.
	 */
	public String getCompiledResEmuLibPrefix() {
		return getProperties().getCompiledResLibPrefix();
	}
	
	public String getSrc() {
		return getProperties().getSrc();
	}
	
	public String getLibraryPattern() {
		return getProperties().getLibraryPattern();
	}
	
	public String getPatternC() {
		return getProperties().getPatternC();
	}
	
	public String getPatternCpp() {
		return getProperties().getPatternCpp();
	}
	
	public String getPatternImpl() {
		return getProperties().getPatternImpl();
	}
	
	/**
	 * With default properties, applying the operator to "foo" gives "kernels/apu/foo/src", which
	 * prependVariable then prefixes with the VSDK variable.
	 */
	public UnaryOperator<String> getBlockSourcesOperator() {
		return name -> RcpVariables.INSTANCE.prependVariable(getVsdkVariable(), getProperties().getInternalKernelsPath() + getProperties().getSeparator() + name + getProperties().getSeparator() + getProperties().getSrc());
	}
	
	public UnaryOperator<String> getApuArtifactPathsOperator() {
		return getCommonArtifactPathsOperator(getProperties().getCompiledResApuFolder());
	}
	
	public UnaryOperator<String> getEmuArtifactPathsOperator() {
		return getCommonArtifactPathsOperator(getProperties().getCompiledResEmuFolder());
	}
	
	/**
	 * Builds the same layout as the sources operator, with folder in place of src. For the APU
	 * case with defaults, "foo" becomes "kernels/apu/foo/build-apu-nxp-sa-d" before the variable
	 * is prepended.
	 */
	private UnaryOperator<String> getCommonArtifactPathsOperator(final String folder) {
		return name -> RcpVariables.INSTANCE.prependVariable(getVsdkVariable(), getProperties().getInternalKernelsPath() + getProperties().getSeparator() + name + getProperties().getSeparator() + folder);
	}
	
	/**
	 * Unlike the operators, this path is based on the VSDK ext variable and is returned with its
	 * variables already substituted by VariableManager. A CoreException from that substitution is
	 * passed to the caller.
	 */
	public String getVsdkKernelsPath() throws CoreException {
		String vsdkKernelsPath = getProperties().getVsdkKernelsPath();
		
		String fullPath = RcpVariables.INSTANCE.prependVariable(getVsdkExtVariable(), vsdkKernelsPath);
		
		return VariableManager.INSTANCE.performSubstitution(fullPath);
	}

}
