// Code generator of the IVT tool for the made-up sample processor DEMO1: one C file holding the
// image vector table as a byte array, segment by segment, written from the image the tool builds.
var profile = scriptApi.getProfile();
var out = scriptApi.createFile("ivt_image.c");
out.write("/* " + profile.getToolName() + " " + profile.getToolVersion() + ": image vector table of "
		+ profile.getMcuInfo().getPartNumber() + " */\n\n");
out.write("const unsigned char ivt_image[" + profile.getIvtImageBufferSize() + "] = {\n");
out.write(profile.getIvtBinary());
out.write("\n};\n");
