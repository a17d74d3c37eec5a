#!/usr/bin/env bash
# Maven puts no Android library (AAR) on a class path. This unpacks each AAR in $1 beside itself
# and its jars into the class folder $2. Given the project folder $3 and the build folder $4, it
# then has aapt make R.java and the resource package from the app's and the AARs' resources.
set -e
mkdir -p "$2"
cd "$1"
for aar in *.aar; do
    dir="${aar%.aar}"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$2" && jar xf "$1/$jar"); fi
    done
done
[ -n "$3" ] || exit 0
res=()
packages=()
for manifest in */AndroidManifest.xml; do
    dir="$(dirname "$manifest")"
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done
mkdir -p "$4/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$3/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$3/src/main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$4/generated-sources/r" -F "$4/resources.ap_"
