#!/bin/sh
# Run by Maven in generate-sources, after maven-dependency-plugin copied every AAR into target/aar/.
set -e
A=target/aar C=target/classes
mkdir -p $C/com/android/tools target/r
for f in $A/*.aar; do unzip -qo $f -d ${f%.aar}; done
# Jetify superrecyclerview (built against the old support library): bytecode with jarjar, layout tags with sed.
S=$(ls -d $A/superrecyclerview*/)
java -jar /usr/share/java/jarjar.jar process /dev/stdin $S/classes.jar target/srv.jar <<'R'
rule android.support.v7.widget.** androidx.recyclerview.widget.@1
rule android.support.v4.widget.SwipeRefreshLayout** androidx.swiperefreshlayout.widget.SwipeRefreshLayout@1
rule android.support.v4.widget.ViewDragHelper** androidx.customview.widget.ViewDragHelper@1
rule android.support.v4.view.** androidx.core.view.@1
rule android.support.annotation.** androidx.annotation.@1
R
mv target/srv.jar $S/classes.jar
sed -i 's/android\.support\.v4\.widget\.SwipeRefreshLayout/androidx.swiperefreshlayout.widget.SwipeRefreshLayout/;s/android\.support\.v7\.widget\.RecyclerView/androidx.recyclerview.widget.RecyclerView/' $S/res/layout/*.xml
# aapt 1 doesn't know aapt2's <id name=".."/> shorthand.
sed -i 's/<id name=/<item type="id" name=/g' $A/*/res/values*/*.xml
# Library classes go into target/classes (on the compile and test class paths); collect res dirs and R packages.
ARGS= PKGS=
[ -d src/main/assets ] && ARGS="-A src/main/assets"
for d in $A/*/; do
  unzip -qo $d/classes.jar -d $C
  [ -d $d/res ] && ARGS="$ARGS -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# One aapt run makes the resource apk and R.java for the app and for every library package, so the ids agree.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $ARGS \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${PKGS#:} -J target/r -F target/resources.ap_
javac -nowarn -d $C $(find target/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$PWD/target/resources.ap_" > $C/com/android/tools/test_config.properties
