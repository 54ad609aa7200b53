// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): one endpoint.
package server;

/**
 * One endpoint of the stand-in. It returns a {@code Map} (sent as a JSON object) or a
 * {@link Server.Raw} (sent as is), or throws {@link ApiError} to answer
 * {@code {"error_code": N, "error_msg": "..."}}.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request req);
}
