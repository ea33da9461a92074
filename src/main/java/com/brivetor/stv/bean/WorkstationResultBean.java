/*
 * Serializable login record whose public String fields WorkstationLoginManager reads directly and
 * persists through DiskCacheManager; every field is null until assigned.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

public class WorkstationResultBean implements Serializable{

    private static final long serialVersionUID = 1L;
    public String customized ;
    public String cmsAicms ;
    public String autoCode ;
    public String mac ;
    public String code ;
    public String socketAddress ;
    public String validityPeriod;
    public String cmsAccount;
    public String cmsUrl   ;
    public String accountInfo;
    public String cmsAgent  ;
}
