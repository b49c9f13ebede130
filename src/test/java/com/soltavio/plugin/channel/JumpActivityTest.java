/*
 * Checks that JumpActivity starts MainActivity only the first time in the process, in a fresh task
 * and with the launch intent's extras, and that it finishes itself either way.
 */
package com.soltavio.plugin.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.gnyx.ttd.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {
    @Test
    public void startsMainActivityOncePerProcess() {
        // The flag is static and outlives a test, so it is reset to give a known start.
        JumpActivity.s_hasCreateMainActivity = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("from", "push");
        JumpActivity first = Robolectric.buildActivity(JumpActivity.class, launch).create().get();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK and CLEAR_TASK must both be set; any other flags are masked off.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, started.getFlags() & flags);
        assertEquals("push", started.getStringExtra("from"));
        assertTrue(first.isFinishing());

        // With the flag now set, a second launch starts nothing, and its intent is logged to the
        // GCloud tag as onNewIntent.
        JumpActivity again = Robolectric.buildActivity(JumpActivity.class, launch).create().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(again.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("GCloud").get(0).msg.startsWith("onNewIntent"));
    }
}
