package com.garrevex.android.entity;

/**
 * The constants carry no explicit codes. Renaming or reordering them changes name() and ordinal().
 */
public enum AuditStatus {

    InCertification,  //审核中
    Accepted,   //审核通过
    NotPass  //审核驳回

}
