/*
 * Enum of account roles, each carrying its numeric role code as a string in the public userType
 * field.
 */
package com.garrevex.android.entity;

/**
 * 用户账户角色类型
 * <p>
 * 1系统管理员，4公众账户，5个体商户，6普通用户
 * </p>
 */
public enum UserAccountType {
    System("1"), Offical_Business("4"), Shoper("5"), Normal_User("6");

    public String userType;

    UserAccountType(String type) {
        this.userType = type;
    }

}
