package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/** SDK Device project.<br>
 * Its artifact is the xml file, contained within the SDK manifest document, which specify the SDK project. 
 * SDK project is a soft example which needs to be imported into the IDE or executed from the CLI.
 *
 */
@NonNullByDefault
public class SdkDeviceProjectTemplate extends ASdkProjectExample  {
    
    /** Parent device processor */ 
    private SdkDeviceDescriptor parentProcessor;
    
    /**
     * SDK manifest file location relative to the top level SDK (within SDK package file).
     * This one is constant
     */
    static final String SDK_PROJECT_FOLDER = "project_template";

    /**
     * Resolves the single device named in the component's devices attribute. It throws when the
     * attribute is absent or the ID is not in the manifest. When more than one device is listed,
     * it logs and uses the first.
     */
    private static SdkDeviceDescriptor getComponentProcessor(final SdkComponentDescriptor prjTemp) {
        // find processor with the component
        final SdkDevicesDescriptor desc = prjTemp.devicesDescr;
        // devicesDescr must already be set on the component before a template is built from it.
        assert desc != null;
        final Collection<@NonNull String> devIds = prjTemp.getDevices();
        if (devIds==null) {
            throw new RuntimeException("Attribute \"devices\" is not defined in the manifest component:"+prjTemp.getId());   
        }
        if (devIds.size() != 1) {
            LOGGER.severe(MessageFormat.format("[SDK] SDK component \"{0}\" does not contains only one but: {1}", prjTemp.getId(),
                    CollectionsUtils.formatList(devIds, ", ", null)));
        }
        
        // "First" follows the iteration order of the devices collection.
        final String devId = CollectionsUtils.first(devIds);
        final SdkDeviceDescriptor dev = desc.getSdkDeviceDescriptorById(devId);
        if (dev == null) {
            throw new RuntimeException("SDK manifest does not contain device: " + devId);
        }
        return dev;
    }

    
    /** Returns the core name indicated in project/compiler core attribute.
     * @return the core name or <code>null</code> if the example is not device core specific 
     */
    private static @Nullable String getComponentDeviceCore(final SdkComponentDescriptor prjTemp) {
        // Null means the template is not core specific. With several cores, only the first in set
        // iteration order is used and the rest are only logged.
        final Set<@NonNull String> cores = prjTemp.getDeviceCores();
        if (cores != null) {
            // device core specific
            if (cores.size() > 1) {
                LOGGER.severe(MessageFormat.format("[SDK] Project template component '{0}' specifies more that one core: {1}", prjTemp.getId(), cores));
            }
            return CollectionsUtils.firstOrNull(cores);
        }
        return null;
    }
    
    /**
     * Returns the project template folder path of the component's device.
     */
    private static String getComponentPath(final SdkComponentDescriptor prjTemp) {
        // Uses the device name, not the full name. For example, name "LPC55S36" gives
        // "devices/LPC55S36/project_template" with "/" as separator.
        return "devices"+File.separator+getComponentProcessor(prjTemp).getName()+File.separator+SDK_PROJECT_FOLDER;
    }

    /**
     * The device is resolved twice, once for the path passed to super and once for the field. An
     * unknown device therefore throws before the field is set.
     */
    public SdkDeviceProjectTemplate(final SdkComponentDescriptor prjTemp) {
        super(prjTemp.getId(), prjTemp.getName(), UtilsText.safeString(prjTemp.getCategory()), getComponentPath(prjTemp),
                prjTemp.getBrief(), new ArrayList<>(prjTemp.getSources()), 
                prjTemp.getIncludePaths().isEmpty() ? null : prjTemp.getIncludePaths(), 
                prjTemp.getDependencySet(), prjTemp.getDevices(), prjTemp.getToolchains(), prjTemp.getCompilers(), 
                getComponentDeviceCore(prjTemp),
                ProjectExampleType.DEVICE_PROJECT_TEMPLATE);
        this.parentProcessor = getComponentProcessor(prjTemp);
        
        // The component type must equal the folder constant "project_template". Only assertions
        // enforce this.
        assert SDK_PROJECT_FOLDER.equals(prjTemp.getType());
    }
    
    @Override
    public @NonNull SdkDeviceDescriptor getParentProcessor() {
        // never returns null for the device project
        return parentProcessor;
    }

    @Override
    public @NonNull String getFullName4CmdLineTest() {
        // command line target generate uses ID as name as it's the only value without space
        final String result = getId();
        if (UtilsText.isIdentifier(result)) {
            return result;
        }
        // An ID that is not a valid identifier is converted, so the command line always receives
        // one token without spaces.
        return UtilsText.toCIdentifier(result);
    }

    @Override
    public String getFullName4UI() {
        // projects of device are prefixed with category
        return category + '/' + name;
    }

    /**
     * Device templates are never linked, so both linked projects are null and the ID list is
     * empty.
     */
    @Override
    public @Nullable ASdkProjectExample getLinkedMasterProject() {
        return null;
    }

    @Override
    public @Nullable ASdkProjectExample getLinkedSlaveProject() {
        return null;
    }

    @Override
    public Collection<String> getLinkedProjectIds() {
        return Collections.emptyList();
    }

    // @formatter:off
    /** @return  MCUXpresso example relative project path.<br>
     * Eg.: "boards/frdmk22f/demo_apps/dsc_pmsm_FOC" */
    // @formatter:on
    @Override
    public @Nullable String getMcuXpressoExamplePrjRelPath() {
        return null;
    }

    @Override
    public boolean isBoardSpecific() {
        return false;
    }

    @Override
    public SdkBoardsDescriptor.@Nullable SdkBoardDescriptor getParentBoard() {
        // not board specific  return null
        return null;
    }

}
