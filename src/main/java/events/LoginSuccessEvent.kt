package events

import actions.ActionEvent

/** Tracked when an entitlement login handed over in an action URL succeeded. */
class LoginSuccessEvent : ActionEvent("LOGIN_SUCCESS")
