/*
 * Pairs a login key and user id for rendering as one pipe-joined string.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetUserShareScoreReq extends BaseEntity {
    public String loginKey;
    public String userId;

    public GetUserShareScoreReq(String loginKey, String userId) {
        super();
        this.loginKey = loginKey;
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Output puts userId first even though the constructor takes loginKey first.
        return userId+"|"+loginKey;
    }

}
