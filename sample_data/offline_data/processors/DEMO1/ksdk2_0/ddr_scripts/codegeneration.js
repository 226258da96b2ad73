/*
 * Code generator of the DDR tool for the made-up sample processor DEMO1: ddr_config.h gives the
 * values that the DDR controller settings give the DDRC registers, and the settings themselves.
 */
var profile = scriptApi.getProfile();
var registers = ["MSTR", "TIMING0", "REFRESH"];

function hex(value) {
    var text = java.lang.Long.toHexString(java.lang.Long.parseLong(value)).toUpperCase();
    while (text.length < 8) {
        text = "0" + text;
    }
    return "0x" + text + "U";
}

var header = scriptApi.createFile("ddr_config.h");
header.write("#ifndef DDR_CONFIG_H\n#define DDR_CONFIG_H\n");
header.write("/* DDR controller configuration of " + profile.getCPUtype() + " */");
var names = profile.getInstanceNames();
for (var i = 0; i < names.size(); i++) {
    var name = names.get(i);
    header.write("/* " + name + ": memory type " + profile.getValueOf(name, "memory.memory_type") + ", bus width "
        + profile.getValueOf(name, "memory.bus_width") + ", CAS latency " + profile.getValueOf(name, "timing.cas_latency")
        + ", refresh interval " + profile.getValueOf(name, "timing.refresh_interval") + " */");
}
for (var r = 0; r < registers.length; r++) {
    var value = profile.getRegisterData("register.ddrc." + registers[r] + ".value");
    if (value != "") {
        header.write("#define DDRC_" + registers[r] + "_VALUE " + hex(value));
    }
}
header.write("\n#endif /* DDR_CONFIG_H */");
