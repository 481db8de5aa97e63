#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources: unpacks each AAR that
# maven-dependency-plugin copied to target/aars/<artifact>/, puts its classes into
# target/classes, and runs aapt over the app's res/ and every AAR's res/ to write R (for the app
# and each library package) and target/resources.ap_, which the tests read through
# com/android/tools/test_config.properties.
set -euo pipefail
framework_res="$1"
out=target
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_dirs=(-S src/main/res)
packages=()
for dir in "$out"/aars/*/; do
  unzip -qo "$dir"*.aar -d "$dir"
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'
  done
  [ -d "$dir"res ] && res_dirs+=(-S "$dir"res)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  "${res_dirs[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

here=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_resources=$here/src/main/res
android_merged_assets=$here/src/main/assets
android_resource_apk=$here/$out/resources.ap_
android_custom_package=com.galdelix.s3photo
PROPS
