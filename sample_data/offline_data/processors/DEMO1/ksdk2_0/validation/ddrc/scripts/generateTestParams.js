/*
 * Test parameters of a DDR validation run on the made-up sample processor DEMO1: for each file of
 * the run, the serial port of the target, the memory range and pattern of the test, and the DDR
 * controller settings of the configuration. s.py reads them.
 */
var profile = scriptApi.getProfile();
var settings = ["memory.memory_type", "memory.bus_width", "timing.cas_latency", "timing.refresh_interval"];

function quote(text) {
    return "\"" + String(text).replace(/\\/g, "\\\\").replace(/"/g, "\\\"") + "\"";
}

var ddrc = [];
var instances = profile.getConfiguredComponentInstances();
for (var s = 0; s < settings.length && instances.size() > 0; s++) {
    ddrc.push(quote(settings[s]) + ": " + quote(profile.getValueOf(instances.get(0), settings[s])));
}
var params = "{\"port\": " + quote(profile.getUsbComPort())
    + ", \"test\": " + quote(profile.getValueOf("app.name"))
    + ", \"start_addr\": " + profile.getValueOf("app.test_params.start_addr")
    + ", \"size\": " + profile.getValueOf("app.test_params.size")
    + ", \"pattern\": " + quote(profile.getValueOf("app.test_params.pattern"))
    + ", \"ddrc\": {" + ddrc.join(", ") + "}}\n";

var files = profile.getTestParams();
var generated = new java.util.ArrayList();
for (var i = 0; i < files.size(); i++) {
    generated.add(params);
}
profile.setGeneratedCode(generated);
