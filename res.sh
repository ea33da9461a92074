#!/bin/sh
# usage: res.sh TARGET_DIR - unpacks the AARs' classes and builds R with aapt for the app and the packages its code imports R from
set -e
t=$1; S=""; P="com.lib_base:com.lib_icon:com.library_db:com.library_upgrade:com.brivetor"
for a in $t/aar/*.aar; do
  d=$t/aarx/$(basename $a .aar); rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -o -q $d/classes.jar -d $t/classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ --extra-packages $P
