// Pins code generator of the sample processor DEMO1: pin_mux.h declares one function a functional
// group (a PinConnect component), pin_mux.c writes the register fields its routed pins set.
var comps = PExProject.getAllComponents();

PExOut.setOutputFile("pin_mux.h");
PExOut.gen("#ifndef PIN_MUX_H");
PExOut.gen("#define PIN_MUX_H");
PExOut.gen("");
PExOut.setOutputFile("pin_mux.c");
PExOut.gen("#include \"pin_mux.h\"");
PExOut.gen("#include \"DEMO1.h\"");
PExOut.gen("");

function hex(big) {
    return "0x" + big.toString(16).toUpperCase() + "U";
}

for (var i = 0; i < comps.length; i++) {
    var nameItem = comps[i].findItemBySymbol("FunctionName");
    if (nameItem == null) {
        continue;
    }
    var name = String(nameItem.getTextValue());
    PExOut.setOutputFile("pin_mux.h");
    PExOut.gen("void " + name + "(void);");
    PExOut.gen("");
    PExOut.setOutputFile("pin_mux.c");
    PExOut.gen("void " + name + "(void)");
    PExOut.gen("{");
    // the register fields that the group's items (the routed pins and their settings) set, each once
    var done = {};
    var genItem = function (item) {
        var steps = item.getRegisterConfigurationSequence();
        for (var s = 0; s < steps.length; s++) {
            var mods = steps[s].getRegistersConfigurations();
            for (var m = 0; m < mods.length; m++) {
                var reg = mods[m].getPeripheralName() + "->" + mods[m].getRegisterShortName();
                var line = "    " + reg + " = (" + reg + " & ~" + hex(mods[m].getClrRegMask()) + ") | "
                    + hex(mods[m].getSetRegMask()) + "; /* " + mods[m].getBitFieldName() + " */";
                if (!done[line]) {
                    done[line] = true;
                    PExOut.gen(line);
                }
            }
        }
        if (item.isGroupItem()) {
            var children = item.getChildren();
            for (var k = 0; k < children.count(); k++) {
                genItem(children.getItem(k));
            }
        }
    };
    var items = comps[i].getAllProperties();
    for (var it = 0; it < items.count(); it++) {
        genItem(items.getItem(it));
    }
    PExOut.gen("}");
    PExOut.gen("");
}

PExOut.setOutputFile("pin_mux.h");
PExOut.gen("#endif /* PIN_MUX_H */");
