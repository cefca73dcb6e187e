// Stands in for MongoDB: the in-memory server of de.bwaldvogel:mongo-java-server, no data kept on disk.
package com.garneno.im.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStub {
    public static void main(String[] a) {
        start("127.0.0.1", 27017);
    }

    public static MongoServer start(String host, int port) {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(host, port);
        System.out.println("MongoDB stand-in (memory backend) on " + host + ":" + port);
        return server;
    }
}
