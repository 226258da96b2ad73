// TEE code generator of DEMO1: writes resource_config.h and resource_config.c, whose init function
// writes the RDC registers that the configuration sets: the masters' domain assignments and the
// memory region checker's regions with the access of each domain. A writer ends each line it is
// given with a newline. The files are the selected core's, as the TEE export takes a core's files.
var profile = scriptApi.getProfile();
var utils = scriptApi.getUtils();
var modifiedOnly = profile.isGenerateCodeModifiedRegistersOnly();
var core = profile.getSelectedCoreId();

function registers(title, config) {
    return utils.writeRegistersMap(title, false, utils.createRegistersMap(config.getBitFieldsInfo(), modifiedOnly), true, null);
}

scriptApi.createFile("resource_config.h", core).write([
    "#ifndef _RESOURCE_CONFIG_H_", "#define _RESOURCE_CONFIG_H_", "",
    "/* " + profile.getSecurityType() + ": " + profile.getDomainCount() + " domains */",
    "void BOARD_InitResources(void);", "", "#endif /* _RESOURCE_CONFIG_H_ */"].join("\n"));
scriptApi.createFile("resource_config.c", core).write([
    "#include \"resource_config.h\"", "", "void BOARD_InitResources(void)", "{",
    registers("Master domain assignment", profile.getMastersConfig()).trim(), "",
    registers("Memory regions of the domains", profile.getCheckersConfig()).trim(), "}"].join("\n"));
