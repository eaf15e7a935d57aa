/*
 * Describes a notification by nid, its online service and its step, plus the response attributes
 * offered and a display name for the response.
 */
package com.ixberex.ipdms.mobile.entities;

import java.util.List;

public class NotificationDTOMobile {

    private Integer nid;

    private ServicoOnlineDTOMobile servicoOnlineDTOMobile;

    private EtapaDTOMobile etapa;

    private List<NotificationRespondMobile> respondAttributes;

    private String displayResponseName;

    public NotificationDTOMobile() {

    }

    public NotificationDTOMobile(Integer nid, ServicoOnlineDTOMobile servicoOnlineDTOMobile) {
        this.nid = nid;
        this.servicoOnlineDTOMobile = servicoOnlineDTOMobile;
    }

    /**
     * Delegates to the two-argument constructor for nid and service, then adds the step; response
     * attributes and the display name are set only through their setters.
     */
    public NotificationDTOMobile(Integer nid, ServicoOnlineDTOMobile servicoOnlineDTOMobile, EtapaDTOMobile etapa) {
        this(nid, servicoOnlineDTOMobile);
        this.etapa = etapa;
    }

    /**
     * The field is a boxed Integer while getNid and setNid use int, so reading unboxes the stored
     * value.
     */
    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public ServicoOnlineDTOMobile getServicoOnlineDTOMobile() {
        return servicoOnlineDTOMobile;
    }

    public void setServicoOnlineDTOMobile(ServicoOnlineDTOMobile servicoOnlineDTOMobile) {
        this.servicoOnlineDTOMobile = servicoOnlineDTOMobile;
    }

    public EtapaDTOMobile getEtapa() {
        return etapa;
    }

    public void setEtapa(EtapaDTOMobile etapa) {
        this.etapa = etapa;
    }

    public List<NotificationRespondMobile> getRespondAttributes() {
        return respondAttributes;
    }

    public void setRespondAttributes(List<NotificationRespondMobile> attributes) {
        this.respondAttributes = attributes;
    }

    public String getDisplayResponseName() {
        return displayResponseName;
    }

    public void setDisplayResponseName(String displayResponseName) {
        this.displayResponseName = displayResponseName;
    }
}
