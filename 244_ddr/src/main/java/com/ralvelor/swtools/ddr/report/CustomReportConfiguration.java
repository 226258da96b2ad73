/*
 * Simple XML binding for a custom report configuration. The root custom_report_config holds
 * configuration elements, each tagged with a ddr_type. A configuration holds registers groups and
 * info entries, a registers group holds register entries, and each register may carry bitfields
 * with start and end positions. Simple fills these fields by reflection when reading. strict =
 * false means unknown elements and attributes are ignored rather than failing the read. The
 * getters return the live lists.
 */
package com.ralvelor.swtools.ddr.report;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "custom_report_config", strict = false)
public class CustomReportConfiguration {

    /**
     * inline = true means configuration elements sit directly under the root with no wrapper
     * element. required = false lets the root have none.
     */
    @ElementList(inline = true, required = false)
    List<ConfigurationSetting> configurationSettings = new ArrayList<>();

    /**
     * The single constant is STRING. The value_type attribute is read as a plain String, not as
     * this enum.
     */
    public static enum ValueTypes {
        STRING
    }

    @Root(name = "configuration", strict = false)
    public static class ConfigurationSetting {

        /**
         * Registers and info elements appear inline and mixed under a configuration, and each list
         * takes the entries of its own element type.
         */
        @ElementList(inline = true, required = false)
        List<RegistersSetting> registersSettings = new ArrayList<>();
        @ElementList(inline = true, required = false)
        List<InfoSetting> infoSettings = new ArrayList<>();

        /**
         * A required attribute, so a configuration without ddr_type fails to read.
         */
        @Attribute(name = "ddr_type", required = true)
        private String ddrType = "";

        public List<InfoSetting> getInfoSettings() {
            return infoSettings;
        }

        public List<RegistersSetting> getRegistersSettings() {
            return registersSettings;
        }

        public String getDDRType() {
            return ddrType;
        }
    }

    @Root(name = "registers", strict = false)
    public static class RegistersSetting {
        /**
         * Marked required, so a registers element must contain register children for the read to
         * succeed.
         */
        @ElementList(inline = true, required = true)
        private List<RegisterSetting> registers = new ArrayList<>();
        /**
         * Read as an int, so a non-numeric value fails the read.
         */
        @Attribute(name = "unit_length", required = true)
        private int unitLength;
        @Attribute(name = "register_size", required = true)
        private int registerSize;
        @Attribute(name = "name", required = true)
        private String name = "";
        /**
         * The XML attribute is named display while the field is displayMode.
         */
        @Attribute(name = "display", required = true)
        private String displayMode = "";

        public List<RegisterSetting> getRegisters() {
            return registers;
        }

        public int getUnitLength() {
            return unitLength;
        }

        public int getRegisterSize() {
            return registerSize;
        }

        public String getName() {
            return name;
        }

        public String getDisplayMode() {
            return displayMode;
        }
    }

    @Root(name = "info", strict = false)
    public static class InfoSetting {

        @Attribute(name = "component_id", required = true)
        private String componentId = "";
        @Attribute(name = "name", required = true)
        private String name = "";

        public String getComponentId() {
            return componentId;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * Inherits the required component_id and name attributes, so a register element needs those
     * plus value_type.
     */
    @Root(name = "register", strict = false)
    public static class RegisterSetting extends InfoSetting {

        /**
         * Optional. The field starts with an empty holder, so callers are not given null for this
         * field when the element is omitted.
         */
        @Element(required = false)
        private BitfieldsSetting bitfields = new BitfieldsSetting();

        @Attribute(name = "value_type", required = true)
        private String valueType = "";

        public BitfieldsSetting getBitfields() {
            return bitfields;
        }

        public String getValueType() {
            return valueType;
        }
    }

    @Root(name = "bitfields", strict = false)
    public static class BitfieldsSetting {

        /**
         * bitfield elements sit directly inside bitfields, and a bitfields element that is present
         * needs at least one.
         */
        @ElementList(inline = true, required = true)
        private List<BitfieldSetting> bitfields = new ArrayList<>();

        /**
         * Gets the {@link #bitfields}.
         *
         * @return {@link #bitfields}
         */
        public List<BitfieldSetting> getBitfields() {
            return bitfields;
        }
    }

    @Root(name = "bitfield", strict = false)
    public static class BitfieldSetting {

        @Attribute(name = "name", required = true)
        private String name = "";
        /**
         * start and end are both required ints, read as given with no check on their order.
         */
        @Attribute(name = "start", required = true)
        private int start;
        @Attribute(name = "end", required = true)
        private int end;

        /**
         * Gets the {@link #name}.
         *
         * @return {@link #name}
         */
        public String getName() {
            return name;
        }

        /**
         * Gets the {@link #start}.
         *
         * @return {@link #start}
         */
        public int getStart() {
            return start;
        }

        /**
         * Gets the {@link #end}.
         *
         * @return {@link #end}
         */
        public int getEnd() {
            return end;
        }
    }

    /**
     * Gets the {@link #configurationSettings}.
     *
     * @return {@link #configurationSettings}
     */
    public List<ConfigurationSetting> getConfigurationSettings() {
        // Returns the live list, not a copy.
        return configurationSettings;
    }
}
