#!/usr/bin/env bash
# Called by Maven (pom.xml). Maven puts no AAR on a class path, so this unpacks the AARs it copied.
#   main: their classes go into target/classes; Debian's aapt makes R (for the app and for each
#         AAR's package) and target/resources.ap_ from src/main/res, the AARs' res and the assets.
#   test: the test-only AARs' classes go into target/test-classes, and Robolectric's
#         test_config.properties points it at the manifest and the resource APK.
set -euo pipefail
cd "$(dirname "$0")"
mode=$1

unpack() { # $1: the folder Maven copied the AARs to, $2: where their classes go
    mkdir -p "$2"
    for aar in "$1"/*/*.aar; do
        dir=target/aar-unpacked/$(basename "$(dirname "$aar")")
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}

if [ "$mode" = main ]; then
    rm -rf target/aar-unpacked
    unpack target/aar target/classes
    res=() packages=()
    for dir in target/aar-unpacked/*; do
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
    mkdir -p target/generated-sources/r
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk \
        -S src/main/res "${res[@]}" -A src/main/assets \
        -J target/generated-sources/r --custom-package com.draberio.darkmode.fb \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
else
    unpack target/test-aar target/test-classes
    mkdir -p target/test-classes/com/android/tools
    printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
        "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
        > target/test-classes/com/android/tools/test_config.properties
fi
