#!/usr/bin/env bash
# Starts the program on Equinox from what the build put in place (`mvn -B install`); it downloads
# nothing. Usage:
#
#   ./start.sh tools [args]   the configuration tools: product com.ralvelor.swtools.framework.product,
#                             application com.ralvelor.swtools.framework.application (254_framework)
#   ./start.sh ide [args]     the Eclipse IDE workbench (org.eclipse.ui.ide.workbench) with the parts
#
# Other args go to Eclipse and the application: e.g. -data DIR (the default workspace is
# launch/target/run/<mode>/workspace), or -application com.ralvelor.swtools.core.application for
# 001_com's console application. Without a DISPLAY, it runs under Xvfb.
#
# Layout: launch/target/plugins holds every run-time jar (launch/pom.xml). The parts are one bundle,
# com.ralvelor.s32ds.bundle (bundle/pom.xml, plugin.xml in bundle/src/main/resources), with the
# outside libraries embedded. The bundle ids the code asks for (Platform.getBundle, the activators'
# PLUGIN_ID) are small bundles made here, in launch/target/run/<mode>/ids: each holds only a manifest,
# requires the main bundle, and has a compiled activator class of the parts as its Bundle-Activator,
# so that the activator runs (started with the platform) and its getBundle() has its id.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
. "$ROOT/.ci/java-home"

MODE=${1:-tools}
[ $# -gt 0 ] && shift
# Per mode: what to run, and which of the two variant bundles the code tests for
# (SWToolsPlatform.isRunningAsRcp / isRunningInEclipseIde) is present; the other one stays out.
case "$MODE" in
  tools) APP=(-product com.ralvelor.swtools.framework.product); MARKER=com.ralvelor.swtools.rcp; OTHER=com.ralvelor.swtools.eclipse ;;
  ide)   APP=(-application org.eclipse.ui.ide.workbench -lifeCycleURI bundleclass://com.ralvelor.s32ds.bundle/com.ralvelor.s32ds.launch.UiBundlesStarter); MARKER=com.ralvelor.swtools.eclipse; OTHER=com.ralvelor.swtools.rcp ;;
  *) echo "usage: $0 tools|ide [args]" >&2; exit 2 ;;
esac

# Debian packages: unzip (reads the jars below), GTK 3 (SWT), and Xvfb when there is no display.
missing=()
command -v unzip >/dev/null || missing+=(unzip)
/sbin/ldconfig -p | grep -q 'libgtk-3\.so\.0' || missing+=(libgtk-3-0)
if [ -z "${DISPLAY:-}" ] && ! command -v xvfb-run >/dev/null; then missing+=(xvfb xauth); fi
if [ ${#missing[@]} -gt 0 ]; then
  if [ "$(id -u)" != 0 ]; then
    echo "Missing Debian packages: ${missing[*]} (install them as root)" >&2
    exit 1
  fi
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}"
fi

PLUGINS=$ROOT/launch/target/plugins
MAIN=$(ls "$PLUGINS"/bundle-*.jar 2>/dev/null | head -n 1 || true)
OSGI=$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar 2>/dev/null | head -n 1 || true)
if [ -z "$MAIN" ] || [ -z "$OSGI" ]; then
  echo "Nothing built yet: run '. .ci/java-home && mvn -B install' first." >&2
  exit 1
fi

RUN=$ROOT/launch/target/run/$MODE
rm -rf "$RUN/configuration" "$RUN/ids"
mkdir -p "$RUN/configuration" "$RUN/ids" "$RUN/workspace"

# The symbolic name of a jar's bundle, empty for a plain jar.
bsn() {
  unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -e ':a' -e 'N' -e '$!ba' -e 's/\n //g' \
    | sed -n 's/^Bundle-SymbolicName: *\([^;[:space:]]*\).*/\1/p'
}

# --- the bundle ids of the parts ----------------------------------------------------------------
# Ids that Platform.getBundle(...) asks for and whose code is in the main bundle, plus the marker.
declare -A ACTIVATOR=() ON_DISPLAY=()
# A run with -HeadlessTool or another -application has no workbench, so no display thread comes to
# start the UI plug-ins: there they start with the platform, as a lazily activated plug-in would on
# its first use.
WORKBENCH=1
for arg in "$@"; do case "${arg,,}" in -headlesstool|-application) WORKBENCH= ;; esac; done
for id in com.ralvelor.swtools.core com.ralvelor.swtools.framework com.ralvelor.swtools.utils.swt \
          com.ralvelor.swtools.ui.inspector.graphical "$MARKER"; do
  ACTIVATOR[$id]=""
done
# Every compiled activator of the parts: its id is its PLUGIN_ID, else its package without ".internal".
CLASSES=$(unzip -Z1 "$MAIN" '*.class')
while IFS= read -r f; do
  grep -qE '^public abstract class|^abstract class' "$f" && continue
  cls=${f#*/src/main/java/}; cls=${cls%.java}
  if grep -qE 'static class Implementation extends (EMFPlugin\.)?EclipsePlugin' "$f"; then
    cls="$cls\$Implementation"      # an EMF plug-in: the activator is its inner class
  fi
  grep -qxF "$cls.class" <<<"$CLASSES" || continue
  id=$(grep -oE 'PLUGIN_ID *= *"[A-Za-z0-9._-]+' "$f" | head -n 1 | sed 's/.*"//' || true)
  [ -n "$id" ] || id=$(dirname "$cls" | tr / . | sed 's/\.internal//g')
  [ "$id" != "$OTHER" ] || continue           # the other variant's plug-in stays out
  [ -z "${ACTIVATOR[$id]:-}" ] || continue     # two activators for one id: the first is kept
  ACTIVATOR[$id]=${cls//\//.}
  # A UI plug-in's activator needs the display: UiBundlesStarter (launch/src) starts it on the
  # display's thread, as a lazily activated plug-in would start, instead of the platform's thread.
  if [ -n "$WORKBENCH" ] && grep -qE 'extends (AbstractUIPlugin|RcpUIBundle)\b' "$f"; then ON_DISPLAY[$id]=1; fi
done < <(grep -rlE --include='*.java' \
  'extends (AbstractUIPlugin|Plugin|EclipsePlugin|EMFPlugin\.EclipsePlugin|RcpBundle|AbstractCommonActivator)\b|implements ([A-Za-z.]+, *)*BundleActivator\b' \
  "$ROOT"/[0-9]*_*/src/main/java | sort)

BUNDLES=()
for id in "${!ACTIVATOR[@]}"; do
  mkdir -p "$RUN/ids/$id/META-INF"
  {
    echo "Manifest-Version: 1.0"
    echo "Bundle-ManifestVersion: 2"
    echo "Bundle-SymbolicName: $id;singleton:=true"
    echo "Bundle-Version: 1.0.0"
    echo "Require-Bundle: com.ralvelor.s32ds.bundle"
    if [ -n "${ACTIVATOR[$id]}" ]; then echo "Bundle-Activator: ${ACTIVATOR[$id]}"; fi
    if [ -n "${ON_DISPLAY[$id]:-}" ]; then echo "X-Start-On-Display: true"; fi
  } > "$RUN/ids/$id/META-INF/MANIFEST.MF"
  # Started with the platform (an id without an activator too, so that it has a bundle context),
  # but for the UI plug-ins that UiBundlesStarter starts.
  if [ -z "${ON_DISPLAY[$id]:-}" ]; then
    BUNDLES+=("reference:file:$RUN/ids/$id/@start")
  else
    BUNDLES+=("reference:file:$RUN/ids/$id/")
  fi
done
# The core plug-in's mcu_data entry is the Pins tool's component repository (BundlePackage): the
# system directory that the build fills with the sample data (launch/pom.xml).
if [ -d "$ROOT/launch/target/run/mcu_data" ] && [ -d "$RUN/ids/com.ralvelor.swtools.core" ]; then
  ln -s "$ROOT/launch/target/run/mcu_data" "$RUN/ids/com.ralvelor.swtools.core/mcu_data"
fi

# --- the jars: every OSGi bundle in target/plugins --------------------------------------------
# Left out: the framework itself, the launcher and the libraries the main bundle embeds under lib/.
# (The simple configurator is installed for p2 but not started: it would replace this list.)
EMBEDDED=$(unzip -Z1 "$MAIN" 'lib/*.jar' 2>/dev/null | sed 's#^lib/##' || true)
for jar in "$PLUGINS"/*.jar; do
  grep -qxF "$(basename "$jar")" <<<"$EMBEDDED" && continue
  name=$(bsn "$jar")
  case "$name" in
    ''|org.eclipse.osgi|org.eclipse.equinox.launcher*) continue ;;
    org.apache.felix.scr|org.apache.aries.spifly.dynamic.bundle|org.eclipse.equinox.common|org.eclipse.equinox.event) BUNDLES+=("reference:file:$jar@2:start") ;;
    org.eclipse.core.runtime) BUNDLES+=("reference:file:$jar@start") ;;
    *) BUNDLES+=("reference:file:$jar") ;;
  esac
done

{
  echo "osgi.bundles=$(IFS=,; echo "${BUNDLES[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
} > "$RUN/configuration/config.ini"

LAUNCHER=$(ls "$PLUGINS"/org.eclipse.equinox.launcher-[0-9]*.jar | head -n 1)
CMD=(java --enable-native-access=ALL-UNNAMED -Dosgi.framework="file:$OSGI" -cp "$LAUNCHER" org.eclipse.equinox.launcher.Main
     -install "file:$RUN/" -nosplash
     -configuration "$RUN/configuration" -data "$RUN/workspace" -clean -consoleLog "${APP[@]}" "$@")

if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1600x1000x24" "${CMD[@]}"
fi
exec "${CMD[@]}"
