#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved ($1, colon-separated), puts their classes in target/classes,
# and links their resources with the app's into R (target/gen) and target/resources.ap_ with aapt 1
# against the framework resources ($2).
set -euo pipefail
aars=target/aar
rm -rf "$aars" target/gen
mkdir -p "$aars" target/gen target/classes
res_dirs=()
packages=()
IFS=: read -ra files <<< "$1"
for aar in "${files[@]}"; do
    dir="$aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 cannot read three forms that aapt 2 writes; patch the unpacked copies.
        [ -f "$dir/res/values/values.xml" ] && sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$dir/res/values/values.xml"
        for layout in "$dir"/res/layout*/*.xml; do
            [ -f "$layout" ] && sed -i 's/"@id\//"@+id\//g' "$layout"
        done
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$2" -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_dirs[@]}" -J target/gen -F target/resources.ap_ --extra-packages "$extra"
