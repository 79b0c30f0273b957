/*
 * Checks that many threads calling a.X() at once all get one instance with the same first helper,
 * and that all three helpers are non-null.
 */
package com.appnext.base.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SharedHelpersTest {

    @Test
    public void threadsShareOneInstanceWithItsThreeHelpers() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // The latch holds all eight tasks at await until countDown, so their first calls to X()
        // race as closely as the pool allows.
        CountDownLatch go = new CountDownLatch(1);
        List<Future<a>> calls = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            calls.add(pool.submit(() -> {
                go.await();
                return a.X();
            }));
        }
        go.countDown();
        a shared = a.X();
        for (Future<a> call : calls) {
            a got = call.get();
            // Same-instance checks are used because each accessor returns a field of the one
            // shared instance, not a new helper.
            assertSame(shared, got);
            assertSame(shared.Z(), got.Z());
        }
        pool.shutdown();
        assertNotNull(shared.Z());
        assertNotNull(shared.aa());
        assertNotNull(shared.ab());
    }
}
