/*
 * Stand-in for the learning platform's server: the endpoints of courses: library and search, course detail and playback (chapters, notes, shares, comments, likes, rating, related courses, study time), downloads.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), relogin(),
 * page(), pageNo(), link(), ...).
 */
package server;

final class CourseEndpoints {

    private final Store store;

    CourseEndpoints(Store store) {
        this.store = store;
    }
}
