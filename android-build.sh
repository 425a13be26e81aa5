#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Unzips every AAR of target/aars and puts its classes
# into target/classes, then links the app's resources with those of the AARs in one aapt call:
# R.java for the app and every library package goes beside the sources, the resource table to
# target/resources.ap_, and Robolectric's test_config.properties points at both.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/test-classes/com/android/tools
res=() pkgs=(com.bridatix.aetemplate com.bridatix.common com.gl.module.mine com.gl.module.walk com.zm.libSettings com.zm.sport_zy com.shuyu.gsyvideoplayer)
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  fi
  # the old support library and android.arch give classes only (ARouter calls them); their
  # resources clash with AndroidX's
  case "$name" in com.android.support.*|android.arch.*) continue;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $FRAMEWORK \
  -J $T/main-src -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.gl.happyalbum
PROPS
