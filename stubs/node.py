#!/usr/bin/env python3
"""A plain stand-in for a node, for trying the client by hand: not a node.

python3 stubs/node.py PORT DIR listens on 127.0.0.1:PORT and answers
GET /accounts/{publicKey}/entries/stream and GET /accounts/{publicKey}/transactions/stream
with the lines of DIR/entries.ndjson or DIR/transactions.ndjson whose publicKey is the one in
the path, in file order, then closes. It prints each request's path and headers."""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PATH = re.compile(r"^/accounts/([^/]+)/(entries|transactions)/stream$")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        print(self.command, self.path, flush=True)
        for name, value in self.headers.items():
            print(f"  {name}: {value}", flush=True)
        match = PATH.match(self.path)
        if not match:
            self.send_error(404)
            return
        public_key, kind = match.groups()
        with open(os.path.join(self.server.data_dir, f"{kind}.ndjson"), encoding="utf-8") as f:
            lines = [line.strip() for line in f if line.strip()]
        body = "".join(line + "\n" for line in lines if json.loads(line)["publicKey"] == public_key)
        self.send_response(200)
        self.send_header("Content-Type", "application/x-ndjson")
        self.send_header("Connection", "close")
        self.end_headers()
        self.wfile.write(body.encode("utf-8"))
        self.close_connection = True


def main():
    port, data_dir = int(sys.argv[1]), sys.argv[2]
    server = HTTPServer(("127.0.0.1", port), Handler)
    server.data_dir = data_dir
    print(f"stand-in node on http://127.0.0.1:{port}, data from {data_dir}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
