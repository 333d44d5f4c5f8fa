#!/usr/bin/env python3
# Stand-in for the web sites the app reads (not part of the app): a static HTTPS server for the
# *.example hosts with the pages and files the font downloader and the boot animation tab fetch,
# in the format their parsers read (BackgroundTask2 kinds 0 and 3). Fonts are copied from the
# machine's DejaVu fonts, previews and boot animations are made here; nothing binary is committed.
#   webstub.py prepare OUT   writes OUT/site, OUT/cert.pem, OUT/key.pem, OUT/truststore.p12
#                            (password "changeit") and OUT/hosts (the hosts mapped to 127.0.0.1)
#   webstub.py serve OUT [PORT]   serves OUT/site/<host>/<path> on 127.0.0.1:PORT (443)
# The JVM reaches it through settings, the app's URLs unchanged:
#   -Djdk.net.hosts.file=OUT/hosts -Djavax.net.ssl.trustStore=OUT/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=changeit
# A path the site does not have answers 404.
import http.server
import os
import shutil
import ssl
import struct
import subprocess
import sys
import zipfile
import zlib

HOSTS = ["downloads.example", "vendor.example", "help.example", "docs.example"]
DEJAVU = "/usr/share/fonts/truetype/dejavu"

# font pages: letter -> (title, machine font); titles give the download names
# https://downloads.example/fonts/download/<title without spaces>-Regular.ttf
FONT_PAGES = {
    "a": [("Airy Sans", "DejaVuSans-ExtraLight"), ("Angled Sans", "DejaVuSans-Oblique")],
    "d": [("DejaVu Sans Mono", "DejaVuSansMono"), ("DejaVu Serif", "DejaVuSerif"),
          ("DejaVu Sans Condensed", "DejaVuSansCondensed")],
}

# boot animation listings: folder -> (name, colour); files <name>-bootanimation.zip and .png
ANIMATIONS = {
    "android": [("Blue-Dots", (30, 90, 220)), ("Green-Bars", (40, 180, 60))],
    "custom": [("Red-Glow", (220, 40, 40))],
}


def png(width, height, colour, stripe=None):
    """A plain RGB PNG: colour, with every 8th row in stripe when given."""
    rows = bytearray()
    for y in range(height):
        c = stripe if stripe and (y // 8) % 2 else colour
        rows += b"\0" + bytes(c) * width
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(rows))) + chunk(b"IEND", b""))


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data if isinstance(data, bytes) else data.encode("utf-8"))


def prepare(out):
    site = os.path.join(out, "site")
    shutil.rmtree(site, ignore_errors=True)
    for letter, fonts in FONT_PAGES.items():
        lines = ["<html><body>", "<h1>Fonts %s</h1>" % letter.upper()]
        for title, source in fonts:
            name = title.replace(" ", "")
            downloads = os.path.join(site, "downloads.example/fonts/download")
            os.makedirs(downloads, exist_ok=True)
            shutil.copy(os.path.join(DEJAVU, source + ".ttf"), os.path.join(downloads, name + "-Regular.ttf"))
            write(os.path.join(site, "downloads.example/fonts/previews", name + ".png"), png(200, 24, (0, 0, 0), (255, 255, 255)))
            lines.append('<a href="/fonts/%s.html"><img title="%s" src="previews/%s.png" alt="%s"></a>' % (name, title, name, title))
        lines.append("</body></html>")
        write(os.path.join(site, "vendor.example/fonts/fonts-%s-1.html" % letter), "\n".join(lines) + "\n")
    for folder, animations in ANIMATIONS.items():
        base = os.path.join(site, "downloads.example/bootanimations", folder)
        lines = ["<html><body>", "<h1>Index of /bootanimations/%s/</h1>" % folder]
        for name, colour in animations:
            zip_name = name + "-bootanimation.zip"
            os.makedirs(base, exist_ok=True)
            # a boot animation zip: stored entries, desc.txt then the frames of part0
            with zipfile.ZipFile(os.path.join(base, zip_name), "w", zipfile.ZIP_STORED) as z:
                z.writestr("desc.txt", "64 48 10\np 1 0 part0\n")
                for frame in range(3):
                    z.writestr("part0/%05d.png" % frame, png(64, 48, colour, (frame * 40, frame * 40, frame * 40)))
            write(os.path.join(base, name + "-bootanimation.png"), png(64, 48, colour))
            lines.append('<a href="%s">%s</a>' % (zip_name, zip_name))
        lines.append("</body></html>")
        write(os.path.join(base, "index.html"), "\n".join(lines) + "\n")
    write(os.path.join(site, "help.example/index.html"), "<html><body>Help</body></html>\n")
    write(os.path.join(site, "docs.example/index.html"), "<html><body>Docs</body></html>\n")

    cert, key, store = (os.path.join(out, n) for n in ("cert.pem", "key.pem", "truststore.p12"))
    for f in (cert, key, store):
        if os.path.exists(f):
            os.remove(f)
    san = ",".join("DNS:" + h for h in HOSTS)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                    "-subj", "/CN=" + HOSTS[0], "-addext", "subjectAltName=" + san,
                    "-keyout", key, "-out", cert], check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "webstub", "-file", cert,
                    "-keystore", store, "-storetype", "PKCS12", "-storepass", "changeit"],
                   check=True, stdout=subprocess.DEVNULL)
    write(os.path.join(out, "hosts"), "".join("127.0.0.1 %s\n" % h for h in HOSTS))


class Handler(http.server.SimpleHTTPRequestHandler):
    site = None

    def translate_path(self, path):
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        if host not in HOSTS:
            host = "unknown.host"
        self.directory = os.path.join(self.site, host)
        return super().translate_path(path)

    def list_directory(self, path):
        # folders without index.html are not listed
        self.send_error(404)
        return None


def serve(out, port):
    Handler.site = os.path.abspath(os.path.join(out, "site"))
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(out, "cert.pem"), os.path.join(out, "key.pem"))
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("webstub: serving %s on https://127.0.0.1:%d" % (Handler.site, port), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    if len(sys.argv) >= 3 and sys.argv[1] == "prepare":
        prepare(sys.argv[2])
    elif len(sys.argv) >= 3 and sys.argv[1] == "serve":
        serve(sys.argv[2], int(sys.argv[3]) if len(sys.argv) > 3 else 443)
    else:
        sys.exit("usage: webstub.py prepare OUT | serve OUT [PORT]")
