#!/bin/sh
# Run by the build: brings Capacitor and the AARs into target, with their R classes and aapt's resources.
set -e
npm ci
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
cap=node_modules/@capacitor/android/capacitor/src/main
res="-S src/main/res -S $cap/res"
pkgs=com.getcapacitor.android
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo $aar -d $dir
  unzip -qo $dir/classes.jar -d target/classes
  [ -s $dir/R.txt ] || continue
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
  [ -d $dir/res ] || continue
  sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' $dir/res/values/values.xml
  res="$res -S $dir/res"
done
cp -r $cap/java/. target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $res -A src/main/assets -A $cap/assets --extra-packages $pkgs -J target/gen -F target/resources.ap_
rm target/gen/com/selvotix/app/R.java
