// Peripherals code generator of DEMO1: writes peripherals.h and peripherals.c, one init function
// a functional group, with the "init" code section of each enabled component instance.
var profile = scriptApi.getProfile();
var groups = profile.getFunctionalGroups();
var header = scriptApi.createFile("peripherals.h");
var source = scriptApi.createFile("peripherals.c");
header.write("#ifndef _PERIPHERALS_H_\n#define _PERIPHERALS_H_\n\n");
source.write("#include \"peripherals.h\"\n");
for (var g = 0; g < groups.length; g++) {
    var group = groups[g];
    var instances = group.getComponentInstances();
    header.write("/* " + group.getName() + ": " + instances.length + " component instance(s) */\n");
    header.write("void " + group.getName() + "(void);\n");
    source.write("\nvoid " + group.getName() + "(void)\n{\n");
    for (var i = 0; i < instances.length; i++) {
        var instance = instances[i];
        header.write("#define " + instance.getName() + "_PERIPHERAL " + instance.getPeripheral() + "\n");
        source.write("  /* " + instance.getName() + " (" + instance.getPeripheral() + ") */\n");
        var configSets = instance.getChildren();
        for (var c = 0; c < configSets.size(); c++) {
            source.write(configSets.get(c).getCodeEmitter().emit("init").toString());
        }
    }
    source.write("}\n");
}
header.write("\n#endif /* _PERIPHERALS_H_ */\n");
header.close();
source.close();
