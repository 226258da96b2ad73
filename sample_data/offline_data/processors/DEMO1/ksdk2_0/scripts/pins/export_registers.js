// Registers export of the sample processor DEMO1 (the Pins tool's Export Registers): registers.h
// names each register that the selected functional group (a PinConnect component) writes, with
// the bits its routed pins and their settings clear and set.
var nameItem = PExComponent.findItemBySymbol("FunctionName");
var name = nameItem == null ? "" : String(nameItem.getTextValue());
var prefix = name.toUpperCase() + "_";
var regs = {};
var order = [];

var addItem = function (item) {
    var steps = item.getRegisterConfigurationSequence();
    for (var s = 0; s < steps.length; s++) {
        var mods = steps[s].getRegistersConfigurations();
        for (var m = 0; m < mods.length; m++) {
            var reg = mods[m].getPeripheralName() + "_" + mods[m].getRegisterShortName();
            if (!regs[reg]) {
                regs[reg] = { clr: mods[m].getClrRegMask(), set: mods[m].getSetRegMask() };
                order.push(reg);
            } else {
                regs[reg].clr = regs[reg].clr.or(mods[m].getClrRegMask());
                regs[reg].set = regs[reg].set.or(mods[m].getSetRegMask());
            }
        }
    }
    if (item.isGroupItem()) {
        var children = item.getChildren();
        for (var k = 0; k < children.count(); k++) {
            addItem(children.getItem(k));
        }
    }
};
var items = PExComponent.getAllProperties();
for (var i = 0; i < items.count(); i++) {
    addItem(items.getItem(i));
}

function hex(big) {
    return "0x" + big.toString(16).toUpperCase() + "U";
}

PExOut.setOutputFile("registers.h");
PExOut.gen("#ifndef REGISTERS_H");
PExOut.gen("#define REGISTERS_H");
PExOut.gen("");
PExOut.gen("/* Registers that " + name + " writes: the bits it clears and the bits it sets */");
for (var r = 0; r < order.length; r++) {
    PExOut.gen("#define " + prefix + order[r] + "_CLR_MASK " + hex(regs[order[r]].clr));
    PExOut.gen("#define " + prefix + order[r] + "_SET_MASK " + hex(regs[order[r]].set));
}
PExOut.gen("");
PExOut.gen("#endif /* REGISTERS_H */");
