#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the compiler's class path
# (target/classes), runs Debian's aapt over the project's resources and the AARs' resources
# to write R.java, and writes the config through which Robolectric finds the linked resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
cd "$target"
rm -rf aar && mkdir -p aar classes generated-sources/r test-classes/com/android/tools
# unzip answers 1 for an empty jar: not a failure here
unpack() { local rc=0; unzip -qq -o "$1" -d "${2:-classes}" -x 'META-INF/*' 2>/dev/null || rc=$?; [ "$rc" -le 1 ] || [ "$rc" -eq 11 ]; }
res_args=()
packages=(com.lorvevik.common com.lorvevik.ui com.lorvevik.map com.lorvevik.mapbox)
for f in aars/*.aar; do
    name=$(basename "$f" .aar)
    mkdir -p "aar/$name"
    unzip -q -o "$f" -d "aar/$name"
    [ -f "aar/$name/classes.jar" ] && unpack "aar/$name/classes.jar"
    for j in "aar/$name"/libs/*.jar; do
        [ -f "$j" ] && unpack "$j"
    done
    if [ -d "aar/$name/res" ] && [ -n "$(ls -A "aar/$name/res")" ]; then
        res_args+=(-S "aar/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -n 1)")
    fi
done
# the test scope's AARs (androidx.test, which Robolectric calls) go onto the test class path
for f in test-aars/*.aar; do
    [ -f "$f" ] || continue
    unzip -qq -o -j "$f" classes.jar -d "aar/test-$(basename "$f" .aar)"
    unpack "aar/test-$(basename "$f" .aar)/classes.jar" test-classes
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_ \
    --extra-packages "$extra"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lorvevik.picc
PROPS
