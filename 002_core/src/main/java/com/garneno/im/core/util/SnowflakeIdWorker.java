package com.garneno.im.core.util;

import java.net.InetAddress;

/**
 * Snowflake ID: 41 bits of milliseconds since 2020-01-01 UTC, 5 bits data center (from the host
 * name), 5 bits worker (from the process id) and a 12-bit sequence within the millisecond. All
 * workers of one process share the clock and sequence, so their IDs never repeat.
 */
public class SnowflakeIdWorker {

    private static final long EPOCH = 1577836800000L;
    private static final long ID_BITS = 5L;
    private static final long SEQUENCE_BITS = 12L;
    private static final long ID_MASK = ~(-1L << ID_BITS);
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

    private static final long WORKER_ID = ProcessHandle.current().pid() & ID_MASK;
    private static final long DATACENTER_ID = hostId() & ID_MASK;

    private static long sequence = 0L;
    private static long lastTimestamp = -1L;

    /**
     * A new ID as decimal text.
     */
    public static String generateId() {
        return String.valueOf(next());
    }

    public long nextId() {
        return next();
    }

    private static synchronized long next() {
        // A clock that went back keeps counting on the last millisecond rather than repeat IDs.
        long timestamp = Math.max(System.currentTimeMillis(), lastTimestamp);
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                // Sequence used up: move on to the next millisecond.
                timestamp = lastTimestamp + 1;
                while (System.currentTimeMillis() < timestamp) {
                    Thread.onSpinWait();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << (SEQUENCE_BITS + 2 * ID_BITS))
                | (DATACENTER_ID << (SEQUENCE_BITS + ID_BITS))
                | (WORKER_ID << SEQUENCE_BITS)
                | sequence;
    }

    private static long hostId() {
        try {
            return Math.abs((long) InetAddress.getLocalHost().getHostName().hashCode());
        } catch (Exception e) {
            return 0L;
        }
    }
}
