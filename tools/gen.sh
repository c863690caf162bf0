#!/bin/sh
# Regenerates the data set under src/main/resources/Res from registry inputs:
# npm quran-json@3.1.2, quran-meta@6.0.17, arabic-stem@0.0.7 and Debian's fonts-hosny-amiri.
# Usage (from anywhere): bash tools/gen.sh      scratch dir: $SCRATCH (default /tmp/jquran-gen)
set -e
cd "$(dirname "$0")/.."
S=${SCRATCH:-/tmp/jquran-gen}
FONT=/usr/share/fonts/opentype/fonts-hosny-amiri/AmiriQuran.ttf
[ -f "$FONT" ] || { apt-get update -qq && apt-get install -y -qq fonts-hosny-amiri; }
mkdir -p "$S"
[ -f "$S/package.json" ] || echo '{"private":true}' > "$S/package.json"
(cd "$S" && npm install --no-audit --no-fund --silent quran-json@3.1.2 quran-meta@6.0.17 arabic-stem@0.0.7)
node tools/prep.mjs "$S" > "$S/table.tsv"
rm -rf src/main/resources/Res/Data src/main/resources/Res/I18N src/main/resources/Res/Help
java tools/Gen.java "$S/table.tsv" "$FONT" src/main/resources
