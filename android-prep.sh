#!/bin/sh
# Run by maven-antrun-plugin in generate-sources.  usage: android-prep.sh <basedir> <project.build.directory>
# needs: unzip, aapt + android-framework-res (Debian)
set -e
base=$1; out=$2
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

# 1) explode every aar (copied by maven-dependency-plugin) and put its classes on the classpath
for a in "$out"/aars/*.aar; do
  [ -f "$a" ] || continue
  d="$out/aar/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"; done
done
for a in "$out"/aars-test/*.aar; do            # androidx.test:monitor etc. (needed by Robolectric)
  [ -f "$a" ] || continue
  unzip -p "$a" classes.jar > "$out/tmp.jar"; unzip -qo "$out/tmp.jar" -d "$out/test-classes"
done
for a in "$out"/arch/*.aar; do                 # androidx 2.0.0 lifecycle aars -> relocated by jarjar afterwards
  [ -f "$a" ] || continue
  d="$out/arch/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" classes.jar -d "$d"
done

# 2) merge resources: app res first (wins), then every aar that has resources; R.java for each aar package
S="-S $base/src/main/res"
A=""; [ -d "$base/src/main/assets" ] && A="-A $base/src/main/assets"
P="com.lanvenex.mylibrary"
for d in "$out"/aar/*/; do
  [ -n "$(ls -A "${d}assets" 2>/dev/null)" ] && A="$A -A ${d}assets"
  [ -n "$(ls -A "${d}res" 2>/dev/null)" ] || continue
  S="$S -S ${d}res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml")"
done
set -x
aapt package -f -m --auto-add-overlay --extra-packages "$P" $S $A \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
set +x

# 3) tell Robolectric to use the binary resources
cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.LanreLia.perfectbeautymakeup
P
