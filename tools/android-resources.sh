#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied into target/aars, puts
# their classes on the class path (target/classes) and makes R for this module, the stubs and
# each AAR with Debian's aapt (apt-get install -y aapt android-framework-res).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
res=(-S src/main/res -S stubs/res)
packages=com.weltetia.common
mkdir -p "$out/classes" "$out/generated-sources/r"
for aar in "$out"/aars/*/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # framework-res.apk is API 29 and lacks android:lStar (API 31): make it a local attr.
        find "$dir/res" -name '*.xml' -exec sed -i \
            -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
            -e 's/android:lStar/android_lStar/g' {} +
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$packages" -J "$out/generated-sources/r" -F "$out/resources.ap_"
