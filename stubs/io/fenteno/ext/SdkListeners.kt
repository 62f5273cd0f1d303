// Stand-ins for two paywall SDK callback interfaces absent from the copy (io.fenteno.ext): what
// the app calls back once its login view closed, or once a purchase may go on. Nothing in the
// program implements or calls them.
package io.fenteno.ext

interface LoginClosedListener

interface ContinuePurchaseListener
