#!/bin/sh
# Fails when a resource id that aapt gives ($1) differs from the one in the given R.java ($2).
[ -f "$1" ] || { echo "no R from aapt: $1"; exit 1; }
ids() { awk '/class [a-z]+ *\{/ { match($0, /class [a-z]+/); c = substr($0, RSTART + 6, RLENGTH - 6) }
  /static final int [A-Za-z0-9_]+ *= *0x/ { gsub(/[ ;]/, ""); sub(/.*int/, ""); print c "." $0 }' "$1" | sort; }
a=$(mktemp); b=$(mktemp); ids "$1" > "$a"; ids "$2" > "$b"
bad=$(comm -23 "$a" "$b"); rm -f "$a" "$b"
[ -z "$bad" ] || { echo "aapt ids that differ from R.java:"; echo "$bad"; exit 1; }
