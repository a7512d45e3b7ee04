/*
 * Callbacks an implementer receives for connection errors, results carrying an Event, closing,
 * numbered errors with status and message, plain messages and disconnects.
 */
package app.listener;

import events.Event;

public interface SessionListener {
    public void onConnectionError(String idRetorno);

    public void onResult(String idRetorno, String sessao, Event eventoRecebido);

    public void onClose(String idRetorno);

    public void onError(int idRetorno, String status, String mensagem);

    public void onMessage(String mensagem);

    public void onDisconnected(String mensagem);
}
