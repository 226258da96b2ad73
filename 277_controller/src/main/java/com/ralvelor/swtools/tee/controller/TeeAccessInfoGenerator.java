/*
 * Builds a CSV report of which masters may access each memory region of the current TEE profile.
 * The path and String overloads delegate to the OutputStream overload and turn an IOException into
 * a log entry. That overload writes a header row with one column per valid master in each domain,
 * plus an extra column for generic RDC masters. It then merges the regions from every domain's
 * resulting memory access and writes one row per region, keeping two index-aligned provider lists
 * so that each row's cells line up with the header.
 */
package com.ralvelor.swtools.tee.controller;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.CsvWriter;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MasterConfigBase;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.checker.MbcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.memoryaccess.GenericRdcMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData;
import com.ralvelor.swtools.tee.model.memorymap.ResultColumnProvider;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TeeAccessInfoGenerator
{

    private static final Logger LOGGER = LogManager.getLogger(TeeAccessInfoGenerator.class);

    /**
     * Type-column values: any slave that is not a Peripheral, including a null slave, is reported
     * as memory.
     */
    private static final String TYPE_PERIPHERAL = "peripheral";
    private static final String TYPE_MEMORY = "memory";
    
    private static final String HEADER_NAME = "Name";
    private static final String HEADER_TYPE = "Type";
    private static final String HEADER_START = "Start";
    private static final String HEADER_END = "End";
    
    private static final String ACCESS_YES = "yes";
    private static final String ACCESS_NO = "no";
    
    private TeeAccessInfoGenerator()
    {
        // private constructor
    }
    
    /**
     * Writes the report to a file, creating or truncating it through FileOutputStream; failures
     * are only logged, so callers cannot tell whether the file was written.
     */
    public static void generateAccessInfo(String path)
    {
        try (OutputStream outputStream = new FileOutputStream(path)) {
            generateAccessInfo(outputStream);
        } catch (IOException exception) {
            LOGGER.log(Level.SEVERE, exception,
                    () -> "Cannot write access information to the file: " + path);
        }
    }
    
    /**
     * Decodes the bytes as UTF-8, the charset the CSV writer encodes with; every successful run
     * writes at least one entry, so an empty result comes only from the error path.
     */
    public static String generateAccessInfo()
    {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            generateAccessInfo(outStream);
            return outStream.toString(StandardCharsets.UTF_8.name());
        } catch (IOException exception) {
            LOGGER.log(Level.SEVERE, "Cannot generate access information ", exception);
        }
        
        return ""; 
    }
    
    /**
     * Passes IOException on to the caller instead of logging it; the CsvWriter wraps the given
     * stream, and its close() runs when the try block ends, on every path.
     */
    public static void generateAccessInfo(OutputStream outputStream) throws IOException
    {
        try (CsvWriter csvwriter = new CsvWriter(
                new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)), ",")) {
            
            TeeController controller = TeeController.getInstance();
            // With the tool off, the output is a single cell holding this message rather than an
            // empty stream, and no header is written.
            if (!controller.isOn()) {
                LOGGER.warning("Cannot generate access information. TEE tool is disabled.");
                csvwriter.writeEntry("Cannot generate access information. TEE tool is disabled.");
                return;
            }
    
            TeeProfile profile = controller.getProfile();
            IMcu mcu = profile.getMcu();
    
            // Domains are numbered 0 to domainCount - 1; with a count of zero no master columns or
            // regions are collected, so only the header row is written.
            final int domainCount = profile.getSecurityPeripheralConfig().getDomainsCount();
    
            // write the header
            csvwriter.writeEntry(HEADER_NAME)
                .writeCell(HEADER_TYPE)
                .writeCell(HEADER_START)
                .writeCell(HEADER_END);
           
            List<ResultColumnProvider> accessProviders = new ArrayList<>();
            List<GenericRdcMemoryAccess> memoryAccessProviders = new ArrayList<>();
            
            Set<MemoryRegionWithAddressSpace> allDomainsRegions = new HashSet<>();
            for (int i = 0; i < domainCount; i++) {
                int domainId = i;
                List<IMasterConfig> mastersInDomain =
                        profile.getValidSplitMasterConfigs(false, domainId);
                for (IMasterConfig master : mastersInDomain) {
                    // The suffix appears only with several domains: master id M at level
                    // abbreviation S in domain 1 gives M_S_1 when two domains exist, but just M_S
                    // when there is one.
                    String domain = domainCount > 1 ? "_" + domainId : "";
                    csvwriter.writeCell(String.valueOf(master.getModel().getId()) + "_" + master.getSecurityLevel().getAbbreviation() + domain);
                    accessProviders.add(new ResultColumnProvider(profile, master, false, domainId));
                    GenericRdcMemoryAccess memoryAccessProvider = null;
                    
                    // Only a MasterConfigBase whose security peripheral config is an
                    // AGenericRdcSecurityPeripheralConfig gets the extra column; its header
                    // follows the master's own column, the same order in which the row loop writes
                    // the cells.
                    if( master instanceof MasterConfigBase ) {
                        MasterConfigBase masterConfig = (MasterConfigBase)master;
                        ISecurityPeripheralConfig peridheralConfig = masterConfig.getSecurityPeripheralConfig();
                        if( peridheralConfig instanceof AGenericRdcSecurityPeripheralConfig ) {
                            memoryAccessProvider =
                                    new GenericRdcMemoryAccess(mcu, (AGenericRdcSecurityPeripheralConfig)peridheralConfig, domainId, new MbcChecker(), domain, domain, new TeeProblemsContainer());
                            csvwriter.writeCell(String.valueOf(master.getModel().getId()) + "_" + peridheralConfig.getName()  + "_"+ master.getSecurityLevel().getAbbreviation() + domain);
                        }
                    }
                    // One entry per master, null without an RDC column.
                    memoryAccessProviders.add(memoryAccessProvider);
                }
                IResultingMemoryAccess resultingMemoryAccess =
                        profile.getResultingMemoryAccess(domainId);
                // Several domains can report the same region, and the set holds each one once as
                // far as MemoryRegionWithAddressSpace equality goes.
                allDomainsRegions.addAll(resultingMemoryAccess.getMemoryRegionsWithAddressSpace());
            }
    
            List<MemoryRegionWithAddressSpace> regions = MemoryRegionWithAddressSpace
                    .mergeRegions(allDomainsRegions, Collections.emptyList());
            for (MemoryRegionWithAddressSpace region : regions) {
                String addressSpace = region.getAddressSpace();
                // The slave is looked up at the region start only; if none is found, the problem
                // is logged and the row is still written with ? as its name.
                ISlave slave = mcu.getSlaveAt(region.getStart(), null, addressSpace);
                if (slave == null) {
                    LOGGER.severe("Unknown slave at the address: " + region.getStart());
                }
                
                String start = RegionConfigUtils.addressToHex(region.getStart());
                String end = RegionConfigUtils.addressToHex(region.getEnd());
                String slaveType =
                        slave instanceof Peripheral ? TYPE_PERIPHERAL : TYPE_MEMORY;
                
                csvwriter.newEntry()
                    .writeCell(slave == null ? "?" : slave.getId())
                    .writeCell(slaveType)
                    .writeCell(start)
                    .writeCell(end);
                
                for (int i = 0; i < accessProviders.size(); i++) {
                    ResultColumnProvider accessProvider = accessProviders.get(i);
                    IMasterConfig masterConfig = accessProvider.getMasterConfig();
                    String accessValue;
                    // Access is sampled at the region's start address, so one value stands for the
                    // whole region; every access type other than ACCESS_BLOCKED and NO_ACCESS
                    // counts as yes.
                    MemoryMapCellData cellData = accessProvider.getCellData(region.getStart(),
                            masterConfig, addressSpace);
                    MemoryMapCellData.AccessType accessType = cellData.getAccessType();
                    if(accessType != MemoryMapCellData.AccessType.ACCESS_BLOCKED && accessType != MemoryMapCellData.AccessType.NO_ACCESS ) {
                        accessValue = ACCESS_YES;
                    } else {
                        accessValue = ACCESS_NO;
                    }
                    
                    csvwriter.writeCell(accessValue);
                    
                    // The RDC cell is written only for masters that got the matching header column
                    // above, which keeps each row as wide as the header; its text is copied as
                    // given.
                    GenericRdcMemoryAccess memoryAccessProvider = memoryAccessProviders.get(i);
                    if( memoryAccessProvider != null ) {
                        cellData = memoryAccessProvider.getCellData(region.getStart(),
                                masterConfig, addressSpace);
                        csvwriter.writeCell(cellData.getText());
                    }
                }
            }
            // Pushes buffered output into the stream before the writer is closed; the early return
            // for a disabled tool never reaches this call.
            csvwriter.flush();
        }
    }

}
