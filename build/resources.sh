#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs (classes into target/classes,
# res into aapt), packages src/main/res with Debian's aapt into the resource APK that Robolectric loads,
# pins the ids that the tracked R copies give, compiles the generated R classes and checks the pins.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-target}; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/aarclasses $T/gen $T/sym/gen
res=(); pkgs=(com.cyledor.lib com.velravan.zxing)
for a in ${AARS:-$T/aars}/*.aar; do
  d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"
  unzip -o -q "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -o -q "$d/classes.jar" -x 'META-INF/*' -d $T/aarclasses 2>/dev/null || [ $? -eq 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
cp -r $T/aarclasses/. $T/classes/
rm -rf $T/res && cp -r src/main/res $T/res && mkdir -p $T/res/values
common=(package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/res "${res[@]}" -I $FW -A src/main/assets)
rm -f $T/res/values/public.xml
aapt "${common[@]}" -F $T/sym.ap_ -m -J $T/sym/gen --output-text-symbols $T/sym
python3 build/pin_ids.py write $T/sym/R.txt $T/res/values/public.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt "${common[@]}" -m -J $T/gen --extra-packages "$extra" -F $T/resources.ap_ --output-text-symbols $T/sym
python3 build/pin_ids.py check $T/sym/R.txt
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/gen -name R.java)
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.velravan.goodparking
P
