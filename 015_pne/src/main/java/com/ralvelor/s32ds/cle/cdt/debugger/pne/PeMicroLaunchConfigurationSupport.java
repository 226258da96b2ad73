/*
 * Builds and fills Eclipse debug launch configurations of the PNE launch type from a map of
 * project and hardware attributes. createLaunchConfigurationWorkingCopy checks that the launch
 * type is registered, refuses to replace an existing configuration, creates a new working copy and
 * then hands it to setupLaunchConfigurationWorkingCopy. Setup turns the hardware core or device id
 * into a target processor name through a shared Lingvo mapping. It then derives from that name the
 * core number and device name the PNE launch needs.
 */
package com.ralvelor.s32ds.cle.cdt.debugger.pne;

import com.elnerix.s32ds.cross.core.lingvo.Lingvo;
import com.elnerix.s32ds.cross.core.model.HWModel;
import com.elnerix.s32ds.cross.core.model.Hardware;
import com.elnerix.s32ds.cross.core.model.data.CoreData;
import com.elnerix.s32ds.cross.core.model.data.ProcessorData;
import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class PeMicroLaunchConfigurationSupport implements LaunchConfigurationCreator {

  /**
   * One static mapper is shared by all instances and calls; setup uses it to translate hardware
   * ids into target processor names.
   */
  private static final Lingvo LINGVO = new Lingvo();

  //Various IDs
  private static final String DEBUGGER_ID = "pne";
  /**
   * Looked up in the Eclipse launch manager; if no such type is registered, creation fails with a
   * CoreException.
   */
  private static final String PNE_LAUNCH_CONFIGURATION_TYPE_ID = "com.pemicro.debug.gdbjtag.pne.launchConfigurationType";
  private static final String ATTR_PNE_DEB = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME";
  private static final String ATTR_PNE_DEV = "com.pemicro.debug.gdbjtag.pne.PE.DEVICE_NAME";
  private static final String ATTR_PNE_NUM = "com.pemicro.debug.gdbjtag.pne.selectedCoreNumber";
  private static final String ATTR_PNE_RESET_DELAY = "com.pemicro.debug.gdbjtag.pne.ml.RESET_DELAY";
  private static final String ATTR_PNE_DO_RESET_DELAY = "com.pemicro.debug.gdbjtag.pne.ml.DO_RESET_DELAY";

  private static final String ATTR_PROJECT_ATTR = "org.eclipse.cdt.launch.PROJECT_ATTR";
  private static final String ATTR_PROGRAM_NAME = "org.eclipse.cdt.launch.PROGRAM_NAME";
  private static final String ATTR_DSF_GDB_PROCESS = "org.eclipse.cdt.dsf.gdb.GdbProcessFactory";
  /**
   * Category passed to Lingvo.mapToLingvo to select the target processor mapping.
   */
  private static final String LINGVO_PEMICRO_PROC = "pemicro.Target";

  /**
  * Method used for converting from S32DS NAME family to PNE NAME family.
  * 
  * @param familyId family id
  * @return PNE family name
  */
  private static String convertToPnEFamily(final String familyId) {
    // Prefix checks run in order and the first match wins, so "S32K144" gives "S32K1xx" and
    // "SKEAZN64" gives "KEx"; a family matching no prefix is returned unchanged.
    if (familyId.startsWith("SKEA") || familyId.startsWith("KEA")) {

      return "KEx";
    }
    if (familyId.startsWith("S32K1")) {

      return "S32K1xx";
    }
    if (familyId.startsWith("S32K2")) {

      return "S32K2xx";
    }
    if (familyId.startsWith("S32V")) {

      return "S32Vxxx";
    }
    if (familyId.startsWith("MAC57D5")) {

      return "MAC57D5xx";
    }
    return familyId;
  }

  /**
  * Method for getting core index
  * 
  * @param proc processor name
  * @param procId processor Id
  * @return core index
  */
  private static int getIndex(final String proc, final String procId) {
    // Without a processor name there is no core number, reported as -1, the same value used for
    // names matching no prefix.
    if (proc == null) {
      return -1;
    }
    // Matching is case-insensitive prefix matching, so "S32V_CortexM4_x" matches the
    // "s32v_cortexm4" branch and gives 1.
    final String low = proc.toLowerCase();
    if (low.startsWith("s32v_cortexa53_a53")) {
      return 3;
    }
    else if (low.startsWith("s32v_cortexm4")) {
      return 1;
    }
    else if (low.startsWith("mac57d54h_m4")) {
      return 1;
    }
    else if (low.startsWith("mac57d54h_a5")) {
      return 2;
    }
    else if (low.startsWith("mac57d54h_m0plus")) {
      return 3;
    }
    
    else if (low.startsWith("s9keaz")) {
      return -1;
    }
    else if (low.startsWith("s32v234m100")) {
      // For these multi-core devices the number depends on which core was chosen, so the hardware
      // core id is used instead of the processor name.
      return getIndexForCoreFromHW(procId);
    }
    else if (low.startsWith("s32v232m80")) {
      return getIndexForCoreFromHW(procId);
    }
    else if (low.startsWith("s32k276k2tv")) {
      return getIndexForCoreFromHW(procId);
    }
    else if (low.startsWith("s32k286k2tv")) {
      return getIndexForCoreFromHW(procId);
    }
    
    
    return -1;
  }

  /**
  * Method for getting core index
  * 
  * @param id core id
  * @return core index
  */
  private static int getIndexForCoreFromHW(final String id) {
    // A missing core id falls back to core number 1, the same default used further down.
    if (id == null) {
      return 1;
    }

    // The four exact S32V234 A53 ids are tested before the generic contains("A53") check;
    // otherwise that check would give all of them 3. "S32V234_A53_1_1" gives 6, while any other id
    // containing "A53" gives 3.
    if ("S32V234_A53_0_0".equals(id)) {
      return 3;
    }
    else if ("S32V234_A53_0_1".equals(id)) {
      return 4;
    }
    else if ("S32V234_A53_1_0".equals(id)) {
      return 5;
    }
    else if ("S32V234_A53_1_1".equals(id)) {
      return 6;
    }
    else if (id.contains("A53") || "S32K276_K2TV_M7_0".equals(id)) {
      return 3;
    }
    else if (id.contains("M4") || "S32K276_K2TV_M33_0".equals(id)) {
      return 1;
    }
    else if ("S32K286_K2TV_M7_0".equals(id)) {
      return 2;
    }
    else {
      // For ids matching no rule, the hardware model is searched for a processor with that id. Its
      // first core's "index" value is returned, defaulting to 1 when that value is not set.
      final Optional<ProcessorData> proc = Hardware.instance().getModels().stream().
      map(HWModel::getProcessors).flatMap(Collection::stream).
      filter(c -> id.equals(c.getId())).findFirst();
      if (!proc.isPresent()) {
        return 1;
      }
      final ProcessorData pd = proc.get();
      final CoreData core = pd.getCores().get(0);
      return core.getIntValue("index", 1);
    }
  }

  /**
   * Creates a configuration named after the component. It fails with a CoreException if the launch
   * type is not registered or if <component>.launch already exists at the project root.
   */
  @Override
  public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(final Map<String, Object> attributes)
      throws CoreException {
    // Project and component come from the attribute map; both are used for the file name check and
    // for the attributes.
    final IProject project = LaunchConfigurationUtil.extractProject(attributes);
    final String component = LaunchConfigurationUtil.extractComponent(attributes);

    // Creating Launch object of type PNE
    final ILaunchConfigurationType debugerLaunchType = DebugPlugin.getDefault().getLaunchManager()
        .getLaunchConfigurationType(PNE_LAUNCH_CONFIGURATION_TYPE_ID);
    if (debugerLaunchType == null) {
      final IStatus errorStatus = LaunchConfigurationUtil.getUndefinedLaunchConfigurationTypeErrorStatus();
      throw new CoreException(errorStatus);
    }

    ILaunchConfigurationWorkingCopy workingCopy = null;

    // Initialize path for Launch file.
    IContainer container = project.getFolder("Project_Settings/Debugger");

    // In case that folder does not exists, create in root project
    if ((container == null) || !container.isAccessible()) {
      // Without an accessible Project_Settings/Debugger folder, the working copy is created
      // directly in the project.
      container = project;
    }

    // Check if launcher configuration file with the same name already exists
    final IResource launchResource = project.findMember(component + ".launch");

    // If launch configuration file already exists throw exception
    if ((launchResource != null) && launchResource.isAccessible()) {
      // An existing accessible <component>.launch at the project root, where setup stores the
      // configuration, is never overwritten.
      // Creation stops with an error status.
      final IStatus errorStatus = LaunchConfigurationUtil.getLaunchConfigurationExistsErrorStatus();
      throw new CoreException(errorStatus);
    }

    // Create new lunch configuration object
    workingCopy = debugerLaunchType.newInstance(container, component);

    // Setting attributes
    // PROGRAM_NAME
    workingCopy.setAttribute(ATTR_PROGRAM_NAME, component + ".elf");
    // PROJECT_ATTR
    workingCopy.setAttribute(ATTR_PROJECT_ATTR, project.getName());

    // Setup launch configuration
    setupLaunchConfigurationWorkingCopy(workingCopy, attributes);

    // Setup has already rewritten PROJECT_ATTR and PROGRAM_NAME with the same values.
    return workingCopy;
  }

  /**
   * Rewrites the project, program, process factory, reset delay, GDB client, core number and
   * device name attributes from the given map. It also sets the project itself as the
   * configuration's container, replacing any container chosen at creation.
   */
  @Override
  public void setupLaunchConfigurationWorkingCopy(final ILaunchConfigurationWorkingCopy workConfig,
      final Map<String, Object> attributes) throws CoreException {
    final IProject project = LaunchConfigurationUtil.extractProject(attributes);
    final String component = LaunchConfigurationUtil.extractComponent(attributes);
    final String familyId = LaunchConfigurationUtil.extractHardwareFamilyId(attributes);
    final String coreId = LaunchConfigurationUtil.extractHardwareCoreId(attributes);
    final String deviceId = LaunchConfigurationUtil.extractHardwareDeviceId(attributes);

    // The core id is tried first; only when it has no mapping is the device id used.
    String targetProcessorId = LINGVO.mapToLingvo(coreId, LINGVO_PEMICRO_PROC);
    if (targetProcessorId == null) {
      // Try to convert NAME-related deviceId
      targetProcessorId = LINGVO.mapToLingvo(deviceId, LINGVO_PEMICRO_PROC);
    }

    // Places the configuration in the project root, which is where create looks for an existing
    // <component>.launch.
    workConfig.setContainer(project);

    // Add resources
    workConfig.setMappedResources(new IResource[] {
        project
    });

    // Setting attributes
    // PROJECT_ATTR
    workConfig.setAttribute(ATTR_PROJECT_ATTR, project.getName());
    // PROGRAM_NAME
    workConfig.setAttribute(ATTR_PROGRAM_NAME, component + ".elf");
    // PROCESS FACTORY ID
    workConfig.setAttribute("process_factory_id", ATTR_DSF_GDB_PROCESS);

    // Turns on the reset delay and sets it to the string value "200".
    workConfig.setAttribute(ATTR_PNE_DO_RESET_DELAY, true);
    workConfig.setAttribute(ATTR_PNE_RESET_DELAY, "200");
    // DEBUG NAME
    final String gdbClientValue = LaunchConfigurationUtil.getGDBClientValue(coreId, DEBUGGER_ID);
    // The GDB client value depends on the selected core and this debugger's id "pne".
    workConfig.setAttribute(ATTR_PNE_DEB, gdbClientValue);

    // DEBUG NUM
    final int index = getIndex(targetProcessorId, coreId);
    // Stored as an int; it is -1 when getIndex finds no matching processor name.
    workConfig.setAttribute(ATTR_PNE_NUM, index);

    // DEVICE_NAME
    final String pneFamilyId = convertToPnEFamily(familyId);
    // Joins the converted family and the target processor name; family "S32K144" with target name
    // P gives "NXP_S32K1xx_P".
    final String device_name = "NXP_" + pneFamilyId + '_' + targetProcessorId;
    workConfig.setAttribute(ATTR_PNE_DEV, device_name);

  }

}
