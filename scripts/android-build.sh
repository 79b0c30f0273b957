#!/usr/bin/env bash
# Run by the Maven build (generate-sources), from the project folder: puts the classes of the AAR
# dependencies on the class paths, compiles the resources with aapt (R.java and a resource apk),
# and writes the config that Robolectric reads in binary resource mode.
set -euo pipefail
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() packages=()

unpack() { # $1: folder of copied AARs, $2: class output folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar/$(basename "$aar" .aar)
        [ -d "$d" ] && continue
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        [ "$2" = $T/classes ] || continue
        if [ -d "$d/res" ]; then
            # aapt v1 does not read aapt2's <id name="..."/> form.
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$d/res")
        fi
        if [ -s "$d/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
}

unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.telnotor.pokicrafts
PROPS
