package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkType;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.hardware.HardwareSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.lang.LangSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform.PlatformHostSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform.PlatformTargetSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformHostSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformTargetSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The SDK descriptor implementation class.
 * 
 */
public class SdkDescriptorImplementation extends ElementDescriptor implements SdkDescriptor {
	
	// Data
	private SdkType sdkType;
	
	/**
	 * Constructor.
	 * 
	 * @param sdkElement
	 * 		the SDK XML element
	 */
	public SdkDescriptorImplementation(Element sdkElement) {
		super(sdkElement);
		addSubstitution("name", "name");
		addSubstitution("description", "description");
	}

	/**
	 * Constructor.
	 * 
	 * @param sdkElement
	 * 		the SDK XML element
	 * @param sdkType
	 * 		the SDK type
	 */
	public SdkDescriptorImplementation(Element sdkElement, SdkType sdkType) {
		// The one-argument constructor leaves sdkType null, so getType returns null for
		// descriptors built that way.
		this(sdkElement);
		this.sdkType = sdkType;
	}

	/**
	 * Gets the unique ID that identifies the SDK in the registry.
	 * <p>The ID is computed from SDK name and version.</p>
	 * 
	 * @return the SDK unique ID
	 */
	@Override
	public String getId() {
		// Only name and version go into the ID. Two SDKs that differ only in externalId get the
		// same ID and are equal. makeId returns null when the name or the version is null.
		return SdkDescriptorUtils.makeId(getName(), getVersion());
	}

	/**
	 * Gets the SDK version.
	 * 
	 * @return the SDK version.
	 */
	@Override
	public String getVersion() {
		return getAttribute("version");
	}

	/**
	 * Gets the full path of SDK source base.
	 *  
	 * @return the full path of SDK source base
	 */
	@Override
	public String getBasePath() {
		return getAttribute("basePath");
	}

	/**
	 * Gets the unique ID to differentiate same name and version SDKs from different sources.
	 * 
	 * @return the unique ID to differentiate same name and version SDKs from different sources.
	 */
	public String getExternalId() {
		return getAttribute("externalId");
	}

	/**
	 * Gets the project directory of the SDK content.
	 * 
	 * @return the project directory of the SDK content.
	 */
	@Override
	public String getTargetFolderName() {
		return getAttribute("targetFolderName");
	}

	/**
	 * Gets the template directory name which holds the SDK template content.
	 * 
	 * @return the template folder name for this SDK
	 */
	public String getTargetProjectTemplate() {
		return getAttribute("targetProjectTemplate");
	}

	/**
	 * Gets the descriptor path of this SDK.
	 * 
	 * @return path to the descriptor for this SDK 
	 */
	public String getDescriptorPath() {
		return getAttribute("descriptorPath");
	}

	/**
	 * Tells if the SDK was added by the user.
	 * 
	 * @return <code>true</code> if the SDK was added by the user, <code>false</code> otherwise
	 */
	public boolean isLoadedByUser() {
		// Only a case-insensitive "true" gives true; any other value gives false.
		return Boolean.parseBoolean(getAttribute("isLoadedByUser"));
	}
	
	/**
	 * Gets the tags associated with the SDK.
	 * 
	 * @return the tags associated with the SDK or an empty set if the SDK does not have any tags.
	 */
	public Set<String> getTags() {
		// Entries are trimmed, empty entries are dropped and duplicates collapse, e.g. " a, b,,a "
		// gives {a, b}. The set does not keep attribute order.
		return Arrays.stream(getAttribute("tags").split(","))
				.map(String::trim)
				.filter(tag -> !tag.isEmpty())
				.collect(Collectors.toSet());
	}

	/**
	 * Gets languages in which is develop the SDK.
	 * 
	 * @return languages in which is develop the SDK
	 */
	public String getLangs() {
		return getAttribute("langs");
	}

	/**
	 * Gets the SDK platform target.
	 * 
	 * @return the SDK platform target.
	 */
	public String getPlatformTarget() {
		// Looked up in the registry by this SDK's ID on every call; gives an empty string when no
		// platform target is registered for it.
		PlatformTargetSdkDescriptor platformTargetSdkDescriptor = PlatformTargetSdkDescriptors.getPlatformTargetSdkDescriptorBySdkId(getId());
		return platformTargetSdkDescriptor != null ? platformTargetSdkDescriptor.getSourceId() : "";
	}
	
	/**
	 * Gets the SDK platform host.
	 * 
	 * @return the SDK platform host.
	 */
	public String getPlatformHost() {
		PlatformHostSdkDescriptor platformHostSdkDescriptor = PlatformHostSdkDescriptors.getPlatformHostSdkDescriptorBySdkId(getId());
		return platformHostSdkDescriptor != null ? platformHostSdkDescriptor.getSourceId() : "";
	}
	

	/**
	 * Gets the SDK type.
	 * 
	 * @return the SDK type.
	 */
	@Override
	public SdkType getType() {
		return sdkType;
	}

    /**
     * Uses only getId, matching equals, so descriptors with equal name and version hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof is used, so a subclass instance with the same ID also compares equal.
		if (!(obj instanceof SdkDescriptorImplementation)) {
			return false;
		}
		
		SdkDescriptorImplementation other = (SdkDescriptorImplementation) obj;
		return getId().equals(other.getId());
	}
	
	// SDK as string, eventually filtered
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("SDK: ");
		buffer.append("id=").append(getId());
		buffer.append(" type=").append(getType());
		buffer.append(" name=").append(getName());
		buffer.append(" version=").append(getVersion());
		buffer.append(" basePath=").append(getBasePath());

    	String description = getDescription(); 
		if (!description.isEmpty()) {
			buffer.append(" description=").append(description);
		}
		
		String langs = getLangs();
		if (!langs.isEmpty()) {
			buffer.append(" langs=").append(langs);
		}
		
	    // Compute the target folder name
		String targetFolderName = getTargetFolderName();
		// The target folder is shown only when it is set and differs from the SDK name.
		if (!targetFolderName.isEmpty() && !targetFolderName.equals(getName())) {
			buffer.append(" targetFolder=").append(targetFolderName);
		}
		
		// Add hardware parameters
		buffer.append(hardwareParamsToString());

		// Add extended parameters
    	buffer.append(extendedParamsToString());

		return buffer.toString();		
	}

	private String hardwareParamsToString() {
		StringBuilder buffer = new StringBuilder();

		// When this map is not empty, each of the three hardware keys read below must map to a
		// set; isEmpty is called on each result without a null check.
		Map<String, Set<String>> hardwareDescriptorsIds = HardwareSdkDescriptors.getHardwareSdkDescriptorsIds(getId());
		if (!hardwareDescriptorsIds.isEmpty()) {
			// Devices
			Set<String> devicesIds = hardwareDescriptorsIds.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.id");
			if (!devicesIds.isEmpty()) {
				buffer.append(" devices=").append(String.join(",", devicesIds));
			}
			
			// Device Cores
			Set<String> deviceCoresIds = hardwareDescriptorsIds.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id");
			if (!deviceCoresIds.isEmpty()) {
				buffer.append(" deviceCores=").append(String.join(",", deviceCoresIds));
			}
	
			// Cores
			Set<String> coresIds = hardwareDescriptorsIds.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id");
			if (!coresIds.isEmpty()) {
				buffer.append(" cores=").append(String.join(",", coresIds));
			}
		}
		
		return buffer.toString();
	}

	private String extendedParamsToString() {
		StringBuilder buffer = new StringBuilder();

		// Tags
		Set<String> tags = getTags();
		if (!tags.isEmpty()) {
			// Tags appear in set iteration order, not attribute order.
			buffer.append(" tags=").append(String.join(",", tags));
		}
		
		// Template folder name attribute, eventually filtered
		String targetProjectTemplate = getTargetProjectTemplate();
		if (!targetProjectTemplate.isEmpty()) {
			buffer.append(" projectTemplate=").append(targetProjectTemplate);
		}
		
		// External id, eventually filtered
    	String externalId = getExternalId(); 
		if (!externalId.isEmpty()) {
			buffer.append(" externalId=").append(externalId);
		}

		// Descriptor path, eventually filtered
    	String descriptorPath = getDescriptorPath(); 
		if (!descriptorPath.isEmpty()) {
			buffer.append(" descriptorPath=").append(descriptorPath);
		}
		
		String platformHost = getPlatformHost();
		String platformTarget = getPlatformTarget();
        if(!platformHost.isEmpty() || !platformTarget.isEmpty()) {
    		// Printed as host|target, and either side may be empty, e.g. " platform=|" followed by
    		// the target when no host is registered.
    		buffer.append(" platform=").append(platformHost).append("|").append(platformTarget);
        }
        
        // Only a true value is printed; false is left out.
        if(isLoadedByUser()) {
			buffer.append(" isLoadedByUser=").append("yes");
		}
        
		return buffer.toString();
	}
	
	/**
	 * Creates, fills-in and append to the parent node XML descriptor of this SDK.
	 * 
	 * @param document
	 * 		the XML document
	 * 
	 * @param holderElement
	 * 		XML element holding the SDKs
	 * 
	 * @return the XML element of the SDK in given XML document
	 */
	@Override
    public Element convertToXml(Document document, Element holderElement) {
    	Element sdkElement = document.createElement("sdk");
		sdkElement.setAttribute("name", getName());
		
		sdkElement.setAttribute("version", getVersion());
		
		sdkElement.setAttribute("basePath", getBasePath());
		
    	String description = getDescription(); 
		if (!description.isEmpty()) {
			sdkElement.setAttribute("description", description);
		}
		
		// Langs
		LangSdkDescriptors.convertToXml(getId(), document, sdkElement);
		
		// Supported hardware
		String supportedCores = getAttribute("cores");
		// Hardware children and the cores attribute are written only when the SDK declares cores;
		// otherwise both are omitted.
		if (!supportedCores.isEmpty()) {
			sdkElement.setAttribute("cores", supportedCores);
			HardwareSdkDescriptors.convertToXml(getId(), document, sdkElement);
		}
		
		// Target folder name, eventually filtered
		sdkElement.setAttribute("targetFolderName", getAttribute("targetFolderName"));

		// Template folder name
		String targetProjectTemplate = getTargetProjectTemplate();
		if (!targetProjectTemplate.isEmpty()) {
			sdkElement.setAttribute("targetProjectTemplate", targetProjectTemplate);
		}
		
		// External id, eventually filtered
    	String externalId = getExternalId(); 
		if (!externalId.isEmpty()) {
			sdkElement.setAttribute("externalId", externalId);
		}
		
		// Descriptor path, eventually filtered
    	String descriptorPath = getDescriptorPath(); 
		if (!descriptorPath.isEmpty()) {
			sdkElement.setAttribute("descriptorPath", descriptorPath);
		}
		
		// Tags
		Set<String> tags = getTags();
		if (!tags.isEmpty()) {
			// Joined with commas so that getTags can split them again when read back; the tag
			// order may change.
			sdkElement.setAttribute("tags", String.join(",", tags));
		}

		// Is loaded by user
		if(isLoadedByUser()) {
			// Written only when true; a missing attribute already reads back as false.
			sdkElement.setAttribute("isLoadedByUser", Boolean.TRUE.toString());
		}

		// The new element is attached to the holder here and also returned to the caller.
		holderElement.appendChild(sdkElement);
		return sdkElement;
	}
}
