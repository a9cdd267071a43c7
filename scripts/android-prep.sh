#!/bin/sh
# Android "build tools" step for a plain-Maven build (run by exec-maven-plugin at generate-sources).
#   1. explode the AARs that maven-dependency-plugin copied to target/aar (compile/runtime scope)
#      and target/aar-test (test scope); unpack their classes.jar (+ libs/*.jar) into
#      target/classes resp. target/test-classes, so javac and surefire see them;
#   2. run Debian's aapt over src/main/res (+ res/ of main AARs that have any) -> R.java for the
#      app and for those AAR packages, plus target/resources.ap_ (compiled resources apk);
#   3. write com/android/tools/test_config.properties for Robolectric's binary resources mode.
# usage: android-prep.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK APP_PACKAGE JAVA_HOME
set -eu
BASE=$1 T=$2 FW=$3 PKG=$4 JAR=$5/bin/jar
EXTRA_RES= EXTRA_PKGS=

explode() { # explode AAR_DIR CLASSES_DIR COLLECT_RES
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && "$JAR" xf "$j"); fi
    done
    if [ "$3" = yes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      EXTRA_RES="$EXTRA_RES -S $d/res"
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      EXTRA_PKGS="${EXTRA_PKGS:+$EXTRA_PKGS:}$p"
    fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$T/aar" "$T/classes" yes

# PullToRefresh apklib: its sources are compiled with the app, its res joins aapt
P="$T/apklib/pulltorefresh"
rm -rf "$P" && mkdir -p "$P" && (cd "$P" && "$JAR" xf "$T"/apklib/library-2.1.1.apklib)
EXTRA_RES="$EXTRA_RES -S $P/res"
EXTRA_PKGS="$EXTRA_PKGS:com.handmark.pulltorefresh.library"
explode "$T/aar-test" "$T/test-classes" no

ASSETS=
if [ -d "$BASE/src/main/assets" ]; then ASSETS="-A $BASE/src/main/assets"; fi
mkdir -p "$T/generated-sources/aapt"
# EXTRA_RES / ASSETS are intentionally word-split
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $EXTRA_RES $ASSETS \
  ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  -I "$FW" \
  -J "$T/generated-sources/aapt" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
