#!/bin/bash
# Start a real Eclipse 2023-12 IDE workbench with this plug-in installed, on the workspace folder
# given, after the build (mvn package) has put the plug-in in target/ and the platform's bundles in
# target/plugins. usage: ./start-eclipse.sh WORKSPACE      (DISPLAY must point to an X server)
set -e
[ -n "$1" ] || { echo "usage: $0 WORKSPACE" >&2; exit 2; }
H=$(cd "$(dirname "$0")" && pwd); T=$H/target; P=$T/plugins; C=$T/eclipse/configuration; W=$T/eclipse/wrapped; skip=" "
PLUGIN=$(ls "$T"/laser.littlejil.eclipse.search-*.jar 2>/dev/null | head -1)
[ -n "$PLUGIN" ] && [ -d "$P" ] || { echo "build first: mvn package -DskipTests" >&2; exit 1; }
mf() { if [ -d "$1" ]; then cat "$1/META-INF/MANIFEST.MF"; else unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null; fi | tr -d '\r'; }
# wrap BSN VERSION JAR...: a folder bundle exporting every package of the jars, importing anything on demand
wrap() { local d=$W/$1_$2 b=$1 v=$2; shift 2; local js=$(cd "$P" && ls $@); skip="$skip$js "
	[ -d "$d" ] && return; mkdir -p "$d/META-INF"; (cd "$P" && cp $js "$d/")
	{ echo "Manifest-Version: 1.0"; echo "Bundle-ManifestVersion: 2"; echo "Bundle-SymbolicName: $b"; echo "Bundle-Version: $v"
		echo "Bundle-ClassPath: $(echo $js | tr ' ' ,)" | fold -w 70 | sed '2,$s/^/ /'
		echo "Export-Package: $(for j in $js; do unzip -Z1 "$d/$j" | grep '\.class$' | sed 's|/[^/]*$||'; done | sort -u | tr / . | sed "s/\$/;version=$v/" | paste -sd,)" | fold -w 70 | sed '2,$s/^/ /'
		echo "DynamicImport-Package: *"; } > "$d/META-INF/MANIFEST.MF"; }
# Maven Central's batik and its helpers have no OSGi headers, and its jxpath has imports that nobody provides
wrap org.apache.batik.css 1.17.0 'batik-*.jar' 'xmlgraphics-commons-*.jar' 'commons-logging-*.jar' 'xml-apis-ext-*.jar'
wrap org.apache.commons.jxpath 1.3.0 'commons-jxpath-*.jar'
# config.ini: every OSGi bundle, with the start levels of an Eclipse SDK install
mkdir -p "$C"; list=""
for f in "$P"/*.jar "$W"/* "$PLUGIN"; do
	f=$(readlink -f "$f"); n=$(basename "$f"); [[ $n == org.eclipse.osgi-* || $skip == *" $n "* ]] && continue
	bsn=$(mf "$f" | sed -e ':a;N;$!ba;s/\n //g' | grep -m1 '^Bundle-SymbolicName:' | sed 's/^[^:]*: *//;s/;.*//') || true
	[ -z "$bsn" ] && continue
	case $bsn in
		org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) s=@2:start;;
		org.eclipse.core.runtime) s=@start;;
		*) s=;;
	esac
	list="$list,reference:file:$f$s"
done
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\n' "${list#,}" > "$C/config.ini"
exec java -Xmx1g -jar "$P"/org.eclipse.osgi-*.jar -configuration "$C" -data "$(mkdir -p "$1" && cd "$1" && pwd)" \
	-application org.eclipse.ui.ide.workbench -consoleLog -clean -nosplash
