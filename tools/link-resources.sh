#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied into target/aars (their classes onto the class
# path) and links src/main/res with their res/ through Debian's aapt into target/resources.ap_,
# which Robolectric reads. The library R classes go to target/generated-sources/r; the app's R is
# the committed src/main/java/com/welvadex/presenter/R.java, pinned by res/values/public.xml.
set -euo pipefail
T=$1
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$GEN"
res_args=() pkgs=()
unpack() { # aar, classes dir
    local dir=$T/aar/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        unzip -q -o "$1" -d "$dir"
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    AAR_DIR=$dir
}
main_names=" "
for aar in $(find "$T/aars/main" -name '*.aar' | sort); do
    unpack "$aar" "$T/classes"
    main_names+="$(basename "$aar") "
    if [ -d "$AAR_DIR/res" ] && [ -n "$(ls -A "$AAR_DIR/res")" ]; then
        res_args+=(-S "$AAR_DIR/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$AAR_DIR/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for aar in $(find "$T/aars/test" -name '*.aar' | sort); do
    case "$main_names" in *" $(basename "$aar") "*) continue ;; esac
    unpack "$aar" "$T/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" -m -J "$GEN" -F "$T/resources.ap_"
rm -f "$GEN/com/welvadex/presenter/R.java"
