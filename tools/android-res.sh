#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <target>/aar, puts their classes on the class path
# (<target>/classes) and makes R and the resource package (<target>/app.ap_) with Debian's aapt
# from the app's resources and a copy of each AAR's resources, adjusted for aapt1.
# Usage: tools/android-res.sh <target dir>   (run from the project folder; Maven runs it)
set -euo pipefail
T=$1
AAR=$T/aar
RES=$T/aar-res
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$RES" "$GEN"

if [ ! -f "$AAR/.unpacked" ] || [ pom.xml -nt "$AAR/.unpacked" ]; then
  rm -rf "$RES"/* "$AAR/.packages"
  for f in "$AAR"/*.aar; do
    n=$(basename "$f" .aar)
    rm -rf "${AAR:?}/$n" && mkdir -p "$AAR/$n" && unzip -qo "$f" -d "$AAR/$n"
    for j in "$AAR/$n/classes.jar" "$AAR/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x META-INF/MANIFEST.MF
    done
    [ -d "$AAR/$n/res" ] && [ -n "$(ls -A "$AAR/$n/res")" ] || continue
    # androidx.media's styles extend core styles that this androidx.core no longer has; the app
    # uses none of them.
    [ "$n" = androidx.media.media ] && continue
    cp -r "$AAR/$n/res" "$RES/$n"
    # This framework-res is API 29: resources for API 31 and later name attributes it lacks.
    rm -rf "$RES/$n"/*-v3[1-9]
    # aapt1 does not know aapt2's forms: <id/> items, macros, lStar, formats on android: attrs.
    find "$RES/$n" -path '*/values*' -name '*.xml' -exec perl -i -ne '
      s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
      next if /<macro / || /name="android:lStar"/;
      s#<attr format="[^"]*" name="android:#<attr name="android:#g;
      if (/<declare-styleable/) { %seen = (); }
      if (/<attr name="(android:[^"]+)"/) { next if $seen{$1}++; }
      print;' {} +
    find "$RES/$n" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # Only the libraries whose classes read their own R get one.
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$AAR/$n/AndroidManifest.xml" | head -1)
    if [ -f "$AAR/$n/classes.jar" ] && unzip -p "$AAR/$n/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; then
      echo "$pkg" >> "$AAR/.packages"
    fi
  done
  touch "$AAR/.unpacked"
fi

args=(-S src/main/res)
for d in "$RES"/*/; do args+=(-S "$d"); done
[ -d src/main/assets ] && args+=(-A src/main/assets)
rm -rf "${GEN:?}"/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(sort -u "$AAR/.packages" | paste -sd:)" \
  -J "$GEN" -F "$T/app.ap_"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar, an API 31 attribute that this
# framework-res lacks: add it to each R.
find "$GEN" -name R.java -exec perl -0pi -e '
  if (/public static final int\[\] ColorStateListItem = \{([^}]*)\}/) {
    my $body = $1; my $n = () = $body =~ /0x/g;
    s/(public static final int\[\] ColorStateListItem = \{[^}]*?)(\s*\};)/$1, 0x0101055d$2/;
    s/(public static final int ColorStateListItem_android_alpha)/public static final int ColorStateListItem_android_lStar = $n;\n        $1/;
  }' {} +

# R is compiled here, once per change, rather than with the app's sources (it is large).
sum=$(find "$GEN" -name R.java | sort | xargs cat | md5sum)
if [ "$sum" != "$(cat "$T/r.md5" 2>/dev/null)" ]; then
  javac -nowarn -J-Xmx2g -d "$T/classes" $(find "$GEN" -name R.java)
  echo "$sum" > "$T/r.md5"
fi
