package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;

import java.io.File;
import java.util.Objects;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Element;

/**
 * The SDK descriptor utility class. 
 */
public class SdkDescriptorUtils {
	
	// forbid instantiation
	private SdkDescriptorUtils() {}
	
	/**
	 * Builds the SDK unique ID.
	 * 
	 * @param sdkDescriptor
	 *            the SDK descriptor
	 * 
	 * @return the SDK unique ID or <code>null</code> if the SDK descriptor is <code>null</code>
	 * 
	 * @see #makeId(String,String)
	 */
    public static String makeId(SdkDescriptor sdkDescriptor) {
    	// All three makeId overloads bind the same mask, so an ID made from a descriptor, from a
    	// name and version, or from an XML element is the same for the same SDK.
    	return sdkDescriptor != null ? NLS.bind(Messages.SdkDescriptor_make_id_mask, sdkDescriptor.getName(), sdkDescriptor.getVersion()) : null;
    }
    
	/**
	 * Builds the SDK unique ID.
	 * <p>The identifier is built from the name and the version of the SDK.</p>
	 * 
	 * @param name
	 *            the SDK name
	 * @param version
	 *            the SDK version
	 * 
	 * @return the SDK unique ID or <code>null</code> if the SDK name or version is <code>null</code>
	 */
	public static String makeId(String name, String version) {
		// Returns null rather than binding a null into the pattern.
		return name != null && version != null ? NLS.bind(Messages.SdkDescriptor_make_id_mask, name, version) : null;
	} 

	/**
	 * Builds the SDK unique ID.
	 * 
	 * @param sdkElement
	 *            the SDK XML descriptor element
	 * 
	 * @return the SDK unique ID or <code>null</code> if the SDK XML descriptor element is <code>null</code>
	 * 
	 * @see #makeId(String,String)
	 */
    public static String makeId(Element sdkElement) {
    	// Attributes are not checked; a DOM element gives an empty string for a missing attribute,
    	// so a missing name or version still yields an ID rather than null.
    	return sdkElement != null ? NLS.bind(Messages.SdkDescriptor_make_id_mask, sdkElement.getAttribute("name"), sdkElement.getAttribute("version")) : null;
    }
	
	/**
	 * Makes target folder name to be used on saving SDK on the disk.
	 * 
	 * <p>If the target folder name is specified then the result is targetFolderName/name_version, otherwise, 
	 * if the target folder name is empty string or <code>null</code> then the result is name_version.</p>
	 *  
	 * @param sdk
	 * 		the SDK descriptor
	 * 
	 * @return target folder name or <code>null</code> if SDK name or version are <code>null</code> or empty 
	 */
	public static String makeTargetFolderName(SdkDescriptor sdk) {
		// sdk must not be null; it is dereferenced directly.
		return makeTargetFolderName(sdk.getTargetFolderName(), sdk.getName(), sdk.getVersion());
	}
	
	/**
	 * Makes target folder name to be used on saving SDK on the disk.
	 *  
	 * <p>If targetUserFolderName is specified then the result is targetUserFolderName/name_version, otherwise, 
	 * if targetUserFolderName is empty string or <code>null</code> then the result is name_version.</p>
	 * 
	 * @param targetUserFolderName
	 * 		the folder name into which the SDK will be unpacked
	 * 
	 * @param sdkName
	 * 		the SDK name
	 * 
	 * @param sdkVersion
	 * 		the SDK version
	 * 
	 * @return target folder name or <code>null</code> if SDK name or version are <code>null</code> or empty 
	 */
	public static String makeTargetFolderName(String targetUserFolderName, String sdkName, String sdkVersion) {
		// name and version must be always available
		if (!Objects.toString(sdkName, "").isEmpty() && !Objects.toString(sdkVersion, "").isEmpty()) {
			// E.g. name "sdk" and version "1.0" give "sdk_1.0"; with folder "libs" the result is
			// "libs/sdk_1.0" on Unix or "libs\sdk_1.0" on Windows.
			String sdkFolderName = String.format("%s_%s", sdkName, sdkVersion);
			if (!Objects.toString(targetUserFolderName, "").isEmpty()) {
				return new StringBuilder(targetUserFolderName).append(File.separator).append(sdkFolderName).toString();
			}
			return sdkFolderName;
		}
		// Reached when the name or the version is null or empty.
		return null;
	}
	
	/**
	 * Makes target folder name to be used on saving SDK on the disk.
	 * 
	 * <p>If the target folder name is specified then the result is targetFolderName/name_version, otherwise, 
	 * if the target folder name is empty string or <code>null</code> then the result is name_version.</p>
	 *  
	 * @param sdkElement
	 * 		the SDK element
	 * 
	 * @return target folder name or <code>null</code> if SDK name or version are <code>null</code> or empty 
	 */
	public static String makeTargetFolderName(Element sdkElement) {
		// A missing targetFolderName reads as an empty string and gives just name_version; a
		// missing name or version gives null.
		return makeTargetFolderName(sdkElement.getAttribute("targetFolderName"), sdkElement.getAttribute("name"), sdkElement.getAttribute("version"));
	}
}
