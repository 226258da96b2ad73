// Code generator of the DCD tool for the made-up sample processor DEMO1: one C file holding the
// DCD image as a byte array, written from the image the tool builds.
var profile = scriptApi.getProfile();
var out = scriptApi.createFile("dcd_image.c");
out.write("/* " + profile.getToolName() + " " + profile.getToolVersion() + ": device configuration data of "
		+ profile.getMcuInfo().getPartNumber() + " */\n\n");
out.write("const unsigned char dcd_image[" + profile.getBinaryBufferSize() + "] = {\n");
out.write(profile.getBinary());
out.write("};\n");
