package com.ralvelor.swtools.common.uct.svd.utils;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * <p>
 * This class is responsible for parsing the registers XML file provided for each MCU. Data is parsed and
 * centralized in this class and then used by plugin components.
 * </p>
 */
public class ContentProvider {

    /** Logger instance */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ContentProvider.class);

    /** Index placeholder in register and cluster names */
    @NonNull
    private static final String INDEX_PATTERN = "[%s]";

    /** Device tag */
    @NonNull
    private static final String DEVICE_TAG = "device";

    /** Name tag */
    @NonNull
    private static final String NAME_TAG = "name";

    /** Description tag */
    @NonNull
    private static final String DESCRIPTION_TAG = "description";

    /** Access tag */
    @NonNull
    private static final String ACCESS_TAG = "access";

    /** Size tag */
    @NonNull
    private static final String SIZE_TAG = "size";

    /** Derived from attribute */
    @NonNull
    private static final String DERIVED_FROM_ATTRIBUTE = "derivedFrom";

    /** Peripheral tag */
    @NonNull
    private static final String PERIPHERAL_TAG = "peripheral";

    /** Peripheral base address tag */
    @NonNull
    private static final String PERIPHERAL_BASE_ADDRESS_TAG = "baseAddress";

    /** Peripheral address block tag */
    @NonNull
    private static final String PERIPHERAL_ADDRESS_BLOCK_TAG = "addressBlock";

    /** Peripheral offset tag */
    @NonNull
    private static final String PERIPHERAL_OFFSET_TAG = "offset";

    /** Register tag */
    @NonNull
    private static final String REGISTER_TAG = "register";

    /** Cluster tag */
    @NonNull
    private static final String CLUSTER_TAG = "cluster";

    /** Address offset tag */
    @NonNull
    private static final String ADDRESS_OFFSET_TAG = "addressOffset";

    /** Dim tag */
    @NonNull
    private static final String DIM_TAG = "dim";

    /** Dim increment tag */
    @NonNull
    private static final String DIM_INCREMENT_TAG = "dimIncrement";

    /** Dim index tag */
    @NonNull
    private static final String DIM_INDEX_TAG = "dimIndex";

    /** Register reset tag */
    @NonNull
    private static final String REGISTER_RESET_VALUE_TAG = "resetValue";

    /** Bitfield tag */
    @NonNull
    private static final String BITFIELD_TAG = "field";

    /** Bitfield offset tag */
    @NonNull
    private static final String BITFIELD_OFFSET_TAG = "bitOffset";

    /** Bitfield width tag */
    @NonNull
    private static final String BITFIELD_WIDTH_TAG = "bitWidth";

    /** Enumerated field tag */
    @NonNull
    private static final String ENUMERATED_FIELD_TAG = "enumeratedValue";

    /** Enumerated field value tag */
    @NonNull
    private static final String ENUMERATED_FIELD_VALUE_TAG = "value";

    /** read-write access string */
    @NonNull
    private static final String ACCESS_READ_WRITE_STRING = "read-write";

    /** read-only access string */
    @NonNull
    private static final String ACCESS_READ_ONLY_STRING = "read-only";

    /** write-only access string */
    @NonNull
    private static final String ACCESS_WRITE_ONLY_STRING = "write-only";
    
    /** target module string */
    @NonNull
    private static final String TARGET_MODULE_TAG = "targetModule";
    
    /** triple voting string */
    @NonNull
    private static final String TRIPLE_VOTING_TAG = "tripleVoting";
    
    /** spread triple voting string */
    @NonNull
    private static final String SPREAD_TRIPLE_VOTING_TAG = "spreadTripleVoting";
    
    /** second write string */
    @NonNull
    private static final String SECOND_WRITE_TAG = "secondWrite";
    
    /** write once only string */
    @NonNull
    private static final String WRITE_ONCE_ONLY_TAG = "writeOnceOnly";
    
    /** write zero only string */
    @NonNull
    private static final String WRITE_ZERO_ONLY_TAG = "writeZeroOnly";
    
    /** write one only string */
    @NonNull
    private static final String WRITE_ONE_ONLY_TAG = "writeOneOnly";
    
    /** chip select string */
    @NonNull
    private static final String CHIP_SELECT_TAG = "chipSelect";
    
    /** address string */
    @NonNull
    private static final String ADDRESS_TAG = "address";
    
    /** parity string */
    @NonNull
    private static final String PARITY_TAG = "parity";
    

    /* booleans for parsing peripherals */

    /** peripheral parsing is in progress **/
    private boolean bPeripheral = false;

    /** peripheral name is read **/
    private boolean bPeriphName = false;

    /** peripheral base address is in progress */
    private boolean bPeriphBaseAddress = false;

    /** peripheral address block is being processed */
    private boolean bPeriphAddressBlock = false;

    /** peripheral offset is read */
    private boolean bPeriphOffset = false;

    /** peripheral block size is read */
    private boolean bPeriphSize = false;

    /* booleans for parsing registers/clusters */

    /** register parsing is in progress */
    private boolean bRegister = false;

    /** cluster parsing is in progress */
    private boolean bCluster = false;

    /** register/cluster dim is being processed */
    private boolean bRegDim = false;

    /** register/cluster dim increment is read */
    private boolean bRegDimIncrement = false;

    /** register/cluster dim index is read */
    private boolean bRegDimIndex = false;

    /** register name is processed */
    private boolean bRegName = false;
    
    /** cluster name is processed */
    private boolean bClusterName = false;

    /** register description is read */
    private boolean bRegDescription = false;

    /** register size is read */
    private boolean bRegSize = false;

    /** register/cluster offset is read */
    private boolean bRegOffset = false;

    /** register access mode is read */
    private boolean bRegAccess = false;

    /** register reset value is in progress */
    private boolean bRegResetValue = false;

    /* booleans for parsing bitfields */

    /** bitfield parsing is in progress */
    private boolean bField = false;

    /** bitfield description is read */
    private boolean bFieldDescription = false;

    /** bitfield name is read */
    private boolean bFieldName = false;

    /** bitfield offset is read */
    private boolean bFieldOffset = false;

    /** bitfield width is read */
    private boolean bFieldWidth = false;

    /** bitfield access mode is read */
    private boolean bFieldAccess = false;

    /* booleans for parsing enumerated values */

    /** enumerated field is being processed */
    private boolean bEnumeratedField = false;

    /** enumerated field name is read */
    private boolean bEnumeratedFieldName = false;

    /** enumerated field description is read */
    private boolean bEnumeratedFieldDescription = false;

    /** enumerated field value is read */
    private boolean bEnumeratedFieldValue = false;

    /** peripheral derived from attribute */
    private boolean bPeripheralDerivedFrom = false;

    /**  target module */
    private boolean bRegTargetModule = false;
    
    /**  triple voting */
    private boolean bRegTripleVoting = false;
    
    /**  spread triple voting */
    private boolean bRegSpreadTripleVoting = false;
    
    /**  second write */
    private boolean bRegSecondWrite = false;
    
    /**  write once only */
    private boolean bRegWriteOnceOnly = false;
    
    /**  write zero only */
    private boolean bRegWriteZeroOnly = false;
    
    /**  write one only */
    private boolean bRegWriteOneOnly = false;
    
    /**  chip select */
    private boolean bRegChipSelect = false;
    
    /**  register address */
    private boolean bRegAddress = false;
    
    /**  parity */
    private boolean bRegParity = false;
    

    /* variables containing values read from xml file */

    /** the only instance of {@link ContentProvider} */
    private static ContentProvider instance;

    /** map of peripherals info extracted from XML file */
    @NonNull
    private Map<@NonNull String, @NonNull PeripheralInfo> peripherals;

    /** global map of registers from XML file */
    @NonNull
    private Map<@NonNull String, @NonNull RegisterInfo> registers;

    /** temp cluster instance where information is stored */
    @Nullable
    private ClusterInfo tempCluster;

    /** temp peripheral instance where information is stored */
    @Nullable
    private PeripheralInfo tempPeripheral;

    /** temp register instance where information is stored */
    @Nullable
    private RegisterInfo tempRegister;

    /** temp bitfield instance where information is stored */
    @Nullable
    private BitFieldInfo tempBitField;

    /** temp enumerated field instance where information is stored */
    @Nullable
    private EnumeratedValuesInfo tempEnumeratedValue;

    /** register dim field */
    @Nullable
    private String dim;

    /** register dim increment field */
    @Nullable
    private String dimIncrement;

    /** register dim index field */
    @Nullable
    private String dimIndex;

    /** peripheral derived from attribute */
    @Nullable
    private String peripheralDerivedFrom;

    /** list of clusters parsed from the xml file */
    @NonNull
    private List<@NonNull ClusterInfo> clusters;

    /** state of the parsing of xml file */
    @NonNull
    private BooleanProperty contentValid = new SimpleBooleanProperty();

    /** currently parsed MCU */
    @NonNull
    private String mcuName = "";

    /** currently parsed SDK version **/
    @NonNull
    private String sdkVersion = "";

    /** cluster name mapping */
    private static final Map<String, ClusterMapping> clusterNameMap = new HashMap<>();

    /**
     * Returns the only instance of {@link ContentProvider}
     * 
     * @return the only instance of {@link ContentProvider}
     */
    @NonNull
    public static ContentProvider getInstance() {
        // Locking on the class creates the single instance only once across threads.
        synchronized (ContentProvider.class) {
            if (instance == null) {
                instance = new ContentProvider();
            }
        }
        assert instance != null;
        return instance;
    }

    /**
     * Private constructor of {@link ContentProvider} object
     */
    private ContentProvider() {
        this.peripherals = new HashMap<>();
        this.registers = new HashMap<>();
        this.clusters = new ArrayList<>();

    }

    /**
     * The map is static and cleared first, so a missing or unreadable file leaves no mappings. The
     * defaults then apply: names unchanged, offsets honoured, zero-based indexes.
     */
    private static void readClusterNameMappings(@NonNull String path) {
        clusterNameMap.clear();
        File clusterNamesFile = new File(path);
        if (!clusterNamesFile.exists()) {
            LOGGER.log(Level.WARNING, "Cluster names file does not exist!");
            return;
        }
        Serializer serializer = new Persister();
        ClusterEntries mappings = null;
        try {
            mappings = serializer.read(ClusterEntries.class, clusterNamesFile);
        }
        catch (Exception e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Error while parsing cluster_names.xml file");
            return;
        }
        // Keyed by original value; for duplicate keys the last entry wins.
        mappings.getClusterMappings().stream().forEach(mapping -> clusterNameMap.put(mapping.getOriginalValue(), mapping));
    }

    /**
     * Clears all parsing flags, temporary objects and dim values before a new document is parsed.
     */
    private void resetParseState() {
        this.bPeripheral = this.bPeriphName = this.bPeriphBaseAddress = this.bPeriphAddressBlock = false;
        this.bPeriphOffset = this.bPeriphSize = this.bRegister = this.bCluster = this.bRegDim = false;
        this.bRegDimIncrement = this.bRegDimIndex = this.bRegName = this.bClusterName = false;
        this.bRegDescription = this.bRegSize = this.bRegOffset = this.bRegAccess = this.bRegResetValue = false;
        this.bField = this.bFieldDescription = this.bFieldName = this.bFieldOffset = this.bFieldWidth = false;
        this.bFieldAccess = this.bEnumeratedField = this.bEnumeratedFieldName = false;
        this.bEnumeratedFieldDescription = this.bEnumeratedFieldValue = this.bPeripheralDerivedFrom = false;
        this.bRegTargetModule = this.bRegTripleVoting = this.bRegSpreadTripleVoting = this.bRegSecondWrite = false;
        this.bRegWriteOnceOnly = this.bRegWriteZeroOnly = this.bRegWriteOneOnly = false;
        this.bRegChipSelect = this.bRegAddress = this.bRegParity = false;
        this.tempCluster = null;
        this.tempPeripheral = null;
        this.tempRegister = null;
        this.tempBitField = null;
        this.tempEnumeratedValue = null;
        this.dim = null;
        this.dimIncrement = null;
        this.dimIndex = null;
        this.peripheralDerivedFrom = null;
    }

    /**
     * This function parses XML file with all definition of registers, peripherals, etc. A StAX parser is used; with an
     * available display the parsing runs under a progress dialog.
     * 
     * @param file
     *            the XML file to be used as source of registers
     * @param mcuName
     *            name of the MCU
     * @param sdkVersion
     *            SDK version
     */
    public void parseDocument(@NonNull String file, @NonNull String mcuName, @NonNull String sdkVersion) {
        // The same MCU and SDK pair returns at once and keeps the current maps. The pair is stored
        // before the file is checked, so after a missing file a repeated call with that pair also
        // returns at once with empty maps.
        if (mcuName.equals(this.mcuName) && this.sdkVersion.equals(sdkVersion)) {
            return;
        }

        this.mcuName = mcuName;
        this.sdkVersion = sdkVersion;

        // contentValid becomes true only when a closing device tag is reached, so any error that
        // stops parsing leaves it false.
        this.contentValid.set(false);
        resetParseState();

        // The getters hand out these same map objects, so their callers see them emptied here.
        this.peripherals.clear();
        this.clusters.clear();
        this.registers.clear();

        final File registersFile = new File(file);
        if ((file.isEmpty()) || (!registersFile.exists())) {
            LOGGER.log(Level.WARNING, "Error while parsing file. File not found");
            return;
        }

        // read the cluster_names.xml file, used to post-process cluster naming
        readClusterNameMappings(registersFile.getParent() + File.separator + "cluster_names.xml");

        Display display = Display.getCurrent();

        // Headless mode, or a call from a thread without a current SWT display, parses directly on
        // the calling thread.
        if (!SWToolsProperties.isHeadlessOn() && (display != null)) {
            // while loading registers from file progress is still needed
            loadRegistersFromFile(registersFile);
        }
        else {
            loadRegistersFromFileHeadlessMode(registersFile);
        }
    }

    /**
     * Creates and opens a progress dialog while the XML file is being loaded.
     * 
     * @param registersFile
     *            the file to be parsed
     */
    private void loadRegistersFromFile(@NonNull File registersFile) {

        Shell shell = new Shell(Display.getCurrent());
        ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
        pmd.setCancelable(false);
        pmd.create();

        try {
            // With fork true the parse runs on a worker thread while the dialog keeps the UI
            // responsive. run returns only after the parse finishes, and cancelling is disabled.
            pmd.run(true, false, (IProgressMonitor monitor) -> {
                try {
                    try (final InputStream registersInSTr = UtilsDecryption.getFileInputStream(registersFile)) {
                        XMLInputFactory factory = XMLInputFactory.newInstance();
                        // External entities are switched off, so entity references in the XML are
                        // not resolved from outside sources.
                        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                        factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
                        XMLStreamReader reader = factory.createXMLStreamReader(registersInSTr);

                        // -1 is IProgressMonitor.UNKNOWN, which gives an indeterminate progress
                        // bar.
                        monitor.beginTask(Messages.Msg_LoadingRegistersDb, -1);

                        while (reader.hasNext()) {
                            int event = reader.next();

                            switch (event) {
                            case XMLEvent.START_ELEMENT:
                                // Only the derivedFrom attribute is read, and startElement uses it
                                // only on peripheral tags.
                                startElement(reader.getName().toString(), reader.getAttributeValue(null, DERIVED_FROM_ATTRIBUTE));
                                break;
                            case XMLEvent.END_ELEMENT:
                                endElement(reader.getName().toString());
                                break;
                            case XMLEvent.CHARACTERS:
                                // Whitespace-only text between tags is skipped. The reader
                                // coalesces text, so a value arrives in one piece.
                                String text = reader.getText().trim();
                                if (!text.isEmpty()) {
                                    characters(text);
                                }
                                break;
                            default:
                                break;
                            }
                        }
                        reader.close();
                    }
                    catch (XMLStreamException se) {
                        LOGGER.log(Level.WARNING, "Error while parsing file ", se);
                    }
                    catch (Exception ie) {
                        LOGGER.log(Level.WARNING, "Error while parsing file ", ie);
                    }
                    monitor.done();
                }
                catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Error while parsing file ", e);
                }
            });
        }
        catch (InvocationTargetException e) {
            LOGGER.log(Level.WARNING, "Error while parsing file ", e);
        }
        catch (InterruptedException e) {
            LOGGER.log(Level.WARNING, "Error while parsing file ", e);
        }
        finally {
            shell.dispose();
        }
    }

    /**
     * Loads registers from file considering no display available (headless mode operation)
     * 
     * @param registersFile
     *            the file holding the registers definition
     */
    private void loadRegistersFromFileHeadlessMode(@NonNull File registersFile) {

        try {
            try (final InputStream registersInSTr = UtilsDecryption.getFileInputStream(registersFile)) {
                XMLInputFactory factory = XMLInputFactory.newInstance();
                factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
                XMLStreamReader reader = factory.createXMLStreamReader(registersInSTr);

                // Same event loop as the dialog variant, without progress reporting.
                while (reader.hasNext()) {
                    int event = reader.next();

                    switch (event) {
                    case XMLEvent.START_ELEMENT:
                        startElement(reader.getName().toString(), reader.getAttributeValue(null, DERIVED_FROM_ATTRIBUTE));
                        break;
                    case XMLEvent.END_ELEMENT:
                        endElement(reader.getName().toString());
                        break;
                    case XMLEvent.CHARACTERS:
                        String text = reader.getText().trim();
                        if (!text.isEmpty()) {
                            characters(text);
                        }
                        break;
                    default:
                        break;
                    }
                }
                reader.close();
            }
            catch (XMLStreamException se) {
                LOGGER.log(Level.WARNING, "Error while parsing file ", se);
            }
            catch (Exception ie) {
                // A malformed number or other runtime exception stops parsing here with partial
                // maps, and contentValid stays false.
                LOGGER.log(Level.WARNING, "Error while parsing file ", ie);
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error while parsing file ", e);
        }
    }

    /**
     * This method is used to call proper handler for start element in the parser.
     * 
     * @param qName
     *            tag name
     * @param attribute
     *            derived from attribute
     */
    public void startElement(String qName, String attribute) {
        // name, description and similar tags reuse the context flags. The branches test the
        // innermost context first (enumerated value, field, register, cluster, peripheral),
        // because outer flags stay set while inner elements are open.
        if (ENUMERATED_FIELD_TAG.equalsIgnoreCase(qName)) {
            this.tempEnumeratedValue = new EnumeratedValuesInfo();
            this.bEnumeratedField = true;
        }
        // this is tag for register bitfield
        else if (BITFIELD_TAG.equalsIgnoreCase(qName)) {
            this.tempBitField = new BitFieldInfo();
            this.bField = true;
        }
        // this is tag for register definition
        else if (REGISTER_TAG.equalsIgnoreCase(qName)) {
            this.tempRegister = new RegisterInfo();
            this.bRegister = true;
        }
        // this is tag for cluster definition
        else if (CLUSTER_TAG.equalsIgnoreCase(qName)) {
            this.bCluster = true;
            
            // A cluster opened inside another becomes its child and the new current cluster. It is
            // linked at the end of the child chain, after the clusters opened before it, so a
            // sibling does not replace an earlier one. Only top-level clusters are added to the
            // clusters list.
            if (this.tempCluster != null) {
                ClusterInfo childCluster = new ClusterInfo();
                assert this.tempCluster != null;
                ClusterInfo lastCluster = this.tempCluster;
                while (lastCluster.getChildCluster() != null) {
                    lastCluster = lastCluster.getChildCluster();
                }
                lastCluster.setChildCluster(childCluster);
                childCluster.setParentCluster(this.tempCluster);
                childCluster.setChildCluster(null);
                this.tempCluster = childCluster;
            }
            else {
                this.tempCluster = new ClusterInfo();
                this.tempCluster.setParentCluster(null);
                assert this.tempCluster != null;
                this.clusters.add(this.tempCluster);
            }
        }
        // this is tag for peripheral definition
        else if (PERIPHERAL_TAG.equalsIgnoreCase(qName)) {
            // if peripheral is derived from another one, remember that
            if (attribute != null) {
                // The base name is only looked up when the peripheral closes, and only in
                // peripherals already stored. So the base peripheral must appear earlier in the
                // file.
                this.bPeripheralDerivedFrom = true;
                this.peripheralDerivedFrom = attribute;
            }
            this.tempPeripheral = new PeripheralInfo();
            this.bPeripheral = true;
        }
        else if (NAME_TAG.equalsIgnoreCase(qName)) {
            if (this.bEnumeratedField) {
                this.bEnumeratedFieldName = true;
            }
            else if (this.bField) {
                this.bFieldName = true;
            }
            else if (this.bRegister) {
                this.bRegName = true;
            }
            else if (this.bCluster) {
                this.bClusterName = true;
            }
            else if (this.bPeripheral) {
                this.bPeriphName = true;
            }
        }
        else if (DESCRIPTION_TAG.equalsIgnoreCase(qName)) {
            if (this.bEnumeratedField) {
                this.bEnumeratedFieldDescription = true;
            }
            else if (this.bField) {
                this.bFieldDescription = true;
            }
            else if (this.bRegister) {
                this.bRegDescription = true;
            }
        }
        else if (ACCESS_TAG.equalsIgnoreCase(qName)) {
            if (this.bField) {
                this.bFieldAccess = true;
            }
            else if (this.bRegister) {
                this.bRegAccess = true;
            }

        }
        else if (SIZE_TAG.equalsIgnoreCase(qName)) {
            // Inside addressBlock the size is the peripheral's block size; a register size is only
            // taken outside it.
            if (this.bPeriphAddressBlock) {
                this.bPeriphSize = true;
            }
            else if (this.bRegister) {
                this.bRegSize = true;
            }
        }
        else if (REGISTER_RESET_VALUE_TAG.equals(qName)) {
            if (this.bRegister) {
                this.bRegResetValue = true;
            }
        }
        else if (ENUMERATED_FIELD_VALUE_TAG.equalsIgnoreCase(qName)) {
            // The value flag is set only inside an enumerated value, the one characters fills.
            if (this.bEnumeratedField) {
                this.bEnumeratedFieldValue = true;
            }
        }
        else if (BITFIELD_OFFSET_TAG.equalsIgnoreCase(qName)) {
            if (this.bField) {
                this.bFieldOffset = true;
            }
        }
        else if (BITFIELD_WIDTH_TAG.equalsIgnoreCase(qName)) {
            if (this.bField) {
                this.bFieldWidth = true;
            }
        }
        else if (ADDRESS_OFFSET_TAG.equalsIgnoreCase(qName)) {
            // addressOffset serves both registers and clusters. characters decides which one by
            // whether a register is open.
            if (this.bRegister || this.bCluster) {
                this.bRegOffset = true;
            }
        }
        else if (PERIPHERAL_BASE_ADDRESS_TAG.equalsIgnoreCase(qName)) {
            if (this.bPeripheral) {
                this.bPeriphBaseAddress = true;
            }
        }
        else if (PERIPHERAL_ADDRESS_BLOCK_TAG.equalsIgnoreCase(qName)) {
            if (this.bPeripheral) {
                this.bPeriphAddressBlock = true;
            }
        }
        else if (PERIPHERAL_OFFSET_TAG.equalsIgnoreCase(qName)) {
            // offset counts only inside addressBlock; register offsets come from addressOffset.
            if (this.bPeriphAddressBlock) {
                this.bPeriphOffset = true;
            }
        }
        else if (DEVICE_TAG.equalsIgnoreCase(qName)) {
            // set content valid to false, document is being parsed
            this.contentValid.set(false);
        }
        else if (DIM_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister || this.bCluster) {
                this.bRegDim = true;
            }
        }
        else if (DIM_INCREMENT_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister || this.bCluster) {
                this.bRegDimIncrement = true;
            }
        }
        else if (DIM_INDEX_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister || this.bCluster) {
                this.bRegDimIndex = true;
            }
        }
        else if (TARGET_MODULE_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegTargetModule = true;
            }

        }
        else if (TRIPLE_VOTING_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegTripleVoting = true;
            }

        }
        else if (SPREAD_TRIPLE_VOTING_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegSpreadTripleVoting = true;
            }
        }
        else if (SECOND_WRITE_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegSecondWrite = true;
            }

        }
        else if (WRITE_ONCE_ONLY_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegWriteOnceOnly = true;
            }

        }
        else if (WRITE_ZERO_ONLY_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegWriteZeroOnly = true;
            }
        }
        else if (WRITE_ONE_ONLY_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegWriteOneOnly = true;
            }
        }
        else if (CHIP_SELECT_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegChipSelect = true;
            }
        }
        else if (ADDRESS_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegAddress = true;
            }
        }
        else if (PARITY_TAG.equalsIgnoreCase(qName)) {
            if (this.bRegister) {
                this.bRegParity = true;
            }
        }
    }

    /**
     * This method is used to call proper handler for end element in the parser.
     * 
     * @param qName
     *            tag name
     */
    public void endElement(String qName) {
        // The dim flags are cleared only by their end tags, not in characters like the other
        // flags.
        if (DIM_TAG.equalsIgnoreCase(qName)) {
            this.bRegDim = false;
        }
        else if (DIM_INCREMENT_TAG.equalsIgnoreCase(qName)) {
            this.bRegDimIncrement = false;
        }
        else if (DIM_INDEX_TAG.equalsIgnoreCase(qName)) {
            this.bRegDimIndex = false;
        }
        else if (ENUMERATED_FIELD_TAG.equalsIgnoreCase(qName)) {
            // Enumerated values are keyed by name, so a repeated name replaces the earlier entry.
            if ((this.tempBitField != null) && (this.tempEnumeratedValue != null)) {
                EnumeratedValuesInfo enumeratedValue = this.tempEnumeratedValue;
                assert this.tempBitField != null;
                this.tempBitField.getEnumeratedValues().put(enumeratedValue.getName(), enumeratedValue);
            }
            this.bEnumeratedField = false;
            this.bEnumeratedFieldName = false;
            this.bEnumeratedFieldDescription = false;
            this.bEnumeratedFieldValue = false;
        }
        // field definition ended
        else if (BITFIELD_TAG.equalsIgnoreCase(qName)) {
            // store temp bitField into register list and reset the bitField
            // object
            if ((this.tempRegister != null) && (this.tempBitField != null)) {
                BitFieldInfo bitField = this.tempBitField;
                assert this.tempRegister != null;
                // Bitfields are keyed by name, so a repeated name replaces the earlier one.
                this.tempRegister.getBitfields().put(bitField.getName(), bitField);
            }
            this.bField = false;
            this.bFieldAccess = false;
            this.bFieldDescription = false;
            this.bFieldName = false;
            this.bFieldOffset = false;
            this.bFieldWidth = false;
            this.bEnumeratedField = false;
        }
        // register definition ended
        else if (REGISTER_TAG.equalsIgnoreCase(qName)) {
            if ((this.tempPeripheral != null) && (this.tempRegister != null)) {
                PeripheralInfo peripheral = this.tempPeripheral;
                RegisterInfo register = this.tempRegister;
                assert register != null;
                // if register is an array, parse it
                if ((this.dim != null) && (this.dimIncrement != null)) {
                    long registerOffset = Long.decode(register.getOffset());
                    assert this.dimIncrement != null;
                    long increment = Long.decode(this.dimIncrement);
                    long resetValue = Long.decode(register.getResetValue());
                    // parse string in dimIndex to get all the names
                    if (this.dimIndex != null) {
                        @NonNull
                        String @NonNull [] indexes = splitDimIndex(this.dimIndex);
                        for (int index = 0; index < indexes.length; index++) {
                            String regIndex = indexes[index];
                            createRegisterInfo(register, regIndex, registerOffset,resetValue, peripheral, this.bCluster);
                            registerOffset += increment;
                        }
                    }
                    else {
                        // create number of registers according to the dim
                        // value
                        for (int index = 0; index < Integer.decode(Objects.requireNonNull(this.dim)); index++) {
                            createRegisterInfo(register, UtilsText.safeString(Integer.toString(index)),registerOffset, resetValue, peripheral, this.bCluster);
                            registerOffset += increment;
                        }
                    }
                    // reset array description
                    this.dim = null;
                    this.dimIncrement = null;
                    this.dimIndex = null;
                }
                else if (this.bCluster && !this.clusters.isEmpty()) {
                    // A plain register inside a cluster goes to the last top-level cluster and
                    // records the innermost cluster. Its final offset and address are set in
                    // resolveClusters.
                    this.clusters.get(this.clusters.size() - 1).addRegister(register);
                    register.setCluster(this.tempCluster);
                }
                else {
                    // Keyed by name; a later register with the same name replaces the earlier one.
                    peripheral.getRegisters().put(register.getName(), register);
                }
            }
            // register defined without a parent peripheral tag
            else if (this.tempRegister != null) {
                // A register outside any peripheral goes to the global registers map.
                this.registers.put(this.tempRegister.getName(), this.tempRegister);
            }

            // reset register
            this.tempRegister = null;

            this.bRegister = false;
            this.bRegAccess = false;
            this.bRegDescription = false;
            this.bRegSize = false;
            this.bRegName = false;
            this.bRegOffset = false;
            this.bRegResetValue = false;
        }
        // cluster definition ended
        else if (CLUSTER_TAG.equalsIgnoreCase(qName)) {
            // Closing a nested cluster returns to its parent and keeps bCluster set. The child
            // link stays so resolveClusters can walk it.
            if ((this.tempCluster != null) && (this.tempCluster.getParentCluster() != null)) {
                assert this.tempCluster != null;
                this.tempCluster = this.tempCluster.getParentCluster();
                this.bCluster = true;
            }
            else {
                this.bCluster = false;
                this.tempCluster = null;
            }
        }
        // peripheral tag ended
        if (PERIPHERAL_TAG.equalsIgnoreCase(qName)) {
            // perform actual save of peripheral to the list in singleton
            if (this.tempPeripheral != null) {

                // The peripheral check is a separate if, so it is tested even when an earlier
                // branch matched.
                PeripheralInfo peripheral = this.tempPeripheral;

                // check if peripheral was derived from another one
                if (this.bPeripheralDerivedFrom) {
                    // register will be added if address boundaries are matching
                    long peripheralAddress = peripheral.getFullAddress();
                    // Copies are kept only when their recomputed address lies in [full address,
                    // full address limit). For example, with 0x40002000 and limit 0x40003000,
                    // 0x40002ffc stays and 0x40003000 is dropped.
                    long peripheralAddressLimit = peripheral.getFullAddressLimit();

                    // get set of registers belonging to derived peripheral
                    PeripheralInfo derivedPeripheral = this.peripherals.get(this.peripheralDerivedFrom);
                    if (derivedPeripheral != null) {
                        // copy all registers that belong to this peripheral
                        for (RegisterInfo registerInfo : derivedPeripheral.getRegisters().values()) {
                            RegisterInfo tempReg = new RegisterInfo();
                            tempReg.setAccess(registerInfo.getAccess());
                            tempReg.setName(registerInfo.getName());
                            tempReg.setOffset(registerInfo.getOffset());
                            tempReg.setSize(registerInfo.getSize());
                            tempReg.setDescription(registerInfo.getDescription());
                            tempReg.setResetValue(registerInfo.getResetValue());
                            // The copied bitfield map holds the same BitFieldInfo objects as the
                            // base register.
                            tempReg.getBitfields().putAll(registerInfo.getBitfields());

                            // register address
                            setRegisterAddress(peripheral, tempReg);

                            long address = NumberFormatValidator.getLongValueFromString(tempReg.getAddress());
                            // check the address boundaries for valid ones
                            if ((peripheralAddress <= address) && (address < peripheralAddressLimit)) {
                                // Copies are put after this peripheral's own registers, so a copy
                                // with the same name replaces its own register.
                                peripheral.getRegisters().put(tempReg.getName(), tempReg);
                            }
                        }
                    }
                }

                // resolve clusters now
                resolveClusters();

                // put it into list of all peripherals
                this.peripherals.put(peripheral.getName(), peripheral);
            }

            // peripheralDerivedFrom is not cleared here; only bPeripheralDerivedFrom decides
            // whether it is used.
            this.tempPeripheral = null;

            this.bPeripheral = false;
            this.bPeriphAddressBlock = false;
            this.bPeriphBaseAddress = false;
            this.bPeriphName = false;
            this.bPeriphOffset = false;
            this.bPeriphSize = false;
            this.bPeripheralDerivedFrom = false;

        }
        else if (PERIPHERAL_ADDRESS_BLOCK_TAG.equalsIgnoreCase(qName)) {
            // Ending the address block also clears bPeripheral. A peripheral name is therefore
            // picked up only before addressBlock, while register-scoped tags are unaffected.
            this.bPeriphAddressBlock = false;
            this.bPeripheral = false;
        }
        else if (DEVICE_TAG.equalsIgnoreCase(qName)) {
            // document was parsed set valid to true
            this.contentValid.set(true);
        }
    }

    /**
     * This method is used to get the value of a tag
     * 
     * @param value
     *            value of tag
     */
    public void characters(String value) {

        // The enumerated-name check stands apart from the else-if chain below, so the same text is
        // still tested against the remaining flags.
        if (this.bEnumeratedFieldName) {
            if (this.tempEnumeratedValue != null) {
                this.tempEnumeratedValue.setName(value);
            }
            this.bEnumeratedFieldName = false;
        }

        if (this.bEnumeratedFieldDescription) {
            if (this.tempEnumeratedValue != null) {
                this.tempEnumeratedValue.setDescription(value);
            }
            this.bEnumeratedFieldDescription = false;
        }
        else if (this.bEnumeratedFieldValue) {
            if (this.tempEnumeratedValue != null) {
                this.tempEnumeratedValue.setValue(value);
            }
            this.bEnumeratedFieldValue = false;
        }
        else if (this.bFieldAccess) {
            if (this.tempBitField != null) {
                // write-only is mapped to MODE_RW like read-write; any other access string leaves
                // the access unchanged.
                if (value.equals(ACCESS_READ_WRITE_STRING) || value.equals(ACCESS_WRITE_ONLY_STRING)) {
                    assert this.tempBitField != null;
                    this.tempBitField.setAccess(AccessMode.MODE_RW);
                }
                else if (value.equals(ACCESS_READ_ONLY_STRING)) {
                    assert this.tempBitField != null;
                    this.tempBitField.setAccess(AccessMode.MODE_RO);
                }
            }
            this.bFieldAccess = false;
        }
        else if (this.bFieldDescription) {
            if (!this.bEnumeratedField) {

                if (this.tempBitField != null) {
                    this.tempBitField.setDescription(value);
                }
                this.bFieldDescription = false;
            }
        }
        else if (this.bFieldName) {
            if (!this.bEnumeratedField) {
                if (this.tempBitField != null) {
                    this.tempBitField.setName(value);
                }
                this.bFieldName = false;
            }
        }
        else if (this.bFieldOffset) {
            if (this.tempBitField != null) {
                this.tempBitField.setOffset(value);
            }
            this.bFieldOffset = false;
        }
        else if (this.bFieldWidth) {
            if (this.tempBitField != null) {
                this.tempBitField.setWidth(value);
            }
            this.bFieldWidth = false;
        }
        else if (this.bRegAccess) {
            if (this.tempRegister != null) {
                if (value.equals(ACCESS_READ_WRITE_STRING) || value.equals(ACCESS_WRITE_ONLY_STRING)) {
                    assert this.tempRegister != null;
                    this.tempRegister.setAccess(AccessMode.MODE_RW);
                }
                else if (value.equals(ACCESS_READ_ONLY_STRING)) {
                    assert this.tempRegister != null;
                    this.tempRegister.setAccess(AccessMode.MODE_RO);
                }
            }
            this.bRegAccess = false;
        }

        else if (this.bRegDescription) {
            if (this.tempRegister != null) {
                this.tempRegister.setDescription(value);
            }
            this.bRegDescription = false;
        }
        else if (this.bRegSize) {
            if (this.tempRegister != null) {
                this.tempRegister.setSize(value);
            }
            this.bRegSize = false;
        }
        else if (this.bRegName) {
            if (this.tempRegister != null) {
                this.tempRegister.setName(value);
            }
            this.bRegName = false;
        } 
        else if (this.bClusterName) {
            if (this.tempCluster != null) {
                this.tempCluster.setName(value);
            }
            this.bClusterName = false;
        }    
        else if (this.bRegOffset) {
            // offset of the cluster itself, read outside of a register
            if ((this.bCluster) && (this.tempCluster != null) && !this.bRegister) {
                this.tempCluster.setAddressOffset(value);
            }

            if (this.tempRegister != null) {
                this.tempRegister.setOffset(value);
            }
            this.bRegOffset = false;

            // The address is computed as soon as the offset is known. Registers in clusters get
            // their offset and address rewritten later in parseRegisters.
            if ((this.tempPeripheral != null) && (this.tempRegister != null)) {
                setRegisterAddress(this.tempPeripheral, this.tempRegister);
            }
        }
        else if (this.bRegResetValue) {
            if (this.tempRegister != null) {
                this.tempRegister.setResetValue(value);
            }
            this.bRegResetValue = false;
        }
        else if (this.bPeriphName) {
            if (this.tempPeripheral != null) {
                this.tempPeripheral.setName(value);
            }
            this.bPeriphName = false;
        }
        else if (this.bPeriphBaseAddress) {
            if (this.tempPeripheral != null) {
                this.tempPeripheral.setBaseAddress(value);
            }
            this.bPeriphBaseAddress = false;
        }
        else if (this.bPeriphOffset) {
            if (this.tempPeripheral != null) {
                this.tempPeripheral.setOffset(value);
            }
            this.bPeriphOffset = false;
        }
        else if (this.bPeriphSize) {
            if (this.tempPeripheral != null) {
                this.tempPeripheral.setBlockSize(value);
            }
            this.bPeriphSize = false;
        }
        else if (this.bRegister || this.bCluster) {
            // array description of registers/clusters and further register attributes
            if (this.bRegDim) {
                if ((this.bCluster) && (this.tempCluster != null) && !this.bRegister) {
                    this.tempCluster.setDim(value);
                }
                else {
                    this.dim = value;
                }
            }
            else if (this.bRegDimIncrement) {
                if ((this.bCluster) && (this.tempCluster != null) && !this.bRegister) {
                    this.tempCluster.setDimIncrement(value);
                }
                else {
                    this.dimIncrement = value;
                }
            }
            else if (this.bRegDimIndex) {
                if ((this.bCluster) && (this.tempCluster != null) && !this.bRegister) {
                    this.tempCluster.setDimIndex(value);
                }
                else {
                    this.dimIndex = value;
                }
            }
            else if (this.bRegTargetModule) {
                if (this.tempRegister != null) {
                    this.tempRegister.setTargetModule(value);
                }
                this.bRegTargetModule = false;
            }
            else if (this.bRegTripleVoting) {
                if (this.tempRegister != null) {
                    // Boolean.parseBoolean yields true only for "true", ignoring case; any other
                    // text gives false.
                    this.tempRegister.setTripleVoting(Boolean.parseBoolean(value));
                }
                this.bRegTripleVoting = false;
            }
            else if (this.bRegSpreadTripleVoting) {
                if (this.tempRegister != null) {
                    this.tempRegister.setSpreadTripleVoting(Boolean.parseBoolean(value));
                }
                this.bRegSpreadTripleVoting = false;
            }
            else if (this.bRegSecondWrite) {
                if (this.tempRegister != null) {
                    this.tempRegister.setSecondWrite(Boolean.parseBoolean(value));
                }
                this.bRegSecondWrite = false;
            }
            else if (this.bRegWriteOnceOnly) {
                if (this.tempRegister != null) {
                    this.tempRegister.setWriteOnceOnly(Boolean.parseBoolean(value));
                }
                this.bRegWriteOnceOnly = false;
            }
            else if (this.bRegWriteZeroOnly) {
                if (this.tempRegister != null) {
                    this.tempRegister.setWriteZeroOnly(Boolean.parseBoolean(value));
                }
                this.bRegWriteZeroOnly = false;
            }
            else if (this.bRegWriteOneOnly) {
                if (this.tempRegister != null) {
                    this.tempRegister.setWriteOneOnly(Boolean.parseBoolean(value));
                }
                this.bRegWriteOneOnly = false;
            }
            else if (this.bRegChipSelect) {
                if (this.tempRegister != null) {
                    // Integer.parseInt accepts only decimal, so hex or other text throws and ends
                    // the parse.
                    this.tempRegister.setChipSelect(Integer.parseInt(value));
                }
                this.bRegChipSelect = false;
            }
            else if (this.bRegAddress) {
                if (this.tempRegister != null) {
                    // An explicit address sets the register address directly, but an addressOffset
                    // read afterwards overwrites it through setRegisterAddress.
                    this.tempRegister.setAddress(value);
                }
                this.bRegAddress = false;
            }
            else if (this.bRegParity) {
                if (this.tempRegister != null) {
                    this.tempRegister.setParity(Boolean.parseBoolean(value));
                }
                this.bRegParity = false;
            }
        }
    }

    /**
     * This method is used to access the map of peripherals parsed from XML file
     * 
     * @return {@link Map} of {@link PeripheralInfo} objects from XML file parsed in second step (clusters/registers
     *         generation)
     */
    @NonNull
    public synchronized Map<@NonNull String, @NonNull PeripheralInfo> getPeripheralsList() {
        // Returns the live map, which the next parse for a different MCU or SDK clears and
        // refills.
        return this.peripherals;
    }

    /**
     * This method is used to access the map of registers parsed from XML file
     * 
     * @return {@link Map} of {@link RegisterInfo} objects from XML file
     */
    @NonNull
    public synchronized Map<@NonNull String, @NonNull RegisterInfo> getRegistersList() {
        // Live map of registers found outside any peripheral; it is cleared together with the
        // peripherals.
        return this.registers;
    }

    /**
     * This method is used to access the {@link BooleanProperty} instance which notifies the change of document state to
     * parsed
     * 
     * @return {@link BooleanProperty} instance
     */
    @NonNull
    public BooleanProperty getContentValidProperty() {
        return this.contentValid;
    }


    /**
     * This method is used to create a register and add it to a peripheral info object or to the last cluster
     * 
     * @param register the register to be added
     * @param index index of the register
     * @param offset offset of the register
     * @param resetValue the reset value of the register
     * @param peripheral {@link PeripheralInfo} instance where this register belongs
     * @param inCluster whether the register is defined inside a cluster
     */
    private void createRegisterInfo(@NonNull RegisterInfo register, @NonNull String index, long offset, long resetValue, @NonNull PeripheralInfo peripheral, boolean inCluster) {

        // Example with index "A": "CTRL[%s]" gives "CTRLA", "CH%s_CFG" gives "CHA_CFG" and "CTRL"
        // gives "CTRLA".
        String regName = resolveRegisterName(register.getName(), index);

        RegisterInfo newReg = new RegisterInfo();
        newReg.setName(regName);
        newReg.setAccess(register.getAccess());
        newReg.setDescription(register.getDescription());
        newReg.setOffset(UtilsText.safeString(Long.toString(offset)));
        newReg.setSize(register.getSize());
        newReg.setResetValue(UtilsText.safeString("0x" + Long.toHexString(resetValue)));
        // putAll copies map entries, so every copy shares the same BitFieldInfo objects with the
        // source register.
        newReg.getBitfields().putAll(register.getBitfields());

        // set registers address
        setRegisterAddress(peripheral, newReg);

        // The register goes to the last top-level cluster in the list, while its cluster is set to
        // the innermost open one. resolveClusters expands it when the peripheral closes.
        if (inCluster && !this.clusters.isEmpty()) {
            // add it to cluster
            this.clusters.get(this.clusters.size() - 1).addRegister(newReg);
            newReg.setCluster(this.tempCluster);
        }
        else {
            peripheral.getRegisters().put(newReg.getName(), newReg);
        }
    }

    /**
     * This method is used to create a register of a cluster array
     * 
     * @param register
     *            the register to be added
     * @param index
     *            index of the register
     * @param offset
     *            offset of the register
     * @param resetValue
     *            the reset value of the register
     * @param peripheral
     *            {@link PeripheralInfo} instance where this register belongs
     * @param cluster
     *            the cluster the register belongs to
     * @return the created register
     */
    @NonNull
    private static RegisterInfo createRegisterInfoFromCluster(@NonNull RegisterInfo register, @NonNull String index, long offset, long resetValue, @NonNull PeripheralInfo peripheral, @NonNull ClusterInfo cluster) {
        
        String regName = resolveRegisterNameByCluster(register, index, cluster);
        
        RegisterInfo newReg = new RegisterInfo();
        newReg.setName(regName);
        newReg.setAccess(register.getAccess());
        newReg.setDescription(register.getDescription());
        // The offset is stored in decimal, e.g. 0x104 becomes "260".
        newReg.setOffset(UtilsText.safeString(Long.toString(offset)));
        newReg.setSize(register.getSize());
        // The reset value is stored here in decimal, while createRegisterInfo writes 0x-prefixed
        // hex; Long.decode reads both forms.
        newReg.setResetValue(UtilsText.safeString(Long.toString(resetValue)));
        newReg.getBitfields().putAll(register.getBitfields());
        // The copy keeps the source register's cluster, so belongsTo checks in later child
        // clusters see the same cluster as for the original.
        newReg.setCluster(register.getCluster());
        
        // set registers address
        setRegisterAddress(peripheral, newReg);
        return newReg;
    }

    /**
     * Creates new register name containing the index, replacing an index placeholder when present
     * 
     * @param regName
     *            original register name
     * @param index
     *            index to be part of the created name
     * @return newly created name containing the index
     */
    @NonNull
    private static String resolveRegisterName(@NonNull String regName, @NonNull String index) {

        // "[%s]" is tested before a bare "%s", so "R[%s]" with index 3 becomes "R3", not "R[3]".
        if (regName.contains(INDEX_PATTERN)) {
            return regName.replace(INDEX_PATTERN, index);
        }
        else if (regName.contains("%s")) {
            return regName.replace("%s", index);
        }
        return regName.concat(index);
    }

    /**
     * Splits dimIndex into the indexes of an array. The text lists them separated by commas, or
     * gives a range of numbers or capital letters, such as "0-3" or "A-D", which stands for each
     * index from the first to the last.
     */
    @NonNull
    public static String @NonNull [] splitDimIndex(@NonNull String dimIndex) {
        if (!dimIndex.matches("[0-9]+-[0-9]+|[A-Z]-[A-Z]")) {
            return dimIndex.split(",");
        }
        String[] bounds = dimIndex.split("-");
        boolean letters = Character.isLetter(bounds[0].charAt(0));
        int first = letters ? bounds[0].charAt(0) : Integer.parseInt(bounds[0]);
        int last = letters ? bounds[1].charAt(0) : Integer.parseInt(bounds[1]);
        @NonNull String @NonNull [] indexes = new String[Math.max(last - first + 1, 0)];
        for (int index = 0; index < indexes.length; index++) {
            indexes[index] = letters ? String.valueOf((char) (first + index)) : Integer.toString(first + index);
        }
        return indexes;
    }

    /**
     * Mappings are keyed by the cluster's name as parsed.
     */
    private static String translateClusterName(String clusterName, String registerName) {
        ClusterMapping mapping = clusterNameMap.get(clusterName);
        if (mapping == null) {
            return clusterName;
        }
        if (registerName.startsWith(mapping.getStartsWith())) {
            return mapping.getNewValue();
        }
        return clusterName;
    }

    /**
     * Without a mapping, or with one that keeps the offset, the cluster's addressOffset is decoded
     * as decimal or 0x hex. Non-numeric text throws.
     */
    private static long getTranslatedClusterAddressOffset(ClusterInfo cluster) {
        ClusterMapping mapping = clusterNameMap.get(cluster.getName());
        String offset = cluster.getAddressOffset();
        if (mapping == null) {
            return Long.decode(offset);
        }
        if (!mapping.isIgnoreAddrOffset()) {
            return Long.decode(offset);
        }
        return 0;
    }

    /**
     * Array clusters are zero-based unless a mapping for this cluster name says otherwise.
     */
    private static boolean isTranslatedClusterZeroBased(ClusterInfo cluster) {
        ClusterMapping mapping = clusterNameMap.get(cluster.getName());
        if (mapping == null) {
            return true;
        }
        return mapping.isZeroBasedIndex();
    }

    /**
     * Creates new register name for a register of a cluster array, handling special naming cases
     * 
     * @param register
     *            original register
     * @param index
     *            index to be part of the created name
     * @param cluster
     *            the cluster the register belongs to
     * @return newly created name containing the index
     */
    @NonNull
    private static String resolveRegisterNameByCluster(@NonNull RegisterInfo register, @NonNull String index,
        @NonNull ClusterInfo cluster) {
        
        // The checks below run in order and the first match wins. Examples with index "3": cluster
        // "AB" with register "AB_C_D" gives "AB3_C_D", and cluster "AB" with "AB_CTRL" gives
        // "AB3_CTRL". Any non-empty cluster name with register "CTRL" gives "CTRL3". A register
        // that no rule catches gets the index appended.
        String clusterName = cluster.getName();
        String regName = register.getName();

        // A register whose recorded cluster is not this one keeps its name unchanged. This way
        // registers passing through a child cluster's expansion are not renamed again.
        if (!register.belongsTo(cluster)) {
            return regName;
        }

        // The cluster_names.xml mapping replaces the cluster name only when the register name
        // starts with the mapping's prefix. Otherwise the parsed name is used.
        clusterName = translateClusterName(clusterName, regName);
        // A trailing "[%s]" is stripped first. The follow-up regex uses character classes, so it
        // matches a name whose last two characters are 'x' followed by '%' or 's', and only the
        // final character is dropped. Then every ancestor whose name ends in "[%s]" has its
        // stripped name removed from this cluster name.
        if (clusterName.endsWith(INDEX_PATTERN)) {
            // close the name with index
            clusterName = clusterName.replace(INDEX_PATTERN, "");
            // check if the cluster is array of arrays
            if (clusterName.matches("(.*)[x][%s]")) {
                // discard the last char
                clusterName = clusterName.substring(0, clusterName.length() - 1);
            }

            // handle the general case of nested clusters
            if (cluster.getParentCluster() != null) {
                // Example: parent "CH[%s]" and child "CHREG[%s]" leave the child name as "REG".
                ClusterInfo parentCluster = cluster.getParentCluster();
                while (parentCluster != null) {
                    String parentName = parentCluster.getName();
                    // a parent that ends with [%s]
                    if (parentName.endsWith(INDEX_PATTERN)) {
                        parentName = parentName.replace(INDEX_PATTERN, "");
                        clusterName = clusterName.replace(parentName, "");
                    }
                    parentCluster = parentCluster.getParentCluster();
                }
            }
        }

        // two letter cluster names
        if (clusterName.matches("[A-Z]{2}") && regName.matches("[A-Z]{2}[_]{1}[A-Z][_]{1}[A-Z]")) {
            // add cluster name to the original register name
            return regName.replace(clusterName, clusterName + index);
        }
        else if (clusterName.matches("[A-Z]{2}") && regName.matches("[A-Z]{2}[_]{1}[A-Z]{3,}")) {
            // add cluster name to the original register name
            return regName.replace(clusterName, clusterName + index);
        }
        // register name without underscore gets the index appended
        else if ( !clusterName.isEmpty() && !regName.contains("_")) {
            return regName + index;
        }
        // if register contains double underscore the index must be put before it except cases when 2nd and 3rd
        // characters are different than cluster name has
        else if (regName.matches("[A-Z]{3}(__)(.*)") && !clusterName.matches("[A-Z]{3}[n_m_](.*)")) {
            // store first 4 characters of reg name
            StringBuilder newRegName = new StringBuilder();
            // Example with index "2": "ABC__TMR" becomes "ABC_" + "2" + "_TMR" = "ABC_2_TMR". This
            // rule is skipped when the cluster name's fourth character is 'n', '_' or 'm'.
            String firstFourCharacters = regName.substring(0, 4);
            // get rest of register name after fourth character (e.g. PM0__TMR)
            String lastCharacters = regName.substring(4, regName.length());
            // create new register name with index after 4th character
            return newRegName.append(firstFourCharacters).append(index).append(lastCharacters).toString();
        }
        else if (clusterName.matches("[A-Z]{3}[n_m_](.*)") && regName.matches("[A-Z]{3}[n_m_](.*)[0-9]")){
            // store first 3 characters of reg name
            StringBuilder newRegName = new StringBuilder();
            // The fourth character and the final digit of the register name are dropped. Example
            // with index "5": cluster "ABCn_X" and register "ABCn_CNT2" give "ABC" + "5_5" +
            // "_CNT" = "ABC5_5_CNT".
            String firstThreeCharacters = regName.substring(0, 3);
            // get rest of register name after fourth character without the last one (e.g. n_CNTDATA2_15)
            String lastCharacters = regName.substring(4, regName.length()-1);
            // create new register name
            return newRegName.append(firstThreeCharacters).append(index).append("_").append(index).append(lastCharacters).toString();
         }        
        
        return regName + index;
    }

    /**
     * Sets the absolute address of a register (not relative as it comes from the XML file)
     * 
     * @param peripheral
     *            peripheral where the register belongs
     * @param register
     *            register itself
     */
    private static void setRegisterAddress(@NonNull PeripheralInfo peripheral, @NonNull RegisterInfo register) {
        // The address is the peripheral's full address plus the register offset, written as
        // 0x-prefixed lowercase hex. For example, 0x40001000 + 0x24 gives "0x40001024". If either
        // value is negative, the register's previous address is kept.
        long peripheralAddress = peripheral.getFullAddress();

        String registerOffsetString = register.getOffset();
        long registerOffset = NumberFormatValidator.getLongValueFromString(registerOffsetString);

        // set registers address
        if ((peripheralAddress >= 0) && (registerOffset >= 0)) {
            register.setAddress("0x" + Long.toHexString(peripheralAddress + registerOffset));
        }
    }

    /**
     * Resolves clusters and stores the registers into peripheral
     */
    private void resolveClusters() {

        if (!this.clusters.isEmpty()) {
            PeripheralInfo peripheral = this.tempPeripheral;

            if (peripheral != null) {
                // Each top-level cluster's registers are expanded first. The result is then fed
                // through each nested cluster in turn, in the order they were opened, and registers
                // not belonging to a nested cluster pass through unchanged. Only the final list
                // reaches the peripheral, keyed by name, so equal names overwrite.
                for (ClusterInfo cluster : this.clusters) {
                    List<@NonNull RegisterInfo> registers = cluster.getRegisters();
                    List<@NonNull RegisterInfo> createdRegisters = parseRegisters(peripheral, registers, cluster);
                    ClusterInfo childCluster = cluster.getChildCluster();
                    while (childCluster != null) {
                        List<@NonNull RegisterInfo> newRegs = parseRegisters(peripheral, createdRegisters, childCluster);
                        // newRegs is a fresh list, so clearing createdRegisters before copying
                        // keeps the new registers.
                        createdRegisters.clear();
                        createdRegisters.addAll(newRegs);
                        childCluster = childCluster.getChildCluster();
                    }
                    createdRegisters.stream().forEach(register -> peripheral.getRegisters().put(register.getName(), register));
                }
            }
        }

        // This runs even without a current peripheral, so cluster state never carries over into
        // the next peripheral.
        this.clusters.clear();
        this.bCluster = false;
        this.tempCluster = null;
    }

    /**
     * Parse registers from given cluster, adds array of registers, modifies offsets of registers and adds addresses of
     * registers in a given peripheral
     * 
     * @param peripheral
     *            peripheral where the cluster registers belong to
     * @param registers
     *            the list of registers which belong to this cluster
     * @param cluster
     *            the cluster to be parsed
     * @return list of resulting registers
     */
    @NonNull
    private static List<@NonNull RegisterInfo> parseRegisters(@NonNull PeripheralInfo peripheral,
        @NonNull List<@NonNull RegisterInfo> registers, @NonNull ClusterInfo cluster) {
        // initialize list of new registers for this peripheral/cluster
        List<@NonNull RegisterInfo> newRegisters = new ArrayList<>();
        // When a cluster_names.xml mapping says to ignore the address offset, the cluster's own
        // offset counts as 0.
        long clusterOffset = getTranslatedClusterAddressOffset(cluster);

        // generate new registers for a cluster
        for (RegisterInfo register : registers) {

            // Registers belonging to another cluster are passed on untouched and keep their order.
            if (!register.belongsTo(cluster)) {
                // this register is not part of original parsed cluster, ignore it
                newRegisters.add(register);
                continue;
            }

            String dimVal = cluster.getDim();
            String dimIndexVal = cluster.getDimIndex();
            String dimIncrVal = cluster.getDimIncrement();

            // Example: register offset 0x4, cluster offset 0x100, dim 3, dimIncrement 0x20 and no
            // dimIndex give copies at 260, 292 and 324 (0x104, 0x124, 0x144). They are named with
            // indexes 0..2, or 1..3 when the mapping says the cluster is not zero-based.
            if ((dimVal != null) && (dimIncrVal != null)) {
                // Long.decode throws on a missing or malformed offset, increment or reset value.
                // The exception ends the whole parse, and contentValid stays false.
                long registerOffset = Long.decode(register.getOffset());
                assert dimIncrVal != null;
                long increment = Long.decode(dimIncrVal);

                registerOffset += clusterOffset;

                long resetValue = Long.decode(register.getResetValue());
                // parse string in dimIndex to get all the names
                if (dimIndexVal != null) {
                    @NonNull
                    String @NonNull [] indexes = splitDimIndex(dimIndexVal);
                    for (int index = 0; index < indexes.length; index++) {
                        String regIndex = indexes[index];
                        RegisterInfo reg = createRegisterInfoFromCluster(register, regIndex, registerOffset, resetValue, peripheral, cluster);
                        newRegisters.add(reg);
                        registerOffset += increment;
                    }
                }
                else {
                    // create number of registers according to the dim value
                    int zeroBasedIndex = isTranslatedClusterZeroBased(cluster) ? 0 : 1;
                    // dim is read as decimal or 0x-prefixed hex; zero or a negative value creates
                    // no copies.
                    for (int index = 0; index < Integer.decode(Objects.requireNonNull(dimVal)); index++) {
                        int nameIndex = index;
                        nameIndex += zeroBasedIndex;
                        RegisterInfo reg = createRegisterInfoFromCluster(register, UtilsText.safeString(Integer.toString(nameIndex)),
                                registerOffset, resetValue, peripheral, cluster);
                        newRegisters.add(reg);
                        registerOffset += increment;
                    }
                }
            }
            else {
                // Without dim, the original register object is updated in place. Its stored offset
                // becomes register offset plus cluster offset in decimal, e.g. 0x8 + 0x40 is
                // stored as "72".
                final long offset = Long.decode(register.getOffset()) + clusterOffset;
                register.setOffset(UtilsText.safeString(Long.toString(offset)));
                setRegisterAddress(peripheral, register);
                newRegisters.add(register);
            }
        }

        return newRegisters;
    }
}
