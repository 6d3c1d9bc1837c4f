/*
 * Holds a user id, login key and nickname, rendered as three pipe-joined values.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class NickNameReq extends BaseEntity {
    public String userId;
    public String loginKey;
    public String nickName;

    public NickNameReq(String userId, String loginKey, String nickName) {
        super();
        this.userId = userId;
        this.loginKey = loginKey;
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // The nickname is appended as passed; a null one becomes "null".
        return userId + "|" + loginKey + "|" + nickName;
    }

}
