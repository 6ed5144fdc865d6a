/*
 * Declares the two Retrofit endpoints that the shared ApiClient serves.
 */
package com.welsavex.base;

import com.welsavex.base.net.HttpResult;
import com.welsavex.texttoimage.model.DownloadFontItem;
import com.welsavex.texttoimage.model.FreeVersionUpgradeInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.GET;

public interface FontApi {

    /**
     * A relative path like this resolves against the base URL's path.
     */
    @GET("font.json")
    Observable<List<DownloadFontItem>> fetchFontList();

    /**
     * The leading slash makes this resolve from the host root, ignoring any path in the base URL.
     */
    @GET("/api/free_version_upgrade_info.json")
    Single<HttpResult<FreeVersionUpgradeInfo>> fetchFreeVersionUpgradeInfo();
}
