/*
 * Carries one response to a notification: the nid, lookUpCode, insertion date, curEtapa and
 * nrProc, a latitude and longitude, a filled form instance and a document. It has only the
 * implicit no-argument constructor, so every value arrives through a setter and any field left
 * unset stays null.
 */
package com.ixberex.ipdms.mobile.entities;

import com.ixberex.ipdms.mobile.entities.dynamicform.instance.NotificationFormInstanceDTOMobile;

import java.math.BigDecimal;
import java.util.Date;

public class NotificationResponseDTOMobile {

    private Integer nid;

    private String lookUpCode;

    /**
     * Unlike the Calendar dates in the other mobile classes, this one is a java.util.Date.
     */
    private Date dataInsercao;

    private String curEtapa;

    private String nrProc;

    /**
     * BigDecimal keeps the coordinate digits exactly as given, without the rounding a double could
     * add.
     */
    private BigDecimal longitude;

    private BigDecimal latitude;

    private NotificationFormInstanceDTOMobile notificationFormInstance;

    private DocumentoDTOMobile document;

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public String getLookUpCode() {
        return lookUpCode;
    }

    public void setLookUpCode(String lookUpCode) {
        this.lookUpCode = lookUpCode;
    }

    public Date getDataInsercao() {
        return dataInsercao;
    }

    public void setDataInsercao(Date dataInsercao) {
        this.dataInsercao = dataInsercao;
    }

    public String getCurEtapa() {
        return curEtapa;
    }

    public void setCurEtapa(String curEtapa) {
        this.curEtapa = curEtapa;
    }

    public String getNrProc() {
        return nrProc;
    }

    public void setNrProc(String nrProc) {
        this.nrProc = nrProc;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public NotificationFormInstanceDTOMobile getNotificationFormInstance() {
        return notificationFormInstance;
    }

    public void setNotificationFormInstance(NotificationFormInstanceDTOMobile notificationFormInstance) {
        this.notificationFormInstance = notificationFormInstance;
    }

    public DocumentoDTOMobile getDocument() {
        return document;
    }

    public void setDocument(DocumentoDTOMobile document) {
        this.document = document;
    }

}
