/*
 * Builds the in-memory MCU model that the TEE tooling works on, from database files under the data
 * directory. create drives the whole sequence: load the register database, the memory map and the
 * trust model (which also fills caller-supplied attribution-unit and APU lists), prune trust-model
 * areas that the memory map lacks, load the MPU models the trust model links to, compile the
 * code-generation scripts, then construct an Mcu and, in verification mode, run checks that report
 * problems through the logger. A missing register database, memory map, trust model or MPU model
 * yields null unless SWToolsProperties.isVerificationOn() is true; in that case an empty
 * placeholder is substituted and a SEVERE message is logged. Referenced APU, attribution-unit and
 * MPU files are resolved against the folder that holds the TEE model file named by
 * ProcessorFilterForTeeTool.
 */
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.resourcetables.table.InterruptResourceTable;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuModel;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuRef;
import com.ralvelor.swtools.tee.model.data.apu_model.IApu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SauIdauAttributionUnit;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel;
import com.ralvelor.swtools.tee.model.data.trust_model.AttributionUnitRef;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;
import com.ralvelor.swtools.tee.model.data.trust_model.MpuModelLink;
import com.ralvelor.swtools.tee.model.data.trust_model.Port;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.script.CompiledScript;

/**
 * Class used for loading custom processor information from model to Mcu class.
 */
public final class McuFactory {
    /** Logger. */
    private static final Logger LOGGER = LogManager.getLogger(McuFactory.class);

    /**
     * Throwing here, rather than only keeping the constructor private, also stops instantiation
     * through reflection; every member is static and is reached as McuFactory.method.
     */
    private McuFactory() {
        // factory class
        throw new IllegalStateException("Should not be instantiated"); //$NON-NLS-1$
    }

    /**
     * Returns memory map for particular processor in the form of MemoryMap class (contains specifics of memory map that
     * were excluded from TeeModel).
     *
     * @param mcuIdentification
     *        Current processor identification.
     * @return Memory map model based on memory map database file or null.
     */
    @Nullable
    public static MemoryMap loadMemoryMap(IMcuIdentification mcuIdentification) {
        // The result stays null unless a file name is configured and MemoryMap.loadMemoryMap
        // returns a map; the null branch below then chooses between returning null and
        // substituting a placeholder.
        MemoryMap memoryMap = null;
        // get memory map file from filter file
        String memoryMapDbFile = ProcessorFilterForTeeTool.getDbFileMemoryMap(mcuIdentification);

        // An empty name from the filter skips any file access, so control goes straight to the
        // null handling with memoryMap still null.
        if (!memoryMapDbFile.isEmpty()) {
            // The configured name is taken as relative to the data directory: a name such as
            // maps/x.xml becomes the data directory, the platform separator, then maps/x.xml.
            File memoryMapFile = new File(DataDirectoryUtils.getDataDir() + File.separator + memoryMapDbFile);
            // Whatever the loader returns for a missing or unreadable file, a null result is
            // handled by the branch below exactly like an unconfigured name.
            memoryMap = MemoryMap.loadMemoryMap(memoryMapFile);
        }

        // Reached both when no file is configured and when the configured file did not load; the
        // two cases are not told apart here.
        if (memoryMap == null) {
            // Outside verification mode a missing map is passed back as null, which makes create
            // return null as well; only verification mode goes on with an empty map so the later
            // checks can still run and log.
            if (!SWToolsProperties.isVerificationOn()) { // do not create dummy data and return
                return null;
            }

            // Logged only in verification mode, because the other path has already returned
            // without any message.
            LOGGER.severe(() -> "Cannot load memory map for: " + mcuIdentification);
            // The empty MemoryMap lets callers carry on in verification mode instead of stopping
            // at the first missing file.
            memoryMap = new MemoryMap();
        }

        // Non-null on every path that reaches this line: either the loaded map or the verification
        // placeholder.
        return memoryMap;
    }

    /**
     * Returns TEE model database for particular MCU in the form of TrustModel class.
     *
     * @param mcuIdentification
     *        Current MCU identification.
     * @param attributionUnits
     *        Serves as out value. Parameter that is filled with available attribution unites.
     * @param apus
     *        Serves as out value. Parameter that is filled with available APUs.
     * @return TEE model based on TEE model database file or null.
     */
    @Nullable
    public static TrustModel loadTrustModel(IMcuIdentification mcuIdentification,
            List<IAttributionUnit> attributionUnits, List<IApu> apus) {
        // Follows the same null and placeholder pattern as loadMemoryMap, except that the two list
        // arguments are also filled as a side effect, and only when the file really loads.
        TrustModel trustModel = null;
        // get tee model file from filter file
        String teeModelFileName = ProcessorFilterForTeeTool.getDbFileTeeModel(mcuIdentification);

        // get trustModel from filter file
        if (!teeModelFileName.isEmpty()) {
            // Resolved against the data directory like the memory map; the parent folder of this
            // file is also the base for the APU and attribution-unit references below, and
            // getSecurityFolder rebuilds the same folder for MPU files.
            File teeModelFile = new File(DataDirectoryUtils.getDataDir() + File.separator + teeModelFileName);
            // A null result skips the list filling below and falls through to the placeholder
            // handling further down.
            trustModel = TrustModel.loadTrustModel(teeModelFile);

            // File.getParent returns null when the path has no parent component; then the trust
            // model is kept but the two out lists are left untouched.
            String parentDirPath = teeModelFile.getParent();
            if (trustModel != null && parentDirPath != null) {
                // addAll appends, so anything the caller already put in apus stays in front of the
                // loaded APUs; references that fail to load are dropped inside loadApus.
                apus.addAll(loadApus(trustModel.getApuRefs(), parentDirPath));
                // Appends root units, sub-domain units and derived SAU-IDAU units to the caller's
                // list; see addAttributionUnits for the order and the de-duplication.
                addAttributionUnits(attributionUnits, trustModel, parentDirPath);
            }
        } else {
            // This message covers only the unconfigured case; a configured file that fails to load
            // is reported further down, and only in verification mode.
            LOGGER.severe(() -> "DB file of type: " + AProcessorFilterForSwTools.DB_TYPE_TEE_MODEL + " for processor: "
                    + mcuIdentification + " is empty.");
        }

        // Reached both for an empty name and for a failed load, so the out lists may be empty even
        // when a placeholder is returned.
        if (trustModel == null) {
            // Outside verification mode a null trust model makes create return null before any MPU
            // model or script is loaded.
            if (!SWToolsProperties.isVerificationOn()) { // do not create dummy data and return
                return null;
            }

            LOGGER.severe(() -> "Cannot load trust model for: " + mcuIdentification);
            // The placeholder TrustModel comes with nothing added to the out lists, because they
            // are filled only after a successful load.
            trustModel = new TrustModel();
        }

        return trustModel;
    }

    /**
     * Fills the list in three stages: units referenced by the root trust model, units referenced
     * by each domain's submodule trust model, and finally one SAU-IDAU unit derived from each IDAU
     * unit gathered so far. The first two stages skip units already present by equals. The
     * sub-domain map is kept in a local so the third stage can find which reference, and therefore
     * which core name, produced each IDAU unit.
     */
    private static void addAttributionUnits(List<IAttributionUnit> attributionUnits, TrustModel trustModel,
            String parentDirPath) {

        // load Root Domain attribution units
        Map<AttributionUnitRef, AttributionUnit> mapOfAttrUnits = loadAttributionUnits(
                trustModel.getAttributionUnitRefs(), parentDirPath);
        // The HashMap values are copied in the map's iteration order, not in the order the
        // references appear in the trust model, so the order among root units is not tied to the
        // file.
        addUniqueUnits(attributionUnits, new ArrayList<>(mapOfAttrUnits.values()));

        // load SubModule and subDomain Attribution Units
        Map<AttributionUnitRef, AttributionUnit> mapOfAttrUnitsSub = loadAttributionUnits(
                trustModel.getDomainsList().stream()
                        .flatMap(domain -> domain.getSubModule().getTrustModel().getAttributionUnitRefs().stream())
                        .collect(Collectors.toList()),
                parentDirPath);
        // Sub-domain units go after root units; the flatMap above reads every domain's submodule
        // and its trust model without a null check, so each domain must have both. A unit equal to
        // one already in the list, root or sub, is not added again.
        addUniqueUnits(attributionUnits, new ArrayList<>(mapOfAttrUnitsSub.values()));

        // create and add SAU IDAU Attribution Units to the root attributionUnits list
        List<IAttributionUnit> idauAuList = attributionUnits.stream()
                .filter(attr -> AttributionUnitType.TZ_IDAU.equalsId(attr.getType()))
                .collect(Collectors.toList());
        // idauAuList is a snapshot taken before the loop, so the SAU-IDAU units appended here are
        // never matched themselves. Example: one root IDAU unit and two sub-domain IDAU units give
        // three new SAU-IDAU units appended at the end of the list.
        for (IAttributionUnit idauAu : idauAuList) {
            // fromId looks the type up by the TZ_SAU_IDAU id on every iteration; the object it
            // returns then has its core set just below before being handed to the new unit.
            AttributionUnitType sauIdauType = AttributionUnitType.fromId(AttributionUnitType.TZ_SAU_IDAU.getId());
            // When no type is found for that id, this IDAU unit gets no derived counterpart and
            // the loop moves on to the next one.
            if (sauIdauType == null) {
                continue;
            }
            // Only the sub-domain map is searched, so an IDAU unit loaded from the root references
            // gets a null core unless an equal unit also appears among the sub-domain values; with
            // several matches the first in HashMap order wins.
            Optional<AttributionUnitRef> first = mapOfAttrUnitsSub.entrySet().stream()
                    .filter(x -> x.getValue().equals(idauAu)).map(x -> x.getKey()).findFirst();
            // The core is the name of the reference that loaded the matching unit, the same name
            // loadAttributionUnits already wrote into that unit's type.
            String core = first.isPresent() ? first.get().getName() : null;
            sauIdauType.setCore(core);
            // The core, possibly null, is written both on the type and into the new unit, so the
            // two agree.
            attributionUnits.add(new SauIdauAttributionUnit(sauIdauType, core));
        }
    }

    /**
     * One linear contains per candidate, so the cost grows with the product of both list sizes;
     * duplicates are judged by the units' equals, and two equal candidates in the same batch are
     * added once because each add is seen by the next contains.
     */
    private static void addUniqueUnits(List<IAttributionUnit> attributionUnits, List<AttributionUnit> mapOfAttrUnits) {
        for (AttributionUnit attr : mapOfAttrUnits) {
            if (!attributionUnits.contains(attr)) {
                attributionUnits.add(attr);
            }
        }
    }

    /**
     * Returns list of MPU database for particular MCU in the form of MpuModelExtender class.
     *
     * @param mcuIdentification
     *        Current MCU identification.
     * @param trustModel
     *        Trust model created from TEE model database file.
     * @return MPU models based on MPU database files or empty list.
     */
    public static List<MpuModelExtender> loadMpuModelExtenders(IMcuIdentification mcuIdentification,
            TrustModel trustModel) {
        // One extender per trust-model link whose model could be obtained; links that fail outside
        // verification mode are left out, so the result may be shorter than getMpuModelLinks, and
        // it is never null.
        List<MpuModelExtender> mpuModelExtenders = new ArrayList<>();

        // Local cache keyed by link file name, so several links pointing at the same file share
        // one MpuModel instance while each still gets its own extender. Example: links A and B
        // both naming one file cause a single load and two extenders wrapping the same model.
        Map<String, MpuModel> mpuModels = new HashMap<>();
        for (MpuModelLink mpuModelLink : trustModel.getMpuModelLinks()) {
            String mpuModelFileName = mpuModelLink.getLink();
            // A hit skips loading; a miss covers both a name never seen and an earlier failure
            // that was not cached.
            MpuModel mpuModel = mpuModels.get(mpuModelFileName);

            if (mpuModel == null) {
                mpuModel = loadMpuModel(mcuIdentification, mpuModelFileName);
            }

            // The placeholder is made only in verification mode and is then cached under the file
            // name, so later links to that name reuse it without logging again.
            if (mpuModel == null && SWToolsProperties.isVerificationOn()) {
                LOGGER.severe(() -> "Cannot load MPU model for: " + mcuIdentification + ", link: " + mpuModelLink);
                mpuModel = new MpuModel();
            }

            // Outside verification mode a failed load leaves mpuModel null, nothing is cached and
            // the link is skipped; a later link with the same name tries to load the file again.
            if (mpuModel != null) {
                mpuModels.put(mpuModelFileName, mpuModel);
                // Pairs the shared model with this particular link, so link-specific data such as
                // master ids stays separate even when the model is shared.
                mpuModelExtenders.add(new MpuModelExtender(mpuModel, mpuModelLink));
            }
        }

        return mpuModelExtenders;
    }

    /**
     * Loads MPU model file from the security folder of particular MCU.
     */
    @Nullable
    private static MpuModel loadMpuModel(IMcuIdentification mcuIdentification, String mpuModelFileName) {
        // Recomputes the folder from the TEE model file name on each call; it is null when that
        // name is empty.
        String securityFolder = getSecurityFolder(mcuIdentification);

        // get mpu model from filter file
        if (securityFolder != null && !mpuModelFileName.isEmpty()) {
            // The link is resolved relative to the security folder, so a link mpu/a.xml inside
            // folder F becomes F/mpu/a.xml.
            File teeModelFile = new File(securityFolder, mpuModelFileName);
            return MpuModel.loadMpuModel(teeModelFile);
        } else {
            // Reached when the link name is empty or when there is no security folder; both cases
            // log the same text and return null.
            LOGGER.severe(
                    () -> "MPU model filename for processor: " + mcuIdentification + " is empty.");

            return null;
        }
    }

    /**
     * Returns path to the security folder for particular MCU.
     *
     * @param mcuIdentification
     *        Current processor identification.
     * @return Path to the security folder for particular processor.
     */
    @Nullable
    public static String getSecurityFolder(IMcuIdentification mcuIdentification) {
        // The folder is defined by where the TEE model file lives, so APU, attribution-unit and
        // MPU references all resolve against the same directory.
        String teeModelFileName = ProcessorFilterForTeeTool.getDbFileTeeModel(mcuIdentification);
        if (!teeModelFileName.isEmpty()) {
            // Example: a TEE model name dir1/dir2/tee.xml gives the data directory, a separator,
            // then dir1/dir2; the data directory prefix is added here because getParent sees only
            // the relative name.
            return DataDirectoryUtils.getDataDir() + File.separator + new File(teeModelFileName).getParent();
        }

        // Null signals that no TEE model is configured, which loadMpuModel treats as a failure for
        // every MPU link.
        return null;
    }

    /**
     * Function will read all necessary information and pack them to {@link IMcu}.
     *
     * @param sharedConfig
     *        - configuration is used to determine package
     * @return created {@link IMcu}
     */
    @Nullable
    public static IMcu create(ISharedConfiguration sharedConfig) {
        // Only the common part of the shared configuration is read: its MCU identification drives
        // every loader below, and its MCU name decides further down whether an Mcu is built at
        // all.
        ICommonConfig commonConfig = sharedConfig.getCommonConfig();
        IMcuIdentification mcuIdentification = commonConfig.getMcuIdentification();

        ISupportedDerivativesForSwTools supportedDerivatives = SupportedDerivativesForSwTools
                .getSupportedDerivativesForSwTools();
        // The register database is loaded first; when it is missing and verification is off,
        // nothing else is loaded.
        IRegistersDatabaseAPI registers = RegistersFactory.loadRegistersDB(supportedDerivatives, mcuIdentification);

        // A null register database is handled like the other files: return null normally, or
        // substitute a placeholder in verification mode.
        if (registers == null) {
            if (!SWToolsProperties.isVerificationOn()) { // do not create dummy data and return
                return null;
            }

            LOGGER.severe(() -> "Cannot load registers for: " + mcuIdentification);
            // The shared EmptyRegistersDB instance stands in so that the remaining files can still
            // be loaded and checked.
            registers = EmptyRegistersDB.INSTANCE;
        }

        // loadMemoryMap has already applied the verification fallback, so null here means
        // verification is off and the map failed; the trust model and scripts are then never
        // loaded.
        MemoryMap memoryMap = loadMemoryMap(mcuIdentification);
        if (memoryMap == null) {
            return null;
        }

        // Fresh lists handed to loadTrustModel as out parameters; they stay empty if the trust
        // model file did not load.
        List<IAttributionUnit> attributionUnits = new ArrayList<>();
        List<IApu> apus = new ArrayList<>();
        TrustModel trustModel = loadTrustModel(mcuIdentification, attributionUnits, apus);
        // As with the memory map, null is possible only with verification off.
        if (trustModel == null) {
            return null;
        }

        // Must run after both loads and before the Mcu is built, so the model given to the Mcu
        // holds only port areas that exist in the memory map.
        filterMemoryAreas(trustModel, memoryMap);

        // Links come from the pruned trust model; an empty link list gives an empty result.
        List<MpuModelExtender> mpuModelExtenders = loadMpuModelExtenders(mcuIdentification, trustModel);

        // Both scripts are compiled up front, even when no Mcu ends up being created; either may
        // be null, and the Mcu is built with whatever was obtained.
        CompiledScript compiledScript = loadGeneratorScript(mcuIdentification, false);
        CompiledScript compiledRomScript = loadGeneratorScript(mcuIdentification, true);

        // Stays null when the configuration carries an empty MCU name, in which case all loading
        // above was done but nothing is returned.
        IMcu mcu = null;

        // The empty check uses commonConfig.getMcu(), while the name passed on below is taken from
        // the identification object.
        if (!commonConfig.getMcu().isEmpty()) {

            final String mcuName = mcuIdentification.getMcu();
            final String sdkVersion = mcuIdentification.getSdkVersion();

            // without master tool info for this processor, do not try to create more data
            IProcessorMasterToolInfo masterToolInfo = supportedDerivatives.getProcessorMasterToolInfo(mcuName,
                    sdkVersion);
            // A null master tool info returns null in every mode, unlike the file loads above that
            // fall back to placeholders under verification.
            if (masterToolInfo == null) {
                return null;
            }

            SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion,
                    supportedDerivatives);
            // Missing cores info becomes an empty collection, so the per-core loops in
            // validateRegDb and validateResources then do nothing.
            Collection<ProcessorCore> cores = coresInfo == null ? Collections.emptyList() : coresInfo.cores;

            // The resource tables are looked up with the same filter instance that supplies the
            // database file names.
            McuResourceTables mcuResourceTables = McuResourceTables.getInstance(mcuIdentification,
                    ProcessorFilterForTeeTool.getInstance());

            // The Mcu receives every list and model built above; the validation below reads them
            // back through the IMcu getters.
            mcu = new Mcu(registers, mcuResourceTables, mcuIdentification, masterToolInfo, cores, memoryMap,
                    attributionUnits, trustModel, mpuModelExtenders, apus, compiledScript, compiledRomScript);

            // Checks run only in verification mode and only after construction, since they query
            // the finished Mcu; the four local helpers here only log and never change the returned
            // value.
            if (SWToolsProperties.isVerificationOn()) {
                validateResources(mcu);
                validateMpus(mcu);
                trustModel.validate(mcu);
                validateMemoryMap(memoryMap, mcu);
                validateRegDb(mcu);
            }
        }

        return mcu;

    }

    /*
     * Validate correctness of reg db part of configuration
     */
    private static void validateRegDb(IMcu mcu) {
        // Copied into an ArrayList because removeIf on the fixed-size list from Arrays.asList
        // would throw UnsupportedOperationException as soon as an element had to be removed.
        List<IRegParentPeripheralAPI> peripherals = new ArrayList<>(Arrays.asList(mcu.requireRegistersDb().getPeripherals()));
        // Ids of the peripherals declared in the trust model; List.contains below makes each
        // lookup a linear scan.
        List<String> peripheralsFromTrustModel = mcu.getTrustModel().getPeripherals().stream().map(ElementWithId::getId).collect(CollectorsUtils.toList());
        // Keeps only register-database peripherals whose name matches a trust-model id, so
        // overlaps are reported only among peripherals the trust model knows.
        peripherals.removeIf(regDbPeriph -> !peripheralsFromTrustModel.contains(regDbPeriph.getName()));
        Collection<ProcessorCore> cores = mcu.getCores();
        // Overlaps are computed per core because base addresses are requested per core id; a
        // peripheral may sit at different addresses, or at none, for different cores.
        for (ProcessorCore processorCore : cores) {
            // Each pair ties a region to its peripheral; the region list passed to
            // getOverlappingRegions is built from this list in the same order, so an index in that
            // result points at the same position here.
            List<CollectionsUtils.Pair<BigIntRegion, IRegParentPeripheralAPI>> regionsAndPeripherals = new ArrayList<>();
            String coreId = processorCore.getID();
            for (IRegParentPeripheralAPI periph:peripherals) {
                // The address space size is shared by every instance of the peripheral; each base
                // address returned for this core produces one region of that size, so a peripheral
                // with two base addresses adds two entries.
                BigInteger sizeOfAddrSpace = BigInteger.valueOf(periph.getSizeOfAddrSpace());
                for (BigInteger baseAddress : periph.getAllBaseAddresses(coreId)) {
                    // convert to BigRegion
                    BigIntRegion region = BigIntRegion.create(baseAddress, sizeOfAddrSpace);
                    regionsAndPeripherals.add(new CollectionsUtils.Pair<>(region, periph));
                }
            }
            // The returned map is keyed by region index, with the indices of the regions
            // overlapping it as values; both are positions in regionsAndPeripherals.
            CollectionMap<Integer, Integer> overlappingRegions = RegionConfigUtils.getOverlappingRegions(regionsAndPeripherals.stream().map(CollectionsUtils.Pair::getFirst).collect(CollectorsUtils.toList()));
            for (Map.Entry<Integer, Collection<Integer>> overlaps : overlappingRegions.entrySet()) {
                // Example: with entries [A at 0, B at 1, C at 2] and a map entry 0 -> {2}, the log
                // says that A's region overlaps with peripherals: C.
                CollectionsUtils.Pair<BigIntRegion, IRegParentPeripheralAPI> pair = regionsAndPeripherals.get(overlaps.getKey());
                // The supplier lambda defers building the message, including the name lookup for
                // every overlapping index, until the logger accepts SEVERE.
                LOGGER.severe(() -> "[DATA, RegDB] Core: " + coreId + "; Peripheral: " + pair.getSecond().getName() + ", " + pair.getFirst() + " overlaps with peripherals: "
                    + overlaps.getValue().stream().map(i -> regionsAndPeripherals.get(i).getSecond().getName()).collect(CollectorsUtils.joining(", ")));
            }
        }
    }

    /*
     * Validate correctness of memory map part of configuration
     */
    private static void validateMemoryMap(MemoryMap memoryMap, IMcu mcu) {
        // Areas without a checker id are left out of the overlap check.
        Predicate<AreaModel> hasChecker = a -> a.getCheckerId() != null;
        // Bridge areas are excluded as well, even when they carry a checker id; both predicates
        // must hold for an area to be kept.
        Predicate<AreaModel> notBridge = a -> a.getType() != AreaModel.AreaType.BRIDGE;

        // Ids are gathered from every trust model extender of the Mcu, so areas from sub-domain
        // trust models are counted alongside root ones.
        List<String> areasConfigurableByChecker = mcu.getTrustModelExtenders().stream()
                .flatMap(tm -> tm.getAllAreas().stream()).map(a -> a.getModel())
                .filter(hasChecker.and(notBridge))
                .map(a -> a.getId()).collect(CollectorsUtils.toList());

        List<IMemoryArea> allMemAreas = memoryMap.getAllAreas();
        // Drops memory-map areas whose id is not among the checker-configurable ids; the overlap
        // check then runs on this filtered list only.
        allMemAreas.removeIf(memArea -> !areasConfigurableByChecker.contains(memArea.getId()));

        validateOverlappingMemoryAreas(allMemAreas);
    }

    private static void validateOverlappingMemoryAreas(List<IMemoryArea> allMemAreas) {
        // Every unordered pair is tested once because x starts at i + 1; n areas give n(n-1)/2
        // pairs, so 4 areas give 6.
        for (int i = 0; i < allMemAreas.size(); i++) {
            IMemoryArea firstArea = allMemAreas.get(i);
            for (int x = i + 1; x < allMemAreas.size(); x++) {
                IMemoryArea secondArea = allMemAreas.get(x);
                // validate only areas that have overlapping address spaces
                if (!firstArea.getAddressSpaces().isEmpty() && !secondArea.getAddressSpaces().isEmpty()
                        && Collections.disjoint(firstArea.getAddressSpaces(), secondArea.getAddressSpaces())) {
                    continue;
                }
                // The regions of both areas go into one list, so any overlap found in it,
                // including one between two regions of the same area, produces the message below
                // for this pair.
                CollectionMap<Integer, Integer> overlappingRegions = RegionConfigUtils.getOverlappingRegions(
                        Stream.concat(firstArea.getRegions().stream(), secondArea.getRegions().stream())
                        .collect(CollectorsUtils.toList()));
                if (!overlappingRegions.isEmpty()) {
                    // Reports the pair by id only; the overlapping regions themselves are not
                    // printed.
                    LOGGER.severe(() -> "Memory area " + firstArea.getId() + " overlaps with area: " + secondArea.getId());
                }
            }
        }
    }

    /**
     * Filters areas in {@link TrustModel} that are not in {@link MemoryMap}.
     *
     * @param trustModel
     *        {@link TrustModel}
     * @param memoryMap
     *        {@link MemoryMap}
     */
    public static void filterMemoryAreas(TrustModel trustModel, MemoryMap memoryMap) {
        // iterate over all ports and remove unexisting areas
        for (Port port : trustModel.getPorts()) {
            // An explicit iterator is used because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException; it.remove deletes from the list that
            // getAreas returned.
            Iterator<AreaModel> it = port.getAreas().iterator();
            while (it.hasNext()) {
                AreaModel area = it.next();

                // Lookup is by id; any area id that the memory map cannot resolve drops the area
                // from this port.
                if (memoryMap.getAnyArea(area.getId()) == null) {
                    it.remove();

                    // Removal happens in every mode; only the informational message depends on
                    // verification mode.
                    if (SWToolsProperties.isVerificationOn()) {
                        LOGGER.info(() -> "AreaModel with ID: " + area.getId()
                                + " is removed from trust model because it does not have matching area in the memory map.");
                    }
                }
            }
        }
    }

    /*
     * Validate correctness of MPU part of configuration
     */
    private static void validateMpus(IMcu mcu) {
        List<MpuModelExtender> mpuModelExtenders = mcu.getMpuModelExtenders();

        // Master ids must be present and unique only when there is more than one MPU; with a
        // single MPU a null set passes this stage.
        if (mpuModelExtenders.size() > 1) {
            // validate uniqueness of master IDs
            Set<String> usedIds = new HashSet<>();

            for (MpuModelExtender extender : mpuModelExtenders) {
                Set<String> mastersIds = extender.getMpuModelLink().getMastersIds();
                // A null set means the link declares no master ids at all, which is reported only
                // in the multi-MPU case.
                if (mastersIds == null) {
                    LOGGER.severe(() -> "No master ID specified for MPU: " + extender.getMpuModelLink() + ". Master IDs must be specified when using multiple MPUs");
                } else {
                    for (String id : mastersIds) {
                        // Set.add returns false for an id already seen, so each repeat is logged.
                        // Example: one MPU with {m0, m1} and another with {m1} log m1 once.
                        if (!usedIds.add(id)) {
                            LOGGER.severe(() -> "Master ID used for multiple MPUs: " + id);
                        }
                    }
                }
            }
        }

        // This pass runs for any number of MPUs and checks only links that declare a set.
        for (MpuModelExtender extender : mpuModelExtenders) {
            Set<String> mastersIds = extender.getMpuModelLink().getMastersIds();
            if (mastersIds != null) {
                // A present but empty set is reported, and the loop below then has nothing to
                // check.
                if (mastersIds.isEmpty()) {
                    LOGGER.severe(() -> "Master IDs defined but empty for MPU: " + extender.getMpuModelLink());
                }

                for (String id : mastersIds) {
                    // Each id is matched against every master of the trust model, a linear scan
                    // per id; no match means the link names a master the model does not define.
                    boolean validMasterId = mcu.getTrustModel().getAllMasters().stream().anyMatch(m -> m.getId().equals(id));
                    if (!validMasterId) {
                        LOGGER.severe(() -> "MPU link: " + extender.getMpuModelLink() + " contains an unknown master with ID: " + id);
                    }
                }
            }
        }
    }

    /*
     * Validate correctness of interrupt resource table part of configuration.
     */
    private static void validateResources(IMcu mcu) {
        // Interrupts are checked per core, against both the resource table and the trust model.
        InterruptResourceTable interruptResourceTable = mcu.getInterruptResourceTable();

        // Nothing is checked when the Mcu has no interrupt table or the trust model defines no
        // interrupts.
        if (interruptResourceTable == null || mcu.getTrustModel().getInterrupts().isEmpty()) {
            return;
        }

        for (ProcessorCore core : mcu.getCores()) {
            // validate that NVIC interrupts have peripherals assigned
            String coreId = core.getID();
            // Looks up the interrupt names for an empty peripheral name on this core; each such
            // name that the trust model does not mark as reserved is reported as lacking a
            // peripheral.
            for (String intName : interruptResourceTable.findInterruptNames("", coreId)) {
                if (!TrustModel.isReserved(intName)) {
                    LOGGER.severe(
                            () -> String.format("Interrupt resource table contains an unnamed peripheral for"
                                    + " interrupt %s in MCU package %s", intName, mcu.getPackage()));
                }
            }

            // validate that the peripherals assigned to NVIC interrupts are correct
            Set<String> peripheralNames = interruptResourceTable
                    .getFilteredInterruptPeripheralsMap("NVIC", coreId).values()
                    .stream().flatMap(Collection::stream).collect(Collectors.toSet());

            // The names come from the NVIC entries of the table for this core, flattened into a
            // set so each name is checked once.
            for (String periphName : peripheralNames) {
                // A name is reported only when all three hold: none of its interrupts is reserved,
                // the Mcu does not list it as a peripheral, and the name itself is not reserved.
                if (interruptResourceTable.findInterruptNames(periphName, coreId).stream().noneMatch(TrustModel::isReserved)
                        && !mcu.getPeripherals().contains(periphName) && !TrustModel.isReserved(periphName)) {
                    LOGGER.severe(
                            () -> String.format("Interrupt resource table refers to unknown %s peripheral in "
                                    + "MCU package %s", periphName, mcu.getPackage()));
                }
            }
        }
    }

    /*
     * Loads APU models from files
     */
    private static List<ApuModel> loadApus(List<ApuRef> apuRefs, String parentDirPath) {
        // The result keeps the order of apuRefs minus the failed ones; the same empty list is
        // returned when the folder is not a directory.
        List<ApuModel> loadedApus = new ArrayList<>();

        File parentDir = new File(parentDirPath);
        // A parent path that is not an existing directory gives an empty list at once, without
        // trying any reference.
        if (!parentDir.isDirectory()) {
            LOGGER.severe(() -> "Trying to load APU from path that is not a directory: " + parentDirPath);
            return loadedApus;
        }

        for (ApuRef apuRef : apuRefs) {
            // Each link is resolved relative to the folder of the trust model file.
            ApuModel apu = ApuModel.loadApuModel(new File(parentDirPath + File.separator + apuRef.getLink()));

            // A failed reference is dropped silently outside verification mode and logged inside
            // it; loading carries on with the remaining references.
            if (apu == null) {
                if (SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe(() -> "Cannot resolve APU reference: " + apuRef);
                }
            } else {
                loadedApus.add(apu);
            }

        }

        return loadedApus;
    }

    /*
     * Loads Attribution Units models from files
     */
    private static Map<AttributionUnitRef, AttributionUnit> loadAttributionUnits(
            List<AttributionUnitRef> attributionUnitRefs, String parentDirPath) {
        // A HashMap keyed by the reference object, so equal references collapse into one entry and
        // iteration order does not follow the reference list.
        Map<AttributionUnitRef, AttributionUnit> loadedAttrUnits = new HashMap<>();

        File parentDir = new File(parentDirPath);
        // Same directory guard as loadApus; the empty map is returned without touching any
        // reference.
        if (!parentDir.isDirectory()) {
            LOGGER.severe(() -> "Trying to load attribution units from path that is not a directory: " + parentDirPath);
            return loadedAttrUnits;
        }

        for (AttributionUnitRef au : attributionUnitRefs) {
            AttributionUnit attributionUnit = AttributionUnit
                    .loadAttributionUnit(new File(parentDirPath + File.separator + au.getLink()));

            // A failed reference is skipped, with a log only in verification mode, and does not
            // stop the loop.
            if (attributionUnit == null) {
                if (SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe(() -> "Cannot resolve attribution unit reference: " + au);
                }
            } else {
                // A reference name, when present, becomes the core of the unit's type;
                // addAttributionUnits later reads the same name back from the map key.
                @Nullable String core = au.getName();
                if (core != null) {
                    // The new AttributionUnitType copies id and name from the loaded type and adds
                    // the core, replacing the unit's type instead of changing the loaded type
                    // object.
                    attributionUnit.setType(new AttributionUnitType(
                            attributionUnit.getType().getId(),
                            attributionUnit.getType().getName(),
                            core));
                }
                // Only loaded units are stored, so the map may hold fewer entries than the
                // reference list.
                loadedAttrUnits.put(au, attributionUnit);
            }

        }

        return loadedAttrUnits;
    }

    /**
     * Load script from database and compile it if present. You have two flavours: Rom scripts and other scripts, user
     * scripts, code and TEE json etc..
     *
     * @param mcuId
     *        current mcu identification
     * @param romScript
     *        flag to tell if you want to load rom script
     * @return compiled script or null
     */
    @Nullable
    public static CompiledScript loadGeneratorScript(IMcuIdentification mcuId, boolean romScript) {
        // One filter entry serves both flavours; it is handed as-is to whichever loader the flag
        // selects.
        String dbFileTeeScripts = ProcessorFilterForTeeTool.getDbFileTeeScripts(mcuId);
        CompiledScript script = null;

        // The flag picks between the ROM script loader and the source generator, and only the
        // source generator has a built-in fallback.
        if (romScript) {
            try {
                script = DataDirectoryUtils.loadRomScript(dbFileTeeScripts);
            } catch (IOException e) {
                // A missing ROM script is logged only at INFO and yields null, so it is treated as
                // optional.
                LOGGER.log(Level.INFO, "Preset generator script not defined or could not be compiled", e);
            }
        } else {
            try {
                // An IOException reaching this point means the configured script and the embedded
                // fallback both failed.
                script = loadSourceGeneratorScript(dbFileTeeScripts);
            } catch (IOException e) {
                // Logged at SEVERE, yet the method still returns null instead of throwing, so
                // create goes on without a source generator.
                LOGGER.log(Level.SEVERE, "Code generator script not defined or could not be compiled", e);
            }
        }

        // Null whenever the chosen loader threw, so callers must cope with a missing script.
        return script;
    }

    /*
     * Loads JavaScript that is used for source code generation from directory path gathered from filter file,
     * or if that's has failed, then it loads the default hardcoded source code generation script.
     */
    private static CompiledScript loadSourceGeneratorScript(String path) throws IOException {
        // First tries the configured script; on IOException it compiles the embedded generator
        // below, and an IOException leaves this method only when that compile also fails.
        CompiledScript compiledScript = null;
        try {
            // Any IOException from loading the configured script switches to the built-in script;
            // the warning carries only the exception message, not its stack trace.
            compiledScript = DataDirectoryUtils.loadScript(path);
        } catch (IOException e) {
            // In the embedded script, region defines are named prefix_REGION_index_BASE or _END,
            // so SAU region 2 gives SAU_REGION_2_BASE; each MAIR register packs four 8-bit
            // attributes, so eight attribute configs give MAIR0 and MAIR1; device attributes nGnRE
            // give 1 << 2 = 4, a non-cacheable block gives 4 in each nibble, 0x44; the RBAR AP
            // value is RO as 2 ORed with any as 1, so RO with any gives 3U; XN is 0U for
            // executable regions and 1U otherwise.
            LOGGER.warning("Code generator script not defined or could not be compiled, using default script instead. "
                    + "Problem: " + e.getMessage());

            // JavaScript source code generation code that is H-file + C-file
            String generationScript =
                "/*\r\n" +
                " * Copyright 2020 Example Vendor\r\n" +
                " * To be used with MCUXpresso Config Tools under its Software License Agreement.\r\n" +
                " */\r\n" +
                "\r\n" +
                "var INIT_FUNCTION_NAME = \"BOARD_InitTrustZone\";\r\n" +
                "var INIT_S_MPU_FUNCTION_NAME = \"InitSecureMpu\";\r\n" +
                "var INIT_NS_MPU_FUNCTION_NAME = \"InitNonSecureMpu\";\r\n" +
                "var SAU_PERIPHERAL_NAME = \"SAU\";\r\n" +
                "var MPU_PERIPHERAL_NAME = \"MPU\";\r\n" +
                "var SAU_PREFIX = \"SAU\";\r\n" +
                "var MPU_NS_PREFIX = \"MPU_NS\";\r\n" +
                "var MPU_S_PREFIX = \"MPU_S\";\r\n" +
                "var MPU_NS_REGISTER_SUFFIX = \"NS\";\r\n" +
                "\r\n" +
                "\r\n" +
                "// This object opens a file and writes into the file\r\n" +
                "OutputFile = function(fileName, coreId) {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    // name of the generated file\r\n" +
                "    self.fileName = fileName;\r\n" +
                "\r\n" +
                "    // output stream\r\n" +
                "    self.output = scriptApi.createFile(fileName, coreId);\r\n" +
                "\r\n" +
                "    // write file content and 'close' file object\r\n" +
                "    self.close = function(content) {\r\n" +
                "        self.output.write(content);\r\n" +
                "        self.fileName = \"\";\r\n" +
                "        self.output = null;\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "// Object contains frequently used helper functions for processing arrays, strings and comments\r\n" +
                "Utils = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    /** Prefix for region define (region start address, end address, etc.) */\r\n" +
                "    self.REGION_DEFINE_PREFIX = \"REGION_\"; //$NON-NLS-1$\r\n" +
                "    /** Suffix for region start address */\r\n" +
                "    self.REGION_DEFINE_BASE_SUFFIX = \"_BASE\"; //$NON-NLS-1$\r\n" +
                "    /** Suffix for region end address */\r\n" +
                "    self.REGION_DEFINE_END_SUFFIX = \"_END\"; //$NON-NLS-1$\r\n" +
                "\r\n" +
                "    // Regex for matching empty strings or strings containing non-printable characters only\r\n" +
                "    self.emptyStringRegex = new RegExp(/^\\s*$/);\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Create define name.\r\n" +
                "     * @param {String} prefix prefix used at the beginning of the generated define. Underscore is added automatically to given prefix\r\n" +
                "     * @param {int} index used in the middle of the define\r\n" +
                "     * @param {String} suffix suffix added behind index when creating a define\r\n" +
                "     * @returns {String} define name\r\n" +
                "     */\r\n" +
                "    self.createDefineName = function (prefix, index, suffix) {\r\n" +
                "        var withoutPrefix = self.REGION_DEFINE_PREFIX + index + suffix;\r\n" +
                "        var result = withoutPrefix;\r\n" +
                "        if (prefix) {\r\n" +
                "            result = prefix + \"_\" + withoutPrefix;\r\n" +
                "        }\r\n" +
                "        return result;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Create define name with self.REGION_DEFINE_BASE_SUFFIX suffix.\r\n" +
                "     * @param {String} prefix prefix used at the beginning of the generated define. Underscore is added automatically to given prefix\r\n" +
                "     * @param {int} index used in the middle of the define\r\n" +
                "     * @returns {String} define name\r\n" +
                "     */\r\n" +
                "    self.createDefineNameBase = function (prefix, index) {\r\n" +
                "        return self.createDefineName(prefix, index, self.REGION_DEFINE_BASE_SUFFIX);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Create define name with self.REGION_DEFINE_END_SUFFIX suffix.\r\n" +
                "     * @param {String} prefix prefix used at the beginning of the generated define. Underscore is added automatically to given prefix\r\n" +
                "     * @param {int} index used in the middle of the define\r\n" +
                "     * @returns {String} define name\r\n" +
                "     */\r\n" +
                "    self.createDefineNameEnd = function (prefix, index) {\r\n" +
                "        return self.createDefineName(prefix, index, self.REGION_DEFINE_END_SUFFIX);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "     /**\r\n" +
                "     * Generate define symbols\r\n" +
                "     * @param {Array} regionConfigs configuration of reagions for which to generate defines\r\n" +
                "     * @param {String} prefix prefix used at the beginning of the generated define. Underscore is added automatically to given prefix\r\n" +
                "     * @param {int} addrBitWidth address bit width\r\n" +
                "     * @param {String} comment comment generated before define\r\n" +
                "     */\r\n" +
                "    self.generateDefines = function (regionConfigs, prefix, addrBitWidth, comment) {\r\n" +
                "        var resultLines = [];\r\n" +
                "        if (regionConfigs.length > 0) {\r\n" +
                "            resultLines = [comment];\r\n" +
                "            regionConfigs.forEach(function (regionConfig) {\r\n" +
                "                var regionNum = regionConfig.getIndex();\r\n" +
                "                var startAddr = regionConfig.getStartAddr();\r\n" +
                "                resultLines.push(self.generateDefine(self.createDefineNameBase(prefix, regionNum), javaUtils.formatHexValue(startAddr, addrBitWidth)));\r\n" +
                "                var endAddr = regionConfig.getEndAddr();\r\n" +
                "                resultLines.push(self.generateDefine(self.createDefineNameEnd(prefix, regionNum), javaUtils.formatHexValue(endAddr, addrBitWidth)));\r\n" +
                "            });\r\n" +
                "        }\r\n" +
                "        return resultLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // filter problematic regions\r\n" +
                "    self.filterProblematicRegions = function (memRegionConfig) {\r\n" +
                "        return !sharedResources.profile.hasError(memRegionConfig);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // filter disabled configs\r\n" +
                "    self.filterDisabledRegions = function (memRegionConfig) {\r\n" +
                "        return memRegionConfig.isEnabled();\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Generate macro with the given name and value\r\n" +
                "     * @param name\r\n" +
                "     * @param value\r\n" +
                "     * @return generated code\r\n" +
                "     */\r\n" +
                "    self.generateDefine = function (name, value) {\r\n" +
                "        return \"#define \" + name + \" \" + value; //$NON-NLS-1$\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function creates a string consisting of characters defined by first argument with length defined by second argument (e. g. utils.makeString('*', 5) will return '*****')\r\n" +
                "    self.makeString = function(character, count) {\r\n" +
                "        return Array(count + 1).join(character);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function determines, if input string defined by argument contains no printable character (return value will be true for strings \"\", \"  \", \"  \\n  \" etc...)\r\n" +
                "    self.isEmpty = function(str) {\r\n" +
                "        return self.emptyStringRegex.test(str);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function determines, if input string defined by argument contains at least one printable character (return value will be true for strings \"f\", \"  f\", \"f  \\n  \" etc...)\r\n" +
                "    self.notEmpty = function(str) {\r\n" +
                "        return !self.isEmpty(str);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function trims newlines from the beginning and the end of string\r\n" +
                "    self.trimNewlines = function(str) {\r\n" +
                "        return str.replace(/^\\n*|\\n*$/g, '');\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function creates and returns usual comment like '/* comment */'\r\n" +
                "    self.makeComment = function(content) {\r\n" +
                "        return '/* ' + content + ' */';\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function creates and returns initialization comment from array of strings defined by content in argument\r\n" +
                "    self.makeInitComment = function(content) {\r\n" +
                "        if (self.isEmpty(content)) {\r\n" +
                "            return \"\";\r\n" +
                "        }\r\n" +
                "        return (\r\n" +
                "            \"/\" +\r\n" +
                "            self.makeString(\"*\", 119) +\r\n" +
                "            [\"\"].concat(content).join(\"\\n * \") +\r\n" +
                "            \"\\n \" +\r\n" +
                "            self.makeString(\"*\", 118) +\r\n" +
                "            \"/\"\r\n" +
                "        );\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function creates array of strings split by new-line characters\r\n" +
                "    self.splitLines = function(str) {\r\n" +
                "        return str.split(/[\\r\\n]+/);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function removes duplicit lines from string defined by argument\r\n" +
                "    self.removeDuplicitLines = function(str) {\r\n" +
                "        var linesArray = str.split(\"\\n\");\r\n" +
                "        var uniqueArray = linesArray.filter(function(item, pos) {\r\n" +
                "            return linesArray.indexOf(item) == pos;\r\n" +
                "        });\r\n" +
                "        return uniqueArray.join(\"\\n\");\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function will return an array containing values of object defined by argument (converts associative array to array indexed by numbers)\r\n" +
                "    self.objectValues = function(o) {\r\n" +
                "        var keys = Object.keys(o);\r\n" +
                "        values = [];\r\n" +
                "        for (var k in keys) {\r\n" +
                "            values.push(o[keys[k]]);\r\n" +
                "        }\r\n" +
                "        return values;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function returns indentation string (spaces) of level defined by argument, tab width is set to 2 spaces by default\r\n" +
                "    // NOTE: IOutWriter that writes content to java supports writeIndented(String, indent) - could be used instead of this impractical indenting\r\n" +
                "    self.indent = function(level) {\r\n" +
                "        var tab = \"  \";\r\n" +
                "        return self.makeString(tab, level);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function renders section of generated code consisting of a comment in header of section and its content (C source code - second argument)\r\n" +
                "    self.renderSection = function(content, sectionName) {\r\n" +
                "        if (self.isEmpty(content)) {\r\n" +
                "            return \"\";\r\n" +
                "        }\r\n" +
                "\r\n" +
                "        if (self.isEmpty(sectionName)) {\r\n" +
                "            return content;\r\n" +
                "        }\r\n" +
                "\r\n" +
                "        initComment = self.makeInitComment([sectionName]);\r\n" +
                "        return [initComment, content].join(\"\\n\");\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function wraps input string into clang-off and clang-on directives in order to ignore the fragment code by clang formatter (used for YAML sections)\r\n" +
                "    self.clangOff = function(str) {\r\n" +
                "        return self.notEmpty(str)\r\n" +
                "            ? [self.makeComment('clang-format off'), str, self.makeComment('clang-format on')].join(\"\\n\")\r\n" +
                "            : \"\";\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // adds empty string into array of strings\r\n" +
                "    self.addEmptyLines = function(array, numberOfNewLines) {\r\n" +
                "        var i = 0;\r\n" +
                "        for (i = 0; i < numberOfNewLines; i++) {\r\n" +
                "            array.push(\"\");\r\n" +
                "        }\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    /* add all items from array given in 2nd argument to a collection\r\n" +
                "     if item to add is not an array, item is added directly */\r\n" +
                "    self.addAll = function(collection, collectionToAdd) {\r\n" +
                "        if (Array.isArray(collectionToAdd)) {\r\n" +
                "            collection.push.apply(collection, collectionToAdd);\r\n" +
                "        } else {\r\n" +
                "            collection.push(collectionToAdd);\r\n" +
                "        }\r\n" +
                "\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "SharedResources = function() {\r\n" +
                "    var self = this;\r\n" +
                "    // global profile object\r\n" +
                "    self.profile = scriptApi.getProfile();\r\n" +
                "\r\n" +
                "    self.generateModifiedRegistersOnly = self.profile.isGenerateCodeModifiedRegistersOnly();\r\n" +
                "\r\n" +
                "    self.coresJsons = JSON.parse(self.profile.getMcuInfo().getCoresList());\r\n" +
                "\r\n" +
                "    // coresList is an array containing list of coreIds of each MCU cores, e. g.: ['core0', 'core1']\r\n" +
                "    self.coresIds = Object.keys(self.coresJsons);\r\n" +
                "\r\n" +
                "    // get yaml for TEE\r\n" +
                "    self.getYaml = function() {\r\n" +
                "        return self.profile.getYaml() ? utils.clangOff(self.profile.getFunctionYaml()) : \"\";\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // get global yaml for current configuration\r\n" +
                "    self.getGlobalYaml = function() {\r\n" +
                "        return self.profile.getYaml() ? utils.clangOff(self.profile.getYaml()) : \"\";\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // string containing C comment with initial notification about manual modification of generated files (will be generated at the top of each generated files)\r\n" +
                "    self.notification = utils.makeInitComment([\r\n" +
                "        \"This file was generated by the MCUXpresso Config Tools. Any manual edits made to this file\",\r\n" +
                "        \"will be overwritten if the respective MCUXpresso Config Tools is used to update this file.\"\r\n" +
                "    ]);\r\n" +
                "\r\n" +
                "    self.forceMemoryWrites = [utils.makeComment(\"Force memory writes before continuing\"),\r\n" +
                "    \"__DSB();\",\r\n" +
                "    utils.makeComment(\"Flush and refill pipeline with updated permissions\"),\r\n" +
                "    \"__ISB();\"];\r\n" +
                "};\r\n" +
                "\r\n" +
                "// Object assembles parts of generated tzm_config.h file\r\n" +
                "HFileDescriptor = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    // string containing an initial part of tzm_config.h file\r\n" +
                "    self.head = [\"#ifndef _TZM_CONFIG_H_\", \"#define _TZM_CONFIG_H_\"].join(\"\\n\");\r\n" +
                "\r\n" +
                "    self.cppSection = [\r\n" +
                "            '#if defined(__cplusplus)',\r\n" +
                "            'extern \"C\" {',\r\n" +
                "            '#endif /* __cplusplus */',\r\n" +
                "            ''\r\n" +
                "        ].join('\\n');\r\n" +
                "\r\n" +
                "    // string containing a declaration of BOARD_InitTrustZone() function with its initial comment\r\n" +
                "    self.initBoot = [\r\n" +
                "        utils.makeInitComment([\"Initialize TrustZone\"]),\r\n" +
                "        \"void \" + INIT_FUNCTION_NAME + \"(void);\"\r\n" +
                "    ].join(\"\\n\");\r\n" +
                "\r\n" +
                "    // string containing a closing part of tzm_config.h file\r\n" +
                "    self.tail = ['#if defined(__cplusplus)',\r\n" +
                "                 '}',\r\n" +
                "                 '#endif',\r\n" +
                "                 '',\r\n" +
                "                 '#endif /* _TZM_CONFIG_H_ */'\r\n" +
                "                 ].join('\\n');\r\n" +
                "\r\n" +
                "    // function collects all code fragments in sections of the tzm_config.h file and returns final content of the file\r\n" +
                "    self.render = function() {\r\n" +
                "        // assembly collected sections and return final content of the tzm_config.h file\r\n" +
                "        return [\r\n" +
                "            sharedResources.notification,\r\n" +
                "            self.head,\r\n" +
                "            self.cppSection,\r\n" +
                "            self.initBoot,\r\n" +
                "            self.tail\r\n" +
                "        ].join(\"\\n\\n\");\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "// Object assembles parts of generated tzm_config.c file\r\n" +
                "CFileDescriptor = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    // function adds a notification and initial parts of the tzm_config.c file content (defined by argument) and returns wrapped content of the file\r\n" +
                "    self.wrap = function(mainContent) {\r\n" +
                "        return [sharedResources.notification, sharedResources.getGlobalYaml()]\r\n" +
                "            .concat(mainContent)\r\n" +
                "            .filter(utils.notEmpty)\r\n" +
                "            .join(\"\\n\\n\");\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // function assembles and returns a final content of the file from its parts\r\n" +
                "    // (inludes, definitions, TEE yaml and boot fucntion)\r\n" +
                "    self.render = function() {\r\n" +
                "        return self.wrap([\r\n" +
                "            utils.renderSection(self.includes, \"Included files\"),\r\n" +
                "            utils.renderSection(self.getDefinitions(), \"Definitions\"),\r\n" +
                "            sharedResources.getYaml(),\r\n" +
                "            utils.renderSection(self.getInitSecureMpuFunction(), INIT_S_MPU_FUNCTION_NAME + \" function\"),\r\n" +
                "            utils.renderSection(self.getInitNonSecureMpuFunction(), INIT_NS_MPU_FUNCTION_NAME + \" function\"),\r\n" +
                "            utils.renderSection(self.initBootFunction, INIT_FUNCTION_NAME + \" function\")\r\n" +
                "        ]);\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // code generated for SAU\r\n" +
                "    self.sauCode = new SauCode().generate()\r\n" +
                "            .map(function (line) {\r\n" +
                "        return utils.indent(2) + line;\r\n" +
                "    }).join(\"\\n\");\r\n" +
                "\r\n" +
                "    // code generated for current security peripheral\r\n" +
                "    self.securityPeripheralCode = new SecurityPeripheralCode().generate();\r\n" +
                "\r\n" +
                "    // generated definitons\r\n" +
                "    self.getDefinitions = function () {\r\n" +
                "\r\n" +
                "        var linesArray = new SauDefines().generateDefines(32);\r\n" +
                "        utils.addEmptyLines(linesArray, 1);\r\n" +
                "        utils.addAll(linesArray, new SecureMpuDefines().generateDefines(32));\r\n" +
                "        utils.addEmptyLines(linesArray, 1);\r\n" +
                "        utils.addAll(linesArray, new NonSecureMpuDefines().generateDefines(32));\r\n" +
                "\r\n" +
                "        return linesArray\r\n" +
                "            .join(\"\\n\");\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // string representing all include directives\r\n" +
                "    self.includes = ['#include \"fsl_common.h\"',\r\n" +
                "        '#include \"' + (sharedResources.profile.getGlobalOptionsConfig().getOptionValue(\"_legacy_source_names_\") ? 'tzm_config.h' : 'resource_config.h') + '\"'\r\n" +
                "    ].join(\"\\n\");\r\n" +
                "\r\n" +
                "    // returns whether a code should be generated for an MPU\r\n" +
                "    self.isMpuCodeGenerationOn = function (mpuConfig) {\r\n" +
                "        return (mpuConfig !== null) && mpuConfig.isEnabled();\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // string that calls MpusInit function if it is generated\r\n" +
                "    self.callMpusInit = function () {\r\n" +
                "        if (self.isMpuCodeGenerationOn(mpu.secureMpuConfig) || self.isMpuCodeGenerationOn(mpu.nonSecureMpuConfig)) {\r\n" +
                "            var lines = [];\r\n" +
                "\r\n" +
                "            lines.push(utils.makeComment(\"MPUs intialization\"));\r\n" +
                "\r\n" +
                "            if (self.isMpuCodeGenerationOn(mpu.secureMpuConfig)){\r\n" +
                "                lines.push(INIT_S_MPU_FUNCTION_NAME + \"();\");\r\n" +
                "            }\r\n" +
                "\r\n" +
                "            if (self.isMpuCodeGenerationOn(mpu.nonSecureMpuConfig)){\r\n" +
                "                lines.push(INIT_NS_MPU_FUNCTION_NAME + \"();\");\r\n" +
                "            }\r\n" +
                "\r\n" +
                "            utils.addEmptyLines(lines, 1);\r\n" +
                "\r\n" +
                "            return lines.map(function (line) {\r\n" +
                "                    return utils.indent(2) + line;\r\n" +
                "                }).join(\"\\n\");\r\n" +
                "        }\r\n" +
                "\r\n" +
                "        return \"\";\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // code generated for Secure MPU\r\n" +
                "    self.secureMpuCode = new SecureMpuCode().generate()\r\n" +
                "            .map(function (line) {\r\n" +
                "                return utils.indent(2) + line;\r\n" +
                "            }).join(\"\\n\");\r\n" +
                "\r\n" +
                "    // code generated for Non-Secure MPU\r\n" +
                "    self.nonSecureMpuCode = new NonSecureMpuCode().generate()\r\n" +
                "            .map(function (line) {\r\n" +
                "                return utils.indent(2) + line;\r\n" +
                "            }).join(\"\\n\");\r\n" +
                "\r\n" +
                "    // code for initialization\r\n" +
                "    self.initCode = function () {\r\n" +
                "        return [self.callMpusInit(), self.sauCode, self.securityPeripheralCode]\r\n" +
                "                .filter(utils.notEmpty)\r\n" +
                "                .join(\"\\n\");\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // get a definition of BOARD_InitTrustZone() function and its implementation\r\n" +
                "    self.initBootFunction = \"void \" + INIT_FUNCTION_NAME + \"()\\n{\\n\"\r\n" +
                "            + self.initCode()\r\n" +
                "            + \"\\n}\";\r\n" +
                "\r\n" +
                "    // creates InitSecureMpu function\r\n" +
                "    self.getInitSecureMpuFunction = function () {\r\n" +
                "        if (self.isMpuCodeGenerationOn(mpu.secureMpuConfig)) {\r\n" +
                "            return \"void \" + INIT_S_MPU_FUNCTION_NAME + \"()\\n{\\n\"\r\n" +
                "                + self.secureMpuCode\r\n" +
                "                + \"\\n}\";\r\n" +
                "        }\r\n" +
                "        return \"\";\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // creates InitNonSecureMpu function\r\n" +
                "    self.getInitNonSecureMpuFunction = function () {\r\n" +
                "        if (self.isMpuCodeGenerationOn(mpu.nonSecureMpuConfig)) {\r\n" +
                "            return \"void \" + INIT_NS_MPU_FUNCTION_NAME + \"()\\n{\\n\"\r\n" +
                "                + self.nonSecureMpuCode\r\n" +
                "                + \"\\n}\";\r\n" +
                "        }\r\n" +
                "        return \"\";\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "Sau = function() {\r\n" +
                "    var self = this;\r\n" +
                "    self.sauConfig = sharedResources.profile.getSauConfig();\r\n" +
                "\r\n" +
                "     /**\r\n" +
                "     * Get list of SauMemRegionConfigs for which code should be generated.\r\n" +
                "     * @param withoutProblematicRegions whether to filter out error configurations\r\n" +
                "     * @return list of SauMemRegionConfigs for which code should be generated\r\n" +
                "     */\r\n" +
                "    self.getSauMemRegionConfigsToGenerateCodeFor = function (withoutProblematicRegions) {\r\n" +
                "        var result = [];\r\n" +
                "        if (self.sauConfig !== null) {\r\n" +
                "            var sauMemRegionConfigs = self.sauConfig.getMemConfig().getRegionConfigs();\r\n" +
                "            var generateSourcesForDisabledRegions = self.sauConfig.isGenerateSourcesForDisabledRegionsOn();\r\n" +
                "            for (var iterator = sauMemRegionConfigs.iterator(); iterator.hasNext(); ) {\r\n" +
                "                var memRegionConfig = iterator.next();\r\n" +
                "                result.push(memRegionConfig);\r\n" +
                "            }\r\n" +
                "            if (withoutProblematicRegions) {\r\n" +
                "                result = result.filter(utils.filterProblematicRegions);\r\n" +
                "            }\r\n" +
                "            if (!generateSourcesForDisabledRegions) {\r\n" +
                "                result = result.filter(utils.filterDisabledRegions);\r\n" +
                "            }\r\n" +
                "        }\r\n" +
                "        return result;\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "SauDefines = function() {\r\n" +
                "    var self = this;\r\n" +
                "    self.profile = sharedResources.profile;\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Generate SAU define symbols\r\n" +
                "     * @param addrBitWidth address bit width\r\n" +
                "     */\r\n" +
                "    self.generateDefines = function (addrBitWidth) {\r\n" +
                "        var sauRegionConfigs = sau.getSauMemRegionConfigsToGenerateCodeFor(true);\r\n" +
                "        return utils.generateDefines(sauRegionConfigs, SAU_PREFIX, addrBitWidth, \"/* SAU region boundaries */\");\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "SauCode = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    // generate all code for SAU, including comment,  disabling sau, code for configuring regions, forcing memory writes and enabling sau\r\n" +
                "    self.generate = function () {\r\n" +
                "        var resultLines = [];\r\n" +
                "        if (sau.sauConfig !== null) {\r\n" +
                "            resultLines.push(self.comment);\r\n" +
                "            utils.addEmptyLines(resultLines, 1);\r\n" +
                "            utils.addAll(resultLines, self.generateHead());\r\n" +
                "            utils.addEmptyLines(resultLines, 1);\r\n" +
                "            utils.addAll(resultLines, self.generateSauRegions());\r\n" +
                "            utils.addAll(resultLines, sharedResources.forceMemoryWrites);\r\n" +
                "            utils.addEmptyLines(resultLines, 1);\r\n" +
                "            utils.addAll(resultLines, self.generateTail());\r\n" +
                "            utils.addEmptyLines(resultLines, 1);\r\n" +
                "        }\r\n" +
                "        return resultLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    self.comment = utils.makeComment(\"SAU configuration\");\r\n" +
                "\r\n" +
                "    // generate code to disable SAU at the beginning of configuration code\r\n" +
                "    self.generateHead = function () {\r\n" +
                "        var generatedLines = [];\r\n" +
                "        generatedLines.push(utils.makeComment(\"Set SAU Control register: Disable SAU and All Secure\"));\r\n" +
                "    generatedLines.push(javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"CTRL\", 0, false));\r\n" +
                "        return generatedLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // generate comment + code for enabling SAU\r\n" +
                "    self.generateTail = function () {\r\n" +
                "        var generatedLines = [];\r\n" +
                "        var enabled = sau.sauConfig.isEnabled();\r\n" +
                "        var allNonSecure = sau.sauConfig.isAllNonSecure();\r\n" +
                "        var comment = [\"/* Set SAU Control register: \",\r\n" +
                "            enabled ? \"Enable SAU\" : \"Disable SAU\",\r\n" +
                "            \" and \",\r\n" +
                "            allNonSecure ? \"All Non-Secure\" : \"All Secure\",\r\n" +
                "            enabled ? \" (applied only if disabled)\" : \"\",\r\n" +
                "            \" */\"];\r\n" +
                "        generatedLines.push(comment.join(\"\"));\r\n" +
                "\r\n" +
                "        var assignValuesCtrl = [];\r\n" +
                "        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(allNonSecure), \"SAU_CTRL_ALLNS_Pos\", \"SAU_CTRL_ALLNS_Msk\"));\r\n" +
                "        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(enabled), \"SAU_CTRL_ENABLE_Pos\", \"SAU_CTRL_ENABLE_Msk\"));\r\n" +
                "        var assignString = javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"CTRL\", javaUtils.createAssignValue(assignValuesCtrl, 4), false);\r\n" +
                "        utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
                "        return generatedLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // generate code for a SAU region\r\n" +
                "    self.generateSauRegion = function (regionConfig) {\r\n" +
                "        var generatedLines = [];\r\n" +
                "        var regionIdx = regionConfig.getIndex();\r\n" +
                "        \r\n" +
                "        if (!utils.filterProblematicRegions(regionConfig)) {\r\n" +
                "            scriptApi.reportWarning(\"Set SAU region number \" + regionIdx + \", contains an error\");\r\n" +
                "            generatedLines.push(utils.makeComment(\"Source code for the SAU region number \" + regionIdx + \" was not generated due to an error in the region's configuration\"));\r\n" +
                "        } else {\r\n" +
                "            generatedLines.push(utils.makeComment(\"Set SAU region number\"));\r\n" +
                "            generatedLines.push(javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"RNR\", regionIdx, false));\r\n" +
                "    \r\n" +
                "            generatedLines.push(utils.makeComment(\"Region base address\"));\r\n" +
                "            generatedLines.push(javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"RBAR\", utils.createDefineNameBase(SAU_PREFIX, regionIdx) + \" & SAU_RBAR_BADDR_Msk\", false));\r\n" +
                "    \r\n" +
                "            generatedLines.push(utils.makeComment(\"Region end address\"));\r\n" +
                "            var assignValuesEnd = [];\r\n" +
                "            assignValuesEnd.push(\"(\" + utils.createDefineNameEnd(SAU_PREFIX, regionIdx) + \" & SAU_RLAR_LADDR_Msk)\");\r\n" +
                "            assignValuesEnd.push(javaUtils.createMaskedBitValueString(self.getSecurityLevelInt(regionConfig.getSecurityLevelId()), \"SAU_RLAR_NSC_Pos\", \"SAU_RLAR_NSC_Msk\"));\r\n" +
                "            assignValuesEnd.push(javaUtils.createMaskedBitValueString(self.getCValue(regionConfig.isEnabled()), \"SAU_RLAR_ENABLE_Pos\", \"SAU_RLAR_ENABLE_Msk\"));\r\n" +
                "            var assignString = javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"RLAR\", javaUtils.createAssignValue(assignValuesEnd, 4), false);\r\n" +
                "            utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
                "        }\r\n" +
                "\r\n" +
                "        return generatedLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // generate code for SAU regions\r\n" +
                "    self.generateSauRegions = function () {\r\n" +
                "        var sauMemRegionConfigs = sau.getSauMemRegionConfigsToGenerateCodeFor(false);\r\n" +
                "        var result = [];\r\n" +
                "        sauMemRegionConfigs.forEach(function (regionConfig) {\r\n" +
                "            utils.addAll(result, self.generateSauRegion(regionConfig));\r\n" +
                "            utils.addEmptyLines(result, 1);\r\n" +
                "        });\r\n" +
                "        return result;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // get value of security level based on its string value\r\n" +
                "    self.getSecurityLevelInt = function (getSecurityLevelString) {\r\n" +
                "        if (getSecurityLevelString.contains(\"nsc\")) {\r\n" +
                "            return \"1U\";\r\n" +
                "        }\r\n" +
                "        return \"0U\";\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // get value of enable flag based on its string value\r\n" +
                "    self.getCValue = function (enabledFlag) {\r\n" +
                "        var value = Number(enabledFlag);\r\n" +
                "        return value + \"U\";\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "/**\r\n" +
                " * Shared class for Secure and Non-Secure MPUs used to generate code\r\n" +
                " * @param {String} definePrefix prefix used in defines - determines whether code is generated for Secure or Non-Secure MPU\r\n" +
                " * @param {IScriptMpuConfig} mpuConfig taken from Java configuration\r\n" +
                " * @param {String} name of the MPU. Used to generate comment\r\n" +
                " * @returns {MpuCode}\r\n" +
                " */\r\n" +
                "MpuCode = function (definePrefix, mpuConfig, name) {\r\n" +
                "    var self = this;\r\n" +
                "    self.definePrefix = definePrefix;\r\n" +
                "    self.mpuConfig = mpuConfig;\r\n" +
                "    self.name = name;\r\n" +
                "\r\n" +
                "    // regions for which to generate code\r\n" +
                "    self.regions = mpu.getMemRegionConfigsToGenerateCodeFor(mpuConfig, true);\r\n" +
                "    self.memAttrConfigs = mpuConfig !== null ? self.mpuConfig.getMemoryAttributesConfigs() : [];\r\n" +
                "\r\n" +
                "    // Non-Secure MPU registers have suffix \"NS\"\r\n" +
                "    self.suffix = definePrefix === MPU_NS_PREFIX ? MPU_NS_REGISTER_SUFFIX : \"\";\r\n" +
                "\r\n" +
                "    self.comment = utils.makeComment(self.name + \" configuration\");\r\n" +
                "\r\n" +
                "    // generate all code for MPU, including comment, disabling mpu, code for regions configuration, forcing memory writes and enabling MPU\r\n" +
                "    self.generate = function () {\r\n" +
                "        var resultLines = [];\r\n" +
                "        if (self.mpuConfig === null) {\r\n" +
                "            return resultLines;\r\n" +
                "        }\r\n" +
                "        resultLines.push(self.comment);\r\n" +
                "        utils.addEmptyLines(resultLines, 1);\r\n" +
                "        utils.addAll(resultLines, self.generateHead());\r\n" +
                "        utils.addEmptyLines(resultLines, 1);\r\n" +
                "        utils.addAll(resultLines, sharedResources.forceMemoryWrites);\r\n" +
                "        utils.addEmptyLines(resultLines, 1);\r\n" +
                "        utils.addAll(resultLines, self.generateMemAttrConfigs());\r\n" +
                "        utils.addEmptyLines(resultLines, 1);\r\n" +
                "        utils.addAll(resultLines, self.generateRegions());\r\n" +
                "        utils.addEmptyLines(resultLines, 1);\r\n" +
                "        utils.addAll(resultLines, self.generateTail());\r\n" +
                "        utils.addEmptyLines(resultLines, 1);\r\n" +
                "        utils.addAll(resultLines, sharedResources.forceMemoryWrites);\r\n" +
                "        utils.addEmptyLines(resultLines, 1);\r\n" +
                "        return resultLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // generate code to disable MPU at the beginning of configuration code\r\n" +
                "    self.generateHead = function () {\r\n" +
                "        var resultLines = [];\r\n" +
                "        resultLines.push(utils.makeComment(\"Set MPU Control register: Disable MPU\"));\r\n" +
                "    resultLines.push(javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"CTRL\"), 0, false));\r\n" +
                "        return resultLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // generate comment + code for enabling MPU\r\n" +
                "    self.generateTail = function () {\r\n" +
                "        var generatedLines = [];\r\n" +
                "        generatedLines.push(utils.makeComment(\"Set MPU control register\"));\r\n" +
                "        var assignValuesCtrl = [];\r\n" +
                "        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(self.mpuConfig.isDefaultPrivilegedAccessEnabled()), \"MPU_CTRL_PRIVDEFENA_Pos\", \"MPU_CTRL_PRIVDEFENA_Msk\"));\r\n" +
                "        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(self.mpuConfig.isHandlerOperationEnabled()), \"MPU_CTRL_HFNMIENA_Pos\", \"MPU_CTRL_HFNMIENA_Msk\"));\r\n" +
                "        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(self.mpuConfig.isEnabled()), \"MPU_CTRL_ENABLE_Pos\", \"MPU_CTRL_ENABLE_Msk\"));\r\n" +
                "        var assignString = javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"CTRL\"), javaUtils.createAssignValue(assignValuesCtrl, 4), false);\r\n" +
                "        utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
                "        return generatedLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // generate code for configuration of MPU Memory Attribute Indirection Registers 0 and 1\r\n" +
                "    self.generateMemAttrConfigs = function () {\r\n" +
                "        var ATTRIBUTES_IN_REGISTER = 4; // 4x8 bit attributes in one 32 bit register\r\n" +
                "        var generatedLines = [];\r\n" +
                "        var config;\r\n" +
                "        var attrValue;\r\n" +
                "        var regValue;\r\n" +
                "        generatedLines.push(utils.makeComment(\"Set MPU memory attribute indirection registers\"));\r\n" +
                "        var numberOfRegisters = self.memAttrConfigs.length / ATTRIBUTES_IN_REGISTER;\r\n" +
                "        for (var regIndex = 0; regIndex < numberOfRegisters; regIndex++) {\r\n" +
                "            regValue = 0;\r\n" +
                "            for (var attrIndex = 0; attrIndex < ATTRIBUTES_IN_REGISTER; attrIndex++) {\r\n" +
                "                attrValue = 0;\r\n" +
                "                // get config based on the current register + its position inside the register\r\n" +
                "                config = self.memAttrConfigs[regIndex * ATTRIBUTES_IN_REGISTER + attrIndex];\r\n" +
                "                var outer = config.getOuterAttributes();\r\n" +
                "                var inner = config.getInnerAttributes();\r\n" +
                "                // when memory type === \"device\", only device attribute is used. All other bits should remain zero\r\n" +
                "                if (config.getMemoryType().getId() === \"device\") {\r\n" +
                "                    attrValue += deviceAttributes.getValue(config.getDeviceAttributes()) << mairAttrReg.DEVICE_POS;\r\n" +
                "\r\n" +
                "                } else {\r\n" +
                "                    // if outer is not \"device\", fill all other bits (device is 0, so there is no need to fill it here)\r\n" +
                "                    attrValue += self.getMemAttrValue(outer) << mairAttrReg.OUTER_BLOCK_POS;\r\n" +
                "                    attrValue += self.getMemAttrValue(inner) << mairAttrReg.INNER_BLOCK_POS;\r\n" +
                "                }\r\n" +
                "                // save value of the current attribute to the register based on its position\r\n" +
                "                regValue += attrValue << (attrIndex * mairAttrReg.SIZE);\r\n" +
                "            }\r\n" +
                "            // required to force JavaScript to use unsigned value\r\n" +
                "            var unsignedValue = regValue >>> 0;\r\n" +
                "            // write to register\r\n" +
                "            generatedLines.push(javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"MAIR\" + regIndex.toString()), javaUtils.formatHexValue(unsignedValue, 32), false));\r\n" +
                "        }\r\n" +
                "        return generatedLines;\r\n" +
                "    };\r\n" +
                "    \r\n" +
                "    /**\r\n" +
                "     * Get value that represents current state of the mpuMemAttributes.\r\n" +
                "     * This value has 4-bits.\r\n" +
                "     * @param {type} mpuMemAttributes\r\n" +
                "     * @returns {Number} 4-bit number representing current state of the mpuMemAttributes\r\n" +
                "     */\r\n" +
                "    self.getMemAttrValue = function (mpuMemAttributes) {\r\n" +
                "        var value = 0;\r\n" +
                "        if (!mpuMemAttributes || !mpuMemAttributes.isCacheable()) {\r\n" +
                "            return 4; \r\n" +
                "        }\r\n" +
                "        value += Number(!mpuMemAttributes.isTransient()) << mairAttrReg.TRANSIENT_POS;\r\n" +
                "        value += Number(mpuMemAttributes.isWriteBacked()) << mairAttrReg.WRITE_BACK_POS;\r\n" +
                "        value += Number(mpuMemAttributes.isReadAllocated()) << mairAttrReg.READ_ALLOCATION_POS;\r\n" +
                "        value += Number(mpuMemAttributes.isWriteAllocated()) << mairAttrReg.WRITE_ALLOCATION_POS;\r\n" +
                "        \r\n" +
                "        return value;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // generate code for a MPU region\r\n" +
                "    self.generateRegion = function (regionConfig) {\r\n" +
                "        var generatedLines = [];\r\n" +
                "        var regionIdx = regionConfig.getIndex();\r\n" +
                "\r\n" +
                "        if (!utils.filterProblematicRegions(regionConfig)) {\r\n" +
                "            scriptApi.reportWarning(\"Set MPU region number \" + regionIdx + \", contains an error\");\r\n" +
                "            generatedLines.push(utils.makeComment(\"Source code for the MPU region number \" + regionIdx + \" was not generated due to an error in the region's configuration\"));\r\n" +
                "        } else {\r\n" +
                "             generatedLines.push(\"/* Set MPU region number */\");\r\n" +
                "             generatedLines.push(javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"RNR\"), regionIdx, false));\r\n" +
                "     \r\n" +
                "             generatedLines.push(\"/* Region base address */\");\r\n" +
                "             var assignValuesBase = [];\r\n" +
                "             assignValuesBase.push(\"(\" + utils.createDefineNameBase(self.definePrefix, regionIdx) + \" & MPU_RBAR_BASE_Msk)\");\r\n" +
                "             assignValuesBase.push(javaUtils.createMaskedBitValueString(shareability.getCValue(regionConfig.getShareability()), \"MPU_RBAR_SH_Pos\", \"MPU_RBAR_SH_Msk\"));\r\n" +
                "             assignValuesBase.push(javaUtils.createMaskedBitValueString(accessPermissionsAndPrivileges.getCValue(regionConfig.getAccessPermissions(), regionConfig.getAccessPrivileges()), \"MPU_RBAR_AP_Pos\", \"MPU_RBAR_AP_Msk\"));\r\n" +
                "             assignValuesBase.push(javaUtils.createMaskedBitValueString(executable.getCValue(regionConfig.isExecutable()), \"MPU_RBAR_XN_Pos\", \"MPU_RBAR_XN_Msk\"));\r\n" +
                "             var assignString = javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"RBAR\"), javaUtils.createAssignValue(assignValuesBase, 4), false);\r\n" +
                "             utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
                "     \r\n" +
                "             generatedLines.push(\"/* Region end address */\");\r\n" +
                "             var assignValuesEnd = [];\r\n" +
                "             assignValuesEnd.push(\"(\" + utils.createDefineNameEnd(self.definePrefix, regionIdx) + \" & MPU_RLAR_LIMIT_Msk)\");\r\n" +
                "             var selectedAttrConfig = regionConfig.getSelectedAttrConfig();\r\n" +
                "             if (selectedAttrConfig) {\r\n" +
                "                 assignValuesEnd.push(javaUtils.createMaskedBitValueString(selectedAttrConfig.getIndex() + \"U\", \"MPU_RLAR_AttrIndx_Pos\", \"MPU_RLAR_AttrIndx_Msk\"));\r\n" +
                "             }\r\n" +
                "             assignValuesEnd.push(javaUtils.createMaskedBitValueString(self.getCValue(regionConfig.isEnabled()), \"MPU_RLAR_EN_Pos\", \"MPU_RLAR_EN_Msk\"));\r\n" +
                "             assignString = javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"RLAR\"), javaUtils.createAssignValue(assignValuesEnd, 4), false);\r\n" +
                "             utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
                "\r\n" +
                "        }\r\n" +
                "        return generatedLines;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Get register name with proper suffix base on whether MPU is Secure or Non-Secure\r\n" +
                "     * @param {String} registerName base register name\r\n" +
                "     * @returns {String} registerName or registerName_NS when this MPU is used to generate code for Non-Secure MPU\r\n" +
                "     */\r\n" +
                "    self.getRegisterName = function (registerName) {\r\n" +
                "        return self.suffix ? registerName + \"_\" + self.suffix : registerName;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // generate code for MPU regions\r\n" +
                "    self.generateRegions = function () {\r\n" +
                "        var result = [];\r\n" +
                "        self.regions.forEach(function (regionConfig) {\r\n" +
                "            utils.addAll(result, self.generateRegion(regionConfig));\r\n" +
                "            utils.addEmptyLines(result, 1);\r\n" +
                "        });\r\n" +
                "        return result;\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    // get value of enable flag based on its string value\r\n" +
                "    self.getCValue = function (enabledFlag) {\r\n" +
                "        return Number(enabledFlag) + \"U\";\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "/**\r\n" +
                " * Class for generating code for security peripheral (e.g. AHB, TRDC)\r\n" +
                " * @returns {SecurityPeripheralCode}\r\n" +
                " */\r\n" +
                "SecurityPeripheralCode = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    var securityPeripheralType = sharedResources.profile.getSecurityType();\r\n" +
                "    var checkers = sharedResources.profile.getCheckers();\r\n" +
                "    var checkersConfig = sharedResources.profile.getCheckersConfig();\r\n" +
                "    var checkerConfigs = [];\r\n" +
                "    checkers.forEach(function (checker) {\r\n" +
                "        checkerConfigs.push(checkersConfig.getCheckerConfig(checker.getId()));\r\n" +
                "\r\n" +
                "    });\r\n" +
                "\r\n" +
                "    self.getSecPeriphSpecificComment = function () {\r\n" +
                "        if (securityPeripheralType === \"AHB\") {\r\n" +
                "            return javaUtils.generateHeader(\"AHB Security Level Configurations\", true, \"-\")\r\n" +
                "                + \"/* Configuration of AHB Secure Controller\\n\"\r\n" +
                "                + \"   Possible values for every memory sector or peripheral rule:\\n\"\r\n" +
                "                + \"    0    Non-secure, User access allowed.\\n\"\r\n" +
                "                + \"    1    Non-secure, Privileged access allowed.\\n\"\r\n" +
                "                + \"    2    Secure, User access allowed.\\n\"\r\n" +
                "                + \"    3    Secure, Privileged access allowed.\\n*/\\n\";\r\n" +
                "        } else if (securityPeripheralType === \"TRDC\") {\r\n" +
                "            return javaUtils.generateHeader(\"TRDC Security Level Configurations\", true, \"-\");\r\n" +
                "        }\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    self.pinsComment = \"Pins: Reading GPIO state\\n\";\r\n" +
                "    self.pinsDescription = \"Possible values for every pin:\\n\"\r\n" +
                "                        + \" 0b0    Deny\\n\"\r\n" +
                "                        + \" 0b1    Allow\\n\";\r\n" +
                "\r\n" +
                "    self.interruptsMaskingComment = \"Interrupts: Interrupt handling by Core1\\n\";\r\n" +
                "    self.interruptsMaskingDescription = \"Possible values for every interrupt:\\n\"\r\n" +
                "                            + \" 0b0    Deny\\n\"\r\n" +
                "                            + \" 0b1    Allow\\n\";\r\n" +
                "\r\n" +
                "    self.interruptsSecurityComment = \"Interrupts: Interrupt security configuration\\n\";\r\n" +
                "    self.interruptsSecurityDescription = \"Possible values for every interrupt:\\n\"\r\n" +
                "                            + \" 0b0    Secure\\n\"\r\n" +
                "                            + \" 0b1    Non-secure\\n\";\r\n" +
                "\r\n" +
                "    self.generate = function () {\r\n" +
                "        var resultLines = [];\r\n" +
                "        resultLines.push(self.comment);\r\n" +
                "        utils.addAll(resultLines, self.getSecPeriphSpecificComment());\r\n" +
                "\r\n" +
                "        checkersRegistersMap = javaUtils.createRegistersMap(checkersConfig.getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
                "        checkersCode = javaUtils.writeRegistersMap(\"Security level configuration of all checkers\", false, checkersRegistersMap, true, null);\r\n" +
                "        resultLines.push(checkersCode);\r\n" +
                "\r\n" +
                "        mastersRegistersMap = javaUtils.createRegistersMap(sharedResources.profile.getMastersConfig().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
                "        mastersCode = javaUtils.writeRegistersMap(\"Security level configuration of masters\", false, mastersRegistersMap, true, null);\r\n" +
                "        resultLines.push(mastersCode);\r\n" +
                "\r\n" +
                "        pinsRegistersMap = javaUtils.createRegistersMap(sharedResources.profile.getPinsConfig().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
                "        pinsCode = javaUtils.writeRegistersMap(self.pinsComment, true, pinsRegistersMap, true, self.pinsDescription);\r\n" +
                "        resultLines.push(pinsCode);\r\n" +
                "\r\n" +
                "        interruptsMaskingRegistersMap = javaUtils.createRegistersMap(sharedResources.profile.getInterruptsConfig().getInterruptsMaskingConfig().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
                "        interruptsMaskingCode = javaUtils.writeRegistersMap(self.interruptsMaskingComment, true, interruptsMaskingRegistersMap, true, self.interruptsMaskingDescription);\r\n" +
                "        resultLines.push(interruptsMaskingCode);\r\n" +
                "\r\n" +
                "        interruptsSecurityRegistersMap = javaUtils.createRegistersMap(sharedResources.profile.getInterruptsConfig().getInterruptsSecurityConfig().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
                "        interruptsSecurityCode = javaUtils.writeRegistersMap(self.interruptsSecurityComment, true, interruptsSecurityRegistersMap, true, self.interruptsSecurityDescription);\r\n" +
                "        resultLines.push(interruptsSecurityCode);\r\n" +
                "\r\n" +
                "        var globalBitFieldsInfos = sharedResources.profile.getGlobalOptionsConfig().getBitFieldsInfo();\r\n" +
                "        self.addHardcodedBitField(globalBitFieldsInfos, \"AIRCR\", \"VECTKEY\", \"0x05FA\");\r\n" +
                "        globalOptionsRegistersMap = javaUtils.createRegistersMap(globalBitFieldsInfos, sharedResources.generateModifiedRegistersOnly);\r\n" +
                "        globalOptionsCode = javaUtils.writeRegistersMap(\"Global Options\", false, globalOptionsRegistersMap, false, null);\r\n" +
                "        resultLines.push(globalOptionsCode);\r\n" +
                "\r\n" +
                "\r\n" +
                "        // this can be used to generate code for each part separately (for each checker and for its slaves and non-slaves\r\n" +
                "//        checkerConfigs.forEach(function (checkerConfig) {\r\n" +
                "//            slavesRegistersMap = javaUtils.createRegistersMap(checkerConfig.getSlaveConfigs().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
                "//            slavesCode = javaUtils.writeRegistersMap(\"Security level configuration of slaves\", false, slavesRegistersMap, true, null);\r\n" +
                "//            resultLines.push(slavesCode);\r\n" +
                "//\r\n" +
                "//            nonSlavesRegistersMap = javaUtils.createRegistersMap(checkerConfig.getNonSlaveConfigs().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
                "//            nonSlavesCode = javaUtils.writeRegistersMap(\"Security level configuration of non slaves\", false, nonSlavesRegistersMap, true, null);\r\n" +
                "//            resultLines.push(nonSlavesCode);\r\n" +
                "//\r\n" +
                "//        });\r\n" +
                "//        \r\n" +
                "        // apply indentation to all lines and add empty line between parts of code\r\n" +
                "        return resultLines.filter(utils.notEmpty)\r\n" +
                "                .map(utils.trimNewlines)\r\n" +
                "                .map(function (part) {\r\n" +
                "                    return utils.splitLines(part).map(function (line) {\r\n" +
                "                        return utils.indent(2) + line;\r\n" +
                "                    }).join(\"\\n\");\r\n" +
                "        }).join(\"\\n\\n\");\r\n" +
                "    };\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Add a hardcoded bit field value of specified register. Some bitFieldInfo of the register must be already among bitFieldInfos.\r\n" +
                "     * @param bitFieldInfos collection of bitFieldInfos into whitch will be the new one will be added\r\n" +
                "     * @param register that contains the bitField\r\n" +
                "     * @param bitFieldAlias\r\n" +
                "     * @param hardcodedValue\r\n" +
                "     */\r\n" +
                "    self.addHardcodedBitField = function(bitFieldInfos, register, bitFieldAlias, hardcodedValue) {\r\n" +
                "        for (var i = 0; i < bitFieldInfos.length; i++) {\r\n" +
                "            // add bit field info only when the register is already used\r\n" +
                "            if (bitFieldInfos[i].getRegisterAPI().getName() === register) {\r\n" +
                "                var registers = sharedResources.profile.getRegistersDB();\r\n" +
                "                if (registers == null) {\r\n" +
                "                    scriptApi.reportError(\"Failed to create the bit field \" + bitFieldAlias + \" of the register \" + register);\r\n" +
                "                    return;\r\n" +
                "                }\r\n" +
                "                var newBitField = javaUtils.createBitFieldInfo(registers, bitFieldInfos[i].getPeripheral(), register, bitFieldAlias, hardcodedValue);\r\n" +
                "                if (newBitField) {\r\n" +
                "                    bitFieldInfos.add(newBitField);\r\n" +
                "                    break;\r\n" +
                "                }\r\n" +
                "            }\r\n" +
                "        }\r\n" +
                "    }\r\n" +
                "\r\n" +
                "    self.comment = \"/* \" + securityPeripheralType + \" configuration */\";\r\n" +
                "};\r\n" +
                "\r\n" +
                "/**\r\n" +
                " * Class used to hold information about MPUs from Java configuration and shared code for MpuCode, MpuDefines and for both S and NS MPU\r\n" +
                " * @returns {Mpu}\r\n" +
                " */\r\n" +
                "Mpu = function() {\r\n" +
                "    var self = this;\r\n" +
                "    self.secureMpuConfig = sharedResources.profile.getSecureMpuConfig();\r\n" +
                "    self.nonSecureMpuConfig = sharedResources.profile.getNonSecureMpuConfig();\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Get list of MemRegionConfigs for which code should be generated.\r\n" +
                "     * @param withoutProblematicRegions whether to filter out error configurations\r\n" +
                "     * @return list of MemRegionConfigs for which code should be generated\r\n" +
                "     */\r\n" +
                "    self.getMemRegionConfigsToGenerateCodeFor = function (mpuConfig, withoutProblematicRegions) {\r\n" +
                "        var result = [];\r\n" +
                "        if (mpuConfig !== null) {\r\n" +
                "            var memRegionConfigs = mpuConfig.getMpuMemConfig().getRegionConfigs();\r\n" +
                "            var generateSourcesForDisabledRegions = mpuConfig.isGenerateSourcesForDisabledRegionsOn();\r\n" +
                "            for (var iterator = memRegionConfigs.iterator(); iterator.hasNext(); ) {\r\n" +
                "                var memRegionConfig = iterator.next();\r\n" +
                "                result.push(memRegionConfig);\r\n" +
                "            }\r\n" +
                "            if (withoutProblematicRegions) {\r\n" +
                "                result = result.filter(utils.filterProblematicRegions);\r\n" +
                "            }\r\n" +
                "            if (!generateSourcesForDisabledRegions) {\r\n" +
                "                result = result.filter(utils.filterDisabledRegions);\r\n" +
                "            }\r\n" +
                "        }\r\n" +
                "        return result;\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "SecureMpuDefines = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Generate Secure MPU define symbols\r\n" +
                "     * @param addrBitWidth address bit width\r\n" +
                "     */\r\n" +
                "    self.generateDefines = function (addrBitWidth) {\r\n" +
                "        var regionConfigs = mpu.getMemRegionConfigsToGenerateCodeFor(mpu.secureMpuConfig, true);\r\n" +
                "        return utils.generateDefines(regionConfigs, MPU_S_PREFIX, addrBitWidth, utils.makeComment(\"Secure MPU region boundaries\"));\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "NonSecureMpuDefines = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    /**\r\n" +
                "     * Generate Non-Secure MPU define symbols\r\n" +
                "     * @param addrBitWidth address bit width\r\n" +
                "     */\r\n" +
                "    self.generateDefines = function (addrBitWidth) {\r\n" +
                "        var regionConfigs = mpu.getMemRegionConfigsToGenerateCodeFor(mpu.nonSecureMpuConfig, true);\r\n" +
                "        return utils.generateDefines(regionConfigs, MPU_NS_PREFIX, addrBitWidth, utils.makeComment(\"Non-Secure MPU region boundaries\"));\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "SecureMpuCode = function() {\r\n" +
                "    var self = this;\r\n" +
                "    self.profile = sharedResources.profile;\r\n" +
                "\r\n" +
                "    self.mpuCode = new MpuCode(MPU_S_PREFIX, mpu.secureMpuConfig, \"Secure MPU\");\r\n" +
                "\r\n" +
                "    self.generate = function () {\r\n" +
                "        return self.mpuCode.generate();\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "NonSecureMpuCode = function() {\r\n" +
                "    var self = this;\r\n" +
                "    self.profile = sharedResources.profile;\r\n" +
                "\r\n" +
                "    self.mpuCode = new MpuCode(MPU_NS_PREFIX, mpu.nonSecureMpuConfig, \"Non-Secure MPU\");\r\n" +
                "\r\n" +
                "    self.generate = function () {\r\n" +
                "        return self.mpuCode.generate();\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "/**\r\n" +
                " * Translates value of Java configuration enum to C value used in registers\r\n" +
                " */\r\n" +
                "Shareability = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    self.getCValue = function (shareability) {\r\n" +
                "        var value;\r\n" +
                "        switch (shareability.getId()) {\r\n" +
                "            case \"non_shareable\":\r\n" +
                "                value = 0;\r\n" +
                "                break;\r\n" +
                "            case \"outer\":\r\n" +
                "                value = 2;\r\n" +
                "                break;\r\n" +
                "            case \"inner\":\r\n" +
                "                value = 3;\r\n" +
                "                break;\r\n" +
                "            default:\r\n" +
                "                value = 0;\r\n" +
                "                break;\r\n" +
                "        }\r\n" +
                "        return value + \"U\";\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "/**\r\n" +
                " * Translates value of Java configuration enum to C value used in registers\r\n" +
                " */\r\n" +
                "AccessPermissionsAndPrivileges = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    self.getCValue = function (accessPermissions, accessPrivileges) {\r\n" +
                "        var value;\r\n" +
                "        switch (accessPermissions.getId()) {\r\n" +
                "            case \"RW\":\r\n" +
                "                value = 0 << 1;\r\n" +
                "                break;\r\n" +
                "            case \"RO\":\r\n" +
                "                value = 1 << 1;\r\n" +
                "                break;\r\n" +
                "            default:\r\n" +
                "                value = 0 << 1;\r\n" +
                "                break;\r\n" +
                "        }\r\n" +
                "        switch (accessPrivileges.getId()) {\r\n" +
                "            case \"Priv only\":\r\n" +
                "                value |= 0;\r\n" +
                "                break;\r\n" +
                "            case \"any\":\r\n" +
                "                value |= 1;\r\n" +
                "                break;\r\n" +
                "            default:\r\n" +
                "                value |= 0;\r\n" +
                "                break;\r\n" +
                "        }\r\n" +
                "        return value + \"U\";\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "/**\r\n" +
                " * Translates value of Java configuration flag to C value used in registers\r\n" +
                " * Note: value in register uses opposite logic to value in GUI.\r\n" +
                " */\r\n" +
                "Executable = function() {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    self.getCValue = function (executable) {\r\n" +
                "        var value = executable ? 0 : 1;\r\n" +
                "        return value + \"U\";\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "DeviceAttributes = function () {\r\n" +
                "    var self = this;\r\n" +
                "\r\n" +
                "    self.getValue = function (deviceAttributes) {\r\n" +
                "        var value;\r\n" +
                "        switch (deviceAttributes.getId()) {\r\n" +
                "            case \"nGnRnE\":\r\n" +
                "                value = 0;\r\n" +
                "                break;\r\n" +
                "            case \"nGnRE\":\r\n" +
                "                value = 1;\r\n" +
                "                break;\r\n" +
                "            case \"nGRE\":\r\n" +
                "                value = 2;\r\n" +
                "                break;\r\n" +
                "            case \"GRE\":\r\n" +
                "                value = 3;\r\n" +
                "                break;\r\n" +
                "\r\n" +
                "            default:\r\n" +
                "                value = 0;\r\n" +
                "                break;\r\n" +
                "        }\r\n" +
                "        return value;\r\n" +
                "    };\r\n" +
                "};\r\n" +
                "\r\n" +
                "/**\r\n" +
                " * Offsets of bits in MPU Memory Attribute Indirection Registers\r\n" +
                " */\r\n" +
                "MairAttrReg = function () {\r\n" +
                "    var self = this;\r\n" +
                "    \r\n" +
                "    // inner block is at bits 0-3\r\n" +
                "    self.INNER_BLOCK_POS = 0;\r\n" +
                "    // outer block is at bits 4-7\r\n" +
                "    self.OUTER_BLOCK_POS = 4;\r\n" +
                "    \r\n" +
                "    // write allocation bit in a block is at position 0\r\n" +
                "    self.WRITE_ALLOCATION_POS = 0;\r\n" +
                "    // read allocation bit in a block is at position 1\r\n" +
                "    self.READ_ALLOCATION_POS = 1;\r\n" +
                "    // write-back bit in a block is at position 2\r\n" +
                "    self.WRITE_BACK_POS = 2;\r\n" +
                "    // transient bit in a block is at position 3\r\n" +
                "    self.TRANSIENT_POS = 3;\r\n" +
                "    \r\n" +
                "    // when device is used, its value is at position 2-3\r\n" +
                "    self.DEVICE_POS = 2;\r\n" +
                "    \r\n" +
                "    // number of bits that defines one memory attribute indirection \r\n" +
                "    self.SIZE = 8;\r\n" +
                "};\r\n" +
                "\r\n" +
                "// main function will iterate over all MCU cores, creates list of corresponding functional groups and if it is not empty, generates peripherals.c/.h source files\r\n" +
                "function main() {\r\n" +
                "    var fileName;\r\n" +
                "    if (sharedResources.profile.getGlobalOptionsConfig().getOptionValue(\"_legacy_source_names_\")) {\r\n" +
                "        fileName = \"/trustzone/tzm_config\";\r\n" +
                "    } else {\r\n" +
                "        fileName = \"/trustzone/resource_config\";\r\n" +
                "    }\r\n" +
                "    for (var coreIndex = 0; coreIndex < sharedResources.coresIds.length; coreIndex++) {\r\n" +
                "        var coreId = sharedResources.coresIds[coreIndex];\r\n" +
                "        if (sharedResources.coresJsons[coreId].enabled) {\r\n" +
                "            new OutputFile(fileName + \".c\", coreId).close(new CFileDescriptor().render());\r\n" +
                "            new OutputFile(fileName + \".h\", coreId).close(new HFileDescriptor().render());\r\n" +
                "            break;\r\n" +
                "        }\r\n" +
                "    }\r\n" +
                "}\r\n" +
                "\r\n" +
                "// global objects declarations\r\n" +
                "var utils = new Utils();\r\n" +
                "var javaUtils = scriptApi.getUtils();\r\n" +
                "var javaStaticUtils = Java.type(\"com.ralvelor.swtools.utils.scripting.api.ScriptUtils\");\r\n" +
                "var sharedResources = new SharedResources();\r\n" +
                "var sau = new Sau();\r\n" +
                "var mpu = new Mpu();\r\n" +
                "\r\n" +
                "var shareability = new Shareability();\r\n" +
                "var accessPermissionsAndPrivileges = new AccessPermissionsAndPrivileges();\r\n" +
                "var executable = new Executable();\r\n" +
                "var deviceAttributes = new DeviceAttributes();\r\n" +
                "var mairAttrReg = new MairAttrReg();\r\n" +
                "\r\n" +
                "// functional groups will be filled from main() function for each core separatelly\r\n" +
                "var functionalGroupsMapper;\r\n" +
                "\r\n" +
                "// generation script entry point\r\n" +
                "main();\r\n";

            // The embedded script defines helper objects, then at its top level creates global
            // instances bound to scriptApi and its utils and calls main, so output is produced
            // when the compiled script is evaluated. main picks the base file name from the
            // _legacy_source_names_ option and writes one .c and one .h file for the first enabled
            // core only, because of the break. The C file holds includes, SAU and both MPU region
            // defines, the YAML, the MPU init functions when enabled, and the init function
            // calling them before the SAU and security-peripheral code.
            compiledScript = JavaScriptHelper.compile(generationScript);

            // A null result from compile is turned into an IOException, so loadGeneratorScript
            // logs it at SEVERE and returns null.
            if (compiledScript == null) {
                throw new IOException("JavaScript used for source code generation can not be compiled");
            }
        }

        // Either the configured script or the compiled fallback; it is null only when
        // DataDirectoryUtils.loadScript itself returned null without throwing.
        return compiledScript;
    }
}
