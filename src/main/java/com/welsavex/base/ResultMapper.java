package com.welsavex.base;

import com.welsavex.base.exception.FriendlyException;
import com.welsavex.base.net.HttpResult;

/**
 * Opens the server's envelope: the data of a successful result, else an error with its message.
 */
public final class ResultMapper {

    public static <T> T unwrap(HttpResult<T> result) {
        if (result.code != 0) {
            throw new FriendlyException(result.msg);
        }
        return result.data;
    }
}
