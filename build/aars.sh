#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources: unpacks each AAR that Maven resolved,
# puts its classes on the class path (test AARs on the test class path), links the app's resources
# with those of the AARs through Debian's aapt, and writes Robolectric's test_config.properties.
# usage: build/aars.sh TARGET_DIR MAIN_AARS TEST_AARS (lists joined by ':')
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
packages=()

unpack() { # $1 AAR, $2 folder for its classes
    local version_dir artifact_dir group_dir dir
    version_dir=$(dirname "$1"); artifact_dir=$(dirname "$version_dir"); group_dir=$(dirname "$artifact_dir")
    dir="$target/aars/$(basename "$group_dir")_$(basename "$artifact_dir")_$(basename "$version_dir")"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

IFS=: read -ra main_aars <<< "$2"
IFS=: read -ra test_aars <<< "${3:-}"
for aar in "${main_aars[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/classes"; done
for aar in "${test_aars[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/test-classes"; done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belmera.fm
PROPS
