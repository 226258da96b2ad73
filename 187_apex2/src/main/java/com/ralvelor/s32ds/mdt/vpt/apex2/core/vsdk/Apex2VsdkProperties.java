/*
 * Holds the APEX2 VSDK folder names, separator and file patterns. Each value starts at a public
 * default and can be overridden from a Java properties file. The no-argument constructor keeps
 * every default. The filename constructor loads the file once and sets each field to its key's
 * value, or to the default when the key is absent. A failed read is logged and leaves all defaults
 * in place, so the getters return non-null values.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk;

import com.ralvelor.s32ds.ext.orbit.strings.SeparatedStrings;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Apex2CoreActivator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.EMFPlugin;

public class Apex2VsdkProperties {
	
	/**
	 * Returned unchanged when the folder key is missing or has an empty value.
	 */
	public static final String[] DEFAULT_AVAILABLE_KERNEL_FOLDERS = { "apexcv_base_", "sample_" };
	
	public static final String DEFAULT_SEPARATOR = "/";

	public static final String DEFAULT_VSDK_INTERNAL_KERNELS_PATH = "kernels/apu";  
	public static final String DEFAULT_COMPILED_RESOURCES_APU_FOLDER = "build-apu-nxp-sa-d";  
	/**
	 * Computed once at class initialization from the host OS, so the value differs between Windows
	 * and other systems.
	 */
	public static final String DEFAULT_COMPILED_RESOURCES_EMU_FOLDER = getDefaultCompiledResEmuFolder();
	public static final String DEFAULT_COMPILED_RESOURCES_EMU_LIB_PREFIX = "lib";  
	public static final String DEFAULT_SOURCE_FOLDER = "src";  
	public static final String DEFAULT_PATTERN_C = ".c";
	public static final String DEFAULT_PATTERN_CPP = ".cpp";
	public static final String DEFAULT_PATTERN_IMPL = "_impl";
	public static final String DEFAULT_LIBRARY_PATTERN = "*.a";  
	public static final String DEFAULT_VSDK_KERNELS_PATH = "APEX2/kernels/VSDK";
	
	private static final String KERNEL_FOLDERS_KEY = "apex2.available.kernel.folders"; //$NON-NLS-1$
	private static final String SEPARATOR_KEY = "apex2.separator"; //$NON-NLS-1$
	private static final String VSDK_INTERNAL_KERNELS_PATH_KEY = "apex2.sdk.internal.kernels.path"; //$NON-NLS-1$
	private static final String COMPILED_RESOURCES_APU_FOLDER_KEY = "apex2.compiled.resources.apu.folder"; //$NON-NLS-1$
	private static final String COMPILED_RESOURCES_EMU_FOLDER_KEY = "apex2.compiled.resources.emu.folder"; //$NON-NLS-1$
	private static final String COMPILED_RESOURCES_EMU_LIB_PREFIX_KEY = "apex2.compiled.resources.emu.lib.prefix"; //$NON-NLS-1$
	private static final String SOURCE_FOLDER_KEY = "apex2.source.folder"; //$NON-NLS-1$
	private static final String PATTERN_C_KEY = "apex2.pattern.c"; //$NON-NLS-1$
	private static final String PATTERN_CPP_KEY = "apex2.pattern.cpp"; //$NON-NLS-1$
	private static final String PATTERN_IMPL_KEY = "apex2.pattern.impl"; //$NON-NLS-1$
	private static final String LIBRARY_PATTERN_KEY = "apex2.library.pattern"; //$NON-NLS-1$
	private static final String VSDK_KERNELS_PATH_KEY = "apex2.vsdk.kernels"; //$NON-NLS-1$
	
	/**
	 * These field initializers give every instance the defaults before any file is read; the
	 * no-argument constructor relies on this.
	 */
	private String[] availableKernelFolders = DEFAULT_AVAILABLE_KERNEL_FOLDERS;
	
	private String separator = DEFAULT_SEPARATOR;
	private String internalKernelsPath = DEFAULT_VSDK_INTERNAL_KERNELS_PATH;
	private String compiledResApuFolder = DEFAULT_COMPILED_RESOURCES_APU_FOLDER;
	private String compiledResEmuFolder = DEFAULT_COMPILED_RESOURCES_EMU_FOLDER;
	private String compiledResLibPrefix = DEFAULT_COMPILED_RESOURCES_EMU_LIB_PREFIX;
	private String src = DEFAULT_SOURCE_FOLDER;
	private String libraryPattern = DEFAULT_LIBRARY_PATTERN;
	
	private String patternC = DEFAULT_PATTERN_C;
	private String patternCpp = DEFAULT_PATTERN_CPP;
	private String patternImpl = DEFAULT_PATTERN_IMPL;
	
	private String vsdkKernelsPath = DEFAULT_VSDK_KERNELS_PATH;
	
	public Apex2VsdkProperties()
	{
		// keeps the default values
	}
	
	/**
	 * Only a null name is rejected here. A missing or unreadable file is logged later, not thrown.
	 */
	public Apex2VsdkProperties(final String filename) {
		
		if (filename == null) {
			throw new IllegalArgumentException("Argument filename is null!"); //$NON-NLS-1$
		}
		
		readApex2VsdkProperties(filename);
		
	}

	private void readApex2VsdkProperties(final String filename) {
		
		Properties props = new Properties();
		// The try-with-resources block closes the stream even when load fails.
		try (InputStream inStream = new FileInputStream(filename)) {
			// If load throws, none of the assignments below run, so every field keeps its default
			// instead of a partial mix.
			props.load(inStream);
			
			availableKernelFolders = readAvailableKernelFolders(props.getProperty(KERNEL_FOLDERS_KEY));
			// getProperty returns the default only when the key is absent. A key that is present
			// with an empty value yields an empty string, which differs from how the folder list
			// is handled.
			separator = props.getProperty(SEPARATOR_KEY, DEFAULT_SEPARATOR);
			internalKernelsPath = props.getProperty(VSDK_INTERNAL_KERNELS_PATH_KEY, DEFAULT_VSDK_INTERNAL_KERNELS_PATH);
			compiledResApuFolder = props.getProperty(COMPILED_RESOURCES_APU_FOLDER_KEY, DEFAULT_COMPILED_RESOURCES_APU_FOLDER);
			compiledResEmuFolder = props.getProperty(COMPILED_RESOURCES_EMU_FOLDER_KEY, DEFAULT_COMPILED_RESOURCES_EMU_FOLDER);
			compiledResLibPrefix = props.getProperty(COMPILED_RESOURCES_EMU_LIB_PREFIX_KEY, DEFAULT_COMPILED_RESOURCES_EMU_LIB_PREFIX);
			src = props.getProperty(SOURCE_FOLDER_KEY, DEFAULT_SOURCE_FOLDER);
			libraryPattern = props.getProperty(LIBRARY_PATTERN_KEY, DEFAULT_LIBRARY_PATTERN);
			patternC = props.getProperty(PATTERN_C_KEY, DEFAULT_PATTERN_C);
			patternCpp = props.getProperty(PATTERN_CPP_KEY, DEFAULT_PATTERN_CPP);
			patternImpl = props.getProperty(PATTERN_IMPL_KEY, DEFAULT_PATTERN_IMPL);
			vsdkKernelsPath = props.getProperty(VSDK_KERNELS_PATH_KEY, DEFAULT_VSDK_KERNELS_PATH);
		} catch (IOException ex) { 
			// Logs through the activator and does not rethrow, so construction still completes
			// with the defaults.
			Apex2CoreActivator.getInstance().logError(ex.getMessage(), ex);
		}
		
	}

	/**
	 * Null or empty input falls back to the defaults. Otherwise each element from
	 * SeparatedStrings.COMMA_SEPARATED is trimmed, so "apexcv_base_, sample_" gives
	 * {"apexcv_base_", "sample_"}. A value made only of spaces is not empty and does not fall
	 * back.
	 */
	private static String[] readAvailableKernelFolders(final String readProperty) {
		if (readProperty == null || readProperty.isEmpty()) {
			return DEFAULT_AVAILABLE_KERNEL_FOLDERS;
			
		} else {
			return SeparatedStrings.COMMA_SEPARATED.asList(readProperty).stream().map(s -> s.trim()).toArray(String[]::new);
			
		}
	}

	/**
	 * Returns the internal array itself, which is the DEFAULT_AVAILABLE_KERNEL_FOLDERS array
	 * whenever the defaults are in use.
	 */
	public String[] getAvailableKernelFolders() {
		return availableKernelFolders;
	}

	public String getSeparator() {
		return separator;
	}

	public String getInternalKernelsPath() {
		return internalKernelsPath;
	}

	public String getPatternImpl() {
		return patternImpl;
	}
	
	public String getCompiledResApuFolder() {
		return compiledResApuFolder;
	}

	public String getCompiledResEmuFolder() {
		return compiledResEmuFolder;
	}

	public String getCompiledResLibPrefix() {
		return compiledResLibPrefix;
	}

	public String getSrc() {
		return src;
	}

	public String getLibraryPattern() {
		return libraryPattern;
	}
	
	public String getPatternC() {
		return patternC;
	}

	public String getPatternCpp() {
		return patternCpp;
	}

	/**
	 * This is a relative path; Apex2VsdkHelper prepends the VSDK ext variable to it and
	 * substitutes the variables.
	 */
	public String getVsdkKernelsPath() {
		return vsdkKernelsPath;
	}
	
	/**
	 * Inside a running Eclipse, the platform OS constant decides. Outside Eclipse, the lowercased
	 * os.name is checked for "win", so a name such as "Linux" gives "build-x86-gnu-linux-d".
	 */
	private static String getDefaultCompiledResEmuFolder () {
		if (EMFPlugin.IS_ECLIPSE_RUNNING) {
			return Platform.getOS().equals(Platform.OS_WIN32) ? "build-x86-gnu-windows-d" : "build-x86-gnu-linux-d";  
		} else {
			String os = System.getProperty("os.name").toLowerCase(); 
			return os.contains("win") ? "build-x86-gnu-windows-d" : "build-x86-gnu-linux-d"; 
		}
		
		
	}
	
}
