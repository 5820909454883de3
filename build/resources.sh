#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go into target/classes, their
# resources are merged with src/main/res by aapt, which writes R.java and the resource package.
# ignis.appstore.R and com.fenvinor.android.sdk.R are given in the sources with fixed ids
# (src/main/res/values/public.xml pins them), so aapt writes no R for those two packages.
set -euo pipefail
t=target
rm -rf $t/aar-x $t/generated-sources/r; mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res); pkgs=(apps.ignisamerica.ignisamerica_about_page apps.ignisamerica.ignisamerica_review_dialog
  com.brilalor.marketplace jp.mivivia jp.pridatra.ilibrary)
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=apps.ignisamerica.cleaner
P
