#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar, puts their classes where javac (main) or the tests (test-only AARs) see them, runs
# Debian's aapt over the app's and the AARs' resources into R.java and target/app.ap_, and writes
# the test_config.properties through which Robolectric finds the manifest, resources and assets.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
t=$base/target
gen=$t/generated-sources/r
rm -rf "$t/aar-unpacked" "$gen"
mkdir -p "$t/aar-unpacked" "$gen" "$t/classes" "$t/test-classes/com/android/tools"

res=()
pkgs=()
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  if [ -e "$t/aar/main/$name.aar" ]; then
    out=$t/classes
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  else
    out=$t/test-classes
  fi
  unzip -q -o "$dir/classes.jar" -d "$out"
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/app.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/app.ap_
android_custom_package=com.priteto.oaklandmall
EOF
