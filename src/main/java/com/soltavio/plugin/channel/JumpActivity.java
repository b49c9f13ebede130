/*
 * Launch activity that, the first time it is created in the process, starts the main activity
 * found by reflection in a fresh task and forwards its intent extras; on later creations it passes
 * its intent to the GCloud lifecycle instead. In both cases it finishes itself at once.
 */
package com.soltavio.plugin.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.gcloud.plugin.GCloudAppLifecycle;

public class JumpActivity extends Activity {

    public static boolean s_hasCreateMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag is set before launching, so a failed launch is not retried in this
        // process and later creations take the else branch.
        if (!s_hasCreateMainActivity) {
            s_hasCreateMainActivity = true;
            try {
                String pkg_name = "com.tencent.gnyx.ttd";
                Class<?> main_cls = Class.forName(pkg_name + ".MainActivity");
                Intent intent = new Intent(this, main_cls);
                intent.putExtras(getIntent());
                // NEW_TASK with CLEAR_TASK clears any existing task before the main activity
                // starts, so this activity is not left beneath it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Log.i("mzf", "jump activity: mainactivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            GCloudAppLifecycle.Instance.onNewIntent(getIntent());
        }

        finish();
    }
}
