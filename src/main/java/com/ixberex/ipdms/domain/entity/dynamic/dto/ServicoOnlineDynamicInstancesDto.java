/*
 * Pairs one ServicoOnlineFormInstanceDto with an array of NotificationFormInstanceDto. Nothing in
 * this class links the two, so callers must keep the notifications matched to the form themselves.
 * The setters store references directly and the getters hand the same objects back, so they are
 * never copied.
 */
package com.ixberex.ipdms.domain.entity.dynamic.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * Class used to transport info relative to
 * {@link ServicoOnlineFormInstanceDto} and all related
 * {@link NotificationFormInstanceDto}s.
 */
public class ServicoOnlineDynamicInstancesDto extends AbstractEntityDTO {

	private static final long serialVersionUID = -2297653577541432228L;

	private ServicoOnlineFormInstanceDto soFormInstance;
	/**
	 * Stays null until setNotificationFormInstances is called, so a reader cannot assume an empty
	 * array when there are no notifications.
	 */
	private NotificationFormInstanceDto[] notificationFormInstances;

	public ServicoOnlineFormInstanceDto getSoFormInstance() {
		return soFormInstance;
	}

	public NotificationFormInstanceDto[] getNotificationFormInstances() {
		return notificationFormInstances;
	}

	public void setSoFormInstance(ServicoOnlineFormInstanceDto soFormInstance) {
		this.soFormInstance = soFormInstance;
	}

	public void setNotificationFormInstances(NotificationFormInstanceDto[] notificationFormInstances) {
		this.notificationFormInstances = notificationFormInstances;
	}

}
