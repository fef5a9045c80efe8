#!/usr/bin/env bash
# Android resources for the Maven build: unpacks each AAR that Maven copied to target/aars,
# puts its classes (classes.jar and libs/*.jar) into target/classes, and runs aapt over the
# app's res/ and every AAR's res/. aapt writes R.java (the app's and each library's) into the
# folder given second, and the resource APK that Robolectric reads, named in
# com/android/tools/test_config.properties.
# Test-only AARs (target/aars-test, less target/aars) go to target/test-aar-classes.
set -euo pipefail
target=$1 gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

unpack_classes() { # aar dir, classes dir
  local aar=$1 out=$2 tmp
  tmp=$(mktemp -d)
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out" >/dev/null 2>&1 || true
  done
  rm -rf "$tmp"
}

mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar-res"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unpack_classes "$aar" "$target/classes"
  dir="$target/aar-res/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
for aar in "$target"/aars-test/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] || unpack_classes "$aar" "$target/test-aar-classes"
done

rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=co.britenia.android
PROPS
