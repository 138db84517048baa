#!/bin/bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that Maven copied to
# target/aars onto the class paths, then has Debian's aapt make R and the resource apk,
# and writes Robolectric's test_config.properties.
set -euo pipefail
target="$1"
base="$(pwd)"
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages="com.xiaomi.facephoto.brand:com.xiaomi.passport:com.miui.internal"
for scope_dir in "$target"/aars/*; do
  scope="$(basename "$scope_dir")"
  classes="$target/classes"
  [ "$scope" = test ] && classes="$target/test-classes"
  for aar in "$scope_dir"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$unpacked/$scope/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
      done
    fi
    if [ "$scope" != test ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --extra-packages "$packages"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.xiaomi.facephoto
PROPS
