#!/bin/sh
# Makes, under TARGET_DIR, what points the app at the replacement server (stubs/host/java/host/server):
# server.p12 (self-signed key + certificate, SAN = every host the app calls), trust.p12 (trusts it; give it
# with -Djavax.net.ssl.trustStore), hosts (maps those hosts to 127.0.0.1, or to the loopback address given
# second, e.g. for test runs of two copies at once; give it with -Djdk.net.hosts.file; the server listens there).
# Password of both stores: changeit. Does nothing when all three exist.
set -e
D="${1:?usage: server-cert.sh TARGET_DIR [ADDRESS]}"
ADDR="${2:-127.0.0.1}"
HOSTS="api.photoshare.example photoapi.example cloud-api.example api.cloud.example ota.example api.account.xiaomi.com account.passport.example"
[ -f "$D/server.p12" ] && [ -f "$D/trust.p12" ] && [ -f "$D/hosts" ] && exit 0
mkdir -p "$D"
rm -f "$D/server.p12" "$D/trust.p12" "$D/server.crt" "$D/hosts"
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.photoshare.example \
  -ext "SAN=${SAN%,}" -storetype PKCS12 -keystore "$D/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$D/server.p12" -storepass changeit -file "$D/server.crt"
keytool -importcert -noprompt -alias server -file "$D/server.crt" -storetype PKCS12 -keystore "$D/trust.p12" -storepass changeit
{ echo "127.0.0.1 localhost"; for h in $HOSTS; do echo "$ADDR $h"; done; } > "$D/hosts"
