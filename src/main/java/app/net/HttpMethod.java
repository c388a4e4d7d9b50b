/*
 * Names the two request verbs that NetRequest.execute switches on.
 */
package app.net;

//请求标识
public enum HttpMethod {
    GET, POST
}
