/*
 * Groups the three parts of a QuadSPI components element: general parameters, the register table
 * and the sequences. Each child element is optional in XML, and unknown children are ignored
 * because the root is non-strict.
 */
package com.ralvelor.swtools.quadspi.xml.settings;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "components", strict = false)
public class QuadSPIComponents extends ABaseComponentSetting{

    @Element(name = "general_params", required = false)
    private GeneralParamsSetting generalParamsSetting;
    @Element(name = "registers", required = false)
    private RegistersTableSetting registersTable;
    @Element(name="sequences", required = false)
    private SequencesSetting sequencesSetting;


    // --------------------------------------------------
    // -- CLASS LIFECYCLE
    // --------------------------------------------------
    public QuadSPIComponents() {
        // Each part starts as a fresh empty instance, so a document that omits one of the child
        // elements still leaves a non-null object behind its getter.
        this(new GeneralParamsSetting(), new RegistersTableSetting(), new SequencesSetting());
    }

    /**
     * Stores the given parts as they are; passing null makes the matching getter return null.
     */
    public QuadSPIComponents(GeneralParamsSetting generalParamsSetting, RegistersTableSetting registersTableSetting, SequencesSetting sequencesSetting) {
        this.generalParamsSetting = generalParamsSetting;
        this.registersTable = registersTableSetting;
        this.sequencesSetting = sequencesSetting;
    }
    // -- End of CLASS LIFECYCLE

    public GeneralParamsSetting getGeneralParamsSetting() {
        return generalParamsSetting;
    }

    public RegistersTableSetting getRegistersTable() {
        return registersTable;
    }

    public SequencesSetting getSequencesSetting() {
        return sequencesSetting;
    }

}


// End of file
