// Code generator of the QuadSPI tool for the made-up sample processor DEMO1: one C file holding the
// QuadSPI boot configuration image as a byte array, written from the image the tool builds.
var profile = scriptApi.getProfile();
var out = scriptApi.createFile("qspi_config.c");
out.write("/* " + profile.getToolName() + ": QuadSPI boot configuration of " + profile.getMcuInfo().getPartNumber() + " */\n\n");
out.write("const unsigned char qspi_config[" + profile.getImageBufferSize() + "] = {\n");
out.write(profile.getImageBinary());
out.write("};\n");
