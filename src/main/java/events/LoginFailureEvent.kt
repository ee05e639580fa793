package events

import actions.ActionEvent

/** Tracked when an entitlement login handed over in an action URL left the user logged out. */
class LoginFailureEvent : ActionEvent("LOGIN_FAILURE")
