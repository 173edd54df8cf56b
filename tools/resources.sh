#!/usr/bin/env bash
# Fills target/src with the sources brought into the build, unpacks the AARs' classes into
# target/classes, builds R and the resource table with aapt, and the renderer stand-in with gcc.
set -euo pipefail
t=target; mkdir -p $t/classes $t/generated-sources/r
rm -rf $t/src; mkdir -p $t/src
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(sed 's/[[:space:]]*#.*//; /^$/d' tools/not-built.txt) \
  | while read -r f; do mkdir -p "$t/src/$(dirname "$f")"; cp "src/main/java/$f" "$t/src/$f"; done
res=(); pk=()
for f in $t/aar/*.aar; do d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ]; then res+=($d/res); pk+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)); fi
done
python3 tools/fixres.py $t/aar-res "${res[@]}"
S=(); for d in $t/aar-res/*/; do S+=(-S $d); done
aapt package -f -m --auto-add-overlay --non-constant-id -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $t/resources.ap_
if [ -f stubs/native/tinyplanet.c ]; then
  j=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
  mkdir -p $t/native
  gcc -O2 -shared -fPIC -I"$j/include" -I"$j/include/linux" -o $t/native/libtinyplanet.so stubs/native/tinyplanet.c -lm
fi
