#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt), compiles src/main/res with
# Debian's aapt (v1) into target/resources.ap_ and compiles the generated R classes into target/classes.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# own packages whose R the code reads (besides the manifest's package)
OWN=com.microphone.bbmic.lite:com.wm.common:com.lz.ad.common:com.lz.ad.expand:com.velrania.lib.ad:com.velrania.lib.ad.admob:com.velrania.lib.base:com.velrania.lib.track:com.velrania.lib.track.firebase:com.velrania.pay.base:com.velrania.pay.base.google:com.hy.abtest:com.hy.abtest.firebase:com.hy.playreview:com.wm.netpoweranalysis:com.cysano.common:com.wm.np:com.qq.e:com.wm.msa

unpack() { # $1: folder of .aar files, $2: where the classes go
  local name d
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$T/aar/$name
    [ -d "$d" ] && [ -z "$(find "$aar" -newer "$d" 2>/dev/null)" ] && continue
    rm -rf "$d"; mkdir -p "$d" "$2"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null; done
    # forms aapt v1 rejects
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' \
        -e 's#<attr format="boolean" name="shimmer_auto_start"/>#<attr format="boolean|reference" name="shimmer_auto_start"/>#'
    fi
  done
}
unpack $T/aars/main $T/classes
mkdir -p $T/test-classes
for aar in $T/aars/test/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$T/aars/main/$(basename "$aar")" ] && continue
  mkdir -p $T/aars/testonly; cp -u "$aar" $T/aars/testonly/
done
unpack $T/aars/testonly $T/test-classes

res=(); pkgs=$OWN
for aar in $T/aars/main/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
gen=$T/generated-sources/r
rm -rf $gen; mkdir -p $gen
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $gen --extra-packages "$pkgs" -F $T/resources.ap_
# framework-res is API 29, without android:lStar (0x01010647, API 31): put it back into androidx.core's
# ColorStateListItem styleable, which ColorStateListInflaterCompat reads on the API 35 host
find $gen -name R.java -print0 | xargs -0 perl -0pi -e '
  s/(ColorStateListItem = \{\s*0x010101a5, 0x0101031f, )(0x7f\w+, 0x7f\w+\s*\})/${1}0x01010647, $2/;
  s/ColorStateListItem_lStar = 3;/ColorStateListItem_lStar = 4;/;
  s/ColorStateListItem_alpha = 2;/ColorStateListItem_alpha = 3; public static final int ColorStateListItem_android_lStar = 2;/'
javac -nowarn -d $T/classes $(find $gen -name R.java)
