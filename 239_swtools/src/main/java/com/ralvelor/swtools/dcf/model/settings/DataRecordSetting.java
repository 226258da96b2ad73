/*
 * Holds the XML-mapped settings for a record command: a "datarecord" element wrapping one
 * "record_register" element, which in turn holds a data word and a control word. Simple XML fills
 * the annotated fields, and strict = false lets unknown child elements be skipped. Through
 * IRegisterSetting, the register takes its address size from the control word and its value size
 * from the data word. Equality and hashing work outward: the outer class compares only its
 * register, and the register compares both of its words.
 */
package com.ralvelor.swtools.dcf.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.IRegisterSetting;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "datarecord", strict = false)
public class DataRecordSetting
{
    @Root(name = "record_register", strict = false)
    public static class RecordRegisterSetting implements IRegisterSetting
    {
        @Element(name = "data_word")
        protected RecordRegisterCommonElement dataWord;
        @Element(name = "control_word")
        protected RecordControlWordSetting controlWord;

        /**
         * Starts with fresh default words, so the getters never return null for a register built
         * this way before any XML values are applied.
         */
        protected RecordRegisterSetting()
        {
            this(new RecordRegisterCommonElement(), new RecordControlWordSetting());
        }

        /**
         * Neither word is checked for null, yet getAddressSize and getValueSize call methods on
         * them, so callers must pass non-null words.
         */
        public RecordRegisterSetting(final RecordRegisterCommonElement dataWord, final RecordControlWordSetting controlWord)
        {
            this.controlWord = controlWord;
            this.dataWord = dataWord;
        }

        public RecordControlWordSetting getControlWord()
        {
            return this.controlWord;
        }

        public void setControlWord(final RecordControlWordSetting controlWord)
        {
            this.controlWord = controlWord;
        }

        public RecordRegisterCommonElement getDataWord()
        {
            return this.dataWord;
        }

        public void setDataWord(final RecordRegisterCommonElement dataWord)
        {
            this.dataWord = dataWord;
        }

        @Override
        public int getAddressSize()
        {
            // The address width comes from the control word, not from the data word.
            return this.controlWord.getSize();
        }

        @Override
        public int getValueSize()
        {
            return this.dataWord.getSize();
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // dataWord and then controlWord are folded in with 31, matching the two fields that
            // equals compares.
            result = prime * result + Objects.hashCode(this.dataWord);
            result = prime * result + Objects.hashCode(this.controlWord);
            return result;
        }

        @Override
        public boolean equals(final @Nullable Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            // Comparing runtime classes means an instance of a subclass never equals an instance
            // of this class.
            if (this.getClass() != obj.getClass())
            {
                return false;
            }
            RecordRegisterSetting other = (RecordRegisterSetting) obj;
            return Objects.equals(this.dataWord, other.dataWord) && Objects.equals(this.controlWord, other.controlWord);
        }
    }

    @Element(name = "record_register")
    private RecordRegisterSetting recordRegister;

    public DataRecordSetting()
    {
        // A default record gets its own new default register.
        this(new RecordRegisterSetting());
    }

    public DataRecordSetting(final RecordRegisterSetting recordRegister)
    {
        this.recordRegister = recordRegister;
    }

    public CommandType getCommandType()
    {
        // The result is fixed and does not depend on the register's contents.
        return CommandType.RECORD;
    }

    public RecordRegisterSetting getRegisterSetting()
    {
        return this.recordRegister;
    }

    @Override
    public int hashCode()
    {
        // A null register hashes to 0; this agrees with equals, which also compares only the
        // register.
        return Objects.hashCode(this.recordRegister);
    }

    @Override
    public boolean equals(final @Nullable Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        DataRecordSetting other = (DataRecordSetting) obj;
        return Objects.equals(this.recordRegister, other.recordRegister);
    }
}
