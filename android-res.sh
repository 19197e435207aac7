#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR dependency to target/aar (Maven puts no AAR on a class path). It
#  1. unzips each AAR and puts its classes.jar's classes into target/classes, so javac
#     and the tests see them;
#  2. links the app's res/ (and assets/) with every AAR's res/ into target/resources.ap_,
#     which Robolectric loads (src/test/resources/com/android/tools/test_config.properties);
#     an res/ tree that an earlier AAR already brought (androidx 1.0.0 = support 28) is linked once;
#  3. compiles R.java for the app and for every AAR that has resources into target/classes.
set -e
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T=target
rm -rf $T/aar-x $T/r
mkdir -p $T/aar-x $T/r $T/classes
RES=""; PKGS=""; SEEN=""
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  unzip -q -o "$d/classes.jar" -d $T/classes
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    h=$(cd "$d/res" && find . -type f | LC_ALL=C sort | xargs md5sum | md5sum | cut -c1-32)
    case "$SEEN" in *"$h"*) ;; *) RES="$RES -S $d/res"; SEEN="$SEEN $h" ;; esac
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -J $T/r -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
