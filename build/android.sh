#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their
# res are linked with the app's res by Debian's aapt, which writes R.java and target/app.ap_.
set -eu
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
res_args=() ; packages=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    unzip -q -o "$aar" -d "$d"
    # JCVideoPlayer still names android.support.v7 classes: point them at androidx, as Jetifier does.
    if [ "$(basename "$aar")" = jiecaovideoplayer-5.5.4.aar ]; then
      printf 'rule android.support.v7.app.** androidx.appcompat.app.@1\nrule android.support.v7.view.** androidx.appcompat.view.@1\n' > $T/jetify.rules
      java -jar /usr/share/java/jarjar.jar process $T/jetify.rules "$d/classes.jar" "$d/jetified.jar"
      mv "$d/jetified.jar" "$d/classes.jar"
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
    if [ -d "$d/res" ]; then
      # aapt v1 knows neither android:lStar (API 31) nor the <id name=…/> short form.
      grep -rl 'android:lStar' "$d/res" | { xargs -r sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' || true; }
      grep -rl '<id name=' "$d/res" | { xargs -r sed -i 's#<id name=#<item type="id" name=#g' || true; }
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -A src/main/assets -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/app.ap_
