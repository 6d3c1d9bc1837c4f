/*
 * Holds an account, captcha and new password, rendered as "account|captcha|newPwd".
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class RsetPwdReq extends BaseEntity {
    public String account;
    public String captcha;
    public String newPwd;

    /**
     * Unlike the modify-password request, no user id, login key or old password is taken.
     */
    public RsetPwdReq(String account, String captcha, String newPwd) {
        super();
        this.account = account;
        this.captcha = captcha;
        this.newPwd = newPwd;
    }

    @Override
    public String toString() {
        return account + "|" + captcha + "|" + newPwd;
    }
}
