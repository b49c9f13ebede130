package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.app.Application;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the five nodes of the click chain on one click on an installed app's ad and prints each
 * node's result code and the reports it logged. It asserts nothing; run it with
 * -Dtest=ClickChainExample.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickChainExample {
    @Test
    public void runTheChainOnOneClick() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        ClickChainTest.installApp(app);

        ClickInfo click = ClickChainTest.click(app, ",'launch_url':'" + ClickChainTest.URL + "','download_page':1");
        click.setClickCallback(new ClickChainTest.Callback(ClickChainTest.DEST));

        AbsJumpNode[] chain = {new LinkReportStartNode(click), new AppInstallationStateReport(click),
                new CGINode(click), new DownloadPageNode(click), new DirectLauncherNode(click)};
        for (AbsJumpNode node : chain) {
            String name = node.getClass().getSimpleName();
            System.out.println("---- " + name);
            node.jump(code -> System.out.println("---- " + name + " result " + code));
        }
        ShadowLog.stream = null;
    }
}
