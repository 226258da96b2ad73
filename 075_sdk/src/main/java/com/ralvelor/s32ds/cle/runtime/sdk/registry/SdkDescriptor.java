package com.ralvelor.s32ds.cle.runtime.sdk.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Interface for a descriptor which defines an SDK.
 */
public interface SdkDescriptor extends EntityDescriptor {

	/**
	 * Gets the SDK version.
	 * @return the SDK version
	 */
	public String getVersion();

	/**
	 * Gets the full path of SDK source base.
	 * @return the full path of SDK source base
	 */
	public String getBasePath();

	/**
	 * Gets the id differentiating same name and version SDKs from different sources.
	 * @return the external id
	 */
	public String getExternalId();

	/**
	 * Gets the project directory of the SDK content.
	 * @return the project directory of the SDK content
	 */
	public String getTargetFolderName();

	/**
	 * Gets the template directory name which holds the SDK template content.
	 * @return the template folder name for this SDK
	 */
	public String getTargetProjectTemplate();

	/**
	 * Gets the tags associated with the SDK.
	 * @return the tags, or an empty set
	 */
	public Set<String> getTags();

	/**
	 * Gets the SDK type.
	 * @return the SDK type
	 */
	public SdkType getType();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
