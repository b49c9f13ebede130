// Stand-in for the download card's app info (com.tencent.ams): what the download page needs.
package com.tencent.ams.fusion.widget.downloadcard;

public class DownloadInfo {
    public String packageName;
    public String pageUrl;
}
