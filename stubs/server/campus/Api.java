// Stand-in for the campus server, which can't be had here: what an area's endpoint class implements.
package campus;

/**
 * An area's endpoints, listed in CampusServer.registerApis: each registers its paths with
 * server.on("area/name", handler).
 */
public interface Api {
	void register(CampusServer server);

	interface Handler {
		void handle(Call c) throws Exception;
	}
}
