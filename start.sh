#!/usr/bin/env bash
# Starts the program on Equinox from what the build put in place (`mvn -B install`); it downloads
# nothing. Usage:
#
#   ./start.sh tools [args]   the configuration tools: product com.ralvelor.swtools.framework.product,
#                             application com.ralvelor.swtools.framework.application (254_framework)
#   ./start.sh ide [args]     the IDE: product com.ralvelor.s32ds.platform.ide.product.configuration.product
#                             (200_product's plug-in), application org.eclipse.ui.ide.workbench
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
# (SWToolsPlatform.isRunningAsRcp / isRunningInEclipseIde) is present; the other one stays out, and
# so does the IDE product's plug-in (with its licence) from the tools.
case "$MODE" in
  tools) APP=(-product com.ralvelor.swtools.framework.product); MARKER=com.ralvelor.swtools.rcp
         OTHER="com.ralvelor.swtools.eclipse com.ralvelor.s32ds.platform.ide.product.configuration" ;;
  ide)   APP=(-product com.ralvelor.s32ds.platform.ide.product.configuration.product); MARKER=com.ralvelor.swtools.eclipse
         OTHER=com.ralvelor.swtools.rcp ;;
  *) echo "usage: $0 tools|ide [args]" >&2; exit 2 ;;
esac

# Debian packages: unzip (reads the jars below), GTK 3 (SWT), the clock diagrams' font, Python
# (the memory validation's target access scripts run as `python`), and Xvfb when there is no display.
FONT=/usr/share/fonts/truetype/roboto/unhinted/RobotoCondensed-Regular.ttf
missing=()
command -v unzip >/dev/null || missing+=(unzip)
[ -f "$FONT" ] || missing+=(fonts-roboto-unhinted)
/sbin/ldconfig -p | grep -q 'libgtk-3\.so\.0' || missing+=(libgtk-3-0)
command -v python >/dev/null || missing+=(python-is-python3)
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
# Ids that Platform.getBundle(...) or a platform:/plugin/<id>/ address asks for and whose code or
# files are in the main bundle, plus the marker.
declare -A ACTIVATORS=() ON_DISPLAY=() LEVEL=()
# A run with -HeadlessTool or another -application has no workbench, so no display thread comes to
# start the UI plug-ins: there they start with the platform, as a lazily activated plug-in would on
# its first use, and those that need the workbench do not start. They start in the console mode
# that the tools' application sets for -HeadlessTool, as some of them read it.
WORKBENCH=1 CONSOLE=()
for arg in "$@"; do case "${arg,,}" in -headlesstool|-application) WORKBENCH= CONSOLE=(-Dcom.ralvelor.swtools.core.console=true) ;; esac; done
for id in com.ralvelor.swtools.core com.ralvelor.swtools.framework com.ralvelor.swtools.utils.swt \
          com.ralvelor.swtools.ui.inspector.graphical com.ralvelor.swtools.utils "$MARKER"; do
  ACTIVATORS[$id]=""
done
# Every compiled activator of the parts: its id is its PLUGIN_ID or BUNDLE_ID, else its package
# without ".internal". Two activators with one id each get a bundle of that id (two versions).
ENTRIES=$(unzip -Z1 "$MAIN")
CLASSES=$(grep '\.class$' <<<"$ENTRIES")
while IFS= read -r f; do
  grep -qE '^public abstract class|^abstract class' "$f" && continue
  cls=${f#*/src/main/java/}; cls=${cls%.java}
  if grep -qE 'static class Implementation extends (EMFPlugin\.)?EclipsePlugin' "$f"; then
    cls="$cls\$Implementation"      # an EMF plug-in: the activator is its inner class
  fi
  grep -qxF "$cls.class" <<<"$CLASSES" || continue
  id=$(grep -oE '(PLUGIN_ID|BUNDLE_ID) *= *"[A-Za-z0-9._-]+' "$f" | head -n 1 | sed 's/.*"//' || true)
  [ -n "$id" ] || id=$(dirname "$cls" | tr / . | sed 's/\.internal//g')
  [[ " $OTHER " != *" $id "* ]] || continue   # the other variant's plug-in stays out
  cls=${cls//\//.}
  [[ " ${ACTIVATORS[$id]:-} " != *" $cls "* ]] || continue   # a duplicate copy of the same class
  ACTIVATORS[$id]="${ACTIVATORS[$id]:-} $cls"
  # A UI plug-in's activator needs the display: UiBundlesStarter (launch/src) starts it on the
  # display's thread, as a lazily activated plug-in would start, instead of the platform's thread.
  if grep -qE 'extends (AbstractUIPlugin|RcpUIBundle|AbstractCommonActivator)\b' "$f"; then ON_DISPLAY[$id]=display; fi
done < <(grep -rlE --include='*.java' \
  'extends (AbstractUIPlugin|Plugin|EclipsePlugin|EMFPlugin\.EclipsePlugin|RcpBundle|RcpUIBundle|AbstractCommonActivator)\b|implements ([A-Za-z.]+, *)*BundleActivator\b' \
  "$ROOT"/[0-9]*_*/src/main/java | sort)

# What an activator's start needs started before it: the plug-ins whose activators or services it
# calls, or "workbench" for one that asks for the workbench (started once the workbench exists).
declare -A NEEDS=(
  [com.ralvelor.s32ds.tad.zephyrrtos]=com.ralvelor.s32ds.tad.common
  [com.ralvelor.s32ds.rcp.modular]=com.ralvelor.s32ds.ext.rcp.compatibility.registry.core.internal
  [com.ralvelor.s32ds.rcp.modular.installer.ui]=workbench
  [com.ralvelor.s32ds.cle.ide.migration.ui]=workbench
  [com.ralvelor.swtools.ui.inspector]=workbench
)
# A plug-in starts at a start level above those it needs, and on the display's thread (or with the
# workbench) when one of them does.
level() {
  local id=$1 need
  [ -n "${LEVEL[$id]:-}" ] && return
  LEVEL[$id]=4
  for need in ${NEEDS[$id]:-}; do
    if [ "$need" = workbench ]; then ON_DISPLAY[$id]=workbench; continue; fi
    level "$need"
    [ "${LEVEL[$need]}" -lt "${LEVEL[$id]}" ] || LEVEL[$id]=$(( LEVEL[$need] + 1 ))
    case "${ON_DISPLAY[$need]:-}" in
      workbench) ON_DISPLAY[$id]=workbench ;;
      display) [ -n "${ON_DISPLAY[$id]:-}" ] || ON_DISPLAY[$id]=display ;;
    esac
  done
}
BUNDLES=()
TOP=6
for id in "${!ACTIVATORS[@]}"; do
  level "$id"
  [ "${LEVEL[$id]}" -le "$TOP" ] || TOP=${LEVEL[$id]}
  n=0
  classes=(${ACTIVATORS[$id]})
  [ ${#classes[@]} -gt 0 ] || classes=("")
  for cls in "${classes[@]}"; do
    # A second bundle of the id goes in a folder of its own: the framework takes a folder named
    # "<id>-2" beside "<id>" for a newer version of it, and would install that one twice.
    n=$((n + 1)); dir="$RUN/ids/$id"; [ "$n" = 1 ] || dir="$RUN/ids/$n/$id"
    mkdir -p "$dir/META-INF"
    {
      echo "Manifest-Version: 1.0"
      echo "Bundle-ManifestVersion: 2"
      if [ -n "${classes[1]:-}" ]; then echo "Bundle-SymbolicName: $id"; else echo "Bundle-SymbolicName: $id;singleton:=true"; fi
      echo "Bundle-Version: 1.0.$n"
      echo "Require-Bundle: com.ralvelor.s32ds.bundle"
      if [ -n "$cls" ]; then echo "Bundle-Activator: $cls"; fi
      if [ -n "${ON_DISPLAY[$id]:-}" ]; then echo "X-Start-On-Display: ${ON_DISPLAY[$id]}"; fi
    } > "$dir/META-INF/MANIFEST.MF"
    # The plug-in's own files that the code reads from its bundle (such as its design descriptions)
    # are in the main bundle under plugins/<id>/.
    if grep -q "^plugins/$id/" <<<"$ENTRIES"; then
      unzip -qo "$MAIN" "plugins/$id/*" -d "$dir" && cp -r "$dir/plugins/$id/." "$dir" && rm -r "$dir/plugins"
    fi
    # Started with the platform at its start level (an id without an activator too, so that it has a
    # bundle context), but for the UI plug-ins that UiBundlesStarter starts in the same order.
    if [ -z "${ON_DISPLAY[$id]:-}" ] || { [ -z "$WORKBENCH" ] && [ "${ON_DISPLAY[$id]}" = display ]; }; then
      BUNDLES+=("reference:file:$dir/@${LEVEL[$id]}:start")
    else
      BUNDLES+=("reference:file:$dir/@${LEVEL[$id]}")
    fi
  done
done
# The core plug-in's mcu_data entry is the Pins tool's component repository (BundlePackage): the
# system directory that the build fills with the sample data (launch/pom.xml).
if [ -d "$ROOT/launch/target/run/mcu_data" ] && [ -d "$RUN/ids/com.ralvelor.swtools.core" ]; then
  ln -s "$ROOT/launch/target/run/mcu_data" "$RUN/ids/com.ralvelor.swtools.core/mcu_data"
fi
# The clocks tool's diagrams load their font from the system directory's resources/fonts.
mkdir -p "$ROOT/launch/target/run/mcu_data/resources/fonts/RobotoCondensed"
ln -sf "$FONT" "$ROOT/launch/target/run/mcu_data/resources/fonts/RobotoCondensed/"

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

# Stand-ins for host plug-ins that no registry serves: only the icons the parts borrow from them.
for dir in "$ROOT"/stubs/icons/*/; do BUNDLES+=("reference:file:$dir"); done

# Lucene, the help system's search engine, comes as plain jars: one bundle made here holds them on
# its class path and exports their packages, which org.eclipse.help.base imports.
LUCENE=$RUN/ids/org.apache.lucene
mkdir -p "$LUCENE/META-INF"
JARS=$(cd "$PLUGINS" && ls lucene-*.jar)
VERSION=$(sed -n 's/^lucene-core-\(.*\)\.jar$/\1/p' <<<"$JARS")
for jar in $JARS; do ln -sf "$PLUGINS/$jar" "$LUCENE/$jar"; done
{
  echo "Manifest-Version: 1.0"
  echo "Bundle-ManifestVersion: 2"
  echo "Bundle-SymbolicName: org.apache.lucene"
  echo "Bundle-Version: $VERSION"
  echo "Bundle-ClassPath: $(paste -sd, <<<"$JARS")"
  echo "Export-Package: $(for jar in $JARS; do unzip -Z1 "$PLUGINS/$jar" '*.class'; done | grep -v '^META-INF/' \
    | grep / | sed 's#/[^/]*$##' | sort -u | tr / . | sed "s/\$/;version=$VERSION/" | paste -sd,)"
} > "$LUCENE/META-INF/MANIFEST.MF"
BUNDLES+=("reference:file:$LUCENE/")

{
  echo "osgi.bundles=$(IFS=,; echo "${BUNDLES[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "osgi.startLevel=$TOP"
} > "$RUN/configuration/config.ini"

LAUNCHER=$(ls "$PLUGINS"/org.eclipse.equinox.launcher-[0-9]*.jar | head -n 1)
# The data server the tools' client calls: the stand-in on this machine (stubs/dataserver), unless
# JAVA_TOOL_OPTIONS names one; never the maker's fixed address.
SERVER=(-Dcom.ralvelor.restapi.server=http://localhost:8080)
[[ "${JAVA_TOOL_OPTIONS:-}" == *com.ralvelor.restapi.server=* ]] && SERVER=()
CMD=(java --enable-native-access=ALL-UNNAMED "${CONSOLE[@]}" "${SERVER[@]}" -Dosgi.framework="file:$OSGI" -cp "$LAUNCHER" org.eclipse.equinox.launcher.Main
     -install "file:$RUN/" -nosplash
     -configuration "$RUN/configuration" -data "$RUN/workspace" -clean -consoleLog "${APP[@]}" "$@")

if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1600x1000x24" "${CMD[@]}"
fi
exec "${CMD[@]}"
