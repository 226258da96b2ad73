/*
 * Models one register of a QuadSPI register table: its name, offset and size as written in the XML
 * attributes, an optional reset value and its list of named bit fields. Offset and size stay
 * strings as read and become numbers only on demand through getOffsetValue and
 * getSizeValueInBytes, which fall back to 0 when the text cannot be parsed. Bit fields are nested
 * bit elements looked up by name.
 */
package com.ralvelor.swtools.quadspi.xml.settings;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "register", strict = false)
public class RegisterSetting extends ABaseComponentSetting {


    /**
     * A single bit element inside a register, identified by its required name attribute; the
     * remaining data is passed up to the base component setting.
     */
    @Root(name="bit", strict=false)
    public static class BitFieldSetting extends ABaseComponentSetting{

        @Attribute(name = "name")
        private String name;

        /**
         * Simple creator for reading XML
         */
        public BitFieldSetting() {
            // Used when reading XML: fixed placeholders go to the base class, with "true" in the
            // position where the other constructor passes value, and the name is filled in from
            // the attribute afterwards.
            super("", "", null, "true", "", null, -1L, "");
            this.name = "";
        }

        public BitFieldSetting(String id,
                               String label,
                               @Nullable Description description,
                               String value,
                               String name,
                               String options,
                               @Nullable MessagesSetting messages
        ){
            super(id, label, description, value, options, messages, -1L, "");
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    private static final Logger LOGGER = LogManager.getLogger(RegisterSetting.class);


    // --------------------------------------------------
    // -- CLASS MEMBER VARIABLES
    // --------------------------------------------------
    @Attribute(name = "name", required = true)
    private String name;
    @Attribute(name = "offset", required = true)
    private String offset;
    @Attribute(name = "size", required = true)
    private String size;
    /**
     * Carries no XML annotation, so the serialiser neither reads nor writes it; it stays null
     * until setResetValue is called or a value is given to the constructor.
     */
    private @Nullable Long registerResetValue;

    @ElementList(inline = true, required = false)
    private List<BitFieldSetting> bitFieldSettingsList;

    // --------------------------------------------------
    // -- CLASS LIFECYCLE
    // --------------------------------------------------
    public RegisterSetting() {
        this("", "", "", null);
    }

    public RegisterSetting(String name,
                           String offset,
                           String size,
                           @Nullable Long registerResetValue) {
        this.name = name;
        this.offset = offset;
        this.size = size;
        this.registerResetValue = registerResetValue;
        this.bitFieldSettingsList = new ArrayList<BitFieldSetting>();
    }
    // -- End of CLASS LIFECYCLE

    public String getName() {
        return name;
    }

    public String getOffset() {
        return offset;
    }

    public String getSize() {
        return size;
    }

    public void setResetValue(Long registerResetValue) {
        this.registerResetValue = registerResetValue;
    }

    public @Nullable Long getResetValue() {
        return registerResetValue;
    }

    public List<BitFieldSetting> getBitFieldSettingsList() {
        return bitFieldSettingsList;
    }

    public @Nullable
    BitFieldSetting getBitfieldSettingByName(String bitfieldName) {
        for (BitFieldSetting bitFieldSetting : bitFieldSettingsList) {
            // The first bit field whose name equals bitfieldName wins; null means no bit field has
            // that name.
            if (bitFieldSetting.getName().equals(bitfieldName)) {
                return bitFieldSetting;
            }
        }
        return null;
    }


    public void setBitFieldSettingsList(List<BitFieldSetting> bitFieldSettingList) {
        this.bitFieldSettingsList = bitFieldSettingList;
    }

    public int getOffsetValue() {
        //if is 0xHHHH
        int offsetVal = 0;
        // The hex form is tested before decimal; text matching neither leaves the result at 0, so
        // an unparseable offset reads the same as offset zero.
        if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
            offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(this.offset);
        } else
        if (NumberFormatValidator.isValidDecimal(this.offset)) {
            offsetVal = NumberFormatValidator.getIntFromStringDecimal(this.offset);
        }
        return offsetVal;
    }

    public int getSizeValueInBytes() {
        int sizeVal = 0;
        Matcher sizeValMatcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(this.size);
        // The whole size string must match the byte-unit pattern and the pattern must define more
        // than one capturing group; only group 1 is parsed as a decimal int, otherwise the result
        // stays 0.
        if(sizeValMatcher.matches() && sizeValMatcher.groupCount() > 1){
            String sizeValString = sizeValMatcher.group(1);
            try{
                sizeVal = Integer.parseInt(sizeValString);
            }catch(NumberFormatException err){
                // If group 1 is not a valid int, the warning is logged and sizeVal keeps 0.
                LOGGER.log(Level.WARNING, "Error parsing  ", err);
            }
        }
        return sizeVal;
    }
}


// End of file
