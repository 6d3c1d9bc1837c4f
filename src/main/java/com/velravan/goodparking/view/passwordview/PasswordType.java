/*
 * Password kinds for GridPasswordView.setPasswordType, which applies a numeric input type whatever
 * value is passed.
 */
package com.velravan.goodparking.view.passwordview;

/**
 * 密码类型
 */
public enum PasswordType {
    NUMBER
}
