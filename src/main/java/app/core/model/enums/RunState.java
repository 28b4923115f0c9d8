/*
 * Three run states with no codes; only names and ordinals distinguish them.
 */
package app.core.model.enums;

public enum RunState {
    WAIT,
    RUN,
    END
}
