/*
 * Stand-in for the error stack of the ERP host's workflow engine (the engine can't be had
 * here; not the project's code). Written from the project's only caller, WFFunctionTemplate:
 * a function puts a message on it, by application and name, with tokens that fill in the
 * message; the host reads the stack as text.
 */
package oracle.apps.fnd.common;

import java.util.ArrayList;
import java.util.List;

public class ErrorStack {

    private final List<StringBuilder> messages = new ArrayList<StringBuilder>();

    public void addMessage(String application, String name) {
        messages.add(new StringBuilder(application).append(':').append(name));
    }

    /** Adds a token to the last message. */
    public void addToken(String token, String value) {
        if (messages.isEmpty()) {
            throw new IllegalStateException("No message to add token " + token + " to");
        }
        messages.get(messages.size() - 1).append(' ').append(token).append('=').append(value);
    }

    /** The messages with their tokens, one a line. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (StringBuilder message : messages) {
            text.append(message).append('\n');
        }
        return text.toString();
    }
}
