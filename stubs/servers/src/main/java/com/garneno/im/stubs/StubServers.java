// Starts the light stand-ins in one JVM: MongoDB (MongoStub), FastDFS (FastDfsStub) and the other
// systems' HTTP services (HttpStub). Elasticsearch runs in its own JVM (EsNode).
package com.garneno.im.stubs;

import java.nio.file.Paths;

public class StubServers {
    public static void main(String[] a) throws Exception {
        String data = System.getProperty("stubs.data", "/tmp/im-stubs");
        MongoStub.start("127.0.0.1", 27017);
        new FastDfsStub("127.0.0.1", 22122, 23000, 8888, Paths.get(data, "fdfs")).start();
        new HttpStub("127.0.0.1", 18080, Paths.get(data, "http-files")).start();
    }
}
