#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied every AAR dependency (transitively) into target/aar/.
#  1. unpacks them and puts each AAR's classes.jar and libs/*.jar on the class path
#     (extracts them into target/classes)
#  2. aapt: R.java for the app and for every AAR that has resources (--extra-packages), and target/resources.ap_
#  3. writes the Robolectric test_config.properties (binary resources)
set -e
cd "$(dirname "$0")"
B=$PWD/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# nothing to do when no input changed since the last run (keeps R.java, so javac has nothing to redo)
STAMP=$B/aapt.stamp
if [ -f "$STAMP" ] && [ -z "$(find pom.xml aapt.sh src/main/AndroidManifest.xml src/main/res $(ls -d src/main/assets 2>/dev/null) "$B/aar" -newer "$STAMP" | head -n 1)" ]; then
  exit 0
fi

U=$B/aar-unpacked
rm -rf "$U"; mkdir -p "$U" "$B/classes"
for f in "$B"/aar/*.aar; do n=${f##*/}; unzip -qo "$f" -d "$U/${n%.aar}"; done
for j in "$U"/*/classes.jar "$U"/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"
done

# aapt 1 knows <item type="id" name="x"/> but not the short form <id name="x"/> (lifecycle 2.3, savedstate 1.1)
find "$U" -path '*/res/values*' -name '*.xml' -exec grep -l '<id ' {} + | xargs -r sed -i 's|<id \(name="[^"]*"\) */>|<item type="id" \1/>|g'

RES="" PKGS=""
for d in "$U"/*; do
  [ -d "$d/res" ] || continue
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  # support-library resources repeat androidx.core's under the same names (aapt 1 rejects some attr
  # formats as incompatible): compile androidx's only; the support packages still get an R class.
  case "${d##*/}" in com.android.support.*) continue ;; esac
  RES="$RES -S $d/res"
done
ASSETS=""; for a in src/main/assets "$U"/*/assets; do [ -d "$a" ] && ASSETS="$ASSETS -A $a"; done

rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I "$FRAMEWORK" -J "$B/generated-sources/r" --extra-packages "${PKGS#:}" \
  -F "$B/resources.ap_"

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.zalvivik.ange
P
touch "$STAMP"
