/*
 * Stand-in for the learning platform's server: the endpoints of course making (uploads, shares, music, picture-and-sound courseware) and feedback.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), relogin(),
 * page(), pageNo(), link(), ...).
 */
package server;

final class MakeEndpoints {

    private final Store store;

    MakeEndpoints(Store store) {
        this.store = store;
    }
}
