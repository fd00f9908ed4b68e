#!/usr/bin/env bash
# Called by Maven: puts the classes of the AARs that it copied to target/aar on the class paths
# (test AARs on the test one) and links their res/ with the app's through Debian's aapt, which
# writes R for the app and each library, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x
mkdir -p classes test-classes generated-sources/r
res=() packages=()
for scope in main test; do
    out=classes
    [ $scope = test ] && out=test-classes
    for aar in $(find aar/$scope -name '*.aar' | sort); do
        dir=aar-x/${aar%.aar}
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $out
        done
        if [ $scope = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
