/*
 * Carries one notification for the mobile client: an id, the online service it belongs to,
 * optionally the step it concerns, and the response options with a display name for them. The
 * constructors fill only the id, service and step; respondAttributes and displayResponseName stay
 * null until their setters run.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import com.ixberex.ipdms.mobile.entities.NotificationRespondMobile;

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

    public NotificationDTOMobile(Integer nid, ServicoOnlineDTOMobile servicoOnlineDTOMobile, EtapaDTOMobile etapa) {
        // Chains to the two-argument constructor so the id and service are set in one place, then
        // adds the step.
        this(nid, servicoOnlineDTOMobile);
        this.etapa = etapa;
    }


    /**
     * Unboxes the Integer field, so this throws NullPointerException if nid was never set or was
     * passed as null to a constructor.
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
