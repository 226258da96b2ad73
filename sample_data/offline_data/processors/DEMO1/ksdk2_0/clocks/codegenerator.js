// Clock code generator of the sample processor DEMO1: clock_config.h declares one function a clock
// configuration and the frequencies of the clock outputs, clock_config.c writes the configured bit
// fields of the clock registers.
var profile = scriptApi.getProfile();
var configs = profile.getConfigurations();

var h = scriptApi.createFile("clock_config.h");
var c = scriptApi.createFile("clock_config.c");
h.write("#ifndef CLOCK_CONFIG_H\n#define CLOCK_CONFIG_H\n\n#include <stdint.h>\n\n");
c.write("#include \"clock_config.h\"\n#include \"DEMO1.h\"\n\n");

for (var i = 0; i < configs.length; i++) {
    var cfg = configs[i];
    var name = String(cfg.getName());
    var outputs = cfg.getClockOutputSettings();
    for (var j = 0; j < outputs.length; j++) {
        var id = String(outputs[j]);
        h.write("/* " + name + ": " + id + " = " + cfg.getValueAsText(id) + " */\n");
    }
    h.write("void " + name + "(void);\n\n");

    c.write("void " + name + "(void)\n{\n");
    var bitFields = cfg.getConfiguredBitFields();
    for (var k = 0; k < bitFields.length; k++) {
        var bf = bitFields[k];
        var peripheral = bf.getPeripheral();
        var register = bf.getRegister();
        var reg = peripheral.getName() + "->" + register.getName();
        var mask = "0x" + java.math.BigInteger.valueOf(bf.getRegisterMask().longValue()).toString(16).toUpperCase();
        var value = "0x" + java.lang.Long.toHexString(cfg.getShiftedBitFieldValue(bf)).toUpperCase();
        c.write("    " + reg + " = (" + reg + " & ~" + mask + "U) | " + value + "U; /* " + bf.getName() + " */\n");
    }
    c.write("}\n\n");
}

h.write("#endif /* CLOCK_CONFIG_H */\n");
h.close();
c.close();
