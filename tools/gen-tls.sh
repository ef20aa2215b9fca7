#!/usr/bin/env bash
# Network files that point the app's backend host names at the stand-in on this machine
# (run by exec-maven-plugin in generate-test-resources; made once, kept while present):
#  <dir>/server.p12     the stand-in's self-signed key pair (SAN = the backend host names)
#  <dir>/truststore.p12 that certificate only, for -Djavax.net.ssl.trustStore
#  <dir>/hosts          for -Djdk.net.hosts.file: maps the host names to 127.0.0.1
# usage: gen-tls.sh <dir>
set -euo pipefail
DIR=$1
PASS=changeit
NAMES="api.service.example api.example api.rideshare.example api.carshare.example backend.example"
mkdir -p "$DIR"
if [ ! -f "$DIR/truststore.p12" ]; then
  rm -f "$DIR/server.p12" "$DIR/server.crt"
  san=$(for n in $NAMES; do printf 'dns:%s,' "$n"; done)ip:127.0.0.1
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.example" -ext "SAN=$san" \
    -keystore "$DIR/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" -noprompt
  keytool -exportcert -alias server -keystore "$DIR/server.p12" -storetype PKCS12 \
    -storepass "$PASS" -rfc -file "$DIR/server.crt"
  keytool -importcert -alias server -file "$DIR/server.crt" -keystore "$DIR/truststore.p12" \
    -storetype PKCS12 -storepass "$PASS" -noprompt
fi
{ echo "127.0.0.1 localhost"; for n in $NAMES; do echo "127.0.0.1 $n"; done; } > "$DIR/hosts"
