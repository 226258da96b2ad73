package com.ralvelor.swtools.dcd.model.data;

import com.ralvelor.swtools.common.uct.svd.utils.EnumeratedValuesInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.controller.DCDController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses the XML register file and stores the registers relative information.
 * Implementation based on SAX
 */
public class ContentProvider extends DefaultHandler {
    /**
     * Available modes for accessing the peripheral register fields.
     */
    public enum AccessMode {
        /** Informs that the access mode for a field has not yet been initialised.*/
        MODE_UNITIALIZED(-1),
        /** Defines a field that may be both read and written to.*/
        MODE_RW(0),
        /** Defines a field that may be only written to.*/
        MODE_WO(1),
        /** Defines a field that may be only read.*/
        MODE_RO(2);

        private final int value;

        private AccessMode(int value) {
            this.value = value;
        }

        /** Gets the access mode value.*/
        public int getValue() {
            return value;
        }
    }

    /** Object for logging.*/
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ContentProvider.class);


    /** Name of the TAG holding the device content.*/
    @NonNull
    private static final String DEVICE_TAG = "device"; //$NON-NLS-1$

    /** Name of the element TAG inside a Peripheral, Register or bitField.*/
    @NonNull
    private static final String NAME_TAG = "name"; //$NON-NLS-1$

    /** Name of the TAG holding the peripheral, register or bitField description.*/
    @NonNull
    private static final String DESCRIPTION_TAG = "description"; //$NON-NLS-1$

    /** Name of the TAG holding the register field access permission.*/
    @NonNull
    private static final String ACCESS_TAG = "access"; //$NON-NLS-1$

    /** Name of the TAG holding the registers size.*/
    @NonNull
    private static final String SIZE_TAG = "size"; //$NON-NLS-1$

    /** Name of the peripheral attribute naming the peripheral it derives from.*/
    @NonNull
    private static final String DERIVED_FROM_ATTRIBUTE = "derivedFrom";

    /** XML TAG for a peripheral.*/
    @NonNull
    private static final String PERIPHERAL_TAG = "peripheral"; //$NON-NLS-1$

    /** Name of the TAG holding the peripheral base address.*/
    @NonNull
    private static final String PERIPHERAL_BASE_ADDRESS_TAG = "baseAddress"; //$NON-NLS-1$

    /** Name of the TAG holding the peripheral address block.*/
    @NonNull
    private static final String PERIPHERAL_ADDRESS_BLOCK_TAG = "addressBlock"; //$NON-NLS-1$

    /** Name of the TAG holding the peripheral offset in the address block.*/
    @NonNull
    private static final String PERIPHERAL_OFFSET_TAG = "offset"; //$NON-NLS-1$

    /** XML TAG for a register.*/
    @NonNull
    private static final String REGISTER_TAG = "register"; //$NON-NLS-1$

    /** Name of the TAG holding the register offset in the peripheral address block.*/
    @NonNull
    private static final String REGISTER_ADDRESS_OFFSET_TAG = "addressOffset"; //$NON-NLS-1$

    /** Name of the TAG holding the number of elements of a register array.*/
    @NonNull
    private static final String REGISTER_DIM_TAG = "dim";

    /** Name of the TAG holding the address increment between register array elements.*/
    @NonNull
    private static final String REGISTER_DIM_INCREMENT_TAG = "dimIncrement";

    /** Name of the TAG holding the indexes of register array elements, comma separated or a range.*/
    @NonNull
    private static final String REGISTER_DIM_INDEX_TAG = "dimIndex";

    /** XML TAG for a register bit-field.*/
    @NonNull
    private static final String BITFIELD_TAG = "field"; //$NON-NLS-1$

    /** Name of the TAG holding the bit-field offset in the peripheral register.*/
    @NonNull
    private static final String BITFIELD_OFFSET_TAG = "bitOffset"; //$NON-NLS-1$

    /** Name of the TAG holding the bit-field width.*/
    @NonNull
    private static final String BITFIELD_WIDTH_TAG = "bitWidth"; //$NON-NLS-1$


    /** XML TAG for an enumerated value of a register bit-field.*/
    @NonNull
    private static final String ENUMERATED_FIELD_TAG = "enumeratedValue"; //$NON-NLS-1$

    /** XML TAG for the value of an enumerated value.*/
    @NonNull
    private static final String ENUMERATED_FIELD_VALUE_TAG = "value"; //$NON-NLS-1$

    /** Access mode for 'read/write' possible values for a register bitfield.*/
    @NonNull
    private static final String ACCESS_READ_WRITE_STRING = "read-write"; //$NON-NLS-1$
    /** Access mode for 'read only' possible values for a register bitfield.*/
    @NonNull
    private static final String ACCESS_READ_ONLY_STRING = "read-only"; //$NON-NLS-1$
    /** Access mode for 'write only' possible values for a register bitfield.*/
    @NonNull
    private static final String ACCESS_WRITE_ONLY_STRING = "write-only"; //$NON-NLS-1$



    /** Helps decide when we are inside a peripheral. */
    private boolean bPeripheral = false;
    /** Helps decide when we are inside peripheral Name tag.*/
    private boolean bPeriphName = false;
    /** Helps decide when we are inside peripheral BaseAddress tag.*/
    private boolean bPeriphBaseAddress = false;
    /** Helps decide when we are inside peripheral AddressBlock tag.*/
    private boolean bPeriphAddressBlock = false;
    /** Helps decide when we are inside peripheral AddressBlock.offset tag.*/
    private boolean bPeriphOffset = false;
    /** Helps decide when we are inside peripheral AddressBlock.size tag.*/
    private boolean bPeriphSize = false;

    /** Helps decide when we are inside a register. */
    private boolean bRegister = false;
    /** Helps decide when we are inside register dim tag.*/
    private boolean bRegDim = false;
    /** Helps decide when we are inside register dimIncrement tag.*/
    private boolean bRegDimIncrement = false;
    /** Helps decide when we are inside register dimIndex tag.*/
    private boolean bRegDimIndex = false;
    /** Helps decide when we are inside register Name tag.*/
    private boolean bRegName = false;
    /** Helps decide when we are inside register description tag.*/
    private boolean bRegDescription = false;
    /** Helps decide when we are inside register size tag.*/
    private boolean bRegSize = false;
    /** Helps decide when we are inside register offset tag.*/
    private boolean bRegOffset = false;
    /** Helps decide when we are inside register access tag.*/
    private boolean bRegAccess = false;

    /** Helps decide when we are inside a register bit-field. */
    private boolean bField = false;
    /** Helps decide when we are inside a register bit-field description TAG. */
    private boolean bFieldDescription = false;
    /** Helps decide when we are inside a register bit-field name TAG.*/
    private boolean bFieldName = false;
    /** Helps decide when we are inside a register bit-field offset TAG.*/
    private boolean bFieldOffset = false;
    /** Helps decide when we are inside a register bit-field width TAG.*/
    private boolean bFieldWidth = false;
    /** Helps decide when we are inside a register bit-field access TAG.*/
    private boolean bFieldAccess = false;

    /** Helps decide when we are inside an enumerated field TAG.*/
    private boolean bEnumeratedField = false;
    /** Helps decide when we are inside a enumerated field name TAG. */
    private boolean bEnumeratedFieldName = false;
    /** Helps decide when we are inside an enumerated field description TAG. */
    private boolean bEnumeratedFieldDescription = false;
    /** Helps decide when we are inside an enumerated field value TAG. */
    private boolean bEnumeratedFieldValue = false;

    /** Tells whether the peripheral being parsed derives from another one. */
    private boolean bPeripheralDerivedFrom = false;


    /** Stores the content provider instance.*/
    private static ContentProvider instance;

    /** Stores the parsed peripherals list as read from registerfile.*/
    @NonNull
    private Map<@NonNull String, @NonNull PeripheralInfo> peripherals;


    /** Temporary storage for the peripheral being parsed.*/
    @Nullable
    private PeripheralInfo tempPeripheral;

    /** Temporary storage for the register being parsed.*/
    @Nullable
    private RegisterInfo tempRegister;

    /** Temporary storage for the bitfield being parsed.*/
    @Nullable
    private BitFieldInfo tempBitField;

    /** Temporary storage for the enumerated value being parsed.*/
    @Nullable
    private EnumeratedValuesInfo tempEnumeratedValue;

    /** Number of elements of the register array being parsed.*/
    @Nullable
    private String dim;

    /** Address increment between elements of the register array being parsed.*/
    @Nullable
    private String dimIncrement;

    /** Element indexes of the register array being parsed.*/
    @Nullable
    private String dimIndex;

    /** Name of the peripheral the peripheral being parsed derives from.*/
    @Nullable
    private String peripheralDerivedFrom;

    /** valid content indicator.*/
    @NonNull
    private BooleanProperty contentValid = new SimpleBooleanProperty();

    /** Collects the text received since the last tag.*/
    @NonNull
    private final StringBuilder textBuffer = new StringBuilder();

    /**
     * Lazily creates the single shared parser. Every call takes the class lock, so the first
     * creation is never duplicated across threads. Nothing shown ever resets the instance to null.
     */
    public static @NonNull ContentProvider getInstance() {
        synchronized (ContentProvider.class) {
            if (instance == null) {
                instance = new ContentProvider();
            }
        }

        assert instance != null;
        return instance;
    }

    /** Private constructor. Singleton.*/
    private ContentProvider() {
        // initialise the peripherals list.
        peripherals = new HashMap<>();
    }

    /**
     * Parse the register mappings file.
     * Blocking method, completes after xml file has been parsed
     */
    public void parseDocument() {
        // This method blocks until parsing ends. The map is cleared and validity dropped before
        // reading. On a missing file or any error, the map is left empty or partly filled,
        // contentValid stays false, and the error is only logged, never thrown.
        contentValid.set(false);
        peripherals.clear();
        textBuffer.setLength(0);
        String file =  DCDController.getInstance().getMcu().getDCDModelPath();
        File registersFile = new File(file);

        if (!file.isEmpty() && registersFile.exists()) {

            try (InputStream registersInStream = UtilsDecryption.getFileInputStream(registersFile)){
                // parsing in SAX: prepare
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // External general and parameter entities and external DTD loading are disabled,
                // so the parser only reads the given stream. A parser that rejects one of these
                // features fails here with an exception that is caught below.
                try {
                    // do not resolve external entities or external DTDs
                    spf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
                    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
                    spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
                    SAXParser sp = spf.newSAXParser();
                    // execute the actual parsing.
                    sp.parse(registersInStream, this);
                } catch (SAXException se) {
                    LOGGER.log(Level.WARNING, "Error while parsing file ", se); //$NON-NLS-1$
                } catch (ParserConfigurationException pce) {
                    LOGGER.log(Level.WARNING, "Error while parsing file ", pce); //$NON-NLS-1$
                } catch (IOException ie) {
                    LOGGER.log(Level.WARNING, "Error while parsing file ", ie); //$NON-NLS-1$
                }
            } catch (Exception e) {
                // The outer catch also covers opening and closing the stream. It also covers
                // runtime exceptions thrown from the handler callbacks, such as number format
                // errors on malformed offsets.
                LOGGER.log(Level.WARNING, "Error while parsing file ", e);
            }
        } else {
            LOGGER.log(Level.WARNING, "Error while parsing file. File not found");
        }
    }

    /** Override the DefaultHandler startElement() function.*/
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        flushText();
        // Container tags are matched before the leaf tags. Each one allocates a fresh temporary
        // object and raises its scope flag. Scope flags stay raised until the matching end tag, so
        // nested elements see all enclosing scopes as active.
        if (ENUMERATED_FIELD_TAG.equalsIgnoreCase(qName)) {
            tempEnumeratedValue = new EnumeratedValuesInfo();
            bEnumeratedField = true;
        } else if (BITFIELD_TAG.equalsIgnoreCase(qName)) {
            tempBitField = new BitFieldInfo();
            bField = true;
        } else if (REGISTER_TAG.equalsIgnoreCase(qName)) {
            tempRegister = new RegisterInfo();
            bRegister = true;
        } else if (PERIPHERAL_TAG.equalsIgnoreCase(qName)) {
            String derivedFromValue = attributes.getValue(DERIVED_FROM_ATTRIBUTE);
            if (derivedFromValue != null) {
                bPeripheralDerivedFrom = true;
                peripheralDerivedFrom = derivedFromValue;
            }
            tempPeripheral = new PeripheralInfo();
            bPeripheral = true;
        } else if (NAME_TAG.equalsIgnoreCase(qName)) {
            // The innermost scope is checked first because the outer flags are still true inside
            // nested elements. For example, a name inside a field inside a register must go to the
            // field, not the register.
            if (bEnumeratedField) {
                bEnumeratedFieldName = true;
            } else if (bField) {
                bFieldName = true;
            } else if (bRegister) {
                bRegName = true;
            } else if (bPeripheral) {
                bPeriphName = true;
            }
        } else if (DESCRIPTION_TAG.equalsIgnoreCase(qName)) {
            // Descriptions directly under a peripheral raise no flag, so their text is dropped.
            if (bEnumeratedField) {
                bEnumeratedFieldDescription = true;
            } else if (bField) {
                bFieldDescription = true;
            } else if (bRegister) {
                bRegDescription = true;
            }
        } else if (ACCESS_TAG.equalsIgnoreCase(qName)) {
            if (bField) {
                bFieldAccess = true;
            } else if (bRegister) {
                bRegAccess = true;
            }
        } else if (SIZE_TAG.equalsIgnoreCase(qName)) {
            // An address block size is checked before a register size. A size element raises no
            // flag outside both scopes.
            if (bPeriphAddressBlock) {
                bPeriphSize = true;
            } else if (bRegister) {
                bRegSize = true;
            }
        } else if (ENUMERATED_FIELD_VALUE_TAG.equalsIgnoreCase(qName)) {
            // The value tag is accepted only while an enumerated value is being built.
            if (bEnumeratedField) {
                bEnumeratedFieldValue = true;
            }
        } else if (BITFIELD_OFFSET_TAG.equalsIgnoreCase(qName)) {
            if (bField) {
                bFieldOffset = true;
            }
        } else if (BITFIELD_WIDTH_TAG.equalsIgnoreCase(qName)) {
            if (bField) {
                bFieldWidth = true;
            }
        } else if (REGISTER_ADDRESS_OFFSET_TAG.equalsIgnoreCase(qName)) {
            if (bRegister) {
                bRegOffset = true;
            }
        } else if (PERIPHERAL_BASE_ADDRESS_TAG.equalsIgnoreCase(qName)) {
            if (bPeripheral) {
                bPeriphBaseAddress = true;
            }
        } else if (PERIPHERAL_ADDRESS_BLOCK_TAG.equalsIgnoreCase(qName)) {
            if (bPeripheral) {
                bPeriphAddressBlock = true;
            }
        } else if (PERIPHERAL_OFFSET_TAG.equalsIgnoreCase(qName)) {
            if (bPeriphAddressBlock) {
                bPeriphOffset = true;
            }
        } else if (DEVICE_TAG.equalsIgnoreCase(qName)) {
            // Validity is cleared when the device opens and set again only when it closes (see
            // endElement). A document that fails mid-way therefore leaves contentValid false.
            contentValid.set(false);
        } else if (REGISTER_DIM_TAG.equalsIgnoreCase(qName)) {
            if (bRegister) {
                bRegDim = true;
            }
        } else if (REGISTER_DIM_INCREMENT_TAG.equalsIgnoreCase(qName)) {
            if (bRegister) {
                bRegDimIncrement = true;
            }
        } else if (REGISTER_DIM_INDEX_TAG.equalsIgnoreCase(qName)) {
            if (bRegister) {
                bRegDimIndex = true;
            }
        }
    }

    /** Override the DefaultHandler endElement() function. */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        flushText();
        if (REGISTER_DIM_TAG.equalsIgnoreCase(qName)) {
            bRegDim = false;
        } else if (REGISTER_DIM_INCREMENT_TAG.equalsIgnoreCase(qName)) {
            bRegDimIncrement = false;
        } else if (REGISTER_DIM_INDEX_TAG.equalsIgnoreCase(qName)) {
            bRegDimIndex = false;
        } else if (ENUMERATED_FIELD_TAG.equalsIgnoreCase(qName)) {
            if (tempBitField != null && tempEnumeratedValue != null) {
                EnumeratedValuesInfo enumeratedValue = tempEnumeratedValue;
                assert tempBitField != null;
                tempBitField.getEnumeratedValues().put(enumeratedValue.getName(), enumeratedValue);
            }
            bEnumeratedField = false;
            bEnumeratedFieldName = false;
            bEnumeratedFieldDescription = false;
            bEnumeratedFieldValue = false;
        } else if (BITFIELD_TAG.equalsIgnoreCase(qName)) {
            if (tempRegister != null && tempBitField != null) {
                BitFieldInfo bitField = tempBitField;
                assert tempRegister != null;
                tempRegister.getBitfields().put(bitField.getName(), bitField);
            }
            bField = false;
            bFieldAccess = false;
            bFieldDescription = false;
            bFieldName = false;
            bFieldOffset = false;
            bFieldWidth = false;
            bEnumeratedField = false;
        } else if (REGISTER_TAG.equalsIgnoreCase(qName)) {
            // A register is attached only while both a peripheral and a register are being built.
            // It is keyed by name, so a later register with the same name replaces the earlier
            // one.
            if (tempPeripheral != null && tempRegister != null) {
                PeripheralInfo peripheral = tempPeripheral;
                RegisterInfo register = tempRegister;

                assert register != null;
                // A register array is expanded only when both dim and dimIncrement were read. Each
                // element is a copy whose offset grows by the increment. For example, offset
                // "0x10", increment "0x4" and dimIndex "A,B,C" on name "CTRL%s" give CTRLA at 16,
                // CTRLB at 20 and CTRLC at 24. The template register itself is not added.
                if (dim != null && dimIncrement != null) {
                    // Long.decode accepts "0x", "#" and leading-zero octal forms. An empty or
                    // malformed offset throws NumberFormatException, which ends parsing.
                    long registerOffset = Long.decode(register.getOffset());
                    long increment = Long.decode(dimIncrement);
                    long offset = registerOffset;

                    if (dimIndex != null) {
                        @NonNull
                        String @NonNull [] indexes = com.ralvelor.swtools.common.uct.svd.utils.ContentProvider.splitDimIndex(dimIndex);
                        for (int index = 0; index < indexes.length; index++) {
                            String regIndex = indexes[index];
                            createRegisterInfo(register, regIndex, offset, peripheral);
                            offset += increment;
                        }
                    } else {
                        // Without dimIndex, the indexes are 0 to dim - 1. The dim text is decoded
                        // on every iteration.
                        for (int index = 0; index < Integer.decode(Objects.requireNonNull(dim)); index++) {
                            createRegisterInfo(register, UtilsText.safeString(Integer.toString(index)), offset,
                                               peripheral);
                            offset += increment;
                        }
                    }
                    
                    // The array settings are cleared only after an expansion, so they do not leak
                    // into the next register.
                    dim = null;
                    dimIncrement = null;
                    dimIndex = null;
                } else {
                    // add register to the peripheral
                    peripheral.getRegisters().put(register.getName(), register);
                }
            }

            bRegister = false;
            bRegAccess = false;
            bRegDescription = false;
            bRegSize = false;
            bRegName = false;
            bRegOffset = false;
        }

        // This is handled outside the else-if chain above, so it runs independently of the
        // register branch.
        if (PERIPHERAL_TAG.equalsIgnoreCase(qName)) {
            if (tempPeripheral != null) {
                PeripheralInfo peripheral = tempPeripheral;
                if (bPeripheralDerivedFrom) {
                    // The base peripheral is looked up among peripherals already finished. It must
                    // appear earlier in the file, otherwise nothing is inherited.
                    PeripheralInfo derivedPeripheral = peripherals.get(peripheralDerivedFrom);
                    if (derivedPeripheral != null) {
                        // Each inherited register gets its address recomputed against this
                        // peripheral's base address. It is put after this peripheral's own
                        // registers, so it replaces any own register with the same name. putAll
                        // copies only the map entries, so the BitFieldInfo objects are shared with
                        // the base peripheral.
                        for (RegisterInfo registerInfo : derivedPeripheral.getRegisters().values()) {
                            RegisterInfo tempReg = new RegisterInfo();
                            tempReg.setAccess(registerInfo.getAccess());
                            tempReg.setName(registerInfo.getName());
                            tempReg.setOffset(registerInfo.getOffset());
                            tempReg.setSize(registerInfo.getSize());
                            tempReg.setDescription(registerInfo.getDescription());
                            tempReg.getBitfields().putAll(registerInfo.getBitfields());

                            // get the address
                            setRegisterAddress(peripheral, tempReg);

                            peripheral.getRegisters().put(tempReg.getName(), tempReg);
                        }
                    }
                }
                // Peripherals are keyed by name, so a repeated name replaces the earlier entry.
                peripherals.put(peripheral.getName(), peripheral);
            }
            bPeripheral = false;
            bPeriphAddressBlock = false;
            bPeriphBaseAddress = false;
            bPeriphName = false;
            bPeriphOffset = false;
            bPeriphSize = false;
            bPeripheralDerivedFrom = false;
        } else if (PERIPHERAL_ADDRESS_BLOCK_TAG.equalsIgnoreCase(qName)) {
            bPeriphAddressBlock = false;
            bPeripheral = false;
        } else if (DEVICE_TAG.equalsIgnoreCase(qName)) {
            // Only reaching the closing device tag marks the content as valid.
            contentValid.set(true);
        }
    }

    /** Override the DefaultHandler characters() function. */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        textBuffer.append(ch, start, length);
    }

    /** Handles the text collected between two tags. */
    private void handleText(@NonNull String value) {
        // Each flag is cleared after the first text it receives, so that text alone
        // supplies the value.
        // This is a separate if rather than part of the chain, so the name flag is consumed before
        // the other flags are examined.
        if (bEnumeratedFieldName) {
            if (tempEnumeratedValue != null) {
                tempEnumeratedValue.setName(value);
            }
            bEnumeratedFieldName = false;
        }
        if (bEnumeratedFieldDescription) {
            if (tempEnumeratedValue != null) {
                tempEnumeratedValue.setDescription(value);
            }
            bEnumeratedFieldDescription = false;
        } else if (bEnumeratedFieldValue) {
            if (tempEnumeratedValue != null) {
                tempEnumeratedValue.setValue(value);
            }
            bEnumeratedFieldValue = false;
        } else if (bFieldAccess) {
            if (tempBitField != null) {
                // Access strings must match exactly, including case. Any other text leaves the
                // previously set access unchanged.
                if (value.equals(ACCESS_READ_WRITE_STRING)) {
                    assert tempBitField != null;
                    tempBitField.setAccess(AccessMode.MODE_RW);
                } else if (value.equals(ACCESS_READ_ONLY_STRING)) {
                    assert tempBitField != null;
                    tempBitField.setAccess(AccessMode.MODE_RO);
                } else if (value.equals(ACCESS_WRITE_ONLY_STRING)) {
                    assert tempBitField != null;
                    tempBitField.setAccess(AccessMode.MODE_WO);
                }
            }
            bFieldAccess = false;
        } else if (bFieldDescription) {
            // A field description is taken only outside an enumerated value. Otherwise the flag
            // stays raised until the field ends.
            if (!bEnumeratedField) {
                if (tempBitField != null) {
                    tempBitField.setDescription(value);
                }
                bFieldDescription = false;
            }
        } else if (bFieldName) {
            if (!bEnumeratedField) {
                if (tempBitField != null) {
                    tempBitField.setName(value);
                }
                bFieldName = false;
            }
        } else if (bFieldOffset) {
            if (tempBitField != null) {
                tempBitField.setOffset(value);
            }
            bFieldOffset = false;
        } else if (bFieldWidth) {
            if (tempBitField != null) {
                tempBitField.setWidth(value);
            }
            bFieldWidth = false;
        } else if (bRegAccess) {
            if (tempRegister != null) {
                if (value.equals(ACCESS_READ_WRITE_STRING)) {
                    assert tempRegister != null;
                    tempRegister.setAccess(AccessMode.MODE_RW);
                } else if (value.equals(ACCESS_READ_ONLY_STRING)) {
                    assert tempRegister != null;
                    tempRegister.setAccess(AccessMode.MODE_RO);
                } else if (value.equals(ACCESS_WRITE_ONLY_STRING)) {
                    assert tempRegister != null;
                    tempRegister.setAccess(AccessMode.MODE_WO);
                }
            }
            bRegAccess = false;
        } else if (bRegDescription) {
            if (tempRegister != null)
                tempRegister.setDescription(value);
            bRegDescription = false;
        } else if (bRegSize) {
            if (tempRegister != null) {
                tempRegister.setSize(value);
            }
            bRegSize = false;
        } else if (bRegName) {
            if (tempRegister != null) {
                tempRegister.setName(value);
            }
            bRegName = false;
        } else if (bRegOffset) {
            if (tempRegister != null) {
                tempRegister.setOffset(value);
            }
            bRegOffset = false;

            // The address is computed as soon as the offset is read. The peripheral base address
            // must therefore already have been read; with the initial empty base address,
            // getFullAddress throws.
            if (tempPeripheral != null && tempRegister != null) {
                setRegisterAddress(tempPeripheral, tempRegister);
            }
        } else if (bPeriphName) {
            if (tempPeripheral != null) {
                tempPeripheral.setName(value);
            }
            bPeriphName = false;
        } else if (bPeriphBaseAddress) {
            if (tempPeripheral != null) {
                tempPeripheral.setBaseAddress(value);
            }
            bPeriphBaseAddress = false;
        } else if (bPeriphOffset) {
            if (tempPeripheral != null) {
                tempPeripheral.setOffset(value);
            }
            bPeriphOffset = false;
        } else if (bPeriphSize) {
            if (tempPeripheral != null) {
                tempPeripheral.setBlockSize(value);
            }
            bPeriphSize = false;
        } else if (bRegister) {
            // Array settings are captured only when no other register flag matched above.
            if (bRegDim) {
                dim = value;
            } else if (bRegDimIncrement) {
                dimIncrement = value;
            } else if (bRegDimIndex) {
                dimIndex = value;
            }
        }
    }

    /**
     * This returns the live map, which parseDocument clears and refills in place.
     */
    public synchronized @NonNull Map<@NonNull String, @NonNull PeripheralInfo> getPeripheralsList() {
        return peripherals;
    }

    /**
     * Listeners see false at the start of a parse and when the device tag opens, and true only
     * when the device tag closes.
     */
    public @NonNull BooleanProperty getContentValidProperty() {
        return contentValid;
    }

    ////////////////////////////////////////////////////////////
    // Private methods.
    ////////////////////////////////////////////////////////////

    private void flushText() {
        if (textBuffer.length() > 0) {
            String text = textBuffer.toString();
            textBuffer.setLength(0);
            handleText(text);
        }
    }

    private static void createRegisterInfo(@NonNull RegisterInfo register,
                                           @NonNull String index,
                                           long offset,
                                           @NonNull PeripheralInfo peripheral) {
        // Each array element is a copy of the template register. Only the name, offset and address
        // differ, and the bitfield objects are shared.
        String regName = resolveRegisterName(register.getName(), index);
        RegisterInfo newReg = new RegisterInfo();
        newReg.setName(regName);
        newReg.setAccess(register.getAccess());
        newReg.setDescription(register.getDescription());
        // The offset is stored in decimal without a prefix. setRegisterAddress parses strings
        // without "0x" as base 10.
        newReg.setOffset(UtilsText.safeString(Long.toString(offset)));
        newReg.setSize(register.getSize());
        newReg.getBitfields().putAll(register.getBitfields());
        setRegisterAddress(peripheral, newReg);

        // add register to the peripheral
        peripheral.getRegisters().put(newReg.getName(), newReg);
    }

    private static @NonNull String resolveRegisterName(@NonNull String regName, @NonNull String index) {
        // The bracketed form is replaced first, so "CH[%s]" with index "2" gives "CH2", not
        // "CH[2]". A name with no placeholder gives every element the same name, so only the last
        // element survives in the map.
        if (regName.contains("[%s]")) {
            return regName.replace("[%s]", index);
        } else if (regName.contains("%s")) {
            return regName.replace("%s", index);
        }

        return regName;
    }

    /**
     * The offset may be "0x"-prefixed hex or plain decimal. For example, base 0x40000000 and
     * offset "0x24" give "0x40000024". The result is lowercase hex.
     */
    private static void setRegisterAddress(@NonNull PeripheralInfo peripheral, @NonNull RegisterInfo register) {
        long peripheralAddress = peripheral.getFullAddress();
        long registerOffset = -1;
        String registerOffsetString = register.getOffset();
        if (registerOffsetString.startsWith("0x")) {
            registerOffset = Long.parseLong(registerOffsetString.substring(2), 16);
        } else {
            registerOffset = Long.parseLong(registerOffsetString, 10);
        }

        // The address is set only when both parts are non-negative; otherwise any earlier address
        // is kept.
        if (peripheralAddress >= 0 && registerOffset >= 0) {
            register.setAddress("0x" + Long.toHexString(peripheralAddress + registerOffset));
        }
    }

}
