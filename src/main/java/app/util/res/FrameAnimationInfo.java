/*
 * Each field holds the id of a string resource, not its text, so resolve it with Context.getString
 * before showing it; the private constructor keeps the class a holder of static ids that is never
 * instantiated.
 */
package app.util.res;

import com.swissvbs.asco.reinforce.R;

/**
 * String resources of the network error messages (ErrorType).
 */
public final class FrameAnimationInfo {
    private FrameAnimationInfo() {}

    public static final int message_common_error = R.string.message_common_error;
    public static final int message_no_internet_connection = R.string.message_no_internet_connection;
    public static final int message_server_is_busy = R.string.message_server_is_busy;
    public static final int message_connection_timed_out = R.string.message_connection_timed_out;
    public static final int message_security_certificate_problem = R.string.message_security_certificate_problem;
    public static final int message_unauthorized_request = R.string.message_unauthorized_request;
    public static final int message_internal_server_error = R.string.message_internal_server_error;
}
