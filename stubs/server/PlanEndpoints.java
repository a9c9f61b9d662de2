/*
 * Stand-in for the learning platform's server: the endpoints of training plans, stages and sign-up, exams and questionnaires, study ways, QR check-in.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), relogin(),
 * page(), pageNo(), link(), ...).
 */
package server;

final class PlanEndpoints {

    private final Store store;

    PlanEndpoints(Store store) {
        this.store = store;
    }
}
