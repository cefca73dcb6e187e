// Stands in for FastDFS (tracker + storage + the HTTP front that serves stored files).
// Own code: speaks the binary commands the FastDFS Java client sends for upload, download
// and pool checks, and keeps the files in a directory on disk.
package com.garneno.im.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;

public class FastDfsStub {
    static final int RESP = 100, ENOENT = 2, EINVAL = 22;
    static final String GROUP = "group1";
    final String host;
    final int trackerPort, storagePort, httpPort;
    final Path dir;
    final AtomicLong seq = new AtomicLong(System.currentTimeMillis());

    public FastDfsStub(String host, int trackerPort, int storagePort, int httpPort, Path dir) {
        this.host = host; this.trackerPort = trackerPort; this.storagePort = storagePort; this.httpPort = httpPort; this.dir = dir;
    }

    public static void main(String[] a) throws Exception {
        new FastDfsStub("127.0.0.1", 22122, 23000, 8888, Paths.get(System.getProperty("fdfs.dir", "/tmp/im-fdfs"))).start();
    }

    public void start() throws IOException {
        Files.createDirectories(dir);
        listen(trackerPort, true);
        listen(storagePort, false);
        HttpServer http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/", ex -> {
            Path f = file(ex.getRequestURI().getPath().substring(1));
            boolean ok = f != null && Files.isRegularFile(f) && "GET".equals(ex.getRequestMethod());
            byte[] body = ok ? Files.readAllBytes(f) : "not found".getBytes();
            if (ok) ex.getResponseHeaders().set("Content-Type", Objects.requireNonNullElse(Files.probeContentType(f), "application/octet-stream"));
            ex.sendResponseHeaders(ok ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        System.out.println("FastDFS stand-in: tracker " + host + ":" + trackerPort + ", storage " + storagePort + ", http " + httpPort + ", files in " + dir);
    }

    private void listen(int port, boolean tracker) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(host, port));
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> serve(s, tracker)).start();
                } catch (IOException e) { e.printStackTrace(); }
            }
        }, tracker ? "fdfs-tracker" : "fdfs-storage");
        t.start();
    }

    /** One connection: packets of header (8-byte body length, cmd, status) + body, until QUIT or close. */
    private void serve(Socket s, boolean tracker) {
        try (s; DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
             OutputStream out = new BufferedOutputStream(s.getOutputStream())) {
            while (true) {
                long len;
                try { len = in.readLong(); } catch (EOFException e) { return; }
                int cmd = in.readUnsignedByte();
                in.readUnsignedByte();
                if (cmd == 82) return;                       // QUIT: close, no answer
                byte[] body = new byte[(int) len];
                in.readFully(body);
                ByteArrayOutputStream res = new ByteArrayOutputStream();
                int status = tracker ? tracker(cmd, body, res) : storage(cmd, body, res);
                byte[] r = status == 0 ? res.toByteArray() : new byte[0];
                DataOutputStream d = new DataOutputStream(out);
                d.writeLong(r.length); d.writeByte(RESP); d.writeByte(status); d.write(r);
                d.flush();
            }
        } catch (IOException e) {
            System.err.println("fdfs connection: " + e);
        }
    }

    private int tracker(int cmd, byte[] b, ByteArrayOutputStream res) throws IOException {
        switch (cmd) {
            case 101:                                        // query store without group
                // The tracker always names this one storage server at host and storagePort,
                // whereas a FastDFS tracker chooses among the storage servers registered with it.
                res.write(fixed(GROUP, 16)); res.write(fixed(host, 15)); res.write(num(storagePort)); res.write(0);
                return 0;
            case 102:                                        // query fetch: group[16] + file name
                if (!GROUP.equals(str(b, 0, 16))) return ENOENT;
                res.write(fixed(GROUP, 16)); res.write(fixed(host, 15)); res.write(num(storagePort));
                return 0;
            case 111: return 0;                              // active test
            default: return EINVAL;
        }
    }

    private int storage(int cmd, byte[] b, ByteArrayOutputStream res) throws IOException {
        switch (cmd) {
            case 11: {                                       // upload: path index, size, ext[6], bytes
                // The store path index in b[0] is not read and every name starts with M00, whereas
                // FastDFS storage writes under the store path that index selects.
                long size = get(b, 1);
                String ext = str(b, 9, 6);
                String name = "M00/00/00/" + Long.toHexString(seq.incrementAndGet()) + UUID.randomUUID().toString().substring(0, 8) + (ext.isEmpty() ? "" : "." + ext);
                Path f = dir.resolve(GROUP).resolve(name);
                Files.createDirectories(f.getParent());
                Files.write(f, Arrays.copyOfRange(b, 15, 15 + (int) size));
                res.write(fixed(GROUP, 16)); res.write(name.getBytes(StandardCharsets.UTF_8));
                return 0;
            }
            case 14: {                                       // download: offset, length, group[16], name
                Path f = file(str(b, 16, 16) + "/" + str(b, 32, b.length - 32));
                if (f == null || !Files.isRegularFile(f)) return ENOENT;
                byte[] all = Files.readAllBytes(f);
                int off = (int) Math.min(get(b, 0), all.length), n = (int) get(b, 8);
                res.write(all, off, n <= 0 ? all.length - off : Math.min(n, all.length - off));
                return 0;
            }
            case 111: return 0;
            // Other storage commands, such as delete or metadata, get status 22 and an empty body
            // here, while a FastDFS storage server carries them out.
            default: return EINVAL;
        }
    }

    /** "group1/M00/00/00/x.jpg" to the file under dir; null if it leaves dir or names another group. */
    private Path file(String groupAndName) {
        Path p = dir.resolve(groupAndName).normalize();
        return p.startsWith(dir.resolve(GROUP)) ? p : null;
    }

    private static String str(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && end < b.length && b[end] != 0) end++;
        return new String(b, off, end - off, StandardCharsets.UTF_8);
    }

    private static byte[] fixed(String s, int len) { return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), len); }

    private static long get(byte[] b, int off) {
        long v = 0;
        for (int i = 0; i < 8; i++) v = (v << 8) | (b[off + i] & 0xff);
        return v;
    }

    private static byte[] num(long v) {
        byte[] r = new byte[8];
        for (int i = 7; i >= 0; i--) { r[i] = (byte) v; v >>>= 8; }
        return r;
    }
}
