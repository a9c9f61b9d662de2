/*
 * Stand-in for the learning platform's server: the endpoints of lives, internal mail, the company address book and teams.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), relogin(),
 * page(), pageNo(), link(), ...).
 */
package server;

final class SocialEndpoints {

    private final Store store;

    SocialEndpoints(Store store) {
        this.store = store;
    }
}
