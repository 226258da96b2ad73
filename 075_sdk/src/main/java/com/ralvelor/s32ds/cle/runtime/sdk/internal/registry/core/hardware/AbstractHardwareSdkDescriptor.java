package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

/**
 * A helper abstract class for the hardware SDK descriptors, implementing the interface.
 *
 */
public abstract class AbstractHardwareSdkDescriptor extends ElementDescriptor implements SdkReferenceDescriptor {

    private int parameterPosition;

    /**
     * Constructor that populates fields in 'ElementDescriptor' parent class.
     * 
     * @param element The 'sdk' element from 'sdksDescription.xml'.
     * @param parameterPosition The position of the parameter (i.e. the family, core, subcore..)
     *            which, in conjunction with the ':' delimiter, builds up the device/subcore/core
     *            hardware ID.
     */
    protected AbstractHardwareSdkDescriptor(Element element, int parameterPosition) {
        super(element);
        // The SDK identifier is represented by 'id' attribute in the 'sdksDescription.xml' file.
        addSubstitution("targetId", "id");
        // Subclasses choose which ':'-separated field of 'cores' becomes their source id.
        this.parameterPosition = parameterPosition;
    }

    @Override
    public String getSourceId() {
        // Extract the <sourceId> using the 'cores' attribute found in the SDK element. The
        // 'cores' attribute consists of a list of Hardware parameters delimited by ':' :
        // <device>:<subcore>:<core>
        // Note: the parameters from the hardware parameter list can be missing
        List<String> hardwareParams = getAttributesSet("cores").stream() //
                .flatMap(hpg -> Arrays.stream(hpg.split(":"))) // divide hardware group -> parameters //$NON-NLS-1$
                .map(String::trim) // trim whitespace of every parameter
                .collect(Collectors.toList());
        // Every group in the attribute set is flattened into one list, so the position indexes the
        // concatenation, not each group. A missing position yields "" rather than an exception.
        // String.split drops trailing empty fields: "dev::" gives ["dev"], while "dev::core" gives
        // ["dev", "", "core"].
        return hardwareParams.size() > parameterPosition ? hardwareParams.get(parameterPosition) : ""; //$NON-NLS-1$
    }

    public String getSdkId() {
        return getTargetId();
    }

    /**
     * 
     * @return unprocessed hardware string from the 'cores' attribute.
     */
    public String getHardwareString() {
        return getAttribute("cores");
    }
}
