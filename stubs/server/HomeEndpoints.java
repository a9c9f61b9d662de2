/*
 * Stand-in for the learning platform's server: the endpoints of the home, learn and mine tabs: notices, more apps, daily sign-in, statistics, study report, rankings, web pages.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), relogin(),
 * page(), pageNo(), link(), ...).
 */
package server;

final class HomeEndpoints {

    private final Store store;

    HomeEndpoints(Store store) {
        this.store = store;
    }
}
