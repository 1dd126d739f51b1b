#!/bin/sh
# Stand-in for the calling SDK's native libraries (see README): builds one .so for each name that
# mfwsdk and mfwApplication load. A name with its own stubs/native/<name>.c gets that code; the
# others are empty libraries, there only so that System.loadLibrary finds them.
set -e
JH="$1"; OUT="$2"; DIR=$(dirname "$0")
mkdir -p "$OUT"
for n in stlport_shared xml2 crypto.1.0.2 ssl.1.0.2 security AFE control svcd_neon svce_neon h263dec_neon \
         h263enc_neon svcd svce h263dec h263enc mediaprocessor transcoder transcoder_neon MFWSdk MFWSdk_jni curl \
         pdfbuffer contentsend; do
  src="$DIR/$n.c"; [ -f "$src" ] || src="$DIR/empty.c"
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/lib$n.so" "$src"
done
