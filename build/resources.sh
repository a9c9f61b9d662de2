#!/bin/bash
# Run by Maven (generate-sources): unpacks each AAR, puts its classes.jar on the class path
# (target/classes), and has Debian's aapt make R.java for the app and each AAR package plus the
# resource package Robolectric reads (named in com/android/tools/test_config.properties), its
# manifest renamed to the application id com.hq88.online while R stays com.hq88.EnterpriseUniversity.
set -e
T=$1; FRAMEWORK=$2
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=com.hq88.online
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d $d ]; then
    unzip -qo $a -d $d
    if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes; fi
  fi
  if [ -d $d/res ] && [ -s $d/R.txt ]; then
    res+=(-S $d/res)
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages $pkgs \
  --rename-manifest-package com.hq88.online -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.hq88.EnterpriseUniversity\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
