#!/usr/bin/env bash
# What Gradle's Android plugin would do, for Maven: unpack the AARs that Maven resolved, put their
# classes on the class paths, link all resources with Debian's aapt into R and an .ap_, and write
# Robolectric's test config. Called by pom.xml in generate-sources with target/ and the R folder.
set -euo pipefail
target=$1 gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res") packages=()

# unpack LIST CLASSES: each AAR named in LIST is unzipped once; its jars go into CLASSES.
unpack() {
    for aar in $(tr ':' ' ' < "$1"); do
        dir=$target/aars/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            unzip -qo "$aar" -d "$dir"
            # aapt v1 wants ids declared as items.
            [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' \
                -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            # androidx.cardview keeps the R.java committed under src/main/java.
            [ "$package" = androidx.cardview ] || packages+=("$package")
        fi
    done
}
unpack "$target/aars-main.txt" "$target/classes"
unpack "$target/aars-test.txt" "$target/test-classes"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.valtaro.tick.indian.shortvideoapp
PROPS
