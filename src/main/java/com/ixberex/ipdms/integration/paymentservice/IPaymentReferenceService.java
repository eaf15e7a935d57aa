package com.ixberex.ipdms.integration.paymentservice;

import java.util.Map;

/**
 * Contract for obtaining payment references and for reading and acknowledging pending payment
 * notifications; the notification id returned by loading is the one to pass when processing.
 */
public interface IPaymentReferenceService {

    /**
     * Gerar uma referencia de pagamento
     * @param value valor de pagamento
     * @param description descricao do pagamento
     */
    String generatePaymentReference(float value, String description);

    /**
     * obter a entidade
     */
    String getEntidade();

    /**
     * carregar notificacoes nao processadas
     * @return Map<Long, String> - incluira o numero da notificacao e os dados
     */
    Map<Long, String> loadNotificationsNotProcessed();

    /**
     * Processar notificacao
     * @param notificationId id da notificacao
     * @return sucesso ou nao da operacao
     */
    boolean processNotification(final long notificationId);
}
