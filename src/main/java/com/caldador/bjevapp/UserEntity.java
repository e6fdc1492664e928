/*
 * Holds one customer-service user's id, name, dealer name, user type and picture, each set through
 * its own setter.
 */
package com.caldador.bjevapp;

/**
 * 客服用户
 */
public class UserEntity {

    private int id;
    private String userName;
    private String dealerName;
    /**
     * A plain int with no range checked here. Its values come from whoever calls setUserType.
     */
    private int userType;
    private String userImg;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
