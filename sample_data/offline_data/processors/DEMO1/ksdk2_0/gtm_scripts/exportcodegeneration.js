/*
 * Code generator of the GTM tool for the made-up sample processor DEMO1: for each core, gtm_config.h
 * declares GTM_Init and gtm_config.c writes the values that the channel settings give the GTM
 * registers (names, addresses and values come from the tool's register model).
 */
var mcu = scriptApi.getProfile().getMcuInfo();
var registers = mcu.getGtmRegisters();
var names = [];
for each (var name in registers.keySet()) {
    names.push(String(name));
}
names.sort();

function hex(value, digits) {
    var text = java.lang.Long.toHexString(value).toUpperCase();
    while (text.length < digits) {
        text = "0" + text;
    }
    return "0x" + text + "U";
}

for each (var core in mcu.getCores()) {
    var coreId = core.getID();
    var header = scriptApi.createFile("gtm_config.h", coreId);
    header.write("#ifndef GTM_CONFIG_H\n#define GTM_CONFIG_H\n");
    header.write("/* GTM configuration of " + mcu.getPartNumber() + ", core " + coreId + " */");
    header.write("void GTM_Init(void);\n\n#endif /* GTM_CONFIG_H */");
    var source = scriptApi.createFile("gtm_config.c", coreId);
    source.write("#include <stdint.h>\n#include \"gtm_config.h\"\n");
    source.write("void GTM_Init(void)\n{");
    for (var i = 0; i < names.length; i++) {
        var register = registers.get(names[i]);
        source.write("    *(volatile uint32_t *)" + hex(register.getAddress(), 8) + " = "
            + hex(register.getCurrentValue(), 8) + "; /* " + register.getName() + " */");
    }
    source.write("}");
}
