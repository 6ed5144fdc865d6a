package com.welsavex.base;

import com.welsavex.base.net.HttpResult;
import com.welsavex.texttoimage.model.DownloadFontItem;
import com.welsavex.texttoimage.model.FreeVersionUpgradeInfo;

import java.util.List;

/**
 * Paths resolve against the client's base URL. A leading slash starts from the host root.
 */
public interface FontApi {

    @Get("font.json")
    ObservableCall<List<DownloadFontItem>> fetchFontList();

    @Get("/api/free_version_upgrade_info.json")
    SingleCall<HttpResult<FreeVersionUpgradeInfo>> fetchFreeVersionUpgradeInfo();
}
