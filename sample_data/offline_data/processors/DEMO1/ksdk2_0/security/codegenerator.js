// TEE code generator of DEMO1: writes resource_config.h and resource_config.c, whose init function
// writes the RDC registers that the configuration sets: the masters' domain assignments and the
// memory region checker's regions with the access of each domain.
var profile = scriptApi.getProfile();
var utils = scriptApi.getUtils();
var modifiedOnly = profile.isGenerateCodeModifiedRegistersOnly();

function registers(title, config) {
    return utils.writeRegistersMap(title, false, utils.createRegistersMap(config.getBitFieldsInfo(), modifiedOnly), true, null);
}

var header = scriptApi.createFile("resource_config.h");
header.write("#ifndef _RESOURCE_CONFIG_H_\n#define _RESOURCE_CONFIG_H_\n\n");
header.write("/* " + profile.getSecurityType() + ": " + profile.getDomainCount() + " domains */\n");
header.write("void BOARD_InitResources(void);\n\n#endif /* _RESOURCE_CONFIG_H_ */\n");
header.close();

var source = scriptApi.createFile("resource_config.c");
source.write("#include \"resource_config.h\"\n\nvoid BOARD_InitResources(void)\n{\n");
source.write(registers("Master domain assignment", profile.getMastersConfig()) + "\n");
source.write(registers("Memory regions of the domains", profile.getCheckersConfig()) + "\n");
source.write("}\n");
source.close();
