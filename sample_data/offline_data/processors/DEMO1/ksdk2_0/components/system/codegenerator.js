// Peripherals code generator of DEMO1: writes peripherals.h and peripherals.c, one init function
// a functional group, with the "init" code section of each enabled component instance. A writer
// ends each line it is given with a newline. The files are those of the functional groups' core
// (DEMO1 has one), as Update Code takes a core's files for its project.
var profile = scriptApi.getProfile();
var groups = profile.getFunctionalGroups();
var header = ["#ifndef _PERIPHERALS_H_", "#define _PERIPHERALS_H_", ""];
var source = ["#include \"peripherals.h\""];
for (var g = 0; g < groups.length; g++) {
    var group = groups[g];
    var instances = group.getComponentInstances();
    header.push("/* " + group.getName() + ": " + instances.length + " component instance(s) */");
    header.push("void " + group.getName() + "(void);");
    source.push("", "void " + group.getName() + "(void)", "{");
    for (var i = 0; i < instances.length; i++) {
        var instance = instances[i];
        header.push("#define " + instance.getName() + "_PERIPHERAL " + instance.getPeripheral());
        source.push("  /* " + instance.getName() + " (" + instance.getPeripheral() + ") */");
        var configSets = instance.getChildren();
        for (var c = 0; c < configSets.size(); c++) {
            source.push(configSets.get(c).getCodeEmitter().emit("init").toString().replace(/\n$/, ""));
        }
    }
    source.push("}");
}
header.push("", "#endif /* _PERIPHERALS_H_ */");
var core = groups.length > 0 ? groups[0].getCore() : null;
scriptApi.createFile("peripherals.h", core).write(header.join("\n"));
scriptApi.createFile("peripherals.c", core).write(source.join("\n"));
