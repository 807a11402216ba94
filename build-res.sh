#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path, makes the R classes and the resource package with aapt, and writes Robolectric's test config.
# Usage: build-res.sh <build directory> <project directory> <framework-res.apk>
set -e
target=$1 base=$2 frameworkRes=$3
cd "$target"
mkdir -p classes generated-sources/r test-classes/com/android/tools
for a in aars/*.aar; do
  d=${a%.aar}
  mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$a")")
  if [ -f "$d/classes.jar" ]; then (cd classes && jar xf "../$d/classes.jar"); fi
done
for a in aars-test/*.aar; do
  if [ ! -f "aars/$(basename "$a")" ]; then
    d=${a%.aar}
    mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$a")")
    (cd test-classes && jar xf "../$d/classes.jar")
  fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S aars/in.srain.cube.ultra-ptr/res -A "$base/src/main/assets" -I "$frameworkRes" \
  --extra-packages com.goomooinfo.aloha:com.lzy.imagepicker:in.srain.cube.views.ptr -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<CONF
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.yuesao.yuesao58
CONF
