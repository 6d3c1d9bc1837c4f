/*
 * Holds a user id, login key and old and new passwords, rendered pipe-joined in that order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ModifyPwdReq extends BaseEntity {
    public String userId;
    public String loginKey;
    public String oldPwd;
    public String newPwd;

    public ModifyPwdReq(String userId, String loginKey, String oldPwd, String newPwd) {
        super();
        this.userId = userId;
        this.loginKey = loginKey;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    public String toString() {
        // Both passwords appear in the output as given, e.g. "u|k|old|new".
        return userId + "|" + loginKey + "|" + oldPwd + "|" + newPwd;
    }

}
