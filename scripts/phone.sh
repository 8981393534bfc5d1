#!/bin/bash
# Runs Maven as on a phone: the app's servers answered by stubs/server on 127.0.0.1:443 (its host names pointed
# there with a hosts file, its certificate trusted), and no su binary (a private mount namespace hides /usr/bin/su).
# Usage (as root): scripts/phone.sh <mvn args...>   (the tests: scripts/phone.sh test)
#                  scripts/phone.sh start            (the app, commands on standard input; see README)
set -eu
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
P=$PWD/.phone
PASS=phonepass
NAMES="api.service.example api.backend.example api.adsource.example events.example www.google.com"
rm -rf "$P"
mkdir -p "$P/nosu/up" "$P/nosu/work"
keytool -genkeypair -alias phone -keyalg RSA -keysize 2048 -validity 3650 -dname CN=phone \
  -ext "SAN=$(echo $NAMES | sed 's/^/dns:/; s/ /,dns:/g')" \
  -storetype PKCS12 -keystore "$P/server.p12" -storepass $PASS -keypass $PASS 2>/dev/null
keytool -exportcert -alias phone -keystore "$P/server.p12" -storepass $PASS -file "$P/phone.crt" 2>/dev/null
keytool -importcert -noprompt -alias phone -file "$P/phone.crt" -storetype JKS -keystore "$P/trust.jks" \
  -storepass $PASS 2>/dev/null
for n in $NAMES; do echo "127.0.0.1 $n"; done > "$P/hosts"

java stubs/server/Server.java stubs/server "$P/server.p12" $PASS "$P/server.log" > "$P/server.out" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null; wait $SERVER 2>/dev/null || true' EXIT
# the server prints its ready line once port 443 listens
until grep -q '^server ready' "$P/server.out"; do
  kill -0 $SERVER 2>/dev/null || { cat "$P/server.out" >&2; echo "phone.sh: the server did not start" >&2; exit 1; }
  sleep 0.2
done

ARGS="-Djdk.net.hosts.file=$P/hosts -Djavax.net.ssl.trustStore=$P/trust.jks -Djavax.net.ssl.trustStorePassword=$PASS \
-Dphone.log=$P/server.log"
if [ "${1:-}" = start ]; then
  mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test >/dev/null
  set -- java -Drobolectric.usePreinstrumentedJars=false $ARGS -cp "target/test-classes:target/classes:$(cat target/test.cp)" \
    org.junit.runner.JUnitCore com.solrezo.dayzw.aivpn.AppStart
  exec 2>"$P/app.err"
else
  set -- mvn "$@" "-Dphone.args=$ARGS"
fi
mknod "$P/nosu/up/su" c 0 0
status=0
unshare -m sh -c 'mount -t overlay overlay -o "lowerdir=/usr/bin,upperdir=$0/up,workdir=$0/work" /usr/bin && exec "$@"' \
  "$P/nosu" "$@" || status=$?
exit $status
