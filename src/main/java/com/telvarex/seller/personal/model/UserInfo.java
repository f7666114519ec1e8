/*
 * Serializable account record, so it can travel as an Intent extra, as PersonalCallbacks does for
 * the login screen.
 */
package com.telvarex.seller.personal.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private int userId;
    private String phone;
    private int shopId;
    /**
     * Holds the encrypted password when saved by PersonalCallbacks and the decrypted one when
     * built by PersonalUtils.loadSavedUser.
     */
    private String password;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setPassword(String pwd) {
        this.password = pwd;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPassword() {
        return this.password;
    }

}
