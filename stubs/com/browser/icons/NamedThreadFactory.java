/*
 * Stand-in for the ad SDK's thread factory: numbered daemon threads named "ads-N".
 */
package com.browser.icons;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "ads-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
