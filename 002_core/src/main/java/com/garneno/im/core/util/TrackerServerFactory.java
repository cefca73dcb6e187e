package com.garneno.im.core.util;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.csource.fastdfs.ProtoCommon;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;

/**
 * Makes the pooled tracker connections of TrackerServerPool from the trackers that ClientGlobal
 * was set up with.
 */
public class TrackerServerFactory extends BasePooledObjectFactory<TrackerServer> {

    @Override
    public TrackerServer create() throws Exception {
        return new TrackerClient().getConnection();
    }

    @Override
    public PooledObject<TrackerServer> wrap(TrackerServer trackerServer) {
        return new DefaultPooledObject<>(trackerServer);
    }

    @Override
    public void destroyObject(PooledObject<TrackerServer> pooledObject) throws Exception {
        pooledObject.getObject().close();
    }

    /**
     * A connection is good while the tracker answers the active test.
     */
    @Override
    public boolean validateObject(PooledObject<TrackerServer> pooledObject) {
        try {
            return ProtoCommon.activeTest(pooledObject.getObject().getSocket());
        } catch (Exception e) {
            return false;
        }
    }
}
