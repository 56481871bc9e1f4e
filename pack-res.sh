#!/bin/sh
# Packs the manifest and res/ into target/resources.apk with R.java's ids and the npm files that R.java names;
# puts androidx.test:monitor's classes on the tests' class path.
set -e
out=$PWD/target/res
mkdir -p $out/values $out/raw $out/drawable target/npm
awk '/ class [a-z]+ /{type=$5} / = 0x/{name=$4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
  printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6}
  BEGIN{print "<resources>"} END{print "</resources>"}' src/main/java/ru/zalrolia/mobile/R.java > $out/values/public.xml
cd target/npm
for package in @expo/vector-icons@14.1.0 @react-navigation/elements@2.6.3 expo-router@5.1.0; do
  mkdir -p node_modules/${package%@*}
  tar xzf "$(npm pack -q $package | tail -1)" -C node_modules/${package%@*} --strip-components=1
done
find node_modules -name '*.ttf' -o -name '*.png' | while read file; do
  name=$(echo "${file%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  type=$(sed -n "s/.*type=\"\([a-z]*\)\" name=\"$name\".*/\1/p" $out/values/public.xml)
  [ -z "$type" ] || cp "$file" $out/$type/$name.${file##*.}
done
cd ../..
aapt package -f --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $out -I "$1" -F target/resources.apk
unzip -oq "$2" classes.jar -d target/monitor
