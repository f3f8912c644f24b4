#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies and makes R with Debian's aapt (called by pom.xml, generate-sources).
set -euo pipefail
T=target
mkdir -p $T/aars $T/apklibs $T/classes $T/test-classes $T/generated-sources/r $T/apklib-src
res=(-S src/main/res)
pkgs=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aars/$n
  [ -d "$d" ] || unzip -q -o "$f" -d "$d"
  # Robolectric's own AAR (androidx.test monitor) belongs to the tests only
  case "$n" in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; fi  # 11: an empty jar
  case "$n" in com.android.support.recyclerview-v7-*|com.facebook.android.*)
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)") ;;
  esac
done
for f in $T/aar-files/*.apklib; do
  n=$(basename "$f" .apklib)
  d=$T/apklibs/$n
  [ -d "$d" ] || unzip -q -o "$f" -d "$d"
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# ViewPagerIndicator: only the circle indicator compiles on API 35; PullToRefresh: all of it
vpi=$(ls -d $T/apklibs/com.viewpagerindicator.*)/src/com/viewpagerindicator
mkdir -p $T/apklib-src/com/viewpagerindicator
cp $vpi/CirclePageIndicator.java $vpi/PageIndicator.java $T/apklib-src/com/viewpagerindicator/
cp -r $(ls -d $T/apklibs/com.github.chrisbanes.pulltorefresh.*)/src/com $T/apklib-src/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
