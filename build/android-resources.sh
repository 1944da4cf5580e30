#!/bin/bash
# Build step run by Maven with Debian's aapt.
#   unpack: in build/android-libraries, unpacks the AARs that Maven copied to target/aars and
#           puts their classes in that module's target/classes.
#   aapt:   in the app, makes R for the app and each library with resources, and the resource
#           package that Robolectric loads (target/resources.ap_).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
libs=$root/build/android-libraries/target
if [[ $1 == unpack ]]; then
  mkdir -p "$libs/classes" "$libs/aar"
  for file in "$libs"/aars/*.aar; do
    aar=$libs/aar/$(basename "$file" .aar)
    rm -rf "$aar"
    unzip -qo "$file" -d "$aar"
    # aapt 1 knows ids only as <item type="id">
    [[ -d $aar/res/values ]] && sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' "$aar"/res/values/*.xml
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [[ -f $jar ]] && unzip -qo "$jar" -d "$libs/classes"
    done
  done
  exit 0
fi
cd "$root"
res=(-S src/main/res)
packages=()
for aar in "$libs"/aar/*/; do
  if [[ -d $aar/res ]] && [[ -n $(ls -A "$aar/res") ]]; then
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F target/resources.ap_
