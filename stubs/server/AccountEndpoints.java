/*
 * Stand-in for the learning platform's server: the endpoints of the account: registration, phone/WeChat/DingTalk login and binding, password and security question, profile and settings, app update, push, face verification.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), relogin(),
 * page(), pageNo(), link(), ...).
 */
package server;

final class AccountEndpoints {

    private final Store store;

    AccountEndpoints(Store store) {
        this.store = store;
    }
}
