// Stand-in: firebase-sessions' session subscriber type (firebase-sessions is not on the build's
// class path); session/Dependency only holds one.
package subscribers

/**
 * Declares no members, unlike firebase-sessions' SessionSubscriber, which requires
 * isDataCollectionEnabled, sessionSubscriberName and onSessionChanged.
 */
interface Subscriber
