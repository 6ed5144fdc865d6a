// Stand-in for Glide's RequestManager: starts a request for a resource or a Uri (stubs/).
package com.bumptech.glide;

import android.net.Uri;

public class RequestManager {

    RequestManager() {
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(resourceId, null);
    }

    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(null, uri);
    }
}
